/*
 * Collects the date patterns and date formatting used for display. Two patterns and the formatting
 * come from other helpers, and the month-day and year-month patterns are fixed here.
 */
package gz.calrovia.weidong.utils;

/**
 * Date patterns shown to the user.
 */
public class LocaleUtils {

    public static String getDateTimePattern() {
        return DateFormatUtils.getDateTimePattern();
    }

    public static String getDatePattern() {
        return DateFormats.getDatePattern();
    }

    public static String getMonthDayPattern() {
        return "MM-dd";
    }

    public static String getMonthPattern() {
        return "yyyy-MM";
    }

    public static String formatDate(java.util.Date date, String pattern) {
        return TimeUtils.formatDate(date, pattern);
    }
}
