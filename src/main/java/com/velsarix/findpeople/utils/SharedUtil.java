package com.velsarix.findpeople.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.velsarix.findpeople.AppContext;

/**
 * Key-value settings of the app, in one SharedPreferences file of the application context.
 */
public class SharedUtil {
    private static final String NAME = "findpeople";

    private static SharedPreferences getPreferences() {
        return AppContext.getContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    /**
     * The stored text, or null when the key is absent.
     */
    public static String getString(String key) {
        return getPreferences().getString(key, null);
    }

    /**
     * Stores the text; a null value removes the key.
     */
    public static void putString(String key, String value) {
        if (value == null) {
            getPreferences().edit().remove(key).apply();
        } else {
            getPreferences().edit().putString(key, value).apply();
        }
    }

    /**
     * The stored flag, false when the key is absent.
     */
    public static boolean getBoolean(String key) {
        return getPreferences().getBoolean(key, false);
    }

    public static void putBoolean(String key, boolean value) {
        getPreferences().edit().putBoolean(key, value).apply();
    }

    /**
     * The stored number, 0 when the key is absent.
     */
    public static int getInt(String key) {
        return getPreferences().getInt(key, 0);
    }

    public static void putInt(String key, int value) {
        getPreferences().edit().putInt(key, value).apply();
    }

    public static void putLong(String key, long value) {
        getPreferences().edit().putLong(key, value).apply();
    }
}
