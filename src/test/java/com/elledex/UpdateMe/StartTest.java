/*
 * Runs the launcher under Robolectric and compares the titles of the preference headers it lists.
 * The first test expects the full list for the sample settings. The second sets the disable_apps
 * preference before launch and expects the same list without "Installed apps".
 */
package com.elledex.UpdateMe;

import static org.junit.Assert.assertEquals;

import android.preference.PreferenceActivity.Header;
import android.preference.PreferenceManager;
import android.widget.ListAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The launcher loads the sample device and lists its headers (also the README's start). */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Before
    public void setUp() {
        // Runs before every test, so each launch starts from AppRun's reset state and not from
        // what an earlier test left behind.
        AppRun.reset();
    }

    private static List<String> headers(final UpdateMeActivity activity) {
        final ListAdapter adapter = activity.getListAdapter();
        final List<String> titles = new ArrayList<String>();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Each adapter item is cast to a Header and its title is kept in adapter order. The
            // tests compare the whole list as one joined string, so order matters as much as
            // content.
            titles.add(((Header) adapter.getItem(i)).title.toString());
        }
        return titles;
    }

    @Test
    public void startListsTheSampleDeviceHeaders() {
        final List<String> titles = headers(AppRun.start());
        System.out.println("First screen of " + AppSettings.settings.romName + ": " + titles);
        assertEquals("[ROM info, Mods, Kernels, Plugins, Themes, Apps, Installed apps, Scripts, Settings]", titles.toString());
    }

    @Test
    public void disableAppsHidesInstalledApps() {
        PreferenceManager.getDefaultSharedPreferences(org.robolectric.RuntimeEnvironment.getApplication())
                .edit().putBoolean("disable_apps", true).commit();
        assertEquals("[ROM info, Mods, Kernels, Plugins, Themes, Apps, Scripts, Settings]", headers(AppRun.start()).toString());
    }
}
