/*
 * Builds the greenDAO data-access session for ten stored record kinds, covering weight, steps,
 * sport items, sleep, heart rate and conflicting weight records. The constructor works in a fixed
 * order. It copies each DAO's configuration from the shared map and gives the copy an identity
 * scope, then builds each DAO on its copy, then registers each DAO under its entity class with the
 * base session. The config fields are kept so clear() can reach every identity cache, and the
 * getters hand out the one DAO built for each kind.
 */
package gz.calrovia.weidong.db;

import android.database.sqlite.SQLiteDatabase;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

import gz.calrovia.weidong.logic.heartrate.database.dao.HeartRateAnalysisDao;
import gz.calrovia.weidong.logic.heartrate.database.dao.HeartRateDao;
import gz.calrovia.weidong.logic.heartrate.database.dao.SportHeartRateAnalysisDao;
import gz.calrovia.weidong.logic.heartrate.database.dao.SportHeartRateDao;
import gz.calrovia.weidong.logic.heartrate.database.module.HeartRate;
import gz.calrovia.weidong.logic.heartrate.database.module.HeartRateAnalysis;
import gz.calrovia.weidong.logic.heartrate.database.module.SportHeartRate;
import gz.calrovia.weidong.logic.heartrate.database.module.SportHeartRateAnalysis;
import gz.calrovia.weidong.logic.sleep.database.dao.SleepAnalysisResultDao;
import gz.calrovia.weidong.logic.sleep.database.dao.SleepOriginDao;
import gz.calrovia.weidong.logic.sleep.database.module.SleepAnalysisResult;
import gz.calrovia.weidong.logic.sleep.database.module.SleepOrigin;
import gz.calrovia.weidong.logic.sportitem.database.dao.SportItemDao;
import gz.calrovia.weidong.logic.sportitem.database.module.SportItem;
import gz.calrovia.weidong.logic.step.database.dao.StepRecordDao;
import gz.calrovia.weidong.logic.step.database.module.StepRecord;
import gz.calrovia.weidong.logic.weight.database.dao.ConflictWeightRecordDao;
import gz.calrovia.weidong.logic.weight.database.dao.WeightRecordDao;
import gz.calrovia.weidong.logic.weight.database.module.ConflictWeightRecord;
import gz.calrovia.weidong.logic.weight.database.module.WeightRecord;

import java.util.Map;

public class DaoSession extends AbstractDaoSession {

    /**
     * Per-session copies of the shared configurations; each holds the identity scope its DAO
     * caches entities in, which is why they are kept as fields after construction.
     */
    private final DaoConfig weightRecordDaoConfig;
    private final DaoConfig stepRecordDaoConfig;
    private final DaoConfig sportItemDaoConfig;
    private final DaoConfig sleepOriginDaoConfig;
    private final DaoConfig sleepAnalysisResultDaoConfig;
    private final DaoConfig heartRateDaoConfig;
    private final DaoConfig heartRateAnalysisDaoConfig;
    private final DaoConfig sportHeartRateDaoConfig;
    private final DaoConfig sportHeartRateAnalysisDaoConfig;
    private final DaoConfig conflictWeightRecordDaoConfig;

    /**
     * One DAO per entity kind, created once in the constructor and returned unchanged by the
     * getters for the life of the session.
     */
    private final WeightRecordDao weightRecordDao;
    private final StepRecordDao stepRecordDao;
    private final SportItemDao sportItemDao;
    private final SleepOriginDao sleepOriginDao;
    private final SleepAnalysisResultDao sleepAnalysisResultDao;
    private final HeartRateDao heartRateDao;
    private final HeartRateAnalysisDao heartRateAnalysisDao;
    private final SportHeartRateDao sportHeartRateDao;
    private final SportHeartRateAnalysisDao sportHeartRateAnalysisDao;
    private final ConflictWeightRecordDao conflictWeightRecordDao;

    /**
     * The map must hold an entry for each of the ten DAO classes used below; a missing entry makes
     * get return null and the following clone call throws NullPointerException. The type argument
     * picks the kind of identity scope every config receives.
     */
    public DaoSession(SQLiteDatabase db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        super(db);

        // Cloning leaves the map's config untouched, so initIdentityScope gives this session its
        // own scope instead of one shared with other sessions built from the same map.
        weightRecordDaoConfig = daoConfigMap.get(WeightRecordDao.class).clone();
        weightRecordDaoConfig.initIdentityScope(type);

        stepRecordDaoConfig = daoConfigMap.get(StepRecordDao.class).clone();
        stepRecordDaoConfig.initIdentityScope(type);

        sportItemDaoConfig = daoConfigMap.get(SportItemDao.class).clone();
        sportItemDaoConfig.initIdentityScope(type);

        sleepOriginDaoConfig = daoConfigMap.get(SleepOriginDao.class).clone();
        sleepOriginDaoConfig.initIdentityScope(type);

        sleepAnalysisResultDaoConfig = daoConfigMap.get(SleepAnalysisResultDao.class).clone();
        sleepAnalysisResultDaoConfig.initIdentityScope(type);

        heartRateDaoConfig = daoConfigMap.get(HeartRateDao.class).clone();
        heartRateDaoConfig.initIdentityScope(type);

        heartRateAnalysisDaoConfig = daoConfigMap.get(HeartRateAnalysisDao.class).clone();
        heartRateAnalysisDaoConfig.initIdentityScope(type);

        sportHeartRateDaoConfig = daoConfigMap.get(SportHeartRateDao.class).clone();
        sportHeartRateDaoConfig.initIdentityScope(type);

        sportHeartRateAnalysisDaoConfig = daoConfigMap.get(SportHeartRateAnalysisDao.class).clone();
        sportHeartRateAnalysisDaoConfig.initIdentityScope(type);

        conflictWeightRecordDaoConfig = daoConfigMap.get(ConflictWeightRecordDao.class).clone();
        conflictWeightRecordDaoConfig.initIdentityScope(type);

        // DAOs are created only after every config has its scope, since each DAO takes its config
        // as built; each also receives this session.
        weightRecordDao = new WeightRecordDao(weightRecordDaoConfig, this);
        stepRecordDao = new StepRecordDao(stepRecordDaoConfig, this);
        sportItemDao = new SportItemDao(sportItemDaoConfig, this);
        sleepOriginDao = new SleepOriginDao(sleepOriginDaoConfig, this);
        sleepAnalysisResultDao = new SleepAnalysisResultDao(sleepAnalysisResultDaoConfig, this);
        heartRateDao = new HeartRateDao(heartRateDaoConfig, this);
        heartRateAnalysisDao = new HeartRateAnalysisDao(heartRateAnalysisDaoConfig, this);
        sportHeartRateDao = new SportHeartRateDao(sportHeartRateDaoConfig, this);
        sportHeartRateAnalysisDao = new SportHeartRateAnalysisDao(sportHeartRateAnalysisDaoConfig, this);
        conflictWeightRecordDao = new ConflictWeightRecordDao(conflictWeightRecordDaoConfig, this);

        // registerDao maps an entity class to its DAO in the base session, which is how its
        // generic calls such as insert(entity) or load(Class, key) find the right DAO; an entity
        // class not listed here has no DAO in this session.
        registerDao(WeightRecord.class, weightRecordDao);
        registerDao(StepRecord.class, stepRecordDao);
        registerDao(SportItem.class, sportItemDao);
        registerDao(SleepOrigin.class, sleepOriginDao);
        registerDao(SleepAnalysisResult.class, sleepAnalysisResultDao);
        registerDao(HeartRate.class, heartRateDao);
        registerDao(HeartRateAnalysis.class, heartRateAnalysisDao);
        registerDao(SportHeartRate.class, sportHeartRateDao);
        registerDao(SportHeartRateAnalysis.class, sportHeartRateAnalysisDao);
        registerDao(ConflictWeightRecord.class, conflictWeightRecordDao);
    }
    
    /**
     * Empties the cached entities in all ten identity scopes; database rows are not touched.
     * Objects already handed out stay as they are, but later loads build new objects from the
     * database instead of returning the cached instances.
     */
    public void clear() {
        weightRecordDaoConfig.getIdentityScope().clear();
        stepRecordDaoConfig.getIdentityScope().clear();
        sportItemDaoConfig.getIdentityScope().clear();
        sleepOriginDaoConfig.getIdentityScope().clear();
        sleepAnalysisResultDaoConfig.getIdentityScope().clear();
        heartRateDaoConfig.getIdentityScope().clear();
        heartRateAnalysisDaoConfig.getIdentityScope().clear();
        sportHeartRateDaoConfig.getIdentityScope().clear();
        sportHeartRateAnalysisDaoConfig.getIdentityScope().clear();
        conflictWeightRecordDaoConfig.getIdentityScope().clear();
    }

    /**
     * Returns the same instance on every call; the other getters below behave alike for their own
     * kinds.
     */
    public WeightRecordDao getWeightRecordDao() {
        return weightRecordDao;
    }

    public StepRecordDao getStepRecordDao() {
        return stepRecordDao;
    }

    public SportItemDao getSportItemDao() {
        return sportItemDao;
    }

    public SleepOriginDao getSleepOriginDao() {
        return sleepOriginDao;
    }

    public SleepAnalysisResultDao getSleepAnalysisResultDao() {
        return sleepAnalysisResultDao;
    }

    public HeartRateDao getHeartRateDao() {
        return heartRateDao;
    }

    public HeartRateAnalysisDao getHeartRateAnalysisDao() {
        return heartRateAnalysisDao;
    }

    public SportHeartRateDao getSportHeartRateDao() {
        return sportHeartRateDao;
    }

    public SportHeartRateAnalysisDao getSportHeartRateAnalysisDao() {
        return sportHeartRateAnalysisDao;
    }

    public ConflictWeightRecordDao getConflictWeightRecordDao() {
        return conflictWeightRecordDao;
    }

}
