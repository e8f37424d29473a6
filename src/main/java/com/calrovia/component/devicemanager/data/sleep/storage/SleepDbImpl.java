/*
 * Implements sleep storage over two DAOs, one for raw records and one for computed results. Saves
 * always reset the processed flag and insert or replace by id. The mark-processed methods issue
 * direct SQL updates of the flag column, and the batch forms first collect ids and then run all
 * updates in one transaction. Queries and counts filter by user and by the unprocessed flag, and
 * expiry deletes processed raw rows older than seven days.
 */
package com.calrovia.component.devicemanager.data.sleep.storage;

import android.content.ContentValues;

import com.calrovia.component.devicemanager.data.sleep.storage.entity.SleepOriginData;
import com.calrovia.component.devicemanager.data.sleep.storage.entity.SleepResultData;
import com.calrovia.component.devicemanager.database.entity.SleepOriginDataDao;
import com.calrovia.component.devicemanager.database.entity.SleepResultDataDao;
import com.calrovia.foundation.sqliteaccess.database.StandardDatabase;
import com.tencent.wcdb.database.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

public class SleepDbImpl implements SleepDbInterface {
    private SleepOriginDataDao originDao;
    private SleepResultDataDao resultDao;

    public SleepDbImpl(SleepOriginDataDao originDao, SleepResultDataDao resultDao) {
        this.originDao = originDao;
        this.resultDao = resultDao;
    }

    /**
     * Forces isTreated to false before insertOrReplace, so re-saving an entity with an existing id
     * overwrites that row and returns it to the unprocessed set.
     */
    @Override
    public void saveOriginData(final SleepOriginData originData) {
        originData.setIsTreated(false);
        originDao.insertOrReplace(originData);
    }

    @Override
    public void saveResultData(final SleepResultData resultData) {
        resultData.setIsTreated(false);
        resultDao.insertOrReplace(resultData);
    }

    @Override
    public void markOriginsTreated(final List<SleepOriginData> originDataList) {
        // Null entries and entries without an id are skipped and never marked; the list itself
        // must not be null.
        final List<String> ids = new ArrayList<>();
        for (int i = 0; i < originDataList.size(); i++) {
            SleepOriginData item = originDataList.get(i);
            if (item == null || item.getId() == null) continue;
            ids.add(item.getId());
        }
        // All updates share one transaction, so an exception partway through rolls back every row
        // marked in this call.
        originDao.getSession().runInTx(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < ids.size(); i++) {
                    String id = ids.get(i);
                    updateOriginTreated(id, true);
                }
            }
        });
    }

    @Override
    public void markResultsTreated(final List<SleepResultData> resultDataList) {
        final List<String> ids = new ArrayList<>();
        for (int i = 0; i < resultDataList.size(); i++) {
            SleepResultData item = resultDataList.get(i);
            if (item == null || item.getId() == null) continue;
            ids.add(item.getId());
        }
        resultDao.getSession().runInTx(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < ids.size(); i++) {
                    String id = ids.get(i);
                    updateResultTreated(id, true);
                }
            }
        });
    }

    /**
     * Writes the flag as 1 or 0 through the raw database rather than the DAO, so only that column
     * changes and no entity is loaded; an id with no match updates zero rows.
     */
    private void updateResultTreated(String id, boolean isTreated) {
        ContentValues cv = new ContentValues();
        cv.put(SleepResultDataDao.Properties.IsTreated.columnName, isTreated ? 1 : 0);
        getWritableDatabase().update(resultDao.getTablename(), cv, SleepResultDataDao.Properties.Id.columnName + "=?", new String[]{id});
    }

    private void updateOriginTreated(String id, boolean isTreated) {
        ContentValues cv = new ContentValues();
        cv.put(SleepOriginDataDao.Properties.IsTreated.columnName, isTreated ? 1 : 0);
        getWritableDatabase().update(originDao.getTablename(), cv, SleepOriginDataDao.Properties.Id.columnName + "=?", new String[]{id});
    }

    @Override
    public void markOriginDataTreated(final String id) {
        updateOriginTreated(id, true);
    }

    @Override
    public void markOriginsTreatedByIds(final List<String> ids) {
        // A null or empty list returns without opening a transaction.
        if (ids == null || ids.isEmpty()) {
            return;
        }
        originDao.getSession().runInTx(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < ids.size(); i++) {
                    String id = ids.get(i);
                    updateOriginTreated(id, true);
                }
            }
        });
    }

    @Override
    public List<SleepOriginData> queryUntreatedOriginData(long userId) {
        // Untreated means IsTreated equals 0, matching the false written by saves.
        return originDao.queryBuilder().where(SleepOriginDataDao.Properties.UserId.eq(userId), SleepOriginDataDao.Properties.IsTreated.eq(0)).build().list();
    }

    @Override
    public List<SleepResultData> queryUntreatedResultData(long userId) {
        return resultDao.queryBuilder().where(SleepResultDataDao.Properties.UserId.eq(userId), SleepResultDataDao.Properties.IsTreated.eq(0)).build().list();
    }


    @Override
    public int countUntreatedOriginData(long userId) {
        // The query's long count is narrowed to int.
        return (int) originDao.queryBuilder().where(SleepOriginDataDao.Properties.UserId.eq(userId), SleepOriginDataDao.Properties.IsTreated.eq(0)).count();
    }


    @Override
    public void deleteExpiredOriginData() {
        // The cutoff is in seconds, so MeasurementTime is compared as seconds since the epoch. At
        // 1,000,000,000 ms, for example, the cutoff is 1,000,000 minus 604,800, giving 395,200: a
        // processed row measured at 395,200 or earlier is deleted, while one at 395,201 is kept.
        long sevenDaysAgo = (System.currentTimeMillis() / 1000) - 7 * 24 * 3600;

        List<SleepOriginData> dataToDelete = originDao.queryBuilder()
                .where(SleepOriginDataDao.Properties.IsTreated.eq(1),
                        SleepOriginDataDao.Properties.MeasurementTime.le(sevenDaysAgo))
                .list();

        // Matching rows are loaded first and then deleted in one transaction; an empty list
        // deletes nothing.
        originDao.deleteInTx(dataToDelete);
    }

    /**
     * Casts the DAO's database to StandardDatabase to reach the underlying SQLiteDatabase; a
     * different wrapper type would fail this cast.
     */
    public SQLiteDatabase getWritableDatabase() {
        return ((StandardDatabase) originDao.getDatabase()).getSQLiteDatabase();
    }
}
