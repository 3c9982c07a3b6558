package app.config;

import android.app.Activity;
import android.view.View;

/** TEMP (i5 owns app.config): colours the status bar and gives the view that stands behind it. */
public class StatusBarTinter {
    public static View applyStatusBarColor(Activity activity, int color) {
        activity.getWindow().setStatusBarColor(color);
        return activity.getWindow().getDecorView();
    }
}
