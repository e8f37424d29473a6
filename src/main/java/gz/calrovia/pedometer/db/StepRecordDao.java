package gz.calrovia.pedometer.db;

import gz.calrovia.pedometer.model.PedometerRecord;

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
}
