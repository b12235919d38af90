/*
 * Builds one row for each day of a chosen month and marks the days that fall inside a plan's
 * range. Callers set the year, the month and the range, then call loadDays, which replaces the
 * list. convert only picks the finished or the undone background from each day's status.
 */
package com.mellenor.sport.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.mellenor.sport.R;
import com.mellenor.sport.bean.response.PlanDayEmptyVO;

import androidx.annotation.NonNull;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import app.binding.ListPlanDayEmptyBinding;

/**
 * The days of one month; a day inside the plan's range (status 1) is marked, the others (status 0)
 * are not.
 */
public class PlanDayEmptyAdapter extends BaseQuickAdapter<PlanDayEmptyVO, PlanDayEmptyAdapter.PlanDayEmptyHolder> {

    private int year;
    private int month;
    /**
     * Null means there is no range, so loadDays marks no day.
     */
    private LocalDate start;
    private int days;

    public PlanDayEmptyAdapter() {
        super(R.layout.list_plan_day_empty);
    }

    @NonNull
    @Override
    public PlanDayEmptyHolder onCreateDefViewHolder(@NonNull ViewGroup parent, int viewType) {
        ListPlanDayEmptyBinding binding =
                ListPlanDayEmptyBinding.inflate(LayoutInflater.from(getContext()), parent, false);
        return new PlanDayEmptyHolder(binding);
    }

    @Override
    public void convert(@NonNull PlanDayEmptyHolder holder, PlanDayEmptyVO item) {
        holder.binding.item.setBackgroundResource(
                item.getStatus() == 1 ? R.drawable.plan_clock_finished : R.drawable.plan_clock_undo);
    }

    public void setYear(int year) {
        this.year = year;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    /**
     * The plan runs from start for the given number of days, start included.
     */
    public void setRange(LocalDate start, int days) {
        this.start = start;
        this.days = days;
    }

    /**
     * Rebuilds the list for the set year and month.
     */
    public void loadDays() {
        // month must be 1 to 12 for LocalDate.of, and both fields start at 0, so setYear and
        // setMonth have to run first.
        LocalDate first = LocalDate.of(year, month, 1);
        List<PlanDayEmptyVO> list = new ArrayList<>();
        for (int i = 0; i < first.lengthOfMonth(); i++) {
            PlanDayEmptyVO vo = new PlanDayEmptyVO();
            vo.setDate(first.plusDays(i));
            // The range is half-open: with start on day 28 of a 30-day month and days 5, days 28,
            // 29 and 30 are marked and the other two fall in the next month; days 0 marks nothing.
            boolean inRange = start != null && !vo.getDate().isBefore(start)
                    && vo.getDate().isBefore(start.plusDays(days));
            vo.setStatus(inRange ? 1 : 0);
            list.add(vo);
        }
        // setList replaces the days of any earlier month.
        setList(list);
    }

    public static class PlanDayEmptyHolder extends BaseViewHolder {
        public ListPlanDayEmptyBinding binding;

        public PlanDayEmptyHolder(ListPlanDayEmptyBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
