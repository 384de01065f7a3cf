/*
 * Listener for the version dialog's OK button; it dismisses the dialog and ignores which button
 * was pressed.
 */
package com.elledex.UpdateMe.PreferencePage;

import android.content.DialogInterface;

final class VersionDialogDismissClick implements DialogInterface.OnClickListener
{
	VersionDialogDismissClick(VersionDialogClick vClick)
	{
		versionClick = vClick;
	}
	
	final VersionDialogClick versionClick;
	
	@Override
	public final void onClick(DialogInterface arg0, int arg1)
	{
		arg0.dismiss();
	}
}
