/*
 * Shows an info dialog for one installed app when its preference is clicked, using the preference
 * key as an index into the fragment's apps collection.
 */
package com.elledex.UpdateMe.PreferencePage;

import android.preference.Preference;

import com.elledex.UpdateMe.AppInfoDialog;
import com.elledex.UpdateMe.UpdateHelper;
import com.elledex.UpdateMe.feed.AppEntry;

final class OpenInstalledAppClick implements Preference.OnPreferenceClickListener
{
	OpenInstalledAppClick(PrefsFragmentInstalledApps prefsFragment)
	{
		installedApps = prefsFragment;
	}

	final PrefsFragmentInstalledApps installedApps;

	@Override
	public final boolean onPreferenceClick(Preference p)
	{
		AppInfoDialog appInfo = new AppInfoDialog(UpdateHelper.currentActivity, installedApps);
		// The key must parse as an int, so key "3" selects entry 3; a non-numeric key makes
		// Integer.parseInt throw NumberFormatException.
		appInfo.appInfo = installedApps.apps.get(Integer.parseInt(p.getKey()));
		appInfo.show();
		return false;
	}
}
