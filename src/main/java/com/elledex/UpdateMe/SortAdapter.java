/*
 * Adapter for the sort dialog that shows each path of AppSettings.downloadedFiles in a row2
 * layout. It is backed by that same list, so its remove and insert reorder downloadedFiles itself.
 */
package com.elledex.UpdateMe;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

final class SortAdapter extends ArrayAdapter<String>
{
  final DownloadDialogs controller;

  /**
   * Constructor
   * @param controller Reference to main controller
   */
  SortAdapter(DownloadDialogs controller)
	{

	super(controller.sortDialog.getContext(), R.layout.row2, AppSettings.downloadedFiles);
	this.controller= controller;
	}

  /**
   * Returns the row view for a file
   */
  @Override
  public final View getView(int position, View convertView, ViewGroup parent)
	{
	// A recycled row is reused as is; only a missing one is inflated with the dialog's inflater.
	if (convertView == null)
	  {
	  LayoutInflater inflater= this.controller.sortDialog.getLayoutInflater();
	  convertView= inflater.inflate(R.layout.row2, parent, false);
	  }
	TextView title= (TextView) convertView.findViewById(R.id.label);
	// Text is read from downloadedFiles, the list this adapter was built on, so it matches
	// getItem(position).
	title.setText(AppSettings.downloadedFiles.get(position));
	return convertView;
	}
}
