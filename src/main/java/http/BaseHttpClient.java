package http;

import com.mellenor.base.util.GsonUtils;

import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.CookieJar;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds, on first use, one OkHttp client and one Retrofit over it from what the subclass gives:
 * cache, interceptors (in order), an optional cookie jar and the base URL. Bodies are read and
 * written with the app's Gson; calls return RxJava 3 types.
 */
public abstract class BaseHttpClient {
    private static final long TIMEOUT_SECONDS = 30L;
    private Retrofit retrofit;

    public abstract Cache getCache();

    public abstract Interceptor[] getInterceptors();

    /**
     * Cookie jar for the client, or null for none.
     */
    public abstract CookieJar getExtraOption();

    public abstract String getBaseUrl();

    public <T> T create(Class<T> service) {
        return getRetrofit().create(service);
    }

    private synchronized Retrofit getRetrofit() {
        if (retrofit == null) {
            OkHttpClient.Builder builder = new OkHttpClient.Builder()
                    .connectTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                    .readTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                    .writeTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                    .cache(getCache());
            Interceptor[] interceptors = getInterceptors();
            if (interceptors != null) {
                for (Interceptor interceptor : interceptors) {
                    builder.addInterceptor(interceptor);
                }
            }
            CookieJar cookieJar = getExtraOption();
            if (cookieJar != null) {
                builder.cookieJar(cookieJar);
            }
            retrofit = new Retrofit.Builder()
                    .baseUrl(getBaseUrl())
                    .client(builder.build())
                    .addConverterFactory(GsonConverterFactory.create(GsonUtils.getInstance().getGson()))
                    .addCallAdapterFactory(RxJava3CallAdapterFactory.createSynchronous())
                    .build();
        }
        return retrofit;
    }
}
