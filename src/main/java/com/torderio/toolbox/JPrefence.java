/*
 * Singleton wrapper over the default SharedPreferences. It is keyed to the application context, so
 * it never holds an activity passed in.
 */
package com.torderio.toolbox;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * String settings in the app's default preferences file. Flags are stored as the text of a
 * boolean; a key never written reads as false.
 */
public class JPrefence {
    private static JPrefence instance = null;
    private final Context context;
    private final SharedPreferences preferences;

    private JPrefence(Context context) {
        this.context = context;
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static synchronized JPrefence getInstance(Context context) {
        Context appContext = context.getApplicationContext();
        // The instance is rebuilt only when the application context differs from the stored one.
        if (instance == null || instance.context != appContext) {
            instance = new JPrefence(appContext);
        }
        return instance;
    }

    public void setProperty(String key, String value) {
        // commit writes synchronously on the calling thread, and its boolean result is ignored.
        preferences.edit().putString(key, value).commit();
    }

    public boolean getPropertyBool(String key) {
        // A missing key gives null, and parseBoolean(null) is false. Any text other than "true",
        // in any letter case, is false too.
        return Boolean.parseBoolean(preferences.getString(key, null));
    }
}
