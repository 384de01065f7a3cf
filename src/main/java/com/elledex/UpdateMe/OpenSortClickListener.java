/*
 * Builds and shows the sort dialog: a TouchListView over a new SortAdapter, using the controller's
 * shared move and remove listeners. Its button gets a DownloadSortedClickListener, which rebinds
 * the download list and closes this dialog.
 */
package com.elledex.UpdateMe;

import android.app.Dialog;
import android.view.View;
import android.widget.Button;

import com.commonsware.cwac.tlv.TouchListView;

final class OpenSortClickListener implements View.OnClickListener
{
  final DownloadDialogs controller;

  /**
   * Constructor
   * @param controller Reference to main controller
   */
  OpenSortClickListener(DownloadDialogs controller)
	{
	this.controller= controller;
	}

  /**
   * Event handler for opening sort dialog
   */
  @Override
  public final void onClick(View view)
	{
	// sortDialog must be assigned before SortAdapter is created, since the adapter's constructor
	// takes its context from controller.sortDialog.
	this.controller.sortDialog= new Dialog(this.controller.downloadDialog.getContext());
	this.controller.sortDialog.setContentView(R.layout.dialog_list_download_move);
	this.controller.sortDialog.setTitle("Sort");
	this.controller.sortDialog.setCancelable(true);
	TouchListView sortList= (TouchListView) this.controller.sortDialog.findViewById(R.id.list);
	this.controller.sortAdapter= new SortAdapter(this.controller);
	sortList.setAdapter(this.controller.sortAdapter);
	sortList.setDropListener(this.controller.moveListener);
	sortList.setRemoveListener(this.controller.removeListener);
	Button button = (Button) this.controller.sortDialog.findViewById(R.id.buttonDownload);
	button.setOnClickListener(new DownloadSortedClickListener(this));
	this.controller.sortDialog.show();
	}
}
