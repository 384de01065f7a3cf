/*
 * Uninstall button of the app info dialog. A normal app goes to the platform uninstall screen and
 * the info dialog closes. A system app instead gets a cancelable warning: its OK deletes the APK
 * as root through ConfirmUninstallListener, and its Cancel closes both dialogs.
 */
package com.elledex.UpdateMe;

import android.app.AlertDialog;
import android.app.Dialog;
import android.net.Uri;
import android.view.View;

final class UninstallClickListener implements View.OnClickListener {
    UninstallClickListener(final AppInfoDialog item) {
        this.item = item;
    }

    /* (non-Javadoc)
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public final void onClick(final View v) {
        if (!item.appInfo.systemApp){
            AppSettings.uninstallPackage(Uri.parse("package:" + item.appInfo.packageName), item.activity);
            item.dialog.dismiss();
        } else {
            final AlertDialog.Builder builder = new AlertDialog.Builder(UpdateHelper.currentActivity);
            final AlertDialog alert = builder.create();
            alert.setCancelable(true);
            alert.setTitle(R.string.system_app);
            alert.setMessage(UpdateHelper.currentActivity.getText(R.string.system_app_desc));
            alert.setButton(Dialog.BUTTON_NEGATIVE, UpdateHelper.currentActivity.getString(R.string.cancel), new CancelSystemAppListener(this));
            alert.setButton(Dialog.BUTTON_POSITIVE, UpdateHelper.currentActivity.getString(R.string.ok), new ConfirmUninstallListener(this));
            alert.show();
        }
    }

    final AppInfoDialog item;

}
