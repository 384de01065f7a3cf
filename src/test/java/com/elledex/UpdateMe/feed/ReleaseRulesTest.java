/*
 * Checks version comparison, parsing of a release info file, and UpdateHelper's update check built
 * on them. Version parses each string, and isNewerThan decides whether the online version beats
 * the installed one. The last test loads AppSettings.latestRomInfo from the release info and
 * compares it with AppSettings.settings.romVersion.
 */
package com.elledex.UpdateMe.feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.elledex.UpdateMe.AppRun;
import com.elledex.UpdateMe.AppSettings;
import com.elledex.UpdateMe.UpdateHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The rules under the update check: version order, release info fields, the latest-ROM call. */
@RunWith(RobolectricTestRunner.class)
public class ReleaseRulesTest {

    @Before
    public void setUp() {
        AppRun.reset();
        AppSettings.settings = new PropConfig();
    }

    private static boolean newer(final String online, final String installed) {
        // Argument order matters: the result is true only when online is strictly newer than
        // installed.
        return new Version(online).isNewerThan(new Version(installed));
    }

    @Test
    public void versionsCompareAcrossOneToFourParts() {
        assertTrue(newer("2", "1.9.9.9"));
        assertTrue(newer("1.3", "1.2.7"));
        assertTrue(newer("1.2.4", "1.2.3.9"));
        assertTrue(newer("1.2.3.4", "1.2.3"));
        // A space-separated "1 2 4" still counts as newer than 1.2.3.
        assertTrue(newer("1 2 4", "1.2.3"));
        // A trailing .0 counts as equal, and equal is not newer.
        assertFalse(newer("1.2.3", "1.2.3.0"));
        // Parts compare as numbers, so 1.10 is newer than 1.2.
        assertFalse(newer("1.2", "1.10"));
        // Two empty strings are not newer than each other.
        assertFalse(newer("", ""));
    }

    @Test
    public void releaseInfoFieldsComeFromTheirElements() {
        final ReleaseInfoParser parser = new ReleaseInfoParser();
        parser.parse("file:stubs/feed/release_info.xml");
        final ReleaseInfo info = parser.getInfo();
        assertEquals("1.3.0", info.version);
        // The [br] marker is kept as written and not turned into a line break.
        assertEquals("New kernel[br]Bug fixes", info.changelog);
        assertEquals("file:stubs/feed/files/rom.zip", info.url);
        assertEquals(0, info.externalLink);
        assertEquals(1, info.checkMd5);
        assertEquals("file:stubs/feed/files/rom.zip.md5sum", info.md5Url);
        assertEquals(1, info.rebootRecovery);
        assertEquals(1, info.wipe);
        assertEquals("https://rom.example/", info.homepageUrl);
        assertEquals("https://rom.example/donate", info.donateUrl);
    }

    @Test
    public void unreadableReleaseInfoLeavesTheDefaults() {
        final ReleaseInfoParser parser = new ReleaseInfoParser();
        parser.parse("file:stubs/feed/missing.xml");
        // A missing file leaves empty strings, not null, in the fields.
        assertEquals("", parser.getInfo().version);
        assertEquals("", parser.getInfo().homepageUrl);
    }

    @Test
    public void latestRomCallAnswersFromTheReleaseInfo() {
        UpdateHelper.loadLatestRomInfo();
        assertEquals("1.3.0", AppSettings.latestRomInfo.version);
        // The release info reports 1.3.0, which is newer than the romVersion the fresh PropConfig
        // holds. Setting romVersion to 1.3.0 makes the check false.
        assertTrue(UpdateHelper.latestRomInfoIsNewer());
        AppSettings.settings.romVersion = "1.3.0";
        assertFalse(UpdateHelper.latestRomInfoIsNewer());
    }
}
