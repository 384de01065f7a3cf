/*
 * Starts getting the current ROM update when its preference is clicked: copies download settings
 * from AppSettings.currentRomInfo into a new FileEntry, then either opens the URL in a browser or
 * passes the entry to the current activity's downloadFile.
 */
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
		// Seven fields are copied one by one, so a field added to both types needs its own line
		// here to reach downloadFile.
		FileEntry update = new FileEntry();
		update.url = AppSettings.currentRomInfo.url;
		update.externalLink = AppSettings.currentRomInfo.externalLink;
		update.checkMd5 = AppSettings.currentRomInfo.checkMd5;
		update.rebootRecovery = AppSettings.currentRomInfo.rebootRecovery;
		update.md5 = AppSettings.currentRomInfo.md5;
		update.md5Url = AppSettings.currentRomInfo.md5Url;
		update.wipe = AppSettings.currentRomInfo.wipe;
		// ExternalLink 1: open the link in a browser instead of downloading it in the app
		if(update.externalLink == 1)
		{
			Uri uriLink = Uri.parse(update.url);
			Intent downloadUpdate = new Intent(Intent.ACTION_VIEW, uriLink);
			UpdateHelper.currentActivity.startActivity(downloadUpdate);
		}
		else
		{
			// Any externalLink value other than 1, including 0, takes this in-app download path.
			UpdateHelper.currentActivity.downloadFile(update);
		}
		return false;
	}
}
