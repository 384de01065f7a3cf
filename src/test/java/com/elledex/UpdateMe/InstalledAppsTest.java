/*
 * Drives the installed apps screen against packages registered in Robolectric's package manager.
 * setUp registers three apps: a system one under /system/app, one under /mnt/asec and one under
 * /data/app. It then opens the screen and waits for four rows, the three plus the app under test
 * itself. Tests read rows and their inflated views and open an app's info dialog by clicking its
 * title. They then follow the uninstall button either to the system uninstaller or to a
 * confirmation that removes the apk through the root shell.
 */
package com.elledex.UpdateMe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.preference.PreferenceScreen;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.elledex.UpdateMe.PreferencePage.PrefsFragmentInstalledApps;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;

/** The installed apps list and the two uninstall branches, on packages of the device. */
@RunWith(RobolectricTestRunner.class)
public class InstalledAppsTest {
    private PrefsFragmentInstalledApps screen;

    @Before
    public void setUp() {
        AppRun.reset();
        install("com.example.zeta", "Zeta", ApplicationInfo.FLAG_SYSTEM, "/system/app/Zeta.apk");
        install("com.example.alpha", "Alpha", 0, "/mnt/asec/com.example.alpha-1/pkg.apk");
        install("com.example.mid", "Mid", 0, "/data/app/com.example.mid-1.apk");
        screen = AppRun.open("Installed apps", PrefsFragmentInstalledApps.class);
        waitForApps(4);
    }

    /**
     * Gives each package a launcher activity and a 64 by 64 bitmap icon; the listing test expects
     * that icon shown 48 pixels wide.
     */
    private static void install(final String name, final String label, final int flags, final String apk) {
        final ShadowPackageManager packages = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        final PackageInfo info = new PackageInfo();
        info.packageName = name;
        info.versionName = "1.0";
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = name;
        info.applicationInfo.flags = flags;
        info.applicationInfo.publicSourceDir = apk;
        info.applicationInfo.dataDir = "/data/data/" + name;
        info.applicationInfo.nonLocalizedLabel = label;
        packages.installPackage(info);
        final ComponentName main = new ComponentName(name, name + ".Main");
        packages.addActivityIfNotPresent(main).nonLocalizedLabel = label;
        final IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        packages.addIntentFilterForActivity(main, launcher);
        packages.setUnbadgedApplicationIcon(name, new BitmapDrawable(Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888)));
    }

    private void waitForApps(final int count) {
        // Polls rather than checking once, because the count is awaited both after opening the
        // screen and after a reload.
        AppRun.waitFor(() -> screen.getPreferenceScreen().getPreferenceCount() == count);
    }

    private View row(final int index) {
        // Builds the row view with the fragment's list as parent, so its warning and location
        // icons can be inspected.
        return screen.getPreferenceScreen().getPreference(index).getView(null, (ListView) screen.getView().findViewById(android.R.id.list));
    }

    private Dialog openApp(final String title) {
        AppRun.click(screen.getPreferenceScreen(), title);
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void appsAreListedByNameWithTheirIconsAndReload() {
        final PreferenceScreen apps = screen.getPreferenceScreen();
        // Rows are sorted by label whatever the install order; Zeta was registered first but comes
        // last.
        assertEquals("[Alpha, Mid, UpdateMe, Zeta]", AppRun.titles(apps));
        assertEquals(48, ((BitmapDrawable) apps.getPreference(0).getIcon()).getBitmap().getWidth());
        // Only the system app Zeta, row 3, shows the warning. The /mnt/asec path gives the SD card
        // icon and the /data/app path the phone icon.
        assertEquals(View.GONE, row(0).findViewById(R.id.warning).getVisibility());
        assertEquals(View.VISIBLE, row(3).findViewById(R.id.warning).getVisibility());
        assertEquals(R.drawable.sd_icon, shadowOf(((ImageView) row(0).findViewById(R.id.location)).getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.smartphone_icon, shadowOf(((ImageView) row(1).findViewById(R.id.location)).getDrawable()).getCreatedFromResId());

        install("com.example.beta", "Beta", 0, "/data/app/com.example.beta-1.apk");
        // Menu item 2 reloads the list, which must then place the newly registered Beta in label
        // order.
        screen.onOptionsItemSelected(new RoboMenuItem(2));
        waitForApps(5);
        assertEquals("[Alpha, Beta, Mid, UpdateMe, Zeta]", AppRun.titles(apps));
    }

    @Test
    public void userAppUninstallStartsTheSystemUninstaller() {
        final Dialog info = openApp("Alpha");
        assertTrue(((TextView) info.findViewById(R.id.details)).getText().toString().startsWith("com.example.alpha\n1.0\n"));
        info.findViewById(R.id.buttonUninstall).performClick();
        // The system uninstaller is started for a result with a package: URI and request code
        // 1000, and the info dialog closes.
        final ShadowActivity.IntentForResult uninstall = shadowOf(UpdateHelper.currentActivity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_DELETE, uninstall.intent.getAction());
        assertEquals("package:com.example.alpha", uninstall.intent.getDataString());
        assertEquals(1000, uninstall.requestCode);
        assertFalse(info.isShowing());
    }

    @Test
    public void systemAppIsDeletedAsRootAfterConfirmation() {
        Dialog info = openApp("Zeta");
        info.findViewById(R.id.buttonUninstall).performClick();
        assertEquals("System app", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
        // Cancelling the confirmation still closes the info dialog and sends nothing to the root
        // shell.
        AppRun.press(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_NEGATIVE);
        assertFalse(info.isShowing());
        assertEquals("", AppRun.suLog());

        info = openApp("Zeta");
        info.findViewById(R.id.buttonUninstall).performClick();
        // Emptying the rows before confirming lets the final wait prove the list is rebuilt after
        // the delete. The package manager still holds Zeta, so four rows return.
        screen.getPreferenceScreen().removeAll();
        final AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        AppRun.press(confirm, DialogInterface.BUTTON_POSITIVE);
        // Deletion remounts /system read-write, removes the quoted apk path, then remounts it
        // read-only.
        assertEquals("mount -o remount,rw /system\nrm '/system/app/Zeta.apk'\nmount -o remount,ro /system\nexit\n", AppRun.suLog());
        assertFalse(info.isShowing());
        assertFalse(confirm.isShowing());
        waitForApps(4);
    }
}
