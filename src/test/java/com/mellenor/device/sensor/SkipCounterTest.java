package com.mellenor.device.sensor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.SystemClock;

import cn.galvilio.icdevicemanager.model.other.ICConstant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import model.SkipData;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, instrumentedPackages = "com.mellenor.device.sensor")
public class SkipCounterTest {

    /**
     * Ten steps, a 3 s pause (longer than the 2 s idle limit), five more steps. The package is
     * instrumented so that SkipCounter's System.currentTimeMillis follows the Robolectric clock.
     */
    @Test
    public void countsCadenceCaloriesAndRuns() {
        SkipCounter counter = new SkipCounter(ICConstant.ICSkipMode.ICSkipModeTiming);
        counter.setWeight(60f);
        counter.setElapsedSeconds(5);
        for (int i = 0; i < 10; i++) {
            counter.onStep();
            SystemClock.sleep(500);
        }
        SystemClock.sleep(2500);
        counter.setElapsedSeconds(10);
        for (int i = 0; i < 5; i++) {
            counter.onStep();
            SystemClock.sleep(500);
        }

        SkipData report = counter.buildReport(true);
        assertEquals(15, report.getCount());
        assertEquals(90, report.getSpeed());
        // 15 steps in 10 s is 90 a minute, below 100: MET 8.8 -> 8.8 * 60 kg * 3.5 / 200 * 10 s / 60 = 1.54 kcal
        assertEquals(1, report.getCalories());
        assertEquals(1, report.getBreakCount());
        assertEquals(10, report.getContinuous());
        assertEquals(2, report.getSegments().size());
        assertTrue(report.isFinished());
    }
}
