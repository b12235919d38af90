/*
 * Stand-in for Umeng share's UMShareAPI (the share SDK is not served; no sign-in service is
 * rebuilt): every platform counts as installed, and getPlatformInfo answers onStart and then
 * onComplete with an access token (plus an openid for WeChat) made up at random for that platform
 * once per process, so the app's own login and binding code runs against the server stand-in.
 * Answers are posted to the main thread, as the SDK's arrive after the platform's screen.
 */
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public final class UMShareAPI {
    /** The action code of getPlatformInfo answers. */
    private static final int ACTION_GET_PROFILE = 2;

    private static UMShareAPI instance;

    private final Map<SHARE_MEDIA, Map<String, String>> accounts = new EnumMap<>(SHARE_MEDIA.class);

    private UMShareAPI() {
    }

    public static synchronized UMShareAPI get(Context context) {
        if (instance == null) {
            instance = new UMShareAPI();
        }
        return instance;
    }

    public boolean isInstall(Activity activity, SHARE_MEDIA platform) {
        return true;
    }

    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        Map<String, String> data = new HashMap<>(account(platform));
        new Handler(Looper.getMainLooper()).post(() -> {
            listener.onStart(platform);
            listener.onComplete(platform, ACTION_GET_PROFILE, data);
        });
    }

    private synchronized Map<String, String> account(SHARE_MEDIA platform) {
        Map<String, String> account = accounts.get(platform);
        if (account == null) {
            account = new HashMap<>();
            String token = UUID.randomUUID().toString().replace("-", "");
            account.put("accessToken", token);
            account.put("access_token", token);
            String uid = UUID.randomUUID().toString().replace("-", "");
            account.put("uid", uid);
            if (platform == SHARE_MEDIA.WEIXIN) {
                account.put("openid", uid);
            }
            accounts.put(platform, account);
        }
        return account;
    }

    /** The SDK hands platform results on here; the stand-in answers without a platform screen. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /** The SDK lets go of the platform clients here; the stand-in holds none. */
    public void release() {
    }
}
