/*
 * Sets up app start-up in two stages. preInit opens the key-value store and the database and has
 * no guard. init sits behind a process-wide flag and creates the notification channel, starts the
 * analytics SDK and registers for push. preInit must come first, because other helpers read
 * SpUtils, and init is held back until the user consents.
 */
package com.mellenor.sport.util;

import android.content.Context;

import com.mellenor.base.util.LogUtils;
import com.mellenor.sport.database.DatabaseUtils;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;

/**
 * Start-up work: {@link #preInit(Context)} always (local store and database), {@link #init(Context)}
 * (analytics and push) only once the user has agreed to the privacy policy.
 */
public class AppInitializer {
    // Placeholders: analytics and push need the real key and secret.
    private static final String UMENG_APP_KEY = "YOUR_UMENG_APP_KEY";
    private static final String UMENG_MESSAGE_SECRET = "YOUR_UMENG_MESSAGE_SECRET";
    private static final String CHANNEL = "default";
    /**
     * Guarded by the class lock through the synchronized init, and stays true for the life of the
     * process.
     */
    private static boolean initialized;

    public static void preInit(Context context) {
        SpUtils.init(context);
        DatabaseUtils.init(context);
    }

    /**
     * Runs once per process; later calls do nothing.
     */
    public static synchronized void init(Context context) {
        if (initialized) {
            return;
        }
        // Set before the work below, so only the first call ever reaches the SDK calls, even if
        // one of them throws.
        initialized = true;
        NotificationHelper.createChannel(context);
        UMConfigure.init(context, UMENG_APP_KEY, CHANNEL, UMConfigure.DEVICE_TYPE_PHONE, UMENG_MESSAGE_SECRET);
        // Registration reports back asynchronously; onSuccess only logs and does not keep the
        // device token.
        PushAgent.getInstance(context).register(new IUmengRegisterCallback() {
            @Override
            public void onSuccess(String deviceToken) {
                LogUtils.logDebug("Push register success");
            }

            @Override
            public void onFailure(String code, String message) {
                LogUtils.logError("Push register failed " + code + " | " + message);
            }
        });
    }
}
