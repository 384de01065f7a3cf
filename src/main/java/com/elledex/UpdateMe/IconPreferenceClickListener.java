/*
 * Handles the download button of an IconPreferenceOnline. It records the preference's index and,
 * when the preference has onDownloadClickListener set, asks for confirmation with Cancel and OK
 * buttons whose listeners receive this object.
 */
package com.elledex.UpdateMe;

import android.app.AlertDialog;
import android.view.View;

final class IconPreferenceClickListener implements View.OnClickListener
{
  final IconPreferenceOnline preference;

  /**
   * Constructor
   * @param preference Reference to the preference
   */
  IconPreferenceClickListener(IconPreferenceOnline preference)
	{
	this.preference= preference;
	}

  /**
   * Event handler for download button
   */
  @Override
  public final void onClick(View view)
	{
	// The preference key must parse as a decimal integer; it is stored in
	// UpdateHelper.selectedIndex even when no dialog is shown.
	UpdateHelper.selectedIndex= Integer.parseInt(this.preference.getKey());
	if (this.preference.onDownloadClickListener != null)
	  {
	  AlertDialog alertDialog= new AlertDialog.Builder(UpdateHelper.currentActivity).create();
	  alertDialog.setCancelable(true);
	  alertDialog.setMessage(UpdateHelper.currentActivity.getText(R.string.download_the_file));
	  alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, UpdateHelper.currentActivity.getString(R.string.cancel), new DismissConfirmClickListener(this));
	  alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, UpdateHelper.currentActivity.getString(R.string.ok), new ConfirmClickListener(this));
	  alertDialog.show();
	  }
	}
}
