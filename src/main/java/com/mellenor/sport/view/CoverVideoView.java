/*
 * Extends the standard list player with an ImageView used as its thumbnail, which loadCoverImage
 * fills through Glide with a still frame taken from the video itself.
 */
package com.mellenor.sport.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

/**
 * The moment list's video player: the standard player with a cover image, a frame of the video,
 * shown until it plays.
 */
public class CoverVideoView extends StandardGSYVideoPlayer {
    /**
     * Field and instance initializers run after the super constructor, so getContext is already
     * valid here, and they run for every constructor below.
     */
    private final ImageView cover = new ImageView(getContext());

    {
        cover.setScaleType(ImageView.ScaleType.CENTER_CROP);
        setThumbImageView(cover);
    }

    public CoverVideoView(Context context, Boolean fullFlag) {
        super(context, fullFlag);
    }

    public CoverVideoView(Context context) {
        super(context);
    }

    public CoverVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Loads the frame at one second into the video at url as the cover; placeholderRes shows
     * while it loads and if it fails.
     */
    public void loadCoverImage(String url, int placeholderRes) {
        Glide.with(getContext())
                .load(url)
                .apply(RequestOptions.frameOf(1000000).centerCrop().placeholder(placeholderRes).error(placeholderRes))
                .into(cover);
    }
}
