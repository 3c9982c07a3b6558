package splitapk;

import java.io.File;

/** The one APK waiting for APKPickerActivity to install it. */
public class ApkStaging {
    private static File staged;

    public static void stage(File apk) {
        staged = apk;
    }

    public static File staged() {
        return staged;
    }
}
