/*
 * Stand-in for GSYVideoPlayer's GSYVideoManager (the library is not served): like the real one it
 * has one current player; a player that starts becomes current and releases the one before.
 * Pause, resume and release go to the current player. The mute flag is kept; the stand-in player
 * makes no sound.
 */
package com.shuyu.gsyvideoplayer;

import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

public class GSYVideoManager {
    private static GSYVideoManager instance;

    private StandardGSYVideoPlayer listener;
    private boolean needMute;

    public static synchronized GSYVideoManager instance() {
        if (instance == null) {
            instance = new GSYVideoManager();
        }
        return instance;
    }

    public StandardGSYVideoPlayer listener() {
        return listener;
    }

    public void setListener(StandardGSYVideoPlayer player) {
        if (listener != null && listener != player) {
            StandardGSYVideoPlayer previous = listener;
            listener = null;
            previous.release();
        }
        listener = player;
    }

    public void setNeedMute(boolean needMute) {
        this.needMute = needMute;
    }

    public static void releaseAllVideos() {
        StandardGSYVideoPlayer player = instance().listener;
        if (player != null) {
            player.release();
        }
    }

    public static void onPause() {
        StandardGSYVideoPlayer player = instance().listener;
        if (player != null) {
            player.onVideoPause();
        }
    }

    public static void onResume() {
        StandardGSYVideoPlayer player = instance().listener;
        if (player != null) {
            player.onVideoResume();
        }
    }
}
