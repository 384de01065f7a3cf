/*
 * Dialog button handler that, for whichever button it is attached to, forwards the click to the
 * download listener held by the parent's preference, passing null as the view.
 */
package com.elledex.UpdateMe;

import android.content.DialogInterface;

final class ConfirmClickListener implements DialogInterface.OnClickListener
{
	final IconPreferenceClickListener parent;
	
	ConfirmClickListener(IconPreferenceClickListener parent)
	{
		this.parent = parent;
	}

	public final void onClick(DialogInterface dialog, int whichButton)
	{
		parent.preference.onDownloadClickListener.onClick(null);
	}
}
