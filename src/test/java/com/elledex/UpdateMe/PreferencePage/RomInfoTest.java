/*
 * Exercises the ROM info screen built from the stub feed: its rows, the notification it raises,
 * sharing, the changelog dialog, the update check and the download row. Tests open
 * PrefsFragmentInfo through AppRun, click rows by title, and read the started intents or the
 * latest alert dialog. setUp resets app state and keeps the notification manager so notification
 * counts can be read.
 */
package com.elledex.UpdateMe.PreferencePage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;

import com.elledex.UpdateMe.AppRun;
import com.elledex.UpdateMe.AppSettings;
import com.elledex.UpdateMe.UpdateHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

/** The ROM info screen, its rows and the update check, from the ROM info header. */
@RunWith(RobolectricTestRunner.class)
public class RomInfoTest {
    private NotificationManager notifications;

    @Before
    public void setUp() {
        AppRun.reset();
        notifications = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    private static String latestMessage() {
        // String.valueOf turns a missing message into the text "null", so the comparisons below
        // never throw.
        return String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
    }

    private static void checkForUpdate(final PreferenceScreen screen, final String message) {
        AppRun.click(screen, "Check for ROM update");
        // Waits for a dialog with the matching message instead of asserting once, so the test does
        // not depend on when the check finishes.
        AppRun.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && latestMessage().equals(message));
    }

    @Test
    public void romInfoRowsNotifyOnceAndCheckFindsTheNewRom() {
        AppSettings.imagePathPng = "stubs/feed/files/thumb.png";
        PreferenceScreen screen = AppRun.open("ROM info", PrefsFragmentInfo.class).getPreferenceScreen();
        // The first row has no title and is listed as null.
        assertEquals("[null, Sample ROM, Share ROM, Changelog, Download new ROM, Check for ROM update, Homepage, Donate]",
                AppRun.titles(screen));
        assertEquals("Version: 1.2.0", screen.getPreference(1).getSummary());
        // The first opening raises one notification. After cancelAll, a second opening raises
        // none, so the screen notifies only once.
        assertEquals(1, shadowOf(notifications).size());

        AppRun.click(screen, "Share ROM");
        // The share row starts a wrapper intent whose EXTRA_INTENT carries the text: name and
        // version joined by a space.
        final Intent share = shadowOf(UpdateHelper.currentActivity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Sample ROM 1.2.0", share.getStringExtra(Intent.EXTRA_TEXT));

        AppRun.click(screen, "Changelog");
        assertEquals("Version: 1.3.0", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
        // The changelog keeps the feed's CRLF line break.
        assertEquals("New kernel\r\nBug fixes", latestMessage());

        notifications.cancelAll();
        screen = AppRun.open("ROM info", PrefsFragmentInfo.class).getPreferenceScreen();
        assertEquals(0, shadowOf(notifications).size());

        checkForUpdate(screen, "New ROM available v. 1.3.0");
    }

    @Test
    public void disabledCheckSkipsTheNotificationAndACurrentRomHasNoUpdate() throws IOException {
        // The preference is committed before AppRun.start, and no notification follows when the
        // screen opens.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putBoolean("disable_check_rom", true).commit();
        AppRun.start();
        AppSettings.currentRomInfo.homepageUrl = "x";
        final PreferenceScreen screen = AppRun.open("ROM info", PrefsFragmentInfo.class).getPreferenceScreen();
        assertEquals(0, shadowOf(notifications).size());
        // With homepageUrl set to "x", the list lacks both the untitled row and the Homepage row
        // that the first test shows.
        assertEquals("[Sample ROM, Share ROM, Changelog, Download new ROM, Check for ROM update, Donate]", AppRun.titles(screen));

        final File config = File.createTempFile("update_me", ".xml");
        final FileWriter writer = new FileWriter(config);
        writer.write("<UpdateMe><RomVersion>1.3.0</RomVersion></UpdateMe>");
        writer.close();
        // The local config's RomVersion 1.3.0 equals the new ROM version offered by the feed, so
        // the check reports no update.
        AppSettings.configPathSystem = config.getPath();
        checkForUpdate(screen, "No update available");
    }

    @Test
    public void downloadNewRomOpensTheExternalLinkOrDownloads() {
        final PreferenceScreen screen = AppRun.open("ROM info", PrefsFragmentInfo.class).getPreferenceScreen();
        // externalLink 1 opens the feed's ROM link in a viewer. With 0 the in-app download task
        // runs instead; its file lands under UpdateMe/rom.zip and its dialog reports the MD5
        // check.
        AppSettings.currentRomInfo.externalLink = 1;
        AppRun.click(screen, "Download new ROM");
        final Intent view = shadowOf(UpdateHelper.currentActivity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("file:stubs/feed/files/rom.zip", view.getDataString());

        AppSettings.currentRomInfo.externalLink = 0;
        AppRun.click(screen, "Download new ROM");
        AppRun.waitFor(() -> UpdateHelper.currentActivity.downloadTask.getStatus() == AsyncTask.Status.FINISHED);
        assertTrue(new File(UpdateHelper.currentActivity.downloadTask.filePath).isFile());
        assertTrue(UpdateHelper.currentActivity.downloadTask.filePath.endsWith("/UpdateMe/rom.zip"));
        assertTrue(latestMessage().contains("MD5 ok"));
    }
}
