/*
 * Binds like notifications into list rows. Each row shows the cover of the liked item's first
 * attachment, the liker's avatar and nickname, a like count and a video badge. Paged server
 * results come in through loadPage, which either replaces or extends the list. convert draws each
 * row as the list scrolls, and getPage returns the last non-empty page.
 */
package com.mellenor.sport.adapter;

import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.mellenor.sport.R;
import com.mellenor.sport.bean.response.MsgLikeVO;
import com.mellenor.sport.util.DefaultImagePicker;
import com.mellenor.sport.web.Page;

import androidx.annotation.NonNull;

public class MsgLikeAdapter extends BaseQuickAdapter<MsgLikeVO, MsgLikeAdapter.LikeHolder> {

    /**
     * Last page that delivered items, stored with its data cleared. It stays unchanged when an
     * empty page arrives.
     */
    private Page<MsgLikeVO> page;


    public MsgLikeAdapter() {
        super(R.layout.list_message_like);
    }

    /**
     * A null page, or one with no items, is ignored entirely. Page number 1 or lower replaces the
     * list and any higher page is appended, so page 2 after page 1 shows both.
     */
    public void loadPage(Page<MsgLikeVO> page) {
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

    @Override
    public void convert(@NonNull LikeHolder holder, MsgLikeVO message) {
        // Stays null when there are no attachments. Glide then shows the default moment image
        // instead of the image a recycled row last held.
        String mediaUrl = null;
        if (message.getAttachment() != null && message.getAttachment().size() > 0) {
            mediaUrl = message.getAttachment().get(0).getAttachmentUrl();
        }

        Glide.with(getContext())
                .load(mediaUrl)
                .placeholder(DefaultImagePicker.getDefaultMoment())
                .into((ImageView) holder.findView(R.id.cover));

        Glide.with(getContext())
                .load(message.getHead())
                .placeholder(DefaultImagePicker.randomAvatarRes())
                .into((ImageView) holder.findView(R.id.avatar));

        holder.setText(R.id.nickname, message.getNick());
        holder.setText(R.id.number, String.valueOf(message.getLikesNumber()));

        // attachment type 2 is a video
        holder.setVisible(R.id.video_icon,
                message.getAttachmentType() == 2);
    }

    public static class LikeHolder extends BaseViewHolder {
        public LikeHolder(@NonNull View view) {
            super(view);
        }
    }

    public Page<MsgLikeVO> getPage() {
        return page;
    }
}
