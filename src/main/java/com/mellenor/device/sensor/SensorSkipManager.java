/*
 * Counts rope skips from the phone's accelerometer and reports progress to registered listeners.
 * All state is static, so only one session runs at a time. init must supply the SensorManager and
 * setUserInfo the weight before startSkip runs. startSkip builds a fresh SkipCounter, registers a
 * listener that turns shake bursts into steps, and starts a SecondsTimer. Each timer second sets
 * the elapsed time and sends a partial report, the timer's end sends the complete one, and reset
 * stops the sensor and timer.
 */
package com.mellenor.device.sensor;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import cn.galvilio.icdevicemanager.model.other.ICConstant;

import model.SkipData;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class SensorSkipManager {

    private static final String TAG = "SensorSkipManager";
    /**
     * Speed is in the units of the formula in the sensor callback: the change in the summed axes
     * per millisecond, times 10000.
     */
    private static final int SHAKE_THRESHOLD = 1500;
    private static final int MIN_INTERVAL_MS = 100;
    private static final int SHAKE_TIMEOUT_MS = 500;
    private static final int DEBOUNCE_MS = 400;
    private static final int REQUIRED_SHAKES = 2;
    private static final List<SkipResultListener> listeners = new ArrayList<>();
    private static SensorManager sensorManager;
    /**
     * This stays boxed and null until setUserInfo runs, and startSkip unboxes it when passing it
     * to the counter.
     */
    private static Float weight;
    private static Integer height;
    private static boolean male;
    private static Long targetDuration;
    private static Integer targetCount;
    private static SensorEventListener listener;
    private static SecondsTimer timer;
    private static SkipCounter skipCounter;
    private static long lastMotionTime;
    private static int shakeCount;

    private static long lastSampleTime;
    private static float lastX = -1.0f;
    private static float lastY = -1.0f;
    private static float lastZ = -1.0f;
    private static long lastShakeTime;

    public static long getLastMotionTime() {
        return lastMotionTime;
    }

    public static long setLastMotionTime(long value) {
        return lastMotionTime = value;
    }

    public static void finishSkip(boolean complete) {
        notifyListeners(complete);
    }

    public static int setShakeCount(int value) {
        return shakeCount = value;
    }

    public static int incrementShakeCount() {
        return ++shakeCount;
    }

    public static long getLastSampleTime() {
        return lastSampleTime;
    }

    public static long setLastSampleTime(long value) {
        return lastSampleTime = value;
    }

    public static float getLastX() {
        return lastX;
    }

    public static float setLastX(float value) {
        return lastX = value;
    }

    public static float getLastY() {
        return lastY;
    }

    public static float setLastY(float value) {
        return lastY = value;
    }

    public static float getLastZ() {
        return lastZ;
    }

    public static float setLastZ(float value) {
        return lastZ = value;
    }

    public static long getLastShakeTime() {
        return lastShakeTime;
    }

    public static long setLastShakeTime(long value) {
        return lastShakeTime = value;
    }

    public static SkipCounter getSkipCounter() {
        return skipCounter;
    }

    public static Integer getTargetCount() {
        return targetCount;
    }

    public static Long getTargetDuration() {
        return targetDuration;
    }

    public static void addListener(SkipResultListener listener) {
        listeners.add(listener);
    }

    private static void notifyListeners(boolean complete) {
        if (skipCounter == null) {
            return;
        }
        SkipData skipData = skipCounter.buildReport(complete);
        if (listeners.size() > 0) {
            for (SkipResultListener listener : listeners) {
                listener.onSkipResult(skipData);
            }
        }
    }

    public static void init(Context context) {
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
    }

    public static void removeListener(SkipResultListener listener) {
        listeners.remove(listener);
    }

    public static void startSkip(ICConstant.ICSkipMode mode, int data) {
        skipCounter = new SkipCounter(mode);
        skipCounter.setWeight(weight);
        if (mode == ICConstant.ICSkipMode.ICSkipModeTiming) {
            // In timing mode, data is a duration in seconds, so 60 becomes 60000 ms.
            targetDuration = data * 1000L;
            targetCount = null;
        } else if (mode == ICConstant.ICSkipMode.ICSkipModeCount) {
            // Count and free modes run the timer with no practical end: the stop time wraps past
            // the long range, the handler's subtraction wraps back, and a large positive remainder
            // is left.
            targetDuration = Long.MAX_VALUE;
            targetCount = data;
        } else {
            targetDuration = Long.MAX_VALUE;
            targetCount = null;
        }

        listener = new SensorEventListener() {
            @Override
            public void onSensorChanged(SensorEvent sensorEvent) {
                long now = System.currentTimeMillis();
                if (now - getLastMotionTime() > SHAKE_TIMEOUT_MS)
                    setShakeCount(0);
                // Samples less than 100 ms apart are ignored, and the stored previous values stay
                // as they were.
                if ((now - getLastSampleTime()) > MIN_INTERVAL_MS) {
                    long timeInterval = now - getLastSampleTime();
                    setLastSampleTime(now);
                    float x = sensorEvent.values[0];
                    float y = sensorEvent.values[1];
                    float z = sensorEvent.values[2];

                    // Only the change in the sum of the three axes is measured. After a reset, the
                    // previous sample time is 0, so the first interval spans the whole wall-clock
                    // time and the first sample never passes the threshold.
                    float deltaX = x + y + z - getLastX() - getLastY() - getLastZ();
                    // Example: the sum changing by 20 over 120 ms gives 20 / 120 * 10000 ≈ 1667,
                    // which is above the 1500 threshold.
                    float speed = Math.abs(deltaX) / timeInterval * 10000;

                    if (speed > SHAKE_THRESHOLD) {
                        // A step needs a second shake within 500 ms of the previous one and at
                        // least 400 ms since the last counted step. The shake count is raised
                        // before the debounce test, so a burst blocked by the debounce still
                        // counts on its next shake.
                        if (incrementShakeCount() >= REQUIRED_SHAKES && now - getLastShakeTime() > DEBOUNCE_MS) {
                            setLastShakeTime(now);
                            setShakeCount(0);
                            getSkipCounter().onStep();
                            // targetCount is null outside count mode, so this can only match in
                            // that mode. reset then leaves the cancelled timer to call onFinish on
                            // its pending tick, which sends the complete report.
                            if (Objects.equals(getSkipCounter().getStepCount(), getTargetCount())) {
                                reset();
                            }
                        }
                        setLastMotionTime(now);
                    }
                    setLastX(sensorEvent.values[0]);
                    setLastY(sensorEvent.values[1]);
                    setLastZ(sensorEvent.values[2]);
                }
            }

            @Override
            public void onAccuracyChanged(Sensor sensor, int i) {
            }
        };
        // This throws if init has not run, because the sensor manager is still null.
        sensorManager.registerListener(listener, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_GAME);

        timer = new SecondsTimer(targetDuration) {
            @Override
            public void onSecondTick(long seconds) {
                // Remaining seconds are turned into elapsed seconds: with 60 s set and 57 left, 60
                // - 57 = 3.
                getSkipCounter().setElapsedSeconds((int) (getTargetDuration() / 1000 - seconds));
                finishSkip(false);
            }

            @Override
            public void onFinish() {
                finishSkip(true);
            }
        };
        timer.start();
    }

    /**
     * The counter is not cleared, so a report sent after reset still describes the last session.
     */
    public static void reset() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (listener != null) {
            sensorManager.unregisterListener(listener);
            listener = null;
        }
        lastSampleTime = 0;
        lastShakeTime = 0;
        lastMotionTime = 0;
        shakeCount = 0;
        lastX = -1.0f;
        lastY = -1.0f;
        lastZ = -1.0f;
    }

    /**
     * 保存用户身高、体重和性别
     */
    public static void setUserInfo(int userHeight, float userWeight, String userSex) {
        height = userHeight;
        weight = userWeight;
        // Any value other than exactly "M", including null, marks the user as not male.
        male = Objects.equals(userSex, "M");
    }

}
