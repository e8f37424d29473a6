/*
 * Stores and reads per-user sleep analysis results. Simple filters go through the DAO's query
 * builder, while date grouping, sums and paging run as raw SQL on the underlying SQLite database.
 * Most list readers map rows with the DAO's readEntity. When a row has both deep and shallow sleep
 * at zero, they replace it with what SleepLogUtil.computeStageDurations returns. Depending on the
 * method, dates are matched on the full ANALYSIS_TIME value or on its strftime day part, and
 * deletions pick rows by AWAKENING_TIME and can keep rows that carry reset times.
 */
package com.calrovia.component.sleep.persistence;

import android.text.TextUtils;

import com.calrovia.component.sleep.database.module.SleepAnalysisResult;
import com.calrovia.component.sleep.database.module.SleepAnalysisResultDao;
import com.calrovia.component.sleep.database.module.SleepSiestaSum;
import com.calrovia.component.sleep.database.module.TimeFrame;
import com.calrovia.component.sleep.util.DatePattern;
import com.calrovia.component.sleep.util.SleepLogUtil;
import com.calrovia.foundation.sqliteaccess.query.QueryBuilder;
import com.tencent.wcdb.Cursor;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class SleepAnalysisResultStore extends BaseDao {

    /**
     * Typed view of the same DAO held by the base class, used where entity-typed calls such as
     * readEntity and queryBuilder are needed.
     */
    SleepAnalysisResultDao resultDao;
    /**
     * Table name read once from the DAO in the constructor.
     */
    String tableName;

    public SleepAnalysisResultStore(SleepAnalysisResultDao dao) {
        super(dao);
        resultDao = dao;
        tableName = dao.getTablename();
    }

    /**
     * Deletes one user's results whose AWAKENING_TIME lies between the two bounds, both ends
     * included by BETWEEN. When isCleanResetTime is false, rows with a non-null ResetSleepTime or
     * ResetAwakeningTime are kept. Nothing runs if either bound is null or empty.
     */
    public void deleteByTime(long userId, String dayBeginTime, String dayEndTime, boolean isCleanResetTime) {
        //-- 删除对应夜起床时间的数据，重置起床时间的异常数据不删除
        String sql = "delete from SLEEP_ANALYSIS_RESULT where " + SleepAnalysisResultDao.Properties.UserId.columnName + " =  " + userId + " and " + SleepAnalysisResultDao.Properties.AwakeningTime.columnName + " between ? and ? ";
        //非重置起床时间清除得需要清除数据
        if (!isCleanResetTime) {
            // Appends two IS NULL tests joined by and, so a row survives the delete if either
            // reset column holds a value.
            sql += " and " + generateNullSql(SleepAnalysisResultDao.Properties.ResetSleepTime.columnName) + " and " + generateNullSql(SleepAnalysisResultDao.Properties.ResetAwakeningTime.columnName);
        }

        if (TextUtils.isEmpty(dayBeginTime) || TextUtils.isEmpty(dayEndTime)) {
            return;
        }

        // The bounds are bound in order: the begin time fills the first ? and the end time the
        // second.
        dao.getDatabase().execSQL(sql, new String[]{dayBeginTime, dayEndTime});
    }

    public void deleteAll() {
        dao.deleteAll();
    }

    /**
     * Returns the column name followed by ' IS NULL '; for a column X this gives 'X IS NULL ', and
     * the trailing space lets further clauses be appended.
     */
    private String generateNullSql(String columnName) {
        return columnName + " IS NULL ";
    }

    /**
     * 删除各时间段内的睡眠结果
     */
    public void deleteByTime(long userId, List<TimeFrame> timeFrames) {
        // A null or empty list deletes nothing.
        if (timeFrames == null || timeFrames.isEmpty()) {
            return;
        }

        for (TimeFrame frame : timeFrames) {
            // Each frame runs as a separate delete statement, using that frame's own choice about
            // whether reset rows are removed.
            deleteByTime(userId, frame.getDayBeginTime(), frame.getDayEndTime(), frame.isDeleteResetSleep());
        }

    }

    public void save(List<SleepAnalysisResult> data) {
        if (data == null || data.isEmpty()) {
            return;
        }

        // Writes the whole list in one transaction, replacing rows that share a key.
        dao.insertOrReplaceInTx(data);
    }

    /**
     * 查询用户全部分析结果
     *
     * @param userId 用户id
     * @return 分析结果集合
     */
    public List<SleepAnalysisResult> findAll(long userId) {

        List<SleepAnalysisResult> result = new ArrayList<>();
        // 按照分析时间降序，从大到小
        String sql = "select * from SLEEP_ANALYSIS_RESULT where USER_ID = ? order by ANALYSIS_TIME desc ";
        // Rows come newest analysis time first, and userId is bound as its decimal text.
        Cursor cursor = getSqliteDatabase().rawQuery(sql, new String[]{String.valueOf(userId)});
        if (cursor != null) {
            while (cursor.moveToNext()) {
                // readEntity starts reading at column 0, so the query selects every column with *.
                SleepAnalysisResult entity = resultDao.readEntity(cursor, 0);
                // A row with both deep and shallow sleep at zero counts as lacking stage totals,
                // and the entity returned by SleepLogUtil.computeStageDurations takes its place in
                // the list.
                if (entity.getDeepSleep() == 0 && entity.getShallowSleep() == 0) {
                    entity = SleepLogUtil.computeStageDurations(entity);
                }
                result.add(entity);
            }
            cursor.close();
        }

        return result;
    }

    public List<SleepAnalysisResult> findAll(long userId, String startDate, String endDate) {
        List<SleepAnalysisResult> result = new ArrayList<>();
        // Bounds are compared with the day part of ANALYSIS_TIME, so they are expected as
        // yyyy-MM-dd and both are inclusive. Rows on the same day have no set order among
        // themselves.
        String sql = "select * from SLEEP_ANALYSIS_RESULT where USER_ID = " + String.valueOf(userId) +
                " and strftime('%Y-%m-%d', ANALYSIS_TIME) >= ?" +
                " and strftime('%Y-%m-%d', ANALYSIS_TIME) <= ?" +
                " order by strftime('%Y-%m-%d', ANALYSIS_TIME) desc ";
        // String.valueOf turns a null bound into the text "null" rather than binding null.
        Cursor cursor = resultDao.getDatabase().rawQuery(sql, new String[]{String.valueOf(startDate), String.valueOf(endDate)});
        if (cursor != null) {
            while (cursor.moveToNext()) {
                SleepAnalysisResult entity = resultDao.readEntity(cursor, 0);
                if (entity.getDeepSleep() == 0 && entity.getShallowSleep() == 0) {
                    entity = SleepLogUtil.computeStageDurations(entity);
                }
                result.add(entity);
            }
            cursor.close();
        }

        return result;
    }

    /**
     * 根据开始结束日期进行查询 整夜睡眠
     *
     * @param startDate 开始日期
     * @param endDate   结束日期
     * @return 整夜睡眠集合
     */
    public List<SleepAnalysisResult> findWholeNightSleep(long userId, String startDate, String endDate) {
        // Returns night results only (NightSleep true), oldest first. The bounds are compared with
        // the full stored ANALYSIS_TIME, not its day part as in findAll(long, String, String).
        return resultDao.queryBuilder().where(
                SleepAnalysisResultDao.Properties.UserId.eq(userId),
                SleepAnalysisResultDao.Properties.AnalysisTime.between(startDate, endDate),
                SleepAnalysisResultDao.Properties.NightSleep.eq(true)
        ).orderAsc(SleepAnalysisResultDao.Properties.AnalysisTime).list();
    }

    /**
     * 根据开始结束日期进行查询 日间睡眠
     *
     * @param startDate 开始日期
     * @param endDate   结束日期
     * @return 日间睡眠集合
     */
    public List<SleepAnalysisResult> findDaySleep(long userId, String startDate, String endDate) {
        // Uses the same filter and order as findWholeNightSleep, but for NightSleep false.
        return resultDao.queryBuilder().where(
                SleepAnalysisResultDao.Properties.UserId.eq(userId),
                SleepAnalysisResultDao.Properties.AnalysisTime.between(startDate, endDate),
                SleepAnalysisResultDao.Properties.NightSleep.eq(false)
        ).orderAsc(SleepAnalysisResultDao.Properties.AnalysisTime).list();
    }

    /**
     * 根据开始结束日期进行查询 日间睡眠汇总 按照分析时间进行分组
     *
     * @param startDate 开始日期
     * @param endDate   结束日期
     * @return 日间睡眠汇总集合
     */
    public List<SleepSiestaSum> findDaySleepDetail(long userId, String startDate, String endDate) {

        List<SleepSiestaSum> daySleepSumDetailList = new ArrayList<>();
        // Groups daytime rows (NIGHT_SLEEP = 0) by day and sums their stages. The day string is
        // returned under the ANALYSIS_TIME name so the column lookups below find it.
        Cursor cursor = getSqliteDatabase().rawQuery("select " +
                " strftime('%Y-%m-%d', ANALYSIS_TIME) as ANALYSIS_TIME, " +
                "sum(DEEP_SLEEP) as DEEP_SLEEP, " +
                "sum(SHALLOW_SLEEP) as SHALLOW_SLEEP, " +
                "sum(AWAKENING) as AWAKENING " +
                " from SLEEP_ANALYSIS_RESULT where user_id=? and " +
                " ANALYSIS_TIME BETWEEN ? AND ?  and NIGHT_SLEEP = 0 " +
                " group by strftime('%Y-%m-%d', ANALYSIS_TIME) " +
                " order by ANALYSIS_TIME asc ", new String[]{String.valueOf(userId), startDate, endDate});

        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    SleepSiestaSum sleepDaySumDetail = new SleepSiestaSum();
                    /**分析时间*/
                    sleepDaySumDetail.setAnalysisTime(cursor.getString(cursor.getColumnIndex("ANALYSIS_TIME")));
                    /**深睡*/
                    int mDeepSleep = cursor.getInt(cursor.getColumnIndex("DEEP_SLEEP"));
                    /**浅睡*/
                    int mShallowSleep = cursor.getInt(cursor.getColumnIndex("SHALLOW_SLEEP"));
                    /**清醒*/
                    int mAwakening = cursor.getInt(cursor.getColumnIndex("AWAKENING"));
                    /**睡眠时长*/
                    sleepDaySumDetail.setSleepDuration(mDeepSleep + mShallowSleep);
                    // Sleep duration counts deep plus shallow only; for example, day sums of 30
                    // deep and 45 shallow give 75.
                    daySleepSumDetailList.add(sleepDaySumDetail);
                }
            } finally {
                // The finally block closes the cursor even if a column read throws.
                cursor.close();
            }
        }
        return daySleepSumDetailList;
    }

    /**
     * 根据限制条件分页查询结果集
     */
    public List<SleepAnalysisResult> findByLimit(long userId, int offset, int limit) {
        List<SleepAnalysisResult> result = new ArrayList<>();

        // Paging is done in SQL: with offset 20 and limit 10, the rows returned are the 21st to
        // 30th newest by analysis time. The bind order is user, limit, offset to match the
        // placeholders.
        Cursor cursor = getSqliteDatabase().rawQuery("select * from SLEEP_ANALYSIS_RESULT where USER_ID = ? " +
                " order by ANALYSIS_TIME desc limit ? offset ?", new String[]{String.valueOf(userId), String.valueOf(limit), String.valueOf(offset)});

        if (cursor != null) {
            while (cursor.moveToNext()) {
                SleepAnalysisResult entity = resultDao.readEntity(cursor, 0);
                if (entity.getDeepSleep() == 0 && entity.getShallowSleep() == 0) {
                    entity = SleepLogUtil.computeStageDurations(entity);
                }
                result.add(entity);
            }
            cursor.close();
        }

        return result;
    }

    /**
     * 根据唤醒时间分页查询结果集
     *
     * @param limitTime 唤醒时间
     * @param limit     分页数量
     * @param isAsc     是否正序
     * @return 对应时间之后（正序）或之前（倒序）的数据
     */
    public List<SleepAnalysisResult> findByLimitTime(long userId, String limitTime, int limit, boolean isAsc) {
        // With isAsc true the query takes rows whose awakening time is after limitTime, in
        // ascending order, which gives the next limit results after a shown one. With false it
        // takes rows before limitTime, newest first.
        String symble = isAsc ? ">" : "<";
        String isAscStr = isAsc ? "asc" : "desc";
        List<SleepAnalysisResult> result = new ArrayList<>();
        String sql = "select * from SLEEP_ANALYSIS_RESULT where USER_ID = ? " +
                " AND AWAKENING_TIME  " + symble + " ? " +
                " order by AWAKENING_TIME " + isAscStr + " limit ?";
        Cursor cursor = getSqliteDatabase().rawQuery(sql,
                new String[]{String.valueOf(userId), String.valueOf(limitTime), String.valueOf(limit)});

        if (cursor != null) {
            while (cursor.moveToNext()) {
                SleepAnalysisResult entity = resultDao.readEntity(cursor, 0);
                /**阶段数据为空的时候 自行计算*/
                if (entity.getDeepSleep() == 0 && entity.getShallowSleep() == 0) {
                    entity = SleepLogUtil.computeStageDurations(entity);
                }
                result.add(entity);
            }
            cursor.close();
        }
        return result;
    }

    /**
     * 判断是否有数据
     */
    public boolean hasData(long userId) {
        // Counts through queryCount, so any row for the user makes this true.
        return queryCount(userId) != 0;
    }


    /**
     * 查询指定日期最近的一条数据
     *
     * @param time yyyy-MM-dd
     */
    public SleepAnalysisResult findByDate(long userId, String time) {
        SleepAnalysisResult result = null;
        // Matches on the day part of ANALYSIS_TIME and keeps only the latest row of that day, or
        // returns null when the day has none. Stage totals come back as stored, without the
        // recomputation the list readers apply.
        String sql = "select * from SLEEP_ANALYSIS_RESULT where user_id=? and " +
                " strftime('%Y-%m-%d', ANALYSIS_TIME) =? " +
                " order by ANALYSIS_TIME desc limit 1";
        Cursor cursor = getSqliteDatabase().rawQuery(sql, new String[]{"" + userId, time});

        if (cursor != null) {
            if (cursor.moveToFirst()) {
                result = resultDao.readEntity(cursor, 0);
            }
            cursor.close();
        }
        return result;
    }

    public SleepAnalysisResult findNightSleepByDate(long userId, String time) {
        SleepAnalysisResult result = null;
        // Works like findByDate(long, String) but is restricted to NIGHT_SLEEP = 1.
        String sql = "select * from SLEEP_ANALYSIS_RESULT where user_id=? and " +
                " strftime('%Y-%m-%d', ANALYSIS_TIME) =? and NIGHT_SLEEP = 1 " +
                " order by ANALYSIS_TIME desc limit 1";
        Cursor cursor = getSqliteDatabase().rawQuery(sql, new String[]{"" + userId, time});

        if (cursor != null) {
            if (cursor.moveToFirst()) {
                result = resultDao.readEntity(cursor, 0);
            }
            cursor.close();
        }
        return result;
    }

    /**
     * 查询最近一条数据
     */
    public SleepAnalysisResult findNearest(long userId) {
        SleepAnalysisResult result = null;
        // Returns the newest row by analysis time across all days, or null when the user has none.
        String sql = "select * from SLEEP_ANALYSIS_RESULT where user_id=? " +
                " order by ANALYSIS_TIME desc limit 1";
        Cursor cursor = getSqliteDatabase().rawQuery(sql, new String[]{"" + userId});

        if (cursor != null) {
            if (cursor.moveToFirst()) {
                result = resultDao.readEntity(cursor, 0);
            }
            cursor.close();
        }
        return result;
    }

    public List<SleepAnalysisResult> findDaySum(String userId) {
        // Day totals: strftime '%Y-%m-%d' puts each calendar day in its own group.
        return findSum("%Y-%m-%d", userId);

    }

    public List<SleepAnalysisResult> findWeekSum(String userId) {
        // Week totals: '%Y-%W' groups by year and SQLite's Monday-based week number.
        return findSum("%Y-%W", userId);

    }

    public List<SleepAnalysisResult> findMonthSum(String userId) {
        // Month totals, grouped by year and month.
        return findSum("%Y-%m", userId);
    }

    /**
     * 返回每周的有记录数
     */
    public List<Integer> findEveryWeekCount(String userId) {
        // The inner query collapses rows to one per day, so the outer count for each week is the
        // number of distinct days with results. For example, three results spread over two days of
        // one week give 2. One count is returned per week that has data, oldest week first.
        String sql = "select count(*) from " +
                "(select * from " +
                "(select *, strftime(\"%Y-%m-%d\", ANALYSIS_TIME) as day from  SLEEP_ANALYSIS_RESULT where USER_ID=? )" +
                "group by day) " +
                " group by  strftime(\"%Y-%W\", ANALYSIS_TIME)  order by ANALYSIS_TIME asc";
        Cursor cursor = getSqliteDatabase().rawQuery(sql, new String[]{userId});
        List<Integer> weekSum = new ArrayList<>();

        while (cursor.moveToNext()) {
            weekSum.add(cursor.getInt(0));
        }
        cursor.close();
        return weekSum;
    }

    /**
     * 返回每月的有记录数
     */
    public List<Integer> findEveryMonthCount(String userId) {
        // Same as findEveryWeekCount, but grouped by month.
        String sql = "select count(*) from " +
                "(select * from " +
                "(select *, strftime(\"%Y-%m-%d\", ANALYSIS_TIME) as day from  SLEEP_ANALYSIS_RESULT where USER_ID=? )" +
                "group by day)" +
                "group by  strftime(\"%Y-%m\", ANALYSIS_TIME)  order by ANALYSIS_TIME asc";
        Cursor cursor = getSqliteDatabase().rawQuery(sql, new String[]{userId});
        List<Integer> monthSum = new ArrayList<>();

        while (cursor.moveToNext()) {
            monthSum.add(cursor.getInt(0));
        }
        cursor.close();
        return monthSum;
    }

    private List<SleepAnalysisResult> findSum(String format, String userId) {
        // The format string is spliced into strftime to choose the grouping. ANALYSIS_TIME is a
        // bare column here, so SQLite fills it from one row of each group.
        String sql = "select " +
                "sum(DEEP_SLEEP) as DEEP_SLEEP, " +
                "sum(SHALLOW_SLEEP) as SHALLOW_SLEEP, " +
                "sum(AWAKENING) as AWAKENING ," +
                "ANALYSIS_TIME  from SLEEP_ANALYSIS_RESULT where USER_ID=?  " +
                " group by  strftime('" + format + "', ANALYSIS_TIME)  order by ANALYSIS_TIME asc";
        Cursor cursor = getSqliteDatabase().rawQuery(sql, new String[]{userId});
        ArrayList<SleepAnalysisResult> modules = new ArrayList<>();
        while (cursor != null && cursor.moveToNext() == true) {

            // Each result carries only the three summed stages and that time; its other fields are
            // left as a new SleepAnalysisResult has them.
            SleepAnalysisResult analysisResult = new SleepAnalysisResult();
            analysisResult.setDeepSleep(cursor.getInt(cursor.getColumnIndex("DEEP_SLEEP")));
            analysisResult.setShallowSleep(cursor.getInt(cursor.getColumnIndex("SHALLOW_SLEEP")));
            analysisResult.setAwakening(cursor.getInt(cursor.getColumnIndex("AWAKENING")));
            analysisResult.setAnalysisTime(cursor.getString(cursor.getColumnIndex("ANALYSIS_TIME")));
            modules.add(analysisResult);
        }
        if (cursor != null) {
            cursor.close();
        }

        return modules;
    }

    /**
     * 根据日期区间查询，不分整夜或日间睡眠
     */
    public List<SleepAnalysisResult> findByDate(long userId, String startDate, String endDate) {

        // Matches the full ANALYSIS_TIME between the bounds for both kinds of sleep, and orders by
        // Created rather than by analysis time.
        QueryBuilder<SleepAnalysisResult> builder = resultDao.queryBuilder();
        builder.where(
                SleepAnalysisResultDao.Properties.UserId.eq(userId),
                SleepAnalysisResultDao.Properties.AnalysisTime.between(startDate, endDate)
        );
        //按照创建时间 升序 从小到大
        builder.orderAsc(SleepAnalysisResultDao.Properties.Created);

        return builder.list();
    }

    /**
     * 获取最后一条数据
     */
    public SleepAnalysisResult findLast(long userId) {
        // Returns the latest row by analysis time, or null when the user has none.
        List<SleepAnalysisResult> result = resultDao.queryBuilder().where(
                SleepAnalysisResultDao.Properties.UserId.eq(userId))
                .orderDesc(SleepAnalysisResultDao.Properties.AnalysisTime).limit(1).build().list();

        if (result != null && result.size() > 0) {
            return result.get(0);
        }
        return null;
    }

    /**
     * 根据分析时间 倒序，获取指定时间之前的第一条数据
     */
    public SleepAnalysisResult findLast(long userId, String time) {
        // lt keeps the comparison strict, so a row whose analysis time equals the given time is
        // not returned.
        List<SleepAnalysisResult> result = resultDao.queryBuilder().where(
                SleepAnalysisResultDao.Properties.UserId.eq(userId),
                SleepAnalysisResultDao.Properties.AnalysisTime.lt(time))
                .orderDesc(SleepAnalysisResultDao.Properties.AnalysisTime).limit(1).build().list();

        if (result != null && result.size() > 0) {
            return result.get(0);
        }
        return null;
    }

    /**
     * 获取分析时间最后一条数据
     */
    public SleepAnalysisResult findLastWithAnalysisTime(long userId) {
        // Runs the same query as findLast(long).
        List<SleepAnalysisResult> result = resultDao.queryBuilder().where(
                SleepAnalysisResultDao.Properties.UserId.eq(userId))
                .orderDesc(SleepAnalysisResultDao.Properties.AnalysisTime).limit(1).build().list();

        if (result != null && result.size() > 0) {
            return result.get(0);
        }
        return null;
    }


    /**
     * 今日是否已有数据
     */
    public boolean hasToday(long userId) {
        // Today's date is formatted with DatePattern.getPattern() in the default time zone. A
        // match needs that text to equal the yyyy-MM-dd day part that findByDate compares against.
        SimpleDateFormat dateFormat = new SimpleDateFormat(DatePattern.getPattern());

        String todayTime = dateFormat.format(new Date());
        SleepAnalysisResult result = findByDate(userId, todayTime);
        if (result != null) {
            return true;
        }
        return false;
    }

    public int queryCount(long userId) {
        final QueryBuilder<SleepAnalysisResult> builder = resultDao.queryBuilder();
        builder.where(
                SleepAnalysisResultDao.Properties.UserId.eq(userId)
        );
        // The builder's count is a long, narrowed here to int.
        return (int) builder.buildCount().count();
    }
}
