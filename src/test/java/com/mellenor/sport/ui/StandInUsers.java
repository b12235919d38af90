/*
 * Acts through the server's REST API as separate registered users, so that other people's records,
 * moments, likes and replies exist before the app is opened as one of them. register signs up a
 * random mobile through AppHost and sets a nickname. Every User request then goes through call
 * with that user's bearer token, and post and get wrap it with a check that the envelope's code is
 * 200. startAppAs and nextActivity then drive the app's screens.
 */
package com.mellenor.sport.ui;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mellenor.sport.AppHost;

import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import static org.robolectric.Shadows.shadowOf;

/**
 * Job-test support for the ranking and Mine screens: users of the server stand-in acting through
 * its REST API as other phones would, and the app started and logged in as one of them.
 */
final class StandInUsers {
    private static final OkHttpClient HTTP = new OkHttpClient();
    private static final MediaType JSON = MediaType.get("application/json");
    private static final Random RANDOM = new Random();
    /**
     * Every user registered here shares this password, which is what lets startAppAs log in
     * knowing only the mobile.
     */
    private static final String PASSWORD = "secret12";

    private StandInUsers() {
    }

    /** A registered user of the stand-in, and calls made as that user. */
    static final class User {
        final String mobile;
        final long id;
        final String accessToken;

        /**
         * Reads userId and accessToken from the auth object that AppHost.registerUser returns; if
         * either field is absent, construction fails with an exception.
         */
        User(String mobile, JsonObject auth) {
            this.mobile = mobile;
            id = auth.get("userId").getAsLong();
            accessToken = auth.get("accessToken").getAsString();
        }

        /** The whole envelope {code,msg,data} of a call made as this user. */
        JsonObject call(String path, Map<String, ?> body) throws IOException {
            // Paths start with a slash, which substring(1) drops before appending to the base URL:
            // /api/user/get becomes baseUrl plus api/user/get.
            Request.Builder request = new Request.Builder().url(AppHost.server().baseUrl() + path.substring(1))
                    .header("Authorization", "Bearer " + accessToken);
            // With no body the builder stays a GET; any body, even an empty map, makes the call a
            // POST of its JSON.
            if (body != null) {
                request.post(RequestBody.create(new Gson().toJson(body), JSON));
            }
            try (Response response = HTTP.newCall(request.build()).execute()) {
                return JsonParser.parseString(response.body().string()).getAsJsonObject();
            }
        }

        JsonElement post(String path, Map<String, ?> body) throws IOException {
            JsonObject result = call(path, body);
            // The whole envelope is the failure message, so a refusal shows the server's code and
            // msg rather than just the mismatching number.
            assertEquals(result.toString(), 200, result.get("code").getAsInt());
            return result.get("data");
        }

        JsonElement get(String pathAndQuery) throws IOException {
            JsonObject result = call(pathAndQuery, null);
            assertEquals(result.toString(), 200, result.get("code").getAsInt());
            return result.get("data");
        }

        /** Uploads one finished session of this many skips. */
        void skip(int number) throws IOException {
            Map<String, Object> record = new HashMap<>();
            // The session is dated up to 599 minutes before now, so several uploads spread over
            // the last ten hours.
            record.put("recordTime", LocalDateTime.now().minusMinutes(RANDOM.nextInt(600))
                    .format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")));
            record.put("number", number);
            // The other fields derive from number by integer division: 100 skips give sportTime
            // 50, calorie 10 and maxJump 25, while 7 skips give 3, 0 and 1.
            record.put("sportTime", number / 2);
            record.put("averageBpm", 120);
            record.put("calorie", number / 10);
            record.put("maxJump", number / 4);
            post("/api/record/set", Collections.singletonMap("recordReqs", Collections.singletonList(record)));
        }

        long publish(String content) throws IOException {
            Map<String, Object> moment = new HashMap<>();
            moment.put("content", content);
            moment.put("attachmentType", 0);
            return post("/api/moment/set", moment).getAsJsonObject().get("id").getAsLong();
        }

        void like(long momentId) throws IOException {
            Map<String, Object> like = new HashMap<>();
            like.put("momentId", momentId);
            like.put("like", true);
            post("/api/likes/set", like);
        }

        /** Replies to a moment and returns the envelope, which may be a refusal. */
        JsonObject reply(long momentId, String text) throws IOException {
            Map<String, Object> comment = new HashMap<>();
            comment.put("momentId", momentId);
            comment.put("comment", text);
            // Goes through call rather than post, so no 200 is asserted and the caller can check a
            // refused reply's code.
            return call("/api/comment/set", comment);
        }
    }

    /** Registers a new account by SMS code and gives it this nickname. */
    static User register(String nick) throws IOException {
        // The mobile is 139 followed by eight digits from 10000000 to 99999998; nextInt returning
        // 0 gives 13910000000.
        String mobile = "139" + (10000000 + RANDOM.nextInt(89999999));
        User user = new User(mobile, AppHost.registerUser(mobile, PASSWORD));
        user.post("/api/user/set", Collections.singletonMap("nick", nick));
        return user;
    }

    /** Starts the app with nobody logged in and logs in as this user, up to the main screen. */
    static MainActivity startAppAs(User me) {
        Activity main = AppHost.logInOnScreen(me.mobile, PASSWORD);
        // Asserting the class before the cast makes a wrong landing screen fail with its class
        // name rather than a ClassCastException.
        assertEquals(MainActivity.class, main.getClass());
        return (MainActivity) main;
    }

    /** The next screen the app starts, which must be of this class. */
    static Intent nextActivity(Class<? extends Activity> type) {
        // A one-element array is used because the lambda cannot assign a local. await polls until
        // the application's shadow yields a started intent, and getNextStartedActivity takes it
        // off the queue, so each call sees the next one.
        Intent[] next = new Intent[1];
        AppHost.await(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        assertEquals(type.getName(), next[0].getComponent().getClassName());
        return next[0];
    }
}
