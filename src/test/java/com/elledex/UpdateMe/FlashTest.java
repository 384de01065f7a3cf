/*
 * Checks the exact shell text that AppSettings.flashZips gives the root shell for each reboot
 * type, and how paths are rewritten. Each test sets AppSettings.settings fields, calls the flash
 * helper and compares the returned su log with a literal script. setUp resets app state and
 * installs a fresh PropConfig, so fields set by one test don't reach the next.
 */
package com.elledex.UpdateMe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Environment;
import android.preference.PreferenceManager;

import com.elledex.UpdateMe.feed.PropConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The recovery commands that flashing sends to the root shell. */
@RunWith(RobolectricTestRunner.class)
public class FlashTest {
    private String sdcard;

    @Before
    public void setUp() {
        AppRun.reset();
        AppSettings.settings = new PropConfig();
        // Paths under this directory appear as /sdcard in the commands. For example, sdcard +
        // "/UpdateMe/rom.zip" becomes install /sdcard/UpdateMe/rom.zip.
        sdcard = Environment.getExternalStorageDirectory().getAbsolutePath();
    }

    private static String flash(final int rebootType, final boolean wipe, final String... files) throws InterruptedException {
        // Deleting the log first keeps an earlier flash's commands out of the returned text, which
        // the whole-string equality checks depend on.
        AppRun.SU_LOG.delete();
        AppSettings.settings.rebootType = rebootType;
        assertTrue(AppSettings.flashZips(files, RuntimeEnvironment.getApplication(), wipe));
        return AppRun.suLog();
    }

    @Test
    public void eachRebootTypeWritesItsRecoveryCommands() throws InterruptedException {
        final String zip = sdcard + "/UpdateMe/rom.zip";
        assertEquals("echo 'install /sdcard/UpdateMe/rom.zip' > /cache/recovery/openrecoveryscript\nreboot recovery\nexit\n", flash(2, false, zip));
        assertEquals("echo 'format(\"/data\");' > /cache/recovery/extendedcommand\n"
                + "echo 'format(\"/cache\");' >> /cache/recovery/extendedcommand\n"
                + "echo 'format(\"/data/dalvik-cache\");' >> /cache/recovery/extendedcommand\n"
                + "echo 'install_zip(\"/sdcard/UpdateMe/rom.zip\");' >> /cache/recovery/extendedcommand\nreboot recovery\nexit\n", flash(1, true, zip));
        // Type 3 writes the property file at the full external storage path but passes
        // /sdcard/install.prop to the activity. Without wipe the zip key is install1; with wipe,
        // three wipe flags come first and the key becomes install2.
        assertEquals("echo 'install1=/sdcard/UpdateMe/rom.zip' > " + sdcard + "/install.prop\n"
                + "am start -a EXT_RecoveryInterface -e read_from_prop /sdcard/install.prop\nexit\n", flash(3, false, zip));
        assertEquals("echo 'factory.reset=true' > " + sdcard + "/install.prop\n"
                + "echo 'wipe.cache=true' >> " + sdcard + "/install.prop\n"
                + "echo 'wipe.dalvik=true' >> " + sdcard + "/install.prop\n"
                + "echo 'install2=/sdcard/UpdateMe/rom.zip' >> " + sdcard + "/install.prop\n"
                + "am start -a EXT_RecoveryInterface -e read_from_prop /sdcard/install.prop\nexit\n", flash(3, true, zip));
    }

    @Test
    public void flipSdcardAndQuotesMapThePaths() throws InterruptedException {
        AppSettings.settings.cwmFlipSdcard = true;
        // With the flip on, both the external storage path and /mnt/emmc map to /emmc. The quote
        // in a'b is written as '\'' so the echo argument stays one shell word.
        assertEquals("echo 'install /emmc/a'\\''b.zip' > /cache/recovery/openrecoveryscript\n"
                + "echo 'install /emmc/c.zip' >> /cache/recovery/openrecoveryscript\nreboot recovery\nexit\n",
                flash(2, false, sdcard + "/a'b.zip", "/mnt/emmc/c.zip"));
        // The next flash must use /sdcard although the field set above is still true, so flashZips
        // follows the stored cwm_flip_sdcard preference.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putBoolean("cwm_flip_sdcard", false).commit();
        assertEquals("echo 'install /sdcard/c.zip' > /cache/recovery/openrecoveryscript\nreboot recovery\nexit\n", flash(2, false, sdcard + "/c.zip"));
    }
}
