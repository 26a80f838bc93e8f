/*
 * Tests ReadFileUtil by writing .strings fixtures into a JUnit temporary folder, then calling
 * readFileByLines directly or running main and capturing its printed plist XML. The file and utf8
 * helpers control the exact bytes on disk, so tests can use non-UTF-8 encodings. The run helper
 * returns whatever main prints, with line endings normalized.
 */
package com.evsano;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ReadFileUtilTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Creates parent directories first so nested names such as "en.lproj/Localizable.strings" can
     * be written. Raw bytes are written unchanged, so the caller chooses the encoding.
     */
    private File file(String name, byte[] content) throws Exception {
        File f = new File(tmp.getRoot(), name);
        f.getParentFile().mkdirs();
        Files.write(f.toPath(), content);
        return f;
    }

    private File utf8(String name, String text) throws Exception {
        return file(name, text.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Swaps System.out for a UTF-8 stream and restores it in finally, even if main throws. CRLF is
     * turned into LF so the "\n" expectations hold on any platform.
     */
    private String run(String... args) throws Exception {
        PrintStream old = System.out;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        System.setOut(new PrintStream(out, true, "UTF-8"));
        try {
            ReadFileUtil.main(args);
        } finally {
            System.setOut(old);
        }
        return out.toString("UTF-8").replace("\r\n", "\n");
    }

    @Test
    public void folderPrintsOnlyStringsFilesNestedOrNot() throws Exception {
        utf8("en.lproj/Localizable.strings", "/* Greetings */\n\"hello\" = \"Hello\";\n");
        utf8("notes.txt", "/* x */\n\"other\" = \"Other\";\n");
        String out = run(tmp.getRoot().getPath());
        // Splitting with limit -1 keeps trailing empty parts, so n occurrences give n+1 pieces;
        // exactly one plist means notes.txt was skipped and the nested file was found.
        assertEquals(1, out.split("<plist", -1).length - 1);
        assertTrue(out.contains("<key>hello</key>\n    <string>Hello</string>"));
        assertFalse(out.contains("other"));
    }

    @Test
    public void singleFilePath() throws Exception {
        File f = utf8("a.strings", "\"bye\" = \"Tschüss\";\n");
        String out = run(f.getPath());
        assertTrue(out.startsWith("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<plist version=\"1.0\">"));
        assertTrue(out.contains("<key>bye</key>\n    <string>Tschüss</string>"));
    }

    @Test
    public void nonUtf8GoesThroughTemporaryFile() throws Exception {
        // UTF-16 encoding writes a byte order mark and two-byte units, so these bytes are not
        // valid UTF-8 text.
        File f = file("u.strings", "\"k\" = \"Grüße\";\n\"z\" = \"v\";\n".getBytes(StandardCharsets.UTF_16));
        Map<String, String> expected = new HashMap<String, String>();
        expected.put("k", "Grüße");
        expected.put("z", "v");
        assertEquals(expected, ReadFileUtil.readFileByLines(f.getPath()));
        // The relative path resolves against the working directory, not the temporary folder.
        assertFalse(new File("text.txt").exists());
        assertTrue(run(f.getPath()).contains("<string>Grüße</string>"));
        File latin1 = file("l.strings", "\"bye\" = \"Café\";\n".getBytes(StandardCharsets.ISO_8859_1));
        assertTrue(run(latin1.getPath()).contains("<key>bye</key>\n    <string>Café</string>"));
    }

    @Test
    public void noArgumentPrintsUsage() throws Exception {
        String out = run();
        assertTrue(out.contains("Please enter a command line parameter"));
        assertTrue(out.contains("Like this : java -jar transform.jar (parameter)"));
    }

    @Test
    public void lineRules() throws Exception {
        // Expects lines inside the block comment to be ignored even when they contain '=', along
        // with blank lines and lines without '='. Values must keep ';' and '=', and a pair after
        // the comment must still be read.
        File f = utf8("r.strings", "/* é\n * comment = \"no\";\n\n\"a\" = \"b;c\";\n\"q\"=\"x=y\";\n// no equals sign\n\"late\" = \"kept\";\n");
        Map<String, String> expected = new HashMap<String, String>();
        expected.put("a", "b;c");
        expected.put("q", "x=y");
        expected.put("late", "kept");
        assertEquals(expected, ReadFileUtil.readFileByLines(f.getPath()));
    }

    @Test
    public void missingFileGivesEmptyDict() throws Exception {
        String path = new File(tmp.getRoot(), "missing.strings").getPath();
        assertTrue(ReadFileUtil.readFileByLines(path).isEmpty());
        // A missing file must give an empty map and an empty dict element, not an exception.
        assertTrue(run(path).contains("<plist version=\"1.0\">\n  <dict />\n</plist>"));
    }
}
