/*
 * Keeps one SharedPreferences file for the whole app and offers static string and boolean store
 * and read calls over it. The file is opened when the Application is created, so the static calls
 * work only after onCreate has run.
 */
package com.valderel;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

public class Global extends Application {

    /**
     * Shared by every static call below, and null until onCreate sets it.
     */
    static SharedPreferences preferences;

    @Override
    public void onCreate() {
        super.onCreate();
        // one preference file for the whole app, read and written through the static calls below
        preferences = getSharedPreferences("Global", Context.MODE_PRIVATE);
    }

    public static void storePreference(String key, String value) {
        // apply() writes to disk in the background, but getPreference sees the new value at once.
        preferences.edit().putString(key, value).apply();
    }

    public static void storePreference(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    public static String getPreference(String key, String defaultValue) {
        return preferences.getString(key, defaultValue);
    }

    public static boolean getPreference(String key, boolean defaultValue) {
        return preferences.getBoolean(key, defaultValue);
    }
}
