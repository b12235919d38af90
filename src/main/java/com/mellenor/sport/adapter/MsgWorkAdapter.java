/*
 * Shows the user's works grouped by month. Each month from the server becomes a title row followed
 * by one row per work, all in a single flat list of two item types. loadPage flattens a page of
 * months with RxJava and then replaces or extends the list. convert draws either a title or a
 * cover with a video badge, depending on the row type, and removeById drops the first row whose id
 * matches.
 */
package com.mellenor.sport.adapter;

import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.mellenor.device.util.TimeFormatter;
import com.mellenor.sport.R;
import com.mellenor.sport.bean.response.MineWorkVO;
import com.mellenor.sport.bean.response.MsgWorkVO;
import com.mellenor.sport.util.DefaultImagePicker;
import com.mellenor.sport.web.Page;

import androidx.annotation.NonNull;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableSource;

import java.util.List;

public class MsgWorkAdapter extends BaseMultiItemQuickAdapter<MsgWorkVO, BaseViewHolder> {

    private Page<MineWorkVO> page;


    public MsgWorkAdapter() {
        // item type 0 is a month title, 1 is a work
        addItemType(MsgWorkVO.TITLE, R.layout.list_message_work_title);
        addItemType(MsgWorkVO.WORK, R.layout.list_message_work);
    }

    /**
     * Turns one month into its header followed by its works. A month with null or no moments
     * yields nothing, so no empty title appears. The header text is the month formatted as year
     * and month.
     */
    private ObservableSource<? extends MsgWorkVO> buildMonthGroup(MineWorkVO month)
            throws Throwable {
        if (month.getMoments() == null || month.getMoments().size() == 0) {
            return Observable.empty();
        }

        MsgWorkVO header =
                new MsgWorkVO(TimeFormatter.formatYearMonth(getContext(), month.getMonths()));
        return Observable.fromIterable(month.getMoments())
                .map(MsgWorkVO::new)
                .startWithItem(header);
    }

    public void loadPage(Page<MineWorkVO> page) {
        if (page == null) {
            return;
        }

        // flatMap over a synchronous fromIterable keeps the months in page order, and blockingGet
        // collects the flat list on the calling thread. For example, two months with 2 and 3 works
        // give 7 rows.
        if (page.getData() != null && page.getData().size() > 0) {
            List<MsgWorkVO> moments = Observable.fromIterable(page.getData())
                    .<MsgWorkVO>flatMap(this::buildMonthGroup)
                    .toList()
                    .blockingGet();
            if (page.getPageNum() <= 1) {
                setList(moments);
            } else {
                addData(moments);
            }
        } else {
            return;
        }

        page.setData(null);
        this.page = page;
    }

    @Override
    public void convert(@NonNull BaseViewHolder holder, MsgWorkVO message) {
        // The row type, not the item, decides what is drawn: a title row gets only its text, and a
        // work row gets the cover and the video badge.
        if (holder.getItemViewType() == MsgWorkVO.TITLE) {
            holder.setText(R.id.title, message.getTitle());
        } else if (holder.getItemViewType() == MsgWorkVO.WORK) {
            String mediaUrl = null;
            if (message.getAttachment() != null && message.getAttachment().size() > 0) {
                mediaUrl = message.getAttachment().get(0).getAttachmentUrl();
            }

            Glide.with(getContext())
                    .load(mediaUrl)
                    .placeholder(DefaultImagePicker.getDefaultMoment())
                    .into((ImageView) holder.findView(R.id.cover));

            // attachment type 2 is a video
            holder.setVisible(R.id.video_icon,
                    message.getAttachmentType() == 2);
        }
    }

    public static class WorkHolder extends BaseViewHolder {
        public WorkHolder(@NonNull View view) {
            super(view);
        }
    }

    public static class TitleHolder extends BaseViewHolder {
        public TitleHolder(@NonNull View view) {
            super(view);
        }
    }

    public Page<MineWorkVO> getPage() {
        return page;
    }

    /**
     * An id of 0 is ignored. A linear scan over title and work rows alike finds the match, and
     * only the first match is removed.
     */
    public void removeById(long momentId) {
        if (momentId == 0) {
            return;
        }

        int index = -1;
        List<MsgWorkVO> moments = getData();
        for (int i = 0; i < moments.size(); i++) {
            if (moments.get(i).getId() == momentId) {
                index = i;
                break;
            }
        }

        if (index >= 0) {
            removeAt(index);
        }
    }

}
