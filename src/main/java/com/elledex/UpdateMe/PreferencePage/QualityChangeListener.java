package com.elledex.UpdateMe.PreferencePage;

import android.preference.Preference;

import com.elledex.UpdateMe.AppSettings;

final class QualityChangeListener implements Preference.OnPreferenceChangeListener
{
	QualityChangeListener(PrefsFragmentSettings prefsFragment)
	{
		settings = prefsFragment;
	}
	
	final PrefsFragmentSettings settings;
	
	@Override
	public final boolean onPreferenceChange(Preference p, Object obj)
	{
		AppSettings.settings.rebootType = Integer.parseInt((String) obj);
		return true;
	}
}
