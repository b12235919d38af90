/*
 * Stand-in for Umeng share's PlatformConfig (the share SDK is not served): keeps the app keys and
 * file provider authorities the project sets for each platform.
 */
package com.umeng.socialize;

import java.util.HashMap;
import java.util.Map;

public final class PlatformConfig {
    private static final Map<String, String> CONFIG = new HashMap<>();

    private PlatformConfig() {
    }

    public static void setWeixin(String appId, String appSecret) {
        CONFIG.put("weixin.appId", appId);
        CONFIG.put("weixin.appSecret", appSecret);
    }

    public static void setWXFileProvider(String authority) {
        CONFIG.put("weixin.fileProvider", authority);
    }

    public static void setQQZone(String appId, String appKey) {
        CONFIG.put("qq.appId", appId);
        CONFIG.put("qq.appKey", appKey);
    }

    public static void setQQFileProvider(String authority) {
        CONFIG.put("qq.fileProvider", authority);
    }
}
