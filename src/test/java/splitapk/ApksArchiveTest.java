/*
 * Tests ApksArchive on small zip files built in a temporary folder. After extraction, the two .apk
 * entries sit at their own relative paths and toc.pb is not written. An entry whose path climbs
 * out of the target folder makes the call throw IOException without writing the file. Bytes that
 * are not a zip make the constructor throw IOException.
 */
package splitapk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class ApksArchiveTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Each entry holds its own path's bytes as content, so a test can check an extracted file by
     * reading its name back. The stream is closed before returning so the zip is complete on disk.
     */
    private File apks(String... entries) throws IOException {
        File file = folder.newFile();
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(file))) {
            for (String entry : entries) {
                zip.putNextEntry(new ZipEntry(entry));
                zip.write(entry.getBytes());
            }
        }
        return file;
    }

    @Test
    public void extractsTheApksAtTheirPathsAndNothingElse() throws Exception {
        File out = folder.newFolder("out");
        try (ApksArchive archive = new ApksArchive(apks("base.apk", "splits/config.xxhdpi.apk", "toc.pb").getPath())) {
            archive.extractTo(out.getPath());
        }
        assertEquals("base.apk", new String(Files.readAllBytes(new File(out, "base.apk").toPath())));
        // This entry is nested, so extraction must also create the splits folder under out.
        assertTrue(new File(out, "splits/config.xxhdpi.apk").isFile());
        assertFalse(new File(out, "toc.pb").exists());
    }

    @Test
    public void anEntryThatWouldLandOutsideTheFolderIsRefused() throws Exception {
        File out = folder.newFolder("out");
        try (ApksArchive archive = new ApksArchive(apks("../evil.apk").getPath())) {
            archive.extractTo(out.getPath());
            // This is reached only if extractTo returned without throwing.
            fail();
        } catch (IOException expected) {
            // "../evil.apk" resolved against out lands at the folder's root, so this checks that
            // nothing was written outside out.
            assertFalse(new File(folder.getRoot(), "evil.apk").exists());
        }
    }

    @Test(expected = IOException.class)
    public void aFileThatIsNoZipThrows() throws Exception {
        File file = folder.newFile();
        Files.write(file.toPath(), new byte[]{1, 2, 3});
        // The constructor must throw on these three bytes; close() runs only if it returned.
        new ApksArchive(file.getPath()).close();
    }
}
