package com.example.threelibrary.util;

import android.content.res.Resources;

/** TEMP: the smallest form of the screen helpers; the core's ScreenUtils replaces it. */
public class ScreenUtils {
    public static int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }
}
