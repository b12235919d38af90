/*
 * Tells whether a Context may still be used for UI work by checking whether the Activity behind it
 * is finishing or destroyed.
 */
package com.mellenor.crop;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

public class ActivityUtils {
    /**
     * 判断Context是否有效
     *
     * @param context 上下文
     * @return 是否有效
     */
    public static boolean isContextAlive(Context context) {
        // Defaults to alive: a null context, or one not backed by an Activity such as the
        // application context, counts as alive, and only one level of ContextWrapper is unwrapped.
        boolean isContextAlive = true;
        if (context instanceof Activity) {
            isContextAlive = !isActivityDestroyed((Activity) context);

        } else if (context instanceof ContextWrapper) {
            ContextWrapper contextWrapper = (ContextWrapper) context;
            if (contextWrapper.getBaseContext() instanceof Activity) {
                isContextAlive = !isActivityDestroyed((Activity) contextWrapper
                        .getBaseContext());
            }
        }
        return isContextAlive;
    }

    private static boolean isActivityDestroyed(Activity activity) {
        if (activity == null) {
            return true;
        }
        return activity.isFinishing() || activity.isDestroyed();
    }
}
