/*
 * Image view that plays a Look as a frame animation driven by a Handler on the main looper. On
 * each MSG_NEXT_FRAME, advanceFrame moves frameIndex and takes one loop off remainingLoops at
 * every wrap. showFrame then draws the frame and schedules the next message after duration
 * milliseconds. Once the count reaches zero, showFrame draws the look's icon and schedules
 * nothing, which ends the chain. play starts a chain, stop and detaching remove the pending
 * message, and attaching restarts it while loops remain.
 */
package com.mellenor.sport.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.mellenor.sport.R;
import com.mellenor.view.Look;

import io.reactivex.rxjava3.disposables.Disposable;

/**
 * 帧动画控件
 */
public class FrameAnimation extends AppCompatImageView {

    /**
     * The only message code this view's Handler acts on.
     */
    public static final int MSG_NEXT_FRAME = 777;
    public static final int DURATION_SHORT = 50;
    public static final int DURATION_MEDIUM = 70;
    public static final int DEFAULT_DURATION = 90;
    public static final int DURATION_LONG = 120;
    public static final int DURATION_LONGEST = 150;
    public static final int NO_LOOK = -1;

    /**
     * Above 0 the animation is looping; 0 means stopped or played to its end, which isFinished
     * reports; below 0 it never runs out.
     */
    private int remainingLoops;
    /**
     * The look being shown, replaced by setLook, nextLook and previousLook, while initLook keeps
     * the one given to setInitLook or setCartoon.
     */
    private Look look;
    private Look initLook;
    /**
     * Index into look's frames, kept below their length by advanceFrame.
     */
    private int frameIndex;
    private int duration;

    private Handler handler;
    private AnimationListener animationListener;
    private Disposable disposable;

    public FrameAnimation(@NonNull Context context) {
        this(context, null);
    }

    public FrameAnimation(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FrameAnimation(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.FrameAnimation);
        // Frame delay in milliseconds, or DEFAULT_DURATION when lookFrameDelay is unset.
        duration = typedArray.getInteger(R.styleable.FrameAnimation_lookFrameDelay, DEFAULT_DURATION);
        setInitLook(Look.fromCode(typedArray.getInt(R.styleable.FrameAnimation_initLook, 0)));
        typedArray.recycle();
        initHandler();
    }

    /**
     * 初始化消息处理
     */
    private void initHandler() {
        // Bound to the main looper, so image updates from frame messages run on the UI thread.
        handler = new Handler(Looper.getMainLooper(), this::handleFrameMessage);
    }

    /**
     * 处理消息
     */
    private boolean handleFrameMessage(Message message) {
        // Other message codes return false, which leaves them to the Handler's own handling.
        if (message.what == MSG_NEXT_FRAME) {
            advanceFrame();
            showFrame();
            return true;
        }
        return false;
    }

    /**
     * 前进到下一帧
     */
    private void advanceFrame() {
        if (look == null || look == Look.NONE) return;
        // With a 3-frame look the index goes 1, then 2, then 3 wraps to 0 and takes one loop off
        // the count; a negative count only grows more negative and so never reaches 0.
        frameIndex++;
        if (frameIndex < look.getFrames().length) {
            return;
        }
        frameIndex = 0;
        remainingLoops--;
    }

    /**
     * 设置展示下一帧
     */
    private void showFrame() {
        if (look == null || look == Look.NONE) return;
        // Reached after the final wrap, where the icon replaces the frames and no further message
        // is sent.
        if (remainingLoops == 0) {
            setImageResource(look.getIcon());
            return;
        }
        setImageResource(look.getFrames()[frameIndex]);
        handler.sendEmptyMessageDelayed(FrameAnimation.MSG_NEXT_FRAME, duration);
    }

    public void setCartoon(int look) {
        setInitLook(Look.fromCode(look));
    }


    public void setInitLook(Look initLook) {
        this.initLook = initLook;
        setLook(initLook);
    }

    public boolean isFinished() {
        return remainingLoops == 0;
    }

    /**
     * 获取动画时长
     */
    public int getAnimDuration() {
        // Length of one pass, for example 90 ms times 10 frames gives 900 ms.
        if (look != null && look != Look.NONE)
            return duration * look.getFrames().length;
        return 0;
    }

    public int getDuration() {
        return duration;
    }

    /**
     * 初始表情
     */
    public Look getInitLook() {
        return initLook;
    }

    /**
     * 获取当前表情
     */
    public Look getLook() {
        return look;
    }

    /**
     * 是否循环状态
     */
    public boolean isLooping() {
        return remainingLoops > 0;
    }

    public void previousLook() {
        if (look == null || look == Look.NONE) return;
        setLook(Look.previous(look.getIndex()));
    }

    public void setLook(int cartoon) {
        setLook(Look.fromCode(cartoon));
    }

    /**
     * 播放
     */
    public void play(int loopTimes) {
        if (this.look == null || this.look == Look.NONE) return;
        // While looping, only the count is replaced, so the running chain continues and no second
        // chain starts that would double the frame rate.
        if (isLooping()) {
            remainingLoops = loopTimes;
        } else {
            remainingLoops = loopTimes;
            // Frame 0 is not redrawn here because the first message advances to frame 1; play(2)
            // on a 3-frame look shows 1, 2, 0, 1, 2, then the icon.
            frameIndex = 0;
            handler.sendEmptyMessageDelayed(FrameAnimation.MSG_NEXT_FRAME, duration);
        }
    }

    public void nextLook() {
        if (look == null || look == Look.NONE) return;
        setLook(Look.next(look.getIndex()));
    }

    /**
     * 停止播放 显示当前表情图标
     */
    public void stop() {
        // The pending message is removed first, so no later frame draws over the icon.
        handler.removeMessages(FrameAnimation.MSG_NEXT_FRAME);
        remainingLoops = 0;
        frameIndex = 0;
        if (look != null && look != Look.NONE) {
            setImageResource(look.getIcon());
        }
    }

    /**
     * 设置动画监听
     */
    public void setAnimationListener(AnimationListener animationListener) {
        this.animationListener = animationListener;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Detaching removed the pending message, so this restarts the chain when loops remain, and
        // the hasMessages check avoids running two chains.
        if (remainingLoops != 0 && look != null && look != Look.NONE
                && !handler.hasMessages(FrameAnimation.MSG_NEXT_FRAME)) {
            handler.sendEmptyMessageDelayed(FrameAnimation.MSG_NEXT_FRAME, duration);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeMessages(FrameAnimation.MSG_NEXT_FRAME);
        super.onDetachedFromWindow();
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setLook(Look look) {
        this.look = look;
        // While looping the image is left alone, and the next message draws from the new look at
        // the current index, wrapping to 0 if that index is past its frames.
        if (look != Look.NONE && !isLooping())
            setImageResource(look.getFrames()[0]);
    }

    public interface AnimationListener {
        void onStart();

        void onEnd();

        void onRepeat();
    }
}
