/*
 * Turns one heart-rate frame from the band into a stored record for the session's member. The
 * frame's comma-separated values are kept as sent, along with their mean, highest, lowest and
 * number of zero readings. Records are saved as not yet uploaded. One instance per process holds
 * the database manager and the session.
 */
package gz.calrovia.pedometer.data.heartrate;

import android.content.Context;

import gz.calrovia.ble.old.CmdPedometer53;
import gz.calrovia.pedometer.db.DataManager;
import gz.calrovia.pedometer.model.HeartRateRecord;
import gz.calrovia.pedometer.session.UserSession;
import gz.calrovia.pedometer.util.AccountUtil;
import gz.calrovia.pedometer.util.DateUtil;

/**
 * Keeps the band's heart-rate frames (53) of the session's member as records: the comma-separated
 * values, with their mean, highest and lowest (0 values are gaps, counted apart).
 */
public class HeartRateStore {

	private static HeartRateStore instance;

	private final DataManager dataManager;
	private final UserSession session;

	private HeartRateStore(Context context) {
		dataManager = DataManager.getInstance(context);
		session = new UserSession(context);
	}

	public static synchronized HeartRateStore getInstance(Context context) {
		if (instance == null) {
			// Keeps the application context, so the shared instance does not hold on to the
			// caller's activity.
			instance = new HeartRateStore(context.getApplicationContext());
		}
		return instance;
	}

	public void save(CmdPedometer53 frame) {
		int sum = 0;
		int count = 0;
		int zeros = 0;
		int max = 0;
		int min = 0;
		for (String v : frame.value.split(",")) {
			// Blank entries, such as those from a trailing comma, are skipped and not counted; a
			// non-numeric entry makes parseInt throw, and nothing is saved.
			if (v.trim().isEmpty()) {
				continue;
			}
			int rate = Integer.parseInt(v.trim());
			if (rate == 0) {
				zeros++;
				continue;
			}
			sum += rate;
			count++;
			max = Math.max(max, rate);
			// Zeros never reach here, so min == 0 only means no reading yet. Example: "72,0,80,
			// ,76" gives sum 228, count 3, mean 76, max 80, min 72, zeros 1.
			min = min == 0 ? rate : Math.min(min, rate);
		}
		String now = DateUtil.format(DateUtil.PATTERN_DATE_TIME, new java.util.Date());
		HeartRateRecord record = new HeartRateRecord();
		record.setId(AccountUtil.generateId());
		record.setMember_id(session.getMemberId());
		record.setDevice_id(session.getPedometerDeviceId());
		record.setCreated(now);
		record.setLast_update_time(now);
		record.setMeasurement_date(DateUtil.format(DateUtil.PATTERN_DATE_TIME, frame.MeasurementDate));
		record.setHeart_rate(frame.value);
		// Integer division truncates, so readings 72 and 81 give 76. With only zeros or blanks,
		// the mean, max and min all stay 0.
		record.setAverage_heart_rate(count == 0 ? 0 : sum / count);
		record.setMax_heart_rate(max);
		record.setMin_heart_rate(min);
		record.setZero_num(zeros);
		record.setUpload_num(frame.UploadCount);
		// Saved with synced false, so the record is listed by HeartRateDao.findUnsynced until it
		// is marked uploaded.
		dataManager.getHeartRateDao().saveRecord(session.getMemberId(), record, false);
	}
}
