/*
 * Starts a FetchScriptsTask with the script screen as its Callback, so the screen's onComplete
 * runs once the fetch ends, whether or not it succeeded.
 */
package com.elledex.UpdateMe.PreferencePage;

import android.preference.Preference;

import com.elledex.UpdateMe.tasks.FetchScriptsTask;

final class DownloadScriptsClick implements Preference.OnPreferenceClickListener
{
	DownloadScriptsClick(PrefsFragmentScript prefsFragment)
	{
		script = prefsFragment;
	}
	
	final PrefsFragmentScript script;
	
	@Override
	public final boolean onPreferenceClick(Preference p)
	{
		new FetchScriptsTask(script).execute("");
		return false;
	}

}
