/*
 * Opens one WCDB database file in write-ahead-logging mode when the singleton is first built,
 * wraps it in a DaoMaster and a DaoSession, and hands out one manager object per data feature.
 * Each getter builds its manager from that session's DAOs on the first call and returns the cached
 * object afterwards. The raw sleep manager is the exception. It uses a separate greenDAO 2 session
 * that reopens the same file path through the framework SQLiteDatabase. Locking differs per
 * getter: six use double-checked locking on volatile fields, two are synchronized methods, and the
 * rest take no lock.
 */
package gz.calrovia.weidong.db;

import android.support.annotation.WorkerThread;
import android.util.Log;

import com.calrovia.foundation.ApplicationHolder;
import com.tencent.wcdb.database.SQLiteDatabase;

import gz.calrovia.weidong.db.dao.DaoMaster;
import gz.calrovia.weidong.db.dao.DaoSession;
import gz.calrovia.weidong.logic.activitys.database.ActivityDbManager;
import gz.calrovia.weidong.logic.bodyround.database.a.BodyRoundDbManager;
import gz.calrovia.weidong.logic.heartrate.database.analysis.SportHeartRateManager2;
import gz.calrovia.weidong.logic.splash.manager.SplashControlDbManager;
import gz.calrovia.weidong.utils.alarm.AlarmRecordRepository;

/**
 * Holds the single DaoMaster and DaoSession over the "calrovia-db" file and hands out per-feature
 * managers. Each manager is built on first request from DAOs of that shared session, so every
 * manager uses the same connection.
 */
public class DataService {

    private static final String DB_NAME = "calrovia-db";// 数据库名
    /**
     * Marked volatile so that the unlocked check in getInstance never sees a partly constructed
     * service.
     */
    private static volatile DataService instance;
    private DaoMaster daoMaster;
    private DaoSession daoSession;
    /**
     * Set from the opened database in the constructor and read only by getOlderDaoSession, which
     * reopens the file at this path.
     */
    private String databasePath;
    /** The older generation's greenDAO 2 session (gz.calrovia.weidong.db.DaoSession) over the same database file. */
    private gz.calrovia.weidong.db.DaoSession olderDaoSession;
    /**
     * The only manager field built from the older greenDAO 2 session rather than from daoSession.
     */
    private gz.calrovia.weidong.logic.sleep.database.daomanager.SleepOriginDbManager sleepOriginDbManager;

    private gz.calrovia.weidong.logic.heartrate.database.analysis.HeartRateManager mHeartRateDBManager;
    private gz.calrovia.weidong.logic.heartrate.database.analysis.HeartRateAnalysisManager mHeartRateAnalysisDBManager;
    private gz.calrovia.weidong.logic.heartrate.database.analysis.SilentHeartRateManager mHeartRateNewAnalysisDBManager;
    private SportHeartRateManager2 mSportHeartRateDBManager;
    private gz.calrovia.weidong.logic.heartrate.database.analysis.SportHeartRateAnalysisManager mSportHeartRateAnalysisDBManager;
    private gz.calrovia.weidong.logic.step.database.manager.StepRecordDbManager mStepRecordDBManager;
    private gz.calrovia.weidong.logic.step.database.manager.StepRecordCacheManager mStepRecordCacheDBManager;
    private gz.calrovia.weidong.logic.step.database.manager.StepStateManager mStepStateDBManager;
    private gz.calrovia.weidong.logic.step.database.manager.StepUploadRecordManager mStepUploadRecordDBManager;
    private gz.calrovia.weidong.logic.sportitem.database.manager.SportItemDbManager mSportItemDBManager;
    private gz.calrovia.weidong.logic.ecg.storage.EcgRecordManager mEcgDbManager;
    private gz.calrovia.weidong.logic.purchase.database.PurchaseDbManager mPurchaseDaoManager;
    private gz.calrovia.weidong.logic.member.db.MemberBeanManager mMemberDaoManager;
    private gz.calrovia.weidong.logic.member.db.MemberMsgNumManager mMemberMsgDaoManager;

    /**
     * The volatile manager fields are the ones filled by double-checked locking. Volatile lets the
     * first, unlocked null check see a fully constructed manager.
     */
    private volatile ActivityDbManager activitysDbManager;
    private volatile gz.calrovia.weidong.logic.report.database.manager.ReportDbManager reportDbManager;
    private gz.calrovia.weidong.logic.message.database.manager.CommonMessageDataManager commonMessageDbManager;
    private gz.calrovia.weidong.logic.challenge.database.repository.ChallengeRepository challengeDAOManager;

    private volatile gz.calrovia.weidong.logic.sportitem.database.manager.RunCaloriesDbManager runCaloriesDbManager;

    //gps相关
    private volatile gz.calrovia.weidong.logic.track.database.manager.GpsCacheManager mGpsCacheDbManager;
    private volatile gz.calrovia.weidong.logic.track.database.manager.GpsDetailManager mGpsDetailDbManager;
    private volatile gz.calrovia.weidong.logic.track.database.manager.RunStateManager mRunStateDbManager;
    private gz.calrovia.weidong.logic.user.database.growth.UserGrowthDbManager userGrowthDbManage;//成长值

    //定制运动
    private gz.calrovia.weidong.logic.prescription.database.manager.PrescriptionDbManager prescriptionDbManager;

    private gz.calrovia.weidong.logic.banner.manager.HomeNotificationDbManager mHomeNotificationDbManager;//首页消息
    private SplashControlDbManager mSplashDbManager;

    private gz.calrovia.weidong.logic.step.database.manager.GradeShareImgManager mGradeShareImgDbManager; // 等级分享图片

    private gz.calrovia.weidong.logic.bodyround.database.a.BodyRoundAverageDailyManager mBodyRoundAverageDailyDbManager; // 体圈日平均数据
    private BodyRoundDbManager mBodyRoundDbManager; // 体圈数据

    /**
     * Package-private, like alarmRecordDbManager, so code in this package can read or replace it
     * directly without going through the lazy getter.
     */
    gz.calrovia.weidong.logic.ppg.database.manager.PpgRecordManager mPpgDbManager;

    AlarmRecordRepository alarmRecordDbManager;

    private gz.calrovia.weidong.logic.sleep.database.daomanager.SleepAnalysisResultDbManager sleepAnalysisDbManager;
    private gz.calrovia.weidong.logic.weight.database.daomanager.WeightDbManage weightDbManage;
    private gz.calrovia.weidong.logic.weight.database.daomanager.ConflictWeightDbManage conflictWeightDbManage;
    /**
     * Runs on whichever thread first calls getInstance, and the database file is opened on that
     * thread.
     */
    private DataService() {
        Log.i("ABEN", "DataService");
        LSDevOpenHelper helper = new LSDevOpenHelper(ApplicationHolder.getApplication(), DB_NAME, null);
        // Enabled on the helper before the first getWritableDatabase call, so the connection it
        // opens uses write-ahead logging.
        helper.setWriteAheadLoggingEnabled(true);
        SQLiteDatabase db = helper.getWritableDatabase();
        // Kept so that getOlderDaoSession can open a second handle on exactly this file.
        databasePath = db.getPath();
        daoMaster = new DaoMaster(db);
        // One session is created and kept. Every getter below draws its DAOs from it, except
        // getSleepManager.
        daoSession = daoMaster.newSession();
    }

    /**
     * Double-checked locking on the class object. The outer check keeps later calls lock-free, and
     * the inner check stops two threads that both saw null from opening the database twice.
     */
    public static DataService getInstance() {
        if (instance == null)
            synchronized (DataService.class) {
                if (instance == null)
                    instance = new DataService();
            }
        return instance;
    }

    /**
     * Getters in this plain style take no lock. If two threads make the first call together, each
     * can build a manager, and the later assignment replaces the earlier one in the field.
     */
    public gz.calrovia.weidong.logic.heartrate.database.analysis.HeartRateManager getHeartRateDBManager() {
        if (mHeartRateDBManager == null) {
            mHeartRateDBManager = new gz.calrovia.weidong.logic.heartrate.database.analysis.HeartRateManager(daoSession.getHeartRateDao());
        }
        return mHeartRateDBManager;
    }

    public gz.calrovia.weidong.logic.heartrate.database.analysis.HeartRateAnalysisManager getHeartRateAnalysisDBManager() {
        if (mHeartRateAnalysisDBManager == null) {
            mHeartRateAnalysisDBManager = new gz.calrovia.weidong.logic.heartrate.database.analysis.HeartRateAnalysisManager(daoSession.getHeartRateAnalysisDao());
        }
        return mHeartRateAnalysisDBManager;
    }

    public gz.calrovia.weidong.logic.heartrate.database.analysis.SilentHeartRateManager getHeartRateNewAnalysisDBManager() {
        if (mHeartRateNewAnalysisDBManager == null) {
            // Gets the same heart-rate-analysis DAO getter that getHeartRateAnalysisDBManager
            // uses, plus the silent-heart-rate day and week statistics DAOs and the heart-habits
            // DAO, in the constructor's positional order.
            mHeartRateNewAnalysisDBManager = new gz.calrovia.weidong.logic.heartrate.database.analysis.SilentHeartRateManager(daoSession.getHeartRateAnalysisDao(),
                    daoSession.getStatisticsSilentHeartRateDayDao(), daoSession.getStatisticsSilentHeartRateWeekDao(), daoSession.getHeartHabitsDao());
        }
        return mHeartRateNewAnalysisDBManager;
    }

    public SportHeartRateManager2 getSportHeartRateDBManager() {
        if (mSportHeartRateDBManager == null) {
            mSportHeartRateDBManager = new SportHeartRateManager2(daoSession.getSportHeartRateDao());
        }
        return mSportHeartRateDBManager;
    }

    public gz.calrovia.weidong.logic.heartrate.database.analysis.SportHeartRateAnalysisManager getSportHeartRateAnalysisDBManager() {
        if (mSportHeartRateAnalysisDBManager == null) {
            mSportHeartRateAnalysisDBManager = new gz.calrovia.weidong.logic.heartrate.database.analysis.SportHeartRateAnalysisManager(daoSession.getSportHeartRateAnalysisDao());
        }
        return mSportHeartRateAnalysisDBManager;
    }



    /**
     * The band's raw sleep records, kept by the older generation's greenDAO 2 DAO in the same
     * SLEEP_ORIGIN table (the gz.calrovia.test sleep pages read and write them here).
     */
    public gz.calrovia.weidong.logic.sleep.database.daomanager.SleepOriginDbManager getSleepManager() {
        // On first use this builds the older session through getOlderDaoSession and takes its
        // sleep-origin DAO. Its reads and writes therefore go through a framework database handle,
        // not the WCDB handle behind daoSession.
        if (sleepOriginDbManager == null) {
            sleepOriginDbManager = new gz.calrovia.weidong.logic.sleep.database.daomanager.SleepOriginDbManager(getOlderDaoSession().getSleepOriginDao());
        }
        return sleepOriginDbManager;
    }

    /**
     * Opens a framework SQLiteDatabase on databasePath and builds a greenDAO 2 DaoSession over it
     * by hand, with one DaoConfig per listed DAO class. The session is cached after the first
     * call. No lock is taken, so concurrent first calls could each open a handle.
     */
    private gz.calrovia.weidong.db.DaoSession getOlderDaoSession() {
        if (olderDaoSession == null) {
            // OPEN_READWRITE without CREATE_IF_NECESSARY requires the file to exist already. The
            // constructor has opened it through the helper first, so databasePath points at an
            // existing file.
            android.database.sqlite.SQLiteDatabase db = android.database.sqlite.SQLiteDatabase.openDatabase(databasePath, null,
                    android.database.sqlite.SQLiteDatabase.OPEN_READWRITE);
            // The session constructor receives this map to set up its DAOs. Ten DAO classes are
            // configured, though only the sleep-origin DAO is requested in this class.
            java.util.Map<Class<? extends de.greenrobot.dao.AbstractDao<?, ?>>, de.greenrobot.dao.internal.DaoConfig> configs = new java.util.HashMap<>();
            // List order does not matter, because configs is keyed by DAO class.
            java.util.List<Class<? extends de.greenrobot.dao.AbstractDao<?, ?>>> daoClasses = java.util.Arrays.<Class<? extends de.greenrobot.dao.AbstractDao<?, ?>>>asList(
                    gz.calrovia.weidong.logic.weight.database.dao.WeightRecordDao.class,
                    gz.calrovia.weidong.logic.step.database.dao.StepRecordDao.class,
                    gz.calrovia.weidong.logic.sportitem.database.dao.SportItemDao.class,
                    gz.calrovia.weidong.logic.sleep.database.dao.SleepOriginDao.class,
                    gz.calrovia.weidong.logic.sleep.database.dao.SleepAnalysisResultDao.class,
                    gz.calrovia.weidong.logic.heartrate.database.dao.HeartRateDao.class,
                    gz.calrovia.weidong.logic.heartrate.database.dao.HeartRateAnalysisDao.class,
                    gz.calrovia.weidong.logic.heartrate.database.dao.SportHeartRateDao.class,
                    gz.calrovia.weidong.logic.heartrate.database.dao.SportHeartRateAnalysisDao.class,
                    gz.calrovia.weidong.logic.weight.database.dao.ConflictWeightRecordDao.class);
            for (Class<? extends de.greenrobot.dao.AbstractDao<?, ?>> daoClass : daoClasses) {
                // greenDAO's DaoConfig reads each DAO class's table name and property columns by
                // reflection and binds them to this framework handle.
                configs.put(daoClass, new de.greenrobot.dao.internal.DaoConfig(db, daoClass));
            }
            // With IdentityScopeType.Session, loaded entities are cached by key inside this
            // session, so repeated loads of a row return the same object. That cache is separate
            // from daoSession's.
            olderDaoSession = new gz.calrovia.weidong.db.DaoSession(db, de.greenrobot.dao.identityscope.IdentityScopeType.Session, configs);
        }
        return olderDaoSession;
    }

    /**
     * SleepAnalysisResultDao is also configured in the older session. Even so, this manager is
     * built from daoSession, as are the weight, conflict-weight, step-record, sport-item and
     * heart-rate managers whose DAO classes appear there too.
     */
    public gz.calrovia.weidong.logic.sleep.database.daomanager.SleepAnalysisResultDbManager getsleepAnalysisManager() {
        if (sleepAnalysisDbManager == null) {
            sleepAnalysisDbManager = new gz.calrovia.weidong.logic.sleep.database.daomanager.SleepAnalysisResultDbManager(daoSession.getSleepAnalysisResultDao());
        }
        return sleepAnalysisDbManager;
    }

    public gz.calrovia.weidong.logic.weight.database.daomanager.WeightDbManage getWeightdbManage() {
        if (weightDbManage == null) {
            weightDbManage = new gz.calrovia.weidong.logic.weight.database.daomanager.WeightDbManage(daoSession.getWeightRecordDao());
        }
        return weightDbManage;
    }

    public gz.calrovia.weidong.logic.weight.database.daomanager.ConflictWeightDbManage getConflictWeightDbManage() {
        if (conflictWeightDbManage == null) {
            conflictWeightDbManage = new gz.calrovia.weidong.logic.weight.database.daomanager.ConflictWeightDbManage(daoSession.getConflictWeightRecordDao());
        }
        return conflictWeightDbManage;
    }

    public gz.calrovia.weidong.logic.step.database.manager.StepRecordDbManager getStepRecordDBManager() {
        if (mStepRecordDBManager == null) {
            mStepRecordDBManager = new gz.calrovia.weidong.logic.step.database.manager.StepRecordDbManager(daoSession.getStepRecordDao());
        }
        return mStepRecordDBManager;
    }

    public gz.calrovia.weidong.logic.step.database.manager.StepRecordCacheManager getStepRecordCacheDBManager() {
        if (mStepRecordCacheDBManager == null) {
            mStepRecordCacheDBManager = new gz.calrovia.weidong.logic.step.database.manager.StepRecordCacheManager(daoSession.getStepRecordCacheDao());
        }
        return mStepRecordCacheDBManager;
    }

    public gz.calrovia.weidong.logic.step.database.manager.StepStateManager getStepStateDBManager() {
        if (mStepStateDBManager == null) {
            mStepStateDBManager = new gz.calrovia.weidong.logic.step.database.manager.StepStateManager(daoSession.getStepStateDao());
        }
        return mStepStateDBManager;
    }

    public gz.calrovia.weidong.logic.step.database.manager.StepUploadRecordManager getStepUploadRecordDBManager() {
        if (mStepUploadRecordDBManager == null) {

            mStepUploadRecordDBManager = new gz.calrovia.weidong.logic.step.database.manager.StepUploadRecordManager(daoSession.getStepUploadRecordDao());
        }
        return mStepUploadRecordDBManager;
    }

    public gz.calrovia.weidong.logic.sportitem.database.manager.SportItemDbManager getSportItemDBManager() {
        if (mSportItemDBManager == null) {
            mSportItemDBManager = new gz.calrovia.weidong.logic.sportitem.database.manager.SportItemDbManager(daoSession.getSportItemDao());
        }
        return mSportItemDBManager;
    }

    public gz.calrovia.weidong.logic.ecg.storage.EcgRecordManager getEcgDbManager() {
        if (mEcgDbManager == null) {
            mEcgDbManager = new gz.calrovia.weidong.logic.ecg.storage.EcgRecordManager(daoSession.getEcgRecordDao());
        }
        return mEcgDbManager;
    }
    public gz.calrovia.weidong.logic.purchase.database.PurchaseDbManager getPurchaseDaoManager() {
        if (mPurchaseDaoManager == null) {
            mPurchaseDaoManager = new gz.calrovia.weidong.logic.purchase.database.PurchaseDbManager(daoSession.getPurchaseEntityDao());
        }
        return mPurchaseDaoManager;
    }
    public gz.calrovia.weidong.logic.member.db.MemberBeanManager getMemberDaoManager() {
        if (mMemberDaoManager == null) {
            mMemberDaoManager = new gz.calrovia.weidong.logic.member.db.MemberBeanManager(daoSession.getMemberBeanDao());
        }
        return mMemberDaoManager;
    }
    public gz.calrovia.weidong.logic.member.db.MemberMsgNumManager getMemberMsgDaoManager() {
        if (mMemberMsgDaoManager == null) {
            mMemberMsgDaoManager = new gz.calrovia.weidong.logic.member.db.MemberMsgNumManager(daoSession.getMemberMsgNumBeanDao());
        }
        return mMemberMsgDaoManager;
    }


    /**
     * Double-checked with the lock on ActivityDbManager.class rather than on this service. It
     * contends with any other code that synchronizes on that class object.
     */
    public ActivityDbManager getActivityDbManager() {
        if (activitysDbManager == null)
            synchronized (ActivityDbManager.class) {
                // The second check, under the lock, catches a manager created by another thread
                // while this one waited.
                if (activitysDbManager == null)
                    activitysDbManager = new ActivityDbManager(daoSession.getActivityInfoDao());
            }
        return activitysDbManager;
    }

    @WorkerThread
    public gz.calrovia.weidong.logic.report.database.manager.ReportDbManager getReportDbManager() {
        if (reportDbManager == null)
            synchronized (gz.calrovia.weidong.logic.report.database.manager.ReportDbManager.class) {
                if (reportDbManager == null)
                    reportDbManager = new gz.calrovia.weidong.logic.report.database.manager.ReportDbManager(daoSession.getReportDao());
            }
        return reportDbManager;
    }


    /**
     * A synchronized method locks this DataService instance, the same monitor
     * getChallengeDAOManager uses, so the two getters never run their creation steps at once.
     */
    public synchronized gz.calrovia.weidong.logic.message.database.manager.CommonMessageDataManager getCommonMessageDbManager() {
        if (commonMessageDbManager == null)
            commonMessageDbManager = new gz.calrovia.weidong.logic.message.database.manager.CommonMessageDataManager(daoSession.getCommonMessageDataDao());
        return commonMessageDbManager;
    }


    public synchronized gz.calrovia.weidong.logic.challenge.database.repository.ChallengeRepository getChallengeDAOManager() {
        if (challengeDAOManager == null)
            challengeDAOManager = new gz.calrovia.weidong.logic.challenge.database.repository.ChallengeRepository(daoSession.getBusinessChallengeRecordDao(), daoSession.getChallengeRecordDao(),
                    daoSession.getChallengeRuleDao(), daoSession.getChallengeNotifyArticleDao());
        return challengeDAOManager;
    }

    /**
     * Declared to return RunCaloriesStore while the field holds a RunCaloriesDbManager, so callers
     * see only RunCaloriesStore's methods. The lock is DataService.class, the same monitor
     * getInstance uses during first construction.
     */
    public gz.calrovia.weidong.logic.sportitem.database.manager.RunCaloriesStore getRunCaloriesDbManager() {
        if (runCaloriesDbManager == null)
            synchronized (DataService.class) {
                if (runCaloriesDbManager == null)
                    runCaloriesDbManager = new gz.calrovia.weidong.logic.sportitem.database.manager.RunCaloriesDbManager(daoSession.getRunCaloriesDao());
            }
        return runCaloriesDbManager;
    }


    /**
     * Each of the three track getters locks its own manager class, so creating one does not block
     * creating another.
     */
    public gz.calrovia.weidong.logic.track.database.manager.GpsCacheManager getGpsCacheDbManager() {
        if (mGpsCacheDbManager == null)
            synchronized (gz.calrovia.weidong.logic.track.database.manager.GpsCacheManager.class) {
                if (mGpsCacheDbManager == null)
                    mGpsCacheDbManager = new gz.calrovia.weidong.logic.track.database.manager.GpsCacheManager(daoSession.getGPSCacheDao());
            }
        return mGpsCacheDbManager;
    }

    public gz.calrovia.weidong.logic.track.database.manager.GpsDetailManager getGpsDetailDbManager() {
        if (mGpsDetailDbManager == null)
            synchronized (gz.calrovia.weidong.logic.track.database.manager.GpsDetailManager.class) {
                if (mGpsDetailDbManager == null)
                    mGpsDetailDbManager = new gz.calrovia.weidong.logic.track.database.manager.GpsDetailManager(daoSession.getGPSDetailDao());
            }
        return mGpsDetailDbManager;
    }

    public gz.calrovia.weidong.logic.track.database.manager.RunStateManager getRunStateDbManager() {
        if (mRunStateDbManager == null)
            synchronized (gz.calrovia.weidong.logic.track.database.manager.RunStateManager.class) {
                if (mRunStateDbManager == null)
                    mRunStateDbManager = new gz.calrovia.weidong.logic.track.database.manager.RunStateManager(daoSession.getRunStateDao());
            }
        return mRunStateDbManager;
    }



    /**
     * No lock is taken. The growth detail DAO goes first and the growth record DAO second in the
     * manager's constructor.
     */
    public gz.calrovia.weidong.logic.user.database.growth.UserGrowthDbManager getUserGrowthDbManage() {
        if (userGrowthDbManage == null)
            userGrowthDbManage = new gz.calrovia.weidong.logic.user.database.growth.UserGrowthDbManager(daoSession.getUserGrowthDetailDao(),daoSession.getUserGrowthRecordDao());
        return userGrowthDbManage;
    }



    public gz.calrovia.weidong.logic.prescription.database.manager.PrescriptionDbManager getPrescriptionDbManage() {
        if (prescriptionDbManager == null) {
            daoSession.getPrescriptionUserInfoDao();
            // The manager receives six DAOs from daoSession: week list, day list, user info, user
            // phase, heart rate and available data, in that positional order.
            prescriptionDbManager = new gz.calrovia.weidong.logic.prescription.database.manager.PrescriptionDbManager(daoSession.getPrescriptionListWeekDao(),daoSession.getPrescriptionListDayDao(),daoSession.getPrescriptionUserInfoDao(),
                    daoSession.getPrescriptionUserPhaseDao(), daoSession.getPrescriptionHeartRateDao(), daoSession.getAvailableDataDao());
        }
        return prescriptionDbManager;
    }


    public gz.calrovia.weidong.logic.banner.manager.HomeNotificationDbManager getHomeNotificationDbManager() {
        if(mHomeNotificationDbManager == null) {
            mHomeNotificationDbManager = new gz.calrovia.weidong.logic.banner.manager.HomeNotificationDbManager(daoSession.getHomeNotificationMsgDao());
        }
        return mHomeNotificationDbManager;
    }

    public SplashControlDbManager getSplashDbManager() {
        if(mSplashDbManager == null) {
            mSplashDbManager = new SplashControlDbManager(daoSession.getSplashControlDao());
        }
        return mSplashDbManager;
    }

    /**
     * Early-return form of the same unlocked lazy pattern. A cached manager is returned as is;
     * otherwise one is built from daoSession and stored.
     */
    public gz.calrovia.weidong.logic.step.database.manager.GradeShareImgManager getGradeShareImgDbManager() {
        if(null != mGradeShareImgDbManager) return mGradeShareImgDbManager;
        mGradeShareImgDbManager = new gz.calrovia.weidong.logic.step.database.manager.GradeShareImgManager(daoSession.getGradeShareImgDao());
        return mGradeShareImgDbManager;
    }

    public BodyRoundDbManager getBodyRoundDbManager() {
        if(null != mBodyRoundDbManager) return mBodyRoundDbManager;
        mBodyRoundDbManager = new BodyRoundDbManager(daoSession.getBodyRoundDao());
        return mBodyRoundDbManager;
    }

    public gz.calrovia.weidong.logic.bodyround.database.a.BodyRoundAverageDailyManager getBodyRoundAverageDailyDbManager() {
        if(null != mBodyRoundAverageDailyDbManager) return mBodyRoundAverageDailyDbManager;
        mBodyRoundAverageDailyDbManager = new gz.calrovia.weidong.logic.bodyround.database.a.BodyRoundAverageDailyManager(daoSession.getBodyRoundAverageDailyDao());
        return mBodyRoundAverageDailyDbManager;
    }

    public gz.calrovia.weidong.logic.ppg.database.manager.PpgRecordManager getPpgDbManager() {
        if (mPpgDbManager == null) {
            mPpgDbManager = new gz.calrovia.weidong.logic.ppg.database.manager.PpgRecordManager(daoSession.getPpgRecordDao());
        }
        return mPpgDbManager;
    }

    public AlarmRecordRepository getAlarmRecordDbManager() {
        if (alarmRecordDbManager == null) {
            alarmRecordDbManager = new AlarmRecordRepository(daoSession.getAlarmRecordDao());
        }
        return alarmRecordDbManager;
    }

    /**
     * Exposes the shared session for DAO access outside the managers. Every manager except the raw
     * sleep manager was built from this session, so its DAOs work against the same handle those
     * managers use.
     */
    public DaoSession getDaoSession() {
       return daoSession;
    }
}
