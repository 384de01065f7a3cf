/*
 * Shows one tappable row per installed app and refreshes that list in the background. reloadApps
 * starts a LoadAppsTask, and the task's completion calls onComplete, which takes the task's items
 * and rebuilds the rows in populateApps. A reload runs on every resume and from the options-menu
 * item with id 2, while a result for request 1000 redraws from the list already loaded.
 */
package com.elledex.UpdateMe.PreferencePage;

import android.content.Intent;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceScreen;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import com.elledex.UpdateMe.AppPreference;
import com.elledex.UpdateMe.R;
import com.elledex.UpdateMe.feed.AppEntry;
import com.elledex.UpdateMe.tasks.Callback;
import com.elledex.UpdateMe.tasks.LoadAppsTask;

import java.util.ArrayList;

/**
 * Lists installed apps loaded by LoadAppsTask. The list is reloaded every time the fragment
 * resumes.
 */
public class PrefsFragmentInstalledApps extends PreferenceFragment implements Callback
{
	/**
	 * Holds the latest task; onComplete reads its items, so a reload must have started before that
	 * callback arrives.
	 */
	LoadAppsTask loader = null;
	int position = 0;
	ArrayList<AppEntry> apps = null;
	
	@Override
	public final void onComplete()
	{
		this.apps = this.loader.items;
		populateApps();
	}

	private void populateApps()
	{
		position = 0;
		PreferenceScreen prefScreen = (PreferenceScreen) this.findPreference("first_preferencescreen");
		
		// Clearing first keeps a rebuild from duplicating rows.
		prefScreen.removeAll();
		
		for (AppEntry app : this.apps)
		{
			AppPreference p = new AppPreference(getActivity());
			p.setTitle(app.name);			
			// The key is the app's index in apps, so the third app gets "2".
			p.setKey(position + "");
			p.setIcon(app.icon);
			if (app.systemApp)
				p.setWarningIcon();
			// Any path containing "/mnt/" gets the SD card icon, and every other path gets the
			// phone icon.
			if (app.path.contains("/mnt/"))
				p.setLocationIcon(R.drawable.sd_icon);
			else
				p.setLocationIcon(R.drawable.smartphone_icon);
			p.setPersistent(false);
			p.setOnPreferenceClickListener(new OpenInstalledAppClick(this));
			prefScreen.addPreference(p);		
			position++;
		}
	}
	
	public final void reloadApps()
	{
		// Each reload creates a new task, which replaces the reference that onComplete reads.
		this.loader = new LoadAppsTask(this);
		loader.execute("");
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode)
		{
			case 1000:
				// Request 1000 rebuilds the rows from the existing apps list without starting a
				// new load.
				this.populateApps();
				break;
			default:
				break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		this.addPreferencesFromResource(R.xml.option_apps);
		this.setHasOptionsMenu(true);
		this.getActivity().setTitle(R.string.installed_apps);
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
	{
		menu.add(0, 2, 0, R.string.reload_apps).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		super.onCreateOptionsMenu(menu, inflater);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		switch (item.getItemId())
		{
			case 2:
				this.reloadApps();
				break;
		}
		// It returns false even after handling item 2, so the event is not marked as consumed.
		return false;
	}

	@Override
	public void onResume()
	{
		super.onResume();
		this.reloadApps();
	}
}
