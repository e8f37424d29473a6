package com.calrovia.component.devicemanager.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Date helpers of the device manager's logs and record conversion.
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
}
