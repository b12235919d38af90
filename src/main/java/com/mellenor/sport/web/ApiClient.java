/*
 * Supplies the settings a shared BaseHttpClient needs: a base URL, a disk response cache and an
 * interceptor array that adds request headers and logs full bodies. Callers get the single
 * instance through getInstance, which defers to a holder class that creates it on first use.
 */
package com.mellenor.sport.web;

import com.mellenor.base.web.LogInterceptor;
import com.mellenor.sport.BaseApplication;

import java.io.File;

import http.BaseHttpClient;
import okhttp3.Cache;
import okhttp3.Interceptor;
import okhttp3.CookieJar;

public class ApiClient extends BaseHttpClient {

    public static ApiClient getInstance() {
        return InstanceHolder.getInstance();
    }

    @Override
    public Cache getCache() {
        File cacheDir = new File(BaseApplication.getInstance().getCacheDir(), "HttpCache");
        // 100L forces long arithmetic, so the cap is 104,857,600 bytes (100 MiB).
        return new Cache(cacheDir, 100L * 1024 * 1024);
    }

    @Override
    public Interceptor[] getInterceptors() {
        LogInterceptor logInterceptor = new LogInterceptor(false);
        logInterceptor.setLevel(LogInterceptor.Level.BODY);
        return new Interceptor[]{
                new HeaderInterceptor(),
                logInterceptor
        };
    }

    @Override
    public CookieJar getExtraOption() {
        return null;
    }

    @Override
    public String getBaseUrl() {
        // A sport.api.url system property overrides the default base URL, and it is read again on
        // each call.
        return System.getProperty("sport.api.url", "https://api.sport-service.example/");
    }

    public static class InstanceHolder {
        private static final ApiClient INSTANCE = new ApiClient();

        private InstanceHolder() {
        }

        public static ApiClient getInstance() {
            return InstanceHolder.INSTANCE;
        }
    }
}
