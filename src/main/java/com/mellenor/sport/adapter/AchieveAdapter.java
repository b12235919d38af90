/*
 * Shows achievement badges in a list, loading each item's image with Glide into a view-bound
 * cover. One flag, fixed at construction, decides for every row whether the earned or the unearned
 * image URL is used, so showing both states takes two adapter instances.
 */
package com.mellenor.sport.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.mellenor.sport.R;
import com.mellenor.sport.bean.response.AchieveVO;

import androidx.annotation.NonNull;

import app.binding.ListAchieveBinding;

public class AchieveAdapter extends BaseQuickAdapter<AchieveVO.Item, AchieveAdapter.AchieveHolder> {
    private final boolean checked;
    public AchieveAdapter(boolean checked) {
        super(R.layout.list_achieve);
        this.checked = checked;
    }
    /**
     * Each bind starts a new Glide load into the recycled cover view, replacing the image the
     * holder showed before.
     */
    @Override
    public void convert(@NonNull AchieveHolder holder, AchieveVO.Item item) {
        String url = checked ? item.getAchieveUrl() : item.getAchieveUrlUn();
        Glide.with(getContext())
                .load(url)
                .into(holder.binding.cover);
    }

    @NonNull
    @Override
    public AchieveHolder onCreateDefViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToParent is false because RecyclerView attaches item views itself.
        ListAchieveBinding binding = ListAchieveBinding.inflate(LayoutInflater.from(getContext()), parent, false);
        return new AchieveHolder(binding);
    }

    /**
     * Keeps the generated binding so convert reaches views directly.
     */
    public static class AchieveHolder extends BaseViewHolder {
        public ListAchieveBinding binding;
        public AchieveHolder(ListAchieveBinding listAchieveBinding) {
            super(listAchieveBinding.getRoot());
            binding = listAchieveBinding;
        }
    }
}
