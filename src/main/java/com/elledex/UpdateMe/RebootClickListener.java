package com.elledex.UpdateMe;

import android.content.DialogInterface;

final class RebootClickListener implements DialogInterface.OnClickListener
{
  final DownloadTask task;

  /**
   * Constructor
   * @param task Reference to task used for download
   */
  RebootClickListener(DownloadTask task)
	{
	this.task= task;
	}

  /**
   * Event handler for click on reboot button
   */
  @Override
  public final void onClick(DialogInterface dialog, int which)
	{
	UpdateHelper.rebootToRecovery();
	}
}
