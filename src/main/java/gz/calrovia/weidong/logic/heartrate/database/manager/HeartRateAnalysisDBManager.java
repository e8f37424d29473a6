/*
 * Reads and writes per-user heart-rate analysis records in the HEART_RATE_ANALYSIS table through
 * the injected DAO. Simple filters go through the DAO's query builder; matching by day, aggregates
 * and week or month grouping use raw SQL on the DAO's database. Raw-SQL reads turn cursor rows
 * into entities through getHeartRateAnalysis or the DAO's readEntity, and close their cursor
 * before returning. Sort order is passed as an int: TYPE_SORT_ASC means ascending and any other
 * value descending. Writes go through insertOrReplace, and compareInsert builds on it to keep
 * whichever of a server copy and a local copy was updated later.
 */
package gz.calrovia.weidong.logic.heartrate.database.manager;

import com.tencent.wcdb.Cursor;

import com.calrovia.utils.DateUtil;
import com.calrovia.utils.LSLog;

import com.calrovia.foundation.sqliteaccess.query.Query;
import com.calrovia.foundation.sqliteaccess.query.QueryBuilder;

import gz.calrovia.weidong.db.dao.HeartRateAnalysisDao;
import gz.calrovia.weidong.logic.heartrate.database.module.HeartRateAnalysis;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class HeartRateAnalysisDBManager implements IHeartRateAnalysisDBManagerInterface {
	
	/**
	 * Log tag used by insertHeartRateAnalysis to record the row id returned by each single insert.
	 */
	private static final String TAG = HeartRateAnalysisDBManager.class.getSimpleName();
	
	// 查询最大最小心率和最大最小安静心率的字段名字
	private static final String FIELD_MAX_HEART_RATE = "maxHeartRate";
	
	private static final String FIELD_MIN_HEART_RATE = "minHeartRate";
	
	/**
	 * These names must stay identical to the "as" aliases in the aggregate SQL below, or
	 * getColumnIndex will not find the result columns.
	 */
	private static final String FIELD_MAX_SILENT_HEART_RATE = "maxSilentHeartRate";
	
	private static final String FIELD_MIN_SILENT_HEART_RATE = "minSilentHeartRate";
	
	// 表排序升序
	public static final int TYPE_SORT_ASC = 1;
	
	// 表排序降序
	public static final int TYPE_SORT_DESC = 0;
	
	/**
	 * Sole data source for the class: it supplies query builders, the raw database handle for SQL
	 * strings and the entity reader; the constructor stores it without checks.
	 */
	private HeartRateAnalysisDao mHeartRateAnalysisDao;
	
	public HeartRateAnalysisDBManager(HeartRateAnalysisDao heartRateAnalysisDao) {
		mHeartRateAnalysisDao = heartRateAnalysisDao;
	}
	
	@Override
	public List<HeartRateAnalysis> getAllHeartRateAnalysisList(long userId, int type) {		
		// A limit of 0 takes the no-limit branch of getHeartRateAnalysisListByLimit, so every
		// record of the user is returned, ordered by measurement date.
		return getHeartRateAnalysisListByLimit(userId, 0, type);
	}
	
	@Override
	public HeartRateAnalysis getHeartRateAnalysisById(long id) {
		Query<HeartRateAnalysis> query = mHeartRateAnalysisDao.queryBuilder()
				              .where(HeartRateAnalysisDao.Properties.Id.eq(id)).build();		
		return query.unique();
	}

	@Override
	public HeartRateAnalysis getHeartRateAnalysisByMeasureDate(long userId, Date mesureDate) {
		
		// The Date is formatted to a day string with a zero time part; only its year, month and
		// day matter, because the overload below compares whole days through strftime.
		String measureDateStr=DateUtil.getDateString(mesureDate, "yyyy-MM-dd 00:00:00");
		
		return getHeartRateAnalysisByMeasureDate(userId,measureDateStr);
	}
	
	@Override
	public HeartRateAnalysis getHeartRateAnalysisByMeasureDate(long userId, String measureDateStr) {
		
		// Both the argument and the stored measurement date are cut to '%Y-%m-%d', so a stored
		// value with any time of day matches a midnight argument on the same calendar day.
		String sql = "select * from HEART_RATE_ANALYSIS where "
				+HeartRateAnalysisDao.Properties.UserId.columnName+"=? and"
				+" strftime('%Y-%m-%d', ?)= strftime('%Y-%m-%d',"+HeartRateAnalysisDao.Properties.MeasurementDate.columnName+");";
		Cursor cursor = mHeartRateAnalysisDao.getDatabase().rawQuery(sql,new String[]{String.valueOf(userId),measureDateStr});
		HeartRateAnalysis heartRateAnalysis=null;
		// Only the first matching row is mapped; with no order by, which row comes first among
		// several on the same day is left to SQLite, and no match returns null.
		if (cursor.moveToNext()) {
			heartRateAnalysis = getHeartRateAnalysis(cursor);			
		}
		cursor.close();
		return heartRateAnalysis;	
	}

	@Override
	@Deprecated
	public HeartRateAnalysis getHeartRateAnalysisByDateStamp(long userId,
			long dateStamp) {
		Query<HeartRateAnalysis> query = mHeartRateAnalysisDao.queryBuilder()
				              .where(HeartRateAnalysisDao.Properties.UserId.eq(userId), 
				            		  HeartRateAnalysisDao.Properties.DateStamp.eq(dateStamp)).build();
		List<HeartRateAnalysis> list = query.list();
		// An empty result gives null; when several rows share the stamp, the first in query order
		// is returned.
		if ((null == list) || list.size() == 0 ) {
			return  null;
		}
		return list.get(0);
	}

	@Override
	public List<HeartRateAnalysis> getHeartRateAnalysisListByLimit(
			long userId,int limit, int type) {
		Query<HeartRateAnalysis> query;
		QueryBuilder<HeartRateAnalysis> builder = mHeartRateAnalysisDao.queryBuilder();
		builder = builder.where(HeartRateAnalysisDao.Properties.UserId.eq(userId)); 
		// Any type other than TYPE_SORT_ASC sorts descending, and a limit of zero or below builds
		// the query with no limit; e.g. limit 7 in descending order yields the seven latest
		// measurement dates.
		if (type == TYPE_SORT_ASC) {
			builder = builder.orderAsc(HeartRateAnalysisDao.Properties.MeasurementDate);
			if (limit <= 0) {
				query = builder.build();
			} else {
				query = builder.limit(limit).build();
			}
		} else {
			builder = builder.orderDesc(HeartRateAnalysisDao.Properties.MeasurementDate);
			if (limit <=0 ) {
				query = builder.build();
			} else {
				query = builder.limit(limit).build();
			}
		}
		return query.list();
	}
	
	@Override
	public List<HeartRateAnalysis> getHeartRateAnalysisListByTsAndLimit(
			long userId, long dataStamp,int limit, int type) {
		QueryBuilder<HeartRateAnalysis> builder = mHeartRateAnalysisDao.queryBuilder();
		// DateStamp must be strictly less than dataStamp, so a record at exactly the given stamp
		// is excluded.
		builder = builder.where(HeartRateAnalysisDao.Properties.UserId.eq(userId),HeartRateAnalysisDao.Properties.DateStamp.lt(dataStamp)).limit(limit);
		Query<HeartRateAnalysis> query;
		if (type == TYPE_SORT_ASC) {
			builder = builder.orderAsc(HeartRateAnalysisDao.Properties.DateStamp);
		} else {
			builder = builder.orderDesc(HeartRateAnalysisDao.Properties.DateStamp);
		}
		query = builder.build();
		return query.list();
	}
	
	@Override
	public List<HeartRateAnalysis> getHeartRateAnalysisListByTsAndLimit(
			long userId, String measureDateStr, int limit, int type) {
		// The SQL always sorts newest day first and keeps the first limit rows, so it selects the
		// most recent records strictly before the given day; records on that day itself fail the
		// whole-day comparison.
		String sql = "select * from HEART_RATE_ANALYSIS where "
				+HeartRateAnalysisDao.Properties.UserId.columnName+"=? and"
				+" strftime('%Y-%m-%d 00:00:00', ?)> strftime('%Y-%m-%d 00:00:00',"
				+HeartRateAnalysisDao.Properties.MeasurementDate.columnName+") order by "
				+ "strftime('%Y-%m-%d 00:00:00',"+HeartRateAnalysisDao.Properties.MeasurementDate.columnName+") desc " 
				+ "limit ?;";
		Cursor cursor = mHeartRateAnalysisDao.getDatabase().rawQuery(sql,new String[]{String.valueOf(userId),measureDateStr,String.valueOf(limit)});
		List<HeartRateAnalysis> heartRateAnalysises= new ArrayList<HeartRateAnalysis>();
		HeartRateAnalysis heartRateAnalysis;
		// For ascending order the cursor is walked from its last row back to the first, reversing
		// the newest-first result; e.g. limit 3 with records on days 1 to 5 before target day 6
		// makes the SQL return 5, 4, 3 and the list 3, 4, 5.
		if (type == TYPE_SORT_ASC) {
			// On an empty cursor moveToLast returns false and moveToPrevious then finds no row
			// either, so the list stays empty.
			if(cursor.moveToLast()){
				heartRateAnalysis = getHeartRateAnalysis(cursor);
				heartRateAnalysises.add(heartRateAnalysis);
			}
			while (cursor.moveToPrevious()) {
				heartRateAnalysis = getHeartRateAnalysis(cursor);
				heartRateAnalysises.add(heartRateAnalysis);
			}  
		} else{
			while (cursor.moveToNext()) {
				heartRateAnalysis = getHeartRateAnalysis(cursor);
				heartRateAnalysises.add(heartRateAnalysis);
			}  
		}
		cursor.close();
		return heartRateAnalysises;
	}
	
	@Override
	public long insertHeartRateAnalysis(HeartRateAnalysis heartRateAnalysis) {
		// insertOrReplace overwrites a row with the same key instead of failing; the row id it
		// returns is logged and passed back.
		long id = mHeartRateAnalysisDao.insertOrReplace(heartRateAnalysis);
		LSLog.d(TAG, "执行 insertHeartRateAnalysis 返回 ID ＝ " + id);
		return id;
	}
	
	@Override
	public void insertHeartRateAnalysisList(List<HeartRateAnalysis> heartRateAnalysises) {
		// All entities are written in one transaction, each replacing any row with the same key.
		mHeartRateAnalysisDao.insertOrReplaceInTx(heartRateAnalysises);
	}
	
	@Override
	public void updateHeartRateAnalysis(HeartRateAnalysis heartRateAnalysis) {
		mHeartRateAnalysisDao.update(heartRateAnalysis);
	}

	@Override
	@Deprecated
	public int[] getMaxAndMinHeartRate(long userId, String deviceId) {
		int[] heartRate = new int[2];
		// Aggregates over all rows for this user and device, with aliases matching
		// FIELD_MAX_HEART_RATE and FIELD_MIN_HEART_RATE; an aggregate without group by yields one
		// row, so the loop body runs once.
		String sql = "select max(MAX_HEART_RATE) as maxHeartRate," 
				           + "min(MIN_HEART_RATE) as minHeartRate from HEART_RATE_ANALYSIS" 
				           + " where " + HeartRateAnalysisDao.Properties.UserId.columnName + "=?"
				           + " and " + HeartRateAnalysisDao.Properties.DeviceId.columnName + "=?;";
		Cursor cursor = mHeartRateAnalysisDao.getDatabase().rawQuery(sql, 
				new String[]{String.valueOf(userId), deviceId});
		while (cursor.moveToNext()) {
			heartRate[0] = cursor.getInt(cursor.getColumnIndex(FIELD_MAX_HEART_RATE));
			heartRate[1] = cursor.getInt(cursor.getColumnIndex(FIELD_MIN_HEART_RATE));
		}
		cursor.close();
		return heartRate;
	}
	
	@Override
	public int[] getMaxAndMinSilentHeartRate(long userId) {
		int[] silentHeartRate = new int[2];
		// NULLIF turns a zero silent rate into NULL, which min ignores, so a zero entry cannot
		// become the minimum; e.g. stored rates 0, 58 and 65 give max 65 and min 58, while max
		// needs no guard because zero only wins when nothing larger exists.
		String sql = "select max(SILENT_HEART_RATE) as maxSilentHeartRate," 
		           + "min(NULLIF(SILENT_HEART_RATE,0)) as minSilentHeartRate from HEART_RATE_ANALYSIS" 
		           + " where " + HeartRateAnalysisDao.Properties.UserId.columnName + "=?;";
		Cursor cursor = mHeartRateAnalysisDao.getDatabase().rawQuery(sql, 
			new String[]{String.valueOf(userId)});
		while (cursor.moveToNext()) {
		silentHeartRate[0] = cursor.getInt(cursor.getColumnIndex(FIELD_MAX_SILENT_HEART_RATE));
		silentHeartRate[1] = cursor.getInt(cursor.getColumnIndex(FIELD_MIN_SILENT_HEART_RATE));
		}			
		cursor.close();
		return silentHeartRate;		
	}

	/**
	 * 获取最后一条数据
	 * @param userId
	 * @return
	 */
	@Override
	public HeartRateAnalysis getLastHeartRateAnalysis(long userId) {

		// Latest record by measurement date, at most one row; null when the user has none.
		Query<HeartRateAnalysis> query = mHeartRateAnalysisDao.queryBuilder()
				.where(HeartRateAnalysisDao.Properties.UserId.eq(userId))
				.orderDesc(HeartRateAnalysisDao.Properties.MeasurementDate)
				.limit(1)
				.build();

		List<HeartRateAnalysis> list = query.list() ;
		HeartRateAnalysis heartRateAnalysis = null;
		if(list != null && list.size() > 0){
			heartRateAnalysis = list.get(0);
		}
		return heartRateAnalysis;
	}

	
	// 将携带有关于用户的指定数据表中的记录加以转换,然后添加到实体类中
	private HeartRateAnalysis getHeartRateAnalysis(Cursor cursor) {
		
		// Columns are looked up by name, so this works on any select * result regardless of column
		// order; each value is read with the cursor getter that matches the setter's type.
		HeartRateAnalysis heartRateAnalysis = new HeartRateAnalysis();
		heartRateAnalysis.setId(cursor.getLong(cursor.getColumnIndex(HeartRateAnalysisDao.Properties.Id.columnName)));
		heartRateAnalysis.setUserId(cursor.getLong(cursor.getColumnIndex(HeartRateAnalysisDao.Properties.UserId.columnName)));
		heartRateAnalysis.setDeviceId(cursor.getString(cursor.getColumnIndex(HeartRateAnalysisDao.Properties.DeviceId.columnName)));
		heartRateAnalysis.setHeartRates(cursor.getString(cursor.getColumnIndex(HeartRateAnalysisDao.Properties.HeartRates.columnName)));
		heartRateAnalysis.setQuantityOfHeartRate(cursor.getInt(cursor.getColumnIndex(HeartRateAnalysisDao.Properties.QuantityOfHeartRate.columnName)));
		heartRateAnalysis.setMeasurementDate(cursor.getString(cursor.getColumnIndex(HeartRateAnalysisDao.Properties.MeasurementDate.columnName)));
		heartRateAnalysis.setCreated(cursor.getString(cursor.getColumnIndex(HeartRateAnalysisDao.Properties.Created.columnName)));
		heartRateAnalysis.setUpdated(cursor.getLong(cursor.getColumnIndex(HeartRateAnalysisDao.Properties.Updated.columnName)));
		heartRateAnalysis.setMaxHeartRate(cursor.getInt(cursor.getColumnIndex(HeartRateAnalysisDao.Properties.MaxHeartRate.columnName)));		
		heartRateAnalysis.setMinHeartRate(cursor.getInt(cursor.getColumnIndex(HeartRateAnalysisDao.Properties.MinHeartRate.columnName)));
		heartRateAnalysis.setExetimeLf(cursor.getInt(cursor.getColumnIndex(HeartRateAnalysisDao.Properties.ExetimeLf.columnName)));
		heartRateAnalysis.setExetimeCpm(cursor.getInt(cursor.getColumnIndex(HeartRateAnalysisDao.Properties.ExetimeCpm.columnName)));
		heartRateAnalysis.setExetimeSup(cursor.getInt(cursor.getColumnIndex(HeartRateAnalysisDao.Properties.ExetimeSup.columnName)));
		heartRateAnalysis.setSilentHeartRate(cursor.getInt(cursor.getColumnIndex(HeartRateAnalysisDao.Properties.SilentHeartRate.columnName)));
		heartRateAnalysis.setDateStamp(cursor.getLong(cursor.getColumnIndex(HeartRateAnalysisDao.Properties.DateStamp.columnName)));
		heartRateAnalysis.setIsUpload(cursor.getInt(cursor.getColumnIndex(HeartRateAnalysisDao.Properties.IsUpload.columnName)));
		// 该数据是否已做为睡眠计算过
		heartRateAnalysis.setSleepCalculate(cursor.getInt(cursor.getColumnIndex(HeartRateAnalysisDao.Properties.SleepCalculate.columnName)));

		return heartRateAnalysis;
	}
	@Override
	public List<HeartRateAnalysis> getHeartRateAnalysisDayList(long userId,
			int sortType) {
		QueryBuilder<HeartRateAnalysis> qb = mHeartRateAnalysisDao.queryBuilder();
		// Only rows with a non-NULL silent heart rate are kept; the calls on qb act on the builder
		// itself, which qb.build then uses.
		qb.where(HeartRateAnalysisDao.Properties.UserId.eq(userId), HeartRateAnalysisDao.Properties.SilentHeartRate.isNotNull());
		if (sortType == TYPE_SORT_ASC) {
			qb.orderAsc(HeartRateAnalysisDao.Properties.MeasurementDate);
		} else {
			qb.orderDesc(HeartRateAnalysisDao.Properties.MeasurementDate);
		}
		Query<HeartRateAnalysis> query = qb.build();		
		return query.list();
	}

	@Override
	public List<HeartRateAnalysis> getHeartRateAnalysisWeekList(long userId,
			int sortType) {
		String typeSort;
		if (sortType == TYPE_SORT_ASC) {
			typeSort = "asc";
		} else {
			typeSort = "desc";
		}
		// The inner query collapses each year-and-week into one row: the average of non-zero
		// silent rates, the sums of the three exetime columns, and the measurement date of one row
		// in the group. The outer query orders those rows by that date. userId is concatenated as
		// a number, so no bind arguments are passed.
		String sql = "select * from ("
				+ "select avg(NULLIF(SILENT_HEART_RATE,0)) as SILENT_HEART_RATE, sum(EXETIME_LF) as EXETIME_LF, sum(EXETIME_CPM) as EXETIME_CPM, sum(EXETIME_SUP) as EXETIME_SUP, MEASUREMENT_DATE as MEASUREMENT_DATE "
				+ " from HEART_RATE_ANALYSIS" 
				+ " where USER_ID=" + userId
				+ " group by strftime('%Y-%W', MEASUREMENT_DATE) "
				+ " ) order by MEASUREMENT_DATE " + typeSort + ";";
		Cursor cursor = mHeartRateAnalysisDao.getDatabase().rawQuery(sql, new String[]{});
		List<HeartRateAnalysis> weekList = new ArrayList<HeartRateAnalysis>();
		while (cursor.moveToNext()) {
			HeartRateAnalysis week = new HeartRateAnalysis();
			// The averaged silent rate is read with getInt, so SQLite drops its fractional part;
			// e.g. an average of 61.7 becomes 61.
			week.setSilentHeartRate(cursor.getInt(cursor.getColumnIndex(HeartRateAnalysisDao.Properties.SilentHeartRate.columnName)));
			week.setMeasurementDate(cursor.getString(cursor.getColumnIndex(HeartRateAnalysisDao.Properties.MeasurementDate.columnName)));
			week.setExetimeLf(cursor.getInt(cursor.getColumnIndex(HeartRateAnalysisDao.Properties.ExetimeLf.columnName)));
			week.setExetimeCpm(cursor.getInt(cursor.getColumnIndex(HeartRateAnalysisDao.Properties.ExetimeCpm.columnName)));
			week.setExetimeSup(cursor.getInt(cursor.getColumnIndex(HeartRateAnalysisDao.Properties.ExetimeSup.columnName)));
			weekList.add(week);
		}
		cursor.close();
		return weekList;
	}

	@Override
	public List<HeartRateAnalysis> getHeartRateAnalysisMonthList(long userId,
			int sortType) {
		String typeSort;
		if (sortType == TYPE_SORT_ASC) {
			typeSort = "asc";
		} else {
			typeSort = "desc";
		}
		// Same shape as the week query but grouped by '%Y-%m', giving one row per calendar month.
		String sql = "select * from ("
				+ "select avg(NULLIF(SILENT_HEART_RATE,0)) as SILENT_HEART_RATE, sum(EXETIME_LF) as EXETIME_LF, sum(EXETIME_CPM) as EXETIME_CPM, sum(EXETIME_SUP) as EXETIME_SUP, MEASUREMENT_DATE as MEASUREMENT_DATE "
				+ " from HEART_RATE_ANALYSIS" 
				+ " where USER_ID=" + userId
				+ " group by strftime('%Y-%m', MEASUREMENT_DATE) "
				+ " ) order by MEASUREMENT_DATE " + typeSort + ";";
		Cursor cursor = mHeartRateAnalysisDao.getDatabase().rawQuery(sql, new String[]{});
		List<HeartRateAnalysis> monthList = new ArrayList<HeartRateAnalysis>();
		while (cursor.moveToNext()) {
			HeartRateAnalysis month = new HeartRateAnalysis();
			month.setSilentHeartRate(cursor.getInt(cursor.getColumnIndex(HeartRateAnalysisDao.Properties.SilentHeartRate.columnName)));
			month.setMeasurementDate(cursor.getString(cursor.getColumnIndex(HeartRateAnalysisDao.Properties.MeasurementDate.columnName)));
			month.setExetimeLf(cursor.getInt(cursor.getColumnIndex(HeartRateAnalysisDao.Properties.ExetimeLf.columnName)));
			month.setExetimeCpm(cursor.getInt(cursor.getColumnIndex(HeartRateAnalysisDao.Properties.ExetimeCpm.columnName)));
			month.setExetimeSup(cursor.getInt(cursor.getColumnIndex(HeartRateAnalysisDao.Properties.ExetimeSup.columnName)));
			monthList.add(month);
		}
		cursor.close();
		return monthList;
	}

	@Override
	public int getLastSilentHeartRateBySleepCalculate(long userId, Date measurementDate) {
		String measureDateStr=DateUtil.getDateString(measurementDate, "yyyy-MM-dd 00:00:00");
		int heartRate=0;
		// MeasurementDate is compared as text against the midnight string of the given day; among
		// records flagged SleepCalculate = 1, the latest one not after that string is taken.
		Query<HeartRateAnalysis> query = mHeartRateAnalysisDao.queryBuilder().where(
				HeartRateAnalysisDao.Properties.UserId.eq(userId),
				HeartRateAnalysisDao.Properties.MeasurementDate.le(measureDateStr),
				HeartRateAnalysisDao.Properties.SleepCalculate.eq(1))
				.orderDesc(HeartRateAnalysisDao.Properties.MeasurementDate).limit(1).build();
		List<HeartRateAnalysis> heartRateAnalysises = query.list();
		if((null != heartRateAnalysises) && heartRateAnalysises.size() != 0 ){
			// A missing row and a NULL silent rate both give 0.
			heartRate=heartRateAnalysises.get(0).getSilentHeartRate()==null?0:heartRateAnalysises.get(0).getSilentHeartRate();
			
		}
		return heartRate;
		}

	@Override
	public int getTableCount(long userId) {
		int count = 0;
		// count(0) counts every row of the user; the query always yields one row, so count stays 0
		// only when the user has none.
		String sql = "select count(0) as count from HEART_RATE_ANALYSIS"
				+ " where USER_ID"
				+ " = ?";
		Cursor cursor = mHeartRateAnalysisDao.getDatabase().rawQuery(sql, new String[] { userId + "" });
		while (cursor.moveToNext()) {
			count = cursor.getInt(cursor.getColumnIndex("count"));
		}
		cursor.close();
		return count;
	}

	@Override
	public boolean hasHeartRateAnalysis(long userId) {
		return getTableCount(userId) > 0;
	}

	@Override
	public HeartRateAnalysis getFirstUpdateTimeHeartRateAnalysis(long userId) {
		String sql = "select * from HEART_RATE_ANALYSIS"
				+ " where USER_ID"
				+ " =" + userId + " order by " + HeartRateAnalysisDao.Properties.Updated.columnName + " desc limit 1" ;
		Cursor cursor = mHeartRateAnalysisDao.getDatabase().rawQuery(sql, new String[]{});
		HeartRateAnalysis heartRateAnalysis = null;
		while (cursor.moveToNext()) {
			// readEntity reads columns starting at offset 0, relying on select * returning them in
			// the DAO's column order; break stops after the first row.
			heartRateAnalysis = mHeartRateAnalysisDao.readEntity(cursor, 0);
			break;
		}			
		cursor.close();
		return heartRateAnalysis;
	}

	@Override
	public boolean hasExist(long id) {
		// true when at least one row has this id.
		Query<HeartRateAnalysis> qb = mHeartRateAnalysisDao.queryBuilder().where(HeartRateAnalysisDao.Properties.Id.eq(id)).build();
		List<HeartRateAnalysis> analysises = qb.list();
		boolean flag = false;
		if (null != analysises && analysises.size() > 0 ){
			flag = true;
		}
		return flag;
	}

	@Override
	public void compareInsert(HeartRateAnalysis onLineAnalysis,
			HeartRateAnalysis localAnalysis) {
		// A server record with no local counterpart is inserted as it is.
		if(null == localAnalysis){
			insertHeartRateAnalysis(onLineAnalysis);
		}else{
			// Only a strictly newer server record replaces the local one: with updated 200 online
			// and 150 local, the online copy takes the local id so insertOrReplace overwrites that
			// row instead of adding another; with equal values nothing is written.
			if(onLineAnalysis.getUpdated()>localAnalysis.getUpdated()){
				onLineAnalysis.setId(localAnalysis.getId());
				insertHeartRateAnalysis(onLineAnalysis);
			}
		}
		
	}

}
