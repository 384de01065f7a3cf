/*
 * Calls UpdateHelper.registerPush with the settings screen's activity and returns true, marking
 * the click as handled so no default preference action follows.
 */
package com.elledex.UpdateMe.PreferencePage;

import android.preference.Preference;

import com.elledex.UpdateMe.UpdateHelper;

final class PushNotificationClick implements Preference.OnPreferenceClickListener
{
	PushNotificationClick(PrefsFragmentSettings prefsFragment)
	{
		settings = prefsFragment;
	}
	
	final PrefsFragmentSettings settings;
	
	@Override
	public final boolean onPreferenceClick(Preference p)
	{
		UpdateHelper.registerPush(settings.getActivity());
		return true;
	}
}
