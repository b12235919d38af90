/*
 * Formats and parses the server's date texts, building a new US-locale SimpleDateFormat on every
 * call, so no formatter is shared between threads.
 */
package com.mellenor.base.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Date texts as the server writes them: {@code yyyy-MM-dd HH:mm:ss} for times, {@code yyyy-MM-dd}
 * for days.
 */
public class DateUtils {
    public static final String DATE_TIME_PATTERN = "yyyy-MM-dd HH:mm:ss";
    public static final String DATE_PATTERN = "yyyy-MM-dd";

    public static String format(Date date) {
        // Locale.US keeps the digits ASCII whatever the device language.
        return new SimpleDateFormat(DATE_TIME_PATTERN, Locale.US).format(date);
    }

    public static String formatDate(Date date) {
        return new SimpleDateFormat(DATE_PATTERN, Locale.US).format(date);
    }

    /**
     * Returns null when the text is not a {@code yyyy-MM-dd} day.
     */
    public static Date parseDate(String text) {
        try {
            // SimpleDateFormat throws a ParseException when the start of the text does not match
            // the pattern, and that becomes null.
            return new SimpleDateFormat(DATE_PATTERN, Locale.US).parse(text);
        } catch (ParseException e) {
            return null;
        }
    }
}
