/*
 * Dialog button handler built with a RebootRecoveryDialogClick; pressing its button only dismisses
 * the dialog and starts no reboot.
 */
package com.elledex.UpdateMe.PreferencePage;

import android.content.DialogInterface;

final class SettingsDismissListener implements DialogInterface.OnClickListener
{
	final RebootRecoveryDialogClick refresher;

	SettingsDismissListener(RebootRecoveryDialogClick refresher)
	{
		this.refresher = refresher;
	}
	
	public final void onClick(DialogInterface dialog, int whichButton)
	{
		dialog.dismiss();
	}
}
