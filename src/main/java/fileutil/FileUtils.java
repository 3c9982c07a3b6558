package fileutil;

import java.io.File;

/** Small file helpers. */
public class FileUtils {
    public static boolean exists(File file) {
        return file != null && file.exists();
    }

    /** Deletes the file, or the folder with all it holds. */
    public static boolean delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        return file.delete();
    }
}
