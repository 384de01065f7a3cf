/*
 * Listener for the reboot notice's OK button that just dismisses the dialog it is attached to and
 * ignores which button was pressed.
 */
package com.elledex.UpdateMe.PreferencePage;

import android.content.DialogInterface;

final class RebootDialogDismissClick implements DialogInterface.OnClickListener
{
	RebootDialogDismissClick(RebootDialogClick rClick)
	{
		rebootClick = rClick;
	}
	
	final RebootDialogClick rebootClick;
	
	@Override
	public final void onClick(DialogInterface arg0, int arg1)
	{
		arg0.dismiss();
	}
}
