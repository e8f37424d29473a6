/*
 * Extends DateUtils2 with the labels that charts and lists show; most methods forward to a
 * DateUtils2 core (getFormat with format, parseDate, getFirstDayOfWeek, getStartOfDay) under
 * another name, so a change to a label belongs in those cores or the pattern strings here. Text
 * that cannot be parsed turns into null through parseDate and format, and into 0 for the
 * millisecond methods. The four static formatters are single shared instances, while the
 * pattern-based methods build a fresh SimpleDateFormat through getFormat on each call.
 */
package com.calrovia.common;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * The date helpers of DateUtils2 with the labels the charts and lists show: day "yyyy-MM-dd",
 * month-day "MM-dd", month "yyyy-MM", week "MM/dd-MM/dd" (Monday to Sunday).
 */
public class DateUtils extends DateUtils2 {

    /**
     * These shared instances keep their pattern and the default locale from class load; the
     * methods of this class do not use them.
     */
    public static final SimpleDateFormat simpleDateFormat = new SimpleDateFormat(PATTERN_DATE_TIME, Locale.getDefault());
    public static final SimpleDateFormat weightMainDateFormat = new SimpleDateFormat("yyyy/MM/dd", Locale.getDefault());
    public static final SimpleDateFormat dayDateFormat = new SimpleDateFormat(DATE_PATTERN, Locale.getDefault());
    public static final SimpleDateFormat hourFormat = new SimpleDateFormat("HH", Locale.getDefault());

    public static String getMonthDayPattern() {
        return "MM-dd";
    }

    public static SimpleDateFormat getShortDateFormat() {
        return getFormat("MM-dd");
    }

    public static SimpleDateFormat getTitleDateFormat() {
        return getFormat("yyyy/MM/dd");
    }

    /**
     * Resolves to DateUtils2.format(SimpleDateFormat, Date); a millisecond value of 0 formats the
     * epoch in the default time zone rather than yielding null.
     */
    public static String format(long millis, String pattern) {
        return format(getFormat(pattern), new Date(millis));
    }

    public static String formatByPattern(String pattern, Date date) {
        return format(getFormat(pattern), date);
    }

    public static String formatDate(long millis, String pattern) {
        return format(getFormat(pattern), new Date(millis));
    }

    /**
     * The date-time text in the given pattern.
     */
    public static String formatDate(String dateTime, String pattern) {
        // Text that parses neither as date-time nor as day gives a null Date, and format returns
        // null for it.
        return format(getFormat(pattern), parseDate(dateTime));
    }

    public static String formatMillis(long millis, String pattern) {
        return format(getFormat(pattern), new Date(millis));
    }

    public static String formatTimestamp(long millis, String pattern) {
        return format(getFormat(pattern), new Date(millis));
    }

    public static String formatWithPattern(SimpleDateFormat format, String dateTime) {
        return format(format, parseDate(dateTime));
    }

    public static String formatDateString(SimpleDateFormat format, String dateTime) {
        return format(format, parseDate(dateTime));
    }

    public static String formatTime(Date date) {
        return format(getFormat("HH:mm"), date);
    }

    public static String formatMonthDay(Date date) {
        return format(getFormat("MM-dd"), date);
    }

    public static String formatDateWithoutYear(Date date) {
        return formatMonthDay(date);
    }

    public static String formatShortDate(Date date) {
        return formatMonthDay(date);
    }

    /**
     * Uses a slash, "MM/dd", where formatMonthDay uses a dash, "MM-dd".
     */
    public static String formatChartDate(Date date) {
        return format(getFormat("MM/dd"), date);
    }

    public static String formatChartLabel(Date date) {
        return formatChartDate(date);
    }

    public static String getItemDateText(Date date) {
        return formatChartDate(date);
    }

    public static String getDayText(Date date) {
        return formatChartDate(date);
    }

    public static String getDayLabel(String dateTime) {
        // Null for unparsable text, since format passes a null Date through.
        return formatChartDate(parseDate(dateTime));
    }

    public static String formatDisplayDate(Date date) {
        return format(getFormat("yyyy/MM/dd"), date);
    }

    public static String formatDisplayDate(String dateTime) {
        return formatDisplayDate(parseDate(dateTime));
    }

    public static String convertToDisplayDate(String dateTime) {
        return formatDisplayDate(parseDate(dateTime));
    }

    public static String convertToMonthDay(String dateTime) {
        return formatMonthDay(parseDate(dateTime));
    }

    public static String getMonthDay(Date date) {
        return formatMonthDay(date);
    }

    public static String getMonthDay2(Date date) {
        return format(getFormat("MM/dd"), date);
    }

    public static String getMonthDay2(String dateTime) {
        return getMonthDay2(parseDate(dateTime));
    }

    public static String formatMonth(Date date) {
        return format(getFormat("yyyy-MM"), date);
    }

    public static String formatMonthTag(Date date) {
        return formatMonth(date);
    }

    public static String getMonth(Date date) {
        return formatMonth(date);
    }

    public static String getMonth(String dateTime) {
        return formatMonth(parseDate(dateTime));
    }

    public static String formatWeek(Date date) {
        // Gives the Monday-to-Sunday span of the date's week as "MM/dd-MM/dd", e.g. a Wednesday
        // yields its Monday's and its Sunday's month-day joined by a dash.
        return formatWeekRange(date);
    }

    public static String formatWeekTag(Date date) {
        return formatWeekRange(date);
    }

    public static String formatPeriodLabel(Date date) {
        return formatWeekRange(date);
    }

    public static String formatRangeLabel(Date date) {
        return formatWeekRange(date);
    }

    public static String getWeekLabel(Date date) {
        return formatWeekRange(date);
    }

    public static String getWeekLabelFromTime(String dateTime) {
        // Parses first and returns null on unparsable text before reaching formatWeekRange.
        return formatWeekLabel(dateTime);
    }

    public static String formatRecordWeek(String dateTime) {
        return formatWeekLabel(dateTime);
    }

    /**
     * A key of the week of date: its Monday as "yyyy-MM-dd".
     */
    public static String getWeek(Date date) {
        // Every date of one week gives the same key, so records can be grouped by it; a Sunday
        // maps back six days to its Monday.
        return formatDate(getFirstDayOfWeek(date));
    }

    public static String getWeek(String dateTime) {
        Date date = parseDate(dateTime);
        return date == null ? null : getWeek(date);
    }

    public static Date getDayStartWeekTime(Date date) {
        return getFirstDayOfWeek(date);
    }

    public static Date getDayStartWeekTime(String dateTime) {
        // Monday 00:00 of the parsed time's week, or null when the text does not parse.
        return parseWeekStart(dateTime);
    }

    public static Date getDayEndWeekTime(Date date) {
        return getLastDayOfWeek(date);
    }

    public static Date getDayEndWeekTime(String dateTime) {
        Date date = parseDate(dateTime);
        // Sunday 23:59:59.999 of the week, so an inclusive range check from the Monday start
        // covers the whole week.
        return date == null ? null : getLastDayOfWeek(date);
    }

    /**
     * Returns a Calendar in the default zone and locale set to the parsed time; null on unparsable
     * text.
     */
    public static Calendar getCalendarDate(String dateTime) {
        Date date = parseDate(dateTime);
        if (date == null) {
            return null;
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return calendar;
    }

    public static String getDateString(Date date) {
        return formatDateTime(date);
    }

    public static String getDateString(long millis) {
        return formatDateTime(millis);
    }

    public static String getDateString(Date date, String pattern) {
        return format(getFormat(pattern), date);
    }

    public static String getDateString(SimpleDateFormat format, Date date) {
        return format(format, date);
    }

    public static String getDateString(SimpleDateFormat format, String dateTime) {
        return format(format, parseDate(dateTime));
    }

    /**
     * Day text "yyyy-MM-dd" of the instant, while toDateString gives the full date-time.
     */
    public static String getDayString(long millis) {
        return formatDate(millis);
    }

    public static String toDayString(long millis) {
        return formatDate(millis);
    }

    public static String toDateString(long millis) {
        return formatDateTime(millis);
    }

    /**
     * The day a sleep time belongs to: times before noon count to the day before; offset days are
     * added.
     */
    public static String getDayOf12clock(String dateTime, int offset) {
        Date date = parseDate(dateTime);
        if (date == null) {
            return null;
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // Shifting back 12 hours moves early hours to the day before: 03:00 becomes 15:00 of the
        // previous day and counts there, while 13:00 becomes 01:00 of the same day; an offset of 1
        // then moves either result one day on.
        calendar.add(Calendar.HOUR_OF_DAY, -12);
        calendar.add(Calendar.DAY_OF_MONTH, offset);
        return formatDate(calendar.getTime());
    }

    public static Date getDate(SimpleDateFormat format, String text) {
        return parse(format, text);
    }

    public static Date parse(String text) {
        return parseDate(text);
    }

    public static Date stringToDate(String text) {
        return parseDate(text);
    }

    /**
     * 0 when the text parses neither as date-time nor as day, so callers cannot tell that apart
     * from the epoch.
     */
    public static long getStringToLong(String dateTime) {
        return parseToMillis(dateTime);
    }

    public static long parseDateMillis(String dateTime) {
        return parseToMillis(dateTime);
    }

    public static long parseToMillis(SimpleDateFormat format, String text) {
        Date date = parse(format, text);
        // Falls back to 0 like parseToMillis(String), also when format or text is null.
        return date == null ? 0 : date.getTime();
    }

    public static long parseTime(SimpleDateFormat format, String text) {
        return parseToMillis(format, text);
    }

    public static long getDayTimestamp(Date date) {
        return getStartOfDay(date).getTime();
    }

    /**
     * The start of the day of the given time.
     */
    public static long normalizeTime(long millis) {
        // Clears hour, minute, second and millisecond in the default time zone, so any time during
        // a day maps to that day's 00:00.000.
        return getStartOfDay(new Date(millis)).getTime();
    }

    public static Date get0ClockDay(Date date) {
        // Passes null through instead of building a Calendar from it.
        return date == null ? null : getStartOfDay(date);
    }

    public static long getCurrentTimestamp() {
        return System.currentTimeMillis();
    }

    public static long getCurrentTimeInSeconds() {
        // Integer division drops the milliseconds, e.g. 1999 ms gives 1 s.
        return System.currentTimeMillis() / 1000;
    }

    public static Date nextDay(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // Calendar.add moves by one calendar day, so the time of day stays put across a
        // daylight-saving change that a fixed 24 hours would not keep.
        calendar.add(Calendar.DAY_OF_MONTH, 1);
        return calendar.getTime();
    }

    public static Date getLastMonthDate(Date date) {
        return previousMonth(date);
    }

    public static boolean isBetweenDate(Date start, Date end, Date date) {
        return isBetween(start, end, date);
    }

    public static boolean isDateBetween(Date start, Date end, Date date) {
        return isBetween(start, end, date);
    }

    public static boolean isSameYear(Date date1, Date date2) {
        // Compares four-digit year text, which matches comparing calendar years in the default
        // zone; null on either side is false.
        return date1 != null && date2 != null
                && format(getFormat("yyyy"), date1).equals(format(getFormat("yyyy"), date2));
    }

    public static boolean isSameMonth(Date date1, Date date2) {
        // Same idea with "yyyy-MM", so the same month number in different years does not match.
        return date1 != null && date2 != null && formatMonth(date1).equals(formatMonth(date2));
    }

    /**
     * A time of today: a result of today may still be updated.
     */
    public static boolean isWithinUpdatePeriod(long millis) {
        // True when millis falls on the current calendar day in the default time zone, with
        // "today" taken at each call.
        return isToday(millis);
    }

    public static String formatNumber(int number) {
        // Pads to at least two digits under an English locale so the digits stay ASCII: 5 gives
        // "05", 123 stays "123".
        return String.format(Locale.ENGLISH, "%02d", number);
    }

    public static String toChinese(int number) {
        // Forwards to ChineseNumberUtil, so the same rules apply: numerals from 0 to 99, plain
        // digits from 100 up.
        return ChineseNumberUtil.toChinese(number);
    }
}
