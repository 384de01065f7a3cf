/*
 * Parses ROM feeds and a device list, then checks how elements turn into categories and items.
 * UpdateListParser.parse takes the feed URL plus four names, which the expected output shows as
 * the names of the kernel, plugin, theme and app categories. Fixture feeds are read from file:
 * URLs, and inline feeds are first written to temp files. Each category is summarised as
 * name:iconNum:itemCount, so one string compares the whole structure.
 */
package com.elledex.UpdateMe.feed;

import static org.junit.Assert.assertEquals;

import com.elledex.UpdateMe.AppRun;
import com.elledex.UpdateMe.AppSettings;
import com.elledex.UpdateMe.model.feed.DeviceList;
import com.elledex.UpdateMe.model.feed.FeedParser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

/** The rules of the ROM feed and the device list: one category per tab kind, item fields, Filter, empty elements. */
@RunWith(RobolectricTestRunner.class)
public class FeedRulesTest {

    @Before
    public void setUp() {
        AppRun.reset();
        // Gives each test its own PropConfig instead of the one an earlier test left in the static
        // field.
        AppSettings.settings = new PropConfig();
    }

    private static TabList parse(final String url) {
        final UpdateListParser parser = new UpdateListParser();
        // Short one-letter names make it visible in the assertions which category each tab kind
        // produced.
        parser.parse(url, "K", "P", "T", "A");
        return parser.getResult();
    }

    @Test
    public void eachTabKindBecomesACategoryWithItsItemFields() {
        final TabList feed = parse("file:stubs/feed/rom_feed.xml");
        final StringBuilder categories = new StringBuilder();
        for (final Category category : feed.tabs) {
            categories.append(category.name).append(':').append(category.iconNum).append(':').append(category.items.size()).append(' ');
        }
        // Expected order: the generic tab Mods first (icon 5, two items), then kernels, plugins,
        // themes and apps. Those four have icons 3, 2, 4 and 1 and one item each.
        assertEquals("Mods:5:2 K:3:1 P:2:1 T:4:1 A:1:1 ", categories.toString());

        final FileEntry mod = feed.tabs.get(0).items.get(0);
        // All item fields are joined with "|" so one comparison checks every field. The flags
        // checkMd5, rebootRecovery and wipe each read as 1.
        assertEquals("Boot animation|New boot animation|file:stubs/feed/files/bootanimation.zip|2.0|1|1|1|file:stubs/feed/files/thumb.png",
                mod.name + "|" + mod.description + "|" + mod.url + "|" + mod.version + "|" + mod.checkMd5 + "|" + mod.rebootRecovery + "|" + mod.wipe + "|" + mod.thumbnailUrl);
        assertEquals("[file:stubs/feed/files/shot1.png, file:stubs/feed/files/shot2.png]", mod.imageUrls.toString());
        assertEquals(1, feed.tabs.get(0).items.get(1).externalLink);
        assertEquals("f803e86d7355560c7d861a1d68f3718c", feed.tabs.get(1).items.get(0).md5);
        assertEquals("/system/lib/ 0755", feed.tabs.get(2).items.get(0).dest + " " + feed.tabs.get(2).items.get(0).destChmod);
        assertEquals("file:stubs/feed/files/theme.zip.md5 1", feed.tabs.get(3).items.get(0).md5Url + " " + feed.tabs.get(3).items.get(0).checkMd5);
        assertEquals(1, feed.tabs.get(4).items.get(0).launchApp);
    }

    private static String file(final String xml) throws IOException {
        final File file = File.createTempFile("feed", ".xml");
        final FileWriter writer = new FileWriter(file);
        writer.write(xml);
        writer.close();
        // Returned as a file: URI because the parsers here are given URLs, not paths.
        return file.toURI().toString();
    }

    @Test
    public void emptyElementsAndABadIconNumAreSkipped() throws IOException {
        // The feed holds a generic tab with an empty Name, a non-numeric IconNum and an empty
        // Element. It also holds a kernel whose Filter is othertab, and an empty Plugin.
        final TabList feed = parse(file("<UpdateMe><Tab><Name/><IconNum>six</IconNum><Element/><Element><Name>e</Name></Element></Tab>"
                + "<Kernels><Kernel><Name>k</Name><Desc/><Filter>x</Filter></Kernel>"
                + "<Kernel><Name>other</Name><Filter>othertab</Filter></Kernel></Kernels>"
                + "<Plugins><Plugin/></Plugins><Themes><Theme><Name>t</Name></Theme></Themes></UpdateMe>"));
        final StringBuilder categories = new StringBuilder();
        for (final Category category : feed.tabs) {
            categories.append(category.name).append(':').append(category.iconNum).append(':').append(category.items.size()).append(' ');
        }
        // Traced: the tab keeps name "" with icon 0 and only element e. The kernel named other,
        // filtered to othertab, is dropped. The empty Plugin leaves P with no items, T keeps t,
        // and no A category appears because the feed lists no apps.
        assertEquals(":0:1 K:3:1 P:2:0 T:4:1 ", categories.toString());
        assertEquals("e", feed.tabs.get(0).items.get(0).name);
        assertEquals("k", feed.tabs.get(1).items.get(0).name);
        // The empty Desc is read as an empty string, not null.
        assertEquals("", feed.tabs.get(1).items.get(0).description);

        final FeedParser devices = new FeedParser();
        // The device has an empty DeviceName and its ROM an empty RomUrl; the device and its ROM
        // name are still kept.
        devices.fetchFeed(file("<Devices><Device><DeviceName/><Rom><RomName>r</RomName><RomUrl/></Rom></Device></Devices>"));
        final DeviceList list = devices.getFeed();
        assertEquals(1, list.devices.size());
        assertEquals("r", list.devices.get(0).roms.get(0).romName);
    }
}
