/*
 * Negative-button handler for the download prompt built by DownloadPreferenceClickListener; it
 * only dismisses the dialog and starts nothing.
 */
package com.elledex.UpdateMe.PreferencePage;

import android.content.DialogInterface;

final class DownloadCancelListener implements DialogInterface.OnClickListener
{
	final DownloadPreferenceClickListener listener;

	DownloadCancelListener(DownloadPreferenceClickListener listener)
	{
		this.listener = listener;
	}

	public final void onClick(DialogInterface dialog, int whichButton)
	{
		dialog.dismiss();
	}
}
