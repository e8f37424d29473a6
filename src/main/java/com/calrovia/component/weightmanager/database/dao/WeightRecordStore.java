/*
 * Declares the main store for individual weight records, which also carries the mood and target
 * store methods. It lists a user's records by page, count, date, span or year range, counts them,
 * and saves, loads, replaces and removes records singly or in batches.
 */
package com.calrovia.component.weightmanager.database.dao;

import com.calrovia.component.weightmanager.WeightUserInfo;
import com.calrovia.component.weightmanager.database.module.WeightRecord;

import java.util.List;

/**
 * Extending both interfaces means one implementation serves weight records, moods and targets.
 */
public interface WeightRecordStore extends WeightMoodStore, WeightTargetStore {
    List<WeightRecord> listRecordsPaged(long userId, int startIndex, int pageSize, WeightUserInfo userInfo);
    List<WeightRecord> listRecordsLimit(long userId, int size, WeightUserInfo userInfo);
    List<WeightRecord> listRecordsOnDate(long userId, String measurementDate, WeightUserInfo userInfo);
    List<WeightRecord> listRecordsOnDateOrdered(long userId, String measurementDate, boolean isDesc, WeightUserInfo userInfo);
    List<WeightRecord> listRecordsAfter(WeightRecord record, long userId, WeightUserInfo userInfo, int limit);
    int countRecords(long userId);

    // CRUD
    void removeRecord(WeightRecord form);
    void saveRecords(List<WeightRecord> weightRecords);
    WeightRecord loadRecord(String id, WeightUserInfo userInfo);
    boolean replaceRecord(WeightRecord record, WeightUserInfo userInfo);

    /* batch */
    List<WeightRecord> listRecordsBetween(long userId,   int start,   int end, WeightUserInfo userInfo);

    boolean replaceRecords(List<WeightRecord> records, WeightUserInfo userInfo);

    List<WeightRecord> listRecordsLatest(long userId, int latestYear, int startIndex, WeightUserInfo userInfo);

    List<WeightRecord> listRecordsOldest(long userId, int endIndex, int startIndex, WeightUserInfo userInfo);

    List<WeightRecord> listRecordsSince(long userId, int beginYear, int endYear, WeightUserInfo userInfo);

    boolean removeRecords(List<WeightRecord> weightRecords,WeightUserInfo userInfo);
}
