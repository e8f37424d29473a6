/*
 * Builds the database session that owns one DAO and one DAO configuration for each of seven sleep
 * entity types. The constructor takes a template configuration per DAO class from the supplied
 * map, works on a clone of it, sets up its identity scope with the requested type, and then builds
 * the DAO on that configuration with this session as its owner. Each DAO is then registered under
 * its entity class with the base session. The getters hand out those same DAO instances for the
 * life of the session. clear() empties the identity scope of every configuration this session
 * holds.
 */
package com.calrovia.component.sleep.database.module;

import com.calrovia.foundation.sqliteaccess.AbstractDao;
import com.calrovia.foundation.sqliteaccess.AbstractDaoSession;
import com.calrovia.foundation.sqliteaccess.database.Database;
import com.calrovia.foundation.sqliteaccess.identityscope.IdentityScopeType;
import com.calrovia.foundation.sqliteaccess.internal.DaoConfig;

import java.util.Map;

public class DaoSession extends AbstractDaoSession {

    /**
     * DAOs built once in the constructor and handed out unchanged by the getters.
     */
    private final SleepAnalysisResultDao sleepAnalysisResultDao;
    private final SleepRemarkLocalDao sleepRemarkLocalDao;
    private final PillowSleepOriginDao pillowSleepOriginDao;
    private final SleepRemarkDao sleepRemarkDao;
    private final SleepStateModuleDao sleepStateModuleDao;
    private final SleepOriginDao sleepOriginDao;
    private final SleepResultDao sleepResultDao;

    /**
     * Per-session configurations; each DAO above is built on the matching one, so clearing these
     * affects the DAOs' identity scopes.
     */
    private final DaoConfig sleepAnalysisResultDaoConfig;
    private final DaoConfig sleepRemarkLocalDaoConfig;
    private final DaoConfig pillowSleepOriginDaoConfig;
    private final DaoConfig sleepRemarkDaoConfig;
    private final DaoConfig sleepStateModuleDaoConfig;
    private final DaoConfig sleepOriginDaoConfig;
    private final DaoConfig sleepResultDaoConfig;

    /**
     * Every one of the seven DAO classes must have an entry in daoConfigMap, because get() on a
     * missing key returns null and the chained clone() then throws a NullPointerException. The
     * type passed here becomes the identity-scope type of all seven configurations.
     */
    public DaoSession(Database db, IdentityScopeType type,
                          Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
                                  daoConfigMap) {
        super(db);
        // Cloning before initIdentityScope means the scope is set on this session's own object and
        // not on the map entry passed in.
        sleepAnalysisResultDaoConfig = daoConfigMap.get(SleepAnalysisResultDao.class)
                .clone();
        sleepAnalysisResultDaoConfig.initIdentityScope(type);
        sleepRemarkLocalDaoConfig = daoConfigMap.get(SleepRemarkLocalDao.class)
                .clone();
        sleepRemarkLocalDaoConfig.initIdentityScope(type);

        pillowSleepOriginDaoConfig = daoConfigMap.get(PillowSleepOriginDao.class)
                .clone();
        pillowSleepOriginDaoConfig.initIdentityScope(type);

        sleepRemarkDaoConfig = daoConfigMap.get(SleepRemarkDao.class).clone();
        sleepRemarkDaoConfig.initIdentityScope(type);
        sleepStateModuleDaoConfig = daoConfigMap.get(SleepStateModuleDao.class)
                .clone();
        sleepStateModuleDaoConfig.initIdentityScope(type);
        sleepOriginDaoConfig = daoConfigMap.get(SleepOriginDao.class).clone();
        sleepOriginDaoConfig.initIdentityScope(type);
        sleepResultDaoConfig = daoConfigMap.get(SleepResultDao.class)
                .clone();
        sleepResultDaoConfig.initIdentityScope(type);
        // DAOs are created only after all configurations have their identity scope set, since each
        // DAO receives its configuration at construction.
        sleepAnalysisResultDao = new SleepAnalysisResultDao(
                sleepAnalysisResultDaoConfig, this);
        sleepRemarkLocalDao = new SleepRemarkLocalDao(
                sleepRemarkLocalDaoConfig, this);
        pillowSleepOriginDao = new PillowSleepOriginDao(
                pillowSleepOriginDaoConfig, this);
        sleepRemarkDao = new SleepRemarkDao(
                sleepRemarkDaoConfig, this);
        sleepStateModuleDao = new SleepStateModuleDao(
                sleepStateModuleDaoConfig, this);
        sleepOriginDao = new SleepOriginDao(
                sleepOriginDaoConfig, this);
        sleepResultDao = new SleepResultDao(
                sleepResultDaoConfig, this);

        // Registration pairs each entity class with its DAO in the base session; the seven pairs
        // match the fields above one to one.
        registerDao(SleepAnalysisResult.class, sleepAnalysisResultDao);
        registerDao(SleepRemarkLocal.class, sleepRemarkLocalDao);
        registerDao(PillowSleepOrigin.class, pillowSleepOriginDao);
        registerDao(SleepRemark.class, sleepRemarkDao);
        registerDao(SleepStateModule.class, sleepStateModuleDao);
        registerDao(SleepOrigin.class, sleepOriginDao);
        registerDao(SleepResult.class, sleepResultDao);
    }

    /**
     * Calls clearIdentityScope on all seven configurations held by this session and touches
     * nothing else.
     */
    public void clear() {
        sleepAnalysisResultDaoConfig.clearIdentityScope();
        sleepRemarkLocalDaoConfig.clearIdentityScope();
        pillowSleepOriginDaoConfig.clearIdentityScope();
        sleepRemarkDaoConfig.clearIdentityScope();
        sleepStateModuleDaoConfig.clearIdentityScope();
        sleepOriginDaoConfig.clearIdentityScope();
        sleepResultDaoConfig.clearIdentityScope();
    }

    /**
     * The getters below return the instances made in the constructor and never create new ones.
     */
    public SleepAnalysisResultDao getSleepAnalysisResultDao() {
        return sleepAnalysisResultDao;
    }

    public SleepRemarkLocalDao getSleepRemarkLocalDao() {
        return sleepRemarkLocalDao;
    }

    public PillowSleepOriginDao getPillowSleepOriginDao() {
        return pillowSleepOriginDao;
    }

    public SleepRemarkDao getSleepRemarkDao() {
        return sleepRemarkDao;
    }

    public SleepStateModuleDao getSleepStateModuleDao() {
        return sleepStateModuleDao;
    }

    public SleepOriginDao getSleepOriginDao() {
        return sleepOriginDao;
    }

    public SleepResultDao getSleepResultDao() {
        return sleepResultDao;
    }
}
