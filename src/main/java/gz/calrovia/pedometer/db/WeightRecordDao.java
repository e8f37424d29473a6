package gz.calrovia.pedometer.db;

import gz.calrovia.pedometer.model.WeightRecord;
import gz.calrovia.pedometer.util.CalendarUtil;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Weight records of the scale ("yyyy-MM-dd HH:mm:ss" measurement dates), by user: the history list,
 * and the averages and extremes of the weight page. A weight of 0 means no record.
 */
public class WeightRecordDao extends RecordTable<WeightRecord> {

	WeightRecordDao(DataManager manager) {
		super(manager, "weight", WeightRecord.class);
	}

	/** The user's records, newest first. */
	public List<WeightRecord> getWeightRecords(String userId) {
		List<WeightRecord> list = findByUser(userId);
		Collections.sort(list, new Comparator<WeightRecord>() {
			@Override
			public int compare(WeightRecord a, WeightRecord b) {
				return String.valueOf(b.getMeasurementDate()).compareTo(String.valueOf(a.getMeasurementDate()));
			}
		});
		return list;
	}

	public void deleteRecord(String id) {
		delete(id);
	}

	private double average(String userId, Calendar start, int field) {
		Calendar end = (Calendar) start.clone();
		end.add(field, 1);
		SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
		String from = f.format(start.getTime());
		String to = f.format(end.getTime());
		double sum = 0;
		int count = 0;
		for (WeightRecord r : findByUser(userId)) {
			String d = r.getMeasurementDate();
			if (r.getWeight() > 0 && d != null && d.compareTo(from) >= 0 && d.compareTo(to) < 0) {
				sum += r.getWeight();
				count++;
			}
		}
		return count == 0 ? 0 : sum / count;
	}

	/** Mean weight of the week (Monday to Sunday) of date; 0 without records. */
	public double getWeekAverageWeight(String userId, Date date) {
		return average(userId, CalendarUtil.weekStart(date), Calendar.WEEK_OF_YEAR);
	}

	/** Mean weight of the month of date; 0 without records. */
	public double getMonthAverageWeight(String userId, Date date) {
		return average(userId, CalendarUtil.monthStart(date), Calendar.MONTH);
	}

	/** Mean weight of the year of date; 0 without records. */
	public double getYearAverageWeight(String userId, Date date) {
		Calendar start = CalendarUtil.monthStart(date);
		start.set(Calendar.MONTH, Calendar.JANUARY);
		return average(userId, start, Calendar.YEAR);
	}

	/** The highest (max true) or lowest weight the user has recorded; 0 without records. */
	public double getExtremeWeight(String userId, boolean max) {
		double result = 0;
		for (WeightRecord r : findByUser(userId)) {
			double w = r.getWeight();
			if (w > 0 && (result == 0 || (max ? w > result : w < result))) {
				result = w;
			}
		}
		return result;
	}
}
