/*
 * Renders each training plan entry as a card with the participant's avatar and name, the plan
 * period, and totals summed from its daily records. The card also holds a horizontal strip with
 * one cell per day, from the plan start up to today or the plan end, a horizontal list of check-in
 * media, and a line naming the first and last record dates. Every bind creates new child adapters
 * for the strip and the media list, and the day cells are built from a date-keyed map of records.
 * The adapter's goal is passed to each strip, and the host Activity or Fragment opens media
 * previews.
 */
package com.mellenor.sport.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.mellenor.base.util.LogUtils;
import com.mellenor.base.view.SpaceItemDecoration;
import com.mellenor.device.util.TimeFormatter;
import com.mellenor.sport.BaseApplication;
import com.mellenor.sport.R;
import com.mellenor.sport.bean.response.PlanContentVO;
import com.mellenor.sport.util.DefaultImagePicker;
import com.mellenor.sport.util.MediaPreviewUtil;
import com.mellenor.sport.web.Page;

import androidx.annotation.NonNull;

import io.reactivex.rxjava3.core.Observable;

import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.stream.Collectors;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import app.binding.PlanItemBinding;

public class PlanContentAdapter extends BaseQuickAdapter<PlanContentVO, PlanContentAdapter.PlanMomentHolder> {

    /**
     * One decoration instance is shared by every nested list. It is added to a list only when that
     * list has none, so rebinding a recycled row does not stack spacing.
     */
    private final SpaceItemDecoration itemDecoration =
            new SpaceItemDecoration(BaseApplication.getInstance(), 0, 4);
    /**
     * Daily target passed to each day strip; a day meets it when its number is at least this
     * value.
     */
    private int goal;
    private String endDate;

    /**
     * Only one of activity and fragment is set, depending on the constructor used, and both are
     * passed to the preview helper.
     */
    private Activity activity;
    private Fragment fragment;

    private Page<PlanContentVO> page;

    private PlanContentAdapter() {
        super(R.layout.list_plan_item);
    }

    public PlanContentAdapter(Activity activity) {
        this();
        this.activity = activity;
    }

    public PlanContentAdapter(Fragment fragment) {
        this();
        this.fragment = fragment;
    }

    @NonNull
    @Override
    public PlanMomentHolder onCreateDefViewHolder(@NonNull ViewGroup parent, int viewType) {
        PlanItemBinding binding =
                PlanItemBinding.inflate(LayoutInflater.from(getContext()), parent, false);
        return new PlanMomentHolder(binding);
    }

    // keeps the first record when two records share a date
    private static PlanContentVO.Record pickRecord(
            PlanContentVO.Record record1, PlanContentVO.Record record2) {
        return record1;
    }

    /**
     * Identity value mapper for the toMap call, so each record is stored under its own record
     * time.
     */
    private static PlanContentVO.Record recordValue(PlanContentVO.Record record) {
        return record;
    }

    // record of the given day after start, or an empty one if that day has none
    private static PlanContentVO.Record buildDayRecord(
            LocalDate start, Map<String, PlanContentVO.Record> recordMap, Integer dayOffset)
            throws Throwable {
        // LocalDate.toString gives ISO text such as yyyy-MM-dd, so a record is found only when its
        // record time uses the same form. A day with no record gets a placeholder record with
        // number 0, which the strip draws as an undone day.
        String recordTime = start.plusDays(dayOffset).toString();
        PlanContentVO.Record record = recordMap.get(recordTime);
        if (record == null) {
            record = new PlanContentVO.Record();
            record.setRecordTime(recordTime);
            record.setNumber(0);
        }

        return record;
    }

    private void onClockClick(PlanContentVO content, BaseQuickAdapter<?, ?> adapter,
                              View view, int position) {
        // Items come from the media adapter's clock list. Type "1" opens the single url as an
        // image preview at index 0, type "2" plays it as a video, and any other type does nothing.
        // The entry's user id goes with either preview.
        PlanContentVO.Clock clock = (PlanContentVO.Clock) adapter.getItem(position);
        if (Objects.equals(clock.getAttachmentType(), "1")) {
            MediaPreviewUtil.previewImageUrlsWithUser(activity, fragment,
                    Collections.singletonList(clock.getAttachmentUrl()), 0, content.getUserId());
        } else if (Objects.equals(clock.getAttachmentType(), "2")) {
            MediaPreviewUtil.previewVideoWithUser(activity, fragment, clock.getAttachmentUrl(),
                    content.getUserId());
        }
    }

    /**
     * Same paging rule as the other list adapters: null or empty pages are ignored, page 1 or
     * lower replaces the list, later pages append, and the stored page keeps no data.
     */
    public void loadPage(Page<PlanContentVO> page) {
        if (page == null) {
            return;
        }

        if (page.getData() != null && page.getData().size() > 0) {
            if (page.getPageNum() <= 1) {
                setList(page.getData());
            } else {
                addData(page.getData());
            }
        } else {
            return;
        }

        page.setData(null);
        this.page = page;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void convert(@NonNull PlanMomentHolder holder, PlanContentVO content) {
        Glide.with(getContext())
                .load(content.getHead())
                .placeholder(DefaultImagePicker.randomAvatarRes())
                .into(holder.binding.avatar);

        holder.binding.nickname.setText(content.getNick());

        String startTime = TimeFormatter.formatDateString(getContext(), content.getStartTime());
        String endTime = TimeFormatter.formatDateString(getContext(), content.getOverTime());
        holder.binding.publishTime.setText(startTime + "-" + endTime);

        // Totals over all daily records. The two heart-rate fields keep the highest value seen,
        // while time, count and calories are summed; with no records every value stays 0.
        int speedAvg = 0, speedMax = 0, time = 0, sportNumber = 0, calorie = 0;
        if (content.getDayRecord() != null && content.getDayRecord().size() > 0) {
            for (PlanContentVO.Record record : content.getDayRecord()) {
                speedAvg = Math.max(speedAvg, record.getAverageBpm());
                speedMax = Math.max(speedMax, record.getHighBpm());
                time += record.getSportTime();
                sportNumber += record.getNumber();
                calorie += record.getCalorie();
            }
        }

        String lookUrl = null;
        if (content.getClock() != null && content.getClock().size() > 0) {
            // Only the first clock's cartoon url is shown. A null url makes Glide show the error
            // drawable, which is the default cover.
            lookUrl = content.getClock().get(0).getCartoonUrl();
        }
        Glide.with(getContext())
                .load(lookUrl)
                .error(DefaultImagePicker.getDefaultCover())
                .into(holder.binding.look);

        holder.binding.speedAvg.setText(String.valueOf(speedAvg));
        holder.binding.speedMax.setText(String.valueOf(speedMax));
        holder.binding.time.setText(TimeFormatter.formatDuration(time));

        // Counts above 10000 are shown in units of ten thousand, so 25000 becomes formatFloat(2.5)
        // with the wan unit. Exactly 10000 still shows as 10000.
        if (sportNumber > 10000) {
            holder.binding.number.setText(TimeFormatter.formatFloat(sportNumber * 1f / 10000));
            holder.binding.numberUnit.setText(R.string.unit_number_wan);
        } else {
            holder.binding.number.setText(String.valueOf(sportNumber));
            holder.binding.numberUnit.setText(R.string.unit_number);
        }

        // Calories use the same scaling at 1000, so 1500 is shown as formatFloat(1.5) with the
        // thousand unit.
        if (calorie > 1000) {
            holder.binding.calorie.setText(TimeFormatter.formatFloat(calorie * 1f / 1000));
            holder.binding.calUnit.setText(R.string.unit_cal_thousand);
        } else {
            holder.binding.calorie.setText(String.valueOf(calorie));
            holder.binding.calUnit.setText(R.string.unit_cal);
        }

        // Each bind gets a new strip adapter, so a recycled row never keeps the previous entry's
        // days. The strip stays empty when there are no records or the dates do not parse.
        PlanDayCountAdapter dayCountAdapter = new PlanDayCountAdapter();
        dayCountAdapter.setGoal(goal);
        if (content.getDayRecord() != null && content.getDayRecord().size() > 0) {
            LocalDate today = LocalDate.now(), start = null, end = null;

            // Start and over times must parse as ISO dates. If either fails, the strip is left
            // empty and the bind carries on.
            try {
                start = LocalDate.parse(content.getStartTime());
                end = LocalDate.parse(content.getOverTime());
            } catch (Exception ignore) {
            }

            if (start != null && end != null) {
                // Clamping the end to today keeps the future days of a running plan out of the
                // strip.
                end = today.isBefore(end) ? today : end;
                LogUtils.logDebug("start date " + start + " | end date " + end);

                // Inclusive count: equal start and end give 1. A start after the end gives zero, so
                // the strip stays empty.
                int monthDays = Math.max(0, (int) ChronoUnit.DAYS.between(start, end) + 1);
                // Records are keyed by record time. The merge function keeps the first of two
                // records with the same date, where toMap without one would throw.
                Map<String, PlanContentVO.Record> recordMap =
                        content.getDayRecord().stream()
                                .collect(Collectors.toMap(
                                        PlanContentVO.Record::getRecordTime,
                                        PlanContentAdapter::recordValue,
                                        PlanContentAdapter::pickRecord
                                ));

                LocalDate finalStart = start;
                // Builds one cell for each day offset from 0 to monthDays-1, filling days without
                // a record with zero-count placeholders. For example, a start on the 1st with
                // today on the 5th gives five cells. blockingGet builds the list synchronously.
                List<PlanContentVO.Record> dayCounts = Observable.range(0, monthDays)
                        .map(it -> buildDayRecord(finalStart, recordMap, it))
                        .toList()
                        .blockingGet();
                dayCountAdapter.setList(dayCounts);
            }
        }

        holder.binding.dayList.setAdapter(dayCountAdapter);
        holder.binding.dayList.setLayoutManager(
                new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        if (holder.binding.dayList.getItemDecorationCount() == 0) {
            holder.binding.dayList.addItemDecoration(itemDecoration);
        }

        // Taps on a media cell's cover reach onClockClick with this row's content captured, so
        // each preview carries the right user id.
        BaseQuickAdapter<PlanContentVO.Clock, ?> mediaAdapter = new PlanMediaAdapter();
        mediaAdapter.addChildClickViewIds(R.id.cover);
        mediaAdapter.setOnItemChildClickListener((adapter, view, position) ->
                onClockClick(content, adapter, view, position));
        if (content.getClock() != null && content.getClock().size() > 0) {
            mediaAdapter.setList(content.getClock());
        }
        holder.binding.mediaList.setAdapter(mediaAdapter);

        holder.binding.mediaList.setLayoutManager(
                new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        if (holder.binding.mediaList.getItemDecorationCount() == 0) {
            holder.binding.mediaList.addItemDecoration(itemDecoration);
        }

        // Scans the records for the earliest and latest dates. The loop stops at the first record
        // whose time does not parse, so only the records before it count.
        if (content.getDayRecord() != null && content.getDayRecord().size() > 0) {
            LocalDate earliest = null, latest = null;
            for (PlanContentVO.Record record : content.getDayRecord()) {
                LocalDate date = null;

                try {
                    date = LocalDate.parse(record.getRecordTime());
                } catch (Exception ignored) {
                }

                if (date == null) {
                    break;
                }

                if (earliest == null || date.isBefore(earliest)) {
                    earliest = date;
                }

                if (latest == null || date.isAfter(latest)) {
                    latest = date;
                }
            }

            // A single record gets the one-date text; otherwise the text names both the earliest
            // and the latest date.
            if (content.getDayRecord().size() == 1) {
                holder.binding.days.setText(getContext().getString(R.string.plan_clock_result_1,
                        TimeFormatter.formatDate(getContext(), earliest)));
            } else {
                holder.binding.days.setText(getContext().getString(R.string.plan_clock_result_2,
                        TimeFormatter.formatDate(getContext(), earliest),
                        TimeFormatter.formatDate(getContext(), latest)));
            }
            holder.binding.days.setVisibility(View.VISIBLE);
        } else {
            holder.binding.days.setVisibility(View.GONE);
        }
    }

    public static class PlanMomentHolder extends BaseViewHolder {
        public PlanItemBinding binding;

        public PlanMomentHolder(PlanItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }

    public int getGoal() {
        return goal;
    }

    /**
     * Rebinding every row rebuilds each strip with the new goal, because strips receive the goal
     * only in convert.
     */
    public void setGoal(int goal) {
        this.goal = goal;
        if (getDefItemCount() > 0) {
            notifyItemRangeChanged(0, getDefItemCount());
        }
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public Page<PlanContentVO> getPage() {
        return page;
    }
}
