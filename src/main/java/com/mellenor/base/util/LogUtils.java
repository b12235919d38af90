/*
 * Writes logcat lines, most of them under one fixed tag; the debug calls check a static flag and
 * the error calls do not.
 */
package com.mellenor.base.util;

import android.util.Log;

/**
 * Logcat facade; debug lines are written only after {@link #initLogger(boolean)} turned them on,
 * errors always.
 */
public class LogUtils {
    private static final String TAG = "Sport";
    private static boolean debug;

    public static void initLogger(boolean enable) {
        debug = enable;
    }

    public static void logDebug(String msg) {
        if (debug) {
            // String.valueOf turns a null message into the text "null", because Log.d does not
            // accept a null message.
            Log.d(TAG, String.valueOf(msg));
        }
    }

    public static void logDebugWithTag(String tag, String msg) {
        if (debug) {
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void logJsonWithTag(String tag, String json) {
        if (debug) {
            Log.d(tag, String.valueOf(json));
        }
    }

    public static void logError(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void logException(Throwable e, String msg) {
        Log.e(TAG, String.valueOf(msg), e);
    }
}
