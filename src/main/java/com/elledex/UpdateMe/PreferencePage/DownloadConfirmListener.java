/*
 * Positive-button handler for the download prompt: it closes the dialog, finds the chosen file
 * entry and then either opens the entry's URL or hands the entry to the activity's downloader.
 */
package com.elledex.UpdateMe.PreferencePage;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.elledex.UpdateMe.AppSettings;
import com.elledex.UpdateMe.UpdateHelper;
import com.elledex.UpdateMe.feed.FileEntry;

final class DownloadConfirmListener implements DialogInterface.OnClickListener
{
	final DownloadPreferenceClickListener listener;

	DownloadConfirmListener(DownloadPreferenceClickListener listener)
	{
		this.listener = listener;
	}

	public final void onClick(DialogInterface dialog, int whichButton)
	{
		dialog.dismiss();
		// The tab comes from the fragment's "pos" argument and the row from
		// UpdateHelper.selectedIndex, which DownloadPreferenceClickListener sets from the
		// preference key just before it shows this dialog.
		FileEntry entry = AppSettings.romGroups.tabs.get(listener.element.arguments.getInt("pos")).items.get(UpdateHelper.selectedIndex);
		// ExternalLink 1 opens the URL in a viewer; any other value goes to downloadFile.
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
