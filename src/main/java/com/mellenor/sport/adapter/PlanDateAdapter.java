/*
 * Lists plan days as a single-choice list. Each row shows its day text, and its check icon appears
 * only when that text equals the selected date. Tapping a row stores its day as the selection and
 * rebinds all rows, so the check moves to the tapped row.
 */
package com.mellenor.sport.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.mellenor.sport.R;
import com.mellenor.sport.bean.response.PlanTimeVO;

import androidx.annotation.NonNull;

import java.util.Objects;

import app.binding.ListPlanDateBinding;

public class PlanDateAdapter extends BaseQuickAdapter<PlanTimeVO.Day, PlanDateAdapter.PlanDateHolder> {

    /**
     * Selected day text, compared with Objects.equals. While it is null, only a day whose text is
     * also null shows the check.
     */
    private String selectDate;

    public PlanDateAdapter() {
        super(R.layout.list_plan_date);
    }

    @NonNull
    @Override
    public PlanDateHolder onCreateDefViewHolder(@NonNull ViewGroup parent, int viewType) {
        ListPlanDateBinding binding =
                ListPlanDateBinding.inflate(LayoutInflater.from(getContext()), parent, false);
        return new PlanDateHolder(binding);
    }

    private void onDayClick(PlanTimeVO.Day day, View view) {
        setSelectDate(day.getDays());
    }

    @Override
    public void convert(@NonNull PlanDateHolder holder, PlanTimeVO.Day day) {
        holder.binding.date.setText(day.getDays());
        // The listener is set on every bind, so a recycled row selects the day it currently shows.
        holder.binding.date.setOnClickListener(it -> onDayClick(day, it));
        holder.binding.iconCheck.setVisibility(
                Objects.equals(day.getDays(), selectDate) ? View.VISIBLE : View.GONE);
    }

    public static class PlanDateHolder extends BaseViewHolder {
        public ListPlanDateBinding binding;

        public PlanDateHolder(ListPlanDateBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }

    public String getSelectDate() {
        return selectDate;
    }

    public void setSelectDate(String selectDate) {
        this.selectDate = selectDate;

        // A full refresh is needed because both the previously selected row and the newly selected
        // row must redraw.
        notifyDataSetChanged();
    }
}
