package com.elledex.UpdateMe;

import android.view.View;
import android.widget.ArrayAdapter;

final class DownloadSortedClickListener implements View.OnClickListener
{
  final OpenSortClickListener opener;

  /**
   * Constructor
   * @param opener Reference to opener controller
   */
  DownloadSortedClickListener(OpenSortClickListener opener)
	{
	this.opener= opener;
	}

  /**
   * Event handler for download sorted button
   */
  @Override
  public final void onClick(View view)
	{
	this.opener.controller.listView.setAdapter(new ArrayAdapter<String>(this.opener.controller.activity, android.R.layout.simple_list_item_multiple_choice, AppSettings.downloadedFiles));
	this.opener.controller.sortDialog.dismiss();
	}
}
