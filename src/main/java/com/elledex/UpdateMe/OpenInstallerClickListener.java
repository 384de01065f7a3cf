/*
 * Handles OK in the download-finished dialog. When autoInstall is set and the file was not copied
 * into an install directory, it opens the file with the Android package MIME type so a package
 * installer can take it; otherwise it just closes the dialog.
 */
package com.elledex.UpdateMe;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

final class OpenInstallerClickListener implements DialogInterface.OnClickListener
{
  final DownloadTask task;

  /**
   * Constructor
   * @param task Reference to task used for download
   */
  OpenInstallerClickListener(DownloadTask task)
	{
	this.task= task;
	}

  /**
   * Event handler for click on install button
   */
  @Override
  public final void onClick(DialogInterface dialog, int which)
	{
	if (this.task.autoInstall && (this.task.installDir.length() == 0))
	  {
	  Intent intent= new Intent(android.content.Intent.ACTION_VIEW);
	  intent.setDataAndType(Uri.fromFile(new File(this.task.filePath)), "application/vnd.android.package-archive");
	  UpdateHelper.currentActivity.startActivity(intent);
	  }
	else
	  dialog.dismiss();
	}
}
