/*
 * Holds the login tokens, the user id and two user settings in static fields that act as a
 * process-wide cache over SpUtils storage. Each getter returns the cached value when present and
 * otherwise loads it from storage with a default. Each plain setter writes both the field and
 * storage, while the InMemory token setters touch only the field. clearSession removes the stored
 * account entries, clearAccount drops the cached ones, and clear() runs both plus clearSettings.
 */
package com.mellenor.sport.util;

import android.text.TextUtils;

public class UserSession {
    private static Long userId;
    private static Boolean loginRemember;
    private static String accessToken;
    private static String refreshToken;
    private static Boolean agreePrivacy;
    private static Boolean setWifiAuto;

    public static final String LOGIN_REMEMBER_KEY = "LoginRemember";
    public static final String ACCESS_TOKEN_KEY = "AccessToken";
    public static final String REFRESH_TOKEN_KEY = "RefreshToken";
    public static final String USER_ID_KEY = "UserId";
    public static final String AGREE_PRIVACY_KEY = "AgreePrivacyAgreement";
    public static final String SET_WIFI_AUTO_KEY = "SetWifiAuto";

    /**
     * Removes only storage entries and leaves the cached fields as they are, so getters keep
     * returning the old user id and tokens until clearAccount runs. Privacy consent and the Wi-Fi
     * setting are left in place.
     */
    public static void clearSession() {
        SpUtils.removeKey(USER_ID_KEY);
        SpUtils.removeKey(LOGIN_REMEMBER_KEY);
        SpUtils.removeKey(ACCESS_TOKEN_KEY);
        SpUtils.removeKey(REFRESH_TOKEN_KEY);
    }

    /**
     * Drops the cached account values (user id, tokens, remember flag), so the next read goes to
     * storage, which {@link #clearSession()} has emptied.
     */
    public static void clearAccount() {
        userId = null;
        accessToken = null;
        refreshToken = null;
        loginRemember = null;
    }

    /**
     * Resets the user's settings (privacy consent and Wi-Fi autoplay) to their defaults.
     */
    public static void clearSettings() {
        // Afterwards getAgreePrivacy reloads false and getSetWifiAuto reloads true, the defaults
        // those getters use for absent keys.
        clearAgreePrivacy();
        clearSetWifiAuto();
    }

    /**
     * Everything at once: session, account and settings.
     */
    public static void clear() {
        clearSession();
        clearAccount();
        clearSettings();
    }

    /**
     * The Authorization header value, {@code Bearer <access token>}; empty when logged out.
     */
    public static String getAuthorization() {
        String token = getAccessToken();
        return TextUtils.isEmpty(token) ? "" : "Bearer " + token;
    }

    public static String getAccessToken() {
        // An empty cached string counts as not loaded, so an empty token re-reads storage on every
        // call. For instance, a token set empty with setAccessTokenInMemory is replaced by
        // whatever token storage still holds.
        if (!TextUtils.isEmpty(accessToken)) {
            return accessToken;
        }
        accessToken = SpUtils.getString2(ACCESS_TOKEN_KEY, "");
        return accessToken;
    }

    public static Boolean getAgreePrivacy() {
        // Only null means not loaded, so a cached false is returned without a storage read; an
        // absent key loads as false.
        if (agreePrivacy != null) {
            return agreePrivacy;
        }
        agreePrivacy = SpUtils.getBoolean2(AGREE_PRIVACY_KEY, false);
        return agreePrivacy;
    }

    public static boolean isLoginRemember() {
        if (loginRemember != null) {
            return loginRemember;
        }
        // An absent key loads as true, so the remember flag reads true until something sets it to
        // false.
        loginRemember = SpUtils.getBoolean2(LOGIN_REMEMBER_KEY, true);
        return loginRemember;
    }

    public static String getRefreshToken() {
        if (!TextUtils.isEmpty(refreshToken)) {
            return refreshToken;
        }
        refreshToken = SpUtils.getString2(REFRESH_TOKEN_KEY, "");
        return refreshToken;
    }

    public static Boolean getSetWifiAuto() {
        if (setWifiAuto != null) {
            return setWifiAuto;
        }
        setWifiAuto = SpUtils.getBoolean2(SET_WIFI_AUTO_KEY, true);
        return setWifiAuto;
    }

    public static long getUserId() {
        if (userId != null) {
            return userId;
        }
        // Unlike the empty-token case, a cached 0 is kept, so storage is read only while the field
        // is null; an absent key gives 0.
        userId = SpUtils.getLong2(USER_ID_KEY, 0L);
        return userId;
    }

    public static void clearAccessToken() {
        accessToken = null;
        SpUtils.removeKey(ACCESS_TOKEN_KEY);

    }

    public static void clearAgreePrivacy() {
        agreePrivacy = null;
        SpUtils.removeKey(AGREE_PRIVACY_KEY);

    }

    public static void clearRefreshToken() {
        refreshToken = null;
        SpUtils.removeKey(REFRESH_TOKEN_KEY);

    }

    public static void clearSetWifiAuto() {
        setWifiAuto = null;
        SpUtils.removeKey(SET_WIFI_AUTO_KEY);

    }

    public static void setAccessToken(String token) {
        accessToken = token;
        SpUtils.putString2(ACCESS_TOKEN_KEY, token);

    }

    public static void setAgreePrivacy(boolean agree) {
        agreePrivacy = agree;
        SpUtils.putBoolean2(AGREE_PRIVACY_KEY, agree);

    }

    public static void setLoginRemember(boolean remember) {
        loginRemember = remember;
        SpUtils.putBoolean2(LOGIN_REMEMBER_KEY, remember);

    }

    public static void setRefreshToken(String token) {
        refreshToken = token;
        SpUtils.putString2(REFRESH_TOKEN_KEY, token);

    }

    public static void setSetWifiAuto(boolean wifiAuto) {
        setWifiAuto = wifiAuto;
        SpUtils.putBoolean2(SET_WIFI_AUTO_KEY, wifiAuto);

    }

    public static void setUserId(long uid) {
        userId = uid;
        SpUtils.putLong2(USER_ID_KEY, uid);

    }

    /**
     * 仅更新 AccessToken 内存缓存，不写入本地存储
     */
    public static void setAccessTokenInMemory(String token) {
        // Storage keeps the previous token, so after clearAccount the next getAccessToken loads
        // that stored value rather than this one.
        accessToken = token;
    }

    /**
     * 仅更新 RefreshToken 内存缓存，不写入本地存储
     */
    public static void setRefreshTokenInMemory(String token) {
        refreshToken = token;
    }
}
