/*
 * Keeps heart rate samples recorded during sport in the SPORT_HEART_RATE table through the DAO
 * given at construction. Queries use the DAO query builder, and the upload flag is changed by
 * direct table updates limited to rows still at IS_UPLOAD=0. Inserts and updates go straight to
 * the DAO.
 */
package gz.calrovia.weidong.logic.heartrate.database.manager;

import android.content.ContentValues;

import com.calrovia.utils.LSLog;

import com.calrovia.foundation.sqliteaccess.query.Query;

import gz.calrovia.weidong.db.dao.SportHeartRateDao;
import gz.calrovia.weidong.logic.heartrate.database.module.SportHeartRate;

import java.util.List;

/**
 * 实现运动中心率业务的数据库操作
 */

public class SportHeartRateDBManager implements ISportHeartRateDBManagerInterface {
    private static final String TAG = SportHeartRateDBManager.class.getSimpleName();
    private SportHeartRateDao mSportHeartRateDao;

    public SportHeartRateDBManager(SportHeartRateDao mSportHeartRateDao) {
        this.mSportHeartRateDao = mSportHeartRateDao;
    }

    @Override
    public List<SportHeartRate> getAllSportHeartRateList() {
        return null;
    }

    @Override
    public List<SportHeartRate> getSportHeartRateListByIsNotUpload(long userId) {
        // Returns every not-yet-uploaded sample for the user, with no limit and no ordering.
        Query<SportHeartRate> query = mSportHeartRateDao.queryBuilder().where(
                SportHeartRateDao.Properties.UserId.eq(userId),
                SportHeartRateDao.Properties.IsUpload.eq(0)).build();
        return query.list();
    }

    /**
     * 根据ID 更新 IsUploadTag 字段
     *
     * @param ids      运动心率数据ID集合
     */
    @Override
    public int uploadIsUploadTagById(long userId, List<String> ids, int isUpload) {
        int num = 0;
        if (ids == null || ids.size() == 0) {
            return num;
        }

        // Flags outside 0..1 become 1. The result counts the ids passed in, even if some updates
        // matched no row.
        if (isUpload > 1 || isUpload < 0) {
            isUpload = 1;
        }

        ContentValues values = new ContentValues();
        values.put("IS_UPLOAD", isUpload);
        for (int i = 0; i < ids.size(); i++) {
            mSportHeartRateDao.getDatabase()
                    .update("SPORT_HEART_RATE",
                            values,
                            "_id=? and USER_ID=? and IS_UPLOAD=0",
                            new String[]{ids.get(i), String.valueOf(userId)});
        }
        num = ids.size();

        return num;
    }

    @Override
    public long insertSportHeartRate(SportHeartRate mSportHeartRate) {
            long result = mSportHeartRateDao.insert(mSportHeartRate);
            LSLog.d(TAG, "执行 insertHeartRate 返回 ID ＝ " + result);
            return result;
    }

    @Override
    public void insertSportHeartRateList(List<SportHeartRate> mSportHeartRateList) {
        // Inserts the list in one DAO transaction using plain insert, not insertOrReplace.
        mSportHeartRateDao.insertInTx(mSportHeartRateList);
    }

    @Override
    public void updateSportHeartRate(SportHeartRate mSportHeartRate) {
        mSportHeartRateDao.update(mSportHeartRate);
    }

    @Override
    public List<SportHeartRate> getSportHeartRateListByRunningData(long userId, String startTime, String endTime) {
        // Both bounds are inclusive and compared on the stored MeasurementDate values, so
        // startTime and endTime must use the same text format as those values. Results come back
        // in ascending time order.
        Query<SportHeartRate> query = mSportHeartRateDao.queryBuilder().where(
                SportHeartRateDao.Properties.UserId.eq(userId),
                SportHeartRateDao.Properties.MeasurementDate.ge(startTime),
                SportHeartRateDao.Properties.MeasurementDate.le(endTime)
                ).orderAsc(SportHeartRateDao.Properties.MeasurementDate).build();
        return query.list();
    }
}
