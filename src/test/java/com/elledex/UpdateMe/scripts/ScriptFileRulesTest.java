/*
 * Writes script XML into temp files and checks what two parsers read from them. ScriptFileParser
 * loads from a plain path, while ScriptUrlParser loads from a file: URL. The cases cover empty or
 * absent details, an unknown element, a truncated document and a path that does not exist.
 */
package com.elledex.UpdateMe.scripts;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.List;

/** The rules of the user script file: missing details keep their defaults, a broken file lists nothing. */
@RunWith(RobolectricTestRunner.class)
public class ScriptFileRulesTest {

    private static File write(final String xml) throws IOException {
        final File file = File.createTempFile("my_script", ".xml");
        final FileWriter writer = new FileWriter(file);
        writer.write(xml);
        writer.close();
        return file;
    }

    private static List<ScriptEntry> load(final String xml) throws IOException {
        final File file = write(xml);
        final ScriptFileParser parser = new ScriptFileParser();
        // loadFromFile is given a plain filesystem path, unlike the URI passed to ScriptUrlParser
        // below.
        parser.loadFromFile(file.getPath());
        return parser.getScripts();
    }

    @Test
    public void missingAndEmptyDetailsKeepTheirDefaults() throws IOException {
        // Traced: the first script keeps name a, an empty description, isRoot true from "TRUE",
        // and an empty scriptCode. The <other/> element adds no entry. The empty <script/> still
        // counts, with an empty name and isRoot false.
        final List<ScriptEntry> scripts = load("<scripts><script><name>a</name><description/><isRoot>TRUE</isRoot></script><other/><script/></scripts>");
        assertEquals(2, scripts.size());
        assertEquals("a||true|", scripts.get(0).name + "|" + scripts.get(0).description + "|" + scripts.get(0).isRoot + "|" + scripts.get(0).scriptCode);
        assertEquals("|false", scripts.get(1).name + "|" + scripts.get(1).isRoot);
    }

    @Test
    public void downloadedListSkipsEmptyDetailsToo() throws IOException {
        final ScriptUrlParser parser = new ScriptUrlParser();
        // The file is passed as a file: URI because this parser takes a URL.
        parser.loadFromUrl(write("<scripts><script><name>a</name><description/><scriptCode>ls</scriptCode></script></scripts>").toURI().toString());
        final ScriptEntry script = (ScriptEntry) parser.getScripts().get(0);
        assertEquals("a||ls", script.name + "|" + script.description + "|" + script.scriptCode);
    }

    @Test
    public void brokenOrMissingFileListsNothing() throws IOException {
        // The file is cut off mid-tag, so the result is an empty list, not a list holding script
        // a.
        assertEquals(0, load("<scripts><script><name>a</name></scr").size());
        final ScriptFileParser parser = new ScriptFileParser();
        // A path that does not exist also gives an empty list instead of an exception escaping the
        // test.
        parser.loadFromFile("/nonexistent/my_script.xml");
        assertEquals(0, parser.getScripts().size());
    }
}
