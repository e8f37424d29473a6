/*
 * Formats instants as text with one reusable SimpleDateFormat per thread, and computes local
 * midnight of the current day. Each format call applies its pattern to the thread's formatter
 * first, so the pattern stays on that formatter until the next call on the same thread changes it.
 */
package com.calrovia.component.devicemanager.manager;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

class DateUtil {
    /**
     * SimpleDateFormat is not thread-safe, so each thread keeps its own instance, created lazily.
     */
    private static ThreadLocal<SimpleDateFormat> formatHolder = new ThreadLocal<>();

    /**
     * The first call from a thread creates the formatter with the default pattern; later calls
     * return that same object.
     */
    public static SimpleDateFormat getFormatter() {
        SimpleDateFormat localFormatter = formatHolder.get();
        if (localFormatter == null) {
            localFormatter = new SimpleDateFormat();
            formatHolder.set(localFormatter);
        }
        return localFormatter;
    }

    public static String formatNow(String format) {
        getFormatter().applyPattern(format);
        Date date = new Date(System.currentTimeMillis());
        return getFormatter().format(date);
    }

    /**
     * Uses the default time zone; for example, a local time of 14:30:12.345 yields the millis for
     * 00:00:00.000 on that same day.
     */
    public static long getStartOfDayMillis() {
        Date date = new Date();
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    public static String formatTime(long millis, String format) {
        getFormatter().applyPattern(format);
        Date date = new Date(millis);
        return getFormatter().format(date);
    }
}
