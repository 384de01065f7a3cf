package com.elledex.UpdateMe;

import android.content.DialogInterface;

final class CancelClickListener implements DialogInterface.OnClickListener
{
  final DownloadTask task;

  /**
   * Constructor
   * @param task Reference to task used for download
   */
  CancelClickListener(DownloadTask task)
	{
	this.task= task;
	}

  /**
   * Event handler for click on cancel button
   */
  @Override
  public final void onClick(DialogInterface dialog, int which)
	{
	dialog.dismiss();
	}
}
