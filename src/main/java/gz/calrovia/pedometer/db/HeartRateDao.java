package gz.calrovia.pedometer.db;

import gz.calrovia.pedometer.model.HeartRateRecord;
import gz.calrovia.pedometer.util.CalendarUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/** Heart rate records of the band ("yyyy-MM-dd HH:mm:ss" measurement dates), by user. */
public class HeartRateDao {

	private final RecordTable<HeartRateRecord> table;

	HeartRateDao(DataManager manager) {
		table = new RecordTable<HeartRateRecord>(manager, "heartRate", HeartRateRecord.class);
	}

	public void saveRecord(String userId, HeartRateRecord record, boolean synced) {
		table.save(record.getId(), userId, record, synced);
	}

	public List<HeartRateRecord> findUnsynced(String userId) {
		return table.findUnsynced(userId);
	}

	/** All records of the user, oldest first. */
	public List<HeartRateRecord> getRecords(String userId) {
		List<HeartRateRecord> list = table.findByUser(userId);
		Collections.sort(list, new Comparator<HeartRateRecord>() {
			@Override
			public int compare(HeartRateRecord a, HeartRateRecord b) {
				return String.valueOf(a.getMeasurement_date()).compareTo(String.valueOf(b.getMeasurement_date()));
			}
		});
		return list;
	}

	private List<HeartRateRecord> between(String userId, Calendar start, Calendar end) {
		SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
		String from = f.format(start.getTime());
		String to = f.format(end.getTime());
		List<HeartRateRecord> result = new ArrayList<HeartRateRecord>();
		for (HeartRateRecord r : getRecords(userId)) {
			String d = r.getMeasurement_date();
			if (d != null && d.compareTo(from) >= 0 && d.compareTo(to) < 0) {
				result.add(r);
			}
		}
		return result;
	}

	/** Records of the week (Monday to Sunday) of date. */
	public List<HeartRateRecord> getWeekRecords(String userId, Date date) {
		Calendar start = CalendarUtil.weekStart(date);
		Calendar end = (Calendar) start.clone();
		end.add(Calendar.DAY_OF_MONTH, 7);
		return between(userId, start, end);
	}

	/** Records of the month of date. */
	public List<HeartRateRecord> getMonthRecords(String userId, Date date) {
		Calendar start = CalendarUtil.monthStart(date);
		Calendar end = (Calendar) start.clone();
		end.add(Calendar.MONTH, 1);
		return between(userId, start, end);
	}

	/**
	 * {lowest minimum, highest maximum, mean of the averages} of the records; 0 where there is
	 * nothing to count (no list, no records, or only zero values).
	 */
	public int[] getStats(List<HeartRateRecord> list) {
		int min = 0;
		int max = 0;
		int sum = 0;
		int count = 0;
		if (list != null) {
			for (HeartRateRecord r : list) {
				if (r.getMin_heart_rate() > 0 && (min == 0 || r.getMin_heart_rate() < min)) {
					min = r.getMin_heart_rate();
				}
				max = Math.max(max, r.getMax_heart_rate());
				if (r.getAverage_heart_rate() > 0) {
					sum += r.getAverage_heart_rate();
					count++;
				}
			}
		}
		return new int[] { min, max, count == 0 ? 0 : sum / count };
	}

	/** The member's records not uploaded yet (the older BleService's name). */
	public List<HeartRateRecord> getHeartRateRecords(String memberId) {
		return findUnsynced(memberId);
	}
}
