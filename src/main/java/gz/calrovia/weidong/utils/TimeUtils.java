/*
 * Date helpers built around per-thread SimpleDateFormat instances, plus accessors for localized
 * pattern strings. getFormat hands out the calling thread's cached formatter after applying the
 * requested pattern, and the compact-date methods use it to convert between Date and yyyyMMdd
 * integers. The quarter and half-year methods move a Calendar to the bounds of the period holding
 * a date, and the text getters read pattern resources through ResourceUtil.
 */
package gz.calrovia.weidong.utils;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.application.CalroviaApplication;
import gz.calrovia.weidong.application.LocaleHelper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class TimeUtils {

    /**
     * Each thread gets its own formatter on first get, since SimpleDateFormat is not thread-safe;
     * that instance is reused and re-patterned on every call.
     */
    private static ThreadLocal<SimpleDateFormat> chineseFormat = new ThreadLocal<SimpleDateFormat>() {

        @Override
        protected SimpleDateFormat initialValue() {
            return createFormat();
        }

        protected SimpleDateFormat createFormat() {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.SIMPLIFIED_CHINESE);
        }
    };

    private static ThreadLocal<SimpleDateFormat> englishFormat = new ThreadLocal<SimpleDateFormat>() {

        @Override
        protected SimpleDateFormat initialValue() {
            return createFormat();
        }

        protected SimpleDateFormat createFormat() {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
        }
    };

    /**
     * Picks the Chinese-locale formatter while the app reports it is running, else the English
     * one; the object is shared with later calls on the same thread, so a held reference sees its
     * pattern change on the next getFormat.
     */
    public static SimpleDateFormat getFormat(String pattern) {
        if (CalroviaApplication.isAppRunning()) {
            SimpleDateFormat sdf = chineseFormat.get();
            sdf.applyPattern(pattern);
            return sdf;
        } else {
            SimpleDateFormat sdf = englishFormat.get();
            sdf.applyPattern(pattern);
            return sdf;
        }

    }

    public static String formatCompactDate(Date dt) {
        if (dt == null) {
            return null;
        }
        final SimpleDateFormat format = getFormat("yyyyMMdd");
        return format.format(dt);
    }

    /**
     * The int is written as decimal text and parsed as yyyyMMdd; a ParseException is printed and
     * gives null.
     */
    public static Date parseCompactDate(int value) {
        final SimpleDateFormat format = getFormat("yyyyMMdd");
        try {
            return format.parse(String.valueOf(value));
        } catch (ParseException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Each int is parsed as yyyyMMdd and the difference comes from DateUtils.getDayDifference,
     * narrowed to int; a null from a failed parse is passed on unchanged.
     */
    public static int daysBetween(int date0, int date1) {
        Date dt0 = parseCompactDate(date0);
        Date dt1 = parseCompactDate(date1);
        long days = DateUtils.getDayDifference(dt0, dt1);
        return (int) days;
    }

    public static int parseDateToInt(String date) {
        try {
            // Keeps the first ten characters, the length of yyyy-MM-dd, and drops the dashes, so
            // input starting with a yyyy-MM-dd date yields those eight digits; a shorter,
            // non-numeric or null input gives 0.
            return Integer.parseInt(date.substring(0, "yyyy-MM-dd".length()).replace("-", ""));
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * 将时间转为整型如：20180101
     */
    public static int dateToInt(Date date) {
        if (date == null) {
            return 0;
        }
        String result = getFormat("yyyyMMdd").format(date);
        int dataInt = 0;
        try {
            // A failed parse leaves 0, the same value a null date returns.
            dataInt = Integer.parseInt(result);
        } catch (NumberFormatException e) {
        }
        return dataInt;
    }

    /**
     * 格式化日期和时间
     */
    public static String formatDate(Date date, String format) {
        if (date == null) {
            return null;
        }
        final SimpleDateFormat sdf = getFormat(format);
        return sdf.format(date);
    }

    /**
     * Uses the caller's formatter as given, with no per-thread caching or pattern change.
     */
    public static String formatDate(Date date, SimpleDateFormat format) {
        if (date == null) {
            return null;
        }
        return format.format(date);
    }

    /**
     * millis is epoch milliseconds; the per-thread formatter takes the given pattern first.
     */
    public static String formatMillis(long millis, String format) {
        final SimpleDateFormat sdf = getFormat(format);
        final Date date = new Date(millis);
        return sdf.format(date);

    }

    /**
     * 返回当前季度的第一天
     */
    public static Date quarterStart(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // Calendar months are zero-based, so one is added to compare against 1 to 12.
        int currentMonth = calendar.get(Calendar.MONTH) + 1;
        Date quarterStartDate = null;
        try {
            // For example month 5 falls in 4 to 6, so MONTH is set to 3, the zero-based index of
            // April.
            if (currentMonth >= 1 && currentMonth <= 3)
                calendar.set(Calendar.MONTH, 0);
            else if (currentMonth >= 4 && currentMonth <= 6)
                calendar.set(Calendar.MONTH, 3);
            else if (currentMonth >= 7 && currentMonth <= 9)
                calendar.set(Calendar.MONTH, 6);
            else if (currentMonth >= 10 && currentMonth <= 12)
                calendar.set(Calendar.MONTH, 9);
            // Day 1 is set after the month; the input's time of day is kept.
            calendar.set(Calendar.DATE, 1);
            quarterStartDate = calendar.getTime();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return quarterStartDate;
    }

    /**
     * 返回当前季度的最后一天
     */
    public static Date quarterEnd(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        int currentMonth = calendar.get(Calendar.MONTH) + 1;
        Date finalDate = null;
        try {
            // Each branch fixes the quarter's last month and day, e.g. month 8 sets MONTH 8,
            // September, and day 30; the input's time of day is kept.
            if (currentMonth >= 1 && currentMonth <= 3) {
                calendar.set(Calendar.MONTH, 2);
                calendar.set(Calendar.DATE, 31);
            } else if (currentMonth >= 4 && currentMonth <= 6) {
                calendar.set(Calendar.MONTH, 5);
                calendar.set(Calendar.DATE, 30);
            } else if (currentMonth >= 7 && currentMonth <= 9) {
                calendar.set(Calendar.MONTH, 8);
                calendar.set(Calendar.DATE, 30);
            } else if (currentMonth >= 10 && currentMonth <= 12) {
                calendar.set(Calendar.MONTH, 11);
                calendar.set(Calendar.DATE, 31);
            }
            finalDate = calendar.getTime();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return finalDate;
    }

    /**
     * 返回当前半年的第一天
     */
    public static Date halfYearStart(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        int currentMonth = calendar.get(Calendar.MONTH) + 1;
        Date quarterStartDate = null;
        try {
            // Months 1 to 6 start at January, 7 to 12 at July, both on day 1.
            if (currentMonth >= 1 && currentMonth <= 6)
                calendar.set(Calendar.MONTH, 0);
            else if (currentMonth >= 7 && currentMonth <= 12)
                calendar.set(Calendar.MONTH, 6);
            calendar.set(Calendar.DATE, 1);
            quarterStartDate = calendar.getTime();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return quarterStartDate;
    }

    /**
     * 当前半年的结束时间
     */
    public static Date halfYearEnd(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        int currentMonth = calendar.get(Calendar.MONTH) + 1;
        Date finalDate = null;
        try {
            // June ends on day 30 and December on day 31; the input's time of day is kept.
            if (currentMonth >= 1 && currentMonth <= 6) {
                calendar.set(Calendar.MONTH, 5);
                calendar.set(Calendar.DATE, 30);
            } else if (currentMonth >= 7 && currentMonth <= 12) {
                calendar.set(Calendar.MONTH, 11);
                calendar.set(Calendar.DATE, 31);
            }
            finalDate = calendar.getTime();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return finalDate;
    }

    /**
     * Each text getter returns a pattern string read through ResourceUtil, so what it contains
     * depends on the string resources.
     */
    public static String getDateTimeSecText() {
        return ResourceUtil.getInstance().getString(R.string.time_format_year_month_day_hour_min_sec);
    }

    public static String getYearMonthDayText() {
        return ResourceUtil.getInstance().getString(R.string.time_format_year_month_day);
    }

    public static String getYearMonthDayLocalText() {
        return ResourceUtil.getInstance().getString(R.string.time_format_year_month_day_local);
    }

    public static String getYearMonthDayAltText() {
        return ResourceUtil.getInstance().getString(R.string.time_format_year_month_day_local);
    }

    public static String getMonthDayLocalText() {
        return ResourceUtil.getInstance().getString(R.string.time_format_month_day_local);
    }

    public static String getMonthDayTimeText() {
        return ResourceUtil.getInstance().getString(R.string.time_format_mmddhhmm);
    }

    /**
     * Unlike getFormat, each call makes a new formatter with LocaleHelper's default locale, so a
     * held instance is unaffected by later calls.
     */
    public static SimpleDateFormat getMinuteFormat() {
        return createDateFormat(ResourceUtil.getInstance().getString(R.string.time_format_mm));
    }

    public static SimpleDateFormat createDateFormat(String pattern) {
        return new SimpleDateFormat(pattern, LocaleHelper.getDefaultLocale());
    }

    public static String getYearMonthText1() {
        return ResourceUtil.getInstance().getString(R.string.time_format_year_month1);
    }

    public static String getYearMonthText2() {
        return ResourceUtil.getInstance().getString(R.string.time_format_year_month2);
    }

    public static String getYearMonthDayHourMinText() {
        return ResourceUtil.getInstance().getString(R.string.time_format_year_month_day_hour_min);
    }

    public static String getYearMonthDayHourMinText2() {
        return ResourceUtil.getInstance().getString(R.string.time_format_year_month_day_hour_min2);
    }

    public static String getYearMonthDayHourMinText3() {
        return ResourceUtil.getInstance().getString(R.string.time_format_year_month_day_hour_min3);
    }

    public static String getHourMinText() {
        return ResourceUtil.getInstance().getString(R.string.time_format_hour_min);
    }


    /**
     * The pattern a day is shown with, e.g. 2026-12-15.
     */
    public static String getDatePattern() {
        return "yyyy-MM-dd";
    }
}
