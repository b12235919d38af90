/*
 * Draws one cell per plan day, numbered from 1 by its position. The background shows whether the
 * day's count reached the goal, fell partly short, or is empty. The owning plan card sets the goal
 * before filling the list.
 */
package com.mellenor.sport.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.mellenor.sport.R;
import com.mellenor.sport.bean.response.PlanContentVO;

import androidx.annotation.NonNull;

import app.binding.ListPlanDayCountBinding;

public class PlanDayCountAdapter extends BaseQuickAdapter<PlanContentVO.Record, PlanDayCountAdapter.PlanDayCountHolder> {

    /**
     * Count a day needs to be finished. It stays 0 until set, and with 0 every day counts as
     * finished.
     */
    private int goal;

    public PlanDayCountAdapter() {
        super(R.layout.list_plan_day_count);
    }

    @NonNull
    @Override
    public PlanDayCountHolder onCreateDefViewHolder(@NonNull ViewGroup parent, int viewType) {
        ListPlanDayCountBinding binding =
                ListPlanDayCountBinding.inflate(LayoutInflater.from(getContext()), parent, false);
        return new PlanDayCountHolder(binding);
    }

    @Override
    public void convert(@NonNull PlanDayCountHolder holder, PlanContentVO.Record item) {
        // The position is looked up from the item, and the label is that index plus one, so the
        // third cell shows 3.
        int day = getItemPosition(item);
        holder.binding.text.setVisibility(View.VISIBLE);
        // The goal is checked first. With goal 3, a count of 5 is finished, 0 is undone with no
        // number, and 1 is half done; with goal 0, even a zero count is finished.
        if (item.getNumber() >= goal) {
            holder.binding.text.setText(String.valueOf(day + 1));
            holder.binding.item.setBackgroundResource(R.drawable.plan_clock_finished);
        } else if (item.getNumber() == 0) {
            holder.binding.text.setText("");
            holder.binding.item.setBackgroundResource(R.drawable.plan_clock_undo);
        } else {
            holder.binding.text.setText(String.valueOf(day + 1));
            holder.binding.item.setBackgroundResource(R.drawable.plan_clock_half);
        }
    }

    public int getGoal() {
        return goal;
    }

    public void setGoal(int goal) {
        this.goal = goal;
        // Existing cells are redrawn only when the list has items; an empty list needs no refresh.
        if (getDefItemCount() > 0) {
            notifyItemRangeChanged(0, getDefItemCount());
        }
    }

    public static class PlanDayCountHolder extends BaseViewHolder {
        public ListPlanDayCountBinding binding;

        public PlanDayCountHolder(ListPlanDayCountBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
