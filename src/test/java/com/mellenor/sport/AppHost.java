package com.mellenor.sport;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.luck.picture.lib.tools.DoubleUtils;
import com.mellenor.sport.R;
import com.mellenor.sport.bean.response.PlanSimpleVO;
import com.mellenor.sport.bean.response.UserInfoVO;
import com.mellenor.sport.database.DatabaseUtils;
import com.mellenor.sport.database.entity.User;
import com.mellenor.sport.database.entity.UserMain;
import com.mellenor.sport.util.UserSession;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import io.reactivex.rxjava3.plugins.RxJavaPlugins;
import io.reactivex.rxjava3.schedulers.Schedulers;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import server.ApiServer;

/**
 * The host's part of a start, for tests under Robolectric: one server stand-in per test JVM, the
 * app pointed at it through {@code sport.api.url}, WelcomeActivity launched, and each activity the
 * app starts launched in turn. Screens are named by class name.
 */
public final class AppHost {
    public static final String WELCOME = "com.mellenor.sport.ui.WelcomeActivity";
    public static final String LOGIN = "com.mellenor.sport.ui.login.LoginActivity";
    public static final String MAIN = "com.mellenor.sport.ui.MainActivity";

    private static ApiServer server;
    private static final AtomicInteger ioTasks = new AtomicInteger();
    private static ExecutorService ioPool;
    private static final List<ActivityController<? extends Activity>> launched = new ArrayList<>();

    private AppHost() {
    }

    /** The server stand-in, started on first use; the app's base URL points at it. */
    public static synchronized ApiServer server() {
        if (server == null) {
            server = new ApiServer();
            try {
                System.setProperty("sport.api.url", server.start());
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        return server;
    }

    /**
     * Robolectric gives each test a new application, but static fields outlive it: drop the
     * session values UserSession caches, as a new process would.
     */
    public static void freshProcess() {
        UserSession.clearAccount();
        UserSession.clearSettings();
    }

    /** Starts the server, launches WelcomeActivity and returns the screen the app settles on. */
    public static Activity start() {
        server();
        Activity welcome = launch(new Intent().setClassName(RuntimeEnvironment.getApplication(), WELCOME));
        await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        return follow(welcome);
    }

    /**
     * Launches (create, start, resume, visible) the activity the intent names, as the system would:
     * screens that finished are destroyed, and a new task (FLAG_ACTIVITY_CLEAR_TASK) destroys all.
     */
    @SuppressWarnings("unchecked")
    public static Activity launch(Intent intent) {
        if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) {
            closeAll();
        }
        for (ActivityController<? extends Activity> old : new ArrayList<>(launched)) {
            if (old.get().isFinishing() && !old.get().isDestroyed()) {
                old.pause().stop().destroy();
            }
        }
        try {
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
            launched.add(controller);
            ShadowLooper.idleMainLooper();
            return controller.get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException("not in the build: " + intent.getComponent().getClassName(), e);
        }
    }

    /** Starts the app, agrees to the first-launch terms in their dialog and returns Login. */
    public static Activity startAndAgree() {
        Activity login = start();
        Dialog dialog = dialog();
        tap(dialog.findViewById(R.id.agree_toggle));
        tap(dialog.findViewById(R.id.agree_button));
        return login;
    }

    /**
     * Starts the app with nobody logged in, agrees to the terms (which ticks them on the login
     * screen), logs in there with the mobile and password and returns Main.
     */
    public static Activity logInOnScreen(String mobile, String password) {
        UserSession.clear();
        Activity login = startAndAgree();
        type(login, R.id.login_input_phone, mobile);
        type(login, R.id.login_input_password_content, password);
        click(login, R.id.login_action_confirm);
        return next(login);
    }

    /** Launches every activity started so far, in order, and returns the last (or current). */
    public static Activity follow(Activity current) {
        Application app = RuntimeEnvironment.getApplication();
        Intent next;
        while ((next = shadowOf(app).getNextStartedActivity()) != null) {
            current = launch(next);
        }
        return current;
    }

    /** Waits up to 10 s for the condition, running the main looper while background calls finish. */
    public static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            ShadowLooper.idleMainLooper();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting; last toast: " + ShadowToast.getTextOfLatestToast());
            }
            Thread.yield();
        }
    }

    /**
     * Pulls the list up for its next page, as a finger does once the last refresh or load has
     * settled: the layout takes no pull while it is finishing one, which takes time on the clock.
     */
    public static void loadMore(RefreshLayout layout) {
        settle(layout);
        layout.autoLoadMore();
    }

    /** Lets the clock run until the layout's refresh or load has finished and moved back. */
    public static void settle(RefreshLayout layout) {
        await(() -> {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            return layout.getState() == RefreshState.None;
        });
    }

    /**
     * Opens a plan's detail as a user does: the tab (Mine or Moment) shows its strip of plans, and
     * a tap on the plan's cover starts the detail screen, which is launched and returned.
     */
    public static Activity openPlan(Activity main, int tab, int strip, long planId) {
        click(main, tab);
        await(() -> main.findViewById(strip) != null && position(main.findViewById(strip), planId) >= 0);
        RecyclerView list = main.findViewById(strip);
        int position = position(list, planId);
        list.scrollToPosition(position);
        ShadowLooper.idleMainLooper();
        tap(list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.cover));
        return next(main);
    }

    private static int position(RecyclerView strip, long planId) {
        List<?> plans = ((BaseQuickAdapter<?, ?>) strip.getAdapter()).getData();
        for (int i = 0; i < plans.size(); i++) {
            if (((PlanSimpleVO) plans.get(i)).getId() == planId) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Runs RxJava's io scheduler (the app's requests and queries) on a pool whose tasks are
     * counted, so that settled() knows when those in flight are done; endIoCount() undoes it.
     */
    public static void countIoTasks() {
        ioPool = Executors.newCachedThreadPool();
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.from(task -> {
            ioTasks.incrementAndGet();
            ioPool.execute(() -> {
                try {
                    task.run();
                } finally {
                    ioTasks.decrementAndGet();
                }
            });
        }));
    }

    public static void endIoCount() {
        RxJavaPlugins.reset();
        if (ioPool != null) {
            ioPool.shutdown();
        }
    }

    /** No counted io task is left, and the main looper has nothing more to do. */
    public static boolean settled() {
        return ioTasks.get() == 0 && ShadowLooper.shadowMainLooper().isIdle();
    }

    /** Waits until the app starts another activity and returns its intent, without launching it. */
    public static Intent awaitStarted() {
        Application app = RuntimeEnvironment.getApplication();
        await(() -> shadowOf(app).peekNextStartedActivity() != null);
        return shadowOf(app).getNextStartedActivity();
    }

    /** Destroys every activity launched here, so that none stays subscribed to app events. */
    public static void closeAll() {
        for (int i = launched.size() - 1; i >= 0; i--) {
            ActivityController<? extends Activity> controller = launched.get(i);
            if (!controller.get().isDestroyed()) {
                controller.pause().stop().destroy();
            }
        }
        launched.clear();
        ShadowLooper.idleMainLooper();
    }

    /**
     * Recreates a screen launched here as a rotation does, its fragments restored from the saved
     * state, and returns the new one.
     */
    public static Activity recreate(Activity activity) {
        for (ActivityController<? extends Activity> controller : launched) {
            if (controller.get() == activity) {
                controller.recreate();
                ShadowLooper.idleMainLooper();
                return controller.get();
            }
        }
        throw new IllegalStateException("not launched here: " + activity);
    }

    /** Waits until the app starts another activity, then launches it. */
    public static Activity next(Activity current) {
        await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        return follow(current);
    }

    /**
     * The picture selector ignores a second open within 800 ms of wall time (a double-tap guard);
     * the tests open it faster than a hand can, so the guard's last tap is forgotten first.
     */
    public static void allowPick() {
        try {
            Field last = DoubleUtils.class.getDeclaredField("lastClickTime");
            last.setAccessible(true);
            last.setLong(null, 0L);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    public static void click(Activity activity, int id) {
        tap(activity.findViewById(id));
    }

    /**
     * Taps the view as a finger does, once the screen is laid out: it fails on a view that is
     * hidden, of no size, cut away by its parents or under a dialog. A view below the fold is
     * scrolled to first.
     */
    public static void tap(View view) {
        ShadowLooper.idleMainLooper();
        String name = view.getId() == View.NO_ID ? view.toString() : view.getResources().getResourceEntryName(view.getId());
        if (!view.isShown() || view.getWidth() == 0 || view.getHeight() == 0) {
            throw new AssertionError(name + " can't be hit: " + (view.isShown() ? "no size" : "hidden"));
        }
        Dialog over = dialogOver(activityOf(view.getContext()));
        if (over != null && view.getRootView() != over.getWindow().getDecorView()) {
            throw new AssertionError(name + " can't be hit: under a dialog " + texts(over.getWindow().getDecorView()));
        }
        if (!view.getGlobalVisibleRect(new Rect())) {
            view.requestRectangleOnScreen(new Rect(0, 0, view.getWidth(), view.getHeight()), true);
            ShadowLooper.idleMainLooper();
            if (!view.getGlobalVisibleRect(new Rect())) {
                throw new AssertionError(name + " can't be hit: off the screen");
            }
        }
        view.performClick();
        ShadowLooper.idleMainLooper();
    }

    public static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
        ShadowLooper.idleMainLooper();
    }

    /** The dialog on top, or null. */
    public static Dialog dialog() {
        return dialogOver(null);
    }

    /**
     * The last dialog shown over the activity (any activity when null) that still shows: a dialog
     * of a screen that has closed went with its window.
     */
    private static Dialog dialogOver(Activity activity) {
        Dialog top = null;
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            Activity owner = activityOf(d.getContext());
            if (d.isShowing() && (owner == null || !owner.isFinishing() && !owner.isDestroyed())
                    && (activity == null || owner == activity)) {
                top = d;
            }
        }
        return top;
    }

    private static Activity activityOf(Context context) {
        while (!(context instanceof Activity) && context instanceof ContextWrapper) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return context instanceof Activity ? (Activity) context : null;
    }

    /** Visible texts of a view tree (an empty field shows its hint in brackets). */
    public static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView tv = (TextView) view;
            if (tv.getText().length() > 0) {
                out.add(tv.getText().toString());
            } else if (tv instanceof EditText && tv.getHint() != null) {
                out.add("[" + tv.getHint() + "]");
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }

    /** The screen as text: activity class, visible texts, and those of a dialog on top. */
    public static String describe(Activity activity) {
        StringBuilder sb = new StringBuilder("Screen: ").append(activity.getClass().getName()).append('\n');
        sb.append("Texts: ").append(texts(activity.getWindow().getDecorView())).append('\n');
        Dialog dialog = dialog();
        if (dialog != null) {
            sb.append("Dialog: ").append(texts(dialog.getWindow().getDecorView())).append('\n');
        }
        return sb.toString();
    }

    /**
     * Draws the activity (and a dialog on top, centred) to target/name.png; returns the number of
     * distinct colours drawn, so a blank image shows as 1.
     */
    public static int savePng(Activity activity, String name) throws IOException {
        View root = activity.getWindow().getDecorView();
        int w = root.getWidth() > 0 ? root.getWidth() : 480;
        int h = root.getHeight() > 0 ? root.getHeight() : 800;
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        root.draw(canvas);
        Dialog dialog = dialog();
        if (dialog != null) {
            View d = dialog.getWindow().getDecorView();
            canvas.save();
            canvas.translate((w - d.getWidth()) / 2f, (h - d.getHeight()) / 2f);
            canvas.drawColor(0x66000000);
            d.draw(canvas);
            canvas.restore();
        }
        File file = new File("target", name + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        java.util.Set<Integer> colours = new java.util.HashSet<>();
        for (int y = 0; y < h; y += 4) {
            for (int x = 0; x < w; x += 4) {
                colours.add(bitmap.getPixel(x, y));
            }
        }
        return colours.size();
    }

    /**
     * Registers an account through the server (register code by SMS, then the account call) and
     * returns the login data {userId, accessToken, refreshToken}.
     */
    public static JsonObject registerUser(String mobile, String password) throws IOException {
        post("/api/register/sms", Map.of("areaCode", "86", "mobile", mobile));
        Map<String, Object> ro = new java.util.HashMap<>();
        ro.put("registerType", "mobile_pwd");
        ro.put("areaCode", "86");
        ro.put("mobile", mobile);
        ro.put("password", password);
        ro.put("verifyCode", server().smsCode(mobile));
        ro.put("nick", "user" + mobile.substring(mobile.length() - 4));
        ro.put("head", server().baseUrl() + "static/avatar.png");
        ro.put("birthday", "1990-01-01");
        ro.put("sex", "M");
        ro.put("height", 175);
        ro.put("weight", 70.0);
        return post("/api/register/account", ro).getAsJsonObject("data");
    }

    /**
     * A new registered user, logged in on the phone as an earlier login leaves it: the token held
     * and the profile saved in Room (the login's two writes). Returns the login data.
     */
    public static JsonObject logIn(String mobile, String password) throws IOException {
        JsonObject auth = registerUser(mobile, password);
        UserSession.setUserId(auth.get("userId").getAsLong());
        UserSession.setAccessToken(auth.get("accessToken").getAsString());
        UserSession.setRefreshToken(auth.get("refreshToken").getAsString());
        User user = new User();
        user.setUid(auth.get("userId").getAsLong());
        user.setAreaCode("86");
        user.setMobile(mobile);
        UserInfoVO info = new Gson().fromJson(AppHost.<JsonObject>get("/api/user/get"), UserInfoVO.class);
        DatabaseUtils.userDao().initUser(user).andThen(DatabaseUtils.userDao().updateUser(UserMain.from(info)))
                .subscribeOn(Schedulers.io()).blockingAwait();
        return auth;
    }

    /**
     * A new user logged in (see logIn), and the start, which goes on to Main. Returns the screen
     * reached.
     */
    public static Activity startLoggedIn(String mobile, String password) throws IOException {
        logIn(mobile, password);
        return start();
    }

    /**
     * A GET to the server stand-in with the token the app holds; returns the envelope's data (an
     * object, a list or a value).
     */
    @SuppressWarnings("unchecked")
    public static <T extends JsonElement> T get(String path) throws IOException {
        Request request = new Request.Builder()
                .url(server().baseUrl() + path.substring(1))
                .header("Authorization", UserSession.getAuthorization())
                .build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            JsonObject result = new Gson().fromJson(response.body().string(), JsonObject.class);
            if (result.get("code").getAsInt() != 200) {
                throw new IOException(path + ": " + result);
            }
            return (T) result.get("data");
        }
    }

    /**
     * A POST to the server stand-in, as the app makes it: with the token it holds, if any. Returns
     * the whole envelope.
     */
    public static JsonObject post(String path, Object body) throws IOException {
        Request request = new Request.Builder()
                .url(server().baseUrl() + path.substring(1))
                .header("Authorization", UserSession.getAuthorization())
                .post(RequestBody.create(new Gson().toJson(body), MediaType.get("application/json")))
                .build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            JsonObject result = new Gson().fromJson(response.body().string(), JsonObject.class);
            if (result.get("code").getAsInt() != 200) {
                throw new IOException(path + ": " + result);
            }
            return result;
        }
    }
}
