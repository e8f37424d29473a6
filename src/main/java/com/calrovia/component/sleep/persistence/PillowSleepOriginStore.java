/*
 * Persists raw pillow sleep records and tracks their upload state: saveOriginData inserts or
 * replaces a record, findUnsubmit returns the oldest records not yet uploaded, and updateUpload
 * then sets a record's uploaded flag. getLatestSyncTime reads the sync time kept on the most
 * recently received record.
 */
package com.calrovia.component.sleep.persistence;

import android.content.ContentValues;

import com.calrovia.component.sleep.database.module.PillowSleepOrigin;
import com.calrovia.component.sleep.database.module.PillowSleepOriginDao;

import java.util.List;

public class PillowSleepOriginStore extends BaseDao {


    public PillowSleepOriginStore(PillowSleepOriginDao dao) {
        super(dao);
    }

    public boolean saveOriginData(PillowSleepOrigin data) {
        if (data == null) {
            return false;
        }
        // A non-null record is always reported as saved, and exceptions from the DAO propagate to
        // the caller.
        dao.insertOrReplace(data);
        return true;
    }

    public boolean updateUpload(String id, boolean submit) {
        ContentValues values = new ContentValues();
        values.put("uploaded", submit ? 1 : 0);
        // Returns true when at least one row with that ID changed.
        int update = getSqliteDatabase().update(dao.getTablename(), values, "ID=?", new String[]{id});
        return update != 0;
    }

    public List<PillowSleepOrigin> findUnsubmit(long userId, int limit) {
        // Returns up to limit rows whose uploaded value is 0, oldest receive time first.
        return dao.queryBuilder().where(PillowSleepOriginDao.Properties.UserId.eq(userId), PillowSleepOriginDao.Properties.Uploaded.eq(0)).limit(limit).orderAsc(PillowSleepOriginDao.Properties.ReceiveTime).list();
    }

    public long getLatestSyncTime(long userId) {
        // Reads the first row by descending receive time; 0 when the user has no rows.
        List<PillowSleepOrigin> result = dao.queryBuilder().where(PillowSleepOriginDao.Properties.UserId.eq(userId)).limit(1).orderDesc(PillowSleepOriginDao.Properties.ReceiveTime).list();

        if(result != null && result.size() > 0) {
            // This is the sync time stored on the latest-received row, which need not be the
            // largest sync time.
            return result.get(0).getSyncTime();
        }

        return 0;
    }

}
