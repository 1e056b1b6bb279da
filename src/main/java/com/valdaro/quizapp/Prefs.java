/*
 * Keeps one process-wide SharedPreferences in a static field and offers typed getters and setters
 * over it. Builder gathers a context, a file name, a mode and a default flag, and build() stores
 * either the default preferences or the named file in that field. build() must run before any
 * getter or setter, since each one reads the field directly. The one-argument getters fall back to
 * an empty string, false or 0.
 */
package com.valdaro.quizapp;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Static front for SharedPreferences. MyApp builds it once; every screen then reads and writes
 * through the static methods.
 */
public class Prefs {
    /**
     * Null until Builder.build() runs. A later build() replaces it for every call after that.
     */
    private static SharedPreferences preferences;

    public static String getString(String key) {
        return getString(key, "");
    }

    public static String getString(String key, String defValue) {
        return preferences.getString(key, defValue);
    }

    public static boolean getBoolean(String key) {
        return getBoolean(key, false);
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return preferences.getBoolean(key, defValue);
    }

    public static int getInt(String key) {
        return getInt(key, 0);
    }

    public static int getInt(String key, int defValue) {
        return preferences.getInt(key, defValue);
    }

    /**
     * apply() writes to disk in the background but updates the in-memory values at once, so a
     * getter called right after a put already sees the new value.
     */
    public static void putString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    public static void putBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    public static void putInt(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }

    public static class Builder {
        private Context context;
        private int mode;
        private String prefsName;
        private boolean useDefaultSharedPreference;

        public Builder setContext(Context context) {
            this.context = context;
            return this;
        }

        public Builder setMode(int mode) {
            this.mode = mode;
            return this;
        }

        public Builder setPrefsName(String prefsName) {
            this.prefsName = prefsName;
            return this;
        }

        public Builder setUseDefaultSharedPreference(boolean useDefaultSharedPreference) {
            this.useDefaultSharedPreference = useDefaultSharedPreference;
            return this;
        }

        /**
         * With useDefaultSharedPreference set, prefsName and mode are ignored. Otherwise both go
         * to Context.getSharedPreferences, with mode 0 when setMode was never called.
         */
        public void build() {
            preferences = useDefaultSharedPreference ? PreferenceManager.getDefaultSharedPreferences(context)
                    : context.getSharedPreferences(prefsName, mode);
        }
    }
}
