/*
 * Persists per-user sleep remarks in one table and separately keyed local remark rows in another,
 * each through its own DAO. The remark DAO is the one passed to BaseDao. Saves upsert by key, so
 * writing a remark again replaces the stored row.
 */
package com.calrovia.component.sleep.persistence;

import com.calrovia.component.sleep.database.module.SleepRemark;
import com.calrovia.component.sleep.database.module.SleepRemarkDao;
import com.calrovia.component.sleep.database.module.SleepRemarkLocal;
import com.calrovia.component.sleep.database.module.SleepRemarkLocalDao;

import java.util.List;

public class SleepRemarkRepository extends BaseDao {

    private SleepRemarkDao remarkDao;

    private SleepRemarkLocalDao localRemarkDao;

    public SleepRemarkRepository(SleepRemarkDao remarkDao, SleepRemarkLocalDao localRemarkDao) {
        super(remarkDao);
        this.remarkDao = remarkDao;
        this.localRemarkDao = localRemarkDao;
    }

    public List<SleepRemark> queryRemarks(long userId) {
        // Returns all of the user's remarks, newest RemarkDate first, with no limit.
        List<SleepRemark> sleepRemarks = remarkDao.queryBuilder()
                .where(SleepRemarkDao.Properties.UserId.eq(userId))
                .orderDesc(SleepRemarkDao.Properties.RemarkDate)
                .list();
        return sleepRemarks;
    }

    public void saveRemark(SleepRemark remark) {
        // A null remark is ignored without any write.
        if (remark == null) {
            return;
        }
        remarkDao.insertOrReplace(remark);
    }

    public void saveRemarks(final List<SleepRemark> remarks) {
        // The whole list is written in one transaction; null or empty input does nothing.
        if (remarks == null || remarks.isEmpty()) return;
        remarkDao.getSession().runInTx(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < remarks.size(); i++) {
                    SleepRemark remark = remarks.get(i);
                    remarkDao.insertOrReplace(remark);
                }
            }
        });
    }

    /** The night's remark: the one the user wrote for the day stamped dayTimestamp. */
    public SleepRemark getRemark(long userId, long dayTimestamp) {
        // RemarkDate must equal dayTimestamp exactly, so another timestamp within the same day
        // finds nothing. Returns null on no match.
        List<SleepRemark> list = remarkDao.queryBuilder()
                .where(SleepRemarkDao.Properties.UserId.eq(userId), SleepRemarkDao.Properties.RemarkDate.eq(dayTimestamp))
                .limit(1).list();
        return list == null || list.isEmpty() ? null : list.get(0);
    }

    /** The user's own remark texts kept on this phone (the row keyed by the user id). */
    public SleepRemarkLocal getLocalRemark(String id) {
        // Loads by primary key and returns null when no row has that key.
        return localRemarkDao.load(id);
    }

    public void saveLocalRemark(SleepRemarkLocal remark) {
        localRemarkDao.insertOrReplace(remark);
    }

    public void deleteLocalRemark(String id) {
        localRemarkDao.deleteByKey(id);
    }

}
