/*
 * Countdown with a fixed one-second interval that passes onSecondTick the whole seconds left,
 * truncated, so 4999 ms reports 4; both hooks do nothing by default.
 */
package com.mellenor.device.sensor;

public class SecondsTimer extends IntervalTimer {
    /**
     * @param millisInFuture The number of millis in the future from the call
     *                       to {@link #start()} until the action is run and the timer is finished.
     */
    public SecondsTimer(long millisInFuture) {
        super(millisInFuture, 1000L);
    }

    @Override
    public void onTick(long millis) {
        onSecondTick(millis / 1000);
    }

    public void onSecondTick(long seconds) {
    }

    @Override
    public void onFinish() {
    }
}
