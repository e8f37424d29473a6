package gz.calrovia.pedometer.db;

import gz.calrovia.pedometer.model.PedometerRecord;

import java.util.Date;
import java.util.List;

/** Step records of the band: hour records (type 0) and day records (type 1). */
public class StepRecordDao {

	private final RecordTable<PedometerRecord> hours;
	private final RecordTable<PedometerRecord> days;

	StepRecordDao(DataManager manager) {
		hours = new RecordTable<PedometerRecord>(manager, "stepHour", PedometerRecord.class);
		days = new RecordTable<PedometerRecord>(manager, "stepDay", PedometerRecord.class);
	}

	public RecordTable<PedometerRecord> table(int type) {
		return type == 0 ? hours : days;
	}

	public List<PedometerRecord> findUnsynced(String userId, int type) {
		return table(type).findUnsynced(userId);
	}

	/** The member's records of the type (0 hour, 1 day) not uploaded yet. */
	public List<PedometerRecord> getRecords(String memberId, int type) {
		return findUnsynced(memberId, type);
	}

	/** Saves an hour record of the band (not uploaded yet). */
	public void saveRecord(PedometerRecord record) {
		hours.save(record.getId(), record.getMemberId(), record, false);
	}

	/**
	 * Sums the member's hour records of the day of dateTime ("yyyy-MM-dd HH:mm:ss") into that day's
	 * record, and so those of each earlier day with hour records not uploaded yet (a sync brings
	 * the band's earlier days too), with the given deleted flag and step goal.
	 */
	public void saveDayRecord(String memberId, String dateTime, int deleted, int goal) {
		java.util.Set<String> dates = new java.util.TreeSet<String>();
		dates.add(dateTime.substring(0, 10));
		for (PedometerRecord r : hours.findUnsynced(memberId)) {
			String day = r.getMeasurementDate() == null || r.getMeasurementDate().length() < 10 ? null : r.getMeasurementDate().substring(0, 10);
			if (day != null && day.compareTo(dateTime) < 0) {
				dates.add(day);
			}
		}
		for (String day : dates) {
			sumDay(memberId, day, deleted, goal);
		}
	}

	private void sumDay(String memberId, String day, int deleted, int goal) {
		PedometerRecord sum = null;
		for (PedometerRecord r : hours.findByUser(memberId)) {
			if (r.getMeasurementDate() == null || !r.getMeasurementDate().startsWith(day)) {
				continue;
			}
			if (sum == null) {
				sum = new PedometerRecord();
				sum.setId(memberId + ":" + day);
				sum.setAccountId(r.getAccountId());
				sum.setMemberId(memberId);
				sum.setDeviceId(r.getDeviceId());
				sum.setDeviceSn(r.getDeviceSn());
				sum.setMeasurementDate(day);
			}
			sum.setStep(sum.getStep() + r.getStep());
			sum.setCalories(sum.getCalories() + r.getCalories());
			sum.setDistance(sum.getDistance() + r.getDistance());
			sum.setExerciseTime(sum.getExerciseTime() + r.getExerciseTime());
		}
		if (sum != null) {
			sum.setDeleted(deleted);
			sum.setTargetStep(goal);
			sum.setIsUpload(0);
			days.save(sum.getId(), memberId, sum, false);
		}
	}

	/** Marks the records measured up to the end of the date's day uploaded. */
	public void updateByDate(Date date) {
		String last = new java.text.SimpleDateFormat("yyyy-MM-dd", java.util.Locale.US).format(date) + "~";
		for (RecordTable<PedometerRecord> table : new RecordTable[] { hours, days }) {
			for (PedometerRecord r : table.findAll()) {
				if (r.getMeasurementDate() != null && r.getMeasurementDate().compareTo(last) < 0) {
					table.setSynced(r.getId());
				}
			}
		}
	}

	/** The most steps of one of the member's days. */
	public int getMaxStep(String memberId) {
		int max = 0;
		for (PedometerRecord r : days.findByUser(memberId)) {
			max = Math.max(max, r.getStep());
		}
		return max;
	}

	/** {steps, calories, distance} a day on average over the member's days of the week up to date. */
	public float[] getRecentStats(String memberId, Date date) {
		java.text.SimpleDateFormat f = new java.text.SimpleDateFormat("yyyy-MM-dd", java.util.Locale.US);
		String to = f.format(date) + "~";
		String from = f.format(new Date(date.getTime() - 6 * 24 * 3600 * 1000L));
		float[] stats = new float[3];
		int count = 0;
		for (PedometerRecord r : days.findByUser(memberId)) {
			String d = r.getMeasurementDate();
			if (d != null && d.compareTo(from) >= 0 && d.compareTo(to) < 0) {
				stats[0] += r.getStep();
				stats[1] += r.getCalories();
				stats[2] += r.getDistance();
				count++;
			}
		}
		for (int i = 0; count > 0 && i < 3; i++) {
			stats[i] /= count;
		}
		return stats;
	}

	/** The step goal of the member's day record of today. */
	public void updateStepGoal(String memberId, int stepGoal) {
		String today = new java.text.SimpleDateFormat("yyyy-MM-dd", java.util.Locale.US).format(new Date());
		for (PedometerRecord r : days.findByUser(memberId)) {
			if (today.equals(r.getMeasurementDate())) {
				r.setTargetStep(stepGoal);
				r.setIsUpload(0);
				days.save(r.getId(), memberId, r, false);
			}
		}
	}
}
