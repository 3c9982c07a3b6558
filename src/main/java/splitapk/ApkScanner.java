package splitapk;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

import shell.appops.AppOpsArgs;

/** Finds the APKs gathered for installing. */
public class ApkScanner {
    /** The files of the paths gathered in AppOpsArgs, each once, that are still there. */
    public static List<File> findApks() {
        List<File> apks = new ArrayList<>();
        if (AppOpsArgs.apkList() != null) {
            for (String path : new LinkedHashSet<>(AppOpsArgs.apkList())) {
                if (new File(path).isFile()) {
                    apks.add(new File(path));
                }
            }
        }
        return apks;
    }

    public static boolean isApk(String path) {
        return path.endsWith(".apk");
    }
}
