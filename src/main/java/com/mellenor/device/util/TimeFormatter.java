/*
 * Turns timestamps, second counts, floats, ISO dates, yyyyMM strings, weekdays and counts into
 * display text, mostly through string resources fetched from the given Context. Every method is
 * static and keeps no state. The date methods compare against the current clock in the system time
 * zone, so the same input can read differently later on, and only a year other than the current
 * one is shown. Null or unparsable date strings give an empty string instead of an exception.
 */
package com.mellenor.device.util;

import android.content.Context;

import com.mellenor.device.R;

import java.time.DayOfWeek;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.YearMonth;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.Locale;

public class TimeFormatter {
    private final static DecimalFormat decimalFormat = new DecimalFormat(".00");

    /**
     * Picks the coarsest bucket the elapsed time fits: under a minute, minutes, hours, days under
     * seven, then a calendar date. Counts are truncated, so 119 seconds ago reads as 1 minute and
     * 47 hours ago as 1 day. A timestamp in the future gives a negative difference and so falls
     * into the first bucket.
     */
    public static String formatRelativeTime(Context context, long timestamp) {
        long now = System.currentTimeMillis();
        // 计算时间差
        long diff = now - timestamp;
        // 时间还在一分钟以内
        if (diff < 60*1000) {
            return context.getString(R.string.time_now);
        }
        // 时间还在一小时以内
        else if (diff < 60*60*1000) {
            int minute = (int) (diff / (60 * 1000));
            return context.getString(R.string.time_minute, minute);
        }
        // 时间还在一天以内
        else if (diff < 24*60*60*1000) {
            int hour = (int) (diff / (60*60*1000));
            return context.getString(R.string.time_hour, hour);
        }
        // 时间还在一周以内
        else if (diff < 7*24*60*60*1000) {
            int day = (int) (diff / (24*60*60*1000));
            return context.getString(R.string.time_day, day);
        }
        // 时间在一周以前
        else {
            // Both instants use the system zone so the year check follows the local calendar.
            LocalDateTime nowTime = LocalDateTime.ofInstant(Instant.ofEpochMilli(now), ZoneId.systemDefault());
            LocalDateTime relativeTime = LocalDateTime.ofInstant(Instant.ofEpochMilli(timestamp), ZoneId.systemDefault());
            if (relativeTime.getYear() == nowTime.getYear()) {
                return context.getString(R.string.time_this_year, relativeTime.getMonthValue(), relativeTime.getDayOfMonth());
            } else {
                return context.getString(R.string.time_other_year, relativeTime.getYear(), relativeTime.getMonthValue(), relativeTime.getDayOfMonth());
            }
        }
    }

    /**
     * Hours are not wrapped at 24: 3725 gives 01:02:05 and 90000 gives 25:00:00.
     */
    public static String formatDuration(Integer secondTime) {
        if (secondTime == null) {
            return "00:00:00";
        }
        // 小时位
        int hour = secondTime / 3600;
        // 分钟位（去除小时后的分钟计算）
        int minute = (secondTime % 3600) / 60;
        // 秒位（去除分钟后的秒计算）
        int second = secondTime % 60;
        return String.format(Locale.getDefault(), "%02d", hour) + ":" +
                String.format(Locale.getDefault(), "%02d", minute) + ":" +
                String.format(Locale.getDefault(), "%02d", second);
    }
    /**
     * Rounds the exact binary value of the float half-up to two places, then drops trailing zeros,
     * so 1.2345f gives "1.23", 1.5f gives "1.5" and 2.0f gives "2"; toPlainString avoids exponent
     * notation.
     */
    public static String formatFloat(float value) {
        return new BigDecimal(value)
                .setScale(2, RoundingMode.HALF_UP)
                .stripTrailingZeros()
                .toPlainString();
    }
    /**
     * Expects ISO yyyy-MM-dd; a null or malformed string makes parse throw, which is swallowed, so
     * formatDate returns "".
     */
    public static String formatDateString(Context context, String dateString) {
        LocalDate localDate = null;
        try {
            localDate = LocalDate.parse(dateString);
        } catch (Exception ignored) {}
        return formatDate(context, localDate);
    }
    /**
     * A side that fails to parse adds an empty string, so two bad inputs yield just "-".
     */
    public static String formatDateRange(Context context, String fromDateString, String toDateString) {
        return formatDateString(context, fromDateString) + "-" + formatDateString(context, toDateString);
    }
    public static String formatDate(Context context, LocalDate date) {
        if (date != null) {
            LocalDate now = LocalDate.now();
            if (date.getYear() == now.getYear()) {
                return context.getString(R.string.time_this_year, date.getMonthValue(), date.getDayOfMonth());
            } else {
                return context.getString(R.string.time_other_year, date.getYear(), date.getMonthValue(), date.getDayOfMonth());
            }
        } else {
            return "";
        }
    }
    /**
     * Splits into whole ten-thousands plus the remainder: 25300 gives "2", the unit, then "5300";
     * 20000 gives "2" and the unit; zero or a negative number gives "" because neither part is
     * positive.
     */
    public static String formatNumberWithUnit(Context context, int number) {
        StringBuilder stringBuilder = new StringBuilder();
        int wan = number / 10000;
        if (wan > 0) {
            stringBuilder.append(wan).append(context.getString(R.string.unit_wan));
        }
        int qian = number - (wan * 10000);
        if (qian > 0) {
            stringBuilder.append(qian);
        }
        return stringBuilder.toString();
    }
    public static String formatHourMinute(int hour, int minute) {
        return String.format(Locale.getDefault(), "%02d", hour) + ":" +
                String.format(Locale.getDefault(), "%02d", minute);
    }
    /**
     * Parses a value such as "202403"; null or malformed input is swallowed and yields "". The
     * month is shown alone in the current year, otherwise with its year.
     */
    public static String formatYearMonth(Context context, String yearMonth) {
        DateTimeFormatter formatter = DateTimeFormatter.ofPattern("yyyyMM");
        // 使用 DateTimeFormatter 将字符串解析为 YearMonth 对象
        YearMonth yearMonthObj = null;
        try {
            yearMonthObj = YearMonth.parse(yearMonth, formatter);
        } catch (Exception ignored) {}
        if (yearMonthObj == null) {
            return "";
        }
        int year = yearMonthObj.getYear();
        int month = yearMonthObj.getMonthValue();

        LocalDate now = LocalDate.now();
        if (year == now.getYear()) {
            return context.getString(R.string.time_this_month, month);
        } else {
            return context.getString(R.string.time_other_month, year, month);
        }
    }
    /**
     * Maps Monday to week_1 through Sunday to week_7, in ISO week order.
     */
    public static String formatWeekday(Context context, DayOfWeek dayOfWeek) {
        switch (dayOfWeek) {
            case MONDAY: return context.getString(R.string.week_1);
            case TUESDAY: return context.getString(R.string.week_2);
            case WEDNESDAY: return context.getString(R.string.week_3);
            case THURSDAY: return context.getString(R.string.week_4);
            case FRIDAY: return context.getString(R.string.week_5);
            case SATURDAY: return context.getString(R.string.week_6);
            case SUNDAY: return context.getString(R.string.week_7);
            default: return "";
        }
    }
}
