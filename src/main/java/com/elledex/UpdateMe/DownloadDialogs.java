/*
 * Shows the list of downloaded files for installation, plus a second dialog for reordering or
 * removing them. Both lists are bound to AppSettings.downloadedFiles. SortAdapter wraps that same
 * list, so the move and remove listeners change it directly, and the sort dialog's button rebinds
 * listView to show the new order. The install button flashes the checked files, passing checkBox's
 * state as the third argument to AppSettings.flashZips. The listeners receive this object and read
 * its fields, so showDownloadDialog must run before any of them fire.
 */
package com.elledex.UpdateMe;

import android.app.Activity;
import android.app.Dialog;
import android.preference.PreferenceFragment;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;

import com.commonsware.cwac.tlv.TouchListView;

public final class DownloadDialogs
{
  Activity activity;
  PreferenceFragment fragment;
  ListView listView;
  Dialog   downloadDialog;
  Dialog   sortDialog;
  SortAdapter sortAdapter;
  /**
   * Created once per object and reused each time the sort dialog opens.
   */
  TouchListView.DropListener moveListener= new ItemMoveListener(this);
  TouchListView.RemoveListener removeListener= new ItemRemoveListener(this);
  CheckBox checkBox = null;


  /**
   * Constructor of Download dialogs
   * It need reference to activity and fragment
   * @param activity Current activity
   * @param fragment Current fragment
   */
  public DownloadDialogs(Activity activity, PreferenceFragment fragment)
	{
	this.activity= activity;
	this.fragment= fragment;
	}

  /**
   * Repopulates list
   */
  public final void refreshList()
	{
	// listView is set only by showDownloadDialog, so this must be called after it.
	listView.setAdapter(new ArrayAdapter<String>(this.activity, android.R.layout.simple_list_item_multiple_choice, AppSettings.downloadedFiles));
	}

  /**
   * Shows list of files for installation
   */
  public final void showDownloadDialog()
	{

	this.downloadDialog= new Dialog(this.activity);
	this.downloadDialog.setContentView(R.layout.dialog_list_download);
	this.downloadDialog.setTitle("Downloads");
	this.downloadDialog.setCancelable(true);
	this.listView= (ListView) this.downloadDialog.findViewById(R.id.list);
	// Multiple choice lets InstallClickListener read several checked positions at once.
	this.listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
	this.listView.setAdapter(new ArrayAdapter<String>(this.activity, android.R.layout.simple_list_item_multiple_choice, AppSettings.downloadedFiles));
	this.checkBox= (CheckBox) this.downloadDialog.findViewById(R.id.checkBox);

	Button chooseFiles = (Button) this.downloadDialog.findViewById(R.id.buttonChooseFiles);
	chooseFiles.setOnClickListener(new ChooseFilesClickListener(this));

	Button buttonInstall= (Button) this.downloadDialog.findViewById(R.id.buttonInstall);
	buttonInstall.setOnClickListener(new InstallClickListener(this));

	// The button with id buttonDownload opens the sort dialog.
	Button openSort = (Button) this.downloadDialog.findViewById(R.id.buttonDownload);
	openSort.setOnClickListener(new OpenSortClickListener(this));

	this.downloadDialog.show();

	}

}
