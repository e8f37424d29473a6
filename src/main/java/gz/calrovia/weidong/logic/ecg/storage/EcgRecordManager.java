/*
 * Wraps the ECG record DAO with the inserts, lookups and deletes used for stored measurements.
 * Most queries keep to one user's records that are complete and not deleted, newest measurement
 * first, and the pending-upload pair also requires that the record is not yet uploaded. Lookups by
 * measure time, device and user return the first match or null.
 */
package gz.calrovia.weidong.logic.ecg.storage;

import android.database.Cursor;

import gz.calrovia.weidong.db.BaseDbManager;
import gz.calrovia.weidong.db.dao.EcgRecordDao;
import gz.calrovia.weidong.db.dao.EcgRecordDao.Properties;
import gz.calrovia.weidong.logic.ecg.module.EcgDetailsData;
import gz.calrovia.weidong.logic.ecg.module.EcgRecord;
import gz.calrovia.weidong.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public class EcgRecordManager extends BaseDbManager {

    private EcgRecordDao recordDao;

    public EcgRecordManager(EcgRecordDao ecgRecordDao) {
        super(ecgRecordDao);
        this.recordDao = ecgRecordDao;
    }

    public long insertRecord(EcgRecord data){
        // Inserts, or replaces a stored record with the same key, and returns the DAO's
        // insertOrReplace result.
        return recordDao.insertOrReplace(data);
    }

    public void insertRecords(List<EcgRecord> records) {
        // A null or empty list is a no-op; otherwise the whole list goes to insertOrReplaceInTx.
        if (CollectionUtils.isEmpty(records)) {
            return;
        }
        recordDao.insertOrReplaceInTx(records);
    }

    public List<EcgRecord> queryUpdatedRecords() {
        List<EcgRecord> records = new ArrayList<>();
        // Reads only the distinct Updated values across the whole table, for every user, and
        // returns each as a bare EcgRecord with only updated set.
        String sql = "SELECT DISTINCT " + Properties.Updated.columnName + " FROM ECG_RECORD";
        Cursor cursor = recordDao.getDatabase().rawQuery(sql, null);
        try {
            // moveToFirst fails on an empty result, which leaves an empty list; the finally block
            // closes the cursor even if reading throws.
            if (cursor.moveToFirst()) {
                do {
                    EcgRecord item = new EcgRecord();
                    item.setUpdated(cursor.getLong(0));
                    records.add(item);
                } while (cursor.moveToNext());
            }
        } finally {
            cursor.close();
        }
        return records;
    }

    public EcgRecord findRecordByDetails(EcgDetailsData data, long userId) {
        List<EcgRecord> list = recordDao.queryBuilder().where(Properties.MeasureTime.eq(data.getMeasureTime())
                , Properties.DeviceId.eq(data.getDeviceId())
                , Properties.UserId.eq(userId)).list();
        if (list != null && list.size() > 0) {
            return list.get(0);
        }
        return null;
    }

    /**
     * Same filter as findRecordByDetails, but takes the values directly instead of from an
     * EcgDetailsData.
     */
    public EcgRecord findRecordByTime(long measureTime, String deviceId, long userId) {
        List<EcgRecord> list = recordDao.queryBuilder().where(Properties.MeasureTime.eq(measureTime)
                , Properties.DeviceId.eq(deviceId)
                , Properties.UserId.eq(userId)).list();
        if (list != null && list.size() > 0) {
            return list.get(0);
        }
        return null;
    }

    public List<EcgRecord> queryCompleteRecords(long userId) {
        return recordDao.queryBuilder().where(Properties.UserId.eq(userId)
                , Properties.Complete.eq(true)
                , Properties.Deleted.eq(false))
                .orderDesc(EcgRecordDao.Properties.MeasureTime)
                .list();
    }

    /**
     * Pages over the same set as queryCompleteRecords: offset 20 with limit 10 gives the 21st to
     * 30th newest records.
     */
    public List<EcgRecord> queryCompletePage(long userId, int offset, int limit) {
        return recordDao.queryBuilder().where(Properties.UserId.eq(userId)
                        , Properties.Complete.eq(true)
                        , Properties.Deleted.eq(false))
                .offset(offset)
                .limit(limit)
                .orderDesc(EcgRecordDao.Properties.MeasureTime)
                .list();
    }

    /**
     * Same filters plus the record id, so a record that is deleted or not complete yields an empty
     * list.
     */
    public List<EcgRecord> queryRecordById(long userId, String recordId) {
        return recordDao.queryBuilder().where(Properties.UserId.eq(userId)
                , Properties.Complete.eq(true)
                , Properties.Deleted.eq(false)
                , Properties.Id.eq(recordId))
                .orderDesc(EcgRecordDao.Properties.MeasureTime)
                .list();
    }

    /**
     * Returns a list of at most one record rather than the record itself; the list is empty when
     * the user has none.
     */
    public List<EcgRecord> queryLatestRecord(long userId) {
        return recordDao.queryBuilder().where(Properties.UserId.eq(userId), Properties.Complete.eq(true), Properties.Deleted.eq(false))
                .orderDesc(EcgRecordDao.Properties.MeasureTime)
                .limit(1)
                .list();
    }
    /**
     * Takes the num newest records not yet uploaded.
     */
    public List<EcgRecord> queryPendingUploads(long userId , int num) {
        return recordDao.queryBuilder().where(Properties.UserId.eq(userId)
                        , Properties.Complete.eq(true)
                        , Properties.IsUpload.eq(false)
                        , Properties.Deleted.eq(false))
                .orderDesc(EcgRecordDao.Properties.MeasureTime)
                .limit(num)
                .list();
    }

    public int countPendingUploads(long userId) {
        long count = recordDao.queryBuilder().where(Properties.UserId.eq(userId)
                        , Properties.Complete.eq(true)
                        , Properties.IsUpload.eq(false)
                        , Properties.Deleted.eq(false))
                .orderDesc(EcgRecordDao.Properties.MeasureTime)
                .count();
        // The count comes back as a long and is narrowed to int.
        return (int) count;
    }

    public void deleteRecord(String recordId) {
        // The recordId is passed to the DAO as its key.
        recordDao.deleteByKey(recordId);
    }



}
