/*
 * OK-button handler for the no-update dialog shown by PrefsFragmentInfo.onComplete; it only
 * dismisses the dialog and takes no further action.
 */
package com.elledex.UpdateMe.PreferencePage;

import android.content.DialogInterface;

final class NoUpdateDismissListener implements DialogInterface.OnClickListener
{
	final PrefsFragmentInfo fragmentInfo;
	
	NoUpdateDismissListener(PrefsFragmentInfo fragmentInfo)
	{
		this.fragmentInfo = fragmentInfo;
	}
	
	public final void onClick(DialogInterface dialog, int whichButton)
	{
		dialog.dismiss();
	}
}
