package gz.calrovia.weidong.utils;

/**
 * Date patterns of the record screens.
 */
public class DateFormatUtils {

    /** A measurement time as the add screens write and read it back (minutes, no seconds). */
    public static String getDateTimePattern() {
        return "yyyy-MM-dd HH:mm";
    }

    public static String getDatePattern() {
        return DateFormats.getDatePattern();
    }

    public static String getTimePattern() {
        return DateFormats.getHourMinPattern();
    }
}
