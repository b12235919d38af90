/*
 * Binds the list of likes received. Each row shows one liker's avatar and nickname, the cover of
 * the liked item's first attachment, and the time of the like as relative text. loadPage feeds in
 * paged results, replacing the list on the first page and appending on later ones, and convert
 * fills each row as it is shown.
 */
package com.mellenor.sport.adapter;

import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.mellenor.device.util.TimeFormatter;
import com.mellenor.sport.R;
import com.mellenor.sport.bean.response.MsgLikeVO;
import com.mellenor.sport.util.DefaultImagePicker;
import com.mellenor.sport.web.Page;

import androidx.annotation.NonNull;

public class MsgLikedAdapter extends BaseQuickAdapter<MsgLikeVO, MsgLikedAdapter.LikedHolder> {

    private Page<MsgLikeVO> page;


    public MsgLikedAdapter() {
        super(R.layout.list_message_liked);
    }

    /**
     * Ignores a null or empty page, so getPage still returns the previous one. The page's data is
     * set to null before the page is stored, which leaves only its paging fields.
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
    public void convert(@NonNull LikedHolder holder, MsgLikeVO message) {
        // Only the first attachment is used as the cover. A null url falls back to the default
        // moment image.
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
        // The formatter turns the record's creation time into relative wording for the given
        // context.
        holder.setText(R.id.date, TimeFormatter.formatRelativeTime(getContext(), message.getCreatedTime()));
    }

    public static class LikedHolder extends BaseViewHolder {
        public LikedHolder(@NonNull View view) {
            super(view);
        }
    }

    public Page<MsgLikeVO> getPage() {
        return page;
    }

}
