/*
 * Flashes the files checked in the downloads list, passing them to AppSettings.flashZips in list
 * order together with the dialog's checkbox state.
 */
package com.elledex.UpdateMe;

import android.util.SparseBooleanArray;
import android.view.View;

final class InstallClickListener implements View.OnClickListener
{
  final DownloadDialogs controller;

  /**
   * Constructor
   * @param controller Reference to main controller
   */
  InstallClickListener(DownloadDialogs controller)
	{
	this.controller= controller;
	}

  @Override
  public final void onClick(View view)
	{
	// Nothing happens when no item is checked.
	if (this.controller.listView.getCheckedItemCount() > 0)
	  {
	  // Sized by the checked count; for example, with items 0 and 2 of three checked, filenames
	  // gets the paths at 0 and 2, in that order.
	  String[] filenames= new String[this.controller.listView.getCheckedItemCount()];
	  SparseBooleanArray checkedPos = this.controller.listView.getCheckedItemPositions();
	  int ind= 0;
	  for (int i= 0; i < AppSettings.downloadedFiles.size(); i++)
		{
		if (checkedPos.get(i))
		  {
		  filenames[ind]= AppSettings.downloadedFiles.get(i);
		  ind++;
		  }
		}
	  try
		{
		AppSettings.flashZips(filenames, UpdateHelper.currentActivity, this.controller.checkBox.isChecked());
		}
	  catch (InterruptedException e)
		{
		e.printStackTrace();
		}
	  }
	}
}
