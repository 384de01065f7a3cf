package com.elledex.UpdateMe;

import android.content.DialogInterface;

final class DismissErrorClickListener implements DialogInterface.OnClickListener
{
  final DownloadTask task;

  /**
   * Constructor
   * @param task Reference to task used for download
   */
  DismissErrorClickListener(DownloadTask task)
	{
	this.task= task;
	}

  /**
   * Event handler for click on dismiss button
   */
  @Override
  public final void onClick(DialogInterface dialog, int which)
	{
	dialog.dismiss();
	}
}
