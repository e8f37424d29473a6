/*
 * Builds SimpleDateFormat objects from localized pattern strings obtained through TimeUtils, each
 * with LocaleHelper's default locale, and returns fixed numeric patterns as plain strings. Each
 * format getter makes a new instance per call, so a caller may keep or change one without
 * affecting others.
 */
package gz.calrovia.weidong.utils;

import gz.calrovia.weidong.application.LocaleHelper;

import java.text.SimpleDateFormat;

/**
 * 创建SimpleDateFormat，格式化日期时间
 */
public class DateFormats {

    public static SimpleDateFormat getMonthDayTimeFormat() {
        return new SimpleDateFormat(TimeUtils.getMonthDayTimeText(), LocaleHelper.getDefaultLocale());
    }

    public static SimpleDateFormat getMonthDayLocalFormat() {
        return new SimpleDateFormat(TimeUtils.getMonthDayLocalText(), LocaleHelper.getDefaultLocale());
    }

    public static final String getYearMonthDayHourMinPattern() {
        return TimeUtils.getYearMonthDayHourMinText();
    }

    public static final SimpleDateFormat getYearMonthDayLocalFormat() {
        return new SimpleDateFormat(TimeUtils.getYearMonthDayLocalText(), LocaleHelper.getDefaultLocale());
    }

    /** The day of a night that ends on the day it began. */
    public static SimpleDateFormat sameDayFormat() {
        // Both night formats reuse the localized getters, so changing those patterns changes these
        // as well.
        return getMonthDayLocalFormat();
    }

    /** The days of a night that ends on a later day than it began. */
    public static SimpleDateFormat otherDayFormat() {
        return getYearMonthDayLocalFormat();
    }

    public static String getShortDateTimePattern() {
        return "yy-MM-dd HH:mm:ss";
    }

    public static String getDateTimePattern() {
        return "yyyy-MM-dd HH:mm:ss";
    }

    public static String getDatePattern() {
        return "yyyy-MM-dd";
    }

    /**
     * The literal zeros make any formatted value read as the start of its day, whatever the time.
     */
    public static String getDayStartPattern() {
        return "yyyy-MM-dd 00:00:00";
    }

    public static final String getHourMinPattern() {
        return "HH:mm";
    }

    public static final String getHourMinSecPattern() {
        return "HH:mm:ss";
    }

}
