/*
 * Keeps single sport heart rate analysis records in the SPORT_HEART_RATE_ANALYSIS table through
 * the DAO given at construction. Lookups use the DAO query builder, except for the latest-updated
 * record, which uses raw SQL mapped by readEntity. Writes go through insertOrReplace, so a record
 * carrying an existing id overwrites that row. compareInsert relies on this: it copies the local
 * id onto a newer server record before inserting, so the server record replaces the local row.
 */
package gz.calrovia.weidong.logic.heartrate.database.manager;

import android.content.ContentValues;
import com.tencent.wcdb.Cursor;

import com.calrovia.utils.DateUtil;
import com.calrovia.utils.LSLog;

import com.calrovia.foundation.sqliteaccess.query.Query;

import gz.calrovia.weidong.db.dao.SportHeartRateAnalysisDao;
import gz.calrovia.weidong.logic.heartrate.database.module.SportHeartRateAnalysis;

import java.util.Date;
import java.util.List;

/**
 * 单次运动心率的数据库逻辑：插入、读取、更新
 */
public class SportHeartRateAnalysisDBManager implements ISportHeartRateAnalysisDBManagerInterface {
    private static final String TAG = SportHeartRateAnalysisDBManager.class.getSimpleName();
    private SportHeartRateAnalysisDao mSportHeartRateAnalysisDao;

    public SportHeartRateAnalysisDBManager(SportHeartRateAnalysisDao mSportHeartRateAnalysisDao) {
        this.mSportHeartRateAnalysisDao = mSportHeartRateAnalysisDao;
    }

    /**
     * 得到所有还没有被成功上传过的单次运动心率数据
     */
    @Override
    public List<SportHeartRateAnalysis> getSportHeartRateAnalysisListByIsNotUpload(long userId) {
        // There is no limit here, so every record of the user still at IS_UPLOAD=0 comes back in
        // one list.
        Query<SportHeartRateAnalysis> query = mSportHeartRateAnalysisDao.queryBuilder().where(
                SportHeartRateAnalysisDao.Properties.UserId.eq(userId),
                SportHeartRateAnalysisDao.Properties.IsUpload.eq(0)).build();
        return query.list();
    }

    /**
     * 根据ID 更新 IsUploadTag 字段
     *
     * @param ids      单次运动心率数据ID集合
     */
    @Override
    public int uploadIsUploadTagById(long userId, List<String> ids, int isUpload) {
        int num = 0;
        if (ids == null || ids.size() == 0) {
            return num;
        }

        // Flags outside 0..1 become 1. Only rows still at IS_UPLOAD=0 for this user are changed.
        if (isUpload > 1 || isUpload < 0) {
            isUpload = 1;
        }

        ContentValues values = new ContentValues();
        values.put("IS_UPLOAD", isUpload);
        // Runs one update per id. The count returned is the number of ids given, not the number of
        // rows the updates changed.
        for (int i = 0; i < ids.size(); i++) {
            mSportHeartRateAnalysisDao.getDatabase()
                    .update("SPORT_HEART_RATE_ANALYSIS",
                            values,
                            "_id=? and USER_ID=? and IS_UPLOAD=0",
                            new String[]{ids.get(i), String.valueOf(userId)});
        }
        num = ids.size();

        return num;
    }

    /**
     * 根据开始测量时间获取单次运动心率的信息
     */
    @Override
    public List<SportHeartRateAnalysis> getSportHeartRateAnalysisByBeginMeasureDate(long userId, Date begnMesureDate) {
        // Formats with a two-digit year, so a record matches only if its BeginMeasurementDate text
        // equals this exact formatted string.
        String measureDate = DateUtil.getDateString(begnMesureDate, "yy-MM-dd HH:mm:ss");
        Query<SportHeartRateAnalysis> query = mSportHeartRateAnalysisDao.queryBuilder().where(
                SportHeartRateAnalysisDao.Properties.UserId.eq(userId),
                SportHeartRateAnalysisDao.Properties.BeginMeasurementDate.eq(measureDate)).build();
        return query.list();
    }

    /**
     * 根据开始测量时间获取单次运动心率的信息
     */
    @Override
    public SportHeartRateAnalysis getSportHeartRateAnalysisByBeginMeasureDate(long userId, String begnMesureDate) {
        // Exact text match on BeginMeasurementDate, limited to one row. Returns null when no
        // record matches.
        Query<SportHeartRateAnalysis> query = mSportHeartRateAnalysisDao.queryBuilder().where(
                SportHeartRateAnalysisDao.Properties.UserId.eq(userId),
                SportHeartRateAnalysisDao.Properties.BeginMeasurementDate.eq(begnMesureDate)).limit(1).build();
        List<SportHeartRateAnalysis> list = query.list();
        return (list != null && list.size() != 0) ? list.get(0) : null;
    }

    /**
     * 插入或替换单次运动心率的信息
     */
    @Override
    public long insertSportHeartRateAnalysis(SportHeartRateAnalysis sportHeartRateAnalysis) {
        long result = mSportHeartRateAnalysisDao.insertOrReplace(sportHeartRateAnalysis);
        LSLog.d(TAG, "执行 insertSportHeartRateAnalysis 返回 ID ＝ " + result);
        return result;
    }

    @Override
    public void insertSportHeartRateAnalysisList(List<SportHeartRateAnalysis> sportHeartRateAnalysisList) {
        // The list must not be null, because its size is read for the log before the insert.
        LSLog.e(TAG, "list size: " + sportHeartRateAnalysisList.size());
        mSportHeartRateAnalysisDao.insertOrReplaceInTx(sportHeartRateAnalysisList);
    }

    /**
     * 获取更新时间最大的那一条数据
     */
    @Override
    public SportHeartRateAnalysis getFirstUpdateTimeHeartRateAnalysis(long userId) {
        // userId is a long and is appended into the SQL directly, which is why the argument array
        // is empty. Rows are sorted by Updated, largest first, and the limit keeps only that top
        // row.
        StringBuilder sql = new StringBuilder();
        sql.append("select * from SPORT_HEART_RATE_ANALYSIS")
                .append(" where USER_ID =").append(userId)
                .append(" order by ").append(SportHeartRateAnalysisDao.Properties.Updated.columnName)
                .append(" desc").append(" limit 1");
        Cursor cursor = mSportHeartRateAnalysisDao.getDatabase().rawQuery(sql.toString(), new String[]{});
        SportHeartRateAnalysis mSportHeartRateAnalysis = null;
        if (cursor.moveToNext()) {
            // readEntity at offset 0 maps the row starting from the first column, which works
            // because select * returns the table's columns. It stays null when the user has no
            // rows.
            mSportHeartRateAnalysis = mSportHeartRateAnalysisDao.readEntity(cursor, 0);
        }
        cursor.close();
        return mSportHeartRateAnalysis;
    }

    @Override
    public void updateSportHeartRateAnalysis(SportHeartRateAnalysis sportHeartRateAnalysis) {
        mSportHeartRateAnalysisDao.update(sportHeartRateAnalysis);
    }

    /**
     * 比较从服务器拉数据下来的数据与本地数据库的数据，如果服务器的数据更新，updateTime比较大，就更新本地数据库数据
     *
     * @param netSportHeartRateAnalysis
     * @param dbSportHeartRateAnalysis
     */
    @Override
    public void compareInsert(SportHeartRateAnalysis netSportHeartRateAnalysis, SportHeartRateAnalysis dbSportHeartRateAnalysis) {
        // An absent local record means the server record is inserted as it stands. Otherwise it
        // wins only when strictly newer: with a local Updated of 100, a server value of 150
        // replaces the row, while 100 or less leaves the local record unchanged.
        if (dbSportHeartRateAnalysis == null) {
            insertSportHeartRateAnalysis(netSportHeartRateAnalysis);
        } else if (netSportHeartRateAnalysis.getUpdated() > dbSportHeartRateAnalysis.getUpdated()) {
            // Taking the local id makes insertOrReplace overwrite the existing row instead of
            // adding a second one.
            netSportHeartRateAnalysis.setId(dbSportHeartRateAnalysis.getId());
            insertSportHeartRateAnalysis(netSportHeartRateAnalysis);
        }
    }
}
