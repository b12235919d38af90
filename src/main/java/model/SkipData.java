package model;

import cn.galvilio.icdevicemanager.model.data.ICSkipData;
import cn.galvilio.icdevicemanager.model.other.ICConstant;

import java.util.List;

import lombok.Data;

/**
 * One skipping session's figures, from a Bluetooth rope ({@link #from}) or the phone's sensor
 * (SkipCounter). The fields are those of SkipRecord; the other accessors are the names the sensor
 * counter and the skipping screen use for the same fields.
 */
@Data
public class SkipData {
    private String mac;
    private ICConstant.ICSkipMode mode;
    private boolean finished;
    /**
     * 跳绳个数
     */
    private int count;
    /**
     * 用时（秒）
     */
    private int time;
    private int cal;
    /**
     * 最长连跳个数
     */
    private int most;
    /**
     * 平均速度（个/分钟）
     */
    private int speedAvg;
    /**
     * 最快速度（个/分钟）
     */
    private int speedMax;
    private int breakCount;
    private List<SkipSegment> segments;

    /**
     * Copies a rope's reading. breakCount takes the rope's number of runs, one more than its
     * trips (the skipping screen subtracts that one).
     */
    public static SkipData from(String mac, ICSkipData data) {
        SkipData skipData = new SkipData();
        skipData.setMac(mac);
        skipData.setMode(data.mode);
        skipData.setFinished(data.finished);
        skipData.setCount(data.jumps);
        skipData.setTime(data.elapsedSeconds);
        skipData.setCal(data.calories);
        skipData.setMost(data.longestRun);
        skipData.setSpeedAvg(data.averageSpeed);
        skipData.setSpeedMax(data.fastestSpeed);
        skipData.setBreakCount(data.runs);
        return skipData;
    }

    public void setDevice(String mac) {
        this.mac = mac;
    }

    public void setSkipMode(ICConstant.ICSkipMode mode) {
        this.mode = mode;
    }

    public void setComplete(boolean complete) {
        this.finished = complete;
    }

    public void setSkipCount(int count) {
        this.count = count;
    }

    public void setElapsedSeconds(int seconds) {
        this.time = seconds;
    }

    public int getCalories() {
        return cal;
    }

    public void setCalories(int calories) {
        this.cal = calories;
    }

    public int getSpeed() {
        return speedAvg;
    }

    public void setAverageFrequency(int frequency) {
        this.speedAvg = frequency;
    }

    public void setFastestFrequency(int frequency) {
        this.speedMax = frequency;
    }

    /**
     * The best run's cadence; speedMax keeps the faster of it and the fastest frequency.
     */
    public void setMaxSegmentFrequency(int frequency) {
        this.speedMax = Math.max(this.speedMax, frequency);
    }

    public int getContinuous() {
        return most;
    }

    public void setMaxSegmentCount(int count) {
        this.most = count;
    }

    public void setInterruptCount(int count) {
        this.breakCount = count;
    }

    /**
     * A run of jumps between two pauses.
     */
    @Data
    public static class SkipSegment {
        /**
         * 秒
         */
        private int duration;
        private int skipCount;
    }
}
