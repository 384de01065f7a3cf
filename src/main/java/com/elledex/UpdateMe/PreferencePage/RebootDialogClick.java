/*
 * Shows a cancellable dialog telling the user a reboot is needed to enable a change, with a single
 * OK button whose listener only dismisses it; nothing here reboots the device.
 */
package com.elledex.UpdateMe.PreferencePage;

import android.app.AlertDialog;
import android.preference.Preference;

import com.elledex.UpdateMe.R;
import com.elledex.UpdateMe.UpdateHelper;

final class RebootDialogClick implements Preference.OnPreferenceClickListener
{
	RebootDialogClick(PrefsFragmentSettings prefsFragment)
	{
		settings = prefsFragment;
	}
	
	final PrefsFragmentSettings settings;
	
	@Override
	public final boolean onPreferenceClick(Preference p)
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(UpdateHelper.currentActivity);
		AlertDialog dialog = builder.create();
		dialog.setCancelable(true);
		// The message text is read from the current activity's resources, so
		// UpdateHelper.currentActivity must be set before any click.
		dialog.setMessage(UpdateHelper.currentActivity.getString(R.string.reboot_to_enable));
		dialog.setTitle("Reboot");
		dialog.setButton(UpdateHelper.currentActivity.getString(R.string.ok), new RebootDialogDismissClick(this));
		dialog.show();
		return false;
	}
}
