/*
 * Shows plan cards with a cover, a title and, depending on two flags fixed at construction, the
 * creator's avatar and nick and either a status label or a member count. The default constructor
 * shows the creator and the member count. Each bind sets cover, title and user visibility both
 * ways, so recycled rows do not keep old values.
 */
package com.mellenor.sport.adapter;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.mellenor.sport.R;
import com.mellenor.sport.bean.response.PlanSimpleVO;

import androidx.annotation.NonNull;

import app.binding.MomentPlanItemBinding;

public class MomentPlanAdapter extends BaseQuickAdapter<PlanSimpleVO, MomentPlanAdapter.MomentPlanViewHolder> {

    /**
     * When true, avatar and nickname are shown and loaded. When false, both are hidden.
     */
    private final boolean showUser;
    /**
     * Chooses what binding.number shows: a status label when true, the member count when false.
     */
    private final boolean showStatus;

    public MomentPlanAdapter() {
        this(true, false);
    }

    public MomentPlanAdapter(boolean showUser, boolean showStatus) {
        super(R.layout.list_moment_plan);
        this.showUser = showUser;
        this.showStatus = showStatus;
    }

    @NonNull
    @Override
    public MomentPlanViewHolder onCreateDefViewHolder(@NonNull ViewGroup parent, int viewType) {
        MomentPlanItemBinding c = MomentPlanItemBinding.inflate(LayoutInflater.from(getContext()),
                parent, false);
        return new MomentPlanViewHolder(c);
    }

    @Override
    public void convert(@NonNull MomentPlanViewHolder holder, PlanSimpleVO item) {
        // An empty cover falls back to a bundled drawable, so a recycled card does not keep the
        // previous plan's image.
        if (!TextUtils.isEmpty(item.getCover())) {
            Glide.with(getContext()).load(item.getCover()).into(holder.binding.cover);
        } else {
            holder.binding.cover.setImageResource(R.drawable.plan_default_bg);
        }
        holder.binding.title.setText(item.getTitle());
        if (showUser) {
            holder.binding.avatar.setVisibility(View.VISIBLE);
            holder.binding.nickname.setVisibility(View.VISIBLE);
            Glide.with(getContext()).load(item.getHead()).into(holder.binding.avatar);
            holder.binding.nickname.setText(item.getNick());
        } else {
            holder.binding.avatar.setVisibility(View.GONE);
            holder.binding.nickname.setVisibility(View.GONE);
        }
        // Status 1, 2 and 3 each set a label and a colour. Any other value leaves binding.number
        // unchanged, so a recycled view can keep the text from its last bind.
        if (showStatus) {
            if (item.getStatus() == 1) {
                holder.binding.number.setText(getContext().getString(R.string.plan_status_undo));
                holder.binding.number.setTextColor(Color.parseColor("#FFFFFF"));
            } else if (item.getStatus() == 2) {
                holder.binding.number.setText(getContext().getString(R.string.plan_status_doing));
                holder.binding.number.setTextColor(Color.parseColor("#1DFF31"));
            } else if (item.getStatus() == 3) {
                holder.binding.number.setText(getContext().getString(R.string.plan_status_done));
                holder.binding.number.setTextColor(Color.parseColor("#FFFFFF"));
            }
        } else {
            // The same view shows the member count through a format string, and in this branch the
            // text colour is not set.
            holder.binding.number.setText(getContext().getString(R.string.moment_plan_member_count, item.getMemberNumber()));
        }
    }

    public static class MomentPlanViewHolder extends BaseViewHolder {

        /**
         * Public so convert can reach the inflated views directly.
         */
        public MomentPlanItemBinding binding;

        public MomentPlanViewHolder(MomentPlanItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

    }

}
