/*
 * Keeps weight conflict records in a database table through one generated DAO, with level 1
 * marking a record resolved and 0 marking it open. Saves and purges are posted to the ManagerHub
 * handler, so they run later on its thread. Lists, counts, lookups and marking run on the caller's
 * thread. A record moves from save, through markResolved, to deletion by the purge that marking
 * queues once its last save is over three days old.
 */
package com.calrovia.component.weightmanager.database.dao;

import com.calrovia.component.weightmanager.database.module.ConflictWeightRecord;
import com.calrovia.component.weightmanager.database.module.ConflictWeightRecordDao;
import com.calrovia.component.weightmanager.manager.ManagerHub;
import com.calrovia.foundation.sqliteaccess.database.Database;
import com.tencent.wcdb.Cursor;

import java.util.ArrayList;
import java.util.List;

public class ConflictWeightRecordStoreImpl implements ConflictWeightRecordStore {

    private final int resolvedLevel = 1;

    private ConflictWeightRecordDao dao;

    private ConflictWeightRecordStoreImpl(ConflictWeightRecordDao conflictWeightRecordDao) {
        dao = conflictWeightRecordDao;
    }

    private static ConflictWeightRecordStore instance;
    /**
     * The first call builds the single instance around its DAO; later calls return that instance
     * and ignore their argument.
     */
    static public ConflictWeightRecordStore getInstance(ConflictWeightRecordDao dao){
        if (instance == null) {
            instance= new ConflictWeightRecordStoreImpl(dao);
        }
        return instance;
    }

    /**
     * 保存冲突记录
     */
    public void save(final ConflictWeightRecord conflictRecord) {

        // The caller returns at once and the record passed in is changed and written later on the
        // handler thread, so it may not be stored yet when save returns.
        ManagerHub.getInstance().getHandler().post(new Runnable() {
            @Override
            public void run() {
                if (conflictRecord.getIsUpdated() == null) {
                    conflictRecord.setIsUpdated(false);
                }
                conflictRecord.setUpdated(System.currentTimeMillis());
                // Every save reopens the record by setting level 0 and stamps Updated with the
                // current time.
                conflictRecord.setLevel(0);

                ConflictWeightRecord conflictRecord_DB = load(conflictRecord.getId());

                // 数据库中已有记录且未解决时更新，否则插入
                if (conflictRecord_DB != null) {
                    // A stored record already at level 1 is left as it is, so a resolved conflict
                    // is not reopened or overwritten; a stored record with a null level is skipped
                    // too. Example: stored level 0 gets the update, stored level 1 gets nothing.
                    if(conflictRecord_DB.getLevel() != null && conflictRecord_DB.getLevel() != 1) {
                        dao.update(conflictRecord);
                    }
                } else {
                    dao.insert(conflictRecord);
                }
            }
        });
    }

    public ConflictWeightRecord load(String conflictId){
        ConflictWeightRecord conflictRecord_DB = dao.load(conflictId);

        return conflictRecord_DB;
    }

    /**
     * Returns the user's records with IsUpdated false and a level other than 1, the same rows
     * countUnupdated counts.
     */
    public List<ConflictWeightRecord> listUnupdated(long userId) {

        return dao.queryBuilder()
                .where(ConflictWeightRecordDao.Properties.Conflict_userId.eq(userId),
                        ConflictWeightRecordDao.Properties.IsUpdated.eq(false),
                        ConflictWeightRecordDao.Properties.Level.notEq(1))
                .build().list();
    }


    /**
     * Counts with raw SQL on the DAO's database, binding the user id as a string parameter;
     * IS_UPDATED = 0 matches a false flag.
     */
    public synchronized int countUnupdated(long userId) {
        String dbSQL = "select count(0) as count from " + dao.getTablename() + " where CONFLICT_USER_ID = ? and IS_UPDATED = 0 and " + ConflictWeightRecordDao.Properties.Level.columnName + "<> 1";

        int count = 0;

        Cursor cursor = getDatabase().rawQuery(dbSQL, new String[]{userId + ""});

        // The count query yields one row, so the loop reads it once; with no row the count stays
        // 0.
        while (cursor.moveToNext()) {
            count = cursor.getInt(cursor.getColumnIndex("count"));
        }
        cursor.close();

        return count;
    }

    private Database getDatabase() {
        return dao.getDatabase();
    }

    /**
     * Runs synchronously: each id is loaded and set to level 1, ids with no stored record are
     * skipped, then a purge is queued. Updated is not touched here, so the three-day purge window
     * runs from the record's last save.
     */
    public void markResolved(ArrayList<String> keyList) {

        // update by set level = 1 then purge
        for (String key : keyList) {
            ConflictWeightRecord conflictRecord = dao.load(key);
            if (conflictRecord != null) {
                conflictRecord.setLevel(1);
                dao.update(conflictRecord);
            }
        }

        purgeResolved();
    }

    // 清理已解决且更新时间早于3天前的冲突记录
    public void purgeResolved() {

        ManagerHub.getInstance().getHandler().post(new Runnable() {
            @Override
            public void run() {
                long temp = System.currentTimeMillis();

                // Three days in milliseconds, 3 × 24 × 3600 × 1000 = 259,200,000, computed in long
                // arithmetic.
                long scope = 3L * 24 * 3600 * 1000;
                // Example: at now = 1,000,000,000 ms the cutoff is 740,800,000, so resolved
                // records last saved at or before that time are purged.
                long timespan = temp - scope;

                // updated < timespan, 3 days before now
                List<ConflictWeightRecord> resolveds = dao.queryBuilder()
                        .where(ConflictWeightRecordDao.Properties.Level.eq(1),
                                ConflictWeightRecordDao.Properties.Updated.isNotNull(),
                                ConflictWeightRecordDao.Properties.Updated.le(timespan))
                        .build().list();

                // All matches are deleted in one transaction; an empty result skips the delete
                // call.
                if (resolveds != null && resolveds.size() > 0) {
                    dao.deleteInTx(resolveds);
                }
            }
        });
    }

}
