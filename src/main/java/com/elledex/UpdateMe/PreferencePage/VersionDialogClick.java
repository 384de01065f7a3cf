/*
 * Shows the current ROM's version as the title and its changelog as the message in a cancellable
 * dialog whose OK button only dismisses it.
 */
package com.elledex.UpdateMe.PreferencePage;

import android.app.AlertDialog;
import android.preference.Preference;

import com.elledex.UpdateMe.AppSettings;
import com.elledex.UpdateMe.R;
import com.elledex.UpdateMe.UpdateHelper;

final class VersionDialogClick implements Preference.OnPreferenceClickListener
{
	VersionDialogClick(PrefsFragmentInfo prefsFragment)
	{
		fragmentInfo = prefsFragment;
	}
	
	final PrefsFragmentInfo fragmentInfo;
	
	@Override
	public final boolean onPreferenceClick(Preference p)
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(UpdateHelper.currentActivity);
		AlertDialog dialog = builder.create();
		dialog.setCancelable(true);
		// The changelog marks line breaks as [br] and each one becomes \r\n, so "Fixed A[br]Fixed
		// B" shows on two lines.
		dialog.setMessage(AppSettings.currentRomInfo.changelog.replace("[br]", "\r\n"));
		// Version is read from the same currentRomInfo, so both must be loaded before the click.
		dialog.setTitle("Version: " + AppSettings.currentRomInfo.version);
		dialog.setButton(UpdateHelper.currentActivity.getString(R.string.ok), new VersionDialogDismissClick(this));
		dialog.show();
		return false;
	}
}
