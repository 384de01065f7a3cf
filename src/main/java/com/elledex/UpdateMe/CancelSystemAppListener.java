/*
 * Cancel button of the system-app uninstall warning; it closes the warning and then the app info
 * dialog behind it, leaving the app installed.
 */
package com.elledex.UpdateMe;

import android.content.DialogInterface;

final class CancelSystemAppListener implements DialogInterface.OnClickListener {
    CancelSystemAppListener(final UninstallClickListener item) {
        this.parent = item;
    }

    /* (non-Javadoc)
     * @see android.content.DialogInterface.OnClickListener#onClick(android.content.DialogInterface, int)
     */
    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        dialog.dismiss();
        parent.item.dialog.dismiss();
    }

    final UninstallClickListener parent;
}
