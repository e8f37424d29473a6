/*
 * Keeps one sport heart-rate analysis record per workout for each user, wrapping a
 * SportHeartRateAnalysisDao on top of BaseDbManager. A caller can look up the record for a begin
 * time, then pass it as old to saveAnalysis, which reuses its id so that insertOrReplace
 * overwrites it instead of adding a row. The newest record is found by a raw query sorted on the
 * Updated column and read back through the DAO's own entity reader. Update and delete helpers
 * forward single records or lists to the DAO.
 */
package gz.calrovia.weidong.logic.heartrate.database.analysis;

import com.calrovia.common.Logger;
import com.tencent.wcdb.Cursor;

import gz.calrovia.weidong.db.BaseDbManager;
import gz.calrovia.weidong.db.dao.SportHeartRateAnalysisDao;
import gz.calrovia.weidong.logic.heartrate.database.module.SportHeartRateAnalysis;

import java.util.List;

/**
 * 运动心率分析管理
 */
public class SportHeartRateAnalysisManager extends BaseDbManager {
    private static final String TAG = "d";

    private SportHeartRateAnalysisDao sportAnalysisDao;

    public SportHeartRateAnalysisManager(SportHeartRateAnalysisDao sportAnalysisDao) {
        super(sportAnalysisDao);
        this.sportAnalysisDao = sportAnalysisDao;
    }

    /**
     * 根据用户和测量开始时间获取
     */
    public SportHeartRateAnalysis loadByUserAndBeginDate(long userId, String measureBeginTime) {
        List<SportHeartRateAnalysis> list = sportAnalysisDao.queryBuilder()
                .where(SportHeartRateAnalysisDao.Properties.UserId.eq(userId),
                        SportHeartRateAnalysisDao.Properties.BeginMeasurementDate.eq(measureBeginTime)).limit(1).build().list();
        if (list != null && list.size() != 0) {
            return list.get(0);
        }
        return null;
    }

    /**
     * 插入单条数据
     */
    public long insertAnalysis(SportHeartRateAnalysis data) {
        long id = sportAnalysisDao.insertOrReplace(data);
        Logger.d(TAG, "执行 insertSportHeartRateAnalysis 返回 ID ＝ " + id);
        return id;
    }


    /**
     * 获取当前最新的一条数据
     */
    public SportHeartRateAnalysis loadLatest(long userId) {
        SportHeartRateAnalysis result = null;
        // The user id is concatenated into the SQL text, and sorting by Updated descending with
        // limit 1 leaves at most the most recently updated row.
        String filterBy = "select * from SPORT_HEART_RATE_ANALYSIS where USER_ID =" + userId + " order by " + SportHeartRateAnalysisDao.Properties.Updated.columnName + " desc limit 1";
        Cursor cursor = sportAnalysisDao.getDatabase().rawQuery(filterBy, new String[0]);
        // The loop reads only the first row and breaks; with no rows the result stays null.
        while (cursor.moveToNext()) {
            result = readAnalysis(cursor);
            break;
        }
        cursor.close();
        return result;
    }

    public void updateAnalysis(SportHeartRateAnalysis obj) {
        sportAnalysisDao.update(obj);
    }

    public void updateAnalysisList(List<SportHeartRateAnalysis> list) {
        sportAnalysisDao.updateInTx(list);
    }

    /**
     * 保存数据
     */
    public void saveAnalysis(SportHeartRateAnalysis input, SportHeartRateAnalysis old) {
        // Every saved analysis is flagged as uploaded before it is written.
        input.setIsUpload(1);
        if (old == null) {
            insertAnalysis(input);
        } else {
            // Copying the old id makes insertOrReplace replace that stored row instead of creating
            // a new one.
            input.setId(old.getId());
            insertAnalysis(input);
        }
    }


    /**
     * 删除指定的心率分析数据
     */
    public void deleteAll(List<SportHeartRateAnalysis> deleteList) {
        // A null list is ignored; an empty list is still passed on to deleteInTx.
        if (deleteList == null) {
            return;
        }
        sportAnalysisDao.deleteInTx(deleteList);
    }


    public void deleteAnalysis(SportHeartRateAnalysis obj) {
        if (obj == null) {
            return;
        }
        sportAnalysisDao.deleteInTx(new SportHeartRateAnalysis[]{obj});
    }


    private SportHeartRateAnalysis readAnalysis(Cursor cursor) {
        SportHeartRateAnalysis tmpA = new SportHeartRateAnalysis();
        // Offset 0 makes the DAO read the entity from the first column on, which matches the
        // column order of select *.
        sportAnalysisDao.readEntity(cursor, tmpA, 0);
        return tmpA;
    }


}
