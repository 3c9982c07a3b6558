package com.example.threelibrary.util;

import android.content.Context;

/** Keeps objects as JSON in the app's preferences, one per key. */
public class CacheUtil {
    private static final String FILE = "cache_util";

    public static void save(Context context, String key, Object value) {
        context.getSharedPreferences(FILE, Context.MODE_PRIVATE).edit().putString(key, JsonUtil.toJson(value)).apply();
    }

    /** The JSON kept under key, or null. */
    public static String get(Context context, String key) {
        return context.getSharedPreferences(FILE, Context.MODE_PRIVATE).getString(key, null);
    }

    public static void remove(Context context, String key) {
        context.getSharedPreferences(FILE, Context.MODE_PRIVATE).edit().remove(key).apply();
    }
}
