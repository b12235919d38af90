/*
 * Binds reply notifications. Each row shows the commenter's avatar, nickname, relative time and
 * comment text, plus a cover taken from the first attachment of the item replied to. Paged results
 * arrive through loadPage, which resets the list on page 1 or lower and appends on later pages.
 * The page is then stored without its data for getPage.
 */
package com.mellenor.sport.adapter;

import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.mellenor.device.util.TimeFormatter;
import com.mellenor.sport.R;
import com.mellenor.sport.bean.response.MsgReplyVO;
import com.mellenor.sport.util.DefaultImagePicker;
import com.mellenor.sport.web.Page;

import androidx.annotation.NonNull;

public class MsgReplyAdapter extends BaseQuickAdapter<MsgReplyVO, MsgReplyAdapter.ReplyHolder> {

    private Page<MsgReplyVO> page;


    public MsgReplyAdapter() {
        super(R.layout.list_message_reply);
    }

    /**
     * A null page, or a page with null or empty data, returns early without touching the list or
     * the stored page. The stored page keeps only its paging fields.
     */
    public void loadPage(Page<MsgReplyVO> page) {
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
    public void convert(@NonNull ReplyHolder holder, MsgReplyVO message) {
        // The avatar comes from the commenter's head url, with the picker's avatar resource as the
        // placeholder while it loads.
        Glide.with(getContext())
                .load(message.getCommentHead())
                .placeholder(DefaultImagePicker.randomAvatarRes())
                .into((ImageView) holder.findView(R.id.avatar));

        holder.setText(R.id.nickname, message.getCommentNick());
        holder.setText(R.id.date,
                TimeFormatter.formatRelativeTime(getContext(), message.getCreatedTime()));
        holder.setText(R.id.content, message.getComment());


        // With no attachment the cover shows the default image, so a recycled row does not keep
        // the previous row's image.
        if (message.getAttachment() != null && message.getAttachment().size() > 0) {
            // Any further attachments are ignored; only the first one's url becomes the cover.
            String coverUrl = message.getAttachment().get(0).getAttachmentUrl();

            Glide.with(getContext())
                    .load(coverUrl)
                    .placeholder(DefaultImagePicker.getDefaultMoment())
                    .into((ImageView) holder.findView(R.id.cover));
        } else {
            Glide.with(getContext())
                    .load(DefaultImagePicker.getDefaultMoment())
                    .into((ImageView) holder.findView(R.id.cover));
        }

    }

    public static class ReplyHolder extends BaseViewHolder {
        public ReplyHolder(@NonNull View view) {
            super(view);
        }
    }

    public Page<MsgReplyVO> getPage() {
        return page;
    }

}
