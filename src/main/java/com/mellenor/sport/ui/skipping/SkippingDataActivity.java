package com.mellenor.sport.ui.skipping;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import app.api.DeviceApi;
import app.binding.DialogShareViewDataBinding;
import app.binding.SkippingDataBinding;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.mellenor.base.main.BaseBindingActivity;
import com.mellenor.base.util.LogUtils;
import com.mellenor.device.util.TimeFormatter;
import com.mellenor.sport.R;
import com.mellenor.sport.adapter.DataRecordAdapter;
import com.mellenor.sport.bean.response.DataDayVO;
import com.mellenor.sport.bean.response.DataYearVO;
import com.mellenor.sport.bean.response.SkipTodayVO;
import com.mellenor.sport.dialog.ShareSheetDialog;
import com.mellenor.sport.util.ShareUtils;
import com.mellenor.sport.web.ApiClient;
import com.mellenor.sport.web.ResultObserver;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import rx.RxSchedulers;

/**
 * Skipping statistics: the days of today, this week, a month or a year from the server, their
 * totals, and today's figures against the plan's daily target.
 */
public class SkippingDataActivity extends BaseBindingActivity<SkippingDataBinding> {
    private DeviceApi deviceApi;
    private DataRecordAdapter adapter;
    private final List<String> years = new ArrayList<>();
    private TextView checkedTab;

    public static void start(Context context) {
        context.startActivity(new Intent(context, SkippingDataActivity.class));
    }

    /**
     * Two entries of one period as one: counts, calories and time added, the highest speed and
     * longest run kept, the first entry's day.
     */
    public static DataDayVO combineDays(DataDayVO left, DataDayVO right) {
        DataDayVO combined = addDayRecords(left, right);
        combined.setDays(left.getDays());
        combined.setHighBpm(Math.max(left.getHighBpm(), right.getHighBpm()));
        combined.setMaxJump(Math.max(left.getMaxJump(), right.getMaxJump()));
        return combined;
    }

    /**
     * The sum of two entries; the average speed is the count per minute of the summed time.
     */
    public static DataDayVO addDayRecords(DataDayVO left, DataDayVO right) {
        DataDayVO sum = new DataDayVO();
        sum.setUserId(left.getUserId());
        sum.setNumber(left.getNumber() + right.getNumber());
        sum.setCalorie(left.getCalorie() + right.getCalorie());
        sum.setSportTime(left.getSportTime() + right.getSportTime());
        sum.setRopeNumber(left.getRopeNumber() + right.getRopeNumber());
        sum.setFrequency(left.getFrequency() + right.getFrequency());
        sum.setHighBpm(Math.max(left.getHighBpm(), right.getHighBpm()));
        sum.setMaxJump(Math.max(left.getMaxJump(), right.getMaxJump()));
        sum.setAverageBpm(sum.getSportTime() == 0 ? 0 : sum.getNumber() * 60 / sum.getSportTime());
        return sum;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setupToolbar("", true);
        deviceApi = ApiClient.getInstance().create(DeviceApi.class);
        adapter = new DataRecordAdapter();
        getBinding().recordList.setLayoutManager(new LinearLayoutManager(this));
        getBinding().recordList.setAdapter(adapter);
        getBinding().chartDay.setOnClickListener(v -> select(getBinding().chartDay));
        getBinding().chartWeek.setOnClickListener(v -> select(getBinding().chartWeek));
        getBinding().chartMonth.setOnClickListener(v -> select(getBinding().chartMonth));
        getBinding().chartYear.setOnClickListener(v -> select(getBinding().chartYear));
        getBinding().monthPicker.setChecked(LocalDate.now().getMonthValue());
        getBinding().monthPicker.setOnCheckChangeListener(month -> select(getBinding().chartMonth));
        getBinding().yearSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (checkedTab == getBinding().chartMonth || checkedTab == getBinding().chartYear) {
                    select(checkedTab);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    @Override
    public void initData() {
        loadYears();
        loadToday();
        select(getBinding().chartDay);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_more, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_action_more) {
            showShareDialog();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * The shown figures on a card (the sheet adds the user's avatar and name), shared to WeChat or
     * Moments as a picture, as a session's result is.
     */
    private void showShareDialog() {
        DialogShareViewDataBinding card = DialogShareViewDataBinding.inflate(getLayoutInflater());
        card.count.setText(getBinding().count.getText());
        card.time.setText(getBinding().time.getText());
        card.cal.setText(getBinding().cal.getText());
        card.speed.setText(getBinding().speed.getText());
        card.continuous.setText(getBinding().continuous.getText());
        ShareSheetDialog sheet = new ShareSheetDialog(false);
        sheet.setWeChatListener(dialog -> ShareUtils.shareToWeixin(this,
                ShareUtils.captureView(card.getRoot()), onShared(sheet)));
        sheet.setMomentListener(dialog -> ShareUtils.shareToWeixinCircle(this,
                ShareUtils.captureView(card.getRoot()), onShared(sheet)));
        sheet.setContentView(card.getRoot());
        sheet.show(getSupportFragmentManager(), "Share");
    }

    private ShareUtils.ShareCallback onShared(ShareSheetDialog sheet) {
        return new ShareUtils.ShareCallback() {
            @Override
            public void onResult(SHARE_MEDIA platform) {
                deviceApi.shareRecord()
                        .compose(bindToLifecycle())
                        .compose(RxSchedulers.ioToMain())
                        .subscribe(result -> {},
                                throwable -> LogUtils.logDebug("shareRecord : " + throwable.getMessage()));
                sheet.dismiss();
            }
        };
    }

    private int selectedYear() {
        int position = getBinding().yearSpinner.getSelectedItemPosition();
        return position < 0 || position >= years.size() ? LocalDate.now().getYear() : Integer.parseInt(years.get(position));
    }

    /**
     * Day: today; week: Monday to today; month: the picked month of the picked year; year: the
     * picked year, one entry per month.
     */
    private void select(TextView tab) {
        checkedTab = tab;
        for (TextView each : new TextView[]{getBinding().chartDay, getBinding().chartWeek,
                getBinding().chartMonth, getBinding().chartYear}) {
            each.setSelected(each == tab);
        }
        getBinding().monthPicker.setVisibility(tab == getBinding().chartMonth ? View.VISIBLE : View.GONE);
        LocalDate today = LocalDate.now();
        if (tab == getBinding().chartWeek) {
            loadDays(tab, today.with(DayOfWeek.MONDAY), today, false);
        } else if (tab == getBinding().chartMonth) {
            int month = Math.max(1, getBinding().monthPicker.getChecked());
            LocalDate first = LocalDate.of(selectedYear(), month, 1);
            loadDays(tab, first, first.plusMonths(1).minusDays(1), false);
        } else if (tab == getBinding().chartYear) {
            loadDays(tab, LocalDate.of(selectedYear(), 1, 1), LocalDate.of(selectedYear(), 12, 31), true);
        } else {
            loadDays(tab, today, today, false);
        }
    }

    /**
     * An answer that comes back after another tab was picked is dropped.
     */
    private void loadDays(TextView tab, LocalDate start, LocalDate end, boolean byMonth) {
        deviceApi.getDayStatistics(start.toString(), end.toString())
                .compose(bindToLifecycle())
                .compose(RxSchedulers.ioToMain())
                .subscribe(new ResultObserver<List<DataDayVO>>() {
                    @Override
                    public void onSuccess(List<DataDayVO> days, Date time) {
                        if (tab != checkedTab) {
                            return;
                        }
                        showDays(days == null ? new ArrayList<>() : days, byMonth);
                    }

                    @Override
                    public void onFailure(int code, String message) {
                    }
                });
    }

    private void showDays(List<DataDayVO> days, boolean byMonth) {
        List<DataDayVO> rows = days;
        if (byMonth) {
            Map<String, DataDayVO> months = new TreeMap<>();
            for (DataDayVO day : days) {
                String month = day.getDays().substring(0, 7) + "-01";
                DataDayVO entry = DataDayVO.from(day);
                entry.setDays(month);
                months.merge(month, entry, (left, right) -> (DataDayVO) DataDayMergeOperator.INSTANCE.apply(left, right));
            }
            rows = new ArrayList<>(months.values());
        }
        adapter.setDayList(rows);
        DataDayVO total = days.stream()
                .reduce((left, right) -> (DataDayVO) DataDaySumOperator.INSTANCE.apply(left, right)).orElse(new DataDayVO());
        getBinding().count.setText(String.valueOf(total.getNumber()));
        getBinding().time.setText(TimeFormatter.formatDuration(total.getSportTime()));
        getBinding().cal.setText(String.valueOf(total.getCalorie()));
        getBinding().speed.setText(String.valueOf(total.getAverageBpm()));
        getBinding().continuous.setText(String.valueOf(total.getMaxJump()));
        getBinding().skipCount.setText(String.valueOf(days.size()));
    }

    private void loadYears() {
        deviceApi.getYearStatistics()
                .compose(bindToLifecycle())
                .compose(RxSchedulers.ioToMain())
                .subscribe(new ResultObserver<List<DataYearVO>>() {
                    @Override
                    public void onSuccess(List<DataYearVO> list, Date time) {
                        years.clear();
                        String thisYear = String.valueOf(LocalDate.now().getYear());
                        if (list != null) {
                            for (DataYearVO year : list) {
                                years.add(year.getYears());
                            }
                        }
                        if (!years.contains(thisYear)) {
                            years.add(thisYear);
                        }
                        getBinding().yearSpinner.setList(years);
                        getBinding().yearSpinner.setSelection(years.indexOf(thisYear));
                    }

                    @Override
                    public void onFailure(int code, String message) {
                    }
                });
    }

    private void loadToday() {
        deviceApi.getTodayRecord()
                .compose(bindToLifecycle())
                .compose(RxSchedulers.ioToMain())
                .subscribe(new ResultObserver<SkipTodayVO>() {
                    @Override
                    public void onSuccess(SkipTodayVO skipToday, Date time) {
                        int target = skipToday == null || skipToday.getTargetNumber() == null ? 0 : skipToday.getTargetNumber();
                        getBinding().goalPanel.setVisibility(target > 0 ? View.VISIBLE : View.GONE);
                        if (skipToday == null) {
                            return;
                        }
                        DataDayVO today = skipToday.toDataDay();
                        getBinding().todayGoal.setText(String.valueOf(today.getNumber()));
                        getBinding().goal.setText(String.valueOf(target));
                        getBinding().done.setText(String.valueOf(today.getNumber()));
                        getBinding().remain.setText(String.valueOf(Math.max(0, target - today.getNumber())));
                    }

                    @Override
                    public void onFailure(int code, String message) {
                    }
                });
    }
}
