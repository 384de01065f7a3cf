/*
 * Finishes whichever activity UpdateHelper.currentActivity holds at click time, then returns false
 * so the click is not reported as consumed.
 */
package com.elledex.UpdateMe.PreferencePage;

import android.preference.Preference;

import com.elledex.UpdateMe.UpdateHelper;

final class FinishAppClick implements Preference.OnPreferenceClickListener
{
	FinishAppClick(PrefsFragmentSettings prefsFragment)
	{
		settings = prefsFragment;
	}
	
	final PrefsFragmentSettings settings;
	
	@Override
	public final boolean onPreferenceClick(Preference p)
	{
		UpdateHelper.currentActivity.finish();
		return false;
	}
}
