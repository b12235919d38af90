package com.mellenor.device.util;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import java.time.DayOfWeek;
import java.time.LocalDate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TimeFormatterTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /** The hand-written device R holds numbers: they must reach the app's strings. */
    @Test
    public void relativeTimeBucketsReadThePinnedStrings() {
        long now = System.currentTimeMillis();
        assertEquals("Just now", TimeFormatter.formatRelativeTime(context, now - 10_000));
        assertEquals("5 min ago", TimeFormatter.formatRelativeTime(context, now - 5 * 60_000));
        assertEquals("3 h ago", TimeFormatter.formatRelativeTime(context, now - 3 * 3_600_000));
        assertEquals("2 days ago", TimeFormatter.formatRelativeTime(context, now - 2 * 86_400_000L));
        assertEquals("Sun", TimeFormatter.formatWeekday(context, DayOfWeek.SUNDAY));
    }

    @Test
    public void numbersDurationsAndMonths() {
        assertEquals("2万3456", TimeFormatter.formatNumberWithUnit(context, 23456));
        assertEquals("", TimeFormatter.formatNumberWithUnit(context, 0));
        assertEquals("01:02:05", TimeFormatter.formatDuration(3725));
        assertEquals("00:00:00", TimeFormatter.formatDuration(null));
        assertEquals("1.5", TimeFormatter.formatFloat(1.50f));
        assertEquals("2020/3", TimeFormatter.formatYearMonth(context, "202003"));
        assertEquals("Month " + 4, TimeFormatter.formatYearMonth(context, LocalDate.now().getYear() + "04"));
        assertEquals("", TimeFormatter.formatYearMonth(context, "bad"));
    }
}
