/*
 * Holds the application context and one private SharedPreferences file in static fields set by
 * init, and offers typed reads and writes over them. Every accessor uses preferences, so init must
 * run before any of them or they throw NullPointerException.
 */
package com.mellenor.sport.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's key-value store (one SharedPreferences file), opened by {@link #init(Context)} when
 * the application starts.
 */
public class SpUtils {
    private static final String FILE_NAME = "sport";
    private static Context appContext;
    private static SharedPreferences preferences;

    public static void init(Context context) {
        // Keeps the application context rather than the one passed in, so the static field does
        // not keep an activity alive.
        appContext = context.getApplicationContext();
        preferences = appContext.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * The application context given to {@link #init(Context)}.
     */
    public static Context getContext() {
        return appContext;
    }

    public static String getString2(String key, String defValue) {
        // Returns the default when the key is missing; reading a key stored as another type throws
        // ClassCastException.
        return preferences.getString(key, defValue);
    }

    public static void putString2(String key, String value) {
        // apply updates memory at once and writes to disk in the background, so a read right
        // afterwards already sees the new value.
        preferences.edit().putString(key, value).apply();
    }

    public static boolean getBoolean2(String key, boolean defValue) {
        return preferences.getBoolean(key, defValue);
    }

    public static void putBoolean2(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    public static long getLong2(String key, long defValue) {
        return preferences.getLong(key, defValue);
    }

    public static void putLong2(String key, long value) {
        preferences.edit().putLong(key, value).apply();
    }

    public static void removeKey(String key) {
        // After removal the next read returns its default again; for example, isFirstLaunch would
        // be true again.
        preferences.edit().remove(key).apply();
    }
}
