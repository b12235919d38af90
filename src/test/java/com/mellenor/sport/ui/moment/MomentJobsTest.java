/*
 * Drives the moment feature end to end under Robolectric: each test registers accounts and seeds
 * moments, plans and comments through direct HTTP calls to the test server, then logs in on
 * screen, opens the moment tab and works its screens the way a finger would. Assertions check both
 * the visible rows and what the server then holds, read back through the same call helper. The
 * static serial keeps phone numbers, file names and texts unique. openFeed must run before
 * fragmentView, row lookups or openPublish, because it stores the tab's root view in momentRoot.
 */
package com.mellenor.sport.ui.moment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.mellenor.sport.AppHost;
import com.mellenor.sport.BaseApplication;
import com.mellenor.sport.R;
import com.mellenor.sport.util.UserSession;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * The moment jobs (34 to 40), each from the app's start against the server stand-in. Screens are
 * named by class name, so this compiles before they join the build.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class MomentJobsTest {
    /**
     * Starts from the clock modulo 100000, so a value in 0..99999, and is shared by all tests in
     * the JVM. register advances it, so texts built from it before and after a register can
     * differ.
     */
    private static int serial = (int) (System.currentTimeMillis() % 100000);
    /**
     * Set by openFeed from the MomentFragment's view and read by fragmentView; it stays pointing
     * at the last tab opened.
     */
    private static View momentRoot;

    /** Closes the screens this test launched, so that none stays subscribed to app events. */
    @After
    public void tearDown() {
        AppHost.closeAll();
    }

    /** The feed shows the public plans and the newest moments; load-more pages by time. */
    @Test
    public void feedShowsPlansAndPagesByTime() throws Exception {
        JsonObject author = register();
        String tag = "moment " + serial;
        // A public plan starting today, so the feed's plan strip has something from this author to
        // show.
        call("POST", "/api/plan/set", author, Map.of("days", 30, "targetNumber", 500, "open", true,
                "title", "Plan of " + tag, "startTime", java.time.LocalDate.now() + " 00:00:00"));
        // Twelve moments give one full first page of ten plus two more for the load-more step.
        for (int i = 1; i <= 12; i++) {
            publish(author, tag + " #" + i);
        }
        RecyclerView feed = openFeed(startMain());
        RecyclerView plans = fragmentView(feed).findViewById(R.id.recycler_plan);
        AppHost.await(() -> texts(plans).contains("Plan of " + tag));
        // The first page holds ten rows, and the newest, #12, is on top.
        assertEquals(10, feed.getAdapter().getItemCount());
        assertTrue(texts(row(feed, 0)).contains(tag + " #12"));

        AppHost.loadMore(fragmentView(feed).findViewById(R.id.refresh_layout));
        AppHost.await(() -> feed.getAdapter().getItemCount() > 10);
        // Rows run newest first, so positions 0..11 hold #12 down to #1 and position 11 is the
        // oldest.
        assertTrue(texts(row(feed, 11)).contains(tag + " #1"));
    }

    /**
     * A publish without media is refused; photos picked through the picker and a video
     * (compressed, then put through OSS) are published by the service and reach the server.
     */
    @Test
    public void publishPhotosAndVideo() throws Exception {
        publish(register(), "seed " + serial);
        Activity main = startMain();
        RecyclerView feed = openFeed(main);
        // Read after login, so server reads in this test see the same account the screen publishes
        // as.
        String token = UserSession.getAccessToken();

        Activity publish = openPublish(main, feed);
        AppHost.click(publish, R.id.publish);
        // With no media picked the screen shows the hint toast and stays open.
        assertEquals(publish.getString(R.string.publish_select_hint), ShadowToast.getTextOfLatestToast());
        assertFalse(publish.isFinishing());

        File photo = file("photo.jpg", 2048);
        pick(publish, media(photo, "image/jpeg"), media(file("photo2.jpg", 1024), "image/jpeg"));
        AppHost.type(publish, R.id.content, "Two photos " + serial);
        AppHost.click(publish, R.id.publish);
        // The screen finishes as soon as publish is tapped; the upload itself happens in the
        // service run next.
        assertTrue(publish.isFinishing());
        runService();
        // Polls the server until the newest moment carries this text, since the service may post
        // work back to the main looper.
        AppHost.await(() -> content(token).equals("Two photos " + serial));
        JsonObject moment = newest(token);
        assertEquals(2, moment.getAsJsonArray("attachment").size());
        assertTrue(texts(row(feed, 0)).contains("Two photos " + serial));

        publish = openPublish(main, feed);
        File video = file("clip.mp4", 4096);
        pick(publish, media(video, "video/mp4"));
        AppHost.type(publish, R.id.content, "A video " + serial);
        AppHost.click(publish, R.id.publish);
        runService();
        moment = newest(token);
        // Type 2 marks a video moment; seeded photo moments use 1.
        assertEquals(2, moment.get("attachmentType").getAsInt());
        String url = moment.getAsJsonArray("attachment").get(0).getAsJsonObject().get("attachmentUrl").getAsString();
        assertTrue(url, url.startsWith(AppHost.server().baseUrl() + "media/"));
        try (Response response = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
            // The stored file is fetched back and must match the 4096 bytes written, so the upload
            // carried the whole video.
            assertEquals(video.length(), response.body().bytes().length);
        }
    }

    /** A like on a feed row reaches the server, and a second tap takes it back. */
    @Test
    public void likeAndUnlike() throws Exception {
        long id = publish(register(), "like me " + serial);
        RecyclerView feed = openFeed(startMain());
        JsonObject viewer = me();
        AppHost.tap(row(feed, 0).findViewById(R.id.like_icon));
        // Waits for both the server's count and the row's own label to reach 1, so the tap's
        // request and the row refresh are both done.
        AppHost.await(() -> likes(viewer, id) == 1
                && "1".contentEquals(((TextView) row(feed, 0).findViewById(R.id.like_count)).getText()));
        AppHost.tap(row(feed, 0).findViewById(R.id.like_icon));
        AppHost.await(() -> likes(viewer, id) == 0);
        // The detail's like block also reports isLike as false for this viewer after the second
        // tap.
        assertFalse(call("GET", "/api/moment/detail?id=" + id, viewer, null).getAsJsonObject()
                .getAsJsonObject("like").get("isLike").getAsBoolean());
    }

    /** A tap on a row opens its detail with the first 30 replies; load-more brings the rest. */
    @Test
    public void detailWithPagedReplies() throws Exception {
        JsonObject author = register();
        String text = "busy " + serial;
        long id = publish(author, text);
        // Thirty-five replies are five more than the detail's first page of 30.
        for (int i = 1; i <= 35; i++) {
            call("POST", "/api/comment/set", author, Map.of("momentId", id, "comment", "reply " + i));
        }
        Activity main = startMain();
        Activity detail = openDetail(main, openFeed(main));
        RecyclerView replies = detail.findViewById(R.id.reply_list);
        AppHost.await(() -> replies.getAdapter().getItemCount() == 30);
        assertTrue(AppHost.describe(detail), AppHost.describe(detail).contains(text));
        AppHost.loadMore(detail.findViewById(R.id.refresh_layout));
        AppHost.await(() -> replies.getAdapter().getItemCount() == 35);
    }

    /** A comment, then a reply to a comment; the send action is hidden while the text is empty. */
    @Test
    public void commentAndReply() throws Exception {
        JsonObject author = register();
        long id = publish(author, "talk " + serial);
        // The comment call returns the new comment's id, kept to check the reply's replyCommentId
        // later.
        long first = call("POST", "/api/comment/set", author, Map.of("momentId", id, "comment", "first")).getAsLong();
        Activity main = startMain();
        Activity detail = openDetail(main, openFeed(main));
        RecyclerView replies = detail.findViewById(R.id.reply_list);
        // the adapter counts its empty view as one item, so wait for the loaded reply itself
        AppHost.await(() -> ((BaseQuickAdapter<?, ?>) replies.getAdapter()).getData().size() == 1);

        AppHost.click(detail, R.id.input_action);
        Dialog input = AppHost.dialog();
        // The send action starts hidden because the input is empty.
        assertEquals(View.GONE, input.findViewById(R.id.action).getVisibility());
        ((TextView) input.findViewById(R.id.input)).setText("Nice one");
        AppHost.tap(input.findViewById(R.id.action));
        AppHost.await(() -> replies.getAdapter().getItemCount() == 2);
        JsonArray all = call("GET", "/api/comment/list?id=" + id + "&pageNum=1&pageSize=30", author, null)
                .getAsJsonObject().getAsJsonArray("data");
        // Index 1 must be the new comment, so the assertion relies on the list keeping the order
        // comments were posted in.
        assertEquals("Nice one", all.get(1).getAsJsonObject().get("comment").getAsString());

        View firstRow = null;
        // The row holding "first" is found by its text instead of by position, so the adapter's
        // order does not matter here.
        for (int i = 0; i < 2; i++) {
            if (texts(row(replies, i)).contains("first")) {
                firstRow = row(replies, i);
            }
        }
        AppHost.tap(firstRow.findViewById(R.id.container));
        // Lets the tap's dialog show before AppHost.dialog reads it.
        ShadowLooper.idleMainLooper();
        input = AppHost.dialog();
        ((TextView) input.findViewById(R.id.input)).setText("Thanks");
        AppHost.tap(input.findViewById(R.id.action));
        AppHost.await(() -> replies.getAdapter().getItemCount() == 3);
        JsonObject reply = call("GET", "/api/comment/list?id=" + id + "&pageNum=1&pageSize=30", author, null)
                .getAsJsonObject().getAsJsonArray("data").get(2).getAsJsonObject();
        assertEquals("Thanks", reply.get("comment").getAsString());
        // The reply is linked to the first comment by its id.
        assertEquals(first, reply.get("replyCommentId").getAsLong());
    }

    /** The author deletes a moment from its detail; the server and the feed drop it. */
    @Test
    public void deleteMyMoment() throws Exception {
        JsonObject me = register();
        // Another account publishes first, so the feed still has a row after the deletion and row
        // 0 then holds that other moment.
        publish(register(), "someone else " + serial);
        long id = publish(me, "mine " + serial);
        // Logs in as the author, since only the owner's detail offers the delete action.
        Activity main = startMainAs(me);
        RecyclerView feed = openFeed(main);
        assertTrue(texts(row(feed, 0)).contains("mine " + serial));
        int count = feed.getAdapter().getItemCount();
        Activity detail = openDetail(main, feed);
        AppHost.click(detail, R.id.menu_action_more);
        // Lets the more menu's dialog appear before its action is tapped.
        ShadowLooper.idleMainLooper();
        AppHost.tap(AppHost.dialog().findViewById(R.id.action));
        AppHost.await(detail::isFinishing);
        assertEquals(count - 1, feed.getAdapter().getItemCount());
        assertFalse(texts(row(feed, 0)).contains("mine " + serial));
        // Read as the logged-in author; no row of the returned page may carry the deleted id.
        JsonArray list = call("GET", "/api/moment/list?time=0", me(), null).getAsJsonArray();
        for (JsonElement e : list) {
            assertTrue(e.getAsJsonObject().get("id").getAsLong() != id);
        }
    }

    /**
     * A photo opens the full-screen pager, a video its player; someone's video is saved
     * when the server allows it.
     */
    @Test
    public void viewMediaAndSaveVideo() throws Exception {
        JsonObject author = register();
        publish(author, "photo " + serial);
        Map<String, Object> ro = new HashMap<>();
        ro.put("content", "video " + serial);
        ro.put("attachmentType", 2);
        String url = AppHost.server().baseUrl() + "media/clip.mp4";
        // The video moment is posted after the photo one, so it is row 0 and the photo moment is
        // row 1.
        ro.put("attachment", List.of(url));
        call("POST", "/api/moment/set", author, ro);
        Activity main = startMain();
        RecyclerView feed = openFeed(main);
        Application app = RuntimeEnvironment.getApplication();

        AppHost.allowPick();
        // The first child of the nine-image grid is the photo's first tile.
        AppHost.tap(((ViewGroup) row(feed, 1).findViewById(R.id.nine_image)).getChildAt(0));
        Intent preview = shadowOf(app).getNextStartedActivity();
        assertTrue(preview.getComponent().getClassName().endsWith("PictureExternalPreviewActivity"));

        AppHost.tap(row(feed, 0).findViewById(R.id.video_player));
        Activity player = AppHost.next(main);
        assertEquals("com.mellenor.sport.ui.moment.PictureVideoPlay2Activity", player.getClass().getName());
        // The player receives the video author's userId as the entry_user extra.
        assertEquals(author.get("userId").getAsLong(), player.getIntent().getLongExtra("entry_user", 0));
        // Granted before the long press so saving can go ahead without a permission prompt.
        shadowOf(app).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE");
        View video = player.findViewById(R.id.video_player);
        MotionEvent press = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0);
        // The long press is repeated until a dialog offering the save text appears, since the
        // player view may not be ready on the first tries.
        AppHost.await(() -> {
            try {
                // Called by reflection, so the test does not compile against the player view's
                // class.
                video.getClass().getMethod("touchLongPress", MotionEvent.class).invoke(video, press);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
            ShadowLooper.idleMainLooper();
            return AppHost.dialog() != null && AppHost.texts(AppHost.dialog().getWindow().getDecorView())
                    .contains(player.getString(R.string.moment_media_save));
        });
        AppHost.tap(AppHost.dialog().findViewById(R.id.action));
        Intent download;
        // Started services from other packages are skipped until the app's own one is reached.
        do {
            download = shadowOf(app).getNextStartedService();
        } while (!download.getComponent().getClassName().startsWith("com.mellenor.sport."));
        assertEquals("com.mellenor.sport.service.DownloadService", download.getComponent().getClassName());
        // The download service receives the moment's video URL unchanged.
        assertEquals(url, download.getStringExtra("entry_url"));
    }

    // ------------------------------------------------------------------------------------ support

    /** Registers a fresh account; returns {userId, accessToken, refreshToken, mobile}. */
    private static JsonObject register() throws IOException {
        // "139" plus the serial padded to eight digits, e.g. serial 4271 gives 13900004271; the
        // serial is then advanced.
        String mobile = "139" + String.format("%08d", serial++);
        // Uses the already advanced serial, e.g. secret4272 after the number above.
        String password = "secret" + serial;
        JsonObject auth = AppHost.registerUser(mobile, password);
        // Mobile and password are added so startMainAs can type them into the login screen.
        auth.addProperty("mobile", mobile);
        auth.addProperty("password", password);
        return auth;
    }

    /** Starts the app as a freshly registered viewer and returns the main screen. */
    private static Activity startMain() throws IOException {
        return startMainAs(register());
    }

    /** Starts the app, logs the user in through the login screen and returns the main screen. */
    private static Activity startMainAs(JsonObject user) throws IOException {
        // AppHost.logInOnScreen goes through the login screen with these credentials and returns
        // the screen shown after it.
        Activity main = AppHost.logInOnScreen(user.get("mobile").getAsString(), user.get("password").getAsString());
        // Fails here if login did not land on the main screen.
        assertEquals(AppHost.MAIN, main.getClass().getName());
        return main;
    }

    /** Opens the moment tab and waits for its first page. */
    private static RecyclerView openFeed(Activity main) {
        AppHost.click(main, R.id.nav_moment);
        // A one-slot array because the lambda below can only capture effectively final locals.
        RecyclerView[] feed = new RecyclerView[1];
        waitLong(() -> {
            // The MomentFragment is found by simple class name once it has a view; its
            // recycler_view is the feed.
            for (Fragment f : ((FragmentActivity) main).getSupportFragmentManager().getFragments()) {
                if (f.getClass().getSimpleName().equals("MomentFragment") && f.getView() != null) {
                    momentRoot = f.getView();
                    feed[0] = momentRoot.findViewById(R.id.recycler_view);
                }
            }
            // Done only when the adapter holds data, so callers see a loaded first page, not an
            // empty list.
            return feed[0] != null && feed[0].getAdapter() != null
                    && !((BaseQuickAdapter<?, ?>) feed[0].getAdapter()).getData().isEmpty();
        });
        // The refresh that loaded the feed moves its header away before a finger taps a row.
        AppHost.settle(momentRoot.findViewById(R.id.refresh_layout));
        return feed[0];
    }

    /** Like AppHost.await, with time for the first screen of a test JVM to load its classes. */
    private static void waitLong(java.util.function.BooleanSupplier condition) {
        // A 40 second deadline from now, much longer than AppHost.await allows.
        long end = System.currentTimeMillis() + 40_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            // Each pass runs pending main-looper work, and the yield gives background loading
            // threads a turn.
            ShadowLooper.idleMainLooper();
            Thread.yield();
        }
    }

    /** The moment tab's view, which holds the feed. */
    private static View fragmentView(View feed) {
        // Always returns the root stored by openFeed, whatever list is passed.
        return momentRoot;
    }

    /** The bound row at position, scrolled to. */
    private static View row(RecyclerView list, int position) {
        // Scrolling first and then idling the looper makes the adapter bind the row so a view
        // holder exists.
        list.scrollToPosition(position);
        ShadowLooper.idleMainLooper();
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        // Fails with the position in the message when no bound row is found there.
        assertNotNull("row " + position, holder);
        return holder.itemView;
    }

    /**
     * Collects the texts shown under a view via AppHost.texts.
     */
    private static List<String> texts(View view) {
        if (view instanceof RecyclerView) {
            RecyclerView list = (RecyclerView) view;
            // A list is measured and laid out at exactly 480 by 800 first, so its rows are bound
            // and their texts readable.
            list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 480, 800);
        }
        return AppHost.texts(view);
    }

    /** The app user's login, for calls the test makes as that user. */
    private static JsonObject me() {
        // Only accessToken is set, which is all call reads from a user object.
        JsonObject user = new JsonObject();
        user.addProperty("accessToken", UserSession.getAccessToken());
        return user;
    }

    /**
     * Reads the moment's likesNumber from its detail as the given user.
     */
    private static int likes(JsonObject user, long id) {
        try {
            return call("GET", "/api/moment/detail?id=" + id, user, null).getAsJsonObject().get("likesNumber").getAsInt();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Text of the newest moment, unchecked like likes so it fits inside await.
     */
    private static String content(String token) {
        try {
            return newest(token).get("content").getAsString();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The newest moment of the feed as the server holds it. */
    private static JsonObject newest(String token) throws IOException {
        JsonObject user = new JsonObject();
        user.addProperty("accessToken", token);
        // time=0 asks for the first page, and element 0 is taken as the newest, as the feed test's
        // order shows.
        return call("GET", "/api/moment/list?time=0", user, null).getAsJsonArray().get(0).getAsJsonObject();
    }

    /** The publish screen, opened from the moment tab's toolbar. */
    private static Activity openPublish(Activity main, RecyclerView feed) {
        // Empties the application's queue of started activities, so stale intents are not confused
        // with the publish screen.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // earlier screens (the picker) are done with
        }
        Toolbar toolbar = fragmentView(feed).findViewById(R.id.toolbar);
        // The publish action sits in the moment tab's toolbar, which is why openFeed must have
        // run.
        AppHost.tap(toolbar.findViewById(R.id.menu_action_publish));
        Activity publish = AppHost.next(main);
        assertEquals("com.mellenor.sport.ui.moment.PublishActivity", publish.getClass().getName());
        return publish;
    }

    /** A tap on the feed's first row opens its detail. */
    private static Activity openDetail(Activity main, RecyclerView feed) {
        // Row 0 is the newest moment; tapping its container opens the detail.
        AppHost.tap(row(feed, 0).findViewById(R.id.container));
        Activity detail = AppHost.next(main);
        assertEquals("com.mellenor.sport.ui.moment.MomentDetailActivity", detail.getClass().getName());
        return detail;
    }

    /** Taps the grid's add tile and answers the picker with the given media. */
    private static void pick(Activity publish, LocalMedia... medias) {
        RecyclerView grid = publish.findViewById(R.id.image_list);
        AppHost.allowPick();
        // The grid's last cell is the add tile, so the count minus one is its position.
        AppHost.tap(row(grid, grid.getAdapter().getItemCount() - 1));
        ShadowActivity.IntentForResult picker;
        do {
            // screens started without a result (the publish screen itself) are passed over
            picker = shadowOf(publish).getNextStartedActivityForResult();
        } while (picker != null && picker.requestCode == -1);
        assertNotNull("the picker was not opened", picker);
        // The picked media go back as a RESULT_OK answer built by PictureSelector.putIntentResult,
        // as the picker would send them.
        shadowOf(publish).receiveResult(picker.intent, Activity.RESULT_OK,
                PictureSelector.putIntentResult(new ArrayList<>(Arrays.asList(medias))));
        ShadowLooper.idleMainLooper();
        // After the result the grid holds one cell per medium plus the add tile, e.g. two photos
        // give three cells.
        assertEquals(medias.length, grid.getAdapter().getItemCount() - 1);
    }

    /**
     * The same absolute path goes to every path field, 64 by 64 pixels, and a 3000 ms duration for
     * video types only.
     */
    private static LocalMedia media(File file, String mimeType) {
        LocalMedia media = new LocalMedia();
        media.setPath(file.getAbsolutePath());
        media.setRealPath(file.getAbsolutePath());
        media.setAndroidQToPath(file.getAbsolutePath());
        media.setMimeType(mimeType);
        media.setWidth(64);
        media.setHeight(64);
        media.setDuration(mimeType.startsWith("video") ? 3000 : 0);
        return media;
    }

    private static File file(String name, int size) throws IOException {
        // Named with the current serial in front, e.g. 4272clip.mp4, inside the app's cache
        // directory.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), serial + name);
        byte[] bytes = new byte[size];
        // Random bytes seeded by the size, so files of the same size get the same content.
        new java.util.Random(size).nextBytes(bytes);
        Files.write(file.toPath(), bytes);
        return file;
    }

    /** Runs the service the screen started, as the system would, on this thread. */
    @SuppressWarnings("unchecked")
    private static void runService() throws Exception {
        Intent intent;
        do {
            // services of the push SDK are passed over
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        } while (intent != null && !intent.getComponent().getClassName().startsWith("com.mellenor.sport."));
        assertNotNull("no service was started", intent);
        Class<? extends Service> type = (Class<? extends Service>) Class.forName(intent.getComponent().getClassName());
        // Built and created through Robolectric, then its onHandleIntent is invoked directly, so
        // the work runs on this thread.
        Service service = Robolectric.buildService(type, intent).create().get();
        type.getMethod("onHandleIntent", Intent.class).invoke(service, intent);
        // Delivers anything the service posted to the main looper, such as feed updates.
        ShadowLooper.idleMainLooper();
    }

    /** A moment with one picture, published by the user through the server. */
    private static long publish(JsonObject user, String content) throws IOException {
        Map<String, Object> ro = new HashMap<>();
        ro.put("content", content);
        // Type 1 with one server image URL makes a photo moment.
        ro.put("attachmentType", 1);
        ro.put("attachment", List.of(AppHost.server().baseUrl() + "static/avatar.png"));
        ro.put("health", false);
        // The id of the new moment is taken from the data the server returns.
        return call("POST", "/api/moment/set", user, ro).getAsJsonObject().get("id").getAsLong();
    }

    /** One call to the server stand-in as the given user; returns the envelope's data. */
    private static JsonElement call(String method, String path, JsonObject user, Object body) throws IOException {
        // The leading slash is dropped because baseUrl ends with one, e.g.
        // "/api/moment/list?time=0" becomes baseUrl plus "api/moment/list?time=0".
        Request.Builder request = new Request.Builder().url(AppHost.server().baseUrl() + path.substring(1))
                .header("Authorization", "Bearer " + user.get("accessToken").getAsString());
        // Only POST sends a body, the given object as JSON; any other method goes out as a GET
        // with no body.
        if (method.equals("POST")) {
            request.post(RequestBody.create(new Gson().toJson(body), MediaType.get("application/json")));
        }
        try (Response response = new OkHttpClient().newCall(request.build()).execute()) {
            JsonObject result = new Gson().fromJson(response.body().string(), JsonObject.class);
            // Any envelope code other than 200 becomes an IOException carrying the path and the
            // whole envelope.
            if (result.get("code").getAsInt() != 200) {
                throw new IOException(path + ": " + result);
            }
            // Callers read data as a long, an object or an array depending on the endpoint.
            return result.get("data");
        }
    }
}
