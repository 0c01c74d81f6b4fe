/*
 * Wraps one named SharedPreferences file opened in multi-process mode: putString commits each
 * value synchronously before returning, and getString reads a key, giving back the supplied
 * default when it is absent.
 */
package com.bralevo.nativeclient.prefs;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Preferences that the app's other processes (the games) read too.
 */
public class MultiProcessPrefsDB {
    private final SharedPreferences preferences;

    public MultiProcessPrefsDB(Context context) {
        //noinspection deprecation
        preferences = context.getSharedPreferences("multi_process_prefs", Context.MODE_MULTI_PROCESS);
    }

    public void putString(String key, String value) {
        preferences.edit().putString(key, value).commit();
    }

    public String getString(String key, String defaultValue) {
        return preferences.getString(key, defaultValue);
    }
}
