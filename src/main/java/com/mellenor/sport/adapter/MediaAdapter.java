/*
 * Backs the moment publish grid with the adapter's own copy of the picked media. getItemCount adds
 * one trailing add tile while the list is under selectMax. onBindViewHolder binds either that
 * tile, which runs onAddClick, or a media cell with a delete icon, a duration for videos and a
 * click that reports its position.
 */
package com.mellenor.sport.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.tools.DateUtils;
import com.mellenor.sport.R;

import java.util.ArrayList;
import java.util.List;

import app.binding.ListMomentPublishItemBinding;

/**
 * The publish grid: the picked media, then an add tile while fewer than selectMax are held.
 */
public class MediaAdapter extends RecyclerView.Adapter<MediaAdapter.MediaHolder> {

    public interface OnItemClickListener {
        void onItemClick(View v, int position);
    }

    private final Context context;
    private final Runnable onAddClick;
    /**
     * Owned by the adapter; setList copies into it, and getData hands out this live list.
     */
    private final List<LocalMedia> data = new ArrayList<>();
    private int selectMax = 9;
    private OnItemClickListener onItemClickListener;

    public MediaAdapter(Context context, Runnable onAddClick) {
        this.context = context;
        this.onAddClick = onAddClick;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    public void setSelectMax(int selectMax) {
        this.selectMax = selectMax;
    }

    public void setList(List<LocalMedia> list) {
        data.clear();
        if (list != null) {
            data.addAll(list);
        }
        notifyDataSetChanged();
    }

    public List<LocalMedia> getData() {
        return data;
    }

    public void delete(int position) {
        // Positions outside the list, such as -1 from a holder that is no longer attached, are
        // ignored.
        if (position >= 0 && position < data.size()) {
            // A full grid of 9 becomes 8 items plus the add tile, so the count stays 9 while every
            // position's content shifts; notifyDataSetChanged covers both.
            data.remove(position);
            notifyDataSetChanged();
        }
    }

    private boolean isAddTile(int position) {
        // True only for the position one past the last item, which exists only while the list is
        // under selectMax.
        return position == data.size();
    }

    @Override
    public int getItemCount() {
        // With 3 items and selectMax 9 this gives 4, the last being the add tile; with 9 items it
        // gives 9 and no tile.
        return data.size() < selectMax ? data.size() + 1 : data.size();
    }

    @NonNull
    @Override
    public MediaHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MediaHolder(ListMomentPublishItemBinding.inflate(LayoutInflater.from(context), parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull MediaHolder holder, int position) {
        ListMomentPublishItemBinding binding = holder.binding;
        if (isAddTile(position)) {
            // Holders are recycled between media cells and the add tile, so every view is reset
            // here.
            binding.frameImage.setImageResource(R.drawable.icon_menu_publish);
            // INVISIBLE keeps the icon's space and takes no clicks, so a delete listener left over
            // from a media binding never fires.
            binding.deleteIcon.setVisibility(View.INVISIBLE);
            binding.durationText.setVisibility(View.GONE);
            binding.getRoot().setOnClickListener(v -> onAddClick.run());
            return;
        }
        LocalMedia media = data.get(position);
        binding.deleteIcon.setVisibility(View.VISIBLE);
        binding.deleteIcon.setImageResource(com.luck.picture.lib.R.drawable.picture_icon_delete);
        // The position is read when clicked rather than when bound, so it still points at the
        // right item after earlier removals.
        binding.deleteIcon.setOnClickListener(v -> delete(holder.getAdapterPosition()));
        if (PictureMimeType.isHasVideo(media.getMimeType())) {
            binding.durationText.setVisibility(View.VISIBLE);
            binding.durationText.setText(DateUtils.formatDurationTime(media.getDuration()));
        } else {
            binding.durationText.setVisibility(View.GONE);
        }
        // Once the picker has compressed the media, the compressed file is shown instead of the
        // original path.
        String path = media.isCompressed() ? media.getCompressPath() : media.getPath();
        Glide.with(context).load(path).centerCrop().into(binding.frameImage);
        binding.getRoot().setOnClickListener(v -> {
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(v, holder.getAdapterPosition());
            }
        });
    }

    public static class MediaHolder extends RecyclerView.ViewHolder {
        final ListMomentPublishItemBinding binding;

        MediaHolder(ListMomentPublishItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
