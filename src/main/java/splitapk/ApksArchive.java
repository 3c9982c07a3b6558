package splitapk;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/** An .apks file: a zip of a base APK and its split APKs, in its root or in folders. */
public class ApksArchive implements Closeable {
    private final ZipFile zip;

    /** Throws IOException when the file is no zip. */
    public ApksArchive(String path) throws IOException {
        zip = new ZipFile(path);
    }

    /** Writes the archive's .apk entries under dir, each at its path in the archive; an entry that would land outside dir throws. */
    public void extractTo(String dir) throws IOException {
        File root = new File(dir).getCanonicalFile();
        Enumeration<? extends ZipEntry> entries = zip.entries();
        while (entries.hasMoreElements()) {
            ZipEntry entry = entries.nextElement();
            if (entry.isDirectory() || !entry.getName().endsWith(".apk")) {
                continue;
            }
            File target = new File(root, entry.getName()).getCanonicalFile();
            if (!target.getPath().startsWith(root.getPath() + File.separator)) {
                throw new IOException("entry outside the folder: " + entry.getName());
            }
            target.getParentFile().mkdirs();
            try (InputStream in = zip.getInputStream(entry); OutputStream out = new FileOutputStream(target)) {
                byte[] buffer = new byte[64 * 1024];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
            }
        }
    }

    @Override
    public void close() throws IOException {
        zip.close();
    }
}
