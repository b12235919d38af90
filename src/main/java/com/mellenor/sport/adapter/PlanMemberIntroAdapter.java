/*
 * Loads each item, an avatar url, into the row's avatar view using the avatar request options from
 * DefaultImagePicker.
 */
package com.mellenor.sport.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.mellenor.sport.R;
import com.mellenor.sport.util.DefaultImagePicker;

import androidx.annotation.NonNull;

import app.binding.PlanMemberIntroBinding;

/**
 * Avatar strip of a plan's first members; items are avatar urls (empty when a member has none).
 */
public class PlanMemberIntroAdapter extends BaseQuickAdapter<String, PlanMemberIntroAdapter.PlanMemberIntroHolder> {

    public PlanMemberIntroAdapter() {
        super(R.layout.list_plan_member_intro);
    }

    @NonNull
    @Override
    public PlanMemberIntroHolder onCreateDefViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates with attachToRoot false, because the RecyclerView attaches the row itself.
        PlanMemberIntroBinding binding =
                PlanMemberIntroBinding.inflate(LayoutInflater.from(getContext()), parent, false);
        return new PlanMemberIntroHolder(binding);
    }

    @Override
    public void convert(@NonNull PlanMemberIntroHolder holder, String url) {
        // Applying DefaultImagePicker's options loads this strip's avatars the same way as other
        // callers of that method.
        Glide.with(getContext())
                .load(url)
                .apply(DefaultImagePicker.avatarOptions())
                .into(holder.binding.avatar);
    }

    /**
     * Holds the view binding, so convert reaches the avatar view directly.
     */
    public static class PlanMemberIntroHolder extends BaseViewHolder {
        public PlanMemberIntroBinding binding;

        public PlanMemberIntroHolder(PlanMemberIntroBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
