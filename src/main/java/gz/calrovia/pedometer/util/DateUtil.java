package gz.calrovia.pedometer.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/** Dates of the older pedometer app's charts: day lists, paging by week and month. */
public class DateUtil {

	public static final String DATE_PATTERN = "yyyy-MM-dd";

	public static final String datePattern = DATE_PATTERN;

	public static final String DATE_TIME_FORMAT = "yyyy-MM-dd HH:mm:ss";

	public static String format(String pattern, Date date) {
		return new SimpleDateFormat(pattern, Locale.US).format(date);
	}

	public static Date parse(String pattern, String text) {
		try {
			return new SimpleDateFormat(pattern, Locale.US).parse(text);
		} catch (ParseException e) {
			throw new IllegalArgumentException(e);
		}
	}

	public static Date parseDate(String pattern, String text) {
		return parse(pattern, text);
	}

	/** Whole days from the day of a to the day of b (negative when b is earlier). */
	public static int daysBetween(Date a, Date b) {
		return compareDay(b, a);
	}

	private static Date add(Date date, int field, int amount) {
		Calendar c = Calendar.getInstance();
		c.setTime(date);
		c.add(field, amount);
		return c.getTime();
	}

	public static Date previousWeek(Date date) {
		return add(date, Calendar.DAY_OF_MONTH, -7);
	}

	public static Date nextWeek(Date date) {
		return add(date, Calendar.DAY_OF_MONTH, 7);
	}

	public static Date previousMonth(Date date) {
		return add(date, Calendar.MONTH, -1);
	}

	public static Date nextMonth(Date date) {
		return add(date, Calendar.MONTH, 1);
	}

	/** Whole days from the day of b to the day of a (0 on the same day, negative when a is earlier). */
	public static int compareDay(Date a, Date b) {
		SimpleDateFormat day = new SimpleDateFormat(DATE_PATTERN, Locale.US);
		long ms = parse(DATE_PATTERN, day.format(a)).getTime() - parse(DATE_PATTERN, day.format(b)).getTime();
		return (int) Math.round(ms / 86400000.0);
	}

	/**
	 * Every day from the day of start to the day of end ("yyyy-MM-dd", time parts ignored), both
	 * included; empty when end is before start.
	 */
	public static String[] getDatesBetween(String start, String end) {
		SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
		List<String> days = new ArrayList<String>();
		try {
			Calendar c = Calendar.getInstance();
			c.setTime(day.parse(start.split(" ")[0]));
			Calendar last = Calendar.getInstance();
			last.setTime(day.parse(end.split(" ")[0]));
			while (!c.after(last)) {
				days.add(day.format(c.getTime()));
				c.add(Calendar.DAY_OF_MONTH, 1);
			}
		} catch (ParseException e) {
			throw new IllegalArgumentException(e);
		}
		return days.toArray(new String[0]);
	}

	/** Title of the week of day ("yyyy-MM-dd"): "MM.dd-MM.dd" from Monday to Sunday. */
	public static String formatWeekTitle(String day) {
		return CalendarUtil.formatWeek(parse(DATE_PATTERN, day));
	}

	/** Title of the month of day ("yyyy-MM-dd"): "yyyy年MM月". */
	public static String formatMonthTitle(String day) {
		return CalendarUtil.formatMonth(parse(DATE_PATTERN, day));
	}

	/** Title of a year ("yyyy"): "yyyy年". */
	public static String formatYearTitle(String year) {
		return year + "年";
	}

	public static final String PATTERN_DATE_TIME = DATE_TIME_FORMAT;

	public static final String PATTERN_TIME = "HH:mm";

	/** Whether a lies before b. */
	public static boolean isBefore(Date a, Date b) {
		return a.before(b);
	}

	/** The date moved on by the given hours, minutes and seconds. */
	public static Date adjustTime(Date date, int hours, int minutes, int seconds) {
		return new Date(date.getTime() + ((hours * 60L + minutes) * 60L + seconds) * 1000L);
	}
}
