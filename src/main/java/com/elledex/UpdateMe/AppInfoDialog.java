/*
 * Shows one installed app's icon and a four-line text of package name, version, path and data
 * directory in a cancelable dialog, with Uninstall and Close buttons whose listeners get this
 * object. The caller sets appInfo first and then calls show().
 */
package com.elledex.UpdateMe;

import android.app.Activity;
import android.app.Dialog;
import android.widget.ImageView;
import android.widget.TextView;

import com.elledex.UpdateMe.PreferencePage.PrefsFragmentInstalledApps;
import com.elledex.UpdateMe.feed.AppEntry;

/**
 * Details of an installed app, with Uninstall and Close.
 */
public final class AppInfoDialog {
    /**
     * Must be assigned before show() runs, since show() reads its name, icon and details.
     */
    public AppEntry appInfo;
    final Activity activity;
    final PrefsFragmentInstalledApps fragment;
    /**
     * Holds the dialog from the latest show() call; null before the first one.
     */
    Dialog dialog;

    public AppInfoDialog(final Activity activity, final PrefsFragmentInstalledApps fragment) {
        this.activity = activity;
        this.fragment = fragment;
    }

    public final void show() {
        dialog = new Dialog(activity);
        dialog.setContentView(R.layout.dialog_app_info);
        dialog.setTitle(appInfo.name);
        dialog.setCancelable(true);
        ((ImageView) dialog.findViewById(R.id.appIcon)).setImageDrawable(appInfo.icon);
        ((TextView) dialog.findViewById(R.id.details)).setText(appInfo.packageName + "\n"
                + appInfo.version + "\n" + appInfo.path + "\n" + appInfo.dataDir);
        dialog.findViewById(R.id.buttonUninstall).setOnClickListener(new UninstallClickListener(this));
        dialog.findViewById(R.id.buttonClose).setOnClickListener(new CloseDialogListener(this));
        dialog.show();
    }
}
