package shell.appops;

import java.util.ArrayList;
import java.util.List;

/** TEMP (i14 owns it). The chosen APK paths and packages, shared by the install screens and the app-ops reader. */
public abstract class AppOpsArgs {

    private static final List<String> sSelected = new ArrayList<>();
    private static final List<String> sPackages = new ArrayList<>();
    private static List<String> sApkList;
    private static List<?> sItems;

    /** Null until a path is added. */
    public static List<String> apkList() {
        return sApkList;
    }

    public static void addPath(String path) {
        if (sApkList == null) sApkList = new ArrayList<>();
        sApkList.add(path);
    }

    public static List<String> selected() {
        return sSelected;
    }

    public static void addPackage(String packageName) {
        sPackages.add(packageName);
    }

    /** The package `cmd appops get` reads: the last one added, or "" if none. */
    public static String getArgument() {
        return sPackages.isEmpty() ? "" : sPackages.get(sPackages.size() - 1);
    }

    public static List<?> getItems() {
        return sItems;
    }

    public static void setItems(List<?> items) {
        sItems = items;
    }
}
