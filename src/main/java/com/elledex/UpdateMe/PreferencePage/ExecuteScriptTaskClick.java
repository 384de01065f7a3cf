package com.elledex.UpdateMe.PreferencePage;

import android.preference.Preference;

import com.elledex.UpdateMe.tasks.FetchConfigTask;

final class ExecuteScriptTaskClick implements Preference.OnPreferenceClickListener
{
	ExecuteScriptTaskClick(PrefsFragmentScript prefsFragment)
	{
		script = prefsFragment;
	}
	
	final PrefsFragmentScript script;
	
	@Override
	public final boolean onPreferenceClick(Preference p)
	{
		new FetchConfigTask(script).execute("");
		return false;
	}

}
