/*
 * Stores and reads a user's sleep analysis results in SLEEP_ANALYSIS_RESULT, mixing raw SQL on the
 * dao's Database with QueryBuilder queries through the same dao. Writes use insertOrReplace,
 * singly or batched in one runInTx call, so a record replaces any row with the same key. Finders
 * return null or an empty list on a miss, except findbySleepAnalysisById, which returns a blank
 * object.
 */
package gz.calrovia.weidong.logic.sleep.database.daomanager;

import com.tencent.wcdb.Cursor;
import com.calrovia.foundation.sqliteaccess.database.Database;

import com.calrovia.foundation.sqliteaccess.query.QueryBuilder;

import gz.calrovia.weidong.db.dao.SleepAnalysisResultDao;
import gz.calrovia.weidong.logic.sleep.database.module.SleepAnalysisResult;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class SleepAnalysisResultDbManager implements
        SleepAnalysisDbManageInterface {

    /**
     * SQLite strftime patterns spliced into query text. Grouping by one of them puts rows that
     * share that day, month or year of ANALYSIS_TIME together.
     */
    private static final String tfStrDay = "%Y-%m-%d";
    private static final String tfStrMonth = "%Y-%m";
    /**
     * %W numbers weeks from the first Monday of the year, so a week spanning New Year splits into
     * two keys.
     */
    private static final String tfStrWeek = "%Y-%W";
    private static final String tfStrYear = "%Y";

    /**
     * These are set once in the constructor from the dao, so raw queries use the dao's own
     * database.
     */
    SleepAnalysisResultDao dao;
    Database db;
    String strtable;

    public SleepAnalysisResultDbManager(SleepAnalysisResultDao dao) {
        super();
        this.dao = dao;
        this.db = dao.getDatabase();
        this.strtable = dao.getTablename();
    }

    @Override
    public boolean addSleepAnalysis(SleepAnalysisResult record) {
        boolean isSave = false;
        // A null record or null id returns false with no write. Otherwise the row is upserted and
        // true is returned.
        if (record != null && record.getId() != null) {
            dao.insertOrReplace(record);
            isSave = true;
        }
        return isSave;
    }

    /**
     * One runInTx call covers the whole list; a null or empty list writes nothing.
     */
    public void addListSleepAnalysis(final List<SleepAnalysisResult> list) {
        if (list != null && !list.isEmpty()) {
            dao.getSession().runInTx(new Runnable() {
                @Override
                public void run() {
                    for (int i = 0; i < list.size(); i++) {
                        SleepAnalysisResult result = list.get(i);
                        dao.insertOrReplace(result);
                    }
                }
            });
        }
    }

    @Override
    public List<SleepAnalysisResult> findbyUserId(long userId, int offset, int limit) {
        List<SleepAnalysisResult> list = new ArrayList<SleepAnalysisResult>();
        // Grouping by day yields at most one row per day, newest day first, and the query does not
        // fix which row of a day is kept. Offset 10 with limit 10 gives the 11th to 20th most
        // recent days.
        String sql = "select * from SLEEP_ANALYSIS_RESULT"
                + " where USER_ID = ?"
                + " group by strftime('" + tfStrDay + "', ANALYSIS_TIME) "
                + " order by strftime('" + tfStrDay + "', ANALYSIS_TIME) desc"
                + " limit ? offset ?";
        // The bind order userId, limit, offset follows the ? marks in the SQL, not the method's
        // parameter order.
        Cursor c = db.rawQuery(sql, new String[]{String.valueOf(userId), String.valueOf(limit), String.valueOf(offset)});
        while (c.moveToNext()) {
            // readEntity starts at column 0, which matches select * returning the table columns in
            // order.
            SleepAnalysisResult result = dao.readEntity(c, 0);
            list.add(result);
        }
        if (c != null) {
            c.close();
        }
        return list;
    }

    @Override
    public boolean IsHasAnalysisResult(long userid) {
        List<SleepAnalysisResult> list = new ArrayList<SleepAnalysisResult>();
        // Every row is loaded just to test whether any exist; the ordering does not affect the
        // answer.
        String sql = "select * from SLEEP_ANALYSIS_RESULT"
                + " where USER_ID=? order by AWAKENING_TIME  desc";
        Cursor c = db.rawQuery(sql, new String[]{userid + ""});
        while (c.moveToNext()) {
            SleepAnalysisResult result = dao.readEntity(c, 0);
            list.add(result);
        }
        if (c != null) {
            c.close();
        }
        return list.size() == 0 ? false : true;
    }

    @Override
    public SleepAnalysisResult findSleepAnalysisByUserId(long userid, String time) {
        SleepAnalysisResult result = null;
        // time must be yyyy-MM-dd to equal the strftime day key. The latest ANALYSIS_TIME of that
        // day wins, and null is returned if none match.
        String sql = "select * from SLEEP_ANALYSIS_RESULT where user_id=? "
                + "and strftime('" + tfStrDay + "', ANALYSIS_TIME) =? "
                + " order by ANALYSIS_TIME"
                + " desc limit 1";
        Cursor c = db.rawQuery(sql, new String[]{userid + "", time});
        if (c.moveToFirst()) {
            result = dao.readEntity(c, 0);
        }
        if (c != null) {
            c.close();
        }
        return result;
    }
    
    @Override
    public SleepAnalysisResult findNewsSleepAnalysis(long userid) {
        SleepAnalysisResult result = null;
        // Latest result by ANALYSIS_TIME over all days; null when the user has none.
        String sql = "select * from SLEEP_ANALYSIS_RESULT where user_id=? "
                + " order by ANALYSIS_TIME"
                + " desc limit 1";
        Cursor c = db.rawQuery(sql, new String[]{userid + ""});
        if (c.moveToFirst()) {
            result = dao.readEntity(c, 0);
        }
        if (c != null) {
            c.close();
        }
        return result;
    }

    @Override
    public SleepAnalysisResult findbySleepAnalysisById(String id) {

        // A missing id returns this blank object, not null, so a null check cannot detect a miss.
        SleepAnalysisResult result = new SleepAnalysisResult();
        String sql = "select * from " + strtable + " where id=?";
        Cursor c = db.rawQuery(sql, new String[]{id});
        if (c.moveToFirst()) {
            result = dao.readEntity(c, 0);
        }
        if (c != null) {
            c.close();
        }
        return result;
    }

    /**
     * The three variants differ only in the strftime pattern; userId is a String here, not a long.
     */
    public List<SleepAnalysisResult> getSleepAvgByDay(String userId) {
        return getSleepAvgByFormat(tfStrDay, userId);
    }

    public List<SleepAnalysisResult> getSleepAvgByWeek(String userId) {
        return getSleepAvgByFormat(tfStrWeek, userId);
    }

    public List<SleepAnalysisResult> getSleepAvgByMonth(String userId) {
        return getSleepAvgByFormat(tfStrMonth, userId);
    }

    private List<SleepAnalysisResult> getSleepAvgByFormat(String formant, String userId) {
        // Averages per bucket. ANALYSIS_TIME is a bare column taken from one row of each bucket,
        // and buckets are ordered by it.
        String sql = "select avg(DEEP_SLEEP) as DEEP_SLEEP,"
                + " avg(SHALLOW_SLEEP) as SHALLOW_SLEEP,"
                + " avg(AWAKENING) as AWAKENING ,"
                + "ANALYSIS_TIME "
                + " from SLEEP_ANALYSIS_RESULT where USER_ID=? "
                + " group by "
                + " strftime('"
                + formant + "', "
                + "ANALYSIS_TIME) "
                + " order by ANALYSIS_TIME asc";
        Cursor cursor = db.rawQuery(sql, new String[]{userId});
        ArrayList<SleepAnalysisResult> resultlist = new ArrayList<SleepAnalysisResult>();
        while (cursor.moveToNext()) {
            SleepAnalysisResult result = new SleepAnalysisResult();
            // getInt drops the fraction of each average, so 90.5 becomes 90.
            result.setDeepSleep(cursor.getInt(cursor.getColumnIndex("DEEP_SLEEP")));
            result.setShallowSleep(cursor.getInt(cursor.getColumnIndex("SHALLOW_SLEEP")));
            result.setAwakening(cursor.getInt(cursor.getColumnIndex("AWAKENING")));
            result.setAnalysisTime(cursor.getString(cursor.getColumnIndex("ANALYSIS_TIME")));
            resultlist.add(result);
        }
        if (cursor != null) {
            cursor.close();
        }
        return resultlist;
    }

    @Override
    public List<SleepAnalysisResult> findBetweenTimeResult(long userid, String startDate, String endDate) {
        QueryBuilder<SleepAnalysisResult> qb = dao.queryBuilder();
        // BETWEEN includes both bounds, and the strings are compared to ANALYSIS_TIME as given, so
        // their format decides which rows match.
        return qb.where(SleepAnalysisResultDao.Properties.UserId.eq(userid), SleepAnalysisResultDao.Properties.AnalysisTime.between(startDate, endDate)).list();
    }

    @Override
    public boolean updateGetUpTime(SleepAnalysisResult result) {
        // Upserts the full record; true is returned whenever insertOrReplace does not throw.
        dao.insertOrReplace(result);
        return true;
    }

    @Override
    public boolean updateAllData(final List<SleepAnalysisResult> lists) {
        // Same batch upsert as addListSleepAnalysis, but true is returned even when the list is
        // null or empty.
        if (lists != null && !lists.isEmpty()) {
            dao.getSession().runInTx(new Runnable() {
                @Override
                public void run() {
                    for (int i = 0; i < lists.size(); i++) {
                        SleepAnalysisResult result = lists.get(i);
                        dao.insertOrReplace(result);
                    }
                }

            });
        }
        return true;
    }

    @Override
    public List<SleepAnalysisResult> findNoUploadResult(long userid, int limit) {
        QueryBuilder<SleepAnalysisResult> qb = dao.queryBuilder();
        // Rows with Uploaded equal to 0, newest ANALYSIS_TIME first, with at most limit of them
        // returned.
        return qb.where(SleepAnalysisResultDao.Properties.UserId.eq(userid), SleepAnalysisResultDao.Properties.Uploaded.eq(0)).limit(limit).orderDesc(SleepAnalysisResultDao.Properties.AnalysisTime).list();
    }

    /**
     * 当天数据是否存在
     */
    public boolean isHasCurrentResult(long userid) {
        // Today's date comes from the device clock and default time zone, in the yyyy-MM-dd form
        // the day query needs.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String currentDay = sdf.format(new Date());
        SleepAnalysisResult result = findSleepAnalysisByUserId(userid, currentDay);
        return null == result ? false : true;
    }
    
    @Override
    public int countSleepAnalysisByUserId(long userId)
    {
        int count = 0;
        
        QueryBuilder<SleepAnalysisResult> qb = dao.queryBuilder();
        qb.where(SleepAnalysisResultDao.Properties.UserId.eq(userId));
        // The long count from buildCount is narrowed to int.
        count = (int)qb.buildCount().count();
        
        return count;
    }
}
