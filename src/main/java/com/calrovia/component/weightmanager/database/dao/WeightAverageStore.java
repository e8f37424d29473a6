/*
 * Declares the store for a user's daily, weekly and monthly average weight records. It lists each
 * period's records, optionally sorted by measurement date, saves a batch, and counts one user's
 * rows.
 */
package com.calrovia.component.weightmanager.database.dao;

import com.calrovia.component.weightmanager.WeightUserInfo;
import com.calrovia.component.weightmanager.database.module.WeightAverageDailyRecord;
import com.calrovia.component.weightmanager.database.module.WeightAverageMonthlyRecord;
import com.calrovia.component.weightmanager.database.module.WeightAverageWeeklyRecord;

import java.util.List;

public interface WeightAverageStore {

    List<WeightAverageDailyRecord> listDaily(WeightUserInfo userInfo);
    List<WeightAverageWeeklyRecord> listWeekly(WeightUserInfo userInfo);
    List<WeightAverageMonthlyRecord> listMonthly(WeightUserInfo userInfo);

    /**
     * isDesc true puts the latest measurement date first; false puts the earliest first.
     */
    List<WeightAverageDailyRecord> listDailyOrdered(WeightUserInfo userInfo,boolean isDesc);
    List<WeightAverageWeeklyRecord> listWeeklyOrdered(WeightUserInfo userInfo,boolean isDesc);
    List<WeightAverageMonthlyRecord> listMonthlyOrdered(WeightUserInfo userInfo,boolean isDesc);

    // 保存日均数据
    boolean saveDaily(List<WeightAverageDailyRecord> weightAverageDailyList,WeightUserInfo userInfo);
    /**
     * Counts one user's stored daily average rows; the weekly and monthly counts below work the
     * same way.
     */
    int countDaily(long userId);
    // 保存周均数据
    boolean saveWeekly(List<WeightAverageWeeklyRecord> weightAverageWeeklyList,WeightUserInfo userInfo);
    int countWeekly(long userId);
    // 保存月均数据
    boolean saveMonthly(List<WeightAverageMonthlyRecord> weightAverageMonthlyList,WeightUserInfo userInfo);
    int countMonthly(long userId);
}
