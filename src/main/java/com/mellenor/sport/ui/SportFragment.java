/*
 * Runs the sport tab. Each button starts SkippingActivity with a source (0 for the rope row, 1 for
 * the phone row), a mode type (0 free, 1 timed, 2 count), a goal and a limit. Rope buttons first
 * check for a known device, and the timed and count buttons first ask for a value in a dialog.
 * Every resume refreshes the rope indicator and fetches today's summary; its count is kept in
 * today and passed to each new session.
 */
package com.mellenor.sport.ui;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import app.api.DeviceApi;
import app.binding.SportBinding;

import com.mellenor.base.main.BaseBindingFragment;
import com.mellenor.device.bluetooth.BluetoothDeviceManager;
import com.mellenor.device.util.TimeFormatter;
import com.mellenor.sport.R;
import com.mellenor.sport.bean.response.SkipTodayVO;
import com.mellenor.sport.ui.mine.DeviceAddActivity;
import com.mellenor.sport.ui.plan.PlanEditActivity;
import com.mellenor.sport.ui.skipping.SkippingActivity;
import com.mellenor.sport.ui.skipping.SkippingDataActivity;
import com.mellenor.sport.web.ApiClient;
import com.mellenor.sport.web.ResultObserver;

import java.util.Date;

import rx.RxSchedulers;

/**
 * The sport tab: today's summary from the server, and sessions started in free, timed or count
 * mode with a rope (first row) or the phone (second row).
 */
public class SportFragment extends BaseBindingFragment<SportBinding> {
    /** Time limits offered for timed mode, in seconds. */
    private static final int[] LIMITS = {30, 60, 120, 300};
    /** Counts offered for count mode. */
    private static final int[] GOALS = {50, 100, 200, 500};

    private DeviceApi deviceApi;
    /**
     * Today's count from the last successful summary; it is 0 until one arrives and is passed as
     * the last argument of every session start.
     */
    private int today;

    @Override
    public void initView(Bundle savedInstanceState) {
        deviceApi = ApiClient.getInstance().create(DeviceApi.class);
        // Free mode passes 0 for both goal and limit. The rope check runs when the button is
        // tapped, not when this listener is set up.
        getBinding().freeBox1.setOnClickListener(v -> withRope(() -> start(0, 0, 0, 0)));
        getBinding().timeBox1.setOnClickListener(v -> withRope(() -> chooseLimit(0)));
        getBinding().goalBox1.setOnClickListener(v -> withRope(() -> chooseGoal(0)));
        // Phone sessions need no device, so these buttons skip withRope.
        getBinding().freeBox2.setOnClickListener(v -> start(1, 0, 0, 0));
        getBinding().timeBox2.setOnClickListener(v -> chooseLimit(1));
        getBinding().goalBox2.setOnClickListener(v -> chooseGoal(1));
        getBinding().dataBox.setOnClickListener(v -> SkippingDataActivity.start(requireContext()));
        // A new plan (the plan screen's title is the Sport tab's "skipping plan").
        getBinding().toolbar.inflateMenu(R.menu.menu_sport);
        getBinding().toolbar.setOnMenuItemClickListener(item -> {
            PlanEditActivity.start(requireContext());
            return true;
        });
    }

    @Override
    public void initData() {
    }

    @Override
    public void onResume() {
        super.onResume();
        // Set on every resume, so the dot changes right after the user comes back from adding a
        // device.
        getBinding().bluetoothIcon1.setImageResource(BluetoothDeviceManager.getLastDevice() != null
                ? R.drawable.mine_device_dot_true : R.drawable.mine_device_dot_false);
        // Reloaded on every resume so the summary and today reflect any session finished since the
        // last visit.
        loadToday();
    }

    /** A rope session needs a connected rope; with none, the user is led to add one. */
    private void withRope(Runnable action) {
        // With no device, the action is dropped; after adding a rope, the user must tap the button
        // again.
        if (BluetoothDeviceManager.getLastDevice() == null) {
            DeviceAddActivity.start(requireContext());
        } else {
            action.run();
        }
    }

    private void chooseLimit(int source) {
        String[] items = new String[LIMITS.length];
        for (int i = 0; i < LIMITS.length; i++) {
            // Labels are built from the same array the click handler reads, so the tapped index
            // maps back to its value.
            items[i] = TimeFormatter.formatDuration(LIMITS[i]);
        }
        // For example, tapping the second item starts timed mode (type 1) with goal 0 and a 60
        // second limit.
        new AlertDialog.Builder(requireContext())
                .setItems(items, (dialog, which) -> start(source, 1, 0, LIMITS[which]))
                .show();
    }

    private void chooseGoal(int source) {
        String[] items = new String[GOALS.length];
        for (int i = 0; i < GOALS.length; i++) {
            items[i] = String.valueOf(GOALS[i]);
        }
        // For example, tapping the first item starts count mode (type 2) with goal 50 and limit 0.
        new AlertDialog.Builder(requireContext())
                .setItems(items, (dialog, which) -> start(source, 2, GOALS[which], 0))
                .show();
    }

    private void start(int source, int type, int goal, int limit) {
        // Argument order is source, type, goal, limit, then today's count.
        SkippingActivity.start(requireContext(), source, type, goal, limit, today);
    }

    private void loadToday() {
        // ioToMain runs the request off the main thread and delivers the result on it, so
        // showToday can touch views; bindToLifecycle drops the result once the fragment's
        // lifecycle ends.
        deviceApi.getTodayRecord()
                .compose(bindToLifecycle())
                .compose(RxSchedulers.ioToMain())
                .subscribe(new ResultObserver<SkipTodayVO>() {
                    @Override
                    public void onSuccess(SkipTodayVO skipToday, Date time) {
                        showToday(skipToday);
                    }

                    // Failures are ignored, so the summary already shown and today keep their
                    // values.
                    @Override
                    public void onFailure(int code, String message) {
                    }
                });
    }

    private void showToday(SkipTodayVO skipToday) {
        // A null summary, or an isRecord that is null or false, shows the empty-state boards.
        boolean hasRecord = skipToday != null && Boolean.TRUE.equals(skipToday.getIsRecord());
        getBinding().infoBoard.setVisibility(hasRecord ? View.VISIBLE : View.GONE);
        getBinding().noInfoBoard.setVisibility(hasRecord ? View.GONE : View.VISIBLE);
        getBinding().welcomeBox.setVisibility(hasRecord ? View.GONE : View.VISIBLE);
        // With a null summary only the boards switch, and today keeps its previous value.
        if (skipToday == null) {
            return;
        }
        // A summary without a record still updates today and fills the hidden board.
        today = valueOf(skipToday.getNumber());
        getBinding().number.setText(String.valueOf(today));
        getBinding().time.setText(TimeFormatter.formatDuration(valueOf(skipToday.getSportTime())));
        getBinding().cal.setText(String.valueOf(valueOf(skipToday.getCalorie())));
        getBinding().continuous.setText(String.valueOf(valueOf(skipToday.getDays())));
        getBinding().breakCount.setText(String.valueOf(valueOf(skipToday.getRopeNumber())));
        // A target of 0 or null hides the goal panel. The finish hint shows once today reaches the
        // target; for example, today 120 and target 100 shows it.
        int target = valueOf(skipToday.getTargetNumber());
        getBinding().goalPanel.setVisibility(target > 0 ? View.VISIBLE : View.GONE);
        getBinding().todayGoal.setText(String.valueOf(target));
        getBinding().todayGoalDays.setText(String.valueOf(valueOf(skipToday.getPlanDays())));
        getBinding().todayGoalFinishHint.setVisibility(target > 0 && today >= target ? View.VISIBLE : View.GONE);
    }

    /**
     * Missing numbers count as 0 instead of failing on unboxing.
     */
    private static int valueOf(Integer value) {
        return value == null ? 0 : value;
    }
}
