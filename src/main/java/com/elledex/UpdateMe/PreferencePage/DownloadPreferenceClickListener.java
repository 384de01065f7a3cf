/*
 * Reacts to a tap on a file row by recording the row's index and asking in a cancellable dialog
 * whether to download; DownloadConfirmListener handles OK and DownloadCancelListener handles
 * Cancel.
 */
package com.elledex.UpdateMe.PreferencePage;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.preference.Preference;

import com.elledex.UpdateMe.R;
import com.elledex.UpdateMe.UpdateHelper;

final class DownloadPreferenceClickListener implements Preference.OnPreferenceClickListener
{
	final PrefsFragmentTabElement element;

	DownloadPreferenceClickListener(PrefsFragmentTabElement element)
	{
		this.element = element;
	}

	public final boolean onPreferenceClick(Preference preference)
	{
		// The key is the row position that PrefsFragmentTabElement stores as a string, so key "3"
		// selects item 3; a non-numeric key throws NumberFormatException.
		UpdateHelper.selectedIndex = Integer.parseInt(preference.getKey());
		AlertDialog alert = new AlertDialog.Builder(UpdateHelper.currentActivity).create();
		alert.setCancelable(true);
		alert.setMessage(UpdateHelper.currentActivity.getText(R.string.download_the_file));
		alert.setButton(DialogInterface.BUTTON_NEGATIVE, UpdateHelper.currentActivity.getString(R.string.cancel), new DownloadCancelListener(this));
		alert.setButton(DialogInterface.BUTTON_POSITIVE, UpdateHelper.currentActivity.getString(R.string.ok), new DownloadConfirmListener(this));
		alert.show();
		// Returning true marks the click as handled.
		return true;
	}
}
