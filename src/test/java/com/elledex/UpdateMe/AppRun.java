/*
 * Test helpers that drive the launcher activity under Robolectric: reset puts the static
 * AppSettings and UpdateHelper state back to launch defaults, start builds UpdateMeActivity and
 * waits for the feeds to load, open clicks a header and returns its fragment, and row, click and
 * press act on preference rows and dialog buttons. Helpers that trigger work end with idle or
 * waitFor, since callbacks posted to the main looper only run when the test idles it.
 */
package com.elledex.UpdateMe;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceGroup;
import android.widget.ListAdapter;

import com.elledex.UpdateMe.scripts.ScriptBundle;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Test helper: starts the app on the sample device in stubs/ as the launcher does. */
public final class AppRun {
    /**
     * Relative to the working directory; suLog reads it and reset deletes it, so each test sees
     * only what was written during that test.
     */
    static final File SU_LOG = new File("target/su.log");

    private AppRun() {
    }

    /** Clears the process-wide state, as a new process would have it. */
    public static void reset() {
        // Static fields outlive a test in the same JVM, so each is set back here, or one test's
        // loaded feeds and flags would leak into the next.
        AppSettings.settings = null;
        AppSettings.romGroups = null;
        AppSettings.currentRomInfo = null;
        AppSettings.latestRomInfo = null;
        AppSettings.scanned = false;
        AppSettings.newRomNotified = false;
        AppSettings.updateAvailable = false;
        AppSettings.downloadedFiles.clear();
        AppSettings.scriptBundle = new ScriptBundle();
        AppSettings.active = true;
        AppSettings.configPathSystem = "/system/update_me.xml";
        AppSettings.downloadDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/UpdateMe";
        AppSettings.scriptPath = Environment.getExternalStorageDirectory() + "/update_me/my_script.xml";
        AppSettings.imagePathPng = "/system/update_me.png";
        UpdateHelper.currentActivity = null;
        UpdateHelper.selectedIndex = -1;
        UpdateHelper.imageUrls = null;
        SU_LOG.delete();
    }

    public static UpdateMeActivity start() {
        return start(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
    }

    public static UpdateMeActivity start(final Intent intent) {
        // setup() drives the activity through create, start and resume, as a launch would.
        final ActivityController<UpdateMeActivity> controller = Robolectric.buildActivity(UpdateMeActivity.class, intent).setup();
        final UpdateMeActivity activity = controller.get();
        // Before loading only the Settings header exists, so a count above 1 shows that onComplete
        // rebuilt the headers.
        waitFor(() -> AppSettings.romGroups != null && activity.getListAdapter().getCount() > 1);
        return activity;
    }

    /** Starts the app and clicks the header with that title; returns the screen it opens. */
    public static <T extends Fragment> T open(final String header, final Class<T> screen) {
        final UpdateMeActivity home = start();
        final ListAdapter headers = home.getListAdapter();
        for (int i = 0; i < headers.getCount(); i++) {
            // Every header with a matching title is clicked; position and id are both passed as
            // the index.
            if (header.equals(((PreferenceActivity.Header) headers.getItem(i)).title.toString())) {
                home.getListView().performItemClick(null, i, i);
            }
        }
        // Commits the fragment transaction the click queued, then idle runs whatever the new
        // screen posted.
        home.getFragmentManager().executePendingTransactions();
        idle();
        for (final Fragment fragment : home.getFragmentManager().getFragments()) {
            if (screen.isInstance(fragment)) {
                return screen.cast(fragment);
            }
        }
        throw new AssertionError("no " + screen.getSimpleName() + " behind " + header);
    }

    /** The titles of a screen's rows, in order. */
    public static String titles(final PreferenceGroup group) {
        final List<CharSequence> titles = new ArrayList<CharSequence>();
        for (int i = 0; i < group.getPreferenceCount(); i++) {
            titles.add(group.getPreference(i).getTitle());
        }
        return titles.toString();
    }

    /** The row with that title, also inside categories. */
    public static Preference row(final PreferenceGroup group, final String title) {
        final Preference row = find(group, title);
        if (row == null) {
            throw new AssertionError("no row " + title);
        }
        return row;
    }

    private static Preference find(final PreferenceGroup group, final String title) {
        for (int i = 0; i < group.getPreferenceCount(); i++) {
            final Preference row = group.getPreference(i);
            if (title.equals(String.valueOf(row.getTitle()))) {
                return row;
            }
            // Depth first: a row's own title is checked before its children, and the first match
            // in screen order wins.
            final Preference inside = row instanceof PreferenceGroup ? find((PreferenceGroup) row, title) : null;
            if (inside != null) {
                return inside;
            }
        }
        return null;
    }

    /** Clicks a row as its screen does. */
    public static void click(final PreferenceGroup group, final String title) {
        final Preference row = row(group, title);
        // Calls the row's listener directly, so the row must have one; the preference's own click
        // path is not used.
        row.getOnPreferenceClickListener().onPreferenceClick(row);
        idle();
    }

    /** Presses a dialog button; its listener runs from the main looper. */
    public static void press(final android.app.AlertDialog dialog, final int which) {
        dialog.getButton(which).performClick();
        idle();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds; background tasks run on real threads. */
    public static void waitFor(final BooleanSupplier condition) {
        // A 10 second deadline polled every 10 ms, so the condition is checked at most about 1000
        // times before the test fails with "timed out".
        final long end = System.currentTimeMillis() + 10000;
        while (true) {
            // The looper runs before each check so callbacks such as onPostExecute, posted by a
            // finished background thread, are delivered.
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            assertTrue("timed out", System.currentTimeMillis() < end);
            try {
                Thread.sleep(10);
            } catch (final InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    public static String suLog() {
        try {
            // An absent log reads as empty; an IOException becomes an AssertionError so callers
            // need no throws clause.
            return SU_LOG.exists() ? new String(Files.readAllBytes(SU_LOG.toPath()), StandardCharsets.UTF_8) : "";
        } catch (final java.io.IOException e) {
            throw new AssertionError(e);
        }
    }
}
