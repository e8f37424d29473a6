/*
 * Gives a user's daily step records by week and by month, along with their summed steps, calories
 * and distance. It also counts the records that fall before or after a period. Every query loads
 * all of the user's rows and filters them in memory by comparing date strings. A day bound
 * "yyyy-MM-dd" works against longer stored dates, because a stored date that begins with the bound
 * compares greater than it.
 */
package gz.calrovia.pedometer.db;

import gz.calrovia.pedometer.model.PedometerRecordFilter;
import gz.calrovia.pedometer.util.CalendarUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The band's day step records of a user (measurement dates starting "yyyy-MM-dd"), by week and by
 * month: the rows of the day table read as PedometerRecordFilter.
 */
public class PedometerRecordDao {

	private final RecordTable<PedometerRecordFilter> days;

	PedometerRecordDao(DataManager manager) {
		// Builds its own table object of kind "stepDay", so it reads whichever rows are saved
		// under that kind, typed as PedometerRecordFilter.
		days = new RecordTable<PedometerRecordFilter>(manager, "stepDay", PedometerRecordFilter.class);
	}

	private static String day(Calendar c) {
		return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(c.getTime());
	}

	private static Calendar weekEnd(Date date) {
		Calendar end = CalendarUtil.weekStart(date);
		// Exclusive end: seven days after weekStart, so the first day of the following week is
		// left out.
		end.add(Calendar.DAY_OF_MONTH, 7);
		return end;
	}

	private static Calendar monthEnd(Date date) {
		Calendar end = CalendarUtil.monthStart(date);
		end.add(Calendar.MONTH, 1);
		return end;
	}

	/** Records with from <= day < to (a null bound is open). */
	private List<PedometerRecordFilter> between(String userId, String from, String to) {
		List<PedometerRecordFilter> result = new ArrayList<PedometerRecordFilter>();
		for (PedometerRecordFilter r : days.findByUser(userId)) {
			String d = r.getMeasurementDate();
			// from is inclusive and to is exclusive. A record timed within the day of to still
			// starts with that day and so compares greater, which keeps it out. Records with no
			// date are always skipped.
			if (d != null && (from == null || d.compareTo(from) >= 0) && (to == null || d.compareTo(to) < 0)) {
				result.add(r);
			}
		}
		return result;
	}

	public List<PedometerRecordFilter> findWeekRecords(String userId, Date date) {
		return between(userId, day(CalendarUtil.weekStart(date)), day(weekEnd(date)));
	}

	public List<PedometerRecordFilter> findMonthRecords(String userId, Date date) {
		return between(userId, day(CalendarUtil.monthStart(date)), day(monthEnd(date)));
	}

	/** {steps, calories, distance} summed over the records. */
	private static float[] sums(List<PedometerRecordFilter> list) {
		// Float sums indexed steps, calories, distance; an empty list gives {0, 0, 0}.
		float[] s = new float[3];
		for (PedometerRecordFilter r : list) {
			s[0] += r.getStep();
			s[1] += r.getCalories();
			s[2] += r.getDistance();
		}
		return s;
	}

	public float[] getWeekStatistics(String userId, Date date) {
		return sums(findWeekRecords(userId, date));
	}

	public float[] getMonthStatistics(String userId, Date date) {
		return sums(findMonthRecords(userId, date));
	}

	public int countPrevWeek(String userId, Date date) {
		// Counts all of the user's records dated before the week's first day; 0 means there is no
		// earlier data.
		return between(userId, null, day(CalendarUtil.weekStart(date))).size();
	}

	public int countNextWeek(String userId, Date date) {
		// Counts records from the first day after the week onward.
		return between(userId, day(weekEnd(date)), null).size();
	}

	public int countPrevMonth(String userId, Date date) {
		return between(userId, null, day(CalendarUtil.monthStart(date))).size();
	}

	public int countNextMonth(String userId, Date date) {
		return between(userId, day(monthEnd(date)), null).size();
	}

	/** The device's latest day record (by measurement date); null when it has none. */
	public PedometerRecordFilter getLastRecord(String deviceId) {
		PedometerRecordFilter last = null;
		// Scans the rows of every user, matching on device id only. deviceId must not be null, as
		// equals is called on it.
		for (PedometerRecordFilter r : days.findAll()) {
			if (deviceId.equals(r.getDeviceId()) && (last == null
					|| String.valueOf(r.getMeasurementDate()).compareTo(String.valueOf(last.getMeasurementDate())) > 0)) {
				last = r;
			}
		}
		return last;
	}
}
