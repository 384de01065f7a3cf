/*
 * Main screen built as a PreferenceActivity header list. onCreate applies the theme, handles the
 * launch countdown before an ad while updateAvailable is false, and starts DefaultDirTask once per
 * process with this activity as its Callback; onComplete then rebuilds the headers from the loaded
 * AppSettings. downloadFile fills a DownloadTask from a feed item and keeps it in downloadTask,
 * where the progress dialog's Cancel button reaches it.
 */
package com.elledex.UpdateMe;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;

import com.elledex.UpdateMe.PreferencePage.PrefsFragmentInfo;
import com.elledex.UpdateMe.PreferencePage.PrefsFragmentInstalledApps;
import com.elledex.UpdateMe.PreferencePage.PrefsFragmentScript;
import com.elledex.UpdateMe.PreferencePage.PrefsFragmentSettings;
import com.elledex.UpdateMe.PreferencePage.PrefsFragmentTabElement;
import com.elledex.UpdateMe.feed.Category;
import com.elledex.UpdateMe.feed.FileEntry;
import com.elledex.UpdateMe.tasks.Callback;
import com.elledex.UpdateMe.tasks.DefaultDirTask;
import com.mobfox.video.sdk.MobFoxAdManager;

import java.util.List;

/**
 * The launcher: loads the device config, the ROM feeds and the ROM info once per process, then
 * lists ROM info, the feed categories, installed apps, scripts and settings as headers.
 * Dialog 0 is the download progress, dialog 1 the loading dialog of the tasks.
 */
public class UpdateMeActivity extends PreferenceActivity implements Callback {
    /**
     * Null until showDialog(0) first builds it in onCreateDialog; the managed dialog is reused
     * after that.
     */
    public ProgressDialog progressDialog;
    public DownloadTask downloadTask;
    public SharedPreferences prefs;
    public MobFoxAdManager adSdk;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        // Set first, because tasks and listeners reach the activity through this static field.
        UpdateHelper.currentActivity = this;
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // The config's lightTheme is only the default; a stored light_theme preference wins, and a
        // null settings before the first load counts as false.
        final boolean configLightTheme = AppSettings.settings != null && AppSettings.settings.lightTheme;
        if (prefs.getBoolean("light_theme", configLightTheme)) {
            setTheme(android.R.style.Theme_Holo_Light);
        }
        // setTheme comes before super.onCreate so the chosen theme applies to every view built
        // afterwards.
        super.onCreate(savedInstanceState);

        // free version: "first_launch_ads_int" counts the launches left before the next ad
        if (!AppSettings.updateAvailable) {
            adSdk = new MobFoxAdManager(new SupportAdListener(this));
            // With no stored value the count starts at launchesBetweenAds; e.g. from 2 the first
            // launch stores 1, the second stores 0, and from then on each launch requests an ad,
            // since nothing here raises the value again.
            final int launchesLeft = prefs.getInt("first_launch_ads_int", AppSettings.launchesBetweenAds);
            if (launchesLeft > 0) {
                prefs.edit().putInt("first_launch_ads_int", launchesLeft - 1).commit();
            } else {
                adSdk.requestAd();
            }
        }

        if (!AppSettings.scanned) {
            // Set before the task starts, so an activity recreated while loading, e.g. on
            // rotation, does not start a second scan.
            AppSettings.scanned = true;
            new DefaultDirTask(this).execute("");
        }
    }

    @Override
    public final void onComplete() {
        // Makes PreferenceActivity call onBuildHeaders again, which now sees what the finished
        // task stored.
        invalidateHeaders();
    }

    @Override
    public void onBuildHeaders(final List<Header> target) {
        // while loading only Settings is listed: PreferenceActivity shows a header list only when
        // it starts with one
        if (AppSettings.romGroups != null) {
            target.add(header(getString(R.string.rom_info), PrefsFragmentInfo.class, 0, null));
            // Each category header carries its tab index as "pos" so the tab screen can find its
            // Category; iconNum must be a valid index into iconIds.
            for (int pos = 0; pos < AppSettings.romGroups.tabs.size(); pos++) {
                final Category category = AppSettings.romGroups.tabs.get(pos);
                final Bundle arguments = new Bundle();
                arguments.putInt("pos", pos);
                target.add(header(category.name, PrefsFragmentTabElement.class, UpdateHelper.iconIds[category.iconNum], arguments));
            }
            if (!prefs.getBoolean("disable_apps", AppSettings.settings.disableInstalledApps)) {
                target.add(header(getString(R.string.installed_apps), PrefsFragmentInstalledApps.class, 0, null));
            }
            if (!prefs.getBoolean("disable_scripts", AppSettings.settings.disableScripts)) {
                target.add(header(getString(R.string.scripts), PrefsFragmentScript.class, 0, null));
            }
        }
        // Always last; e.g. with two tabs and nothing disabled the list reads ROM info, tab 0, tab
        // 1, installed apps, scripts, settings.
        target.add(header(getString(R.string.settings), PrefsFragmentSettings.class, 0, null));
    }

    private static Header header(final String title, final Class<?> fragment, final int iconRes, final Bundle arguments) {
        final Header header = new Header();
        header.title = title;
        header.fragment = fragment.getName();
        header.iconRes = iconRes;
        header.fragmentArguments = arguments;
        return header;
    }

    @Override
    protected boolean isValidFragment(final String fragmentName) {
        // Accepts any class in the PreferencePage package, e.g. its PrefsFragmentSettings passes
        // while UpdateMeActivity fails; the trailing dot stops a sibling package with a longer
        // name from matching.
        return fragmentName.startsWith(PrefsFragmentInfo.class.getPackage().getName() + ".");
    }

    /**
     * Downloads the item's file: MD5 check, reboot to recovery, copy to Dest and app install
     * come from the item's fields.
     */
    public final void downloadFile(final FileEntry entry) {
        downloadTask = new DownloadTask();
        downloadTask.updateInfo = entry;
        downloadTask.md5Text = entry.md5;
        downloadTask.md5Url = entry.md5Url;
        downloadTask.installDir = entry.dest;
        downloadTask.filePermissions = entry.destChmod;
        downloadTask.autoInstall = entry.launchApp == 1;
        downloadTask.execute(new String[] { entry.url, "" + entry.checkMd5, "" + entry.rebootRecovery });
    }

    @Override
    protected Dialog onCreateDialog(final int id) {
        switch (id) {
            case 0:
                progressDialog = new ProgressDialog(this);
                progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                // Back cannot close it; only the Cancel button does, which also sets the task's
                // cancel flag.
                progressDialog.setCancelable(false);
                progressDialog.setButton(DialogInterface.BUTTON_NEGATIVE, getString(R.string.cancel), new CancelDownloadClickListener(this));
                return progressDialog;
            case 1:
                final ProgressDialog loadingDialog = new ProgressDialog(this);
                loadingDialog.setMessage(getString(R.string.loading));
                loadingDialog.setCancelable(false);
                return loadingDialog;
            default:
                return super.onCreateDialog(id);
        }
    }
}
