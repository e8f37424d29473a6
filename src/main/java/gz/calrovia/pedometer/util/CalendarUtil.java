package gz.calrovia.pedometer.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/** Titles of the week (Monday to Sunday) and of the month a date falls in. */
public class CalendarUtil {

	/** First day (Monday, 00:00) of the week of date. */
	public static Calendar weekStart(Date date) {
		Calendar c = Calendar.getInstance();
		c.setTime(date);
		c.set(Calendar.HOUR_OF_DAY, 0);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		int fromMonday = (c.get(Calendar.DAY_OF_WEEK) + 5) % 7;
		c.add(Calendar.DAY_OF_MONTH, -fromMonday);
		return c;
	}

	/** "MM.dd-MM.dd" of the week's Monday and Sunday. */
	public static String formatWeek(Date date) {
		Calendar start = weekStart(date);
		Calendar end = (Calendar) start.clone();
		end.add(Calendar.DAY_OF_MONTH, 6);
		SimpleDateFormat f = new SimpleDateFormat("MM.dd", Locale.US);
		return f.format(start.getTime()) + "-" + f.format(end.getTime());
	}

	/** "yyyy年MM月". */
	public static String formatMonth(Date date) {
		return new SimpleDateFormat("yyyy年MM月", Locale.US).format(date);
	}
	/** 0 for Monday up to 6 for Sunday. */
	public static int getWeekdayIndex(Date date) {
		Calendar c = Calendar.getInstance();
		c.setTime(date);
		return (c.get(Calendar.DAY_OF_WEEK) + 5) % 7;
	}

	public static int getDayOfWeekIndex(Date date) {
		return getWeekdayIndex(date);
	}

	public static int getDaysInMonth(Date date) {
		Calendar c = Calendar.getInstance();
		c.setTime(date);
		return c.getActualMaximum(Calendar.DAY_OF_MONTH);
	}

	public static int getDayOfMonth(Date date) {
		Calendar c = Calendar.getInstance();
		c.setTime(date);
		return c.get(Calendar.DAY_OF_MONTH);
	}

	/** First day (00:00) of the month of date. */
	public static Calendar monthStart(Date date) {
		Calendar c = weekStart(date);
		c.setTime(date);
		c.set(Calendar.DAY_OF_MONTH, 1);
		c.set(Calendar.HOUR_OF_DAY, 0);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		return c;
	}
}
