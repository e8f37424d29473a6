/*
 * Central date helpers that the rest of the app reaches under many names: most public methods
 * funnel into a few cores, namely getFormat for a new default-locale SimpleDateFormat,
 * format(SimpleDateFormat, Date), parse and parseDate, offset, getStartOfDay and
 * getFirstDayOfWeek. Null flows through: unparsable text or a null format gives a null Date, a
 * null Date gives null text, and the millisecond readers map a failed parse to 0. Calendar work
 * uses Calendar.getInstance, so results follow the device's default time zone and locale at the
 * moment of the call, while weeks are fixed to run Monday to Sunday.
 */
package com.calrovia.common;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Date helpers of the app. Records carry their times as text: date-time "yyyy-MM-dd HH:mm:ss",
 * day "yyyy-MM-dd"; text that cannot be parsed gives null (Date) or 0 (milliseconds). Weeks start
 * on Monday.
 */
public class DateUtils2 {

    /**
     * One date-time pattern under several names that callers use interchangeably; changing it
     * changes what every date-time parser and formatter here reads and writes.
     */
    public static final String PATTERN_DATE_TIME = "yyyy-MM-dd HH:mm:ss";
    public static final String DATE_TIME_FORMAT = PATTERN_DATE_TIME;
    public static final String FORMAT_DATE_TIME = PATTERN_DATE_TIME;
    public static final String DEFAULT_FORMAT = PATTERN_DATE_TIME;
    public static final String DATE_PATTERN = "yyyy-MM-dd";
    public static final String datePattern = DATE_PATTERN;
    public static final String PATTERN_TIME = "HH:mm:ss";
    /**
     * Hour and minute only, unlike PATTERN_TIME which keeps seconds; the getTimeFormat family uses
     * this one.
     */
    private static final String PATTERN_SHORT_TIME = "HH:mm";

    // ---- patterns and formats ----

    public static SimpleDateFormat getFormat(String pattern) {
        // Builds a new formatter on each call, so no two calls share one instance or its parse
        // state; the cost is one allocation per call.
        return new SimpleDateFormat(pattern, Locale.getDefault());
    }

    public static SimpleDateFormat getDateFormat(String pattern) {
        return getFormat(pattern);
    }

    public static SimpleDateFormat getDateFormat() {
        return getFormat(DATE_PATTERN);
    }

    public static SimpleDateFormat getDateTimeFormat() {
        return getFormat(PATTERN_DATE_TIME);
    }

    public static SimpleDateFormat getDefaultFormat() {
        return getFormat(PATTERN_DATE_TIME);
    }

    public static SimpleDateFormat getDefaultDateFormat() {
        return getFormat(PATTERN_DATE_TIME);
    }

    public static SimpleDateFormat getTimeFormat() {
        return getFormat(PATTERN_SHORT_TIME);
    }

    public static SimpleDateFormat getShortTimeFormat() {
        return getFormat(PATTERN_SHORT_TIME);
    }

    public static SimpleDateFormat getTodayFormat() {
        return getFormat(PATTERN_SHORT_TIME);
    }

    public static String getDateTimePattern() {
        return PATTERN_DATE_TIME;
    }

    public static String getDefaultPattern() {
        return PATTERN_DATE_TIME;
    }

    public static String getMeasurementPattern() {
        return PATTERN_DATE_TIME;
    }

    public static String getDatePattern() {
        return DATE_PATTERN;
    }

    public static String getTimePattern() {
        return PATTERN_SHORT_TIME;
    }

    public static String getHourPattern() {
        return "HH";
    }

    public static String getTimeZone() {
        // The ID of the default zone, the same zone that the Calendars and formatters of this
        // class work in.
        return TimeZone.getDefault().getID();
    }

    // ---- formatting ----

    public static String format(SimpleDateFormat format, Date date) {
        // This guard lets the wrappers that parse text first return null for unparsable input
        // instead of throwing.
        if (format == null || date == null) {
            return null;
        }
        return format.format(date);
    }

    public static String format(SimpleDateFormat format, long millis) {
        // Zero is a valid instant here, so 0 formats as the epoch in the local zone, not as null.
        return format(format, new Date(millis));
    }

    /**
     * The pattern-first and Date-first overloads do the same thing; both exist for callers that
     * pass arguments in either order.
     */
    public static String format(String pattern, Date date) {
        return format(getFormat(pattern), date);
    }

    public static String format(Date date, String pattern) {
        return format(getFormat(pattern), date);
    }

    public static String format(Date date) {
        return format(getDateTimeFormat(), date);
    }

    public static String format(long millis) {
        return format(getDateTimeFormat(), new Date(millis));
    }

    public static String formatByPattern(Date date, String pattern) {
        return format(getFormat(pattern), date);
    }

    public static String formatWithPattern(Date date, String pattern) {
        return format(getFormat(pattern), date);
    }

    public static String formatWithPattern(String pattern, String dateTime) {
        return format(getFormat(pattern), parseDate(dateTime));
    }

    public static String formatDate(Date date) {
        return format(getDateFormat(), date);
    }

    public static String formatDate(long millis) {
        return formatDate(new Date(millis));
    }

    public static String formatDate(SimpleDateFormat format, Date date) {
        return format(format, date);
    }

    public static String formatDate(SimpleDateFormat format, long millis) {
        return format(format, new Date(millis));
    }

    public static String formatDate(String pattern, Date date) {
        return format(getFormat(pattern), date);
    }

    public static String formatDate(String pattern, long millis) {
        return format(getFormat(pattern), new Date(millis));
    }

    public static String formatDate(Date date, String pattern) {
        return format(getFormat(pattern), date);
    }

    /**
     * The day part of a date-time text.
     */
    public static String formatDate(String dateTime) {
        // Keeps only the day: a date-time text is parsed and rewritten as "yyyy-MM-dd", and a
        // day-only text comes back in the same pattern.
        return formatDate(parseDate(dateTime));
    }

    public static String formatDateOnly(long millis) {
        return formatDate(millis);
    }

    public static String formatDay(Date date) {
        return formatDate(date);
    }

    public static String formatDay(long millis) {
        return formatDate(millis);
    }

    public static String formatDay(String dateTime) {
        return formatDate(dateTime);
    }

    public static String formatDayOfMillis(long millis) {
        return formatDate(millis);
    }

    public static String getDayString(String dateTime) {
        return formatDate(dateTime);
    }

    public static String toDayString(String dateTime) {
        return formatDate(dateTime);
    }

    public static String toDayMeasurementTime(String dateTime) {
        return formatDate(dateTime);
    }

    public static String formatDateString(String dateTime) {
        return formatDate(dateTime);
    }

    public static String formatDateString(SimpleDateFormat format, String dateTime) {
        return format(format, parseDate(dateTime));
    }

    public static String formatDateString(String pattern, String dateTime) {
        return format(getFormat(pattern), parseDate(dateTime));
    }

    public static String reformat(SimpleDateFormat format, String dateTime) {
        return formatDateString(format, dateTime);
    }

    public static String formatDateTime(Date date) {
        return format(getDateTimeFormat(), date);
    }

    public static String formatDateTime(long millis) {
        return formatDateTime(new Date(millis));
    }

    public static String formatDateTime(String dateTime) {
        return formatDateTime(parseDate(dateTime));
    }

    public static String formatMillis(long millis) {
        return formatDateTime(millis);
    }

    public static String formatTimestamp(long millis) {
        return formatDateTime(millis);
    }

    public static String formatFullDate(Date date) {
        return formatDateTime(date);
    }

    public static String formatTime(long millis) {
        // Keeps seconds ("HH:mm:ss"), whereas formatTime(String) below drops them through
        // getTimeFormat.
        return format(getFormat(PATTERN_TIME), new Date(millis));
    }

    public static String formatTime(String dateTime) {
        return format(getTimeFormat(), parseDate(dateTime));
    }

    public static String formatTime(String pattern, long millis) {
        return format(getFormat(pattern), new Date(millis));
    }

    public static String formatTime(SimpleDateFormat format, long millis) {
        return format(format, new Date(millis));
    }

    public static String formatTime(SimpleDateFormat format, Date date) {
        return format(format, date);
    }

    public static String formatTime(SimpleDateFormat format, String dateTime) {
        return format(format, parseDate(dateTime));
    }

    public static String formatShort(Date date) {
        return format(getFormat("MM/dd"), date);
    }

    public static String formatShortDate(String dateTime) {
        return format(getFormat("MM/dd"), parseDate(dateTime));
    }

    public static String formatDayLabel(Date date) {
        return format(getFormat("MM/dd"), date);
    }

    public static String formatWeekStart(Date date) {
        return formatDate(getFirstDayOfWeek(date));
    }

    public static String formatWeekLabel(String dateTime) {
        Date date = parseDate(dateTime);
        return date == null ? null : formatWeekRange(date);
    }

    public static String formatWeekRange(Date date) {
        // Both ends come from the same Monday, so the label always spans seven days, e.g. a
        // Thursday gives its Monday's and following Sunday's month-day.
        return formatShort(getFirstDayOfWeek(date)) + "-" + formatShort(getLastDayOfWeek(date));
    }

    public static String formatWeekTitle(Date date) {
        return formatWeekRange(date);
    }

    public static String formatMonthTitle(Date date) {
        return format(getFormat("yyyy/MM"), date);
    }

    public static String formatYearTitle(Date date) {
        return format(getFormat("yyyy"), date);
    }

    public static String formatOffsetDate(Date date, int day, int hour, int minute, int second) {
        // Shifts the instant first, then keeps only its day, so 0 days and 20 hours from 10:00
        // lands on the next day.
        return formatDate(offset(date, day, hour, minute, second));
    }

    public static String formatDayOffset(Date date, int day, int hour) {
        return formatDate(offset(date, day, hour, 0, 0));
    }

    public static String shiftDate(String dateTime, int day, int hour) {
        Date date = parseDate(dateTime);
        // Returns a full date-time, unlike formatDayOffset which keeps only the day; null when the
        // text does not parse.
        return date == null ? null : formatDateTime(offset(date, day, hour, 0, 0));
    }

    // ---- current time ----

    public static Date now() {
        return new Date();
    }

    public static Date getToday() {
        // Midnight at the start of the current day, the boundary that isHistoryDate compares
        // against.
        return getStartOfDay(new Date());
    }

    public static String getCurrentTime() {
        return formatDateTime(new Date());
    }

    public static String getCurrentDateTime() {
        return formatDateTime(new Date());
    }

    public static String currentDateTime() {
        return formatDateTime(new Date());
    }

    public static String getCurrentTimeString() {
        return formatDateTime(new Date());
    }

    public static String currentTimeString() {
        return formatDateTime(new Date());
    }

    public static String getCurrentTimeText() {
        return formatDateTime(new Date());
    }

    public static String getNow() {
        return formatDateTime(new Date());
    }

    public static String getCurrentDate() {
        return formatDate(new Date());
    }

    public static String getCurrentDayTime() {
        return formatDate(new Date());
    }

    // ---- parsing ----

    public static Date parse(SimpleDateFormat format, String text) {
        // A null format or text returns null before parsing, and a ParseException becomes null as
        // well; callers see both as a null Date.
        if (format == null || text == null) {
            return null;
        }
        try {
            // DateFormat.parse reads from the start and ignores text after a match, and the
            // default lenient parsing rolls out-of-range fields over, e.g. month 13 into January
            // of the next year.
            return format.parse(text);
        } catch (ParseException e) {
            return null;
        }
    }

    public static Date parse(String pattern, String text) {
        return parse(getFormat(pattern), text);
    }

    public static Date parseDate(SimpleDateFormat format, String text) {
        return parse(format, text);
    }

    public static Date parseDate(String pattern, String text) {
        return parse(getFormat(pattern), text);
    }

    public static Date parseWithFormat(SimpleDateFormat format, String text) {
        return parse(format, text);
    }

    public static Date convertDate(SimpleDateFormat format, String text) {
        return parse(format, text);
    }

    /**
     * Reads "yyyy-MM-dd HH:mm:ss", or a plain day "yyyy-MM-dd".
     */
    public static Date parseDate(String text) {
        if (text == null) {
            return null;
        }
        // Date-time is tried first because the day pattern would also match the start of a
        // date-time text and silently drop its time.
        Date date = parse(getDateTimeFormat(), text);
        if (date == null) {
            // A day-only text fails the date-time pattern for lack of a time and lands here as
            // 00:00 of that day.
            date = parse(getDateFormat(), text);
        }
        return date;
    }

    public static Date toDate(String text) {
        return parseDate(text);
    }

    public static Date convertDate(String text) {
        return parseDate(text);
    }

    public static Date parseDateTime(String text) {
        return parseDate(text);
    }

    public static Date parseToDate(String text) {
        return parseDate(text);
    }

    public static Date parseTime(String text) {
        return parseDate(text);
    }

    public static Date convertDate(Date date) {
        return date;
    }

    public static Date toDate(long millis) {
        return new Date(millis);
    }

    public static String fromMillis(long millis) {
        return format(millis);
    }

    public static Date toDateValue(long millis) {
        return new Date(millis);
    }

    public static Date secondsToDate(long seconds) {
        // Multiplies as long, so any second count up to about 9.2e15 converts without overflow.
        return new Date(seconds * 1000L);
    }

    public static Date fromSeconds(long seconds) {
        return new Date(seconds * 1000L);
    }

    /**
     * Milliseconds of a date-time text; 0 when it cannot be parsed.
     */
    public static long parseToMillis(String text) {
        Date date = parseDate(text);
        // 0 is the failure value, so a time at the epoch and an unparsable text read the same.
        return date == null ? 0 : date.getTime();
    }

    public static long toMillis(String text) {
        return parseToMillis(text);
    }

    public static long parseMillis(String text) {
        return parseToMillis(text);
    }

    public static long parseTimeMillis(String text) {
        return parseToMillis(text);
    }

    public static long getTimeMillis(String text) {
        return parseToMillis(text);
    }

    public static long getMillis(String text) {
        return parseToMillis(text);
    }

    public static long parseDateToMillis(String text) {
        return parseToMillis(text);
    }

    public static long parseTimestamp(String text) {
        return parseToMillis(text);
    }

    public static long toTimestamp(String text) {
        return parseToMillis(text);
    }

    public static long toTimeMillis(String text) {
        return parseToMillis(text);
    }

    /**
     * Times below 10^12 are taken as seconds and turned into milliseconds.
     */
    public static long toTimeMillis(long time) {
        // The cut at 10^12 works because second counts of current times are near 10^9 and
        // millisecond counts above 10^12: 1700000000 is taken as seconds and becomes
        // 1700000000000, while a value already in milliseconds is kept.
        return time < 1000000000000L ? time * 1000L : time;
    }

    // ---- day and week arithmetic ----

    private static Calendar calendar(Date date) {
        // A fresh Calendar in the default zone per call, so callers can change it without
        // affecting others.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return calendar;
    }

    private static Date offset(Date date, int day, int hour, int minute, int second) {
        Calendar calendar = calendar(date);
        // Fields are added in day, hour, minute, second order and Calendar.add carries into larger
        // fields, so minute 70 means one hour and ten minutes; days are calendar days, keeping the
        // wall-clock time across daylight-saving changes.
        calendar.add(Calendar.DAY_OF_MONTH, day);
        calendar.add(Calendar.HOUR_OF_DAY, hour);
        calendar.add(Calendar.MINUTE, minute);
        calendar.add(Calendar.SECOND, second);
        return calendar.getTime();
    }

    /**
     * Now moved by the given days, hours, minutes and seconds.
     */
    public static Date getOffsetDate(int day, int hour, int minute, int second) {
        return offset(new Date(), day, hour, minute, second);
    }

    /**
     * The start of today moved by the given days, at the given time of day.
     */
    public static Date getDateAfterDays(int day, int hour, int minute, int second) {
        // Starting from today's midnight and then setting the fields, rather than adding them,
        // makes the result exact: getDateAfterDays(1, 8, 0, 0) is 08:00:00.000 tomorrow whatever
        // the current time.
        Calendar calendar = calendar(getStartOfDay(new Date()));
        calendar.add(Calendar.DAY_OF_MONTH, day);
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute);
        calendar.set(Calendar.SECOND, second);
        return calendar.getTime();
    }

    public static long getTimeOfToday(int hour, int minute, int second) {
        // Day offset 0 keeps the current day, e.g. (23, 59, 59) is one second before the next
        // midnight.
        return getDateAfterDays(0, hour, minute, second).getTime();
    }

    /**
     * The day of date moved by day, at the given time of day.
     */
    public static Date getDateAtTime(Date date, int day, int hour, int minute) {
        // Seconds and milliseconds stay 0 from getStartOfDay, since only hour and minute are set.
        Calendar calendar = calendar(getStartOfDay(date));
        calendar.add(Calendar.DAY_OF_MONTH, day);
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute);
        return calendar.getTime();
    }

    public static Date adjustTime(Date date, int day, int hour, int minute) {
        return getDateAtTime(date, day, hour, minute);
    }

    public static Date getStartOfDay(Date date) {
        // Setting HOUR_OF_DAY rather than HOUR avoids the AM/PM split, so 0 means midnight.
        Calendar calendar = calendar(date);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTime();
    }

    public static Date getEndOfDay(Date date) {
        Calendar calendar = calendar(date);
        calendar.set(Calendar.HOUR_OF_DAY, 23);
        calendar.set(Calendar.MINUTE, 59);
        calendar.set(Calendar.SECOND, 59);
        // The last millisecond of the day, so inclusive checks such as isBetween with
        // getStartOfDay cover the whole day.
        calendar.set(Calendar.MILLISECOND, 999);
        return calendar.getTime();
    }

    public static Date getDayStart(Date date) {
        return getStartOfDay(date);
    }

    public static Date getDayEnd(Date date) {
        return getEndOfDay(date);
    }

    public static Date normalizeDate(Date date) {
        return getStartOfDay(date);
    }

    public static Date getRangeStart(Date date) {
        return getStartOfDay(date);
    }

    public static Date getRangeEnd(Date date) {
        return getEndOfDay(date);
    }

    public static Date startOfDay(String dateTime) {
        return getStartOfDay(parseDate(dateTime));
    }

    public static Date endOfDay(String dateTime) {
        return getEndOfDay(parseDate(dateTime));
    }

    public static Date getStartDate(String dateTime) {
        return getStartOfDay(parseDate(dateTime));
    }

    public static Date getEndDate(String dateTime) {
        return getEndOfDay(parseDate(dateTime));
    }

    public static Date getPeriodStart(String dateTime) {
        return getStartOfDay(parseDate(dateTime));
    }

    public static Date getPeriodEnd(String dateTime) {
        return getEndOfDay(parseDate(dateTime));
    }

    /**
     * The time of day of dateTime, put on the day of date.
     */
    public static Date getElapsedTime(Date date, String dateTime) {
        // Only hour, minute and second of the parsed text are taken; its date part is ignored and
        // milliseconds are set to 0.
        Date time = parseDate(dateTime);
        if (time == null) {
            return null;
        }
        Calendar source = calendar(time);
        Calendar calendar = calendar(date);
        // Example: a text at 22:30:15 on any day, with a date from another day, gives that other
        // day at 22:30:15.000.
        calendar.set(Calendar.HOUR_OF_DAY, source.get(Calendar.HOUR_OF_DAY));
        calendar.set(Calendar.MINUTE, source.get(Calendar.MINUTE));
        calendar.set(Calendar.SECOND, source.get(Calendar.SECOND));
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTime();
    }

    /**
     * Monday 00:00 of the week of date.
     */
    public static Date getFirstDayOfWeek(Date date) {
        Calendar calendar = calendar(getStartOfDay(date));
        // DAY_OF_WEEK runs from Sunday=1 to Saturday=7, so (dayOfWeek + 5) % 7 counts days since
        // Monday: Monday 2 gives 0, Saturday 7 gives 5 and Sunday 1 gives 6, which pushes a Sunday
        // back to the Monday before it; the locale's own first day of week plays no part.
        int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
        int fromMonday = (dayOfWeek + 5) % 7;
        calendar.add(Calendar.DAY_OF_MONTH, -fromMonday);
        return calendar.getTime();
    }

    /**
     * Sunday 23:59:59 of the week of date.
     */
    public static Date getLastDayOfWeek(Date date) {
        Calendar calendar = calendar(getFirstDayOfWeek(date));
        // Six days after Monday is Sunday, which is then stretched to 23:59:59.999 so the week is
        // closed on the right.
        calendar.add(Calendar.DAY_OF_MONTH, 6);
        return getEndOfDay(calendar.getTime());
    }

    public static Date getWeekStart(Date date) {
        return getFirstDayOfWeek(date);
    }

    public static Date getWeekEnd(Date date) {
        return getLastDayOfWeek(date);
    }

    public static Date parseWeekStart(String dateTime) {
        Date date = parseDate(dateTime);
        return date == null ? null : getFirstDayOfWeek(date);
    }

    public static Date previousWeek(Date date) {
        // Seven calendar days, so the time of day is kept across daylight-saving changes.
        return offset(date, -7, 0, 0, 0);
    }

    public static Date nextWeek(Date date) {
        return offset(date, 7, 0, 0, 0);
    }

    public static Date previousMonth(Date date) {
        Calendar calendar = calendar(date);
        // Calendar clamps to the last day of a shorter month, e.g. the 31st steps back to the 30th
        // when the month before has 30 days.
        calendar.add(Calendar.MONTH, -1);
        return calendar.getTime();
    }

    public static Date nextMonth(Date date) {
        Calendar calendar = calendar(date);
        calendar.add(Calendar.MONTH, 1);
        return calendar.getTime();
    }

    public static int getDayOfWeek(long millis) {
        // Returns the raw Calendar value, Sunday=1 to Saturday=7, not a Monday-based index.
        return calendar(new Date(millis)).get(Calendar.DAY_OF_WEEK);
    }

    // ---- comparing ----

    public static boolean isSameDay(Date date1, Date date2) {
        if (date1 == null || date2 == null) {
            return false;
        }
        Calendar c1 = calendar(date1);
        Calendar c2 = calendar(date2);
        // Year and day of year together identify a calendar day in the default zone, whatever the
        // time within it.
        return c1.get(Calendar.YEAR) == c2.get(Calendar.YEAR)
                && c1.get(Calendar.DAY_OF_YEAR) == c2.get(Calendar.DAY_OF_YEAR);
    }

    public static boolean isToday(long millis) {
        return isSameDay(new Date(millis), new Date());
    }

    public static boolean isSameWeek(Date date1, Date date2) {
        if (date1 == null || date2 == null) {
            return false;
        }
        // Two dates share a week when their Mondays fall on the same day, e.g. a Sunday and the
        // Monday six days before it.
        return isSameDay(getFirstDayOfWeek(date1), getFirstDayOfWeek(date2));
    }

    /**
     * Whether date lies in [start, end] (both ends included).
     */
    public static boolean isBetween(Date start, Date end, Date date) {
        if (start == null || end == null || date == null) {
            return false;
        }
        // Written as not-before and not-after so that a date equal to either end counts as inside.
        return !date.before(start) && !date.after(end);
    }

    public static boolean isInRange(Date start, Date end, Date date) {
        return isBetween(start, end, date);
    }

    public static boolean isDateInRange(Date start, Date end, Date date) {
        return isBetween(start, end, date);
    }

    /**
     * A day before today.
     */
    public static boolean isHistoryDate(Date date) {
        // Compares with today's 00:00, so any moment of today and every future time is false.
        return date != null && date.before(getToday());
    }

    /**
     * A measurement time that is not in the future.
     */
    public static boolean isValidMeasurementTime(String dateTime) {
        Date date = parseDate(dateTime);
        // Unparsable text is false; a time equal to now counts as valid.
        return date != null && !date.after(new Date());
    }

    /**
     * Whole days from start's day to end's day.
     */
    public static int daysBetween(Date start, Date end) {
        // Rounding absorbs days of 23 or 25 hours: across a daylight-saving change the gap between
        // midnights can be 23 hours, and 23/24 rounds to 1 day instead of truncating to 0.
        long days = Math.round((getStartOfDay(end).getTime() - getStartOfDay(start).getTime()) / (24.0 * 3600 * 1000));
        return (int) days;
    }

    public static int getDaysBetween(Date start, Date end) {
        return daysBetween(start, end);
    }

    /**
     * Days from date to other (negative when date is later).
     */
    public static int compareDay(Date date, Date other) {
        // Positive when other is on a later day, e.g. today against tomorrow gives 1 and the
        // reverse gives -1.
        return daysBetween(date, other);
    }

    /**
     * Milliseconds from the first date-time text to the second.
     */
    public static long getDiff(String from, String to) {
        // An unparsable side counts as 0, so the difference then equals plus or minus the other
        // side's milliseconds.
        return parseToMillis(to) - parseToMillis(from);
    }

    /**
     * The days from start to end (both included), one Date (00:00) each.
     */
    public static List<Date> getDayRange(Date start, Date end) {
        List<Date> days = new ArrayList<Date>();
        if (start == null || end == null) {
            // Null ends give an empty list; so does a start later than end, since the loop then
            // never runs.
            return days;
        }
        Calendar calendar = calendar(getStartOfDay(start));
        Date last = getStartOfDay(end);
        // Stepping by calendar day keeps each entry at 00:00 across daylight-saving changes; start
        // and end on one day give a single entry.
        while (!calendar.getTime().after(last)) {
            days.add(calendar.getTime());
            calendar.add(Calendar.DAY_OF_MONTH, 1);
        }
        return days;
    }

    public static List<String> getDatesBetween(Date start, Date end) {
        List<String> days = new ArrayList<String>();
        for (Date day : getDayRange(start, end)) {
            // Each day as "yyyy-MM-dd", in the same order as getDayRange.
            days.add(formatDate(day));
        }
        return days;
    }

    // ---- age ----

    public static int calculateAge(long birthdayMillis) {
        Calendar birthday = calendar(new Date(birthdayMillis));
        Calendar today = Calendar.getInstance();
        int age = today.get(Calendar.YEAR) - birthday.get(Calendar.YEAR);
        // Subtracts one year when this year's birthday has not come yet: born on the 10th of a
        // month and today the 9th of that month, the plain year difference is one too high.
        if (today.get(Calendar.MONTH) < birthday.get(Calendar.MONTH)
                || (today.get(Calendar.MONTH) == birthday.get(Calendar.MONTH)
                && today.get(Calendar.DAY_OF_MONTH) < birthday.get(Calendar.DAY_OF_MONTH))) {
            age--;
        }
        // A birthday in the future would give a negative age, which is clamped to 0.
        return Math.max(age, 0);
    }

    public static int getAgeByBirthday(Date birthday) {
        // Null is treated as age 0 rather than reaching calculateAge.
        return birthday == null ? 0 : calculateAge(birthday.getTime());
    }
}
