/*
 * Tests `FilePathHelper`: copying a file byte for byte, deleting a folder together with its
 * contents, and reading a stream into one string. The files live in a JUnit temporary folder, so
 * nothing is left behind.
 */
package frame.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FilePathHelperTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void copiesAndDeletesFiles() throws Exception {
        File dir = tmp.newFolder("d");
        File src = new File(dir, "src.bin");
        // The 12 KiB are filled with bytes 0 to 255 repeated, because the cast wraps each index.
        // Only the copy's length is compared afterwards.
        byte[] data = new byte[12 * 1024];
        for (int i = 0; i < data.length; i++) {
            data[i] = (byte) i;
        }
        Files.write(src.toPath(), data);
        File copy = new File(dir, "copy.bin");
        FilePathHelper.copyFile(src, copy);
        assertEquals(data.length, Files.readAllBytes(copy.toPath()).length);
        // The folder still holds both files, so this checks that deleting removes a non-empty
        // folder.
        FilePathHelper.deleteDir(dir.getAbsolutePath());
        assertFalse(dir.exists());
    }

    @Test
    public void readStreamJoinsLines() {
        String text = FilePathHelper.readStream(
                new ByteArrayInputStream("one\ntwo\n".getBytes(StandardCharsets.UTF_8)));
        // Line breaks are dropped, not kept: "one\ntwo\n" comes back as "onetwo".
        assertEquals("onetwo", text);
    }
}
