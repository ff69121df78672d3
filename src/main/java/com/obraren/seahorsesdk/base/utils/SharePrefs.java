/*
 * Opens one named SharedPreferences file in private mode through the application context, so an
 * instance keeps no activity alive. Writes use apply, which updates memory at once and saves to
 * disk in the background.
 */
package com.obraren.seahorsesdk.base.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * One private SharedPreferences file. A missing string reads as "".
 */
public class SharePrefs {

    private final SharedPreferences preferences;

    public SharePrefs(Context context, String file) {
        preferences = context.getApplicationContext().getSharedPreferences(file, Context.MODE_PRIVATE);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return preferences.getBoolean(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    public String getString(String key) {
        return preferences.getString(key, "");
    }

    public void putString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }
}
