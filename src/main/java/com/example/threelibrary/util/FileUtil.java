package com.example.threelibrary.util;

import java.io.File;

/** File helpers. */
public class FileUtil {
    /** Deletes the folder with everything in it. */
    public static void deleteDir(File dir) {
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteDir(child);
            }
        }
        dir.delete();
    }
}
