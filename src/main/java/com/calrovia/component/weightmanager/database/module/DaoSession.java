/*
 * Holds one DAO per record type for a single session. The constructor clones each config
 * registered by the master, gives the clone an identity scope of the requested type and builds the
 * DAO on it with this session as owner. It then registers the DAO under its entity class. Because
 * the configs are cloned, sessions made from one DaoMaster share the database but each gets its
 * own identity scopes. clear empties those scopes, and the getters hand back the DAOs built once
 * in the constructor.
 */
package com.calrovia.component.weightmanager.database.module;

import com.calrovia.foundation.sqliteaccess.AbstractDao;
import com.calrovia.foundation.sqliteaccess.AbstractDaoSession;
import com.calrovia.foundation.sqliteaccess.database.Database;
import com.calrovia.foundation.sqliteaccess.identityscope.IdentityScopeType;
import com.calrovia.foundation.sqliteaccess.internal.DaoConfig;

import java.util.Map;

public class DaoSession extends AbstractDaoSession {

    /**
     * Per-session copies of the master's configs; each carries this session's identity scope, and
     * clear works on these.
     */
    private final DaoConfig weightAverageDailyRecordDaoConfig;
    private final DaoConfig conflictWeightRecordDaoConfig;
    private final DaoConfig weightMoodRecordDaoConfig;
    private final DaoConfig weightRecordDaoConfig;
    private final DaoConfig weightAverageMonthlyRecordDaoConfig;
    private final DaoConfig weightTargetRecordDaoConfig;
    private final DaoConfig weightAverageWeeklyRecordDaoConfig;

    /**
     * Assigned once in the constructor and final, so each getter returns the same instance for the
     * session's whole life.
     */
    private final WeightAverageDailyRecordDao weightAverageDailyRecordDao;
    private final ConflictWeightRecordDao conflictWeightRecordDao;
    private final WeightMoodRecordDao weightMoodRecordDao;
    private final WeightRecordDao weightRecordDao;
    private final WeightAverageMonthlyRecordDao weightAverageMonthlyRecordDao;
    private final WeightTargetRecordDao weightTargetRecordDao;
    private final WeightAverageWeeklyRecordDao weightAverageWeeklyRecordDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning before initIdentityScope sets the scope on this session's copy and leaves the
        // map entry, shared with the master and other sessions, unchanged; if the master never
        // registered the class, get returns null and this line throws.
        weightAverageDailyRecordDaoConfig = daoConfigMap.get(WeightAverageDailyRecordDao.class).clone();
        weightAverageDailyRecordDaoConfig.initIdentityScope(type);

        conflictWeightRecordDaoConfig = daoConfigMap.get(ConflictWeightRecordDao.class).clone();
        conflictWeightRecordDaoConfig.initIdentityScope(type);

        weightMoodRecordDaoConfig = daoConfigMap.get(WeightMoodRecordDao.class).clone();
        weightMoodRecordDaoConfig.initIdentityScope(type);

        weightRecordDaoConfig = daoConfigMap.get(WeightRecordDao.class).clone();
        weightRecordDaoConfig.initIdentityScope(type);

        weightAverageMonthlyRecordDaoConfig = daoConfigMap.get(WeightAverageMonthlyRecordDao.class).clone();
        weightAverageMonthlyRecordDaoConfig.initIdentityScope(type);

        weightTargetRecordDaoConfig = daoConfigMap.get(WeightTargetRecordDao.class).clone();
        weightTargetRecordDaoConfig.initIdentityScope(type);

        weightAverageWeeklyRecordDaoConfig = daoConfigMap.get(WeightAverageWeeklyRecordDao.class).clone();
        weightAverageWeeklyRecordDaoConfig.initIdentityScope(type);

        // The DAOs are built only after every config has its scope, and each receives this session
        // as its owner.
        weightAverageDailyRecordDao = new WeightAverageDailyRecordDao(weightAverageDailyRecordDaoConfig, this);
        conflictWeightRecordDao = new ConflictWeightRecordDao(conflictWeightRecordDaoConfig, this);
        weightMoodRecordDao = new WeightMoodRecordDao(weightMoodRecordDaoConfig, this);
        weightRecordDao = new WeightRecordDao(weightRecordDaoConfig, this);
        weightAverageMonthlyRecordDao = new WeightAverageMonthlyRecordDao(weightAverageMonthlyRecordDaoConfig, this);
        weightTargetRecordDao = new WeightTargetRecordDao(weightTargetRecordDaoConfig, this);
        weightAverageWeeklyRecordDao = new WeightAverageWeeklyRecordDao(weightAverageWeeklyRecordDaoConfig, this);

        // Registered by entity class, pairing each record type with its DAO in the base session.
        registerDao(WeightAverageDailyRecord.class, weightAverageDailyRecordDao);
        registerDao(ConflictWeightRecord.class, conflictWeightRecordDao);
        registerDao(WeightMoodRecord.class, weightMoodRecordDao);
        registerDao(WeightRecord.class, weightRecordDao);
        registerDao(WeightAverageMonthlyRecord.class, weightAverageMonthlyRecordDao);
        registerDao(WeightTargetRecord.class, weightTargetRecordDao);
        registerDao(WeightAverageWeeklyRecord.class, weightAverageWeeklyRecordDao);
    }
    
    public void clear() {
        // Empties the identity scope on each of the seven per-session configs; the DAO fields
        // themselves stay as they are.
        weightAverageDailyRecordDaoConfig.clearIdentityScope();
        conflictWeightRecordDaoConfig.clearIdentityScope();
        weightMoodRecordDaoConfig.clearIdentityScope();
        weightRecordDaoConfig.clearIdentityScope();
        weightAverageMonthlyRecordDaoConfig.clearIdentityScope();
        weightTargetRecordDaoConfig.clearIdentityScope();
        weightAverageWeeklyRecordDaoConfig.clearIdentityScope();
    }

    /**
     * All seven getters return fields fixed in the constructor; none creates a DAO lazily or
     * returns a new one.
     */
    public WeightAverageDailyRecordDao getWeightAverageDailyRecordDao() {
        return weightAverageDailyRecordDao;
    }

    public ConflictWeightRecordDao getConflictWeightRecordDao() {
        return conflictWeightRecordDao;
    }

    public WeightMoodRecordDao getWeightMoodRecordDao() {
        return weightMoodRecordDao;
    }

    public WeightRecordDao getWeightRecordDao() {
        return weightRecordDao;
    }

    public WeightAverageMonthlyRecordDao getWeightAverageMonthlyRecordDao() {
        return weightAverageMonthlyRecordDao;
    }

    public WeightTargetRecordDao getWeightTargetRecordDao() {
        return weightTargetRecordDao;
    }

    public WeightAverageWeeklyRecordDao getWeightAverageWeeklyRecordDao() {
        return weightAverageWeeklyRecordDao;
    }

}
