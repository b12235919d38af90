/*
 * Shows ranking rows in a RecyclerView through BaseQuickAdapter. Each row is inflated through a
 * view binding that its holder keeps. convert then fills the rank, a Glide-loaded avatar, the
 * nickname and the total count from one RankingItemVO.
 */
package com.mellenor.sport.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.mellenor.sport.R;
import com.mellenor.sport.bean.response.RankingItemVO;
import com.mellenor.sport.util.DefaultImagePicker;

import app.binding.ListRankingItemBinding;

/**
 * Ranking rows: rank, avatar, nickname and total skip count.
 */
public class RankingAdapter extends BaseQuickAdapter<RankingItemVO, RankingAdapter.RankingHolder> {

    /**
     * The layout id is passed to the base adapter, but rows are actually inflated through the
     * binding in onCreateDefViewHolder.
     */
    public RankingAdapter() {
        super(R.layout.list_ranking_item);
    }

    @NonNull
    @Override
    public RankingHolder onCreateDefViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the row view itself.
        return new RankingHolder(ListRankingItemBinding.inflate(LayoutInflater.from(getContext()), parent, false));
    }

    @Override
    public void convert(@NonNull RankingHolder holder, RankingItemVO item) {
        // The value is converted to a string so setText shows it as digits and never treats it as
        // a string resource id.
        holder.binding.number.setText(String.valueOf(item.getRanking()));
        // DefaultImagePicker.randomAvatarRes() supplies the placeholder. It is shown until the
        // head image loads.
        Glide.with(getContext())
                .load(item.getHead())
                .placeholder(DefaultImagePicker.randomAvatarRes())
                .into(holder.binding.avatar);
        holder.binding.nickname.setText(item.getNick());
        holder.binding.count.setText(String.valueOf(item.getTotalNumber()));
    }

    public static class RankingHolder extends BaseViewHolder {
        public ListRankingItemBinding binding;

        public RankingHolder(ListRankingItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
