package gz.calrovia.pedometer.db;

import gz.calrovia.pedometer.model.RecordSleepCE;

import java.util.List;

/** The band's raw sleep records of a member (stored under the member id). */
public class SleepRawDao extends RecordTable<RecordSleepCE> {

	SleepRawDao(DataManager manager) {
		super(manager, "sleep", RecordSleepCE.class);
	}

	/** The member's raw records not uploaded yet. */
	public List<RecordSleepCE> getSleepRawList(String memberId) {
		return findUnsynced(memberId);
	}
}
