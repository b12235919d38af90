package com.mellenor.sport.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.mellenor.device.bluetooth.BluetoothDeviceManager;
import com.mellenor.sport.AppHost;
import com.mellenor.sport.BaseApplication;
import com.mellenor.sport.R;
import com.mellenor.sport.database.DatabaseUtils;
import com.mellenor.sport.database.entity.SkipRecord;
import com.mellenor.sport.dialog.AchieveFragment;
import com.mellenor.sport.util.AppUpdateHelper;
import com.mellenor.sport.util.UserSession;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.time.LocalDateTime;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

import io.reactivex.rxjava3.schedulers.Schedulers;

/**
 * The main screen's jobs from the app's start: update check, today's summary, records sent at
 * start, achievement pop-ups.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class MainJobsTest {
    private static final AtomicLong MOBILES = new AtomicLong(13700091000L);

    @Before
    public void setUp() throws IOException {
        AppHost.freshProcess();
        AppHost.logIn(String.valueOf(MOBILES.incrementAndGet()), "secret12");
    }

    @After
    public void tearDown() {
        AppHost.closeAll();
    }

    /** A newer version shows the dialog; answering it keeps it away for a day. */
    @Test
    public void updateCheckShowsDialogOncePerDay() throws Exception {
        AppHost.server().setLatestVersion("9.9.9", "Faster counting", "https://store.example/app", false);
        try {
            checkUpdateOncePerDay();
        } finally {
            // The server is shared by every test class: later starts get no update dialog.
            AppHost.server().setLatestVersion(null, null, null, false);
        }
    }

    private void checkUpdateOncePerDay() {
        AppHost.start();
        AppHost.await(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Faster counting", ((TextView) dialog.findViewById(R.id.content)).getText().toString());
        AppHost.tap(dialog.findViewById(R.id.action_left));
        assertTrue(System.currentTimeMillis() - AppUpdateHelper.getLastCheckUpdate() < 60_000);

        ShadowDialog.reset();
        MainActivity main = (MainActivity) AppHost.start();
        // The start's calls have answered once the sport tab shows today's count.
        AppHost.await(() -> main.findViewById(R.id.number) != null
                && ((TextView) main.findViewById(R.id.number)).getText().length() > 0);
        assertNull(ShadowDialog.getLatestDialog());
    }

    /** The sport tab shows today's count, time and calories from the server. */
    @Test
    public void sportTabShowsTodaysSummary() throws Exception {
        AppHost.post("/api/record/set", Map.of("recordReqs", new Object[]{Map.of(
                "recordTime", LocalDateTime.now().withNano(0).toString().replace('T', ' '),
                "number", 120, "sportTime", 75, "calorie", 30)}));
        Activity main = AppHost.start();
        AppHost.await(() -> main.findViewById(R.id.number) != null
                && "120".contentEquals(((TextView) main.findViewById(R.id.number)).getText()));
        assertEquals("30", ((TextView) main.findViewById(R.id.cal)).getText().toString());
    }

    /** A session saved on the phone but never sent goes to the server at start. */
    @Test
    public void pendingRecordsAreSentAtStart() throws Exception {
        SkipRecord record = new SkipRecord();
        record.setUserId(UserSession.getUserId());
        record.setMode("ICSkipModeFreedom");
        record.setCount(42);
        record.setTime(30);
        record.setSportTime(System.currentTimeMillis());
        DatabaseUtils.skipRecordDao().insertRecord(record).subscribeOn(Schedulers.io()).blockingGet();

        AppHost.start();
        AppHost.await(() -> today().get("number").getAsInt() == 42);
        assertEquals(30, today().get("sportTime").getAsInt());
    }

    /** An achievement not yet shown pops up on the main screen, is marked shown and outlives a rotation. */
    @Test
    public void achievementPopsUpAndIsMarkedShown() throws Exception {
        DatabaseUtils.getDatabase().getOpenHelper().getWritableDatabase().execSQL(
                "INSERT INTO achieve (user_id, achieve_id, showed) VALUES (?, ?, ?)",
                new Object[]{UserSession.getUserId(), 3, 0});
        MainActivity main = (MainActivity) AppHost.start();
        AppHost.await(() -> main.getSupportFragmentManager().findFragmentByTag("AchieveDialog") != null);
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("AchieveDialog") instanceof AchieveFragment);
        AppHost.await(() -> DatabaseUtils.achieveDao().getListNotShowed(UserSession.getUserId())
                .subscribeOn(Schedulers.io()).blockingGet().isEmpty());

        // A rotation restores the dialog with its achievement, and Main still listens to the
        // devices once.
        String title = title(main);
        int listeners = BluetoothDeviceManager.getDelegates().size();
        MainActivity turned = (MainActivity) AppHost.recreate(main);
        assertEquals(title, title(turned));
        assertEquals(listeners, BluetoothDeviceManager.getDelegates().size());
    }

    private static String title(MainActivity main) {
        AchieveFragment dialog = (AchieveFragment) main.getSupportFragmentManager().findFragmentByTag("AchieveDialog");
        return ((TextView) dialog.requireView().findViewById(R.id.title)).getText().toString();
    }

    /** Today's figures on the server, in a condition. */
    private static JsonObject today() {
        try {
            return AppHost.get("/api/record/today");
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
