// Stands in for sCommon's permission helpers (in.sunilpaulmathew.sCommon.PermissionUtils.sPermissionUtils).
package in.sunilpaulmathew.sCommon.PermissionUtils;

import android.content.Context;

import java.util.Locale;

public class sPermissionUtils {
    /** A readable description of a permission or app-op name: "READ_CLIPBOARD" gives "Read clipboard". */
    public static String getDescription(String name, Context context) {
        String words = name.replace('_', ' ').trim().toLowerCase(Locale.ROOT);
        return words.isEmpty() ? words : Character.toUpperCase(words.charAt(0)) + words.substring(1);
    }
}
