/*
 * Starts a new SetupTask for the info screen on each click with one empty string argument, so
 * repeated clicks start separate tasks.
 */
package com.elledex.UpdateMe.PreferencePage;

import android.preference.Preference;

import com.elledex.UpdateMe.tasks.SetupTask;

final class CheckRomUpdateClick implements Preference.OnPreferenceClickListener
{
	CheckRomUpdateClick(PrefsFragmentInfo prefsFragment)
	{
		fragmentInfo = prefsFragment;
	}
	
	final PrefsFragmentInfo fragmentInfo;
	
	@Override
	public final boolean onPreferenceClick(Preference p)
	{
		new SetupTask(fragmentInfo).execute("");
		return false;
	}

}
