package com.calrovia.component.weightmanager.database.dao;

import com.calrovia.component.weightmanager.WeightUserInfo2;
import com.calrovia.component.weightmanager.database.module.WeightRecord;

import java.util.List;

/**
 * One store serves weight records and, through the inherited interfaces, mood and target records.
 */
public interface WeightRecordStore extends WeightMoodStore, WeightTargetStore {
    List<WeightRecord> listRecordsPaged(long userId, int startIndex, int pageSize, WeightUserInfo2 userInfo);
    List<WeightRecord> listRecordsLimit(long userId, int size, WeightUserInfo2 userInfo);
    List<WeightRecord> listRecordsOnDate(long userId, String measurementDate, WeightUserInfo2 userInfo);
    List<WeightRecord> listRecordsOnDateOrdered(long userId, String measurementDate, boolean isDesc, WeightUserInfo2 userInfo);
    List<WeightRecord> listRecordsAfter(WeightRecord record, long userId, WeightUserInfo2 userInfo, int limit);
    /**
     * Number of stored weight records for the user.
     */
    int countRecords(long userId);

    // CRUD
    void removeRecord(WeightRecord form);
    void saveRecords(List<WeightRecord> weightRecords);
    WeightRecord loadRecord(String id, WeightUserInfo2 userInfo);
    /**
     * Returns whether the record was replaced.
     */
    boolean replaceRecord(WeightRecord record, WeightUserInfo2 userInfo);

    /* batch */
    List<WeightRecord> listRecordsBetween(long userId,   int start,   int end, WeightUserInfo2 userInfo);

    /**
     * Batch form of replaceRecord.
     */
    boolean replaceRecords(List<WeightRecord> records, WeightUserInfo2 userInfo);

    List<WeightRecord> listRecordsLatest(long userId, int latestYear, int startIndex, WeightUserInfo2 userInfo);

    List<WeightRecord> listRecordsOldest(long userId, int endIndex, int startIndex, WeightUserInfo2 userInfo);

    List<WeightRecord> listRecordsSince(long userId, int beginYear, int endYear, WeightUserInfo2 userInfo);

    /**
     * Removes the given records for the user; returns whether it succeeded.
     */
    boolean removeRecords(List<WeightRecord> weightRecords,WeightUserInfo2 userInfo);
}
