/*
 * Keeps per-user heart-rate analysis rows in the HEART_RATE_ANALYSIS table and reads them back,
 * either through the dao's query builder or through raw SQL on the dao's database. Raw queries
 * that select whole rows turn each row into a HeartRateAnalysis with fromCursor, while the partial
 * and aggregate queries fill only the fields they select. In every method taking an order
 * argument, 1 means ascending by time and any other value descending. Many reads keep only rows
 * with MinHeartRate above 0, and a resting rate of 0 counts as no value. Every raw cursor is
 * closed once read, and only update is synchronized.
 */
package gz.calrovia.weidong.logic.heartrate.database.analysis;

import com.calrovia.common.DateUtils2;
import com.calrovia.common.Logger;
import com.calrovia.foundation.sqliteaccess.query.Query;
import com.calrovia.foundation.sqliteaccess.query.QueryBuilder;
import com.tencent.wcdb.Cursor;

import gz.calrovia.weidong.db.BaseDbManager;
import gz.calrovia.weidong.db.dao.HeartRateAnalysisDao;
import gz.calrovia.weidong.logic.heartrate.database.module.HeartRateAnalysis;
import gz.calrovia.weidong.logic.heartrate.database.module.RestingHeartRecord;
import gz.calrovia.weidong.utils.DateFormats;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class HeartRateAnalysisManager extends BaseDbManager {

	/**
	 * Log tag used by save.
	 */
	private static final String TAG = "a";

	/**
	 * Typed reference to the same dao handed to the base class; every query in this class goes
	 * through it.
	 */
	protected HeartRateAnalysisDao dao;

	public HeartRateAnalysisManager(HeartRateAnalysisDao dao) {
		super(dao);
		this.dao = dao;
	}

	/**
	 * Returns all of the user's qualifying rows with no limit, because listSorted treats a count
	 * of 0 as unlimited.
	 */
	public List<HeartRateAnalysis> listRecent(long userID, int sortOrder) {
		return listSorted(userID, 0, sortOrder);
	}

	/**
	 * Looks up a single row by primary key through the builder's unique result.
	 */
	public HeartRateAnalysis findById(long aId) {
		return dao.queryBuilder().where(HeartRateAnalysisDao.Properties.Id.eq(aId)).build().unique();
	}


	/**
	 * Formats the date with DateUtils2's default format and then matches by calendar day through
	 * findByDay, so the time part of the given date does not change the result.
	 */
	public HeartRateAnalysis findByDate(long userID, Date measurementDate) {
		return findByDay(userID, DateUtils2.format(DateUtils2.getDefaultFormat(), measurementDate));
	}

	/**
	 * Matches the user's rows whose MeasurementDate falls on the same calendar day as date. Both
	 * sides go through SQLite strftime, which yields NULL for text it cannot parse, so a date
	 * string that SQLite cannot read matches nothing.
	 */
	public HeartRateAnalysis findByDay(long userID, String date) {
		String sql = "select * from HEART_RATE_ANALYSIS where "
				+ HeartRateAnalysisDao.Properties.UserId.columnName
				+ "=? and strftime('%Y-%m-%d', ?)= strftime('%Y-%m-%d',"
				+ HeartRateAnalysisDao.Properties.MeasurementDate.columnName
				+ ");";

		Cursor cursor = dao.getDatabase().rawQuery(sql,
				new String[] { String.valueOf(userID), date });
		// There is no ORDER BY, so when several rows share the day, the first row SQLite returns
		// is used; no matching row gives null.
		HeartRateAnalysis data = cursor.moveToNext() ? fromCursor(cursor) : null;
		cursor.close();
		return data;
	}

	/**
	 * Finds a row by exact DateStamp rather than by calendar day, keeping only rows with
	 * MinHeartRate above 0. It returns the first match, or null when there is none.
	 */
	@Deprecated
	public HeartRateAnalysis findByDateStamp(long userID, long dateStamp) {
		List<HeartRateAnalysis> infos = dao.queryBuilder()
				.where(HeartRateAnalysisDao.Properties.UserId.eq(userID),
						HeartRateAnalysisDao.Properties.DateStamp.eq(dateStamp),
						HeartRateAnalysisDao.Properties.MinHeartRate.gt(0))
				.build().list();
		if (infos != null && infos.size() != 0) {
			return infos.get(0);
		} else {
			return null;
		}
	}

	/**
	 * A count of 0 or less builds the query without a limit. For example, count 7 with sortOrder 1
	 * gives the user's 7 oldest rows that have MinHeartRate above 0, and any other sortOrder gives
	 * the 7 newest.
	 */
	public List<HeartRateAnalysis> listSorted(long userID, int count, int sortOrder) {

		QueryBuilder<HeartRateAnalysis> queryBuilder = dao.queryBuilder()
				.where(HeartRateAnalysisDao.Properties.UserId.eq(userID), HeartRateAnalysisDao.Properties.MinHeartRate.gt(0));
		Query<HeartRateAnalysis> query = null;
		// sortOrder 1: ascending, otherwise descending
		if (sortOrder == 1) {
			query = count <= 0 ? queryBuilder.orderAsc(HeartRateAnalysisDao.Properties.MeasurementDate).build()
					: queryBuilder.orderAsc(HeartRateAnalysisDao.Properties.MeasurementDate).limit(count).build();
		} else {
			query = count <= 0 ? queryBuilder.orderDesc(HeartRateAnalysisDao.Properties.MeasurementDate).build()
					: queryBuilder.orderDesc(HeartRateAnalysisDao.Properties.MeasurementDate).limit(count).build();
		}
		return query.list();
	}

	/**
	 * Inserts or replaces the row, then logs and returns the value insertOrReplace gives back.
	 */
	public long save(HeartRateAnalysis info) {
		long infoId = dao.insertOrReplace(info);
		Logger.d(TAG, "执行 insertHeartRateAnalysis 返回 ID ＝ " + infoId);
		return infoId;
	}

	public void saveAll(List<HeartRateAnalysis> infoList) {
		// Writes the whole list with the dao's batch insert-or-replace call.
		dao.insertOrReplaceInTx(infoList);
	}

	/**
	 * 保存 本地数据库中原来未存在于数据库中的 数据
	 * 
	 * @param infoList
	 */
	public void insertMissing(List<HeartRateAnalysis> infoList) {
		// A null or empty list does nothing.
		if (infoList == null || infoList.isEmpty()) {
			return;
		}
		for (HeartRateAnalysis info:infoList) {
			// Any existing row of the same user on the same calendar day blocks the insert. Each
			// lookup runs after the earlier inserts in this loop. So if the list holds two items
			// for one day, the first is inserted, and the second then finds it and is skipped.
			HeartRateAnalysis newInfo = findLatestOnDay(info.getUserId(), info.getMeasurementTime());
			if (newInfo ==null) {
				dao.insertOrReplace(info);
			}
		}
	}

	/**
	 * Holds this manager's lock for the write, so concurrent update calls on one instance run one
	 * at a time; no other method here takes the lock.
	 */
	public synchronized void update(HeartRateAnalysis info) {
		dao.update(info);
	}

	/**
	 * Returns {max, min} of the user's resting rates. For example, rates 0, 58 and 64 give {64,
	 * 58}, because NULLIF turns 0 into NULL and min skips NULLs.
	 */
	public int[] getSilentHeartRateRange(long userID) {
		int[] silentHeartRateRange = new int[2];
		String sql = "select max(SILENT_HEART_RATE) as maxSilentHeartRate,min(NULLIF(SILENT_HEART_RATE,0)) as minSilentHeartRate from HEART_RATE_ANALYSIS where "
				+ HeartRateAnalysisDao.Properties.UserId.columnName + "=?;";
		Cursor cursor = dao.getDatabase().rawQuery(sql,
				new String[] { String.valueOf(userID) });
		// An aggregate query without GROUP BY always returns one row, so this branch runs even for
		// a user with no rows. The aggregates are then NULL, and the entries read as 0, the same
		// as the array's defaults.
		if (cursor.moveToNext()) {
			silentHeartRateRange[0] = cursor.getInt(cursor.getColumnIndex("maxSilentHeartRate"));
			silentHeartRateRange[1] = cursor.getInt(cursor.getColumnIndex("minSilentHeartRate"));
		}
		cursor.close();
		return silentHeartRateRange;
	}

	/**
	 * Returns the newest row by MeasurementDate among the user's rows with MinHeartRate above 0,
	 * or null when there is none.
	 */
	public HeartRateAnalysis findLatest(long userID) {
		List<HeartRateAnalysis> infos = dao.queryBuilder()
				.where(HeartRateAnalysisDao.Properties.UserId.eq(userID), HeartRateAnalysisDao.Properties.MinHeartRate.gt(0))
				.orderDesc(HeartRateAnalysisDao.Properties.MeasurementDate).limit(1).build()
				.list();

		if (infos != null && infos.size() > 0) {
			return infos.get(0);
		}
		return null;
	}

	/**
	 * Uses the same-day match as findByDay, but cuts both sides to midnight before comparing.
	 * Because of limit 1, at most one row is read, and null comes back when the day has no row.
	 * insertMissing relies on that null to mean the day has no row yet.
	 */
	public HeartRateAnalysis findLatestOnDay(long userID, String date) {
		String sql = "select * from HEART_RATE_ANALYSIS where "
				+ HeartRateAnalysisDao.Properties.UserId.columnName + "=? and "
				+ "strftime('%Y-%m-%d 00:00:00', ?)= strftime('%Y-%m-%d 00:00:00',"
				+ HeartRateAnalysisDao.Properties.MeasurementDate.columnName + ")"
				+ " order by "
				+ "strftime('%Y-%m-%d 00:00:00'," + HeartRateAnalysisDao.Properties.MeasurementDate.columnName + ")"
				+ " desc limit 1;";
		Cursor cursor = dao.getDatabase().rawQuery(sql, new String[]{String.valueOf(userID), date});
		List<HeartRateAnalysis> infoList = new ArrayList<>();
		while (cursor.moveToNext()) {
			HeartRateAnalysis newInfo = fromCursor(cursor);
			infoList.add(newInfo);
		}
		cursor.close();
		if (infoList.size() > 0) {
			return infoList.get(0);
		} else {
			return null;
		}

	}

	/**
	 * Returns the newest row whose MeasurementDate lies between the two strings, both ends
	 * included. MeasurementDate is held as text, so the bounds must share its format for the
	 * comparison to follow time order.
	 */
	public HeartRateAnalysis findLatestBetween(long userID, String beginDateStr, String endDateStr) {
		List<HeartRateAnalysis> infos = dao.queryBuilder()
				.where(HeartRateAnalysisDao.Properties.UserId.eq(userID),
						HeartRateAnalysisDao.Properties.MinHeartRate.gt(0),
						HeartRateAnalysisDao.Properties.MeasurementDate.between(beginDateStr, endDateStr))
				.orderDesc(HeartRateAnalysisDao.Properties.MeasurementDate).limit(1).build()
				.list();
		if (infos != null && infos.size() > 0) {
			return infos.get(0);
		}
		return null;
	}

	/**
	 * The latest resting heart rate worked out from a night's sleep, up to the given day; 0 when
	 * there is none.
	 */
	public int getLastSilentHeartRateBySleepCalculate(Long userID, Date date) {
		// Only rows flagged SleepCalculate 1 with a resting rate above 0 count. The formatted date
		// is an inclusive upper bound on MeasurementDate.
		List<HeartRateAnalysis> infos = dao.queryBuilder()
				.where(HeartRateAnalysisDao.Properties.UserId.eq(userID),
						HeartRateAnalysisDao.Properties.SleepCalculate.eq(1),
						HeartRateAnalysisDao.Properties.SilentHeartRate.gt(0),
						HeartRateAnalysisDao.Properties.MeasurementDate.le(DateUtils2.format(DateUtils2.getDefaultFormat(), date)))
				.orderDesc(HeartRateAnalysisDao.Properties.MeasurementDate).limit(1).build()
				.list();
		return infos != null && infos.size() > 0 ? infos.get(0).getSilentHeartRate() : 0;
	}

	/**
	 * @return 0    when 没有静息心率
	 */
	public int getLatestSilentHeartRate(long userID) {
		// Unlike getLastSilentHeartRateBySleepCalculate, any row with a resting rate above 0
		// counts, whatever its SleepCalculate flag or MinHeartRate; the newest such row wins.
		List<HeartRateAnalysis> infos = dao.queryBuilder()
				.where(HeartRateAnalysisDao.Properties.UserId.eq(userID),
						HeartRateAnalysisDao.Properties.SilentHeartRate.gt(0))
				.orderDesc(HeartRateAnalysisDao.Properties.MeasurementDate).limit(1).build()
				.list();
		if (infos != null && infos.size() > 0) {
			return infos.get(0).getSilentHeartRate();
		} else {
			return 0;
		}
	}

	/**
	 * Keeps rows on calendar days strictly before lastDate's day. Both sides are cut to midnight,
	 * so a row later on the same day as lastDate is excluded. The SQL sorts by day in descending
	 * order before applying the limit, so the result is always the size rows on the days nearest
	 * lastDate; sortOrder only changes the order in which they are read out.
	 */
	public List<HeartRateAnalysis> listBeforeDate(long userID, String lastDate, int size, int sortOrder) {
		String sql = "select * from HEART_RATE_ANALYSIS where "
				+ HeartRateAnalysisDao.Properties.UserId.columnName + "=? and "
				+ "strftime('%Y-%m-%d 00:00:00', ?)> strftime('%Y-%m-%d 00:00:00',"
				+ HeartRateAnalysisDao.Properties.MeasurementDate.columnName + ")"
				+ " order by "
				+ "strftime('%Y-%m-%d 00:00:00'," + HeartRateAnalysisDao.Properties.MeasurementDate.columnName + ")"
				+ " desc limit ?;";
		Cursor cursor = dao.getDatabase().rawQuery(sql, new String[]{String.valueOf(userID), lastDate, String.valueOf(size)});
		List<HeartRateAnalysis> infoList = new ArrayList<>();
		if (sortOrder == 1) {
			// Builds ascending order by walking the descending cursor from its last row back to
			// its first. For example, rows on days 3, 2 and 1 come out as 1, 2, 3. An empty cursor
			// fails both moves and gives an empty list.
			if (cursor.moveToLast()) {
				HeartRateAnalysis newInfo = fromCursor(cursor);
				infoList.add(newInfo);
			}
			while (cursor.moveToPrevious()) {
				HeartRateAnalysis newInfo = fromCursor(cursor);
				infoList.add(newInfo);
			}
		} else {
			while (cursor.moveToNext()) {
				HeartRateAnalysis newInfo = fromCursor(cursor);
				infoList.add(newInfo);
			}
		}
		cursor.close();
		return infoList;
	}


	/**
     * 获取静息心率
     */
	public List<HeartRateAnalysis> listWithSilentRate(long userID, int sortOrder) {
		// Keeps rows with MinHeartRate above 0 and a resting rate that is neither 0 nor NULL;
		// hasSilentRate uses the same conditions.
		QueryBuilder<HeartRateAnalysis> query = dao.queryBuilder()
				.where(HeartRateAnalysisDao.Properties.UserId.eq(userID),
						HeartRateAnalysisDao.Properties.MinHeartRate.gt(0),
						HeartRateAnalysisDao.Properties.SilentHeartRate.notEq(0),
						HeartRateAnalysisDao.Properties.SilentHeartRate.isNotNull());
		if (sortOrder == 1) {
			return query.orderAsc(HeartRateAnalysisDao.Properties.MeasurementDate).build().list();
		} else {
			return query.orderDesc(HeartRateAnalysisDao.Properties.MeasurementDate).build().list();
		}
	}


	/**
	 * Adds the conditions that MeasurementDate is strictly before lastDate and that at most size
	 * rows come back. The limit applies to the chosen order, unlike in listBeforeDate. So
	 * sortOrder 1 yields the earliest size rows before lastDate, and any other value yields the
	 * latest size rows.
	 */
	public List<HeartRateAnalysis> listWithSilentRateBefore(long userID, int sortOrder, String lastDate, int size) {
		QueryBuilder<HeartRateAnalysis> query = dao.queryBuilder()
				.where(HeartRateAnalysisDao.Properties.UserId.eq(userID),
						HeartRateAnalysisDao.Properties.MinHeartRate.gt(0),
						HeartRateAnalysisDao.Properties.SilentHeartRate.notEq(0),
						HeartRateAnalysisDao.Properties.SilentHeartRate.isNotNull(),
						HeartRateAnalysisDao.Properties.MeasurementDate.lt(lastDate))
				.limit(size);
		if (sortOrder == 1) {
			return query.orderAsc(HeartRateAnalysisDao.Properties.MeasurementDate).build().list();
		} else {
			return query.orderDesc(HeartRateAnalysisDao.Properties.MeasurementDate).build().list();
		}
	}

	/**
	 * Returns the user's resting-rate history in ascending order as RestingHeartRecord items, each
	 * holding only the rate and the measurement date text. A row must have both its resting and
	 * minimum rates above 0.
	 */
	public List<RestingHeartRecord> listRestingRecords(long userId) {
		List<RestingHeartRecord> records = new ArrayList<>();
		String sql = "select MEASUREMENT_DATE as MEASUREMENT_DATE, SILENT_HEART_RATE as SILENT_HEART_RATE from HEART_RATE_ANALYSIS where "
				+ HeartRateAnalysisDao.Properties.UserId.columnName + "=? "
				+ " and SILENT_HEART_RATE >'0' and MIN_HEART_RATE >'0' "
				+ " order by MEASUREMENT_DATE asc ";
		Cursor cursor = dao.getDatabase().rawQuery(sql,  new String[] { String.valueOf(userId) });
		while (cursor.moveToNext()) {
			RestingHeartRecord record = new RestingHeartRecord();
			int heartRate = cursor.getInt(cursor.getColumnIndex(HeartRateAnalysisDao.Properties.SilentHeartRate.columnName));
			String measurementDate = cursor.getString(cursor.getColumnIndex(HeartRateAnalysisDao.Properties.MeasurementDate.columnName));
			record.setHeartRate(heartRate);
			record.setTime(measurementDate);
			records.add(record);
		}
		cursor.close();
		return records;
	}

	/**
	 * Applies the same conditions as listRestingRecords, limited to MeasurementDate between
	 * beginDate and endDate, both ends included. Each HeartRateAnalysis gets only its resting rate
	 * and measurement date; its other fields keep whatever a new HeartRateAnalysis holds.
	 */
	public List<HeartRateAnalysis> listSilentRatesBetween(long userId, String beginDate, String endDate) {
		List<HeartRateAnalysis> infoList = new ArrayList<>();
		String sql = "select MEASUREMENT_DATE as MEASUREMENT_DATE, SILENT_HEART_RATE as SILENT_HEART_RATE from HEART_RATE_ANALYSIS where "
				+ HeartRateAnalysisDao.Properties.UserId.columnName + "=?"
				+ " and MEASUREMENT_DATE BETWEEN ? and ?"
				+ " and SILENT_HEART_RATE >'0' and MIN_HEART_RATE >'0' "
				+ " order by MEASUREMENT_DATE asc ";
		Cursor cursor = dao.getDatabase().rawQuery(sql,  new String[] { String.valueOf(userId), beginDate, endDate });
		while (cursor.moveToNext()) {
			HeartRateAnalysis info = new HeartRateAnalysis();
			int heartRate = cursor.getInt(cursor.getColumnIndex(HeartRateAnalysisDao.Properties.SilentHeartRate.columnName));
			String measurementDate = cursor.getString(cursor.getColumnIndex(HeartRateAnalysisDao.Properties.MeasurementDate.columnName));
			info.setSilentHeartRate(heartRate);
			info.setMeasurementDate(measurementDate);
			infoList.add(info);
		}
		cursor.close();
		return infoList;
	}

	/**
	 * True exactly when listWithSilentRate would return at least one row; limit 1 stops the query
	 * after the first match.
	 */
	public boolean hasSilentRate(long userID) {
		List<HeartRateAnalysis> infos = dao.queryBuilder()
				.where(HeartRateAnalysisDao.Properties.UserId.eq(userID),
						HeartRateAnalysisDao.Properties.MinHeartRate.gt(0),
						HeartRateAnalysisDao.Properties.SilentHeartRate.notEq(0),
						HeartRateAnalysisDao.Properties.SilentHeartRate.isNotNull())
				.limit(1).build().list();
		return infos != null && infos.size() > 0;
	}

    /**
     * Builds one summary per week of the year from all of the user's rows. SQLite %W numbers weeks
     * starting from the first Monday, so the group key is the year plus the week number. Exercise
     * times are summed, and the resting rate is the average of the nonzero values. For example,
     * 60, 0 and 63 average to 61.5, which getInt reads as 61. A week with no nonzero resting rate
     * comes back with 0.
     */
    public List<HeartRateAnalysis> listWeeklySummaries(long userId, int order) {
        // MEASUREMENT_DATE is a bare column beside aggregates, so SQLite takes it from one row of
        // the week's group. The outer query then sorts the weeks by that value. userId is a long
        // written into the SQL text, so the statement needs no bind arguments.
        String sql = "select * from (select avg(NULLIF(SILENT_HEART_RATE,0)) as SILENT_HEART_RATE, sum(EXETIME_WP) as EXETIME_WP, sum(EXETIME_LF) as EXETIME_LF, sum(EXETIME_CPM) as EXETIME_CPM, sum(EXETIME_SUP) as EXETIME_SUP, MEASUREMENT_DATE as MEASUREMENT_DATE " +
				" from HEART_RATE_ANALYSIS" +
				" where USER_ID=" + userId +
                " group by strftime('%Y-%W', MEASUREMENT_DATE) " +
                " ) order by MEASUREMENT_DATE " + ((order == 1) ? "asc" : "desc") + ";";
        Cursor cursor = dao.getDatabase().rawQuery(sql, new String[]{});
        List<HeartRateAnalysis> infoList = new ArrayList<>();
        while (cursor.moveToNext()) {
            HeartRateAnalysis info = new HeartRateAnalysis();
            int heartRate = cursor.getInt(cursor.getColumnIndex(HeartRateAnalysisDao.Properties.SilentHeartRate.columnName));
            String measurementDate = cursor.getString(cursor.getColumnIndex(HeartRateAnalysisDao.Properties.MeasurementDate.columnName));
            int exeTimeWp = cursor.getInt(cursor.getColumnIndex(HeartRateAnalysisDao.Properties.ExetimeWp.columnName));
            int exeTimeLf = cursor.getInt(cursor.getColumnIndex(HeartRateAnalysisDao.Properties.ExetimeLf.columnName));
            int exeTimeCpm = cursor.getInt(cursor.getColumnIndex(HeartRateAnalysisDao.Properties.ExetimeCpm.columnName));
            int exeTimeSup = cursor.getInt(cursor.getColumnIndex(HeartRateAnalysisDao.Properties.ExetimeSup.columnName));
            info.setSilentHeartRate(heartRate);
            info.setMeasurementDate(measurementDate);
            info.setExetimeWp(exeTimeWp);
            info.setExetimeLf(exeTimeLf);
            info.setExetimeCpm(exeTimeCpm);
            info.setExetimeSup(exeTimeSup);
            infoList.add(info);
        }
        cursor.close();
        return infoList;
    }

    /**
     * Uses the same aggregation as listWeeklySummaries, grouped by year and month instead of by
     * week.
     */
    public List<HeartRateAnalysis> listMonthlySummaries(long userId, int order) {

        String sql = "select * from (select avg(NULLIF(SILENT_HEART_RATE,0)) as SILENT_HEART_RATE, sum(EXETIME_WP) as EXETIME_WP, sum(EXETIME_LF) as EXETIME_LF, sum(EXETIME_CPM) as EXETIME_CPM, sum(EXETIME_SUP) as EXETIME_SUP, MEASUREMENT_DATE as MEASUREMENT_DATE  from HEART_RATE_ANALYSIS where USER_ID=" + userId + " group by strftime('%Y-%m', MEASUREMENT_DATE)  ) order by MEASUREMENT_DATE " + ((order == 1) ? "asc" : "desc") + ";";
        Cursor cursor = dao.getDatabase().rawQuery(sql, new String[]{});
        List<HeartRateAnalysis> infoList = new ArrayList<>();
        while (cursor.moveToNext()) {
            HeartRateAnalysis info = new HeartRateAnalysis();
            int heartRate = cursor.getInt(cursor.getColumnIndex(HeartRateAnalysisDao.Properties.SilentHeartRate.columnName));
            // A NULL average (a month with no nonzero resting rate) reads as 0, so such months are
            // dropped here, while the weekly list keeps them.
            if (heartRate <= 0) {
                continue;
            }
            String measurementDate = cursor.getString(cursor.getColumnIndex(HeartRateAnalysisDao.Properties.MeasurementDate.columnName));
            int exeTimeWp = cursor.getInt(cursor.getColumnIndex(HeartRateAnalysisDao.Properties.ExetimeWp.columnName));
            int exeTimeLf = cursor.getInt(cursor.getColumnIndex(HeartRateAnalysisDao.Properties.ExetimeLf.columnName));
            int exeTimeCpm = cursor.getInt(cursor.getColumnIndex(HeartRateAnalysisDao.Properties.ExetimeCpm.columnName));
            int exeTimeSup = cursor.getInt(cursor.getColumnIndex(HeartRateAnalysisDao.Properties.ExetimeSup.columnName));
            info.setSilentHeartRate(heartRate);
            info.setMeasurementDate(measurementDate);
            info.setExetimeWp(exeTimeWp);
            info.setExetimeLf(exeTimeLf);
            info.setExetimeCpm(exeTimeCpm);
            info.setExetimeSup(exeTimeSup);
            infoList.add(info);

        }
        cursor.close();
        return infoList;
    }

	/**
	 * Counts the user's rows with a resting rate above 0, whatever their MinHeartRate; the result
	 * is 0 when there are none.
	 */
	public int countSilentRecords(long userID) {

		Cursor cursor = dao.getDatabase().rawQuery("select count(0) as count from HEART_RATE_ANALYSIS where USER_ID = ?"
				+ " and SILENT_HEART_RATE > 0", new String[] {"" + userID});
		int count = 0;
		if (cursor.moveToNext()) {
			count = cursor.getInt(cursor.getColumnIndex("count"));
		}
		cursor.close();

		return count;
	}

	/**
	 * Counts all of the user's rows with no filter; hasRecords relies on this being above 0.
	 */
	public int countRecords(long userId) {
		Cursor cursor = dao.getDatabase().rawQuery("select count(0) as count from HEART_RATE_ANALYSIS where USER_ID = ?", new String[] {"" + userId});
		int count = 0;
		if (cursor.moveToNext()) {
			count = cursor.getInt(cursor.getColumnIndex("count"));
		}
		cursor.close();
		return count;
	}

	public boolean hasRecords(long userId) {
		return countRecords(userId) > 0;
	}

	/**
	 * Returns the user's row with the largest Updated value, or null for a user with no rows. When
	 * several rows tie, the one that comes first is left to SQLite.
	 */
	public HeartRateAnalysis findLastUpdated(long userId) {
		String sql = "select * from HEART_RATE_ANALYSIS where USER_ID =" + userId
			+ " order by " + HeartRateAnalysisDao.Properties.Updated.columnName + " desc limit 1";
		Cursor cursor = dao.getDatabase().rawQuery(sql, new String[] {});
		HeartRateAnalysis info = null;
		if (cursor.moveToNext()) {
			// The dao reads the entity from the cursor starting at column 0, rather than going
			// through fromCursor.
			info = dao.readEntity(cursor, 0);
		}
		cursor.close();
		return info;
	}

	/**
	 * Copies every column of a full row into a new HeartRateAnalysis, looking each column up by
	 * name. The cursor must therefore select all columns, as the select * queries here do; the
	 * partial queries build their objects by hand instead. It reads at the cursor's current
	 * position and does not move the cursor.
	 */
	private HeartRateAnalysis fromCursor(Cursor cursor) {
		HeartRateAnalysis info = new HeartRateAnalysis();
		long id = cursor.getLong(cursor.getColumnIndex(HeartRateAnalysisDao.Properties.Id.columnName));
		long userId = cursor.getLong(cursor.getColumnIndex(HeartRateAnalysisDao.Properties.UserId.columnName));
		String deviceId = cursor.getString(cursor.getColumnIndex(HeartRateAnalysisDao.Properties.DeviceId.columnName));
		String heartRates = cursor.getString(cursor.getColumnIndex(HeartRateAnalysisDao.Properties.HeartRates.columnName));
		int heartRateQuantity = cursor.getInt(cursor.getColumnIndex(HeartRateAnalysisDao.Properties.QuantityOfHeartRate.columnName));
		String measurementDate = cursor.getString(cursor.getColumnIndex(HeartRateAnalysisDao.Properties.MeasurementDate.columnName));
		String created = cursor.getString(cursor.getColumnIndex(HeartRateAnalysisDao.Properties.Created.columnName));
		long updated = cursor.getLong(cursor.getColumnIndex(HeartRateAnalysisDao.Properties.Updated.columnName));
		int maxHeartRate = cursor.getInt(cursor.getColumnIndex(HeartRateAnalysisDao.Properties.MaxHeartRate.columnName));
		int minHeartRate = cursor.getInt(cursor.getColumnIndex(HeartRateAnalysisDao.Properties.MinHeartRate.columnName));
		int timeWP = cursor.getInt(cursor.getColumnIndex(HeartRateAnalysisDao.Properties.ExetimeWp.columnName));
		int timeLF = cursor.getInt(cursor.getColumnIndex(HeartRateAnalysisDao.Properties.ExetimeLf.columnName));
		int timeCPM = cursor.getInt(cursor.getColumnIndex(HeartRateAnalysisDao.Properties.ExetimeCpm.columnName));
		int timeSUP = cursor.getInt(cursor.getColumnIndex(HeartRateAnalysisDao.Properties.ExetimeSup.columnName));
		int silentHeartRate = cursor.getInt(cursor.getColumnIndex(HeartRateAnalysisDao.Properties.SilentHeartRate.columnName));
		long stamp = cursor.getLong(cursor.getColumnIndex(HeartRateAnalysisDao.Properties.DateStamp.columnName));
		int isUpload = cursor.getInt(cursor.getColumnIndex(HeartRateAnalysisDao.Properties.IsUpload.columnName));
		int sleepCalculate = cursor.getInt(cursor.getColumnIndex(HeartRateAnalysisDao.Properties.SleepCalculate.columnName));
		int age = cursor.getInt(cursor.getColumnIndex(HeartRateAnalysisDao.Properties.Age.columnName));
		int customHeartrate = cursor.getInt(cursor.getColumnIndex(HeartRateAnalysisDao.Properties.CustomHeartrate.columnName));
		int warningHeartratefFlag = cursor.getInt(cursor.getColumnIndex(HeartRateAnalysisDao.Properties.WarningHeartrateFlag.columnName));
		int warningHeartrate = cursor.getInt(cursor.getColumnIndex(HeartRateAnalysisDao.Properties.WarningHeartrate.columnName));
		String feedbackContent = cursor.getString(cursor.getColumnIndex(HeartRateAnalysisDao.Properties.FeedbackContent.columnName));
        long silentTime = cursor.getLong(cursor.getColumnIndex(HeartRateAnalysisDao.Properties.SilentTime.columnName));

		info.setId(id);
		info.setUserId(userId);
		info.setDeviceId(deviceId);
		info.setHeartRates(heartRates);
		info.setQuantityOfHeartRate(heartRateQuantity);
		info.setMeasurementDate(measurementDate);
		info.setCreated(created);
		info.setUpdated(updated);
		info.setMaxHeartRate(maxHeartRate);
		info.setMinHeartRate(minHeartRate);
		info.setExetimeWp(timeWP);
		info.setExetimeLf(timeLF);
		info.setExetimeCpm(timeCPM);
		info.setExetimeSup(timeSUP);
		info.setSilentHeartRate(silentHeartRate);
		info.setDateStamp(stamp);
		info.setIsUpload(isUpload);
		info.setSleepCalculate(sleepCalculate);
		info.setAge(age);
		info.setCustomHeartrate(customHeartrate);
		info.setWarningHeartrateFlag(warningHeartratefFlag);
		info.setWarningHeartrate(warningHeartrate);
		info.setFeedbackContent(feedbackContent);
        info.setSilentTime(silentTime);
		return info;
	}

	/**
	 * Up to count rows of the user measured before the time given (yyyy-MM-dd HH:mm:ss, as the
	 * resting heart-rate history pages back), newest first; sortOrder 1 returns them oldest first.
	 */
	public List<HeartRateAnalysis> getRecentHeartRateAnalysis(long userId, int sortOrder, String before, int count) {
		// Unlike listSorted, there is no MinHeartRate condition here, so rows with MinHeartRate 0
		// are included.
		QueryBuilder<HeartRateAnalysis> query = dao.queryBuilder()
				.where(HeartRateAnalysisDao.Properties.UserId.eq(userId),
						HeartRateAnalysisDao.Properties.MeasurementDate.lt(before));
		// The limit is taken on descending order before any reversal, so sortOrder only changes
		// the order of the same rows. For example, with count 5 the five newest rows before
		// `before` come back either newest first or, reversed, oldest first.
		List<HeartRateAnalysis> list = query.orderDesc(HeartRateAnalysisDao.Properties.MeasurementDate).limit(count).build().list();
		if (sortOrder == 1) {
			java.util.Collections.reverse(list);
		}
		return list;
	}

	/** Rows with a DateStamp from fromTs on; sortOrder 1 is ascending. */
	public List<HeartRateAnalysis> getHeartRateAnalysisFrom(long fromTs, int sortOrder) {
		// There is no user condition, so the rows of every user with a DateStamp at or after
		// fromTs are returned.
		QueryBuilder<HeartRateAnalysis> query = dao.queryBuilder().where(HeartRateAnalysisDao.Properties.DateStamp.ge(fromTs));
		return (sortOrder == 1 ? query.orderAsc(HeartRateAnalysisDao.Properties.DateStamp)
				: query.orderDesc(HeartRateAnalysisDao.Properties.DateStamp)).build().list();
	}

	/** Rows with a DateStamp before fromTs; sortOrder 1 is ascending. */
	public List<HeartRateAnalysis> getHeartRateAnalysisBefore(long fromTs, int sortOrder) {
		// Complements getHeartRateAnalysisFrom: a row whose DateStamp equals fromTs appears only
		// there, not here. Like that method, this one spans every user.
		QueryBuilder<HeartRateAnalysis> query = dao.queryBuilder().where(HeartRateAnalysisDao.Properties.DateStamp.lt(fromTs));
		return (sortOrder == 1 ? query.orderAsc(HeartRateAnalysisDao.Properties.DateStamp)
				: query.orderDesc(HeartRateAnalysisDao.Properties.DateStamp)).build().list();
	}
}
