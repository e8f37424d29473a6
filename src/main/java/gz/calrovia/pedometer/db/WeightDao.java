package gz.calrovia.pedometer.db;

import gz.calrovia.pedometer.model.WeightRecord;
import gz.calrovia.pedometer.util.CalendarUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The scale's weight records as the older BleService reads them: by member, by store (the
 * account's records when a store is set), the last weight overall and of the week.
 */
public class WeightDao extends WeightRecordDao {

	WeightDao(DataManager manager) {
		super(manager);
	}

	/** The member's records of the week of date (week) or up to the end of date's day (not week). */
	public List<WeightRecord> queryByMember(String memberId, Date date, boolean week) {
		SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
		Calendar from = CalendarUtil.weekStart(date);
		Calendar to = (Calendar) from.clone();
		to.add(Calendar.DAY_OF_MONTH, 7);
		String end = week ? f.format(to.getTime()) : new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(date) + "~";
		String start = week ? f.format(from.getTime()) : "";
		List<WeightRecord> result = new ArrayList<WeightRecord>();
		for (WeightRecord r : getWeightRecords(memberId)) {
			String d = r.getMeasurementDate();
			if (d != null && d.compareTo(start) >= 0 && d.compareTo(end) < 0) {
				result.add(r);
			}
		}
		return result;
	}

	/** The store's records (kept under the store id) of the week of date or up to its day. */
	public List<WeightRecord> queryByStore(String storeId, Date date, boolean week) {
		return storeId == null ? new ArrayList<WeightRecord>() : queryByMember(storeId, date, week);
	}

	public List<WeightRecord> queryStore(String storeId) {
		return storeId == null ? new ArrayList<WeightRecord>() : getWeightRecords(storeId);
	}

	/** The member's latest weight; 0 without records. */
	public double getLastWeight(String memberId) {
		List<WeightRecord> list = getWeightRecords(memberId);
		return list.isEmpty() ? 0 : list.get(0).getWeight();
	}

	/** The member's latest weight of the week of date (up to its day when not week); 0 without. */
	public double getLastWeightOfWeek(String memberId, Date date, boolean week) {
		List<WeightRecord> list = queryByMember(memberId, date, week);
		return list.isEmpty() ? 0 : list.get(0).getWeight();
	}

	/** Saves the scale's record under its member. */
	public void save(WeightRecord record, boolean synced) {
		save(record.getId(), record.getMemberId(), record, synced);
	}
}
