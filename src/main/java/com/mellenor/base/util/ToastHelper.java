/*
 * Shows short toasts from a text or from a string resource; the resource form goes through the
 * text form, so both share its checks.
 */
package com.mellenor.base.util;

import android.content.Context;
import android.widget.Toast;

import androidx.annotation.StringRes;

/**
 * Short toasts; a null context or an empty text shows nothing.
 */
public class ToastHelper {

    public static void showToast(Context context, String text) {
        if (context == null || text == null || text.isEmpty()) {
            return;
        }
        // The application context keeps the toast from holding on to the Activity that was passed
        // in.
        Toast.makeText(context.getApplicationContext(), text, Toast.LENGTH_SHORT).show();
    }

    public static void showToastRes(Context context, @StringRes int resId) {
        if (context == null) {
            return;
        }
        showToast(context, context.getString(resId));
    }
}
