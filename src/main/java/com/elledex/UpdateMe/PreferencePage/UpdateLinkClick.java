package com.elledex.UpdateMe.PreferencePage;

import android.content.Intent;
import android.net.Uri;
import android.preference.Preference;

import com.elledex.UpdateMe.AppSettings;
import com.elledex.UpdateMe.UpdateHelper;
import com.elledex.UpdateMe.feed.FileEntry;

final class UpdateLinkClick implements Preference.OnPreferenceClickListener
{
	UpdateLinkClick(PrefsFragmentInfo prefsFragment)
	{
		fragmentInfo = prefsFragment;
	}
	
	final PrefsFragmentInfo fragmentInfo;
	
	@Override
	public final boolean onPreferenceClick(Preference p)
	{
		FileEntry update = new FileEntry();
		update.destination = AppSettings.currentRomInfo.destination;
		update.flags = AppSettings.currentRomInfo.flags;
		update.uid = AppSettings.currentRomInfo.uid;
		update.size = AppSettings.currentRomInfo.size;
		update.label = AppSettings.currentRomInfo.label;
		update.group = AppSettings.currentRomInfo.group;
		update.offset = AppSettings.currentRomInfo.offset;
		// Flag 1: open the link in a browser instead of downloading it in the app
		if(update.flags == 1)
		{
			Uri uriLink = Uri.parse(update.destination);
			Intent downloadUpdate = new Intent(Intent.ACTION_VIEW, uriLink);
			UpdateHelper.currentActivity.startActivity(downloadUpdate);
		}
		else
		{
			UpdateHelper.currentActivity.downloadFile(update);
		}
		return false;
	}
}
