/*
 * Runs one script from AppSettings.scriptBundle.userScripts, picked by the clicked preference's
 * key as an index, by splitting its code into lines and passing them to AppSettings.runCommands.
 */
package com.elledex.UpdateMe.PreferencePage;

import android.preference.Preference;

import com.elledex.UpdateMe.AppSettings;
import com.elledex.UpdateMe.scripts.ScriptEntry;

final class RunScriptClick implements Preference.OnPreferenceClickListener
{
	RunScriptClick(PrefsFragmentScript prefsFragment)
	{
		script = prefsFragment;
	}
	
	final PrefsFragmentScript script;
	
	@Override
	public final boolean onPreferenceClick(Preference p)
	{
		ScriptEntry oScript = AppSettings.scriptBundle.userScripts.get(Integer.parseInt(p.getKey()));
		String commands = oScript.scriptCode;
		// Run the script inside a root shell
		if(oScript.isRoot)
		{
			// For example "id" with isRoot set becomes "su\nid", which splits into su then id.
			commands = "su\n" + commands;
		}
		// Splitting on \n alone means a script saved with \r\n line endings keeps \r at the end of
		// each command.
		AppSettings.runCommands(commands.split("\\n"));
		return false;
	}

}
