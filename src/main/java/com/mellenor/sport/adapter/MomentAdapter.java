/*
 * Binds a feed of moments into a list with two row kinds, an image grid and a single video, chosen
 * by item view type both when holders are created and when they are bound. Both bind paths fill
 * the same header, workout figures, like count and comment sections. showComments turns the
 * replies into one text in which each reply is a clickable span, and SpanClickMovementMethod
 * handles pressing and releasing those spans. Taps on replies and media go to the listeners given
 * to the two setters. The event handlers find a moment by id in the adapter data, then remove it,
 * replace it or insert a new one at the top.
 */
package com.mellenor.sport.adapter;

import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.mellenor.device.util.TimeFormatter;
import com.mellenor.sport.R;
import com.mellenor.sport.bean.response.AttachmentVO;
import com.mellenor.sport.bean.response.MomentVO;
import com.mellenor.sport.bean.response.ReplyVO;
import com.mellenor.sport.database.DatabaseUtils;
import com.mellenor.sport.database.entity.User;
import com.mellenor.sport.util.DefaultImagePicker;
import com.mellenor.sport.util.UserSession;
import com.mellenor.sport.web.WebObserver;
import com.mellenor.view.moment.MomentImageAdapter;
import com.mellenor.view.moment.NineGridView;

import androidx.annotation.NonNull;

import app.binding.MomentItemImageBinding;
import app.binding.MomentVideoItemBinding;

import event.MomentDeletedEvent;
import event.MomentPublishedEvent;
import event.MomentUpdatedEvent;

import io.reactivex.rxjava3.core.Observable;

import outline.RoundOutlineProvider;

import rx.RxSchedulers;

import java.util.List;
import java.util.Locale;
import java.util.Objects;

public class MomentAdapter extends BaseMultiItemQuickAdapter<MomentVO, BaseViewHolder> {

    /**
     * Read when a reply is clicked, not when the row is bound, so setting it later still reaches
     * spans that already exist; while null, reply clicks do nothing.
     */
    private OnReplyClickListener replyClickListener;
    /**
     * Read at click time by dispatchImageClick, dispatchVideoClick and the video blank-tap
     * callback; while null, media taps do nothing.
     */
    private OnMediaClickListener mediaClickListener;

    /**
     * Highlights the pressed reply span while touched and forwards the click when released on it.
     */
    public static class SpanClickMovementMethod extends LinkMovementMethod {

        /**
         * The span under the finger at ACTION_DOWN. It is cleared when the finger moves off it or
         * the gesture ends, so a click needs a release that starts and stays on the same span.
         */
        private PressableClickableSpan pressedSpan;

        /**
         * Turns view-relative touch coordinates into text-layout coordinates by removing padding
         * and adding scroll, then asks the layout for the line and the character offset. Example:
         * touch x 50, total left padding 10 and scrollX 0 give layout x 40.
         */
        private PressableClickableSpan findClickableSpan(TextView widget, Spannable buffer, MotionEvent event) {
            int x = (int) event.getX();
            int y = (int) event.getY();
            x -= widget.getTotalPaddingLeft();
            y -= widget.getTotalPaddingTop();
            x += widget.getScrollX();
            y += widget.getScrollY();

            Layout layout = widget.getLayout();
            int line = layout.getLineForVertical(y);
            int off = layout.getOffsetForHorizontal(line, x);

            // getSpans with a zero-length range can also return spans that only touch the offset.
            // The first span is kept only if the offset lies within its start and end, both ends
            // inclusive.
            PressableClickableSpan[] link = buffer.getSpans(off, off, PressableClickableSpan.class);
            if (link.length > 0 && isOffsetInSpan(off, buffer, link[0])) {
                return link[0];
            }

            return null;
        }

        private boolean isOffsetInSpan(int offset, Spannable buffer, Object span) {
            return offset >= buffer.getSpanStart(span) && offset <= buffer.getSpanEnd(span);
        }

        @Override
        public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
            // Marks the span pressed so updateDrawState draws pressedColor, and selects its text
            // range.
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                pressedSpan = findClickableSpan(widget, buffer, event);
                if (pressedSpan != null) {
                    pressedSpan.setSelected(true);
                    Selection.setSelection(buffer,
                            buffer.getSpanStart(pressedSpan),
                            buffer.getSpanEnd(pressedSpan));
                }
            } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                PressableClickableSpan touchedSpan = findClickableSpan(widget, buffer, event);
                // Moving off the span cancels the press. Moving back onto it does not press it
                // again, because pressedSpan is now null.
                if (pressedSpan != null && touchedSpan != pressedSpan) {
                    pressedSpan.setSelected(false);
                    pressedSpan = null;
                    Selection.removeSelection(buffer);
                }
            } else {
                // Release, cancel and any other action land here. The superclass sees the event
                // only while a press is still held, and LinkMovementMethod's handling of a release
                // is what runs the span's onClick.
                if (pressedSpan != null) {
                    pressedSpan.setSelected(false);
                    super.onTouchEvent(widget, buffer, event);
                }
                pressedSpan = null;
                Selection.removeSelection(buffer);
            }
            // Returning true reports every event as handled, even a touch that hits no span.
            return true;
        }

    }

    /**
     * updateDrawState does not call the superclass, so these spans never get the default link
     * colour or underline. The text changes colour only while the span is selected.
     */
    public abstract static class PressableClickableSpan extends ClickableSpan {

        private final int pressedColor;
        private boolean selected;

        public PressableClickableSpan(int pressedColor) {
            this.pressedColor = pressedColor;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            if (selected) {
                ds.setColor(pressedColor);
            }
        }

    }

    /**
     * The view-type keys 1 and 2 must match the checks in onCreateDefViewHolder and convert.
     */
    public MomentAdapter() {
        addItemType(MomentVO.TYPE_IMAGE, R.layout.list_moment_item_image);
        addItemType(MomentVO.TYPE_VIDEO, R.layout.list_moment_item_video);
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateDefViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Any view type other than TYPE_VIDEO gets an image holder. convert uses the same test, so
        // each cast matches the holder created here.
        if (viewType == MomentVO.TYPE_VIDEO) {
            MomentVideoItemBinding c = MomentVideoItemBinding.inflate(LayoutInflater.from(getContext()),
                    parent, false);
            return new MomentVideoHolder(c);
        } else {
            MomentItemImageBinding c = MomentItemImageBinding.inflate(LayoutInflater.from(getContext()),
                    parent, false);
            return new MomentImageHolder(c);
        }
    }

    @Override
    public void convert(@NonNull BaseViewHolder baseViewHolder, MomentVO momentVO) {
        // The cast matches the holder that onCreateDefViewHolder built for this view type.
        if (baseViewHolder.getItemViewType() == MomentVO.TYPE_VIDEO) {
            bindVideoMoment((MomentVideoHolder) baseViewHolder, momentVO);
        } else {
            bindImageMoment((MomentImageHolder) baseViewHolder, momentVO);
        }
    }

    /**
     * Builds one line per reply: the commenter nick in bold, then, if present, the reply word and
     * the replied-to nick in bold, a bold full-width colon, and the comment text. Example: nicks A
     * and B with comment hi give "A <reply word> B：hi". One clickable span covers the whole line
     * and reports this moment and this reply. A null or empty list hides the view.
     */
    private void showComments(MomentVO entity, TextView commentView) {
        if (entity.getComments() != null && entity.getComments().size() > 0) {
            SpannableStringBuilder stringBuilder = new SpannableStringBuilder();
            String replyString = getContext().getString(R.string.moment_list_reply);
            for (int i = 0; i < entity.getComments().size(); i++) {
                // Taken before any text is appended, so the span starts at this reply's first
                // character.
                final int offset = stringBuilder.length();
                ReplyVO replyVO = entity.getComments().get(i);
                if (!TextUtils.isEmpty(replyVO.getCommentNick()))
                    stringBuilder.append(replyVO.getCommentNick(),
                            new StyleSpan(Typeface.BOLD), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                if (!TextUtils.isEmpty(replyVO.getReplyNick())) {
                    stringBuilder.append(" ")
                            .append(replyString)
                            .append(" ");
                    stringBuilder.append(replyVO.getReplyNick(),
                            new StyleSpan(Typeface.BOLD), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                stringBuilder.append("：",
                        new StyleSpan(Typeface.BOLD), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                // A null comment is appended as empty, so the line still ends after the colon and
                // the span still covers the names.
                stringBuilder.append(replyVO.getComment() == null ? "" : replyVO.getComment());
                final int offsetEnd = stringBuilder.length();
                stringBuilder.setSpan(new PressableClickableSpan(Color.parseColor("#777777")) {
                    @Override
                    public void onClick(@NonNull View widget) {
                        if (replyClickListener != null) {
                            replyClickListener.onReplyClick(entity, replyVO);
                        }
                    }
                }, offset, offsetEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                // A newline goes only between replies, never after the last one. It is appended
                // after the span is set, so it lies outside this reply's span.
                if (i != entity.getComments().size() - 1) {
                    stringBuilder.append("\n");
                }
            }
            commentView.setText(stringBuilder);
            commentView.setVisibility(View.VISIBLE);
            // A new movement method on each bind keeps pressedSpan state from being shared between
            // rows.
            commentView.setMovementMethod(new SpanClickMovementMethod());
        } else {
            // The view is hidden, not cleared, so a recycled row keeps its old text but does not
            // show it.
            commentView.setVisibility(View.GONE);
        }
    }

    /**
     * Holds the view binding so the bind methods reach child views directly.
     */
    public static class MomentImageHolder extends BaseViewHolder {

        private final MomentItemImageBinding binding;

        public MomentImageHolder(MomentItemImageBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

    }

    public static class MomentVideoHolder extends BaseViewHolder {
        private final MomentVideoItemBinding binding;

        public MomentVideoHolder(MomentVideoItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

    }

    /**
     * Declared to throw Throwable so it fits RxJava's map function. Only the URL is set on the new
     * attachment.
     */
    private static AttachmentVO createAttachment(String s) throws Throwable {
        AttachmentVO attachment = new AttachmentVO();
        attachment.setAttachmentUrl(s);
        return attachment;
    }

    /**
     * Passes the grid position of the tapped image through as the media position.
     */
    private void dispatchImageClick(MomentVO entity, int position, View v) {
        if (mediaClickListener != null) {
            mediaClickListener.onMediaClick(entity, position);
        }
    }

    /**
     * A video moment always reports position 0.
     */
    private void dispatchVideoClick(MomentVO entity, View v) {
        if (mediaClickListener != null) {
            mediaClickListener.onMediaClick(entity, 0);
        }
    }

    /**
     * Image bind also hides binding.content when it is empty. The video bind always sets the
     * content.
     */
    private void bindImageMoment(MomentImageHolder holder, MomentVO entity) {
        Glide.with(getContext()).load(entity.getHead())
                .placeholder(DefaultImagePicker.randomAvatarRes())
                .into(holder.binding.avatar);
        holder.binding.nickname.setText(entity.getNick());
        holder.binding.publishTime.setText(TimeFormatter.formatRelativeTime(getContext(), entity.getCreatedTime()));
        if (TextUtils.isEmpty(entity.getContent())) {
            holder.binding.content.setVisibility(View.GONE);
        } else {
            holder.binding.content.setVisibility(View.VISIBLE);
            holder.binding.content.setText(entity.getContent());
        }
        // Shown for health moments, then hidden again below unless sportType is 1 or 2. Example:
        // isHealth true with sportType 3 ends GONE.
        holder.binding.days.setVisibility(entity.isHealth() ? View.VISIBLE : View.GONE);
        // Objects.equals lets a null sportType fall through to the branch that hides the days
        // view.
        if (Objects.equals(entity.getSportType(), 1)) {
            String format = getContext().getString(R.string.moment_list_goal_no_break);
            holder.binding.days.setText(String.format(Locale.getDefault(), format, entity.getSportDays()));
        } else if (Objects.equals(entity.getSportType(), 2)) {
            String format = getContext().getString(R.string.moment_list_goal_break);
            holder.binding.days.setText(String.format(Locale.getDefault(), format, entity.getSportDays()));
        } else {
            holder.binding.days.setVisibility(View.GONE);
        }
        Glide.with(getContext()).load(entity.getCartoonUrl()).error(DefaultImagePicker.getDefaultCover())
                .into(holder.binding.look);
        // A null value shows 0. intValue drops any fraction.
        holder.binding.speedMax.setText(String.valueOf(entity.getHighBpm() == null ? 0 : entity.getHighBpm().intValue()));
        holder.binding.speedAvg.setText(String.valueOf(entity.getAverageBpm() == null ? 0 : entity.getAverageBpm().intValue()));
        holder.binding.time.setText(TimeFormatter.formatDuration(entity.getSportTime()));
        if (entity.getCalorie() != null) {
            // Above 1000 the value is divided by 1000 and given the thousand unit. Example: 2500
            // passes 2.5 to formatFloat. Exactly 1000 stays 1000 with the plain unit.
            if (entity.getCalorie().intValue() > 1000) {
                float n = entity.getCalorie().intValue() * 1.0f / 1000.0f;
                holder.binding.cal.setText(TimeFormatter.formatFloat(n));
                holder.binding.calUnit.setText(R.string.unit_cal_thousand);
            } else {
                holder.binding.cal.setText(String.valueOf(entity.getCalorie()));
                holder.binding.calUnit.setText(R.string.unit_cal);
            }
        } else {
            holder.binding.cal.setText(String.valueOf(0));
            holder.binding.calUnit.setText(R.string.unit_cal);
        }
        if (entity.getNumber() != null) {
            // Same rule with 10000. Example: 25000 passes 2.5 to formatFloat with the wan unit,
            // and 10000 itself is shown as is.
            if (entity.getNumber().intValue() > 10000) {
                float n = entity.getNumber().intValue() * 1.0f / 10000.0f;
                holder.binding.number.setText(TimeFormatter.formatFloat(n));
                holder.binding.numberUnit.setText(R.string.unit_number_wan);
            } else {
                holder.binding.number.setText(String.valueOf(entity.getNumber()));
                holder.binding.numberUnit.setText(R.string.unit_number);
            }
        } else {
            holder.binding.number.setText(String.valueOf(0));
            holder.binding.numberUnit.setText(R.string.unit_number);
        }
        holder.binding.dataBox.setVisibility(entity.isHealth() ? View.VISIBLE : View.GONE);
        holder.binding.likeCount.setText(String.valueOf(entity.getLikesNumber()));
        // A null like record counts as not liked.
        if (entity.getLike() != null && entity.getLike().getIsLike()) {
            holder.binding.likeIcon.setImageResource(R.mipmap.icon_moment_like_true);
        } else {
            holder.binding.likeIcon.setImageResource(R.mipmap.icon_moment_like_false);
        }
        holder.binding.replyCount.setText(String.valueOf(entity.getCommentNumber()));
        // The box follows commentNumber, while showComments hides only the comment text when the
        // reply list is empty. The two can disagree.
        holder.binding.commentBox.setVisibility(entity.getCommentNumber() > 0 ? View.VISIBLE : View.GONE);
        showComments(entity, holder.binding.comment);

        NineGridView gridView = holder.binding.nineImage;
        gridView.setSingleImageSize(80, 120);
        List<AttachmentVO> attachmentList = entity.getAttachment();
        // With no attachments the grid is hidden, so a recycled view does not show its earlier
        // images.
        if (attachmentList != null && attachmentList.size() > 0) {
            gridView.setVisibility(View.VISIBLE);
            // fromIterable without a scheduler runs on the calling thread, so blockingGet returns
            // at once with the URLs in attachment order.
            List<String> urls = Observable.fromIterable(entity.getAttachment())
                    .map(AttachmentVO::getAttachmentUrl)
                    .toList()
                    .blockingGet();
            MomentImageAdapter adapter = new MomentImageAdapter(getContext(), entity.getAttachmentType(), urls);
            gridView.setAdapter(adapter);
            // The lambda captures this bind's entity, so a recycled grid reports the moment it
            // currently shows.
            gridView.setOnImageClickListener((position, id) -> dispatchImageClick(entity, position, id));
        } else {
            gridView.setVisibility(View.GONE);
        }
    }

    /**
     * Fills the same fields as bindImageMoment, but sets content even when it is empty. The player
     * is set up only when at least one attachment exists.
     */
    private void bindVideoMoment(MomentVideoHolder holder, MomentVO entity) {
        Glide.with(getContext()).load(entity.getHead())
                .placeholder(DefaultImagePicker.randomAvatarRes())
                .into(holder.binding.avatar);
        holder.binding.nickname.setText(entity.getNick());
        holder.binding.publishTime.setText(TimeFormatter.formatRelativeTime(getContext(), entity.getCreatedTime()));
        holder.binding.content.setText(entity.getContent());
        holder.binding.days.setVisibility(entity.isHealth() ? View.VISIBLE : View.GONE);

        if (Objects.equals(entity.getSportType(), 1)) {
            String format = getContext().getString(R.string.moment_list_goal_no_break);
            holder.binding.days.setText(String.format(Locale.getDefault(), format, entity.getSportDays()));
        } else if (Objects.equals(entity.getSportType(), 2)) {
            String format = getContext().getString(R.string.moment_list_goal_break);
            holder.binding.days.setText(String.format(Locale.getDefault(), format, entity.getSportDays()));
        } else {
            holder.binding.days.setVisibility(View.GONE);
        }
        Glide.with(getContext()).load(entity.getCartoonUrl()).error(DefaultImagePicker.getDefaultCover())
                .into(holder.binding.look);
        holder.binding.speedMax.setText(String.valueOf(entity.getHighBpm() == null ? 0 : entity.getHighBpm().intValue()));
        holder.binding.speedAvg.setText(String.valueOf(entity.getAverageBpm() == null ? 0 : entity.getAverageBpm().intValue()));
        holder.binding.time.setText(TimeFormatter.formatDuration(entity.getSportTime()));
        if (entity.getCalorie() != null) {
            if (entity.getCalorie().intValue() > 1000) {
                float n = entity.getCalorie().intValue() * 1.0f / 1000.0f;
                holder.binding.cal.setText(TimeFormatter.formatFloat(n));
                holder.binding.calUnit.setText(R.string.unit_cal_thousand);
            } else {
                holder.binding.cal.setText(String.valueOf(entity.getCalorie()));
                holder.binding.calUnit.setText(R.string.unit_cal);
            }
        } else {
            holder.binding.cal.setText(String.valueOf(0));
            holder.binding.calUnit.setText(R.string.unit_cal);
        }
        if (entity.getNumber() != null) {
            if (entity.getNumber().intValue() > 10000) {
                float n = entity.getNumber().intValue() * 1.0f / 10000.0f;
                holder.binding.number.setText(TimeFormatter.formatFloat(n));
                holder.binding.numberUnit.setText(R.string.unit_number_wan);
            } else {
                holder.binding.number.setText(String.valueOf(entity.getNumber()));
                holder.binding.numberUnit.setText(R.string.unit_number);
            }
        } else {
            holder.binding.number.setText(String.valueOf(0));
            holder.binding.numberUnit.setText(R.string.unit_number);
        }

        holder.binding.dataBox.setVisibility(entity.isHealth() ? View.VISIBLE : View.GONE);
        holder.binding.likeCount.setText(String.valueOf(entity.getLikesNumber()));
        if (entity.getLike() != null && entity.getLike().getIsLike()) {
            holder.binding.likeIcon.setImageResource(R.mipmap.icon_moment_like_true);
        } else {
            holder.binding.likeIcon.setImageResource(R.mipmap.icon_moment_like_false);
        }
        holder.binding.replyCount.setText(String.valueOf(entity.getCommentNumber()));
        holder.binding.commentBox.setVisibility(entity.getCommentNumber() > 0 ? View.VISIBLE : View.GONE);
        showComments(entity, holder.binding.comment);
        // A null attachment list is skipped. Only the first attachment is used as the video source
        // and its cover.
        if (entity.getAttachment() != null && entity.getAttachment().size() > 0) {
            String playUrl = entity.getAttachment().get(0).getAttachmentUrl();
            holder.binding.videoPlayer.loadCoverImage(playUrl, R.drawable.default_moment);
            holder.binding.videoPlayer.setUp(playUrl, true, "");
            holder.binding.videoPlayer.getFullscreenButton().setVisibility(View.GONE);
            holder.binding.videoPlayer.getBackButton().setVisibility(View.GONE);
            holder.binding.videoPlayer.setIsTouchWiget(true);
            holder.binding.videoPlayer.setVideoAllCallBack(new com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack() {
                @Override
                public void onPrepared(String url, Object... objects) {
                    super.onPrepared(url, objects);
                    // GSYVideoManager.instance() is a shared instance, so this mute applies to
                    // whatever that manager plays, not just this row.
                    com.shuyu.gsyvideoplayer.GSYVideoManager.instance().setNeedMute(true);
                }

                @Override
                public void onClickBlank(String url, Object... objects) {
                    super.onClickBlank(url, objects);
                    if (mediaClickListener != null) {
                        mediaClickListener.onMediaClick(entity, 0);
                    }
                }
            });
            holder.binding.videoPlayer.setOnClickListener(v -> dispatchVideoClick(entity, v));
            // The outline gives only a shape; setClipToOutline is needed for the player content to
            // be clipped to it.
            holder.binding.videoPlayer.setOutlineProvider(new RoundOutlineProvider(getContext(), 4));
            holder.binding.videoPlayer.setClipToOutline(true);
        }
    }

    /**
     * Id 0 is ignored. A linear scan finds the first moment with a matching id, and only that one
     * is removed.
     */
    public void removeMomentById(long momentId) {
        if (momentId == 0) {
            return;
        }
        int pos = -1;
        List<MomentVO> moments = getData();
        for (int i = 0; i < moments.size(); i++) {
            if (moments.get(i).getId() == momentId) {
                pos = i;
                break;
            }
        }
        if (pos >= 0) {
            removeAt(pos);
        }
    }

    /**
     * Same scan as removeMomentById but keyed by the event's id, with no check for id 0.
     */
    public void onMomentDeleted(MomentDeletedEvent event) {
        if (event == null) {
            return;
        }
        int pos = -1;
        List<MomentVO> moments = getData();
        for (int i = 0; i < moments.size(); i++) {
            if (moments.get(i).getId() == event.getMomentId()) {
                pos = i;
                break;
            }
        }
        if (pos >= 0) {
            removeAt(pos);
        }
    }

    /**
     * Replaces the whole moment at the matched position with the event's moment. An id not in the
     * list is ignored.
     */
    public void onMomentCommentUpdated(MomentUpdatedEvent event) {
        if (event == null) {
            return;
        }
        int pos = -1;
        List<MomentVO> moments = getData();
        for (int i = 0; i < moments.size(); i++) {
            if (moments.get(i).getId() == event.getMomentId()) {
                pos = i;
                break;
            }
        }
        if (pos >= 0) {
            setData(pos, event.getMoment());
        }
    }

    /**
     * Builds a local moment from the publish request, stamped with the current time and holding
     * the session user id and the request's attachment URLs. It then reads the stored user on the
     * io scheduler and, back on the main thread, inserts the moment at the top. On success it
     * first copies the user's uid, nickname and avatar into it; on error it is inserted without a
     * nick or avatar.
     */
    public void onMomentPublished(MomentPublishedEvent event) {
        if (event == null) {
            return;
        }
        MomentVO moment = new MomentVO();
        moment.setId(event.getMomentId());
        moment.setUserId(UserSession.getUserId());
        moment.setCreatedTime(System.currentTimeMillis());
        moment.setAttachmentType(event.getRequest().getAttachmentType());
        moment.setAttachment(Observable.fromIterable(event.getRequest().getAttachment())
                .map(s -> createAttachment(s))
                .toList()
                .blockingGet());
        moment.setContent(event.getRequest().getContent());
        DatabaseUtils.userDao().getUser().compose(RxSchedulers.ioToMain())
                .subscribe(new WebObserver<User>() {
                    @Override
                    public void onSuccess(@io.reactivex.rxjava3.annotations.NonNull User user) {
                        moment.setUserId(user.getUid());
                        moment.setNick(user.getNickname());
                        moment.setHead(user.getAvatar());
                        // Inserted at index 0 so the newest moment comes first. This runs only
                        // after the user query finishes.
                        MomentAdapter.this.addData(0, moment);
                    }

                    @Override
                    public void onError(@io.reactivex.rxjava3.annotations.NonNull Throwable e) {
                        MomentAdapter.this.addData(0, moment);
                    }
                });
    }

    /**
     * Takes effect for every existing reply span, since spans read the field when clicked.
     */
    public void setOnReplyClickListener(OnReplyClickListener onClickReplyListener) {
        this.replyClickListener = onClickReplyListener;
    }

    public void setOnMediaClickListener(OnMediaClickListener l) {
        this.mediaClickListener = l;
    }

    /**
     * Receives the moment and the reply whose line was tapped.
     */
    public interface OnReplyClickListener {

        void onReplyClick(MomentVO moment, ReplyVO reply);

    }

    /**
     * position is the tapped grid index for image moments and 0 for video moments.
     */
    public interface OnMediaClickListener {
        void onMediaClick(MomentVO moment, int position);
    }

}
