/*
 * Handles the download button on a file row by looking up the entry in the fragment's tab, then
 * either opening its URL or passing it to the activity's downloadFile, with no confirmation
 * dialog.
 */
package com.elledex.UpdateMe.PreferencePage;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.elledex.UpdateMe.AppSettings;
import com.elledex.UpdateMe.UpdateHelper;
import com.elledex.UpdateMe.feed.FileEntry;

final class TabItemClickListener implements View.OnClickListener
{
	final PrefsFragmentTabElement element;

	TabItemClickListener(PrefsFragmentTabElement element)
	{
		this.element = element;
	}

	public final void onClick(View v)
	{
		// The row index comes from UpdateHelper.selectedIndex rather than from the clicked view v.
		FileEntry entry = AppSettings.romGroups.tabs.get(element.arguments.getInt("pos")).items.get(UpdateHelper.selectedIndex);
		// ExternalLink 1 opens the URL instead of downloading the file.
		if(entry.externalLink == 1)
		{
			Uri uri = Uri.parse(entry.url);
			Intent i = new Intent(Intent.ACTION_VIEW, uri);
			UpdateHelper.currentActivity.startActivity(i);			
		}
		else
			UpdateHelper.currentActivity.downloadFile(entry);		
	}
}
