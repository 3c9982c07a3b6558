package app.sdk;

import android.content.Context;
import android.content.Intent;

/**
 * The app's SDK switches: privacy mode (the SDK sends nothing while it is on) and debug mode, and
 * the broadcast that asks the app's parts to reset.
 */
public class AppSdk {
    public static final String ACTION_RESET = "app.sdk.action.RESET";

    private static boolean privacyMode = false;
    private static boolean debugMode = false;

    public static boolean isPrivacyMode() {
        return privacyMode;
    }

    public static void setPrivacyMode(boolean on) {
        privacyMode = on;
    }

    public static boolean isDebugMode() {
        return debugMode;
    }

    public static void setDebugMode(boolean on) {
        debugMode = on;
    }

    /** Sends ACTION_RESET to the app's own receivers. */
    public static void sendResetBroadcast(Context context) {
        context.sendBroadcast(new Intent(ACTION_RESET).setPackage(context.getPackageName()));
    }
}
