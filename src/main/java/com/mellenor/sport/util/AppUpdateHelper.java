/*
 * Reads and stores a few app-level facts through SpUtils: the installed version name cached in a
 * static field, the time of the last update check, and a first-launch flag that stays true until
 * it is marked. openMarket sends the user to the app's store listing, trying a store app before a
 * web page. Every SpUtils call here needs SpUtils.init to have run.
 */
package com.mellenor.sport.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

/**
 * Version name, update-check time and first-launch flag, plus a jump to the app's store page.
 */
public class AppUpdateHelper {
    private static final String LAST_CHECK_UPDATE_KEY = "LastCheckUpdate";
    private static final String FIRST_LAUNCH_KEY = "FirstLaunch";
    /**
     * Null means the name has not been read yet; once it is set it is never null.
     */
    private static String versionName;

    /**
     * The installed version name, read once; empty before {@link AppInitializer#preInit} ran.
     */
    public static String getVersionName() {
        if (versionName == null) {
            Context context = SpUtils.getContext();
            // Returns without caching, so a call made after SpUtils.init still reads the real
            // name.
            if (context == null) {
                return "";
            }
            try {
                versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            } catch (PackageManager.NameNotFoundException e) {
                // A missing package is cached as "", so the lookup is not tried again.
                versionName = "";
            }
            if (versionName == null) {
                versionName = "";
            }
        }
        return versionName;
    }

    public static long getLastCheckUpdate() {
        // Returns 0 when no check has been saved yet.
        return SpUtils.getLong2(LAST_CHECK_UPDATE_KEY, 0L);
    }

    public static void saveLastCheckUpdate() {
        // Stored in wall-clock milliseconds, the same unit System.currentTimeMillis gives a caller
        // who compares against it.
        SpUtils.putLong2(LAST_CHECK_UPDATE_KEY, System.currentTimeMillis());
    }

    public static boolean isFirstLaunch() {
        return SpUtils.getBoolean2(FIRST_LAUNCH_KEY, true);
    }

    public static void markNotFirstLaunch() {
        SpUtils.putBoolean2(FIRST_LAUNCH_KEY, false);
    }

    /**
     * Opens the app's page in a store app, or in the browser when no store app is installed.
     */
    public static void openMarket(Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName()));
        // Lets a context that is not an activity, such as the application, start the activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // Reuses the same intent, so its flags are kept and only the data switches to the
            // store's web address.
            intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + context.getPackageName()));
            context.startActivity(intent);
        }
    }
}
