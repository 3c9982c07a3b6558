package apklist;

import android.content.Context;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

import splitapk.ApkScanner;

/** The rows of ApkPickerDialog. */
public class ApkListBuilder {
    /** The APK files among the paths, each once, that are still there. */
    public static List<File> build(List<String> paths, Context context) {
        List<File> apks = new ArrayList<>();
        if (paths != null) {
            for (String path : new LinkedHashSet<>(paths)) {
                if (ApkScanner.isApk(path) && new File(path).isFile()) {
                    apks.add(new File(path));
                }
            }
        }
        return apks;
    }
}
