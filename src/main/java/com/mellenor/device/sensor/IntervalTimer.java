/*
 * Runs a countdown on an Android Handler. start fixes an absolute stop time on the
 * elapsed-realtime clock and posts a first tick. Each handled tick calls onTick with the millis
 * left and then reposts itself, with the delay shortened by the time onTick took, until the stop
 * time passes and onFinish runs. The handler is created with the timer, so it is bound to the
 * looper of the constructing thread, and every callback runs there under the timer's own lock,
 * which start and cancel also take.
 */
package com.mellenor.device.sensor;

import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;

public abstract class IntervalTimer {
    private static final int MSG_TICK = 1;

    /**
     * The amount of time in future to continue the action for.
     */
    private final long millisInFuture;

    /**
     * The interval in millis that the user receives callbacks
     */
    private final long countDownInterval;

    /**
     * boolean representing if the timer was cancelled
     */
    private boolean cancelled = false;

    private long stopTimeMillis;

    /**
     * @param millisInFuture    The number of millis in the future from the call
     *                          to {@link #start()} until the action is run.
     * @param countDownInterval The interval along the way to receive
     *                          {@link #onTick} callbacks.
     */
    public IntervalTimer(long millisInFuture, long countDownInterval) {
        this.millisInFuture = millisInFuture;
        this.countDownInterval = countDownInterval;
    }

    /**
     * Cancel the timer
     */
    public final synchronized void cancel() {
        // Zeroing the stop time does not drop the pending tick: that tick then sees no time left
        // and calls onFinish.
        stopTimeMillis = 0;
    }

    /**
     * Start the action.
     */
    public final synchronized IntervalTimer start() {
        cancelled = false;
        // A zero or negative duration calls onFinish at once on the calling thread, and onTick is
        // never called.
        if (millisInFuture <= 0) {
            onFinish();
            return this;
        }
        stopTimeMillis = SystemClock.elapsedRealtime() + millisInFuture;
        handler.sendMessage(handler.obtainMessage(MSG_TICK));
        return this;
    }


    /**
     * Callback fired on regular interval.
     *
     * @param millisUntilFinished The amount of time until finished.
     */
    public abstract void onTick(long millisUntilFinished);

    /**
     * Callback fired when the time is up.
     */
    public abstract void onFinish();


    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            synchronized (IntervalTimer.this) {
                if (cancelled) {
                    return;
                }

                final long millisLeft = stopTimeMillis - SystemClock.elapsedRealtime();

                if (millisLeft <= 0) {
                    onFinish();
                } else {
                    long lastTickStart = SystemClock.elapsedRealtime();
                    onTick(millisLeft);

                    long delay;

                    // take into account user's onTick taking time to execute
                    long lastTickDuration = SystemClock.elapsedRealtime() - lastTickStart;

                    // Example with a 1000 ms interval: an onTick taking 30 ms gives a delay of
                    // 970; one taking 2300 ms gives -1300, which is raised twice to 700 so missed
                    // ticks are skipped; with 400 ms left and 50 ms spent, the final delay is 350.
                    long correction;
                    if (millisLeft < countDownInterval) {
                        correction = millisLeft - lastTickDuration;
                        delay = (correction >= 0) ? correction : 0;

                    } else {
                        // just in case user's onTick takes longer than the tick interval
                        correction = countDownInterval - lastTickDuration;
                        while (correction < 0) {
                            correction += countDownInterval;
                        }
                        delay = correction;
                    }

                    sendMessageDelayed(obtainMessage(MSG_TICK), delay);
                }
            }
        }
    };
}
