/*
 * Dialog button handler that asks UpdateHelper to reboot into recovery when its button is pressed;
 * the button index is not checked.
 */
package com.elledex.UpdateMe.PreferencePage;

import android.content.DialogInterface;

import com.elledex.UpdateMe.UpdateHelper;

final class ConfirmActionListener implements DialogInterface.OnClickListener
{
	final RebootRecoveryDialogClick refresher;
	
	ConfirmActionListener(RebootRecoveryDialogClick refresher)
	{
		this.refresher = refresher;
	}

	public final void onClick(DialogInterface dialog, int whichButton)
	{
		UpdateHelper.rebootToRecovery();
	}
}
