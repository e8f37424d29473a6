/*
 * Persists resting-heart-rate statistics, extending HeartRateAnalysisManager with DAOs for day and
 * week statistics and for habit records. Day and week lists are saved in one transaction per list,
 * each row going through insertOrReplace so that a row with an existing key is overwritten. Reads
 * filter by user and by a date range or cutoff, and the analysis lookups use the analysis DAO held
 * in the inherited dao field. Null or empty inputs are ignored instead of failing.
 */
package gz.calrovia.weidong.logic.heartrate.database.analysis;

import android.text.TextUtils;

import gz.calrovia.weidong.db.dao.HeartHabitsDao;
import gz.calrovia.weidong.db.dao.HeartRateAnalysisDao;
import gz.calrovia.weidong.db.dao.StatisticsSilentHeartRateDayDao;
import gz.calrovia.weidong.db.dao.StatisticsSilentHeartRateWeekDao;
import gz.calrovia.weidong.logic.heartrate.database.module.HeartHabits;
import gz.calrovia.weidong.logic.heartrate.database.module.HeartRateAnalysis;
import gz.calrovia.weidong.logic.heartrate.database.module.StatisticsSilentHeartRateDay;
import gz.calrovia.weidong.logic.heartrate.database.module.StatisticsSilentHeartRateWeek;

import java.util.ArrayList;
import java.util.List;

/**
 *  静息心率修改
 */
public class SilentHeartRateManager extends HeartRateAnalysisManager {

	private static final String TAG2 = "c";

	protected StatisticsSilentHeartRateDayDao dayDao;

	protected StatisticsSilentHeartRateWeekDao weekDao;
	
	protected HeartHabitsDao habitsDao;

	public SilentHeartRateManager(HeartRateAnalysisDao tempDao, StatisticsSilentHeartRateDayDao tempStatisticsSilentHeartRateDao, 
			StatisticsSilentHeartRateWeekDao tempStatisticsSilentHeartRateWeekDao, HeartHabitsDao tempHabitsDao ) {
		super(tempDao);
		// The analysis DAO is stored in the inherited dao field, which loadLatestAnalysis and
		// updateFeedbackContent query.
		this.dao = tempDao;
		this.dayDao = tempStatisticsSilentHeartRateDao;
		this.weekDao = tempStatisticsSilentHeartRateWeekDao;
		this.habitsDao = tempHabitsDao;
	}

	public void saveDays(List<StatisticsSilentHeartRateDay> tempDayList) {
		if (tempDayList == null || tempDayList.isEmpty()) {
			return;
		}
		// The rows are copied into a final list so the anonymous Runnable can reach them, and
		// later changes to the caller's list do not affect the transaction.
		final List<StatisticsSilentHeartRateDay> rtmpList = new ArrayList<StatisticsSilentHeartRateDay>();
		rtmpList.addAll(tempDayList);
		// Running every saveDay inside one session transaction commits the whole batch together
		// instead of one commit per row.
		dayDao.getSession().runInTx(new Runnable() {
			@Override
			public void run() {
				for (StatisticsSilentHeartRateDay obj : rtmpList) {
					saveDay(obj);
				}
			}
		});
	}
	
	public void saveDay(StatisticsSilentHeartRateDay obj) {
		if (obj == null) {
			return;
		}
		// insertOrReplace overwrites a row that has the same key, so saving a day twice updates it
		// instead of adding a second row.
		dayDao.insertOrReplace(obj);
	}
	
	public void saveWeeks(List<StatisticsSilentHeartRateWeek> tempWeekList) {
		if (tempWeekList == null || tempWeekList.isEmpty()) {
			return;
		}
		final List<StatisticsSilentHeartRateWeek> rtmpList = new ArrayList<StatisticsSilentHeartRateWeek>();
		rtmpList.addAll(tempWeekList);
		weekDao.getSession().runInTx(new Runnable() {
			@Override
			public void run() {
				for (StatisticsSilentHeartRateWeek obj : rtmpList) {
					saveWeek(obj);
				}
			}
		});
	}
	
	public void saveWeek(StatisticsSilentHeartRateWeek obj) {
		if (obj == null) {
			return;
		}
		weekDao.insertOrReplace(obj);
	}

	/**
	 * 查询某用户在某段时间范围内（测量日期在这）的静息心率日统计数据
	 */
	public List<StatisticsSilentHeartRateDay> loadDays(long userId, long endTime, long beginTime) {
		// The end time comes before the begin time in the parameter list; both bounds are
		// inclusive and results are sorted oldest first, with null turned into an empty list.
		List<StatisticsSilentHeartRateDay> list = dayDao.queryBuilder().where(StatisticsSilentHeartRateDayDao.Properties.UserId.eq(userId),
				StatisticsSilentHeartRateDayDao.Properties.MeasurementDate.ge(beginTime),
				StatisticsSilentHeartRateDayDao.Properties.MeasurementDate.le(endTime)).orderAsc(StatisticsSilentHeartRateDayDao.Properties.MeasurementDate).build().list();
		if (list == null) {
			list = new ArrayList<StatisticsSilentHeartRateDay>();
		}
		return list;
	}
	
	/**
	 * 查询某用户某时间之前的静息心率周统计数据（endDate 为 0 表示当前时间）
	 */
	public List<StatisticsSilentHeartRateWeek> loadWeeks(long userId, long endDate, int size) {
		// An endDate of 0 means now, so the query returns the most recent weeks.
		if (endDate == 0) {
			endDate = System.currentTimeMillis();
		}
		// Weeks whose begin date is strictly before endDate are taken newest first, up to size
		// rows.
		List<StatisticsSilentHeartRateWeek> list = weekDao.queryBuilder().where(StatisticsSilentHeartRateWeekDao.Properties.UserId.eq(userId),
						StatisticsSilentHeartRateWeekDao.Properties.BeginMeasurementDate.lt(endDate)
						).orderDesc(StatisticsSilentHeartRateWeekDao.Properties.BeginMeasurementDate).limit(size).build().list();
		if (list == null) {
			list = new ArrayList<StatisticsSilentHeartRateWeek>();
		}
		return list;
	}
	
	/**
	 * 查询某用户在 lastDate 之前最近的心率分析数据
	 */
	public HeartRateAnalysis loadLatestAnalysis(long userId, String lastDate) {
		// Rows with a zero minimum or resting heart rate are skipped, so the result is the newest
		// analysis with real values dated strictly before lastDate, or null when none exists.
		List<HeartRateAnalysis> list = dao.queryBuilder().where(HeartRateAnalysisDao.Properties.UserId.eq(userId),
				HeartRateAnalysisDao.Properties.MinHeartRate.gt(0),
				HeartRateAnalysisDao.Properties.SilentHeartRate.gt(0),
				HeartRateAnalysisDao.Properties.MeasurementDate.lt(lastDate)).orderDesc(HeartRateAnalysisDao.Properties.MeasurementDate).limit(1).build().list();
		if (list != null && list.size() > 0) {
			return list.get(0);
		}
		return null;
	}
	
	/**
	 * 添加反馈心率分析数据
	 */
	public void updateFeedbackContent (long id, String content) {
		if(id <= 0 || TextUtils.isEmpty(content)) {
			return;
		}
		// The stored analysis is loaded, given the feedback text and written back in full through
		// insertOrReplace.
		HeartRateAnalysis entity = dao.load(id);
		entity.setFeedbackContent(content);
		dao.insertOrReplace(entity);
	}
	
	/**
	 * 保存习惯数据
	 */
	public void saveHabits(HeartHabits obj) {
		// A habit record without a heart id is not saved.
		if (obj == null || TextUtils.isEmpty(obj.getHeartId())) {
			return;
		}
		habitsDao.insertOrReplace(obj);
	}
	
	/***
	 * 加载习惯数据
	 */
	public HeartHabits loadHabits(long userId, long date) {
		// Only records with exactly this remark date match, so the ordering only picks one when
		// several share that date.
		List<HeartHabits> list = habitsDao.queryBuilder().where(HeartHabitsDao.Properties.UserId.eq(userId),
				HeartHabitsDao.Properties.RemarkDate.eq(date)
				).orderDesc(HeartHabitsDao.Properties.RemarkDate).limit(1).build().list();
		if (list != null && list.size() > 0) {
			return list.get(0);
		}
		return null;
	}

}
