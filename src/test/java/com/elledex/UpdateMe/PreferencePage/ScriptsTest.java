/*
 * Covers the scripts screen: the advert and donate rows, downloading the script list, and running
 * a script as root. It also covers creating a script in the editor, saving it to
 * AppSettings.scriptPath and reading it back. setUp points scriptListUrl at a local stub file, so
 * the download reads no network. The su log shows what each click sent to the root shell.
 */
package com.elledex.UpdateMe.PreferencePage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.preference.PreferenceGroup;
import android.preference.PreferenceScreen;
import android.widget.EditText;

import com.elledex.UpdateMe.AppRun;
import com.elledex.UpdateMe.AppSettings;
import com.elledex.UpdateMe.R;
import com.elledex.UpdateMe.UpdateHelper;
import com.elledex.UpdateMe.activity.ActivityEditScript;
import com.elledex.UpdateMe.scripts.ScriptBundle;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

/** The scripts screen downloads, lists and runs scripts, and keeps the user's own. */
@RunWith(RobolectricTestRunner.class)
public class ScriptsTest {

    @Before
    public void setUp() {
        AppRun.reset();
        AppSettings.scriptListUrl = "file:stubs/feed/script_list.xml";
    }

    @Test
    public void downloadedScriptsAreListedAndRunAsRoot() {
        final PreferenceScreen screen = AppRun.open("Scripts", PrefsFragmentScript.class).getPreferenceScreen();
        assertEquals("[Advertisement, Buy the donate version, Download, Scripts, Create your script, My scripts]", AppRun.titles(screen));
        AppRun.click(screen, "Buy the donate version");
        // The donate row opens the market page for UpdateHelper.appPackageName.
        assertEquals("market://details?id=" + UpdateHelper.appPackageName, shadowOf(UpdateHelper.currentActivity).getNextStartedActivity().getDataString());

        AppRun.click(screen, "Download");
        final PreferenceGroup scripts = (PreferenceGroup) screen.findPreference("scripts");
        // The two downloaded scripts fill the scripts group only once the download finishes, so
        // the test polls for the count.
        AppRun.waitFor(() -> scripts.getPreferenceCount() == 2);
        assertEquals("[Clear dalvik cache, Show uptime]", AppRun.titles(scripts));
        assertEquals("Deletes the dalvik cache", scripts.getPreference(0).getSummary());
        AppRun.click(scripts, "Clear dalvik cache");
        // The stored code is followed by exit in the root shell.
        assertEquals("rm -r /data/dalvik-cache\nreboot\nexit\n", AppRun.suLog());
    }

    @Test
    public void createdScriptIsSavedListedRunAndReadBack() throws IOException {
        final PrefsFragmentScript fragment = AppRun.open("Scripts", PrefsFragmentScript.class);
        AppRun.click(fragment.getPreferenceScreen(), "Create your script");
        // Peeking leaves the intent in place; receiveResult below needs that same intent to route
        // the result back to the scripts screen.
        final Intent edit = shadowOf(UpdateHelper.currentActivity).peekNextStartedActivityForResult().intent;
        final ActivityEditScript editor = Robolectric.buildActivity(ActivityEditScript.class, edit).setup().get();
        ((EditText) editor.findViewById(R.id.name)).setText("Say hi");
        ((EditText) editor.findViewById(R.id.description)).setText("Greets");
        ((EditText) editor.findViewById(R.id.scriptCode)).setText("su\necho hi");
        editor.findViewById(R.id.buttonSave).performClick();
        assertTrue(editor.isFinishing());
        // RESULT_OK is sent back as the editor's result. The checks that follow expect the new
        // script to be saved to the file and listed under my_scripts.
        shadowOf(UpdateHelper.currentActivity).receiveResult(edit, Activity.RESULT_OK, null);

        final String saved = new String(Files.readAllBytes(Paths.get(AppSettings.scriptPath)), StandardCharsets.UTF_8);
        // Name, description and code are each written in a CDATA section, one element per line.
        assertTrue(saved, saved.contains("<name><![CDATA[Say hi]]></name>\n<description><![CDATA[Greets]]></description>\n<scriptCode><![CDATA[su\necho hi]]></scriptCode>"));
        final PreferenceGroup mine = (PreferenceGroup) fragment.getPreferenceScreen().findPreference("my_scripts");
        assertEquals("[Say hi]", AppRun.titles(mine));
        AppRun.click(mine, "Say hi");
        // A first line of su is not sent; only the lines after it run, followed by exit.
        assertEquals("echo hi\nexit\n", AppRun.suLog());

        // Replacing the bundle with an empty one and reopening shows that the list is read back
        // from the saved file.
        AppSettings.scriptBundle = new ScriptBundle();
        final PreferenceScreen again = AppRun.open("Scripts", PrefsFragmentScript.class).getPreferenceScreen();
        assertEquals("[Say hi]", AppRun.titles((PreferenceGroup) again.findPreference("my_scripts")));
    }

    @Test
    public void scriptWhoseFirstLineIsNoProgramRunsNothing() throws IOException {
        Files.createDirectories(Paths.get(AppSettings.scriptPath).getParent());
        // The file is written by hand without CDATA, and its code starts with cd /sdcard rather
        // than su.
        Files.write(Paths.get(AppSettings.scriptPath), "<scripts><script><name>Home</name><scriptCode>cd /sdcard\nls</scriptCode></script></scripts>".getBytes(StandardCharsets.UTF_8));
        final PreferenceScreen screen = AppRun.open("Scripts", PrefsFragmentScript.class).getPreferenceScreen();
        AppRun.click((PreferenceGroup) screen.findPreference("my_scripts"), "Home");
        // With that first line nothing reaches the root shell, unlike the su script in the
        // previous test.
        assertEquals("", AppRun.suLog());
    }
}
