/*
 * Stores and queries sleep origin rows and sleep result rows through two DAOs, and hands the
 * origin DAO to BaseDao. Single inserts refuse entities that have no id. List writes upsert every
 * element inside one session transaction. Reads filter by user and by an Uploaded flag: rows at 0
 * come back in capped batches from the queryUnuploaded methods, and origins at 1 measured no later
 * than a week ago are removed by deleteUploadedOlderThanWeek.
 */
package com.calrovia.component.sleep.persistence;

import com.calrovia.common.DateUtils2;
import com.calrovia.component.sleep.database.module.SleepOrigin;
import com.calrovia.component.sleep.database.module.SleepOriginDao;
import com.calrovia.component.sleep.database.module.SleepResult;
import com.calrovia.component.sleep.database.module.SleepResultDao;
import com.calrovia.component.sleep.manager.AccountManager;
import com.calrovia.foundation.sqliteaccess.query.QueryBuilder;
import com.tencent.wcdb.Cursor;

import java.util.ArrayList;
import java.util.List;

public class SleepDataStore extends BaseDao {

    private SleepOriginDao originDao;

    private SleepResultDao resultDao;

    String tableName;

    public SleepDataStore(SleepOriginDao originDao, SleepResultDao resultDao) {
        super(originDao);
        this.originDao = originDao;
        this.tableName = originDao.getTablename();
        this.resultDao = resultDao;
    }


    // region 睡眠各种操作
    public void deleteUploadedOlderThanWeek() {
        // 7*24*60*60*1000 = 604,800,000 ms, one week. This fits in an int, so the int product does
        // not overflow before it widens to long.
        long dateInterval = 7 * 24 * 60 * 60 * 1000;
        // The cutoff is a formatted string compared with le against MeasurementDate, so stored
        // dates must use the same format as DateUtils2.formatDate for the string comparison to
        // order them correctly.
        String uploadTime = DateUtils2.formatDate(System.currentTimeMillis() - dateInterval);
        List<SleepOrigin> needRemoveOrigins = originDao.queryBuilder().where(SleepOriginDao.Properties.Uploaded.eq(1),
                SleepOriginDao.Properties.MeasurementDate.le(uploadTime)).list();
        // Deletes the matched rows in one call; an empty match deletes nothing.
        originDao.deleteInTx(needRemoveOrigins);
    }

    public boolean insertOrigin(SleepOrigin origin) {
        // A null entity or a null id returns false before any write, so callers must assign the
        // key first.
        if (origin == null || origin.getId() == null) {
            return false;
        }
        originDao.insert(origin);
        return true;
    }

    public boolean insertResult(SleepResult result) {
        if (result == null || result.getId() == null) {
            return false;
        }
        resultDao.insert(result);
        return true;
    }

    public SleepOrigin findOriginByDateAndLevelSet(String analysisDate, String levelSet) {
        // Capped at one row ordered by Updated descending, so the most recently updated match for
        // the signed-in user wins. Returns null when nothing matches.
        List<SleepOrigin> sleepOrgins = originDao.queryBuilder()
                .where(SleepOriginDao.Properties.MeasurementDate.eq(analysisDate),
                        SleepOriginDao.Properties.LevelSet.eq(levelSet),SleepOriginDao.Properties.UserId.eq(AccountManager.getInstance().getUserId()))
                .limit(1)
                .orderDesc(SleepOriginDao.Properties.Updated).build().list();
        if (sleepOrgins != null && sleepOrgins.size() > 0) {
            return sleepOrgins.get(0);
        }
        return null;
    }

    public List<SleepOrigin> findGroupedOrigins(long userId, String startDate, String endDate) {
        List<SleepOrigin> list = new ArrayList<>();
        // With SQLite's max() aggregate, the bare columns of a group come from the row that holds
        // the maximum. So each distinct second of MEASUREMENT_DATE keeps the row with the longest
        // LEVEL_SET. startDate and endDate are inclusive bounds.
        Cursor cursor = originDao.getDatabase().rawQuery("select *,max(length(LEVEL_SET)) as LEVEL_SET from SLEEP_ORIGIN where USER_ID = ? and MEASUREMENT_DATE between ? and ? group by strftime('%Y-%m-%d %H:%M:%S',MEASUREMENT_DATE) order by MEASUREMENT_DATE asc, created asc", new String[]{userId + "", startDate, endDate});
        if (cursor != null) {
            while (cursor.moveToNext()) {
                // The computed column comes after every table column from *, and the entity is
                // read by position from offset 0. So the stored LEVEL_SET text is read, not its
                // length.
                SleepOrigin target = originDao.readEntity(cursor, 0);
                list.add(target);
            }
            cursor.close();
        }
        return list;
    }

    public void replaceOrigins(final List<SleepOrigin> origins) {
        // Null or empty input returns without opening a transaction.
        if (origins == null || origins.isEmpty()) return;
        originDao.getSession().runInTx(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < origins.size(); i++) {
                    SleepOrigin mKo = origins.get(i);
                    // insertOrReplace overwrites any row with the same key, so writing the same
                    // origin again does not duplicate it.
                    originDao.insertOrReplace(mKo);
                }
            }
        });
    }

    public boolean replaceOriginsChecked(final List<SleepOrigin> origins) {
        // Returns true both for null or empty input and after the loop; false is never returned.
        if (origins == null || origins.isEmpty()) return true;
        originDao.getSession().runInTx(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < origins.size(); i++) {
                    SleepOrigin mKo = origins.get(i);
                    originDao.insertOrReplace(mKo);
                }
            }
        });
        return true;
    }

    public boolean replaceResults(final List<SleepResult> results) {
        // Same contract as replaceOriginsChecked, applied to result rows.
        if (results == null || results.isEmpty()) return true;
        resultDao.getSession().runInTx(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < results.size(); i++) {
                    SleepResult ko = results.get(i);
                    resultDao.insertOrReplace(ko);
                }
            }
        });
        return true;
    }

    public List<SleepOrigin> queryUnuploadedOrigins(long userId, int limit) {
        // The given user's rows only, oldest measurement first, at most limit rows.
        List<SleepOrigin> origins = originDao.queryBuilder()
                .where(SleepOriginDao.Properties.UserId.eq(userId), SleepOriginDao.Properties.Uploaded.eq(0)).limit(limit).

                        orderAsc(SleepOriginDao.Properties.MeasurementDate).list();
        return origins;
    }

    public List<SleepResult> queryUnuploadedResults(long userId, int limit) {
        // No ordering is set, so the batch comes back in whatever order the database returns.
        return resultDao.queryBuilder().where(SleepResultDao.Properties.UserId.eq(userId)
                , SleepResultDao.Properties.Uploaded.eq(0)).limit(limit).list();
    }

    public int countOrigins(long userId) {
        QueryBuilder<SleepOrigin> builder = originDao.queryBuilder();
        builder.where(SleepOriginDao.Properties.UserId.eq(userId));
        // The long count is narrowed to int.
        return (int) builder.buildCount().count();
    }

}
