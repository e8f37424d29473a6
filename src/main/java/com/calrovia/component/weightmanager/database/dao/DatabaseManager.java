/*
 * Opens the weight database once per process and hands out the record, average and conflict
 * stores, all built over one shared DaoSession. The constructor creates the static session that
 * every getter reads. Each getter passes that session's DAOs to the store's own getInstance, which
 * keeps the first DAOs it receives. Schema upgrades go through DaoMigrationUtil.createTable on all
 * seven record DAOs.
 */
package com.calrovia.component.weightmanager.database.dao;

import com.calrovia.component.groupmanager.database.util.DaoMigrationUtil;
import com.calrovia.component.weightmanager.database.module.ConflictWeightRecordDao;
import com.calrovia.component.weightmanager.database.module.DaoMaster;
import com.calrovia.component.weightmanager.database.module.DaoSession;
import com.calrovia.component.weightmanager.database.module.WeightAverageDailyRecordDao;
import com.calrovia.component.weightmanager.database.module.WeightAverageMonthlyRecordDao;
import com.calrovia.component.weightmanager.database.module.WeightAverageWeeklyRecordDao;
import com.calrovia.component.weightmanager.database.module.WeightMoodRecordDao;
import com.calrovia.component.weightmanager.database.module.WeightRecordDao;
import com.calrovia.component.weightmanager.database.module.WeightTargetRecordDao;
import com.calrovia.foundation.ApplicationHolder;
import com.calrovia.foundation.sqliteaccess.database.Database;

public class DatabaseManager implements StoreProvider {
    private static DatabaseManager instance = null;
    /**
     * Static and volatile so the double-checked setup in the constructor publishes a fully built
     * session. It is set before any instance exists, so the getters, which read it directly,
     * always see it set.
     */
    private static volatile DaoSession session = null;

    @Override
    public ConflictWeightRecordStore getConflictStore() {
        // Each store is a singleton, so the DAOs passed here matter only on the first call for
        // that store type.
        return ConflictWeightRecordStoreImpl.getInstance(session.getConflictWeightRecordDao());
    }

    @Override
    public WeightRecordStore getWeightRecordStore() {
        // Same first-call rule; the weight store takes the record, mood and target DAOs from the
        // one session.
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
                    // The database file is weight.db, opened with the application context.
                    // onUpgrade is overridden so that a version change runs the table migration
                    // below.
                    DaoMaster.OpenHelper helper = new DaoMaster.OpenHelper(ApplicationHolder.getApplication(),
                            "weight.db") {
                        @Override
                        public void onUpgrade(Database db, int oldVersion, int newVersion) {
                            // Rebuilds each table in its current form and keeps the stored rows.
                            DaoMigrationUtil.createTable(db, WeightAverageDailyRecordDao.class, ConflictWeightRecordDao.class,
                                    WeightMoodRecordDao.class, WeightRecordDao.class, WeightAverageMonthlyRecordDao.class,
                                    WeightTargetRecordDao.class, WeightAverageWeeklyRecordDao.class);
                        }
                    };
                    // Write-ahead logging is set before getWritableDb first opens the database, so
                    // that connection uses it.
                    helper.setWriteAheadLoggingEnabled(true);
                    DaoMaster daoMaster = new DaoMaster(helper.getWritableDb());
                    session = daoMaster.newSession();
                }
            }
        }
    }

    /**
     * Builds the manager lazily on the first call and returns that same object afterwards.
     */
    public static StoreProvider getInstance() {
        if (instance == null) {
            instance = new DatabaseManager();
        }
        return instance;
    }

}
