package com.calrovia.component.devicemanager.utils;

import java.util.Calendar;

/**
 * Day and hour arithmetic on millisecond times, in the phone's time zone.
 */
public class TimeUtil {

    /** Whole calendar days from the day of {@code from} to the day of {@code to}. */
    public static int getDayBetween(long to, long from) {
        return (int) ((startOfDay(to) - startOfDay(from) + 12 * 3600000L) / (24 * 3600000L));
    }

    /** The start (millis) of the hour holding {@code time} (millis). */
    public static long getFirstSecondInHour(long time) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(time);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    /** The start (millis) of today, the key of today's step record. */
    public static long getToday() {
        return startOfDay(System.currentTimeMillis());
    }

    /** Age in whole years of someone born at {@code birthday} (millis). */
    public static int getAgeByBirthday(long birthday) {
        return com.calrovia.common.DateUtils2.calculateAge(birthday);
    }

    private static long startOfDay(long time) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(time);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }
}
