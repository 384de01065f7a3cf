package com.elledex.UpdateMe;

import android.content.DialogInterface;

/**
 * Button handler that only closes the dialog, whichever button was pressed.
 */
final class DismissClickListener3 implements DialogInterface.OnClickListener
{
	final IconPreferenceClickListener parent;

	DismissClickListener3(IconPreferenceClickListener parent)
	{
		this.parent = parent;
	}
	
	public final void onClick(DialogInterface dialog,
			int whichButton)
	{
		dialog.dismiss();
	}
}
