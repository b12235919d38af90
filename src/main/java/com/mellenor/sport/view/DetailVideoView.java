/*
 * Video player built on GSYVideoPlayer's standard player that also reports long presses to its own
 * LongClickListener, after the player's own long-press handling has run.
 */
package com.mellenor.sport.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

/**
 * 视频播放器，支持长按监听
 */
public class DetailVideoView extends StandardGSYVideoPlayer {

    public DetailVideoView(Context context, Boolean fullFlag) {
        super(context, fullFlag);
    }

    public DetailVideoView(Context context) {
        super(context);
    }

    public DetailVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private LongClickListener longClickListener;

    public DetailVideoView.LongClickListener getLongClickListener() {
        return longClickListener;
    }

    /**
     * Overloads View's setOnLongClickListener with a different parameter type rather than
     * replacing it, and only this listener is called from touchLongPress.
     */
    public void setOnLongClickListener(DetailVideoView.LongClickListener longClickListener) {
        this.longClickListener = longClickListener;
    }

    @Override
    public void touchLongPress(MotionEvent e) {
        // The superclass handles the press first, and the callback is skipped when no listener is
        // set.
        super.touchLongPress(e);
        if (longClickListener != null) {
            longClickListener.onLongPress();
        }
    }

    public interface LongClickListener {
        void onLongPress();
    }

}
