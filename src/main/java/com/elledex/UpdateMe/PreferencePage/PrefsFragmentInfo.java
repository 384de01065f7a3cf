/*
 * Builds the ROM information screen and reports the result of a ROM update check. onCreate fills
 * the preference screen from AppSettings data, adds changelog and download rows when
 * UpdateHelper.currentRomInfoIsNewer is true, and gives each row its own click listener.
 * onComplete is the Callback that runs after a check: it invalidates the activity headers and then
 * shows either a new-version dialog or a no-update dialog. Both methods read the disable_check_rom
 * setting, and both share the AppSettings.newRomNotified flag.
 */
package com.elledex.UpdateMe.PreferencePage;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;

import com.elledex.UpdateMe.AppSettings;
import com.elledex.UpdateMe.IconPreference;
import com.elledex.UpdateMe.R;
import com.elledex.UpdateMe.UpdateHelper;
import com.elledex.UpdateMe.tasks.Callback;

import java.io.File;

public class PrefsFragmentInfo extends PreferenceFragment implements Callback {

	/**
	 * Runs after a ROM check. It always shows a result dialog, but the new-ROM notification fires
	 * only while newRomNotified is still false.
	 */
	@Override
	public final void onComplete()
	{
		SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(UpdateHelper.currentActivity);
		// A missing disable_check_rom key reads as false, so notifications stay on unless the user
		// has turned them off.
		boolean disableCheckRom = sharedPreferences.getBoolean("disable_check_rom", false);
		// The headers are invalidated on both branches, before any dialog is shown.
		UpdateHelper.currentActivity.invalidateHeaders();
		
		if (UpdateHelper.currentRomInfoIsNewer())
		{
			// newRomNotified is shared with onCreate, so the notification fires once, whichever path
			// reaches it first. The disable_check_rom setting suppresses only the notification,
			// not the dialog.
			if (!AppSettings.newRomNotified)
			{
				AppSettings.newRomNotified = true;
				if (!disableCheckRom)
					UpdateHelper.showNewRomNotification(AppSettings.currentRomInfo.version, UpdateHelper.currentActivity);
			}
			AlertDialog alert = new AlertDialog.Builder(UpdateHelper.currentActivity).create();
			alert.setCancelable(true);
			// The message is the new_rom string followed by the version, so version 2.1 gives the
			// new_rom text plus " v. 2.1".
			alert.setMessage(UpdateHelper.currentActivity.getString(R.string.new_rom) + " v. " + AppSettings.currentRomInfo.version);
			alert.setTitle("Update");
			// setButton2 puts OK in the dialog's second (negative) button slot; its listener only
			// dismisses the dialog.
			alert.setButton2(UpdateHelper.currentActivity.getString(R.string.ok), new InfoDismissListener(this));
			alert.show();
		}
		else
		{
			AlertDialog alert = new AlertDialog.Builder(UpdateHelper.currentActivity).create();
			alert.setCancelable(true);
			alert.setMessage(UpdateHelper.currentActivity.getString(R.string.no_update_available));
			alert.setTitle("Update");
			alert.setButton2(UpdateHelper.currentActivity.getString(R.string.ok), new NoUpdateDismissListener(this));				
			alert.show();
		}		
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Rows are appended in this order: image, ROM name, share, then changelog and download
		// only for a newer ROM, then check, homepage and donate.
		this.addPreferencesFromResource(R.xml.option_info_fragment);
		this.getActivity().setTitle("ROM");
		SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(UpdateHelper.currentActivity);
		boolean disableCheckRom = sharedPreferences.getBoolean("disable_check_rom", false);
		
		Preference p, p2, p3, p4, p5, p6;
		
		// All rows below are added to the root screen found by this key; findPreference returns
		// null if the layout lacks it.
		PreferenceScreen prefScreen = (PreferenceScreen)findPreference("first_preferencescreen");
				
		// The JPG image wins when both files exist, the PNG is used only when no JPG is present,
		// and with neither file no image row is added.
		if((new File(AppSettings.imagePathJpg)).exists())
		{
			IconPreference es = new IconPreference(getActivity());
			Drawable image = Drawable.createFromPath(AppSettings.imagePathJpg);
			es.setIcon(image);
			// A non-selectable image row does not react to taps.
			es.setSelectable(false);
			prefScreen.addPreference(es);
		} else
			if((new File(AppSettings.imagePathPng)).exists())
			{
				IconPreference es = new IconPreference(getActivity());
				Drawable image = Drawable.createFromPath(AppSettings.imagePathPng);
				es.setIcon(image);
				es.setSelectable(false);
				prefScreen.addPreference(es);
			}
		
		p2 = new Preference(getActivity());
		p2.setTitle(AppSettings.settings.romName);
		p2.setSummary("Version: " + AppSettings.settings.romVersion);
		prefScreen.addPreference(p2);
		
		p3 = new Preference(getActivity());
		p3.setTitle(UpdateHelper.currentActivity.getString(R.string.share_rom));
		p3.setOnPreferenceClickListener(new ShareRomClickListener(this));
		prefScreen.addPreference(p3);
		
		// Same once-only notification guard as in onComplete, through AppSettings.newRomNotified.
		if (UpdateHelper.currentRomInfoIsNewer())
		{
			if (!AppSettings.newRomNotified)
			{
				AppSettings.newRomNotified = true;
				if (!disableCheckRom)
					UpdateHelper.showNewRomNotification(AppSettings.currentRomInfo.version, UpdateHelper.currentActivity);
			}
			
			p4 = new Preference(getActivity());
			p4.setTitle(UpdateHelper.currentActivity.getString(R.string.changelog));
			p4.setSummary("Version: " + AppSettings.currentRomInfo.version);
			p4.setOnPreferenceClickListener(new VersionDialogClick(this));
			prefScreen.addPreference(p4);
			
			p5 = new Preference(getActivity());
			p5.setTitle(UpdateHelper.currentActivity.getString(R.string.download_new_rom));
			p5.setOnPreferenceClickListener(new UpdateLinkClick(this));
			prefScreen.addPreference(p5);
		}
		
		p = new Preference(getActivity());
		p.setTitle(R.string.check_rom_update);
		p.setOnPreferenceClickListener(new CheckRomUpdateClick(this));
		prefScreen.addPreference(p);
		
		// A URL of zero or one characters counts as absent, so an empty homepage string adds no
		// row.
		if(AppSettings.currentRomInfo.homepageUrl.length() > 1)
		{
			p6 = new Preference(getActivity());
			p6.setTitle("Homepage");
			// The row carries the URL in its key rather than in its title or summary, and the
			// click listener receives this preference.
			p6.setKey(AppSettings.currentRomInfo.homepageUrl);

			p6.setOnPreferenceClickListener(new OpenKeyUriClick(this));
			prefScreen.addPreference(p6);				
		}
		
		if(AppSettings.currentRomInfo.donateUrl.length() > 1)
		{
			// Reassigning p6 leaves the already added homepage row in place on the screen.
			p6 = new Preference(getActivity());
			p6.setTitle(R.string.donate);
			p6.setKey(AppSettings.currentRomInfo.donateUrl);

			// The donate row uses OpenKeyLinkClick, whereas the homepage row uses OpenKeyUriClick.
			p6.setOnPreferenceClickListener(new OpenKeyLinkClick(this));
			prefScreen.addPreference(p6);				
		}
	}
}
