/*
 * Shows the script screen with two lists: the shared bundle's scripts and the user's own scripts,
 * read from AppSettings.scriptPath. onCreate wires the download and create rows, adds an ad row
 * and a buy row when AppSettings.updateAvailable is false, and fills both lists. onComplete
 * refreshes the bundle list once the bundle is available. A result for request 1 writes
 * AppSettings.scriptBundle.userScripts to the script file as XML, then reloads the user list from
 * that file.
 */
package com.elledex.UpdateMe.PreferencePage;

import android.content.Intent;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceCategory;
import android.preference.PreferenceFragment;
import android.preference.PreferenceScreen;

import com.elledex.UpdateMe.AdmobPreference;
import com.elledex.UpdateMe.AppSettings;
import com.elledex.UpdateMe.R;
import com.elledex.UpdateMe.scripts.ScriptEntry;
import com.elledex.UpdateMe.scripts.ScriptFileParser;
import com.elledex.UpdateMe.tasks.Callback;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;

public class PrefsFragmentScript extends PreferenceFragment implements Callback {

	@Override
	public final void onComplete()
	{
		populateScripts();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode)
		{
			case 1:
				try
				{
					// mkdirs also creates missing ancestor folders.
					File file = new File(AppSettings.scriptPath).getParentFile();
					// mkdirs also creates any missing ancestor folders of the script file.
					if (!file.exists())
						file.mkdirs();
					// FileWriter overwrites the file, so each save rewrites the full set of user
					// scripts.
					FileWriter fw = new FileWriter(AppSettings.scriptPath);
					PrintWriter pw = new PrintWriter(fw);	
					pw.println("<?xml version=\"1.0\" encoding=\"UTF-8\"?><scripts>");
					for (ScriptEntry entry : AppSettings.scriptBundle.userScripts)
					{
						pw.println("<script>");
						// Each field is wrapped in CDATA so that markup characters in names,
						// descriptions or code are kept as text.
						pw.println("<name><![CDATA[" + entry.name + "]]></name>");
						pw.println("<description><![CDATA[" + entry.description + "]]></description>");
						pw.println("<scriptCode><![CDATA[" + entry.scriptCode + "]]></scriptCode>");
						pw.println("</script>");
					}
					pw.println("</scripts>");
					// Closing the PrintWriter also flushes and closes the FileWriter beneath it.
					pw.close();
				}
				catch (IOException e)
				{
					// A write failure is only printed, and the list below is still reloaded from
					// whatever file is on disk.
					e.printStackTrace();
				}
				// Rereading the file replaces userScripts with what was just written.
				populateUserScripts();
				break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		this.addPreferencesFromResource(R.xml.option_script);
		this.getActivity().setTitle("Script");
		
		if (!AppSettings.updateAvailable)
		{
			PreferenceScreen prefScreen = (PreferenceScreen) this.findPreference("first_preferencescreen");
	
			AdmobPreference preference = new AdmobPreference(this.getActivity());
			prefScreen.addPreference(preference);
			// setOrder gives the ad row order 0 and the buy row order 1 among the screen's rows.
			preference.setOrder(0);
			
			Preference p2 = new Preference(getActivity());
			p2.setTitle(R.string.buy_donated);
			p2.setSummary(R.string.buy_donated_desc);
			p2.setOrder(1);
			p2.setOnPreferenceClickListener(new BuyDonatedListener(this));
			prefScreen.addPreference(p2);
		}
		
		// Both rows come from option_script; findPreference returns null if either key is missing.
		Preference p = this.findPreference("download");
		p.setOnPreferenceClickListener(new DownloadScriptsClick(this));
		
		p = this.findPreference("create_your_script");
		p.setOnPreferenceClickListener(new EditScriptClick(this));
		
		this.populateScripts();
		this.populateUserScripts();
	}
    
	private void populateUserScripts()
	{
		ScriptFileParser sfp = new ScriptFileParser();
		sfp.loadFromFile(AppSettings.scriptPath);
		// userScripts is replaced by whatever the parser reads, so the file decides this list's
		// contents.
		AppSettings.scriptBundle.userScripts = sfp.getScripts();
		
		int index = 0;
		PreferenceCategory cat = (PreferenceCategory) this.findPreference("my_scripts");
		cat.removeAll();

		for (ScriptEntry entry : AppSettings.scriptBundle.userScripts)
		{
			Preference preference = new Preference(getActivity());
			// The key is the row's index in userScripts, so the first script gets "0".
			preference.setKey(index + "");
			preference.setTitle(entry.name);
			preference.setSummary(entry.description);
			preference.setOnPreferenceClickListener(new RunScriptClick(this));
			cat.addPreference(preference);
			index++;
		}
	}
	
	private void populateScripts()
	{
		// With no script bundle yet there is nothing to list. onComplete calls this again later.
		if (AppSettings.scriptBundle == null)
			return;
		
		PreferenceCategory cat = (PreferenceCategory) this.findPreference("scripts");
		// removeAll keeps repeated calls, such as onCreate followed by onComplete, from adding the
		// rows twice.
		cat.removeAll();
		
		int index = 0;
		for (ScriptEntry entry : AppSettings.scriptBundle.scripts)
		{
			Preference preference = new Preference(getActivity());
			// The key is the index in scripts, which is a separate numbering from the user list.
			preference.setKey(index + "");		
			preference.setTitle(entry.name);
			preference.setSummary(entry.description);
			preference.setOnPreferenceClickListener(new RunScriptAltClick(this));
			cat.addPreference(preference);
			index++;
		}
	}
}
