/*
 * Shares the ROM's name and version as plain text, joined by one space, e.g. a ROM named X at
 * version 2.0 sends "X 2.0".
 */
package com.elledex.UpdateMe.PreferencePage;

import android.content.Intent;
import android.preference.Preference;

import com.elledex.UpdateMe.AppSettings;
import com.elledex.UpdateMe.R;
import com.elledex.UpdateMe.UpdateHelper;

final class ShareRomClickListener implements Preference.OnPreferenceClickListener
{
	ShareRomClickListener(PrefsFragmentInfo prefsFragment)
	{
		fragmentInfo = prefsFragment;
	}

	final PrefsFragmentInfo fragmentInfo;

	@Override
	public final boolean onPreferenceClick(Preference p)
	{
		Intent shareIntent = new Intent(Intent.ACTION_SEND);
		shareIntent.setType("text/plain");
		shareIntent.putExtra(Intent.EXTRA_TEXT, AppSettings.settings.romName + " " + AppSettings.settings.romVersion);
		// createChooser makes Android ask each time instead of using a default app; its title
		// comes from the share_rom string.
		UpdateHelper.currentActivity.startActivity(Intent.createChooser(shareIntent, UpdateHelper.currentActivity.getString(R.string.share_rom)));
		return false;
	}
}
