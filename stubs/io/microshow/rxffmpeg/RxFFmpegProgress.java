/*
 * Stand-in for RxFFmpeg's RxFFmpegProgress (the library is not served): one report of a running
 * command, its state, percent done and time spent in milliseconds.
 */
package io.microshow.rxffmpeg;

public class RxFFmpegProgress {
    public static final int STATE_RUNNING = 0;
    public static final int STATE_FINISH = 1;

    public final int state;
    public final int progress;
    public final long progressTime;

    public RxFFmpegProgress(int state, int progress, long progressTime) {
        this.state = state;
        this.progress = progress;
        this.progressTime = progressTime;
    }
}
