/*
 * Reads and writes string and boolean settings in one preferences file held by a singleton that
 * init builds. getInstance returns null until init has run, and each write is its own edit.
 */
package com.evrirex.other_toolslibrary.tools;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Values kept in the app's SharedPreferences. init(Context) must run first (in the Application).
 */
public class PreferenceTools {

    private static PreferenceTools sInstance;
    private final SharedPreferences mPreferences;

    private PreferenceTools(Context context) {
        // The file is named after the package and is private to this app.
        mPreferences = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
    }

    public static void init(Context context) {
        sInstance = new PreferenceTools(context.getApplicationContext());
    }

    public static PreferenceTools getInstance() {
        return sInstance;
    }

    public void writePreferences(String key, String value) {
        // apply updates memory at once and disk in the background, so a read right after this sees
        // the new value.
        mPreferences.edit().putString(key, value).apply();
    }

    public void writePreferences(String key, boolean value) {
        mPreferences.edit().putBoolean(key, value).apply();
    }

    public String readPreferences(String key, String defValue) {
        return mPreferences.getString(key, defValue);
    }

    public boolean readPreferences(String key, boolean defValue) {
        return mPreferences.getBoolean(key, defValue);
    }
}
