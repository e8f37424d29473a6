package gz.calrovia.pedometer.ui.sleep;

import android.content.Context;

import gz.calrovia.pedometer.db.DataManager;
import gz.calrovia.pedometer.model.RecordSleepCE;
import gz.calrovia.pedometer.model.SleepAnalysis;
import gz.calrovia.pedometer.util.DateUtil;

import java.util.Date;

/**
 * Makes the night's analysis of each raw sleep record of the band: from its start to its end, the
 * levels of its slots (comma-separated; 0 deep sleep, 1 to 2 light sleep, higher awake) share the
 * night's minutes; the analysis date is the day the night ends.
 */
public class SleepDataSaver {

	private final DataManager dataManager;

	public SleepDataSaver(Context context) {
		dataManager = DataManager.getInstance(context);
	}

	public void save(String memberId, String deviceId) {
		for (RecordSleepCE raw : dataManager.getSleepRawDao().findByUser(memberId)) {
			if (raw.getStartTime() == null || raw.getEndTime() == null
					|| dataManager.getSleepAnalysisDao().find(raw.getId()) != null) {
				continue;
			}
			Date start = DateUtil.parse(DateUtil.PATTERN_DATE_TIME, raw.getStartTime());
			Date end = DateUtil.parse(DateUtil.PATTERN_DATE_TIME, raw.getEndTime());
			int minutes = (int) ((end.getTime() - start.getTime()) / 60000L);
			String[] levels = raw.getLevelSet() == null ? new String[0] : raw.getLevelSet().split(",");
			int deep = 0;
			int light = 0;
			int awake = 0;
			for (String level : levels) {
				if (level.trim().isEmpty()) {
					continue;
				}
				int l = Integer.parseInt(level.trim());
				if (l == 0) {
					deep++;
				} else if (l <= 2) {
					light++;
				} else {
					awake++;
				}
			}
			int slots = deep + light + awake;
			SleepAnalysis analysis = new SleepAnalysis();
			analysis.setId(raw.getId());
			analysis.setMemberId(memberId);
			analysis.setDeviceId(deviceId);
			analysis.setCreated(DateUtil.format(DateUtil.PATTERN_DATE_TIME, new Date()));
			analysis.setAnalysisDate(DateUtil.format(DateUtil.DATE_PATTERN, end));
			analysis.setSleepTime(raw.getStartTime());
			analysis.setGetupTime(raw.getEndTime());
			analysis.setDeepSleep(slots == 0 ? 0 : minutes * deep / slots);
			analysis.setShallowSleep(slots == 0 ? minutes : minutes * light / slots);
			analysis.setAwakeningCount(awake);
			analysis.setIsCompleted(1);
			dataManager.getSleepAnalysisDao().save(analysis.getId(), memberId, analysis, false);
		}
	}
}
