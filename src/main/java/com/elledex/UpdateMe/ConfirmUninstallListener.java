/*
 * Confirm button of the system-app warning: it deletes the app's APK as root, then refreshes the
 * app list and closes both dialogs. deleteFile waits for the shell to exit, so reloadApps runs
 * after the file is gone.
 */
package com.elledex.UpdateMe;

import android.content.DialogInterface;

final class ConfirmUninstallListener implements DialogInterface.OnClickListener {
    ConfirmUninstallListener(final UninstallClickListener item) {
        this.parent = item;
    }

    /* (non-Javadoc)
     * @see android.content.DialogInterface.OnClickListener#onClick(android.content.DialogInterface, int)
     */
    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        AppSettings.deleteFile(parent.item.appInfo.path);
        dialog.dismiss();
        parent.item.fragment.reloadApps();
        parent.item.dialog.dismiss();
    }

    final UninstallClickListener parent;
}
