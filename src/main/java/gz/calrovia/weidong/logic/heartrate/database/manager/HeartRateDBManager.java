/*
 * Stores and reads continuous heart rate rows in the HEART_RATE table, one user at a time, through
 * the HeartRateDao given at construction. The day lookup runs raw SQL and maps each row with
 * getHeartRate, while the not-uploaded lookup uses the DAO query builder. Upload tracking moves
 * IS_UPLOAD away from 0 with direct table updates. Inserts and updates go straight to the DAO, so
 * keys and conflicts follow its rules.
 */
package gz.calrovia.weidong.logic.heartrate.database.manager;

import android.content.ContentValues;
import com.tencent.wcdb.Cursor;

import com.calrovia.utils.LSLog;

import com.calrovia.foundation.sqliteaccess.query.Query;

import gz.calrovia.weidong.db.dao.HeartRateDao;
import gz.calrovia.weidong.logic.heartrate.database.module.HeartRate;

import java.util.ArrayList;
import java.util.List;

/**
 * 连续心率数据库操作类
 */

public class HeartRateDBManager implements IHeartRateDBManagerInterface {
    private static final String TAG = HeartRateDBManager.class.getSimpleName();
    /**
     * This one DAO serves both the entity API and, through getDatabase, the raw SQL and update
     * calls.
     */
    private HeartRateDao mHeartRateDao;

    public HeartRateDBManager(HeartRateDao heartRateDao) {
        this.mHeartRateDao = heartRateDao;
    }

    @Override
    public List<HeartRate> getHeartRateListByMeasurementDate(long userId, String measurementDate) {
        StringBuilder sb = new StringBuilder();
        // Both sides pass through strftime('%Y-%m-%d', ...), so only the day part is compared: any
        // time of day in measurementDate matches every row on that calendar day. If SQLite cannot
        // parse measurementDate, strftime yields NULL, nothing matches and the list is empty.
        sb.append("select * from ").append("HEART_RATE")
                .append(" where ").append(HeartRateDao.Properties.UserId.columnName).append("=?")
                .append(" and strftime('%Y-%m-%d', ?)").append("= strftime('%Y-%m-%d',")
                .append(HeartRateDao.Properties.MeasurementDate.columnName).append(")")
                .append(" order by MEASUREMENT_DATE asc;");

        // Arguments bind in order: the first ? gets the user id and the second gets the date
        // string.
        Cursor cursor = mHeartRateDao.getDatabase().rawQuery(sb.toString(), new String[]{String.valueOf(userId), measurementDate});
        List<HeartRate> results = new ArrayList<HeartRate>();
        while (cursor.moveToNext()) {
            HeartRate heartRate = getHeartRate(cursor);
            results.add(heartRate);
        }
        cursor.close();
        return results;
    }

    @Override
    public List<HeartRate> getHeartRateListByIsNotUpload(long userId) {
        // Returns at most 100 rows still at IS_UPLOAD=0, in no set order, so a caller that marks
        // each batch uploaded and calls again works through the rest.
        Query<HeartRate> query = mHeartRateDao.queryBuilder().where(
                HeartRateDao.Properties.UserId.eq(userId),
                HeartRateDao.Properties.IsUpload.eq(0))
                .limit(100).build();
        return query.list();
    }

    @Override
    public int updateIsUploadTag(long userId, int isUpload) {
        // Flags outside 0..1 are forced to 1, so 5 or -1 both become 1. Only rows still at
        // IS_UPLOAD=0 are touched, and the result is the number of rows the update reports
        // changed.
        if (isUpload > 1 || isUpload < 0) {
            isUpload = 1;
        }
        ContentValues values = new ContentValues();
        values.put("IS_UPLOAD", isUpload);
        return mHeartRateDao.getDatabase().update("HEART_RATE", values,
                "USER_ID=? and IS_UPLOAD=0",
                new String[]{String.valueOf(userId)});
    }

    @Override
    public int uploadIsUploadTagById(long userId, List<String> ids, int isUpload) {
        int result = 0;
        // A null or empty id list returns 0 and the database is not touched.
        if (ids != null && ids.size() != 0) {
            if (isUpload > 1 || isUpload < 0) {
                isUpload = 1;
            }
            ContentValues values = new ContentValues();
            values.put("IS_UPLOAD", isUpload);
            // Runs one update per id. An id that matches no row, or whose row is already uploaded,
            // changes nothing, yet result still counts every id given: three ids return 3 even if
            // no row changed.
            for (int i = 0; i < ids.size(); i++) {
                mHeartRateDao.getDatabase().update("HEART_RATE", values,
                        "_id=? and USER_ID=? and IS_UPLOAD=0",
                        new String[]{ids.get(i), String.valueOf(userId)});
            }
            result = ids.size();
        }
        return result;
    }

    @Override
    public long insertHeartRate(HeartRate heartRate) {
        long result = mHeartRateDao.insert(heartRate);
        LSLog.d(TAG, "执行 insertHeartRate 返回 ID ＝ " + result);
        return result;
    }

    @Override
    public void insertHeartRateList(List<HeartRate> heartRateList) {
        // Inserts the whole list in one DAO transaction.
        mHeartRateDao.insertInTx(heartRateList);
    }

    @Override
    public void updateHeartRate(HeartRate heartRate) {
        mHeartRateDao.update(heartRate);
    }

    /**
     * Maps the cursor's current row by column name, so column position in the select * result does
     * not matter. The cursor must already be on a row.
     */
    private HeartRate getHeartRate(Cursor cursor) {
        HeartRate result = new HeartRate();
        result.setId(cursor.getLong(cursor.getColumnIndex(HeartRateDao.Properties.Id.columnName)));
        result.setUserId(cursor.getLong(cursor.getColumnIndex(HeartRateDao.Properties.UserId.columnName)));
        result.setDeviceId(cursor.getString(cursor.getColumnIndex(HeartRateDao.Properties.DeviceId.columnName)));
        result.setHeartRates(cursor.getString(cursor.getColumnIndex(HeartRateDao.Properties.HeartRates.columnName)));
        result.setQuantityOfHeartRate(cursor.getInt(cursor.getColumnIndex(HeartRateDao.Properties.QuantityOfHeartRate.columnName)));
        result.setMeasurementDate(cursor.getString(cursor.getColumnIndex(HeartRateDao.Properties.MeasurementDate.columnName)));
        result.setCreated(cursor.getString(cursor.getColumnIndex(HeartRateDao.Properties.Created.columnName)));
        result.setUpdated(cursor.getLong(cursor.getColumnIndex(HeartRateDao.Properties.Updated.columnName)));
        result.setIsUpload(cursor.getInt(cursor.getColumnIndex(HeartRateDao.Properties.IsUpload.columnName)));
        return result;
    }
}
