package com.mellenor.sport.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.gson.JsonObject;
import com.mellenor.device.bluetooth.BluetoothDeviceManager;
import com.mellenor.device.util.TimeFormatter;
import com.mellenor.sport.AppHost;
import com.mellenor.sport.BaseApplication;
import com.mellenor.sport.R;
import com.mellenor.sport.database.DatabaseUtils;
import com.mellenor.sport.database.entity.Config;
import com.mellenor.sport.service.PlanPublishService;
import com.mellenor.sport.ui.mine.DeviceAddActivity;
import com.mellenor.sport.ui.plan.PlanPublishActivity;
import com.mellenor.sport.ui.skipping.SkippingActivity;
import com.mellenor.sport.ui.skipping.SkippingDataActivity;
import com.mellenor.sport.util.UserSession;
import com.mellenor.view.Look;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.time.Duration;
import java.time.LocalDate;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

import io.reactivex.rxjava3.schedulers.Schedulers;

/**
 * Skipping sessions from the sport tab: the phone's accelerometer (fed through Robolectric's
 * sensor shadows) or the simulated rope, finishing, saving, uploading, sharing, the plan, the
 * statistics and the cartoon look.
 */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(application = BaseApplication.class)
public class SkippingJobsTest {
    private static final AtomicLong MOBILES = new AtomicLong(13700090000L);
    /** The rope the device stand-in has in range. */
    private static final String ROPE = "C0:00:00:00:00:01";

    private Sensor accelerometer;
    private boolean up;

    @Before
    public void setUp() throws IOException {
        AppHost.freshProcess();
        AppHost.logIn(String.valueOf(MOBILES.incrementAndGet()), "secret12");
    }

    @After
    public void tearDown() {
        AppHost.closeAll();
        // The device manager outlives the test's application: a rope left connected would make
        // the next test's sessions rope sessions.
        BluetoothDeviceManager.removeDevice2(ROPE, null);
        AppHost.await(() -> BluetoothDeviceManager.getLastDevice() == null);
    }

    /** Free mode: skips counted from shakes, finished by hand, saved and uploaded. */
    @Test
    public void phoneFreeSessionIsCountedSavedAndUploaded() throws Exception {
        SkippingActivity skipping = startSession(start(), R.id.free_box_2, -1);
        skip(4);
        assertEquals("4", count(skipping));
        finishByHand(skipping);
        assertServerCount(4);
        AppHost.await(() -> savedCount(true) == 4);
    }

    /** A free session with the rope the app connected, finished by hand, saved, uploaded. */
    @Test
    public void ropeSessionIsCountedSavedAndUploaded() throws Exception {
        // Animator duration scale off, as the phone's developer setting makes it: here every frame
        // moves the clock on, so count animations longer than the rope's second between readings
        // would keep the clock, and the rope, running for ever.
        ValueAnimator.setDurationScale(0f);
        MainActivity main = start();
        // Added as the device screen adds it; once connected, the main screen remembers it.
        BluetoothDeviceManager.addDevice2(ROPE, null);
        AppHost.await(() -> ROPE.equals(BluetoothDeviceManager.getLastDevice()));
        AppHost.await(() -> main.findViewById(R.id.free_box_1) != null);
        AppHost.click(main, R.id.free_box_1);
        SkippingActivity skipping = countDown((SkippingActivity) AppHost.next(main));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        finishByHand(skipping);
        int count = Integer.parseInt(count(skipping));
        assertTrue(count > 0);
        assertServerCount(count);
        AppHost.await(() -> savedCount(true) == count);
    }

    /**
     * The achievement a first session earns is kept once the Mine tab learns of it (at the
     * next start), pops up at Main at the start after that, and not at a later one.
     */
    @Test
    public void earnedAchievementPopsUpOnce() throws Exception {
        SkippingActivity skipping = startSession(start(), R.id.free_box_2, -1);
        skip(2);
        finishByHand(skipping);
        assertServerCount(2);
        AppHost.closeAll();
        start();
        AppHost.await(() -> count("SELECT COUNT(*) FROM achieve WHERE user_id = ? AND showed = 0") == 1);
        AppHost.closeAll();
        MainActivity main = start();
        AppHost.await(() -> main.getSupportFragmentManager().findFragmentByTag("AchieveDialog") != null);
        DialogFragment dialog = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("AchieveDialog");
        assertEquals("First skipping session", text(dialog.requireView(), R.id.content));
        assertTrue(text(dialog.requireView(), R.id.title).contains(TimeFormatter.formatDate(main, LocalDate.now())));
        AppHost.await(() -> count("SELECT COUNT(*) FROM achieve WHERE user_id = ? AND showed = 0") == 0);
        AppHost.closeAll();
        AppHost.countIoTasks();
        try {
            MainActivity again = start();
            AppHost.await(AppHost::settled);
            assertNull(again.getSupportFragmentManager().findFragmentByTag("AchieveDialog"));
        } finally {
            AppHost.endIoCount();
        }
    }

    /** With no rope connected, the rope row leads to adding one, not to a session. */
    @Test
    public void ropeRowWithoutARopeLeadsToAddingOne() {
        MainActivity main = start();
        AppHost.await(() -> main.findViewById(R.id.free_box_1) != null);
        AppHost.click(main, R.id.free_box_1);
        assertEquals(DeviceAddActivity.class.getName(), AppHost.awaitStarted().getComponent().getClassName());
    }

    /** Count mode: the session ends by itself at the goal. */
    @Test
    public void countModeEndsAtTheGoal() throws Exception {
        SkippingActivity skipping = startGoal(start(), 3);
        skip(5);
        assertServerCount(3);
        assertEquals(View.VISIBLE, skipping.findViewById(R.id.share).getVisibility());
    }

    /** Timed mode: the session ends by itself at the time limit. */
    @Test
    public void timedModeEndsAtTheLimit() throws Exception {
        SkippingActivity skipping = startSession(start(), R.id.time_box_2, 0);
        skip(3);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertServerCount(3);
        assertEquals(View.VISIBLE, skipping.findViewById(R.id.share).getVisibility());
    }

    /** Rule: a session type other than free, timed or count closes the screen. */
    @Test
    public void unknownModeClosesTheScreen() throws Exception {
        MainActivity main = start();
        SkippingActivity.start(main, 1, 7, 0, 0, 0);
        SkippingActivity skipping = (SkippingActivity) AppHost.next(main);
        AppHost.tap(skipping.findViewById(R.id.action));
        AppHost.await(() -> skipping.findViewById(R.id.text) != null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertTrue(skipping.isFinishing());
    }

    /** The finished session's card is shared to WeChat; the share sheet then closes. */
    @Test
    public void resultIsSharedToWeChat() throws Exception {
        SkippingActivity skipping = startSession(start(), R.id.free_box_2, -1);
        skip(2);
        finishByHand(skipping);
        assertServerCount(2);
        AppHost.tap(skipping.findViewById(R.id.share));
        shareToWeChat(skipping);
    }

    /** After a session toward a goal, the share sheet leads to clocking in on the plan. */
    @Test
    public void sessionLeadsToThePlan() throws Exception {
        long planId = createPlan();
        SkippingActivity skipping = startGoal(start(), 3);
        skip(3);
        assertServerCount(3);
        AppHost.tap(skipping.findViewById(R.id.share));
        DialogFragment sheet = shareSheet(skipping);
        AppHost.tap(sheet.requireView().findViewById(R.id.goal));
        Activity publish = AppHost.next(skipping);
        assertEquals(PlanPublishActivity.class, publish.getClass());
        assertEquals(planId, publish.getIntent().getLongExtra(PlanPublishService.entryIdKey, 0));
    }

    /**
     * The detail page of my running plan offers what is left of today's target, and its
     * action opens count mode toward the target.
     */
    @Test
    public void planTargetOpensCountMode() throws Exception {
        long planId = createPlan();
        upload(LocalDate.now(), 40);
        AppHost.openPlan(start(), R.id.nav_mine, R.id.plan_recycler, planId);
        AppHost.await(() -> taskSheet() != null);
        Dialog sheet = taskSheet();
        assertEquals("60", ((TextView) sheet.findViewById(R.id.number)).getText().toString());
        AppHost.tap(sheet.findViewById(R.id.action));
        Intent skipping = AppHost.awaitStarted();
        assertEquals(SkippingActivity.class.getName(), skipping.getComponent().getClassName());
        assertEquals(1, skipping.getIntExtra(SkippingActivity.ARG_SOURCE, -1));
        assertEquals(2, skipping.getIntExtra(SkippingActivity.ARG_TYPE, -1));
        assertEquals(100, skipping.getIntExtra(SkippingActivity.ARG_GOAL, -1));
        assertEquals(40, skipping.getIntExtra(SkippingActivity.ARG_TODAY, -1));
    }

    /** Statistics by day, week, month and year. */
    @Test
    public void statisticsByDayWeekMonthAndYear() throws Exception {
        LocalDate today = LocalDate.now();
        Map<LocalDate, Integer> counts = new java.util.TreeMap<>();
        counts.put(today.withDayOfYear(1), 3);
        counts.put(today.withDayOfMonth(1), 20);
        counts.put(today, 100);
        for (Map.Entry<LocalDate, Integer> day : counts.entrySet()) {
            upload(day.getKey(), day.getValue());
        }
        SkippingDataActivity data = openStatistics(start());
        assertCount(data, R.id.chart_day, sum(counts, today, today));
        assertCount(data, R.id.chart_week, sum(counts, today.with(java.time.DayOfWeek.MONDAY), today));
        assertCount(data, R.id.chart_month, sum(counts, today.withDayOfMonth(1), today));
        assertCount(data, R.id.chart_year, sum(counts, today.withDayOfYear(1), today));
    }

    /** The shown statistics go on a card with my name and are shared to WeChat. */
    @Test
    public void statisticsAreSharedToWeChat() throws Exception {
        upload(LocalDate.now(), 100);
        SkippingDataActivity data = openStatistics(start());
        assertCount(data, R.id.chart_day, 100);
        AppHost.click(data, R.id.menu_action_more);
        View card = shareSheet(data).requireView();
        AppHost.await(() -> text(card, R.id.nickname).startsWith("user"));
        assertEquals("100", text(card, R.id.count));
        shareToWeChat(data);
    }

    /** A cartoon look chosen with the arrows is kept on the server and on the phone. */
    @Test
    public void cartoonLookIsChosen() throws Exception {
        MainActivity main = start();
        AppHost.await(() -> main.findViewById(R.id.free_box_2) != null);
        AppHost.click(main, R.id.free_box_2);
        SkippingActivity skipping = (SkippingActivity) AppHost.next(main);
        // The look shown at first is the one of the user's gender (nothing is kept yet).
        AppHost.await(() -> skipping.getBinding().look.getLook() == Look.fromGenderCode("M"));
        AppHost.tap(skipping.findViewById(R.id.right));
        Look chosen = Look.next(Look.fromGenderCode("M").getIndex());
        AppHost.await(() -> serverObject("/api/setting/cartoon").get("cartoonId").getAsLong() == chosen.getCode());
        AppHost.await(() -> String.valueOf(chosen.getCode()).equals(DatabaseUtils.configDao()
                .getConfigSingle(Config.KEY_LOOK).subscribeOn(Schedulers.io()).onErrorReturnItem("").blockingGet()));
    }

    private static MainActivity start() {
        return (MainActivity) AppHost.start();
    }

    /**
     * Opens a session from the sport tab's box (choosing the first offered limit or goal when the
     * box asks for one) and starts it after the countdown.
     */
    private SkippingActivity startSession(MainActivity main, int box, int choice) {
        addAccelerometer();
        AppHost.await(() -> main.findViewById(box) != null);
        AppHost.click(main, box);
        if (choice >= 0) {
            ListView items = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
            items.performItemClick(items.getAdapter().getView(choice, null, items), choice, choice);
        }
        return countDown((SkippingActivity) AppHost.next(main));
    }

    private void addAccelerometer() {
        SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadowOf(sensors).addSensor(accelerometer);
    }

    /** Starts the session on the skipping screen: the action button, then the 3 s countdown. */
    private static SkippingActivity countDown(SkippingActivity skipping) {
        AppHost.tap(skipping.findViewById(R.id.action));
        AppHost.await(() -> skipping.findViewById(R.id.text) != null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        AppHost.await(() -> skipping.findViewById(R.id.count) != null);
        return skipping;
    }

    /** Opens count mode toward a plan's daily target, as the plan's task sheet does, and starts it. */
    private SkippingActivity startGoal(MainActivity main, int target) {
        addAccelerometer();
        SkippingActivity.startGoal(main, target, 0);
        return countDown((SkippingActivity) AppHost.next(main));
    }

    /**
     * Shakes the phone: three readings 150 ms apart make one skip. The counter times readings by
     * the wall clock, so the readings are really spaced.
     */
    private void skip(int skips) throws InterruptedException {
        SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        for (int i = 0; i < skips * 3; i++) {
            Thread.sleep(150);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(150));
            float value = (up = !up) ? 20f : 0f;
            shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                    .setSensor(accelerometer).setValues(new float[]{value, value, value}).build());
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private static void finishByHand(SkippingActivity skipping) {
        AppHost.tap(skipping.findViewById(R.id.finish));
        AppHost.await(() -> sheet(skipping, "Finish") != null);
        AppHost.tap(sheet(skipping, "Finish").requireView().findViewById(R.id.action));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        AppHost.await(() -> skipping.findViewById(R.id.share).getVisibility() == View.VISIBLE);
    }

    private static DialogFragment shareSheet(FragmentActivity screen) {
        AppHost.await(() -> sheet(screen, "Share") != null);
        return sheet(screen, "Share");
    }

    /** The sheet under the tag, shown by the screen or by its fragment (with its own manager). */
    private static DialogFragment sheet(FragmentActivity screen, String tag) {
        Fragment found = screen.getSupportFragmentManager().findFragmentByTag(tag);
        for (Fragment fragment : screen.getSupportFragmentManager().getFragments()) {
            found = found != null ? found : fragment.getChildFragmentManager().findFragmentByTag(tag);
        }
        return (DialogFragment) found;
    }

    /** WeChat on the share sheet; the sheet closes once the share SDK answers. */
    private static void shareToWeChat(FragmentActivity screen) {
        AppHost.tap(shareSheet(screen).requireView().findViewById(R.id.we_chat));
        AppHost.await(() -> sheet(screen, "Share") == null);
    }

    /** The plan detail page's sheet of today's task, once shown. */
    private static Dialog taskSheet() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && dialog.findViewById(R.id.remain) != null) {
                return dialog;
            }
        }
        return null;
    }

    private static SkippingDataActivity openStatistics(MainActivity main) {
        AppHost.await(() -> main.findViewById(R.id.data_box) != null);
        AppHost.click(main, R.id.data_box);
        return (SkippingDataActivity) AppHost.next(main);
    }

    private static String count(SkippingActivity skipping) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        return text(skipping.getWindow().getDecorView(), R.id.count);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Today's count on the server. */
    private static void assertServerCount(int count) {
        AppHost.await(() -> serverObject("/api/record/today").get("number").getAsInt() == count);
    }

    /** A GET of an object as the signed-in user, in a condition. */
    private static JsonObject serverObject(String path) {
        try {
            return AppHost.get(path);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** The skips of the user's sessions saved on the phone (those uploaded, or those not yet). */
    private static int savedCount(boolean uploaded) {
        return count("SELECT TOTAL(count) FROM skip_record WHERE user_id = ? AND upload = ?", uploaded ? 1 : 0);
    }

    /** The number a query of the signed-in user's rows in the phone's database gives. */
    private static int count(String sql, Object... more) {
        Object[] args = new Object[more.length + 1];
        args[0] = UserSession.getUserId();
        System.arraycopy(more, 0, args, 1, more.length);
        try (Cursor cursor = DatabaseUtils.getDatabase().query(sql, args)) {
            cursor.moveToFirst();
            return cursor.getInt(0);
        }
    }

    /** A plan of mine from today, 30 days toward 3000 skips (100 a day); returns its id. */
    private static long createPlan() throws IOException {
        AppHost.post("/api/plan/set", Map.of("days", 30, "targetNumber", 3000,
                "startTime", LocalDate.now().toString(), "open", false));
        return AppHost.<JsonObject>get("/api/plan/progress").get("id").getAsLong();
    }

    private static void upload(LocalDate day, int number) throws IOException {
        AppHost.post("/api/record/set", Map.of("recordReqs", new Object[]{Map.of(
                "recordTime", day + " 08:00:00", "number", number, "sportTime", 60, "calorie", 10)}));
    }

    private static int sum(Map<LocalDate, Integer> counts, LocalDate from, LocalDate to) {
        return counts.entrySet().stream().filter(e -> !e.getKey().isBefore(from) && !e.getKey().isAfter(to))
                .mapToInt(Map.Entry::getValue).sum();
    }

    private static void assertCount(SkippingDataActivity data, int tab, int count) {
        AppHost.tap(data.findViewById(tab));
        AppHost.await(() -> String.valueOf(count).equals(text(data.getWindow().getDecorView(), R.id.count)));
    }
}
