package com.mellenor.sport.ui;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.mellenor.sport.AppHost;
import com.mellenor.sport.database.DatabaseUtils;
import com.mellenor.sport.database.entity.User;
import com.mellenor.sport.util.UserSession;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicLong;

import io.reactivex.rxjava3.schedulers.Schedulers;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import server.ApiServer;

/**
 * The server stand-in for the skipping jobs' tests, a user registered on it and signed in on the
 * phone, and the app started from its welcome screen.
 */
final class SkipJobsSupport {
    private static final AtomicLong MOBILES = new AtomicLong(13900000000L);
    private static final OkHttpClient HTTP = new OkHttpClient();

    private SkipJobsSupport() {
    }

    /** The one server stand-in of the test JVM: the app's ApiClient keeps the first base URL. */
    static ApiServer server() {
        return AppHost.server();
    }

    /** Registers a user (170 cm, 60 kg, male) on the server and signs them in on the phone. */
    static String signIn() throws IOException {
        String mobile = String.valueOf(MOBILES.incrementAndGet());
        post("/api/register/sms", null, "areaCode", "86", "mobile", mobile);
        JsonObject auth = post("/api/register/account", null, "registerType", "mobile_pwd", "areaCode", "86",
                "mobile", mobile, "password", "secret", "head", "", "nick", "Jumper", "birthday", "1990-01-01",
                "sex", "M", "height", 170, "weight", 60, "verifyCode", server().smsCode(mobile))
                .getAsJsonObject("data");
        String token = auth.get("accessToken").getAsString();
        UserSession.setUserId(auth.get("userId").getAsLong());
        UserSession.setAccessToken(token);
        User user = new User();
        user.setUid(auth.get("userId").getAsLong());
        user.setMobile(mobile);
        user.setGender("M");
        user.setHeight(170);
        user.setWeight(60f);
        DatabaseUtils.userDao().initUser(user).subscribeOn(Schedulers.io()).blockingAwait();
        return token;
    }

    /** A call to the server as the signed-in user (token) or in public (null). */
    static JsonObject post(String path, String token, Object... fields) throws IOException {
        JsonObject body = new JsonObject();
        for (int i = 0; i < fields.length; i += 2) {
            body.add((String) fields[i], new Gson().toJsonTree(fields[i + 1]));
        }
        return call(new Request.Builder().url(server().baseUrl() + path.substring(1))
                .post(RequestBody.create(body.toString(), MediaType.parse("application/json"))), token);
    }

    static JsonObject get(String pathAndQuery, String token) throws IOException {
        return call(new Request.Builder().url(server().baseUrl() + pathAndQuery.substring(1)), token);
    }

    private static JsonObject call(Request.Builder builder, String token) throws IOException {
        if (token != null) {
            builder.header("Authorization", "Bearer " + token);
        }
        try (Response response = HTTP.newCall(builder.build()).execute()) {
            return new Gson().fromJson(response.body().string(), JsonObject.class);
        }
    }

    /** Starts the app at its welcome screen and returns the main screen it opens. */
    static MainActivity startApp() {
        // The push SDK's service has no stand-in; its binding is refused (the SDK catches this).
        shadowOf(RuntimeEnvironment.getApplication()).setThrowInBindService(new SecurityException("no push service"));
        Robolectric.buildActivity(WelcomeActivity.class).setup();
        Intent main = waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        return Robolectric.buildActivity(MainActivity.class, main).setup().get();
    }

    /** The next activity of the given type started (from the context given), created and resumed. */
    static <T extends Activity> T next(Context from, Class<T> type) {
        Intent intent = waitFor(() -> {
            Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            return started == null || started.getComponent() == null
                    || !started.getComponent().getClassName().equals(type.getName()) ? null : started;
        });
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Lets calls under way on other threads answer: idles the main looper for a second. */
    static void settle() {
        long end = System.nanoTime() + 1_000_000_000L;
        waitFor(() -> System.nanoTime() > end ? true : null);
    }

    /**
     * Idles the main looper until the condition gives a non-null value (work on OkHttp and Room
     * threads posts back to it), for at most 10 seconds.
     */
    static <T> T waitFor(Callable<T> condition) {
        long end = System.nanoTime() + 10_000_000_000L;
        try {
            while (System.nanoTime() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                T value = condition.call();
                if (value != null && !Boolean.FALSE.equals(value)) {
                    return value;
                }
                Thread.sleep(5);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        throw new AssertionError("condition not met in time");
    }

}
