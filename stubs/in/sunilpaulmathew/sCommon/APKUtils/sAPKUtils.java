// Stand-in for sAPKUtils of the sCommon library (in.sunilpaulmathew.sCommon), which is not served.
package in.sunilpaulmathew.sCommon.APKUtils;

import android.content.Context;
import android.content.pm.PackageInfo;

/** Reads an APK file that is not installed. */
public class sAPKUtils {
    /** The package name the APK declares, or null when it can't be read. */
    public static String getPackageName(String apkPath, Context context) {
        PackageInfo info = context.getPackageManager().getPackageArchiveInfo(apkPath, 0);
        return info == null ? null : info.packageName;
    }
}
