/*
 * Keeps string settings in one private preferences file named key_value_store; a PermissionEvent
 * is stored under its own key and value.
 */
package com.example.threelibrary.util;

import android.content.Context;
import android.content.SharedPreferences;

import event.PermissionEvent;

/** The app's small settings, kept in SharedPreferences. */
public class KeyValueStore {
    private final SharedPreferences preferences;

    public KeyValueStore(Context context) {
        preferences = context.getSharedPreferences("key_value_store", Context.MODE_PRIVATE);
    }

    /**
     * A key never saved reads back as the empty string, not null.
     */
    public String getValue(String key) {
        return preferences.getString(key, "");
    }

    public void save(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    public void save(PermissionEvent event) {
        save(event.getKey(), event.getValue());
    }
}
