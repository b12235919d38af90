/*
 * Drives autoplay for a RecyclerView whose items hold a video player under one view id. onScroll
 * records the visible range and releases the playing video once it is detached or leaves the band.
 * onScrollStateChanged, when scrolling comes to rest, walks that range and starts the first player
 * it finds in the band. onScroll must therefore receive positions before the idle event, or the
 * range stays at 0 to 0.
 */
package com.mellenor.sport.util;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

/**
 * Plays a list's video while its player sits in a band of the screen: when the scrolling stops,
 * the first player whose middle lies between topPx and bottomPx starts; a playing one that leaves
 * the band is released.
 */
public class VideoPlayerHelper {

    /**
     * The view id looked up in each item view; items without it are skipped.
     */
    private final int playerViewId;
    /**
     * Screen y coordinates in pixels, with both ends included in the band.
     */
    private final int topPx;
    private final int bottomPx;
    private int firstVisible;
    private int lastVisible;

    public VideoPlayerHelper(int playerViewId, int topPx, int bottomPx) {
        this.playerViewId = playerViewId;
        this.topPx = topPx;
        this.bottomPx = bottomPx;
    }

    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        if (newState != RecyclerView.SCROLL_STATE_IDLE) {
            return;
        }
        // Stops at the first player in the band, whether or not it is already playing, so at most
        // one player starts per idle event.
        for (int position = firstVisible; position <= lastVisible; position++) {
            StandardGSYVideoPlayer player = findPlayer(recyclerView, position);
            if (player != null && inBand(player)) {
                if (player.getCurrentState() != StandardGSYVideoPlayer.CURRENT_STATE_PLAYING) {
                    player.startPlayLogic();
                }
                return;
            }
        }
    }

    public void onScroll(RecyclerView recyclerView, int first, int last, int visibleCount) {
        firstVisible = first;
        lastVisible = last;
        // The player the manager currently drives, or null when nothing is playing.
        StandardGSYVideoPlayer playing = GSYVideoManager.instance().listener();
        // Released when it is detached or its middle leaves the band; releaseAllVideos stops every
        // video, not only this one.
        if (playing != null && (!playing.isAttachedToWindow() || !inBand(playing))) {
            GSYVideoManager.releaseAllVideos();
        }
    }

    private StandardGSYVideoPlayer findPlayer(RecyclerView recyclerView, int position) {
        RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(position);
        if (holder == null) {
            return null;
        }
        View view = holder.itemView.findViewById(playerViewId);
        return view instanceof StandardGSYVideoPlayer ? (StandardGSYVideoPlayer) view : null;
    }

    private boolean inBand(View player) {
        int[] location = new int[2];
        player.getLocationOnScreen(location);
        // For example, a player at y 400 that is 300 px tall has its middle at 550, which lies
        // inside a band of 200 to 800.
        int middle = location[1] + player.getHeight() / 2;
        return middle >= topPx && middle <= bottomPx;
    }
}
