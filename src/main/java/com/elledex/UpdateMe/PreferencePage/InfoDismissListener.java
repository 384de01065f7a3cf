/*
 * OK-button handler for the newer-ROM dialog shown by PrefsFragmentInfo.onComplete; it only
 * dismisses the dialog.
 */
package com.elledex.UpdateMe.PreferencePage;

import android.content.DialogInterface;

final class InfoDismissListener implements DialogInterface.OnClickListener
{
	final PrefsFragmentInfo fragmentInfo;
	
	InfoDismissListener(PrefsFragmentInfo fragmentInfo)
	{
		this.fragmentInfo = fragmentInfo;
	}

	public final void onClick(DialogInterface dialog, int whichButton)
	{
		dialog.dismiss();
	}
}
