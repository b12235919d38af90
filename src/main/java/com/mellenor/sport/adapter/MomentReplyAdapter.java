package com.mellenor.sport.adapter;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.mellenor.device.util.TimeFormatter;
import com.mellenor.sport.R;
import com.mellenor.sport.bean.response.ReplyVO;
import com.mellenor.sport.util.DefaultImagePicker;
import com.mellenor.sport.web.Page;

import java.util.Objects;

/**
 * A moment's replies: comments on the moment and, indented, replies to a comment. The moment's
 * author is marked in both.
 */
public class MomentReplyAdapter extends BaseMultiItemQuickAdapter<ReplyVO, BaseViewHolder> {

    private long momentOwnerId;
    private Page<ReplyVO> currentPage;

    public MomentReplyAdapter(long momentOwnerId) {
        this.momentOwnerId = momentOwnerId;
        addItemType(ReplyVO.PRIMARY, R.layout.list_moment_reply_primary);
        addItemType(ReplyVO.SECONDARY, R.layout.list_moment_reply_secondary);
    }

    /**
     * Page 1 replaces the list, later pages append; the page is kept for its number.
     */
    public void appendPage(Page<ReplyVO> page) {
        if (page == null) {
            return;
        }
        if (page.getPageNum() <= 1) {
            setList(page.getData());
        } else if (page.getData() != null) {
            addData(page.getData());
        }
        currentPage = page;
    }

    /**
     * A fetched moment may have another author than the one the list began with; the shown rows
     * are marked again.
     */
    public void setMomentOwnerId(long momentOwnerId) {
        this.momentOwnerId = momentOwnerId;
        notifyDataSetChanged();
    }

    public Page<ReplyVO> getCurrentPage() {
        return currentPage;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, ReplyVO reply) {
        Glide.with(getContext())
                .load(reply.getCommentHead())
                .placeholder(DefaultImagePicker.randomAvatarRes())
                .into((ImageView) holder.getView(R.id.avatar));
        holder.setText(R.id.nickname, reply.getCommentNick());
        holder.setText(R.id.time, TimeFormatter.formatRelativeTime(getContext(), reply.getCreatedTime()));
        holder.setVisible(R.id.author, Objects.equals(reply.getCommentUserId(), momentOwnerId));
        if (reply.getItemType() == ReplyVO.SECONDARY) {
            holder.setText(R.id.content, getContext().getString(R.string.moment_list_reply) + " "
                    + reply.getReplyNick() + "：" + reply.getComment());
        } else {
            holder.setText(R.id.content, reply.getComment());
        }
    }
}
