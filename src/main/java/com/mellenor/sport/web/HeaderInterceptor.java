/*
 * Adds the same headers to every outgoing request: a token from UserSession, a language tag, a
 * fixed User-Agent and the app version name. The language tag is worked out once from the default
 * locale when the interceptor is built, so a later locale change only shows up in a new instance.
 */
package com.mellenor.sport.web;

import androidx.annotation.NonNull;

import com.mellenor.base.util.LogUtils;
import com.mellenor.sport.util.AppUpdateHelper;
import com.mellenor.sport.util.UserSession;

import java.io.IOException;
import java.util.Locale;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class HeaderInterceptor implements Interceptor {

    private String language;

    public HeaderInterceptor() {
        detectLanguage();
    }

    private void detectLanguage() {
        Locale locale = Locale.getDefault();
        String language = locale.getLanguage() + "_" + locale.getCountry();
        LogUtils.logJsonWithTag("CurrentLanguage", language);
        // The test runs on the joined string: zh_HK and zh_MO map to zh_TW, zh_CN or a bare zh_
        // maps to zh_CN, and anything else, such as fr_FR, maps to en_US.
        if (language.contains("zh")) {
            if (language.contains("TW") || language.contains("HK") || language.contains("MO")) {
                language = "zh_TW";
            } else {
                language = "zh_CN";
            }
        } else {
            language = "en_US";
        }
        this.language = language;
    }

    @NonNull
    @Override
    public Response intercept(@NonNull Interceptor.Chain chain) throws IOException {
        Request.Builder builder = chain.request().newBuilder();
        builder.addHeader("Authorization", UserSession.getAuthorization());
        builder.addHeader("lang", language);
        // Removing first leaves exactly one User-Agent, because addHeader appends rather than
        // replaces.
        builder.removeHeader("User-Agent").addHeader("User-Agent", "Android");
        builder.addHeader("version", AppUpdateHelper.getVersionName());
        return chain.proceed(builder.build());
    }

}
