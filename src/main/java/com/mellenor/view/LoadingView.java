/*
 * Shows a looping frame animation of the default look as soon as the view is built. buildAnimation
 * turns the look's frame resources into an AnimationDrawable and sets it as the image, and start
 * and stop drive it. Both expect the current drawable to be that AnimationDrawable and return
 * early when there is none.
 */
package com.mellenor.view;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.AppCompatImageView;

public class LoadingView extends AppCompatImageView {

    private final static int DURATION_MS = 500;
    private final static Look DEFAULT_LOOK = Look.MALE_1;

    public LoadingView(@NonNull Context context) {
        this(context, null);
    }

    public LoadingView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadingView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        buildAnimation();
        start();
    }

    private void buildAnimation() {
        AnimationDrawable animationDrawable = new AnimationDrawable();
        int[] frames = DEFAULT_LOOK.getFrames();
        // The whole cycle lasts DURATION_MS, split evenly: MALE_1 has five frames, so each shows
        // for 500 / 5 = 100 ms.
        int duration = DURATION_MS / frames.length;
        for (int frame : frames) {
            animationDrawable.addFrame(AppCompatResources.getDrawable(getContext(), frame), duration);
        }
        setImageDrawable(animationDrawable);
    }

    public void start() {
        AnimationDrawable animationDrawable = (AnimationDrawable) getDrawable();
        if (animationDrawable == null) return;
        animationDrawable.setOneShot(false);
        animationDrawable.start();
    }

    public void stop() {
        AnimationDrawable animationDrawable = (AnimationDrawable) getDrawable();
        if (animationDrawable == null) return;
        animationDrawable.stop();
        // Selecting frame 0 after stopping puts the first frame back instead of leaving the image
        // wherever it halted.
        animationDrawable.selectDrawable(0);
    }

}
