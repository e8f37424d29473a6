/*
 * Selects a user's sleep analyses whose "yyyy-MM-dd" analysis date falls in a week or month,
 * averages their minutes per night, and counts analyses before or after such a period. Every read
 * loads all of the user's analyses from the record table and filters in memory by string
 * comparison, which orders correctly because the dates are zero-padded days. Period bounds come
 * from CalendarUtil's week and month starts, formatted the same way, with the end excluded.
 */
package gz.calrovia.pedometer.db;

import gz.calrovia.pedometer.model.SleepAnalysis;
import gz.calrovia.pedometer.util.CalendarUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/** Nightly sleep analyses of a user ("yyyy-MM-dd" analysis dates) by week and by month. */
public class SleepManager {

	private final RecordTable<SleepAnalysis> analyses;

	SleepManager(RecordTable<SleepAnalysis> analyses) {
		this.analyses = analyses;
	}

	private static String day(Calendar c) {
		return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(c.getTime());
	}

	private static Calendar weekEnd(Date date) {
		Calendar end = CalendarUtil.weekStart(date);
		// Start plus 7 days is the first day of the next week, which between's strict "<" test
		// leaves out.
		end.add(Calendar.DAY_OF_MONTH, 7);
		return end;
	}

	private static Calendar monthEnd(Date date) {
		Calendar end = CalendarUtil.monthStart(date);
		end.add(Calendar.MONTH, 1);
		return end;
	}

	/** Analyses with from <= date < to. */
	private List<SleepAnalysis> between(String userId, String from, String to) {
		List<SleepAnalysis> result = new ArrayList<SleepAnalysis>();
		for (SleepAnalysis a : analyses.findByUser(userId)) {
			String d = a.getAnalysisDate();
			// A null bound leaves that side open; analyses without a date are always skipped.
			if (d != null && (from == null || d.compareTo(from) >= 0) && (to == null || d.compareTo(to) < 0)) {
				result.add(a);
			}
		}
		return result;
	}

	public List<SleepAnalysis> getWeekAnalyses(String userId, Date date) {
		return between(userId, day(CalendarUtil.weekStart(date)), day(weekEnd(date)));
	}

	public List<SleepAnalysis> getMonthAnalyses(String userId, Date date) {
		return between(userId, day(CalendarUtil.monthStart(date)), day(monthEnd(date)));
	}

	/** {total, deep, shallow} minutes of an average analysed night; zeros without analyses. */
	private static int[] nightlyMean(List<SleepAnalysis> list) {
		int[] sum = new int[3];
		for (SleepAnalysis a : list) {
			// Total is deep plus shallow per night, so index 0 equals the sum of indexes 1 and 2
			// before division.
			sum[0] += a.getDeepSleep() + a.getShallowSleep();
			sum[1] += a.getDeepSleep();
			sum[2] += a.getShallowSleep();
		}
		// Skipping the division for an empty list avoids dividing by zero and leaves all three
		// zeros.
		if (!list.isEmpty()) {
			for (int i = 0; i < 3; i++) {
				// Integer division truncates: deep minutes of 125 over 2 nights give 62.
				sum[i] /= list.size();
			}
		}
		return sum;
	}

	public int[] getWeekSleepTimes(String userId, Date date) {
		return nightlyMean(getWeekAnalyses(userId, date));
	}

	public int[] getMonthSleepTimes(String userId, Date date) {
		return nightlyMean(getMonthAnalyses(userId, date));
	}

	public int countBeforeWeek(String userId, Date date) {
		// The week start is the exclusive upper bound here, and countAfterWeek's lower bound is
		// the inclusive week end, so the week's own analyses are counted by neither.
		return between(userId, null, day(CalendarUtil.weekStart(date))).size();
	}

	public int countAfterWeek(String userId, Date date) {
		return between(userId, day(weekEnd(date)), null).size();
	}

	public int countBeforeMonth(String userId, Date date) {
		return between(userId, null, day(CalendarUtil.monthStart(date))).size();
	}

	public int countAfterMonth(String userId, Date date) {
		return between(userId, day(monthEnd(date)), null).size();
	}
}
