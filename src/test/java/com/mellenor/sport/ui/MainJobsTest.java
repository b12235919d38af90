package com.mellenor.sport.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.gson.JsonObject;
import com.mellenor.sport.BaseApplication;
import com.mellenor.sport.R;
import com.mellenor.sport.database.DatabaseUtils;
import com.mellenor.sport.database.entity.SkipRecord;
import com.mellenor.sport.dialog.AchieveFragment;
import com.mellenor.sport.util.AppUpdateHelper;
import com.mellenor.sport.util.UserSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import io.reactivex.rxjava3.schedulers.Schedulers;

/**
 * The main screen's jobs from the app's start: update check, today's summary, records sent at
 * start, achievement pop-ups.
 */
@RunWith(SkipJobsRunner.class)
@Config(application = BaseApplication.class)
public class MainJobsTest {

    /** Job 17: a newer version shows the dialog; answering it keeps it away for a day. */
    @Test
    public void updateCheckShowsDialogOncePerDay() throws Exception {
        SkipJobsSupport.server().setLatestVersion("9.9.9", "Faster counting", "https://store.example/app", false);
        SkipJobsSupport.signIn();
        SkipJobsSupport.startApp();
        Dialog dialog = SkipJobsSupport.waitFor(ShadowDialog::getLatestDialog);
        assertEquals("Faster counting", ((TextView) dialog.findViewById(R.id.content)).getText().toString());
        dialog.findViewById(R.id.action_left).performClick();
        assertTrue(System.currentTimeMillis() - AppUpdateHelper.getLastCheckUpdate() < 60_000);

        ShadowDialog.reset();
        SkipJobsSupport.startApp();
        SkipJobsSupport.settle();
        assertNull(ShadowDialog.getLatestDialog());
    }

    /** Job 18: the sport tab shows today's count, time and calories from the server. */
    @Test
    public void sportTabShowsTodaysSummary() throws Exception {
        String token = SkipJobsSupport.signIn();
        SkipJobsSupport.post("/api/record/set", token, "recordReqs", new Object[]{java.util.Map.of(
                "recordTime", java.time.LocalDateTime.now().withNano(0).toString().replace('T', ' '),
                "number", 120, "sportTime", 75, "calorie", 30)});
        MainActivity main = SkipJobsSupport.startApp();
        TextView number = SkipJobsSupport.waitFor(() -> {
            TextView view = main.findViewById(R.id.number);
            return view != null && "120".contentEquals(view.getText()) ? view : null;
        });
        assertEquals("120", number.getText().toString());
        assertEquals("30", ((TextView) main.findViewById(R.id.cal)).getText().toString());
    }

    /** Job 24: a session saved on the phone but never sent goes to the server at start. */
    @Test
    public void pendingRecordsAreSentAtStart() throws Exception {
        String token = SkipJobsSupport.signIn();
        SkipRecord record = new SkipRecord();
        record.setUserId(UserSession.getUserId());
        record.setMode("ICSkipModeFreedom");
        record.setCount(42);
        record.setTime(30);
        record.setSportTime(System.currentTimeMillis());
        DatabaseUtils.skipRecordDao().insertRecord(record).subscribeOn(Schedulers.io()).blockingGet();

        SkipJobsSupport.startApp();
        JsonObject today = SkipJobsSupport.waitFor(() -> {
            JsonObject data = SkipJobsSupport.get("/api/record/today", token).getAsJsonObject("data");
            return data.has("number") && data.get("number").getAsInt() == 42 ? data : null;
        });
        assertEquals(30, today.get("sportTime").getAsInt());
    }

    /** Job 43: an achievement not yet shown pops up on the main screen and is marked shown. */
    @Test
    public void achievementPopsUpAndIsMarkedShown() throws Exception {
        SkipJobsSupport.signIn();
        DatabaseUtils.getDatabase().getOpenHelper().getWritableDatabase().execSQL(
                "INSERT INTO achieve (user_id, achieve_id, showed) VALUES (?, ?, ?)",
                new Object[]{UserSession.getUserId(), 3, 0});
        MainActivity main = SkipJobsSupport.startApp();
        Fragment dialog = SkipJobsSupport.waitFor(
                () -> main.getSupportFragmentManager().findFragmentByTag("AchieveDialog"));
        assertTrue(dialog instanceof AchieveFragment);
        SkipJobsSupport.waitFor(() -> DatabaseUtils.achieveDao().getListNotShowed(UserSession.getUserId())
                .subscribeOn(Schedulers.io()).blockingGet().isEmpty() ? true : null);
    }
}
