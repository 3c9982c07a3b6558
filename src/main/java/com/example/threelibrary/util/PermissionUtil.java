/*
 * Picks the runtime permissions to ask for, checks them against the application context and
 * requests them from an activity; below Android 13 the list is empty, so the check passes and the
 * request asks for nothing.
 */
package com.example.threelibrary.util;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.example.threelibrary.BaseApplication;

/** The permissions the app asks for at start: notifications from Android 13 on. */
public class PermissionUtil {
    private static String[] permissions() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ? new String[]{Manifest.permission.POST_NOTIFICATIONS} : new String[0];
    }

    public static boolean hasPermissions() {
        for (String permission : permissions()) {
            if (ContextCompat.checkSelfPermission(BaseApplication.instance, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public static void requestPermissions(Activity activity) {
        // The answer reaches the activity's onRequestPermissionsResult under request code 1001.
        ActivityCompat.requestPermissions(activity, permissions(), 1001);
    }
}
