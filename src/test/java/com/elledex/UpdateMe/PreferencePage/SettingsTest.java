/*
 * Walks through the settings screen row by row and through the downloaded files dialog. It checks
 * started intents, alert dialogs, stored settings and su log output. FilesProvider answers content
 * queries so that picked content URIs can be turned into paths, and drag sends touch gestures to
 * the sort list. The last test checks path lookup for URIs without a file path, and which
 * checkboxes take their state from AppSettings.settings and which from stored preferences.
 */
package com.elledex.UpdateMe.PreferencePage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.SystemClock;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ListView;

import com.elledex.UpdateMe.AppRun;
import com.elledex.UpdateMe.AppSettings;
import com.elledex.UpdateMe.R;
import com.elledex.UpdateMe.UpdateHelper;
import com.google.android.gcm.GCMRegistrar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/** Every row of the settings screen, and the downloaded files dialog. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /** A file provider of the device: "/files/..." has a path, anything else has none. */
    public static final class FilesProvider extends ContentProvider {
        @Override
        public Cursor query(final Uri uri, final String[] projection, final String selection, final String[] args, final String order) {
            // Only paths starting with /files/ get a _data column; others get only _display_name,
            // so a path lookup finds no file column.
            final boolean file = uri.getPath().startsWith("/files/");
            final MatrixCursor cursor = new MatrixCursor(new String[] { file ? "_data" : "_display_name" });
            cursor.addRow(new Object[] { file ? "/sdcard/Download" + uri.getPath().substring(6) : "x" });
            return cursor;
        }

        @Override
        public boolean onCreate() {
            // Returning true lets the provider be set up; the type and write methods below answer
            // with null or zero.
            return true;
        }

        @Override
        public String getType(final Uri uri) {
            return null;
        }

        @Override
        public Uri insert(final Uri uri, final ContentValues values) {
            return null;
        }

        @Override
        public int delete(final Uri uri, final String selection, final String[] args) {
            return 0;
        }

        @Override
        public int update(final Uri uri, final ContentValues values, final String selection, final String[] args) {
            return 0;
        }
    }

    @Before
    public void setUp() {
        AppRun.reset();
    }

    private static Intent started() {
        // Consumes the next started intent, so successive calls see successive starts.
        return shadowOf(UpdateHelper.currentActivity).getNextStartedActivity();
    }

    @Test
    public void settingsRowsDoTheirWork() {
        AppRun.start();
        AppSettings.settings.otaUid = "ota-1";
        PrefsFragmentSettings fragment = AppRun.open("Settings", PrefsFragmentSettings.class);
        final PreferenceScreen screen = fragment.getPreferenceScreen();
        final CheckBoxPreference push = (CheckBoxPreference) screen.findPreference("disable_push_notification");
        assertFalse(push.isEnabled());
        assertEquals("Available only in the donate version", push.getSummary());
        // The row is disabled, so its click listener is called directly. Unchecked, it registers
        // with GCM; checked, it unregisters and the id becomes empty.
        push.getOnPreferenceClickListener().onPreferenceClick(push);
        assertTrue(GCMRegistrar.getRegistrationId(UpdateHelper.currentActivity).startsWith("YOUR_GCM_SENDER_ID:"));
        push.setChecked(true);
        push.getOnPreferenceClickListener().onPreferenceClick(push);
        assertEquals("", GCMRegistrar.getRegistrationId(UpdateHelper.currentActivity));

        assertEquals("Version 1.0 (click to check for updates on the market)", screen.findPreference("info_prog").getSummary());
        AppRun.click(screen, "UpdateMe");
        assertEquals("market://details?id=com.elledex.UpdateMe", started().getDataString());
        AppRun.click(screen, "Donate");
        assertTrue(started().getDataString().startsWith("https://www.paypal.com/"));

        final ListPreference rebootType = (ListPreference) screen.findPreference("reboot_type");
        // The reboot type starts at 2; the change listener parses the new string value "1" into
        // settings.rebootType.
        assertEquals("2", rebootType.getValue());
        rebootType.getOnPreferenceChangeListener().onPreferenceChange(rebootType, "1");
        assertEquals(1, AppSettings.settings.rebootType);

        AppRun.click(screen, "Reboot to recovery");
        // Confirming the reboot dialog sends only reboot recovery and exit.
        AppRun.press(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
        assertEquals("reboot recovery\nexit\n", AppRun.suLog());

        ((CheckBoxPreference) screen.findPreference("light_theme")).setChecked(true);
        AppRun.click(screen, "Light theme");
        assertEquals("Restart the app to apply the theme.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        // The theme applies to a new activity: a fresh AppRun.start() reports Theme_Holo_Light,
        // read through getThemeResId by reflection.
        assertEquals(android.R.style.Theme_Holo_Light, (int) ReflectionHelpers.callInstanceMethod(AppRun.start(), "getThemeResId"));

        AppSettings.romListUrl = "file:stubs/feed/rom_list.xml";
        AppRun.click(screen, "Compatible ROM list");
        // The dialog first lists groups. Picking item 0 replaces the list with that group's ROMs,
        // and picking Lite ROM opens its URL.
        ListView list = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.list);
        assertEquals("Other Tab", list.getAdapter().getItem(1));
        shadowOf((AdapterView<?>) list).performItemClick(0);
        list = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.list);
        assertEquals("Lite ROM", list.getAdapter().getItem(1));
        shadowOf((AdapterView<?>) list).performItemClick(1);
        assertEquals("https://rom.example/lite", started().getDataString());

        AppRun.click(screen, "Exit");
        // The Exit row finishes the activity.
        assertTrue(UpdateHelper.currentActivity.isFinishing());
    }

    private static void drag(final ListView list, final float fromY, final float toX, final float toY) {
        // Down and up share one timestamp and no move events are sent, so only the two end points
        // decide the gesture.
        final long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, fromY, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, toX, toY, 0));
    }

    @Test
    public void downloadedFilesArePickedSortedAndInstalled() {
        // Registers FilesProvider under the authority files.test used by the content URI below.
        Robolectric.setupContentProvider(FilesProvider.class, "files.test");
        AppSettings.downloadedFiles.add("/sdcard/UpdateMe/rom.zip");
        final PrefsFragmentSettings fragment = AppRun.open("Settings", PrefsFragmentSettings.class);
        AppRun.click(fragment.getPreferenceScreen(), "Downloaded files");
        final Dialog files = ShadowDialog.getLatestDialog();
        final ListView list = (ListView) files.findViewById(R.id.list);

        files.findViewById(R.id.buttonChooseFiles).performClick();
        final Intent picker = shadowOf(UpdateHelper.currentActivity).peekNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        // Each result appends one path after the entry already present. The file URI gives its own
        // path; the content URI gives the provider's _data value.
        shadowOf(UpdateHelper.currentActivity).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.parse("file:///sdcard/a.zip")));
        shadowOf(UpdateHelper.currentActivity).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://files.test/files/b.zip")));
        assertEquals("[/sdcard/UpdateMe/rom.zip, /sdcard/a.zip, /sdcard/Download/b.zip]", AppSettings.downloadedFiles.toString());
        assertEquals(3, list.getAdapter().getCount());

        files.findViewById(R.id.buttonInstall).performClick();
        // Install with no row checked sends nothing to the root shell.
        assertEquals("", AppRun.suLog());

        files.findViewById(R.id.buttonDownload).performClick();
        final Dialog sort = ShadowDialog.getLatestDialog();
        final ListView rows = (ListView) sort.findViewById(R.id.list);
        // Measuring and laying out at 480 by 800 creates the child rows, so a row height can be
        // read and touch points mapped to rows.
        rows.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 480, 800);
        final float rowHeight = rows.getChildAt(0).getHeight();
        // Pressing in the middle of row 0 and releasing at 2.5 row heights moves rom.zip from
        // index 0 to index 2, giving a, b, rom.
        drag(rows, rowHeight / 2, 10, rowHeight * 2.5f);
        assertEquals("[/sdcard/a.zip, /sdcard/Download/b.zip, /sdcard/UpdateMe/rom.zip]", AppSettings.downloadedFiles.toString());
        // Releasing on the same row but at x 400 removes that row, here a.zip.
        drag(rows, rowHeight / 2, 400, rowHeight / 2);
        assertEquals("[/sdcard/Download/b.zip, /sdcard/UpdateMe/rom.zip]", AppSettings.downloadedFiles.toString());
        // The sort dialog's buttonDownload hands the new order back, and the files list now starts
        // with b.zip.
        sort.findViewById(R.id.buttonDownload).performClick();
        assertEquals("/sdcard/Download/b.zip", list.getAdapter().getItem(0));

        // Row 1 is now rom.zip. The checked box adds three wipe lines before the install line; the
        // first echo uses > and later ones use >>.
        list.setItemChecked(1, true);
        ((CheckBox) files.findViewById(R.id.checkBox)).setChecked(true);
        AppSettings.settings.rebootType = 2;
        files.findViewById(R.id.buttonInstall).performClick();
        assertEquals("echo 'wipe data' > /cache/recovery/openrecoveryscript\necho 'wipe cache' >> /cache/recovery/openrecoveryscript\n"
                + "echo 'wipe dalvik' >> /cache/recovery/openrecoveryscript\necho 'install /sdcard/UpdateMe/rom.zip' >> /cache/recovery/openrecoveryscript\n"
                + "reboot recovery\nexit\n", AppRun.suLog());
    }

    @Test
    public void contentWithoutPathJoinsAsNullAndCheckboxesFallBackToTheConfig() {
        Robolectric.setupContentProvider(FilesProvider.class, "files.test");
        // getPathFromUri returns null both for a content URI whose cursor has no _data column and
        // for an http URI.
        assertNull(AppSettings.getPathFromUri(RuntimeEnvironment.getApplication(), Uri.parse("content://files.test/media/1")));
        assertNull(AppSettings.getPathFromUri(RuntimeEnvironment.getApplication(), Uri.parse("http://example/a.zip")));

        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putBoolean("cwm_flip_sdcard", false).commit();
        // The stored value is false while the field is set true below, which lets the test tell
        // which source each checkbox reads.
        AppRun.start();
        AppSettings.settings.disableInstalledApps = true;
        AppSettings.settings.disableScripts = false;
        AppSettings.settings.cwmFlipSdcard = true;
        final PreferenceScreen screen = AppRun.open("Settings", PrefsFragmentSettings.class).getPreferenceScreen();
        // disable_apps and disable_scripts mirror the settings fields, while cwm_flip_sdcard shows
        // the stored false.
        assertTrue(((CheckBoxPreference) screen.findPreference("disable_apps")).isChecked());
        assertFalse(((CheckBoxPreference) screen.findPreference("disable_scripts")).isChecked());
        assertFalse(((CheckBoxPreference) screen.findPreference("cwm_flip_sdcard")).isChecked());
        // No push_notification_categoy row is present on the screen.
        assertEquals(null, screen.findPreference("push_notification_categoy"));
    }
}
