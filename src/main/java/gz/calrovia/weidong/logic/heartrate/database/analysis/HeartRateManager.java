/*
 * Stores and maintains raw heart-rate readings per user through a HeartRateDao, extending
 * BaseDbManager for the shared database handle. Readings are added one at a time, skipping
 * all-zero readings and duplicates; they are then listed for upload, flagged as uploaded by id,
 * and finally purged once uploaded and a week old. Reads for a single day use a raw SQL query
 * whose rows are mapped back into HeartRate objects by column name, while other lookups go through
 * the DAO query builder.
 */
package gz.calrovia.weidong.logic.heartrate.database.analysis;

import android.content.ContentValues;
import android.database.Cursor;

import com.calrovia.common.DateUtils2;
import com.calrovia.common.Logger;
import com.calrovia.common.StringUtil;

import gz.calrovia.weidong.db.BaseDbManager;
import gz.calrovia.weidong.db.dao.HeartRateDao;
import gz.calrovia.weidong.logic.heartrate.database.module.HeartRate;

import java.util.ArrayList;
import java.util.List;

public class HeartRateManager extends BaseDbManager {
    private HeartRateDao heartRateDao;
    private static final String TAG = "b";

    public HeartRateManager(HeartRateDao heartRateDAO) {
        super(heartRateDAO);
        this.heartRateDao = heartRateDAO;
    }

    /**
     * 从数据库获取该用户某天的心率
     */
    public List<HeartRate> loadByUserAndDate(long userId, String measurementDate) {
        List<HeartRate> result;
        // Both sides are cut to their year-month-day part by SQLite strftime, so a full timestamp
        // passed as measurementDate matches every reading taken on that calendar day, whatever its
        // time; rows come back in CREATED order.
        String where = HeartRateDao.Properties.UserId.columnName + "=? and strftime('%Y-%m-%d', ?)= strftime('%Y-%m-%d'," + HeartRateDao.Properties.MeasurementDate.columnName + ") order by CREATED asc;";
        String sql = "select * from HEART_RATE where " + where;
        Cursor cursor = heartRateDao.getDatabase().rawQuery(sql, new String[]{String.valueOf(userId), measurementDate});
        result = new ArrayList<HeartRate>();
        while (cursor.moveToNext()) {
            result.add(readHeartRate(cursor));
        }
        cursor.close();
        return result;
    }

    /**
     * 加载未上传心率数据
     */
    public List<HeartRate> loadNotUploaded(long userId) {
        List<HeartRate> list = heartRateDao.queryBuilder()
                .where(HeartRateDao.Properties.UserId.eq(userId), HeartRateDao.Properties.IsUpload.eq(0))
                .build().list();
        return list;
    }

    /**
     * 更新心率上传状态
     */
    public int markUploaded(long userId, List<String> ids, int isUpload) {
        // A null or empty id list does no database work and reports 0.
        if (ids == null || ids.size() == 0) {
            return 0;
        }
        ContentValues values = new ContentValues();
        // Any flag outside 0..1 is forced to 1, so 5 or -1 both mark rows as uploaded, while 0 is
        // kept.
        isUpload = isUpload > 1 || isUpload < 0 ? 1 : isUpload;
        values.put("IS_UPLOAD", isUpload);
        for (int i = 0; i < ids.size(); i++) {
            // Only rows that still have IS_UPLOAD=0 and belong to this user are changed, so ids of
            // another user or of rows already flagged are left alone.
            String whereClause = "_id=? and USER_ID=? and IS_UPLOAD=0";
            String[] whereArgs = new String[]{ids.get(i), String.valueOf(userId)};
            getDb().update("HEART_RATE", values, whereClause, whereArgs);
        }
        // This is the number of ids passed in, not the number of rows the updates actually
        // changed.
        return ids.size();
    }

    /**
     * 插入单条数据
     */
    public long insertHeartRate(HeartRate data) {
        // When StringUtil.isAllZeros reports the readings as all zeros, nothing is stored and 0 is
        // returned, the same value as for a duplicate.
        if (StringUtil.isAllZeros(data.getHeartRates())) {
            return 0;
        }
        if (exists(data)) {
            return 0;
        }
        long id = heartRateDao.insert(data);
        Logger.d(TAG, "执行 insertHeartRate 返回 ID ＝ " + id);
        return id;
    }


    /**
     * 测量时间、心率和设备均相同，则被认定为重复数据
     */
    public boolean exists(HeartRate data) {
        // The match ignores the user, so the same date, readings and device saved under another
        // user also count as a duplicate.
        List<HeartRate> list = heartRateDao.queryBuilder().where(
                HeartRateDao.Properties.MeasurementDate.eq(data.getMeasurementDate()),
                HeartRateDao.Properties.HeartRates.eq(data.getHeartRates()),
                HeartRateDao.Properties.DeviceId.eq(data.getDeviceId())
        ).list();
        return list != null && list.size() > 0;
    }

    /**
     * 删除过期心率数据（一周前的心率数据）
     */
    public void deleteExpired() {
        // The cutoff is now minus 604,800,000 ms (seven days), formatted by DateUtils2 into the
        // same string form as the stored measurement dates.
        String criticalDate = DateUtils2.formatDateTime(System.currentTimeMillis() - 3600 * 24 * 7 * 1000);
        // Only rows already flagged as uploaded (IS_UPLOAD=1) are removed; the date test is a
        // textual comparison of the stored string with the cutoff, inclusive.
        List<HeartRate> deleteList = heartRateDao.queryBuilder().where(HeartRateDao.Properties.IsUpload.eq(1), HeartRateDao.Properties.MeasurementDate.le(criticalDate)).list();
        heartRateDao.deleteInTx(deleteList);
    }


    /**
     * Copies each column of the cursor's current row into a new HeartRate, looking every column up
     * by its DAO name, so the row must come from a query that selects all these columns, as select
     * * does.
     */
    private HeartRate readHeartRate(Cursor cursor) {
        HeartRate tmpRate = new HeartRate();
        tmpRate.setId(cursor.getLong(cursor.getColumnIndex(HeartRateDao.Properties.Id.columnName)));
        tmpRate.setUserId(cursor.getLong(cursor.getColumnIndex(HeartRateDao.Properties.UserId.columnName)));
        tmpRate.setDeviceId(cursor.getString(cursor.getColumnIndex(HeartRateDao.Properties.DeviceId.columnName)));
        tmpRate.setHeartRates(cursor.getString(cursor.getColumnIndex(HeartRateDao.Properties.HeartRates.columnName)));
        tmpRate.setQuantityOfHeartRate(cursor.getInt(cursor.getColumnIndex(HeartRateDao.Properties.QuantityOfHeartRate.columnName)));
        tmpRate.setMeasurementDate(cursor.getString(cursor.getColumnIndex(HeartRateDao.Properties.MeasurementDate.columnName)));
        tmpRate.setCreated(cursor.getString(cursor.getColumnIndex(HeartRateDao.Properties.Created.columnName)));
        tmpRate.setUpdated(cursor.getLong(cursor.getColumnIndex(HeartRateDao.Properties.Updated.columnName)));
        tmpRate.setIsUpload(cursor.getInt(cursor.getColumnIndex(HeartRateDao.Properties.IsUpload.columnName)));

        return tmpRate;

    }

}
