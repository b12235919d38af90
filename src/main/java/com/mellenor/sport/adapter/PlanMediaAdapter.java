/*
 * Binds each clock-in record to a cover image, its clock date text unchanged, and a play icon that
 * shows only for attachment type "2".
 */
package com.mellenor.sport.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.mellenor.sport.R;
import com.mellenor.sport.bean.response.PlanContentVO;

import androidx.annotation.NonNull;

import java.util.Objects;

import app.binding.PlanMediaItemBinding;

/**
 * Clock-in media strip: the picture (or the video's first frame) with its day, and a play mark on
 * videos (attachment type "2").
 */
public class PlanMediaAdapter extends BaseQuickAdapter<PlanContentVO.Clock, PlanMediaAdapter.PlanMediaHolder> {

    public PlanMediaAdapter() {
        super(R.layout.list_plan_media);
    }

    @NonNull
    @Override
    public PlanMediaHolder onCreateDefViewHolder(@NonNull ViewGroup parent, int viewType) {
        PlanMediaItemBinding binding =
                PlanMediaItemBinding.inflate(LayoutInflater.from(getContext()), parent, false);
        return new PlanMediaHolder(binding);
    }

    @Override
    public void convert(@NonNull PlanMediaHolder holder, PlanContentVO.Clock item) {
        // Glide ties the load to the recycled cover view, replacing its earlier request, and shows
        // the default background when the load fails.
        Glide.with(getContext())
                .load(item.getAttachmentUrl())
                .error(R.drawable.plan_default_bg)
                .into(holder.binding.cover);
        holder.binding.title.setText(item.getClockDate());
        // Objects.equals keeps a null attachment type from failing; it simply hides the icon.
        holder.binding.videoIcon.setVisibility(
                Objects.equals(item.getAttachmentType(), "2") ? View.VISIBLE : View.GONE);
    }

    /**
     * Keeps the view binding, so convert reaches the views without id lookups.
     */
    public static class PlanMediaHolder extends BaseViewHolder {
        public PlanMediaItemBinding binding;

        public PlanMediaHolder(PlanMediaItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
