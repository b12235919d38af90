package com.mellenor.sport.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.google.gson.JsonObject;
import com.mellenor.sport.BaseApplication;
import com.mellenor.sport.R;
import com.mellenor.sport.database.DatabaseUtils;
import com.mellenor.sport.database.entity.Config;
import com.mellenor.sport.service.PlanPublishService;
import com.mellenor.sport.ui.plan.PlanPublishActivity;
import com.mellenor.sport.ui.skipping.SkippingActivity;
import com.mellenor.sport.ui.skipping.SkippingDataActivity;
import com.mellenor.sport.util.UserSession;
import com.mellenor.view.Look;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;

import java.time.Duration;
import java.time.LocalDate;
import java.util.Map;

import io.reactivex.rxjava3.schedulers.Schedulers;

/**
 * Skipping sessions from the sport tab: the phone's accelerometer (fed through Robolectric's
 * sensor shadows) or the simulated rope, finishing, saving, uploading, sharing, the plan, the
 * statistics and the cartoon look.
 */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(application = BaseApplication.class)
public class SkippingJobsTest {
    private Sensor accelerometer;
    private boolean up;

    /** Job 19, free mode: skips counted from shakes, finished by hand, saved and uploaded. */
    @Test
    public void phoneFreeSessionIsCountedSavedAndUploaded() throws Exception {
        String token = SkipJobsSupport.signIn();
        SkippingActivity skipping = startSession(SkipJobsSupport.startApp(), R.id.free_box_2, -1);
        skip(4);
        assertEquals("4", count(skipping));
        finishByHand(skipping);
        assertServerCount(token, 4);
        SkipJobsSupport.waitFor(() -> DatabaseUtils.skipRecordDao().getUploadList(UserSession.getUserId())
                .subscribeOn(Schedulers.io()).blockingGet().isEmpty() ? true : null);
    }

    /**
     * Job 19, count mode, and the rule it rests on: the session ends by itself at the goal (a plan's
     * daily target of 3, as job 23 opens it).
     */
    @Test
    public void countModeEndsAtTheGoal() throws Exception {
        String token = SkipJobsSupport.signIn();
        SkippingActivity skipping = startGoal(SkipJobsSupport.startApp(), 3);
        skip(5);
        assertServerCount(token, 3);
        assertEquals(View.VISIBLE, skipping.findViewById(R.id.share).getVisibility());
    }

    /** Job 19, timed mode, and its rule: the session ends by itself at the time limit. */
    @Test
    public void timedModeEndsAtTheLimit() throws Exception {
        String token = SkipJobsSupport.signIn();
        SkippingActivity skipping = startSession(SkipJobsSupport.startApp(), R.id.time_box_2, 0);
        skip(3);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertServerCount(token, 3);
        assertEquals(View.VISIBLE, skipping.findViewById(R.id.share).getVisibility());
    }

    /** Rule: a session type other than free, timed or count closes the screen. */
    @Test
    public void unknownModeClosesTheScreen() throws Exception {
        SkipJobsSupport.signIn();
        MainActivity main = SkipJobsSupport.startApp();
        SkippingActivity.start(main, 1, 7, 0, 0, 0);
        SkippingActivity skipping = SkipJobsSupport.next(main, SkippingActivity.class);
        skipping.findViewById(R.id.action).performClick();
        SkipJobsSupport.waitFor(() -> skipping.findViewById(R.id.text));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertTrue(skipping.isFinishing());
    }

    /** Job 21: the finished session's card is shared to WeChat; the share sheet then closes. */
    @Test
    public void resultIsSharedToWeChat() throws Exception {
        String token = SkipJobsSupport.signIn();
        SkippingActivity skipping = startSession(SkipJobsSupport.startApp(), R.id.free_box_2, -1);
        skip(2);
        finishByHand(skipping);
        assertServerCount(token, 2);
        skipping.findViewById(R.id.share).performClick();
        DialogFragment sheet = SkipJobsSupport.waitFor(
                () -> (DialogFragment) skipping.getSupportFragmentManager().findFragmentByTag("Share"));
        sheet.requireView().findViewById(R.id.we_chat).performClick();
        SkipJobsSupport.waitFor(() -> skipping.getSupportFragmentManager().findFragmentByTag("Share") == null ? true : null);
    }

    /** Job 22: after a session toward a goal, the share sheet leads to clocking in on the plan. */
    @Test
    public void sessionLeadsToThePlan() throws Exception {
        String token = SkipJobsSupport.signIn();
        SkipJobsSupport.post("/api/plan/set", token, "days", 30, "targetNumber", 3000,
                "startTime", LocalDate.now().toString(), "open", false);
        long planId = SkipJobsSupport.get("/api/plan/progress", token).getAsJsonObject("data").get("id").getAsLong();
        SkippingActivity skipping = startGoal(SkipJobsSupport.startApp(), 3);
        skip(3);
        assertServerCount(token, 3);
        skipping.findViewById(R.id.share).performClick();
        DialogFragment sheet = SkipJobsSupport.waitFor(
                () -> (DialogFragment) skipping.getSupportFragmentManager().findFragmentByTag("Share"));
        sheet.requireView().findViewById(R.id.goal).performClick();
        PlanPublishActivity publish = SkipJobsSupport.next(skipping, PlanPublishActivity.class);
        assertEquals(planId, publish.getIntent().getLongExtra(PlanPublishService.entryIdKey, 0));
    }

    /** Job 25: statistics by day, week, month and year. */
    @Test
    public void statisticsByDayWeekMonthAndYear() throws Exception {
        String token = SkipJobsSupport.signIn();
        LocalDate today = LocalDate.now();
        Map<LocalDate, Integer> counts = new java.util.TreeMap<>();
        counts.put(today.withDayOfYear(1), 3);
        counts.put(today.withDayOfMonth(1), 20);
        counts.put(today, 100);
        for (Map.Entry<LocalDate, Integer> day : counts.entrySet()) {
            upload(token, day.getKey(), day.getValue());
        }
        MainActivity main = SkipJobsSupport.startApp();
        SkipJobsSupport.<View>waitFor(() -> main.findViewById(R.id.data_box)).performClick();
        SkippingDataActivity data = SkipJobsSupport.next(main, SkippingDataActivity.class);
        assertCount(data, R.id.chart_day, sum(counts, today, today));
        assertCount(data, R.id.chart_week, sum(counts, today.with(java.time.DayOfWeek.MONDAY), today));
        assertCount(data, R.id.chart_month, sum(counts, today.withDayOfMonth(1), today));
        assertCount(data, R.id.chart_year, sum(counts, today.withDayOfYear(1), today));
    }

    /** Job 26: a cartoon look chosen with the arrows is kept on the server and on the phone. */
    @Test
    public void cartoonLookIsChosen() throws Exception {
        String token = SkipJobsSupport.signIn();
        MainActivity main = SkipJobsSupport.startApp();
        SkipJobsSupport.<View>waitFor(() -> main.findViewById(R.id.free_box_2)).performClick();
        SkippingActivity skipping = SkipJobsSupport.next(main, SkippingActivity.class);
        SkipJobsSupport.settle();
        skipping.findViewById(R.id.right).performClick();
        Look chosen = Look.next(Look.fromGenderCode("M").getIndex());
        JsonObject look = SkipJobsSupport.waitFor(() -> {
            JsonObject data = SkipJobsSupport.get("/api/setting/cartoon", token).getAsJsonObject("data");
            return data.get("cartoonId").getAsLong() == chosen.getCode() ? data : null;
        });
        assertEquals(chosen.getCode(), look.get("cartoonId").getAsLong());
        String kept = SkipJobsSupport.waitFor(() -> {
            String value = DatabaseUtils.configDao().getConfigSingle(Config.KEY_LOOK)
                    .subscribeOn(Schedulers.io()).onErrorReturnItem("").blockingGet();
            return value.isEmpty() ? null : value;
        });
        assertEquals(String.valueOf(chosen.getCode()), kept.isEmpty() ? null : kept);
    }

    /**
     * Opens a session from the sport tab's box (choosing the first offered limit or goal when the
     * box asks for one) and starts it after the countdown.
     */
    private SkippingActivity startSession(MainActivity main, int box, int choice) {
        addAccelerometer();
        SkipJobsSupport.<View>waitFor(() -> main.findViewById(box)).performClick();
        if (choice >= 0) {
            ListView items = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
            items.performItemClick(items.getAdapter().getView(choice, null, items), choice, choice);
        }
        return countDown(SkipJobsSupport.next(main, SkippingActivity.class));
    }

    private void addAccelerometer() {
        SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadowOf(sensors).addSensor(accelerometer);
    }

    /** Starts the session on the skipping screen: the action button, then the 3 s countdown. */
    private static SkippingActivity countDown(SkippingActivity skipping) {
        SkipJobsSupport.settle();
        skipping.findViewById(R.id.action).performClick();
        SkipJobsSupport.waitFor(() -> skipping.findViewById(R.id.text));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        SkipJobsSupport.waitFor(() -> skipping.findViewById(R.id.count));
        return skipping;
    }

    /** Opens count mode toward a plan's daily target, as the plan's task sheet does, and starts it. */
    private SkippingActivity startGoal(MainActivity main, int target) {
        addAccelerometer();
        SkippingActivity.startGoal(main, target, 0);
        return countDown(SkipJobsSupport.next(main, SkippingActivity.class));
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

    private void finishByHand(SkippingActivity skipping) {
        skipping.findViewById(R.id.finish).performClick();
        DialogFragment sheet = SkipJobsSupport.waitFor(
                () -> (DialogFragment) skipping.getSupportFragmentManager().findFragmentByTag("Finish"));
        sheet.requireView().findViewById(R.id.action).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        SkipJobsSupport.waitFor(() -> skipping.findViewById(R.id.share).getVisibility() == View.VISIBLE ? true : null);
    }

    private static String count(SkippingActivity skipping) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        return ((TextView) skipping.findViewById(R.id.count)).getText().toString();
    }

    private static void assertServerCount(String token, int count) {
        JsonObject today = SkipJobsSupport.waitFor(() -> {
            JsonObject data = SkipJobsSupport.get("/api/record/today", token).getAsJsonObject("data");
            return data.has("number") && data.get("number").getAsInt() == count ? data : null;
        });
        assertEquals(count, today.get("number").getAsInt());
    }

    private static void upload(String token, LocalDate day, int number) throws Exception {
        SkipJobsSupport.post("/api/record/set", token, "recordReqs", new Object[]{Map.of(
                "recordTime", day + " 08:00:00", "number", number, "sportTime", 60, "calorie", 10)});
    }

    private static int sum(Map<LocalDate, Integer> counts, LocalDate from, LocalDate to) {
        return counts.entrySet().stream().filter(e -> !e.getKey().isBefore(from) && !e.getKey().isAfter(to))
                .mapToInt(Map.Entry::getValue).sum();
    }

    private static void assertCount(SkippingDataActivity data, int tab, int count) {
        data.findViewById(tab).performClick();
        TextView shown = data.findViewById(R.id.count);
        try {
            SkipJobsSupport.waitFor(() -> String.valueOf(count).contentEquals(shown.getText()) ? true : null);
        } catch (AssertionError e) {
            assertEquals(String.valueOf(count), shown.getText().toString());
        }
    }
}
