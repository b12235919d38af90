// Stand-in for the device SDK's logger (the SDK is not served): formats and writes to the Android log.
package cn.galvilio.icdevicemanager.common;

import android.util.Log;

public class ICLoggerHandler {
    private static final String TAG = "ICDevice";

    public static void logInfo(String mac, String format, Object... args) {
        Log.i(TAG, mac + " " + (args.length == 0 ? format : String.format(format, args)));
    }

    public static void logWarn(String mac, String format, Object... args) {
        Log.w(TAG, mac + " " + (args.length == 0 ? format : String.format(format, args)));
    }
}
