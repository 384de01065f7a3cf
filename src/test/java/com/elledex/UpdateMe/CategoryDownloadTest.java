/*
 * Robolectric tests that open category screens from the real launcher on the sample data in stubs/
 * and follow a download from a row click or downloadFile to its result dialog and the root
 * commands or intents it leads to. They cover MD5 success and mismatch, a missing file, a name
 * taken from a Content-Disposition header, copying to a system directory, app install, external
 * links, the images viewer and cancelling. Background work is either paused with a
 * PausedExecutorService to inspect the running state or awaited through finished().
 */
package com.elledex.UpdateMe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.preference.PreferenceScreen;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.elledex.UpdateMe.PreferencePage.PrefsFragmentTabElement;
import com.elledex.UpdateMe.activity.ViewImage;
import com.elledex.UpdateMe.feed.FileEntry;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.android.util.concurrent.PausedExecutorService;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;

/** A category screen, its items, and the download that ends in the flash dialog. */
@RunWith(RobolectricTestRunner.class)
public class CategoryDownloadTest {

    @Before
    public void setUp() {
        AppRun.reset();
    }

    private static AlertDialog latest() {
        // ProgressDialog is an AlertDialog too, so this can return the download progress dialog
        // when no later dialog was shown.
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private static String message(final AlertDialog dialog) {
        // String.valueOf turns a missing message into "null", so a wrong dialog fails the
        // comparison instead of throwing.
        return String.valueOf(shadowOf(dialog).getMessage());
    }

    private static View bind(final PrefsFragmentTabElement screen, final String title) {
        // getView inflates and binds the row with the screen's list as parent, which runs
        // onBindView and so wires the thumbnail, progress bar and buttons without any scrolling.
        return AppRun.row(screen.getPreferenceScreen(), title).getView(null, (ListView) screen.getView().findViewById(android.R.id.list));
    }

    /** Waits for the download to end in its final dialog. */
    private static AlertDialog finished() {
        // Reads downloadTask on each poll, so it waits for the most recently started download;
        // FINISHED means onPostExecute has run, after which the latest dialog is normally the
        // result dialog.
        AppRun.waitFor(() -> UpdateHelper.currentActivity.downloadTask.getStatus() == AsyncTask.Status.FINISHED);
        return latest();
    }

    @Test
    public void categoryRowDownloadsChecksMd5AndFlashesWithWipe() {
        final PrefsFragmentTabElement mods = AppRun.open("Mods", PrefsFragmentTabElement.class);
        final PreferenceScreen screen = mods.getPreferenceScreen();
        assertEquals("[Boot animation, Mod thread]", AppRun.titles(screen));
        assertEquals("New boot animation (2.0)", screen.getPreference(0).getSummary());
        assertEquals("Opens the forum page", screen.getPreference(1).getSummary());

        final View row = bind(mods, "Boot animation");
        final View progress = row.findViewById(R.id.progressBar);
        // Binding starts the thumbnail load with the progress bar shown; the test waits for the
        // bar to go before clicking.
        AppRun.waitFor(() -> progress.getVisibility() == View.GONE);

        // Holds background work until runAll, so the notification and progress dialog can be
        // checked before any byte is fetched.
        final PausedExecutorService background = new PausedExecutorService();
        ShadowPausedAsyncTask.overrideExecutor(background);
        AppRun.click(screen, "Boot animation");
        assertEquals("Do you want to download the file?", message(latest()));
        AppRun.press(latest(), DialogInterface.BUTTON_POSITIVE);
        // A notification with id 42 must exist while the download is queued and be gone once it
        // ends.
        final NotificationManager notifications = (NotificationManager) UpdateHelper.currentActivity.getSystemService(Context.NOTIFICATION_SERVICE);
        assertNotNull(shadowOf(notifications).getNotification(42));
        assertTrue(UpdateHelper.currentActivity.progressDialog.isShowing());
        background.runAll();

        final AlertDialog done = finished();
        final String path = UpdateHelper.currentActivity.downloadTask.filePath;
        assertEquals(AppSettings.downloadDir + "/bootanimation.zip", path);
        assertTrue(new File(path).isFile());
        // reset emptied downloadedFiles, so this download sits at index 0.
        assertEquals(path, AppSettings.downloadedFiles.get(0));
        assertNull(shadowOf(notifications).getNotification(42));
        assertTrue(message(done), message(done).startsWith("File downloaded: " + path + "\r\n\r\nMD5 ok"));
        assertTrue(message(done).endsWith("Reboot to recovery?\r\n\r\nA full wipe is recommended."));
        assertEquals("Cancel", done.getButton(DialogInterface.BUTTON_NEGATIVE).getText());
        assertEquals("OK", done.getButton(DialogInterface.BUTTON_NEUTRAL).getText());

        // Ticking the wipe box before OK puts the wipe line ahead of the install line in the
        // recovery script, followed by the reboot.
        UpdateHelper.currentActivity.downloadTask.wipeCheckBox.setChecked(true);
        AppRun.press(done, DialogInterface.BUTTON_POSITIVE);
        final String log = AppRun.suLog();
        assertTrue(log, log.startsWith("echo 'wipe data' > /cache/recovery/openrecoveryscript\n"));
        assertTrue(log, log.contains("echo 'install /sdcard/UpdateMe/bootanimation.zip' >> /cache/recovery/openrecoveryscript\nreboot recovery\n"));
    }

    @Test
    public void downloadAndImagesButtonsActOnTheirOwnRow() {
        final PrefsFragmentTabElement mods = AppRun.open("Mods", PrefsFragmentTabElement.class);
        // Both rows are bound so each has its own listeners; the clicks on the second must act on
        // its item only.
        bind(mods, "Boot animation");
        final View thread = bind(mods, "Mod thread");

        // The images button sets selectedIndex from the row's key before the images listener
        // starts ViewImage.
        thread.findViewById(R.id.buttonImages).performClick();
        final Intent images = shadowOf(UpdateHelper.currentActivity).getNextStartedActivity();
        assertEquals(ViewImage.class.getName(), images.getComponent().getClassName());
        final ViewImage viewer = Robolectric.buildActivity(ViewImage.class, images).setup().get();
        assertEquals(1, ((LinearLayout) viewer.findViewById(R.id.images)).getChildCount());
        assertEquals("[file:stubs/feed/files/shot2.png]", UpdateHelper.imageUrls.toString());

        // Confirming this item starts an activity for its page address rather than a download.
        thread.findViewById(R.id.buttonDownload).performClick();
        AppRun.press(latest(), DialogInterface.BUTTON_POSITIVE);
        assertEquals("https://forum.example/mods", shadowOf(UpdateHelper.currentActivity).getNextStartedActivity().getDataString());
    }

    @Test
    public void pluginIsCopiedAsRootAndAppOpensTheInstaller() {
        final PrefsFragmentTabElement plugins = AppRun.open("Plugins", PrefsFragmentTabElement.class);
        // Points the first Plugins item at a system directory so the download ends in the root
        // copy path.
        AppSettings.romGroups.tabs.get(2).items.get(0).dest = "/system/lib";
        AppRun.click(plugins.getPreferenceScreen(), "Camera plugin");
        AppRun.press(latest(), DialogInterface.BUTTON_POSITIVE);
        finished();
        final String downloaded = AppSettings.downloadDir + "/camera.so";
        // Expected order: remount /system read-write, copy, chmod, delete the download, remount
        // read-only.
        assertTrue(AppRun.suLog(), AppRun.suLog().startsWith("busybox mount -o remount,rw '/system'\nbusybox cp '" + downloaded + "' '/system/lib'\n"
                + "busybox chmod '0755' '/system/lib/camera.so'\nbusybox rm '" + downloaded + "'\nbusybox mount -o remount,ro '/system'\n"));
        assertEquals("/system/lib/camera.so", UpdateHelper.currentActivity.downloadTask.filePath);

        final FileEntry app = AppSettings.romGroups.tabs.get(4).items.get(0);
        // downloadFile skips the confirmation dialog that a row click shows.
        UpdateHelper.currentActivity.downloadFile(app);
        final AlertDialog done = finished();
        // This item has no MD5 check, so the message has no MD5 line.
        assertFalse(message(done).contains("MD5"));
        AppRun.press(done, DialogInterface.BUTTON_POSITIVE);
        final Intent install = shadowOf(UpdateHelper.currentActivity).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals(Intent.ACTION_VIEW, install.getAction());
    }

    @Test
    public void fileNameComesFromAnUnquotedContentDisposition() throws IOException {
        final byte[] body = Files.readAllBytes(Paths.get("stubs/feed/files/kernel.zip"));
        // Port 0 lets the OS pick a free loopback port, read back below for the URL.
        final HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/get", exchange -> {
            // The path /get carries no file name, so kernel.zip can only come from this unquoted
            // header.
            exchange.getResponseHeaders().add("Content-Disposition", "attachment; filename=kernel.zip");
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        try {
            AppRun.start();
            final FileEntry kernel = new FileEntry();
            kernel.url = "http://127.0.0.1:" + server.getAddress().getPort() + "/get";
            UpdateHelper.currentActivity.downloadFile(kernel);
            assertTrue(message(finished()).startsWith("File downloaded: " + AppSettings.downloadDir + "/kernel.zip"));
            assertEquals(body.length, new File(AppSettings.downloadDir, "kernel.zip").length());
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void md5MismatchMissingFileAndCancelledDownload() {
        AppRun.start();
        final FileEntry kernel = AppSettings.romGroups.tabs.get(1).items.get(0);
        UpdateHelper.currentActivity.downloadFile(kernel);
        assertTrue(message(finished()).contains("MD5 ok"));
        // An expected value that differs from the file's digest must give the corrupt-file
        // message.
        kernel.md5 = "00000000000000000000000000000000";
        UpdateHelper.currentActivity.downloadFile(kernel);
        assertTrue(message(finished()).contains("MD5 error: the file is corrupt"));

        final FileEntry missing = new FileEntry();
        missing.url = "file:stubs/feed/files/missing.zip";
        UpdateHelper.currentActivity.downloadFile(missing);
        // A missing source ends in exactly this message, with no MD5 or reboot text.
        assertEquals("The file could not be downloaded completely.", message(finished()));

        final PausedExecutorService background = new PausedExecutorService();
        ShadowPausedAsyncTask.overrideExecutor(background);
        UpdateHelper.currentActivity.downloadFile(AppSettings.romGroups.tabs.get(3).items.get(0));
        // Cancel is pressed before the paused task does any work; the button's listener sets
        // cancelled and the dialog closes.
        AppRun.press(UpdateHelper.currentActivity.progressDialog, DialogInterface.BUTTON_NEGATIVE);
        background.runAll();
        AppRun.idle();
        assertTrue(UpdateHelper.currentActivity.downloadTask.cancelled);
        assertFalse(new File(AppSettings.downloadDir + "/theme.zip").exists());
        // No result dialog follows a cancel: the newest dialog is still the hidden progress
        // dialog.
        assertSame(UpdateHelper.currentActivity.progressDialog, latest());
        assertFalse(latest().isShowing());
    }
}
