/*
 * Drives the launch counter stored under first_launch_ads_int through several launches. It checks
 * when the "Support us" dialog appears, what its negative and neutral buttons do, and that a
 * flagged update suppresses the dialog. All steps share one preference store inside one test, so
 * their order matters. Each step sets the counter it needs before calling AppRun.start().
 */
package com.elledex.UpdateMe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

/** The free version counts launches down and then offers the support video. */
@RunWith(RobolectricTestRunner.class)
public class SupportAdTest {

    @Before
    public void setUp() {
        AppRun.reset();
    }

    private static boolean adShown() {
        // Decides whether an ad was shown by searching the log lines under the MobFoxAdManager tag
        // for "adShown".
        return ShadowLog.getLogsForTag("MobFoxAdManager").toString().contains("adShown");
    }

    @Test
    public void launchesCountDownToTheSupportDialog() {
        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        // Counter 1: this launch decrements it to 0 and must not show the support dialog yet.
        prefs.edit().putInt("first_launch_ads_int", 1).commit();
        AppRun.start();
        assertEquals(0, prefs.getInt("first_launch_ads_int", -1));
        assertFalse("Support us".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle())));

        // Counter 0: this launch shows the dialog and resets the counter to
        // AppSettings.launchesBetweenAds.
        AppRun.start();
        AlertDialog support = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Support us", shadowOf(support).getTitle());
        assertEquals(AppSettings.launchesBetweenAds, prefs.getInt("first_launch_ads_int", -1));
        // The negative button only closes the dialog; nothing is logged as shown.
        AppRun.press(support, DialogInterface.BUTTON_NEGATIVE);
        assertFalse(support.isShowing());
        assertFalse(adShown());

        prefs.edit().putInt("first_launch_ads_int", 0).commit();
        AppRun.start();
        support = ShadowAlertDialog.getLatestAlertDialog();
        // The neutral button closes the dialog and leads to a logged "adShown".
        AppRun.press(support, DialogInterface.BUTTON_NEUTRAL);
        assertFalse(support.isShowing());
        assertEquals(true, adShown());

        // With an update flagged, a launch at counter 0 leaves adSdk null and opens no new dialog.
        // The latest dialog is therefore still the one pressed above.
        AppSettings.updateAvailable = true;
        prefs.edit().putInt("first_launch_ads_int", 0).commit();
        assertNull(AppRun.start().adSdk);
        assertSame(support, ShadowAlertDialog.getLatestAlertDialog());
    }
}
