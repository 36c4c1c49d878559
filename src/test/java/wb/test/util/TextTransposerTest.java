/*
 * Checks that TextTransposer.main writes the transpose of a tab-separated file to a second file.
 */
package wb.test.util;

import java.io.File;

import org.apache.commons.io.FileUtils;

import wb.test.BaseTestCase;
import wb.util.TextTransposer;

/**
 * Tests the text transposer program.
 */
public class TextTransposerTest extends BaseTestCase {

    public void testWritesTranspose() throws Exception {
        File in = File.createTempFile("table", ".txt");
        File out = File.createTempFile("transposed", ".txt");
        in.deleteOnExit();
        out.deleteOnExit();
        FileUtils.writeStringToFile(in, "a\tb\tc\n1\t2\t3\n", "UTF-8");
        TextTransposer.main(new String[] {in.getPath(), out.getPath()});
        // Line ends are normalized, since the output's separator may differ by platform.
        assertEquals("a\t1\nb\t2\nc\t3\n", FileUtils.readFileToString(out, "UTF-8").replace("\r\n", "\n"));

        FileUtils.writeStringToFile(in, "a\t\tc\n1\t2\n", "UTF-8");
        TextTransposer.main(new String[] {in.getPath(), out.getPath()});
        // In a ragged table, the empty b keeps its place as an empty field, and the missing third
        // value of row two ends c's line with an empty field.
        assertEquals("a\t1\n\t2\nc\t\n", FileUtils.readFileToString(out, "UTF-8").replace("\r\n", "\n"));
    }
}
