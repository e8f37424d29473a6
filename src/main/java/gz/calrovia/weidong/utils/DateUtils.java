/*
 * Turns dates, timestamps and durations into display text for an Android app, mostly by wrapping
 * the DateUtils2 helpers and the app's string resources. Parsing helpers turn strings into Date
 * objects, which then go through formatSmartDate or the week and month labellers. The duration
 * helpers chain: getTimeDifferenceParts feeds splitDuration, and getDifference picks one part.
 * Relative labels such as yesterday, last week or last month are only produced while
 * CalroviaApplication.isAppRunning() is true; otherwise the code falls back to plain formatted
 * dates. Every Calendar here comes from Calendar.getInstance(), so day boundaries follow the
 * device's default time zone and locale.
 */
package gz.calrovia.weidong.utils;

import android.content.Context;

import com.calrovia.common.DateUtils2;

import com.calrovia.foundation.ApplicationHolder;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.application.CalroviaApplication;
import gz.calrovia.weidong.application.LocaleHelper;

import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Extends the platform DateUtils, so its inherited static helpers and constants can also be
 * reached through this class name.
 */
public class DateUtils extends android.text.format.DateUtils {
	/** The current time in milliseconds. */
	public static long getCurrentTime() {
		return System.currentTimeMillis();
	}

	/**
	 * 比较日期是否相等，包括年和天
	 * 
	 * @param time1 时间1
	 * @param time2 时间2
	 * @return true:相同；false:不相同
	 */
	public static boolean isSameDay(long time1, long time2) {
		int year1, year2;
		int day1, day2;

		// One Calendar is reused for both instants; each field is read before the next
		// setTimeInMillis overwrites it. ERA is not compared, unlike isCurrentDay.
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(time1);
		year1 = calendar.get(Calendar.YEAR);
		day1 = calendar.get(Calendar.DAY_OF_YEAR);
		calendar.setTimeInMillis(time2);
		year2 = calendar.get(Calendar.YEAR);
		day2 = calendar.get(Calendar.DAY_OF_YEAR);

		return ((year1 == year2) && (day1 == day2));
	}
	
	/***
	 * 智能显示日期
	 * @param d
	 * @return
	 */
	public static String formatSmartDate(Date d) {
		if(d == null)
			return "";
		// Today is checked whether or not the app is running; only the yesterday and day-before
		// checks below depend on isAppRunning.
		if(DateUtils2.isSameDay(d, new Date(System.currentTimeMillis())))
			return CalroviaApplication.getInstance().getString(R.string.today);
		if(CalroviaApplication.isAppRunning()) {
			if(DateUtils2.isSameDay(d, DateUtils2.getOffsetDate(-1, 0, 0, 0)))
				return CalroviaApplication.getInstance().getString(R.string.yesterday);
			if(DateUtils2.isSameDay(d, DateUtils2.getOffsetDate(-2, 0, 0, 0)))
				return CalroviaApplication.getInstance().getString(R.string.yesterday2);
		}

		// Any other date falls back to a month-day pattern from TimeUtils, built with the app's
		// default locale rather than the system one.
		return DateUtils2.formatDate(new SimpleDateFormat(TimeUtils.getMonthDayLocalText(), LocaleHelper.getDefaultLocale()),d);
	}
   /**
    * 获取最近时间
    * @param d
    * @return
    */
	public static String formatRelativeDate(Date d) {
		if(d == null)
			return "";
		if(DateUtils2.isSameDay(d, new Date(System.currentTimeMillis())))
			return CalroviaApplication.getInstance().getString(R.string.today);
		if(CalroviaApplication.isAppRunning()) {
			if(DateUtils2.isSameDay(d, DateUtils2.getOffsetDate(-1, 0, 0, 0)))
				return CalroviaApplication.getInstance().getString(R.string.yesterday);
			if(DateUtils2.isSameDay(d, DateUtils2.getOffsetDate(-2, 0, 0, 0)))
				return CalroviaApplication.getInstance().getString(R.string.yesterday2);
		}

		// Same ladder as formatSmartDate, but the fallback uses the shared
		// DateUtils2.getDateFormat() pattern instead of a month-day pattern.
		return DateUtils2.formatDate(DateUtils2.getDateFormat(), d);
	}

	/**
	 * 格式化日期字符串用于显示
	 * 
	 * @param date yyyy-MM-dd HH:mm:ss
	 * @return 今天、昨天、前天或月日
	 */
	public static String formatDateStringToDisplay(String date) {
		// parseDefaultDate returns null for text that does not match, and formatSmartDate maps
		// null to an empty string, so bad input gives "".
		return formatSmartDate(parseDefaultDate(date));
	}

	/**
	 * 格式化月日字符串用于显示
	 * 
	 * @param str MM/dd
	 * @return 今天、昨天、前天或月日
	 */
	public static String formatMonthDay(String str) {
		// The pattern has no year, so SimpleDateFormat fills in its default year 1970 for the
		// parsed date.
		return formatSmartDate(parseDate(str,"MM/dd"));
	}

	/**
	 * 以周为单位得到日期文字显示
	 * 
	 * @param date 输入日期
	 * @return "本周"或"上周"或周的日期范围
	 */
	public static String getWeekText(Date date) {
		return DateUtils.getWeekLabel(date);
	}
	
	/***
	 * 返回以周为单位的标签显示日期
	 * @param date
	 * @return
	 */
	public static String getWeekLabel(Date date) {
		// Both ends of the week come from DateUtils2, and the current and previous week are
		// detected by testing whether now, or now minus seven days, falls inside that range.
		Date monday = DateUtils2.getFirstDayOfWeek(date);
		Date sunday= DateUtils2.getLastDayOfWeek(date);
		if(CalroviaApplication.isAppRunning()) {
			
			if(DateUtils2.isDateInRange(monday, sunday, new Date()))
				return ApplicationHolder.getApplication().getString(R.string.weight_week);
			
			Calendar cale=Calendar.getInstance();
			// Going back seven days from now lands somewhere in the previous calendar week,
			// whichever weekday today is.
			cale.add(Calendar.DAY_OF_YEAR, -7);
			if(DateUtils2.isDateInRange(monday, sunday,cale.getTime()))
				return ApplicationHolder.getApplication().getString(R.string.last_week);
		}

		return DateUtils2.formatWeekRange(date);
	}
	
	public static String getWeekRange(Date date){
		Date monday = DateUtils2.getFirstDayOfWeek(date);
		Date sunday= DateUtils2.getLastDayOfWeek(date);
		if(CalroviaApplication.isAppRunning()) {
			
			if(DateUtils2.isDateInRange(monday, sunday, new Date()))
				return ApplicationHolder.getApplication().getString(R.string.weight_week);
			
			Calendar cale=Calendar.getInstance();
			cale.add(Calendar.DAY_OF_YEAR, -7);
			if(DateUtils2.isDateInRange(monday, sunday,cale.getTime()))
				return ApplicationHolder.getApplication().getString(R.string.last_week);
		}
		// Unlike getWeekLabel, the fallback is built here: the Monday gets a year-month-day
		// pattern and the Sunday a month-day pattern, joined by "-".
		SimpleDateFormat yearSdf = new SimpleDateFormat(TimeUtils.getYearMonthDayAltText(), LocaleHelper.getDefaultLocale());
		SimpleDateFormat sdf = new SimpleDateFormat(TimeUtils.getMonthDayLocalText(), LocaleHelper.getDefaultLocale());
		String s1 = yearSdf.format(monday);
		String s2 = sdf.format(sunday);
		StringBuilder sb = new StringBuilder();
		sb.append(s1).append("-").append(s2);
		return sb.toString();
	}

	/**
	 * 以月为单位得到日期文字显示
	 * 
	 * @param date 输入日期
	 * @return 本月、上月或格式化的月份
	 */
	public static String getMonthLabel(Date date) {
		// 本月日期
		String currentMonthData = com.calrovia.common.DateUtils.formatMonth(new Date());
		// 上月日期
		Calendar card = Calendar.getInstance();
		// Adding -1 month on, say, March 31 clamps to the last day of February, so the result
		// still falls in the previous month.
		card.add(Calendar.MONTH, -1);
		String lastMonthData = com.calrovia.common.DateUtils.formatMonth(card.getTime());
		String dateMonthData = com.calrovia.common.DateUtils.formatMonth(date);
		// The label defaults to the date in TimeUtils' minute format and is only replaced when the
		// month strings match this month or last month.
		String dateLabelName = DateUtils2.formatDate(TimeUtils.getMinuteFormat(), date);
		if(CalroviaApplication.isAppRunning()) {
			
			// The months are compared as strings formatted with the same year-month format.
			if(dateMonthData.equals(currentMonthData)){
				dateLabelName = ApplicationHolder.getApplication().getString(R.string.weight_month);
			}
			// The two checks cannot both match, because this month and last month always format
			// differently.
			if(dateMonthData.equals(lastMonthData)){
				dateLabelName = ApplicationHolder.getApplication().getString(R.string.last_month);
			}
		}

		return dateLabelName;
	}
	
	/**
	 * 近期显示为今天、昨天、前天，其余显示为完整日期
	 * @param date
	 * @return
	 */
	public static String getRecentDateLabel(Date date){
		if(date==null){
			return "";
		}
		// The full date is computed up front because both the "older than five days" branch and
		// the final fallback return it.
		String format= DateUtils2.formatFullDate(date);
		long currentm = System.currentTimeMillis()-date.getTime();
		// 5 days is 432,000,000 ms, which still fits in int arithmetic. A future date gives a
		// negative difference and goes on to the day checks.
		if(currentm>5*24*60*60*1000) {
			return format;
		}
		if (isCurrentDay(date)) {
			return CalroviaApplication.getInstance().getString(R.string.today);
		} else if(CalroviaApplication.isAppRunning()) {
			
			Calendar cale=Calendar.getInstance();
			cale.add(Calendar.DAY_OF_YEAR, -1);
			if(DateUtils2.isSameDay(date, cale.getTime()))
				return CalroviaApplication.getInstance().getString(R.string.yesterday);
			// A second step back of one day on the same Calendar gives the day before yesterday.
			cale.add(Calendar.DAY_OF_YEAR, -1);
			if(DateUtils2.isSameDay(date, cale.getTime()))
				return CalroviaApplication.getInstance().getString(R.string.yesterday2);
		
		}
		 
        return format;

	}

	public static long getDayDifference(Date now, Date old) {
		// Returns only the whole-day part of old minus now, so it is positive when old is later
		// than now. For example, old two days and three hours after now gives 2.
		return getDifference(now, old, DifferenceMode.Day);
	}

	/**
	 * Each mode returns one component of the split, not a total. A 90-minute gap in Minute mode
	 * gives 30, because the other 60 minutes are in the hour part.
	 */
	public static long getDifference(Date now, Date old, DifferenceMode mode) {
		long[] values = getTimeDifferenceParts(now, old);

		if (mode.equals(DifferenceMode.Minute))// 分
			return values[2];

		if (mode.equals(DifferenceMode.Hour))// 时
			return values[1];

		if (mode.equals(DifferenceMode.Day))// 天
			return values[0];

		// Second, WEEK, MONTH and YEAR all end up here and return the seconds component.
		return values[3];// 秒
	}

	/**
	 * The units getDifference can be asked for; only Minute, Hour and Day select their own
	 * component.
	 */
	public static enum DifferenceMode {
		Second, Minute, Hour, Day, WEEK, MONTH, YEAR
	}

	public static long[] getTimeDifferenceParts(Date now, Date old) {
		// The difference is old minus now, so every part is negative when old is earlier than now.
		long time = old.getTime() - now.getTime();
		return splitDuration(time);
	}

	/**
	 * Splits milliseconds into {days, hours, minutes, seconds}, each the remainder of the larger
	 * unit. For example, 90,061,000 ms gives {1, 1, 1, 1}. Java's % keeps the sign, so a negative
	 * input gives all-negative parts.
	 */
	public static long[] splitDuration(long time) {
		long day = time / (24 * 60 * 60 * 1000);
		long hour = (time % (24 * 60 * 60 * 1000)) / (60 * 60 * 1000);
		long min = (time % (24 * 60 * 60 * 1000) % (60 * 60 * 1000))
				/ (60 * 1000);
		long second = ((time % (24 * 60 * 60 * 1000) % (60 * 60 * 1000)) % (60 * 1000)) / 1000;

		return new long[] { day, hour, min, second };
	}

	/**
	 * 获取日期年月所占的天数
	 * 
	 * @param year 年份
	 * @param month 月份
	 * @return 28天，29天，30天或31天
	 */
	public static int getDaysInMonth(int year, int month) {
		// Months are matched as strings, so any month that is in neither list, such as 2, 0 or 13,
		// falls to the February rule.
		String[] month1 = { "1", "3", "5", "7", "8", "10", "12" };
		String[] month2 = { "4", "6", "9", "11" };
		List<String> listBig = Arrays.asList(month1);
		List<String> listSmall = Arrays.asList(month2);

		if (listBig.contains(String.valueOf(month))) {
			return 31;
		} else if (listSmall.contains(String.valueOf(month))) {
			return 30;
		} else {
			// Any year of zero or below is treated as a leap year.
			if (year <= 0)
				return 29;
			// Gregorian leap rule: 1900 is divisible by 100 but not by 400, so it gets 28; 2000 is
			// divisible by 400, so it gets 29.
			if ((year % 4 == 0 && year % 100 != 0) || (year % 400 == 0)) {
				return 29;
			} else {
				return 28;
			}
		}
	}

	/**
	 * 判断是否为今天
	 * 
	 * @param date 输入时间
	 * @return true:是今天；false:不是今天
	 */
	public static boolean isCurrentDay(Date date) {
		if (date == null) {
			return false;
		}
		Calendar currentCalendar = Calendar.getInstance();

		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);

		// ERA is compared too, so dates in the same year-number and day-of-year but in different
		// eras are not treated as the same day.
		return (currentCalendar.get(Calendar.ERA) == calendar.get(Calendar.ERA)
				&& currentCalendar.get(Calendar.YEAR) == calendar.get(Calendar.YEAR) && currentCalendar
						.get(Calendar.DAY_OF_YEAR) == calendar.get(Calendar.DAY_OF_YEAR));
	}

	/**
	 * 标准判断 是否为同一年
	 * 
	 * @param date1 日期1
	 * @param date2 日期2
	 * @return true:是同一年；false:不是同一年
	 */
	public static boolean isSameYear(Date date1, Date date2) {
		if (date1 == null || date2 == null) {
			return false;
		}
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date1);

		Calendar calendar2 = Calendar.getInstance();
		calendar2.setTime(date2);

		// Only YEAR is compared, in the default time zone, and a null on either side gives false.
		return calendar.get(Calendar.YEAR) == calendar2.get(Calendar.YEAR);
	}

	public static Date getPreviousWeekDate(Date date) {
		if (date == null) {
			return null;
		}
		// The week start is only used as a null check: when DateUtils2 returns null, so does this
		// method.
		Date monday = DateUtils2.getFirstDayOfWeek(date);
		if (monday == null)
			return null;
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		// Moves the given date itself back seven days, keeping its weekday and time of day.
		calendar.add(Calendar.WEEK_OF_YEAR, -1);
		return calendar.getTime();
	}

	/**
	 * 根据表达式解析日期
	 * 
	 * @param dateStr 日期字符串
	 * @param expression 表达式，例如:"yyyy-MM-dd"
	 * @return 成功->日期； 失败->null
	 */
	public static Date parseDate(String dateStr, String expression) {
		try {
			// A new formatter is built for each call, with the app's default locale.
			SimpleDateFormat formater = new SimpleDateFormat(expression, LocaleHelper.getDefaultLocale());
			Date dateResult = formater.parse(dateStr);
			// Any exception, including a null string or text that does not match the expression,
			// is swallowed, and null is returned.
			return new Date(dateResult.getTime());
		} catch (Exception e) {

		}
		return null;
	}

	/**
	 * 解析日期：输入格式：yyyy-MM-dd HH:mm:ss
	 * 
	 * @param dateStr 输入日期字符串
	 * @return 成功->日期对象； 失败->null
	 */
	/**
	 * The title of the week that starts on weekStart: "this week" for the current week, else its
	 * first and last day (MM-dd).
	 */
	public static String getWeekTitle(Context context, Date weekStart) {
		Calendar end = Calendar.getInstance();
		end.setTime(weekStart);
		// The last day of the week is six days after weekStart.
		end.add(Calendar.DAY_OF_MONTH, 6);
		Date now = new Date();
		// Both ends are inclusive: the week counts as current from weekStart up to the end of its
		// sixth day, as reported by DateUtils2.getEndOfDay.
		if (!now.before(weekStart) && !now.after(DateUtils2.getEndOfDay(end.getTime()))) {
			return context.getString(R.string.sleep_nowweek);
		}
		// This formatter uses the default system locale, unlike most formatters here, which take
		// LocaleHelper.getDefaultLocale().
		SimpleDateFormat format = new SimpleDateFormat("MM-dd");
		return format.format(weekStart) + " - " + format.format(end.getTime());
	}

	/** A day as yyyy-MM-dd. */
	public static String formatDate(Date date) {
		// The pattern is taken from DateFormats on each call, and a new formatter is built each
		// time.
		return new SimpleDateFormat(DateFormats.getDatePattern()).format(date);
	}

	public static Date parseDateTime(String dateStr) {
		// Goes through parseDate, so malformed input gives null instead of an exception.
		return parseDate(dateStr, "yyyy-MM-dd HH:mm:ss");
	}
	
	
	/**
	 * 获取两个日期之间间隔的天数
	 * 
	 * @param startTime 开始时间
	 * @param endTime 结束时间
	 * @return 相隔天数：endTime晚于startTime为正数；早于为负数；0->日期相同
	 */
	public static int getDaysBetween(final Date startTime, final Date endTime) {
		Calendar startDay = Calendar.getInstance();
		startDay.setTime(startTime);
		
		// Both ends are cut to midnight, so only calendar days count: 23:00 one day to 01:00 the
		// next gives 1.
		startDay.set(Calendar.HOUR_OF_DAY, 0);
		startDay.set(Calendar.MINUTE, 0);
		startDay.set(Calendar.SECOND, 0);
		startDay.set(Calendar.MILLISECOND, 0);
		
		Calendar endDay = Calendar.getInstance();
		endDay.setTime(endTime);
		endDay.set(Calendar.HOUR_OF_DAY, 0);
		endDay.set(Calendar.MINUTE, 0);
		endDay.set(Calendar.SECOND, 0);
		endDay.set(Calendar.MILLISECOND, 0);
		
	
        // Rounding to the nearest day absorbs days of 23 or 25 hours from daylight-saving changes,
        // which plain integer division would turn into 0 or a wrong count.
        return (int) Math.round((endDay.getTime().getTime() - startDay.getTime().getTime()) / (1000.0 * 60 * 60 * 24));
		
	}
	public static int getCalendarDaysBetween(final Date startTime, final Date endTime) {

		Calendar startDay = Calendar.getInstance();
		startDay.setTime(startTime);
		
		// 23:59:59 视为下一天的开始
		if(startDay.get(Calendar.HOUR_OF_DAY)==23&&startDay.get(Calendar.MINUTE)==59&&startDay.get(Calendar.SECOND)==59)
		{
			startDay.add(Calendar.DAY_OF_YEAR, 1);
		}
		startDay.set(Calendar.HOUR_OF_DAY, 0);
		startDay.set(Calendar.MINUTE, 0);
		startDay.set(Calendar.SECOND, 0);
		startDay.set(Calendar.MILLISECOND, 0);
		
		Calendar endDay = Calendar.getInstance();
		endDay.setTime(endTime);
		
		if(endDay.get(Calendar.HOUR_OF_DAY)==23&&endDay.get(Calendar.MINUTE)==59&&endDay.get(Calendar.SECOND)==59)
		{
			endDay.add(Calendar.DAY_OF_YEAR, 1);
		}
		endDay.set(Calendar.HOUR_OF_DAY, 0);
		endDay.set(Calendar.MINUTE, 0);
		endDay.set(Calendar.SECOND, 0);
		endDay.set(Calendar.MILLISECOND, 0);
		
	
        return (int) Math.round((endDay.getTime().getTime() - startDay.getTime().getTime()) / (1000.0 * 60 * 60 * 24));
		
	}

	/**
	 * 时间转换：显示”刚刚“或”几分钟前“或”几小时前“或日期
	 * 
	 * @param time
	 * @return String 时间差文字显示
	 */
	public static String getTimeAgo(long time) {
		// A zero timestamp is treated as no time and gives an empty string.
		if (time == 0)
			return "";
		String timetext;

		try {
			if ("0".equals(time)) {
				return "";
			}

			// 时间差
			long deltaSeconds = (System.currentTimeMillis() - time) / 1000;

			if (deltaSeconds < 60) {
				timetext = CalroviaApplication.getInstance().getString(R.string.time_recently);
			} else if (deltaSeconds >= 60 && deltaSeconds < (60 * 60)) {
				// The number and its unit are joined by LocaleHelper.getSpaceBefore(), so any
				// spacing depends on the locale helper.
				timetext = String.valueOf((int) deltaSeconds / 60) + LocaleHelper.getSpaceBefore() + CalroviaApplication.getInstance().getString(R.string.time_minutes_before);
			} else if (deltaSeconds >= (60 * 60) && deltaSeconds < (60 * 60 * 24)) {
				timetext = String.valueOf((int) deltaSeconds / (60 * 60)) + LocaleHelper.getSpaceBefore() + CalroviaApplication.getInstance().getString(R.string.time_hours_before);
			} else {
				// Anything at least 24 hours old is shown as a date in the DateFormats pattern
				// instead of a relative phrase.
				timetext = DateUtils2.formatTime(DateFormats.getDatePattern(), time);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			// Any failure while building the text returns null, not an empty string.
			timetext = null;
		}
		return timetext;
	}

	/**
	 * 
	 * @param time1 开始时间
	 * @param time7 结束时间
	 * @return array<string>
	 */
	public static String[] getTimeSpanParts(long time1, long time7) {

		if (time1 != 0 && time7 != 0) {
			// The difference is in seconds. Despite its name, timespanHour holds whole minutes,
			// and timespanDay holds whole days.
			long tempNum = (time7 - time1) / 1000;

			long timespanHour = tempNum / 60;
			long timespanDay = tempNum / 3600;
			timespanDay = timespanDay / 24;

			// 小于0 归零
			if (tempNum < 0) {
				// A negative span, where time7 is before time1, gives all zeros.
				return toStringParts(0, 0, 0, 0);
			}
			// 秒
			else if (tempNum < 60) {
				return tempNum > 0 ? toStringParts(0, 0, 0, tempNum)
						: toStringParts(0, 0, 0, 0);
			}
			// 分钟
			else if (timespanHour >= 1 && timespanHour < 60) {
				return toStringParts(0, 0, timespanHour, tempNum
						- timespanHour * 60);
			}
			// 小时
			else if (timespanHour >= 60 && timespanHour < 1440) {
				// Example: 3,725 s gives 62 minutes, which splits into 1 hour, 2 minutes and 3725
				// - 62*60 = 5 seconds, so the result is {"0","1","2","5"}.
				return toStringParts(0, timespanHour / 60, timespanHour % 60,
						tempNum - timespanHour * 60);
			}
			// 天
			else {
				// Example: 90,061 s gives 1501 minutes and 1 day; the hours are 1501/60 - 24 = 1,
				// the minutes 1501 - 25*60 = 1 and the seconds 90061 - 1501*60 = 1.
				return toStringParts(timespanDay, timespanHour / 60
						- timespanDay * 24, timespanHour - (timespanHour / 60)
						* 60, tempNum - timespanHour * 60);
			}
		}
		// Null is returned when either timestamp is zero.
		return null;
	}

	public static String[] toStringParts(long timespanDay, long timespanHour,
			long timespanMinute, long timespanSecond) {
		// Turns each number into its decimal string, in the order days, hours, minutes, seconds,
		// to match getTimeSpanParts.
		String[] result = new String[] { String.valueOf(timespanDay),
				String.valueOf(timespanHour),
				String.valueOf(timespanMinute),
				String.valueOf(timespanSecond) };
		return result;
	}

	/**
	 * 时间转换：显示”刚刚“或”几分钟前“或”几小时前“或”几天前“或”几个月前“或”几年前“
	 * 
	 * @param time
	 * @return String 时间差文字显示
	 */
	public static String getRelativeTimeAgo(long time) {
		if (time == 0)
			return "";
		String timetext = null;

		String timeMsg = null;
		try {
			if ("0".equals(time)) {
				return "";
			}

			// 时间差
			long deltaSeconds = (System.currentTimeMillis() - time) / 1000;
			
			// 相隔天数
			int diff = getDaysBetween(new Date(time), new Date());
			// 小于2分钟显示为刚刚
			if (deltaSeconds / 60 < 2) {
				timetext = CalroviaApplication.getInstance().getString(R.string.time_recently);
			}
			// 2~59分钟前
			else if (deltaSeconds / 60 >= 2 && deltaSeconds / 60 < 60) {
				timeMsg = String.valueOf((int)(deltaSeconds / 60));
				timetext = timeMsg + LocaleHelper.getSpaceBefore() + CalroviaApplication.getInstance().getString(R.string.time_minutes_before);
			}
			// 1小时以上到今天内显示为小时
			else if (deltaSeconds / 60 >= 60 && diff < 1) {
				timeMsg = String.valueOf((int) deltaSeconds / 60 / 60);
				timetext = timeMsg + LocaleHelper.getSpaceBefore() + CalroviaApplication.getInstance().getString(R.string.time_hours_before);
			} 
			// 1小时以上跨天显示为天
			else if (diff >= 1 && deltaSeconds / 60 < 30 * 24 * 60) {
				timeMsg = String.valueOf(diff);
				timetext = timeMsg + LocaleHelper.getSpaceBefore() + CalroviaApplication.getInstance().getString(R.string.time_days_before);
			}
			else {
				// Months are approximated as 30 days: 45 days gives 1 month, and 400 days gives 13
				// months, which becomes 13/12 = 1 year.
				timeMsg = String.valueOf(diff / 30);
				if(Integer.valueOf(timeMsg) >= 1 && Integer.valueOf(timeMsg) < 12) {
					timetext = timeMsg + LocaleHelper.getSpaceBefore() + CalroviaApplication.getInstance().getString(R.string.time_months_before);
				} else if (Integer.valueOf(timeMsg) >= 12) {
					timeMsg = String.valueOf(Integer.valueOf(timeMsg)/12);
					timetext = timeMsg + LocaleHelper.getSpaceBefore() + CalroviaApplication.getInstance().getString(R.string.time_years_before);
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		// Stays null if an exception is caught, because timetext is only assigned on success.
		return timetext;
	}
	
	public static String getShortTimestamp(long time) {
		if (time == 0)
			return "";
		String timetext = null;

		try {
			if ("0".equals(time)) {
				return "";
			}

			// 时间差
			long deltaSeconds = (System.currentTimeMillis() - time) / 1000;
			
			Date date = new Date(time);
			// 相隔天数
			int diff = getDaysBetween(date, new Date());
			if (diff < 1) {
				SimpleDateFormat formatter = new SimpleDateFormat("HH:mm");
				timetext = formatter.format(date);
			}
			else if (diff < 7) {
				
				SimpleDateFormat formatter = new SimpleDateFormat("HH:mm");
				// From one to six calendar days back, the day count is prefixed to the time of
				// day.
				timetext = diff + "天前 " + formatter.format(date);
			}
			else {
				// A week or more back shows month, day and time; neither this formatter nor the
				// two above get a locale argument.
				SimpleDateFormat formatter = new SimpleDateFormat("MM月dd日 HH:mm");
				timetext = formatter.format(date);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return timetext;
	}

	public static Date parseDefaultDate(String date) {
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", LocaleHelper.getDefaultLocale());
		// The ParsePosition overload returns null on unparseable text instead of throwing
		// ParseException.
		Date dateResult = df.parse(date, new ParsePosition(0));
		return dateResult;
	}
	public static String formatParsedDate(String date,String pattern){
		SimpleDateFormat df = new SimpleDateFormat(pattern, LocaleHelper.getDefaultLocale());
		String result;
		try {
			// A parse failure with the given pattern gives null; a successful parse goes through
			// the today/yesterday ladder of formatSmartDate.
			result = formatSmartDate( df.parse(date));
		} catch (ParseException e) {
			e.printStackTrace();
			result = null;
		}
		return result;
	}
	public static String formatTimestamp(long timestamp,String pattern){
		SimpleDateFormat df = new SimpleDateFormat(pattern, LocaleHelper.getDefaultLocale());
		String result;
		try {
			// The timestamp is formatted, parsed back and formatted again with the same pattern,
			// so the result is the timestamp in that pattern; a ParseException from the round trip
			// gives null.
			result = df.format( df.parse(df.format(timestamp)));
		} catch (ParseException e) {
			e.printStackTrace();
			result = null;
		}
		return result;
	}

	public static String formatDuration(long millis) {
		StringBuffer buffer = new StringBuffer();
		// Hours are added only when millis is at least one hour. Under one minute of
		// leftover, nothing is added for minutes, so a short duration can give an empty string.
		// For example, 5,400,000 ms gives 1 hour 30 minutes.
		if (millis >= 60 * 60 * 1000) {
			// Hours are whole division, not a remainder, so 25 hours shows as 25 followed by the
			// hour unit.
			buffer.append(millis / (3600 * 1000));
			buffer.append(CalroviaApplication.getInstance().getString(R.string.hour));
		}
		long minuteLong = (millis % (3600 * 1000)) / (60 * 1000);
		if (minuteLong > 0) {
			buffer.append(minuteLong);
			buffer.append(CalroviaApplication.getInstance().getResources().getString(R.string.minute));
		}
		return buffer.toString();
	}
	
	public static String getWeekdayName(Calendar calendar,long timestamp) {
		// Changes the time and first day of the week on the Calendar the caller passed in.
		// DAY_OF_WEEK does not depend on setFirstDayOfWeek, so the lookup below is the same either
		// way.
		calendar.setTimeInMillis(timestamp);
		calendar.setFirstDayOfWeek(Calendar.MONDAY);
		int day = calendar.get(Calendar.DAY_OF_WEEK);
		String content = "";
		switch(day)
		{
		case Calendar.SUNDAY:
			content = CalroviaApplication.getInstance().getResources().getString(R.string.sunday);
			break;
		case Calendar.MONDAY:
			content = CalroviaApplication.getInstance().getResources().getString(R.string.monday);
			break;
		case Calendar.TUESDAY:
			content = CalroviaApplication.getInstance().getResources().getString(R.string.tuesday);
			break;
		case Calendar.WEDNESDAY:
			content = CalroviaApplication.getInstance().getResources().getString(R.string.wednesday);
			break;
		case Calendar.THURSDAY:
			content = CalroviaApplication.getInstance().getResources().getString(R.string.thursday);
			break;
		case Calendar.FRIDAY:
			content = CalroviaApplication.getInstance().getResources().getString(R.string.friday);
			break;
		case Calendar.SATURDAY:
			content = CalroviaApplication.getInstance().getResources().getString(R.string.saturday);
			break;
		}
		
		return content;
	}
	
	public static String getDeviceWeekdayName(long timestamp) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(timestamp);
		calendar.setFirstDayOfWeek(Calendar.MONDAY);
		// Same weekday lookup as getWeekdayName, but on a new Calendar and with the device_ string
		// resources.
		int day = calendar.get(Calendar.DAY_OF_WEEK);
		String content = "";
		switch(day)
		{
		case Calendar.SUNDAY:
			content = CalroviaApplication.getInstance().getResources().getString(R.string.device_sunday);
			break;
		case Calendar.MONDAY:
			content = CalroviaApplication.getInstance().getResources().getString(R.string.device_monday);
			break;
		case Calendar.TUESDAY:
			content = CalroviaApplication.getInstance().getResources().getString(R.string.device_tuesday);
			break;
		case Calendar.WEDNESDAY:
			content = CalroviaApplication.getInstance().getResources().getString(R.string.device_wednesday);
			break;
		case Calendar.THURSDAY:
			content = CalroviaApplication.getInstance().getResources().getString(R.string.device_thursday);
			break;
		case Calendar.FRIDAY:
			content = CalroviaApplication.getInstance().getResources().getString(R.string.device_friday);
			break;
		case Calendar.SATURDAY:
			content = CalroviaApplication.getInstance().getResources().getString(R.string.device_saturday);
			break;
		}
		
		return content;
	}
	

	/**
	 * 获取日期显示
	 * @param context
	 * @param date
	 * @return
	 */
	public static String getDisplayDate(Context context, Date date) {
		if(date == null || context == null) {
			return "";
		}
		
		// Today is replaced by the start of the current week, so the year check below compares
		// against that week's first day rather than today.
		Date currentDate = DateUtils2.getFirstDayOfWeek(new Date());
		
		Date lastWeek = DateUtils.getPreviousWeekDate(currentDate);
		// A null week start from DateUtils2 gives null here, while null arguments give "".
		if(lastWeek == null) return null;
		
		if(isSameYear(date, currentDate)) {
			
			if(DateUtils2.isSameWeek(date, currentDate) && CalroviaApplication.isAppRunning()) {
				return context.getResources().getString(R.string.weight_week);
			}
			
			if (DateUtils2.isSameWeek(date, lastWeek) && CalroviaApplication.isAppRunning()) {
				return context.getResources().getString(R.string.last_week);
			}
			
			// In the same year, a week that is neither this week nor last week gets a month-day
			// range without a year.
			return getWeekRangeLabel(date);
		}
		
		// In a different year, the range includes the year.
		return getDateRangeLabel(date);
	}
	
	/**
	 * 日期标题
	 * @param date
	 * @return
	 */
	public static String getWeekRangeLabel(Date date) {
		if(date == null) return null;
		
		Date monDate = DateUtils2.getFirstDayOfWeek(date);
		Date sunDate = DateUtils2.getLastDayOfWeek(date);
		
		// Both ends use the same month-day pattern, so no year appears, even for a week that spans
		// two years.
		SimpleDateFormat sdf = new SimpleDateFormat(TimeUtils.getMonthDayLocalText(), LocaleHelper.getDefaultLocale());
		String sDate = sdf.format(monDate);
		String eDate = sdf.format(sunDate);
		
		StringBuilder sb = new StringBuilder();
		sb.append(sDate).append("-").append(eDate);
		return sb.toString();
	}
	
	/**
	 * 日期标题
	 * @param date
	 * @return
	 */
	public static String getDateRangeLabel(Date date) {
		if(date == null) return null;
		
		SimpleDateFormat yearSdf = new SimpleDateFormat(TimeUtils.getYearMonthDayLocalText(), LocaleHelper.getDefaultLocale());
		SimpleDateFormat sdf = new SimpleDateFormat(TimeUtils.getMonthDayLocalText(), LocaleHelper.getDefaultLocale());
		Date monDate = DateUtils2.getFirstDayOfWeek(date);
		Date sunDate = DateUtils2.getLastDayOfWeek(date);
		// When the week stays in one year, the year appears only on the Monday; when it spans two
		// years, both ends carry their own year.
		if(isSameYear(monDate,sunDate)) {
			String s1 = yearSdf.format(monDate);
			String s2 = sdf.format(sunDate);
			StringBuilder sb = new StringBuilder();
			sb.append(s1).append("-").append(s2);
			return sb.toString();
		}else{
			String s1 = yearSdf.format(monDate);
			String s2 = yearSdf.format(sunDate);
			StringBuilder sb = new StringBuilder();
			sb.append(s1).append("-").append(s2);
			return sb.toString();
		}
	}
	
	public static String formatMinutes(int minutes){

		if(minutes==0){
			// Zero is spelled out explicitly with the minute unit, so it never comes out empty.
			return "0"+LocaleHelper.getSpaceBefore()+CalroviaApplication.getInstance().getResources().getString(R.string.minute);

		}
		//表示多少小时
		int h=minutes/60;
		//表示0~60的剩余的分钟数
		int m=minutes-h*60;
		// Once there is at least one hour, the minutes are always added, even when 0: 120 gives 2
		// hours 0 minutes, and 125 gives 2 hours 5 minutes. Negative input never passes this check
		// and is shown as minutes only.
		if(h>0){
			String formatDuration=h+LocaleHelper.getSpaceBefore() +CalroviaApplication.getInstance().getString(R.string.hour)+ LocaleHelper.getSpaceBefore()+m+LocaleHelper.getSpaceBefore()+
					CalroviaApplication.getInstance().getResources().getString(R.string.minute);
			return formatDuration;
		}else{
			String formatDuration=m+LocaleHelper.getSpaceBefore()+
					CalroviaApplication.getInstance().getResources().getString(R.string.minute);
			return formatDuration;
		}
	}
	
	public static boolean isDaytime() {

		long hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);

		// Only hours 7 through 17 of the 24-hour clock count as daytime, so times from 06:00 to
		// 06:59 and from 18:00 on return false.
		if (hour > 6 && hour < 18) {
			return true;
		}

		return false;

	}
}
