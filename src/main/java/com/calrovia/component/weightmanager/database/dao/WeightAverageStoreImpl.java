/*
 * Keeps average weight records in three tables, one generated DAO per period, behind a single
 * shared instance. The daily, weekly and monthly methods mirror one another. Listing filters by
 * the user id taken from WeightUserInfo, and ordered listing adds a sort on measurement date.
 * Saving drops zero-weight records, completes the rest through WeightUtil and writes them with
 * insert-or-replace in one transaction. Counting runs a raw SQL count on that period's table.
 */
package com.calrovia.component.weightmanager.database.dao;

import com.calrovia.component.weightmanager.WeightUserInfo;
import com.calrovia.component.weightmanager.WeightUtil;
import com.calrovia.component.weightmanager.database.module.WeightAverageDailyRecord;
import com.calrovia.component.weightmanager.database.module.WeightAverageDailyRecordDao;
import com.calrovia.component.weightmanager.database.module.WeightAverageMonthlyRecord;
import com.calrovia.component.weightmanager.database.module.WeightAverageMonthlyRecordDao;
import com.calrovia.component.weightmanager.database.module.WeightAverageWeeklyRecord;
import com.calrovia.component.weightmanager.database.module.WeightAverageWeeklyRecordDao;
import com.tencent.wcdb.Cursor;

import java.util.ArrayList;
import java.util.List;

public class WeightAverageStoreImpl implements WeightAverageStore {

    private WeightAverageDailyRecordDao dailyDao;
    private WeightAverageWeeklyRecordDao weeklyDao;
    private WeightAverageMonthlyRecordDao monthlyDao;
    private WeightAverageStoreImpl(WeightAverageDailyRecordDao dailyRecordDao,WeightAverageWeeklyRecordDao weeklyRecordDao,WeightAverageMonthlyRecordDao monthlyRecordDao) {
        dailyDao = dailyRecordDao;
        weeklyDao = weeklyRecordDao;
        monthlyDao = monthlyRecordDao;
    }

    private static WeightAverageStore instance;

    /**
     * The first call fixes the three DAOs; later calls return that instance and ignore their
     * arguments.
     */
    static public WeightAverageStore getInstance(WeightAverageDailyRecordDao dailyRecordDao,WeightAverageWeeklyRecordDao weeklyRecordDao,WeightAverageMonthlyRecordDao monthlyRecordDao){
        if (instance == null) {
            instance= new WeightAverageStoreImpl(dailyRecordDao,weeklyRecordDao,monthlyRecordDao);
        }
        return instance;
    }

    // 按照测量日期顺序获取日均数据
    public List<WeightAverageDailyRecord> listDailyOrdered(WeightUserInfo userInfo,boolean isDesc){
        //降序排列
        if (isDesc) {
            // Sorts by MeasurementDate descending, so the most recent day comes first; the
            // ascending branch below differs only in sort direction.
            return dailyDao.queryBuilder().where(WeightAverageDailyRecordDao.Properties.UserId.eq(userInfo.getUserId())).orderDesc(WeightAverageDailyRecordDao.Properties.MeasurementDate).list();
        }else {
            //升序排列
            return dailyDao.queryBuilder().where(WeightAverageDailyRecordDao.Properties.UserId.eq(userInfo.getUserId())).orderAsc(WeightAverageDailyRecordDao.Properties.MeasurementDate).list();
        }
    }

    // 按照测量日期顺序获取周均数据
    public List<WeightAverageWeeklyRecord> listWeeklyOrdered(WeightUserInfo userInfo,boolean isDesc){
        //降序排列
        if (isDesc) {
            return weeklyDao.queryBuilder().where(WeightAverageWeeklyRecordDao.Properties.UserId.eq(userInfo.getUserId())).orderDesc(WeightAverageWeeklyRecordDao.Properties.MeasurementDate).list();
        }else {
            //升序排列
            return weeklyDao.queryBuilder().where(WeightAverageWeeklyRecordDao.Properties.UserId.eq(userInfo.getUserId())).orderAsc(WeightAverageWeeklyRecordDao.Properties.MeasurementDate).list();
        }
    }

    // 按照测量日期顺序获取月均数据
    public List<WeightAverageMonthlyRecord> listMonthlyOrdered(WeightUserInfo userInfo,boolean isDesc){
        //降序排列
        if (isDesc) {
            return monthlyDao.queryBuilder().where(WeightAverageMonthlyRecordDao.Properties.UserId.eq(userInfo.getUserId())).orderDesc(WeightAverageMonthlyRecordDao.Properties.MeasurementDate).list();
        }else {
            //升序排列
            return monthlyDao.queryBuilder().where(WeightAverageMonthlyRecordDao.Properties.UserId.eq(userInfo.getUserId())).orderAsc(WeightAverageMonthlyRecordDao.Properties.MeasurementDate).list();
        }
    }

    // 保存日均数据
    public boolean saveDaily(List<WeightAverageDailyRecord> weightAverageDailyList,WeightUserInfo userInfo){
        // Builds a new list instead of changing the caller's, holding only the records to be
        // stored.
        List<WeightAverageDailyRecord> dailyList = new ArrayList<>();
        for (WeightAverageDailyRecord record : weightAverageDailyList) {
            //当体重为0时过滤
            if (record.getWeight() == 0) {
                continue;
            }
            // WeightUtil returns the record to store, and that returned object is what gets
            // written.
            record = WeightUtil.fillDailyRecord(record,userInfo);
            dailyList.add(record);
        }
        // Rows whose key already exists are replaced rather than duplicated, and the batch commits
        // in one transaction; input made only of zero weights leaves an empty batch.
        dailyDao.insertOrReplaceInTx(dailyList);
        // The result is true whenever no exception is thrown, so it does not report how many rows
        // were written.
        return true;
    }

    // 统计总数
    public int countDaily(long userId) {
        // The user id is bound as a string parameter, and the query returns one row whose column
        // is named count.
        String dbSQL = "select count(0) as count from " + dailyDao.getTablename() + " where USER_ID = ?";

        int count = 0;

        Cursor cursor = dailyDao.getDatabase().rawQuery(dbSQL, new String[]{userId + ""});

        // Only one row comes back, so the loop reads it once; with no row the result stays 0.
        while (cursor.moveToNext()) {
            count = cursor.getInt(cursor.getColumnIndex("count"));
        }
        cursor.close();

        return count;
    }

    // 保存周均数据
    public boolean saveWeekly(List<WeightAverageWeeklyRecord> weightAverageWeeklyList,WeightUserInfo userInfo){
        List<WeightAverageWeeklyRecord> weeklybList = new ArrayList<>();
        for (WeightAverageWeeklyRecord record : weightAverageWeeklyList) {
            //当体重为0时过滤
            if (record.getWeight() == 0) {
                continue;
            }
            // Same filtering and WeightUtil completion as the daily save, applied to weekly
            // records.
            record = WeightUtil.fillWeeklyRecord(record,userInfo);
            weeklybList.add(record);
        }
        weeklyDao.insertOrReplaceInTx(weeklybList);
        return true;
    }

    // 统计总数
    public int countWeekly(long userId) {
        String dbSQL = "select count(0) as count from " + weeklyDao.getTablename() + " where USER_ID = ?";

        int count = 0;

        Cursor cursor = weeklyDao.getDatabase().rawQuery(dbSQL, new String[]{userId + ""});

        while (cursor.moveToNext()) {
            count = cursor.getInt(cursor.getColumnIndex("count"));
        }
        cursor.close();

        return count;
    }

    // 保存月均数据
    public boolean saveMonthly(List<WeightAverageMonthlyRecord> weightAverageMonthlyList,WeightUserInfo userInfo){
        List<WeightAverageMonthlyRecord> monthlyList = new ArrayList<>();
        for (WeightAverageMonthlyRecord record : weightAverageMonthlyList) {
            //当体重为0时过滤
            if (record.getWeight() == 0) {
                continue;
            }
            // Monthly records are completed by WeightUtil's monthly variant before the batch write
            // below.
            record = WeightUtil.fillMonthlyRecord(record,userInfo);
            monthlyList.add(record);
        }
        monthlyDao.insertOrReplaceInTx(monthlyList);
        return true;
    }

    // 统计总数
    public int countMonthly(long userId) {
        // Counts all monthly rows for the user, with no date limit.
        String dbSQL = "select count(0) as count from " + monthlyDao.getTablename() + " where USER_ID = ?";

        int count = 0;

        Cursor cursor = monthlyDao.getDatabase().rawQuery(dbSQL, new String[]{userId + ""});

        while (cursor.moveToNext()) {
            count = cursor.getInt(cursor.getColumnIndex("count"));
        }
        cursor.close();

        return count;
    }

    /**
     * Unlike listDailyOrdered, this applies no sort, so rows come back in whatever order the
     * database returns; userInfo must be non-null because its user id is read.
     */
    public List<WeightAverageDailyRecord> listDaily(WeightUserInfo userInfo) {
        return dailyDao.queryBuilder()
                .where(WeightAverageDailyRecordDao.Properties.UserId.eq(userInfo.getUserId()))
                .list();
    }

    public List<WeightAverageWeeklyRecord> listWeekly(WeightUserInfo userInfo) {
        return weeklyDao.queryBuilder()
                .where(WeightAverageWeeklyRecordDao.Properties.UserId.eq(userInfo.getUserId()))
                .list();
    }

    /**
     * Returns every monthly average row for the user, unsorted.
     */
    public List<WeightAverageMonthlyRecord> listMonthly(WeightUserInfo userInfo) {
        return monthlyDao.queryBuilder()
                .where(WeightAverageMonthlyRecordDao.Properties.UserId.eq(userInfo.getUserId()))
                .list();
    }
}
