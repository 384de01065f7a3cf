/*
 * Opens the script editor activity when a preference is clicked, starting it through the script
 * fragment so that the result returns to the fragment rather than to the activity.
 */
package com.elledex.UpdateMe.PreferencePage;

import android.content.Intent;
import android.preference.Preference;

import com.elledex.UpdateMe.activity.ActivityEditScript;

final class EditScriptClick implements Preference.OnPreferenceClickListener
{
	EditScriptClick(PrefsFragmentScript prefsFragment)
	{
		script = prefsFragment;
	}
	
	final PrefsFragmentScript script;
	
	@Override
	public final boolean onPreferenceClick(Preference p)
	{
		Intent editorIntent = new Intent(script.getActivity(), ActivityEditScript.class);
		// Request code 1 is the code the returned result will carry.
		script.startActivityForResult(editorIntent, 1);
		return false;
	}

}
