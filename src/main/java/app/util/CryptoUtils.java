/*
 * Computes a file's MD5 digest by streaming its bytes through MessageDigest and formatting the
 * result as hex.
 */
package app.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;

public final class CryptoUtils {
    private CryptoUtils() {}

    /** The file's MD5 as lower-case hex, or null when it can't be read. */
    public static String fileMd5(File file) {
        try (InputStream in = new FileInputStream(file)) {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            // Reads 8 KB at a time so large files are never held whole; only the bytes actually
            // read reach the digest.
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                digest.update(buffer, 0, read);
            }
            StringBuilder hex = new StringBuilder();
            for (byte b : digest.digest()) {
                // %02x pads each byte to two digits, e.g. 0x0a gives "0a", so the result is always
                // 32 characters.
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            // Any failure, such as a missing file, ends in null.
            return null;
        }
    }
}
