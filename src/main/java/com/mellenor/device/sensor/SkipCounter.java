/*
 * Accumulates one skip session. onStep counts a step, closes a segment whenever the gap since the
 * previous step exceeds the idle timeout, and recomputes cadence and calories; the caller supplies
 * elapsed seconds and weight through setters. buildReport turns the totals and segments into a
 * SkipData and closes the open segment when the session is complete.
 */
package com.mellenor.device.sensor;

import cn.galvilio.icdevicemanager.model.other.ICConstant;

import model.SkipData;

import java.util.ArrayList;
import java.util.List;

public class SkipCounter {

    private static final long IDLE_TIMEOUT_MS = 2000;

    private final ICConstant.ICSkipMode skipMode;
    private int stepCount;
    private float weight;
    private int elapsedSeconds;
    private int stepsPerMinute;
    private int calories;
    private long startTime;
    private List<SkipData.SkipSegment> segments;
    private int segmentStartSteps;
    private long segmentStartTime;
    private long lastStepTime;

    public SkipCounter(ICConstant.ICSkipMode skipMode) {
        this.skipMode = skipMode;
    }

    /**
     * Example: 60 kg, 60 s and 110 steps give 110 per minute, so MET is 11.8 and 11.8 * 60 * 3.5 /
     * 200 * 60 / 60 ≈ 12.39, which is stored as 12.
     */
    private float calculateCalories() {
        if (weight == 0 || elapsedSeconds == 0 || stepCount == 0) {
            return 0.0f;
        }

        // 计算每分钟的跳绳个数
        float stepsPerMinute = (float) stepCount / elapsedSeconds * 60;

        // 计算 MET 值
        float MET;
        if (stepsPerMinute < 100) {
            MET = 8.8f; // 较慢的跳绳速度
        } else if (stepsPerMinute > 120) {
            MET = 12.3f; // 较快的跳绳速度
        } else {
            MET = 11.8f; // 平均速度
        }

        // 计算卡路里消耗
        float calories = MET * weight * 3.5f / 200 * elapsedSeconds / 60;

        return calories;
    }

    private int calculateCadence() {
        // Cadence needs at least two steps; for example, 30 steps in 20 s gives 90 per minute.
        if (elapsedSeconds == 0 || stepCount <= 1) {
            return 0;
        }
        return (int) ((float) stepCount / elapsedSeconds * 60);
    }

    public int getStepCount() {
        return stepCount;
    }

    public void onStep() {
        long now = System.currentTimeMillis();
        // 2s
        if (this.lastStepTime > 0 && now - this.lastStepTime > IDLE_TIMEOUT_MS) {
            // a pause longer than the idle timeout closes the current segment
            SkipData.SkipSegment segment = new SkipData.SkipSegment();
            // Example: a segment started at 0 s with its last step at 15.4 s gets a duration of
            // 15. The count is the steps since the segment began, not including the arriving step,
            // which opens the next segment.
            segment.setDuration((int) ((this.lastStepTime - this.segmentStartTime) / 1000));
            segment.setSkipCount(this.stepCount - this.segmentStartSteps);
            if (segments == null)
                segments = new ArrayList<>();
            segments.add(segment);
            this.segmentStartSteps = this.stepCount;
            this.segmentStartTime = now;
        }
        // The first step of the session opens the first segment.
        if (this.lastStepTime == 0) {
            this.segmentStartTime = now;
        }
        this.stepCount++;
        this.lastStepTime = now;
        // Cadence and calories change only here, using the elapsed seconds the timer last set, so
        // they hold still between steps.
        this.stepsPerMinute = calculateCadence();
        this.calories = (int) calculateCalories();
    }

    public void setElapsedSeconds(int elapsedSeconds) {
        this.elapsedSeconds = elapsedSeconds;
    }

    public void setWeight(float weight) {
        this.weight = weight;
    }

    public SkipData buildReport(boolean complete) {
        // complete means the skip session has ended
        SkipData skipData = new SkipData();
        skipData.setComplete(complete);
        skipData.setSkipMode(skipMode);
        skipData.setSkipCount(stepCount);
        skipData.setAverageFrequency(stepsPerMinute);
        skipData.setFastestFrequency(stepsPerMinute);
        skipData.setElapsedSeconds(elapsedSeconds);
        skipData.setCalories(calories);
        if (segments == null)
            segments = new ArrayList<>();
        if (complete) {
            SkipData.SkipSegment segment = new SkipData.SkipSegment();
            segment.setSkipCount(this.stepCount - this.segmentStartSteps);
            segment.setDuration((int) ((this.lastStepTime - this.segmentStartTime) / 1000));
            segments.add(segment);
        }
        skipData.setSegments(segments);
        // Each closed segment was ended by a pause, but the final segment added on completion was
        // not, so one is subtracted.
        skipData.setInterruptCount(complete ? segments.size() - 1 : segments.size());
        int maxStep = 0, maxFrequency = 0, frequency;
        for (SkipData.SkipSegment segment : segments) {
            maxStep = Math.max(maxStep, segment.getSkipCount());
            // This uses integer math: 45 skips over 30 s gives 90 per minute, and a zero-second
            // segment counts as 0.
            frequency = segment.getDuration() == 0 ? 0 : segment.getSkipCount() * 60 / segment.getDuration();// period: seconds
            maxFrequency = Math.max(maxFrequency, frequency);
        }
        skipData.setMaxSegmentCount(maxStep);// 单次最大步数
        skipData.setMaxSegmentFrequency(maxFrequency);// 单次最大频率
        return skipData;
    }

}
