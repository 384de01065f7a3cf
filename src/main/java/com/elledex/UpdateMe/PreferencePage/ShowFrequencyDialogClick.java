package com.elledex.UpdateMe.PreferencePage;

import android.preference.Preference;

import com.elledex.UpdateMe.DownloadDialogs;

final class ShowFrequencyDialogClick implements Preference.OnPreferenceClickListener
{
	ShowFrequencyDialogClick(PrefsFragmentSettings prefsFragment)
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
