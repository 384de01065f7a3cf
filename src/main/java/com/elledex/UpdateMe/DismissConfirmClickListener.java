/*
 * Dialog button handler that closes the dialog it belongs to, whichever button was pressed, and
 * does nothing else.
 */
package com.elledex.UpdateMe;

import android.content.DialogInterface;

final class DismissConfirmClickListener implements DialogInterface.OnClickListener
{
	final IconPreferenceClickListener parent;

	DismissConfirmClickListener(IconPreferenceClickListener parent)
	{
		this.parent = parent;
	}
	
	public final void onClick(DialogInterface dialog,
			int whichButton)
	{
		dialog.dismiss();
	}
}
