package gz.calrovia.pedometer.db;

import gz.calrovia.pedometer.model.SleepAnalysis;

import java.util.List;

/** Nightly sleep analyses of a member (stored under the member id). */
public class SleepAnalysisDao extends RecordTable<SleepAnalysis> {

	SleepAnalysisDao(DataManager manager) {
		super(manager, "sleepAnalysis", SleepAnalysis.class);
	}

	/** The member's analyses not uploaded yet. */
	public List<SleepAnalysis> getSleepAnalysisList(String memberId) {
		return findUnsynced(memberId);
	}
}
