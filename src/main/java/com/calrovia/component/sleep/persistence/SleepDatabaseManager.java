/*
 * Holds one process-wide database for the sleep component and hands out the stores that read and
 * write it. getInstance creates the manager once, using double-checked locking on a volatile
 * field. The constructor opens sleep.db for writing with write-ahead logging and builds a single
 * DAO session. Each store getter is synchronized on the manager and creates its store from that
 * session's DAOs on the first call, so all callers share one instance of each store.
 */
package com.calrovia.component.sleep.persistence;

import com.calrovia.component.sleep.database.module.DaoMaster;
import com.calrovia.component.sleep.database.module.DaoSession;
import com.calrovia.foundation.ApplicationHolder;
import com.tencent.wcdb.database.SQLiteDatabase;

public class SleepDatabaseManager {

    private static volatile SleepDatabaseManager instance;

    private DaoSession daoSession;
    private DaoMaster daoMaster;

    private SleepDataStore originStore;
    private PillowSleepOriginStore pillowStore;
    private SleepAnalysisResultStore resultStore;
    private SleepStateRepository stateStore;
    private SleepRemarkRepository remarkStore;

    private SleepDatabaseManager() {
        // ApplicationHolder must already hold the application when the first getInstance call
        // runs.
        SleepDatabaseHelper openHelper = new SleepDatabaseHelper(ApplicationHolder.getApplication(), "sleep.db", null);
        // Write-ahead logging is switched on before getWritableDatabase so the connection is
        // opened with it.
        openHelper.setWriteAheadLoggingEnabled(true);
        SQLiteDatabase database = openHelper.getWritableDatabase();
        daoMaster = new DaoMaster(database);
        daoSession = daoMaster.newSession();
    }

    public static SleepDatabaseManager getInstance() {
        // The unsynchronized check skips the lock once the instance exists, and volatile makes the
        // fully built manager visible to other threads.
        if (instance == null) {
            synchronized (SleepDatabaseManager.class) {
                if (instance == null) {
                    instance = new SleepDatabaseManager();
                }
            }
        }
        return instance;
    }
    public synchronized SleepDataStore getOriginStore() {
        if (originStore == null) {
            originStore = new SleepDataStore(daoSession.getSleepOriginDao(), daoSession.getSleepResultDao());
        }
        return originStore;
    }

    public synchronized PillowSleepOriginStore getPillowStore() {
        if (pillowStore == null) {
            pillowStore = new PillowSleepOriginStore(daoSession.getPillowSleepOriginDao());
        }
        return pillowStore;
    }

    public synchronized SleepAnalysisResultStore getResultStore() {
        if (resultStore == null) {
            resultStore = new SleepAnalysisResultStore(daoSession.getSleepAnalysisResultDao());
        }

        return resultStore;
    }

    public synchronized SleepStateRepository getStateStore() {
        if (stateStore == null) {
            stateStore = new SleepStateRepository(daoSession.getSleepStateModuleDao());
        }
        return stateStore;
    }

    public synchronized SleepRemarkRepository getRemarkStore() {
        if (remarkStore == null) {
            remarkStore = new SleepRemarkRepository(daoSession.getSleepRemarkDao(), daoSession.getSleepRemarkLocalDao());
        }
        return remarkStore;
    }
}
