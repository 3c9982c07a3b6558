package com.example.threelibrary.util;

import android.content.res.Resources;

/** TEMP: the screen's size, until the owner's version lands. */
public class ScreenUtils {
    public static int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }
}
