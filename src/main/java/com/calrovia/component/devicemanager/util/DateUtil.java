package com.calrovia.component.devicemanager.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Date helpers of the device manager's logs and record conversion, and its day and time-of-day
 * helpers (step record keys, alarm ring times).
 */
public class DateUtil {

    private DateUtil() {
    }

    public static long now() {
        return System.currentTimeMillis();
    }

    /**
     * The local calendar day of a time as yyyyMMdd, so two times on the same day give the same value.
     */
    public static int getDay(long millis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        return calendar.get(Calendar.YEAR) * 10000 + (calendar.get(Calendar.MONTH) + 1) * 100 + calendar.get(Calendar.DAY_OF_MONTH);
    }

    /**
     * Parses a local date text with the given pattern, in milliseconds.
     */
    public static long parseDateTime(String text, String pattern) throws ParseException {
        return new SimpleDateFormat(pattern, Locale.US).parse(text).getTime();
    }

    /**
     * Milliseconds of today's local midnight, the key of today's step record.
     */
    public static Long getCurrentDayTime() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    /**
     * The given hour and minute on the day of the given time, in milliseconds.
     */
    public static long getTimeOfDay(long time, int hour, int minute) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    public static long addDays(long time, int days) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        calendar.add(Calendar.DAY_OF_MONTH, days);
        return calendar.getTimeInMillis();
    }
}
