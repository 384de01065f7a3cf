package com.elledex.UpdateMe;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.preference.PreferenceActivity;

import com.elledex.UpdateMe.scripts.ScriptBundle;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

/** Test helper: starts the app on the sample device in stubs/ as the launcher does. */
final class AppRun {
    static final File SU_LOG = new File("target/su.log");

    private AppRun() {
    }

    /** Clears the process-wide state, as a new process would have it. */
    static void reset() {
        AppSettings.settings = null;
        AppSettings.romGroups = null;
        AppSettings.currentRomInfo = null;
        AppSettings.latestRomInfo = null;
        AppSettings.scanned = false;
        AppSettings.listLoaded = false;
        AppSettings.updateAvailable = false;
        AppSettings.appList.clear();
        AppSettings.downloader = new ScriptBundle();
        AppSettings.active = true;
        UpdateHelper.currentActivity = null;
        UpdateHelper.selectedIndex = -1;
        UpdateHelper.romList = null;
        SU_LOG.delete();
    }

    static UpdateMeActivity start() {
        return start(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
    }

    static UpdateMeActivity start(final Intent intent) {
        final ActivityController<UpdateMeActivity> controller = Robolectric.buildActivity(UpdateMeActivity.class, intent).setup();
        final UpdateMeActivity activity = controller.get();
        waitFor(() -> AppSettings.romGroups != null && activity.getListAdapter().getCount() > 1);
        return activity;
    }

    /** Starts the app straight on one screen, as a header click does. */
    static <T extends Fragment> T open(final Class<T> fragment, final Bundle arguments) {
        start();
        final Intent intent = new Intent(Intent.ACTION_MAIN)
                .putExtra(PreferenceActivity.EXTRA_SHOW_FRAGMENT, fragment.getName())
                .putExtra(PreferenceActivity.EXTRA_SHOW_FRAGMENT_ARGUMENTS, arguments);
        final UpdateMeActivity activity = Robolectric.buildActivity(UpdateMeActivity.class, intent).setup().get();
        activity.getFragmentManager().executePendingTransactions();
        idle();
        return fragment.cast(activity.getFragmentManager().findFragmentById(android.R.id.list_container));
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds; background tasks run on real threads. */
    static void waitFor(final BooleanSupplier condition) {
        final long end = System.currentTimeMillis() + 10000;
        while (true) {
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

    static String suLog() {
        try {
            return SU_LOG.exists() ? new String(Files.readAllBytes(SU_LOG.toPath()), StandardCharsets.UTF_8) : "";
        } catch (final java.io.IOException e) {
            throw new AssertionError(e);
        }
    }
}
