/*
 * Stand-in for GSYVideoPlayer's OrientationUtils (the library is not served): the real one turns
 * the screen with the sensor for full-screen play, which the stand-in player has not got; it only
 * holds the activity and player until releaseListener.
 */
package com.shuyu.gsyvideoplayer.utils;

import android.app.Activity;

import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

public class OrientationUtils {
    private Activity activity;
    private StandardGSYVideoPlayer videoPlayer;

    public OrientationUtils(Activity activity, StandardGSYVideoPlayer videoPlayer) {
        this.activity = activity;
        this.videoPlayer = videoPlayer;
    }

    public void releaseListener() {
        activity = null;
        videoPlayer = null;
    }
}
