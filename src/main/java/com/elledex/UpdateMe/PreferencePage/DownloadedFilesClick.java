/*
 * Builds a new DownloadDialogs on each click and stores it in the settings screen's refresher
 * field, replacing any earlier one, before showing the downloaded-files dialog.
 */
package com.elledex.UpdateMe.PreferencePage;

import android.preference.Preference;

import com.elledex.UpdateMe.DownloadDialogs;

final class DownloadedFilesClick implements Preference.OnPreferenceClickListener
{
	DownloadedFilesClick(PrefsFragmentSettings prefsFragment)
	{
		settings = prefsFragment;
	}
	
	final PrefsFragmentSettings settings;
	
	@Override
	public final boolean onPreferenceClick(Preference p)
	{
		settings.refresher = new DownloadDialogs(settings.getActivity(), settings);
		settings.refresher.showDownloadDialog();
		return false;
	}
}
