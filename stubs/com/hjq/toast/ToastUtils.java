/*
 * Stand-in for hjq's ToastUtils (the library is not served): init keeps the application, as the
 * library does before it shows toasts. The project shows its toasts elsewhere, so no show method.
 */
package com.hjq.toast;

import android.app.Application;

public final class ToastUtils {
    private static Application application;

    private ToastUtils() {
    }

    public static void init(Application application) {
        ToastUtils.application = application;
    }
}
