package com.calrovia.component.weightmanager.database.dao;

import com.calrovia.component.weightmanager.database.module.DaoMaster;
import com.calrovia.component.weightmanager.database.module.DaoSession;
import com.calrovia.foundation.ApplicationHolder;

/**
 * Owns the one DaoSession behind every store. Each getter hands that session's DAOs to the store's
 * getInstance, so the constructor must have run first.
 */
public class DatabaseManager implements StoreProvider {
    private static DatabaseManager instance = null;
    /**
     * volatile so the double-checked locking below publishes a fully built session to other
     * threads.
     */
    private static volatile DaoSession session = null;

    @Override
    public ConflictWeightRecordStore getConflictStore() {
        return ConflictWeightRecordStoreImpl.getInstance(session.getConflictWeightRecordDao());
    }

    @Override
    public WeightRecordStore getWeightRecordStore() {
        return WeightStoreImpl.getInstance(
                session.getWeightRecordDao(),
                session.getWeightMoodRecordDao(),
                session.getWeightTargetRecordDao());
    }

    @Override
    public WeightAverageStore getWeightAverageStore() {
        return WeightAverageStoreImpl.getInstance(
                session.getWeightAverageDailyRecordDao(),
                session.getWeightAverageWeeklyRecordDao(),
                session.getWeightAverageMonthlyRecordDao());
    }


    private DatabaseManager() {
        if (session == null) {
            synchronized (DatabaseManager.class) {
                if (session == null) {
                    DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(ApplicationHolder.getApplication(),
                            "weight.db");
                    // Write-ahead logging lets reads proceed while a write is in progress.
                    helper.setWriteAheadLoggingEnabled(true);
                    DaoMaster daoMaster = new DaoMaster(helper.getWritableDb());
                    session = daoMaster.newSession();
                }
            }
        }
    }

    public static StoreProvider getInstance() {
        if (instance == null) {
            instance = new DatabaseManager();
        }
        return instance;
    }

}
