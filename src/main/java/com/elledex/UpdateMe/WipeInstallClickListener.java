package com.elledex.UpdateMe;

import android.content.DialogInterface;

final class WipeInstallClickListener implements DialogInterface.OnClickListener
{
  final DownloadTask task;

  /**
   * Constructor
   * @param task Reference to task used for download
   */
  WipeInstallClickListener(DownloadTask task)
	{
	this.task= task;
	}

  /**
   * Event handler for click on wipe and install button
   */
  @Override
  public final void onClick(DialogInterface dialog, int which)
	{
	boolean wipe= false;
	try
	  {
	  if (this.task.wipeCheckBox != null)
		{
		wipe= this.task.wipeCheckBox.isChecked();
		}
	  AppSettings.flashZips(new String[] { this.task.filePath }, UpdateHelper.currentActivity, wipe);
	  }
	catch (InterruptedException e)
	  {
	  e.printStackTrace();
	  }
	}
}
