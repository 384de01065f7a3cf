/*
 * Copies the new value into AppSettings.settings.rebootType; it arrives as a String, e.g. "1"
 * becomes 1, and returning true lets the preference store it.
 */
package com.elledex.UpdateMe.PreferencePage;

import android.preference.Preference;

import com.elledex.UpdateMe.AppSettings;

final class RebootTypeChangeListener implements Preference.OnPreferenceChangeListener
{
	RebootTypeChangeListener(PrefsFragmentSettings prefsFragment)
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
