/*
 * Stand-in for GSYVideoPlayer's VideoAllCallBack (the library is not served): the player events the
 * stand-in player reports. objects holds the title and the player.
 */
package com.shuyu.gsyvideoplayer.listener;

public interface VideoAllCallBack {
    /** Playback of url was asked for. */
    void onStartPrepared(String url, Object... objects);

    /** url is ready and plays. */
    void onPrepared(String url, Object... objects);

    /** The video area was tapped. */
    void onClickBlank(String url, Object... objects);
}
