/*
 * Stores PPG records per user. It picks update or insert by id plus userId, lists records not yet
 * fully uploaded, and fetches the record with the highest id.
 */
package gz.calrovia.weidong.logic.ppg.database.manager;

import gz.calrovia.weidong.db.BaseDbManager;
import gz.calrovia.weidong.db.dao.PpgRecordDao;
import gz.calrovia.weidong.logic.ppg.database.entity.PpgRecord;

import java.util.List;

public class PpgRecordManager extends BaseDbManager {
    PpgRecordDao recordDao;

    public PpgRecordManager(PpgRecordDao dao) {
        super(dao);
        recordDao = dao;
    }

    public void saveRecord(PpgRecord record) {
        // A match on both id and userId means the row exists, so only updateTime is stamped.
        // Otherwise createTime is stamped and the row is written with insertOrReplace.
        List<PpgRecord> existingList = recordDao.queryBuilder().where(
                PpgRecordDao.Properties.Id.eq(record.getId()),
                PpgRecordDao.Properties.UserId.eq(record.getUserId())
        ).build().list();
        if (existingList != null && existingList.size() != 0) {
            record.setUpdateTime(System.currentTimeMillis());
            recordDao.update(record);
        } else {
            record.setCreateTime(System.currentTimeMillis());
            recordDao.insertOrReplace(record);
        }
    }

    public List<PpgRecord> getIncompleteRecords(long uid) {
        return recordDao.queryBuilder().where(
                PpgRecordDao.Properties.UserId.eq(uid),
                PpgRecordDao.Properties.IsCompleteUpload.eq(false)
        ).build().list();
    }

    /**
     * Because id is the hour-truncated measure time, the highest id is the most recently measured
     * hour. The list holds at most one record and is empty when the user has none.
     */
    public List<PpgRecord> getLatestRecord(long uid) {
        return recordDao.queryBuilder().where(
                PpgRecordDao.Properties.UserId.eq(uid)
        ).orderDesc(PpgRecordDao.Properties.Id).limit(1).list();
    }
}
