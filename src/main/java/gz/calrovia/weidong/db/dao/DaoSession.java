/*
 * Builds one data-access object for each of 67 stored entity types over a single Database and
 * hands them out through getters. The constructor runs in three passes. First it takes each DAO
 * class's DaoConfig from the supplied map, clones it and initialises its identity scope with the
 * one given IdentityScopeType. Next it builds every DAO from its cloned config and this session.
 * Last it registers each DAO under its entity class with the superclass. clear() later walks the
 * same 67 configs and clears their identity scopes, while the getters keep returning the DAOs
 * built once at construction.
 */
package gz.calrovia.weidong.db.dao;

import com.calrovia.foundation.sqliteaccess.AbstractDao;
import com.calrovia.foundation.sqliteaccess.AbstractDaoSession;
import com.calrovia.foundation.sqliteaccess.database.Database;
import com.calrovia.foundation.sqliteaccess.identityscope.IdentityScopeType;
import com.calrovia.foundation.sqliteaccess.internal.DaoConfig;

import gz.calrovia.weidong.logic.activitys.database.module.ActivityInfo;
import gz.calrovia.weidong.logic.aerobic.database.module.AerobicsDictionary;
import gz.calrovia.weidong.logic.aerobic.database.module.AerobicsRecord;
import gz.calrovia.weidong.logic.banner.module.HomeNotificationMsg;
import gz.calrovia.weidong.logic.bodyround.database.module.BodyRound;
import gz.calrovia.weidong.logic.bodyround.database.module.BodyRoundAverageDaily;
import gz.calrovia.weidong.logic.challenge.database.module.BusinessChallengeRecord;
import gz.calrovia.weidong.logic.challenge.database.module.ChallengeNotifyArticle;
import gz.calrovia.weidong.logic.challenge.database.module.ChallengeRecord;
import gz.calrovia.weidong.logic.challenge.database.module.ChallengeRule;
import gz.calrovia.weidong.logic.ecg.module.EcgRecord;
import gz.calrovia.weidong.logic.exerciseprogram.database.module.ExerciseFeelRecord;
import gz.calrovia.weidong.logic.exerciseprogram.database.module.ExerciseProgramRecord;
import gz.calrovia.weidong.logic.exerciseprogram.database.module.PermissionDeviceBean;
import gz.calrovia.weidong.logic.exerciseprogram.database.module.ProgramHeartRecord;
import gz.calrovia.weidong.logic.exerciseprogram.database.module.StageRecord;
import gz.calrovia.weidong.logic.heartrate.database.module.HeartHabits;
import gz.calrovia.weidong.logic.heartrate.database.module.HeartRate;
import gz.calrovia.weidong.logic.heartrate.database.module.HeartRateAnalysis;
import gz.calrovia.weidong.logic.heartrate.database.module.SportHeartRate;
import gz.calrovia.weidong.logic.heartrate.database.module.SportHeartRateAnalysis;
import gz.calrovia.weidong.logic.heartrate.database.module.StatisticsSilentHeartRateDay;
import gz.calrovia.weidong.logic.heartrate.database.module.StatisticsSilentHeartRateWeek;
import gz.calrovia.weidong.logic.member.manager.MemberBean;
import gz.calrovia.weidong.logic.member.manager.MemberMsgNumBean;
import gz.calrovia.weidong.logic.message.database.module.CommonMessageData;
import gz.calrovia.weidong.logic.ppg.database.entity.PpgRecord;
import gz.calrovia.weidong.logic.prescription.database.module.AvailableData;
import gz.calrovia.weidong.logic.prescription.database.module.PrescriptionHeartRate;
import gz.calrovia.weidong.logic.prescription.database.module.PrescriptionListDay;
import gz.calrovia.weidong.logic.prescription.database.module.PrescriptionListWeek;
import gz.calrovia.weidong.logic.prescription.database.module.PrescriptionUserInfo;
import gz.calrovia.weidong.logic.prescription.database.module.PrescriptionUserPhase;
import gz.calrovia.weidong.logic.purchase.database.PurchaseEntity;
import gz.calrovia.weidong.logic.report.database.module.Report;
import gz.calrovia.weidong.logic.sleep.database.module.Alarm;
import gz.calrovia.weidong.logic.sleep.database.module.ClockInfo;
import gz.calrovia.weidong.logic.sleep.database.module.SleepAnalysisResult;
import gz.calrovia.weidong.logic.sleep.database.module.SleepHabit;
import gz.calrovia.weidong.logic.sleep.database.module.SleepKeyValue;
import gz.calrovia.weidong.logic.sleep.database.module.SleepOrigin;
import gz.calrovia.weidong.logic.sleep.database.module.SleepPreparationDBModel;
import gz.calrovia.weidong.logic.sleep.database.module.SleepPreparationLocalModel;
import gz.calrovia.weidong.logic.sleep.database.module.SleepRemark;
import com.calrovia.component.sleep.database.module.SleepRemarkLocal;
import gz.calrovia.weidong.logic.sleep.database.module.SleepStateModule;
import gz.calrovia.weidong.logic.splash.database.module.SplashControl;
import gz.calrovia.weidong.logic.sportitem.database.module.RunCalories;
import gz.calrovia.weidong.logic.sportitem.database.module.SportItem;
import gz.calrovia.weidong.logic.step.database.module.GradeShareImg;
import gz.calrovia.weidong.logic.step.database.module.StepRecord;
import gz.calrovia.weidong.logic.step.database.module.StepRecordCache;
import gz.calrovia.weidong.logic.step.database.module.StepState;
import gz.calrovia.weidong.logic.step.database.module.StepUploadRecord;
import gz.calrovia.weidong.logic.track.database.module.GPSCache;
import gz.calrovia.weidong.logic.track.database.module.GPSDetail;
import gz.calrovia.weidong.logic.track.database.module.RunState;
import gz.calrovia.weidong.logic.user.database.module.UserGrowthDetail;
import gz.calrovia.weidong.logic.user.database.module.UserGrowthRecord;
import gz.calrovia.weidong.logic.validsport.database.module.ValidSportRecord;
import gz.calrovia.weidong.logic.validsport.database.module.ValidSportTarget;
import gz.calrovia.weidong.logic.weight.database.module.ConflictWeightRecord;
import gz.calrovia.weidong.logic.weight.database.module.WeightMoodRecord;
import gz.calrovia.weidong.logic.weight.database.module.WeightRecord;
import com.calrovia.component.weightmanager.database.module.WeightTargetRecord;
import gz.calrovia.weidong.ui.activity.bloodpressure.bloodpressuremanager.database.module.BpRecordEntity;
import gz.calrovia.weidong.utils.alarm.AlarmRecord;

import java.util.Map;

/**
 * Every field in this AbstractDaoSession subclass is final and assigned exactly once in the
 * constructor, so the set of DAOs is fixed for the life of the object. The DAO types are used
 * unqualified and are not imported, so they sit in this same package. The entity classes come from
 * feature packages under gz.calrovia.weidong, except SleepRemarkLocal and WeightTargetRecord,
 * which are imported from com.calrovia.component packages.
 */
public class DaoSession extends AbstractDaoSession {

    /**
     * The 67 config fields, one per entity, are declared in the same order as the DAO fields, the
     * constructor steps, the registerDao calls, clear() and the getters, so each list can be
     * checked against the others line by line. Each field holds what clone() returned for the
     * map's entry, after initIdentityScope has run on it. Field names are the entity name with
     * only its first letter lowered.
     */
    private final DaoConfig bpRecordEntityDaoConfig;
    private final DaoConfig weightMoodRecordDaoConfig;
    private final DaoConfig conflictWeightRecordDaoConfig;
    private final DaoConfig weightRecordDaoConfig;
    /**
     * The entity for this config, WeightTargetRecord, is imported from a com.calrovia.component
     * package. The DAO key, WeightTargetRecordDao, is still resolved in this package like all the
     * others.
     */
    private final DaoConfig weightTargetRecordDaoConfig;
    private final DaoConfig splashControlDaoConfig;
    /**
     * The name follows the lower-first-letter rule literally, so the GPSDetail entity gives
     * gPSDetailDaoConfig rather than gpsDetailDaoConfig. The getter keeps the capital form,
     * getGPSDetailDao.
     */
    private final DaoConfig gPSDetailDaoConfig;
    private final DaoConfig gPSCacheDaoConfig;
    private final DaoConfig runStateDaoConfig;
    private final DaoConfig programHeartRecordDaoConfig;
    private final DaoConfig stageRecordDaoConfig;
    private final DaoConfig exerciseProgramRecordDaoConfig;
    private final DaoConfig permissionDeviceBeanDaoConfig;
    private final DaoConfig exerciseFeelRecordDaoConfig;
    private final DaoConfig sleepKeyValueDaoConfig;
    private final DaoConfig sleepPreparationDBModelDaoConfig;
    private final DaoConfig sleepOriginDaoConfig;
    private final DaoConfig sleepHabitDaoConfig;
    private final DaoConfig sleepAnalysisResultDaoConfig;
    /**
     * SleepRemarkLocal is imported from a com.calrovia.component package, unlike its neighbour
     * SleepRemark, which comes from the weidong sleep package. The two entities have separate
     * configs and DAOs here.
     */
    private final DaoConfig sleepRemarkLocalDaoConfig;
    private final DaoConfig sleepRemarkDaoConfig;
    private final DaoConfig sleepPreparationLocalModelDaoConfig;
    /**
     * This config belongs to the Alarm entity from the sleep package. It is a different entity and
     * DAO from AlarmRecord, whose config is the last field of this list.
     */
    private final DaoConfig alarmDaoConfig;
    private final DaoConfig sleepStateModuleDaoConfig;
    private final DaoConfig clockInfoDaoConfig;
    /**
     * MemberBean and MemberMsgNumBean are imported from a member.manager package rather than a
     * database package. They are still configured, built and registered exactly like the other
     * entities.
     */
    private final DaoConfig memberBeanDaoConfig;
    private final DaoConfig memberMsgNumBeanDaoConfig;
    private final DaoConfig prescriptionUserInfoDaoConfig;
    private final DaoConfig prescriptionListWeekDaoConfig;
    private final DaoConfig prescriptionListDayDaoConfig;
    private final DaoConfig availableDataDaoConfig;
    private final DaoConfig prescriptionHeartRateDaoConfig;
    private final DaoConfig prescriptionUserPhaseDaoConfig;
    private final DaoConfig stepRecordCacheDaoConfig;
    private final DaoConfig stepUploadRecordDaoConfig;
    private final DaoConfig stepStateDaoConfig;
    private final DaoConfig gradeShareImgDaoConfig;
    private final DaoConfig stepRecordDaoConfig;
    private final DaoConfig ecgRecordDaoConfig;
    private final DaoConfig commonMessageDataDaoConfig;
    private final DaoConfig userGrowthRecordDaoConfig;
    private final DaoConfig userGrowthDetailDaoConfig;
    private final DaoConfig sportItemDaoConfig;
    private final DaoConfig runCaloriesDaoConfig;
    private final DaoConfig aerobicsDictionaryDaoConfig;
    private final DaoConfig aerobicsRecordDaoConfig;
    private final DaoConfig bodyRoundDaoConfig;
    private final DaoConfig bodyRoundAverageDailyDaoConfig;
    private final DaoConfig purchaseEntityDaoConfig;
    private final DaoConfig reportDaoConfig;
    private final DaoConfig activityInfoDaoConfig;
    private final DaoConfig challengeRuleDaoConfig;
    private final DaoConfig challengeNotifyArticleDaoConfig;
    private final DaoConfig businessChallengeRecordDaoConfig;
    private final DaoConfig challengeRecordDaoConfig;
    private final DaoConfig heartHabitsDaoConfig;
    private final DaoConfig heartRateDaoConfig;
    /**
     * The silent heart rate statistics come as a day entity and a week entity, with
     * sportHeartRateDaoConfig declared between them. Each has its own config, DAO, registration
     * and getter.
     */
    private final DaoConfig statisticsSilentHeartRateDayDaoConfig;
    private final DaoConfig sportHeartRateDaoConfig;
    private final DaoConfig statisticsSilentHeartRateWeekDaoConfig;
    private final DaoConfig heartRateAnalysisDaoConfig;
    private final DaoConfig sportHeartRateAnalysisDaoConfig;
    private final DaoConfig ppgRecordDaoConfig;
    private final DaoConfig validSportRecordDaoConfig;
    private final DaoConfig validSportTargetDaoConfig;
    private final DaoConfig homeNotificationMsgDaoConfig;
    /**
     * This is the last of the 67 configs. It belongs to AlarmRecord from utils.alarm, which is
     * distinct from the sleep Alarm config declared above.
     */
    private final DaoConfig alarmRecordDaoConfig;

    /**
     * There is one DAO field per config above, and each is built from the config of the same
     * entity plus this session. The fields are declared with their concrete DAO classes, so the
     * getters return those types without any casting by callers.
     */
    private final BpRecordEntityDao bpRecordEntityDao;
    private final WeightMoodRecordDao weightMoodRecordDao;
    private final ConflictWeightRecordDao conflictWeightRecordDao;
    private final WeightRecordDao weightRecordDao;
    private final WeightTargetRecordDao weightTargetRecordDao;
    private final SplashControlDao splashControlDao;
    private final GPSDetailDao gPSDetailDao;
    private final GPSCacheDao gPSCacheDao;
    private final RunStateDao runStateDao;
    private final ProgramHeartRecordDao programHeartRecordDao;
    private final StageRecordDao stageRecordDao;
    private final ExerciseProgramRecordDao exerciseProgramRecordDao;
    private final PermissionDeviceBeanDao permissionDeviceBeanDao;
    private final ExerciseFeelRecordDao exerciseFeelRecordDao;
    private final SleepKeyValueDao sleepKeyValueDao;
    private final SleepPreparationDBModelDao sleepPreparationDBModelDao;
    private final SleepOriginDao sleepOriginDao;
    private final SleepHabitDao sleepHabitDao;
    private final SleepAnalysisResultDao sleepAnalysisResultDao;
    private final SleepRemarkLocalDao sleepRemarkLocalDao;
    private final SleepRemarkDao sleepRemarkDao;
    private final SleepPreparationLocalModelDao sleepPreparationLocalModelDao;
    private final AlarmDao alarmDao;
    private final SleepStateModuleDao sleepStateModuleDao;
    private final ClockInfoDao clockInfoDao;
    private final MemberBeanDao memberBeanDao;
    private final MemberMsgNumBeanDao memberMsgNumBeanDao;
    private final PrescriptionUserInfoDao prescriptionUserInfoDao;
    private final PrescriptionListWeekDao prescriptionListWeekDao;
    private final PrescriptionListDayDao prescriptionListDayDao;
    private final AvailableDataDao availableDataDao;
    private final PrescriptionHeartRateDao prescriptionHeartRateDao;
    private final PrescriptionUserPhaseDao prescriptionUserPhaseDao;
    private final StepRecordCacheDao stepRecordCacheDao;
    private final StepUploadRecordDao stepUploadRecordDao;
    private final StepStateDao stepStateDao;
    private final GradeShareImgDao gradeShareImgDao;
    private final StepRecordDao stepRecordDao;
    private final EcgRecordDao ecgRecordDao;
    private final CommonMessageDataDao commonMessageDataDao;
    private final UserGrowthRecordDao userGrowthRecordDao;
    private final UserGrowthDetailDao userGrowthDetailDao;
    private final SportItemDao sportItemDao;
    private final RunCaloriesDao runCaloriesDao;
    private final AerobicsDictionaryDao aerobicsDictionaryDao;
    private final AerobicsRecordDao aerobicsRecordDao;
    private final BodyRoundDao bodyRoundDao;
    private final BodyRoundAverageDailyDao bodyRoundAverageDailyDao;
    private final PurchaseEntityDao purchaseEntityDao;
    private final ReportDao reportDao;
    private final ActivityInfoDao activityInfoDao;
    private final ChallengeRuleDao challengeRuleDao;
    private final ChallengeNotifyArticleDao challengeNotifyArticleDao;
    private final BusinessChallengeRecordDao businessChallengeRecordDao;
    private final ChallengeRecordDao challengeRecordDao;
    private final HeartHabitsDao heartHabitsDao;
    private final HeartRateDao heartRateDao;
    private final StatisticsSilentHeartRateDayDao statisticsSilentHeartRateDayDao;
    private final SportHeartRateDao sportHeartRateDao;
    private final StatisticsSilentHeartRateWeekDao statisticsSilentHeartRateWeekDao;
    private final HeartRateAnalysisDao heartRateAnalysisDao;
    private final SportHeartRateAnalysisDao sportHeartRateAnalysisDao;
    private final PpgRecordDao ppgRecordDao;
    private final ValidSportRecordDao validSportRecordDao;
    private final ValidSportTargetDao validSportTargetDao;
    private final HomeNotificationMsgDao homeNotificationMsgDao;
    private final AlarmRecordDao alarmRecordDao;

    /**
     * Preconditions: daoConfigMap must hold an entry for each of the 67 DAO classes read below,
     * and any extra keys are ignored. The map is keyed by DAO class, and its declared key type
     * forces every XxxDao.class used here to extend AbstractDao, which the compiler checks. The
     * single type argument is applied to every config, so one value sets the identity scope type
     * for the whole session.
     */
    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        // Hands db to AbstractDaoSession before any config is read. Java requires this call to
        // come first in the constructor.
        super(db);

        // Example of the lookup, which every entity below repeats: the key is
        // BpRecordEntityDao.class, the DAO class, while registration further down uses
        // BpRecordEntity.class, the entity class. If the key is absent, get returns null and
        // clone() throws NullPointerException. Construction then stops before
        // bpRecordEntityDaoConfig is assigned, so no partly built session is returned.
        bpRecordEntityDaoConfig = daoConfigMap.get(BpRecordEntityDao.class).clone();
        // initIdentityScope runs on the clone held in the field, not on the map's entry, and
        // always with the same constructor argument type.
        bpRecordEntityDaoConfig.initIdentityScope(type);

        weightMoodRecordDaoConfig = daoConfigMap.get(WeightMoodRecordDao.class).clone();
        weightMoodRecordDaoConfig.initIdentityScope(type);

        conflictWeightRecordDaoConfig = daoConfigMap.get(ConflictWeightRecordDao.class).clone();
        conflictWeightRecordDaoConfig.initIdentityScope(type);

        weightRecordDaoConfig = daoConfigMap.get(WeightRecordDao.class).clone();
        weightRecordDaoConfig.initIdentityScope(type);

        // The key is the DAO class from this package, even though the WeightTargetRecord entity
        // comes from a component package. A map built without this key fails here with
        // NullPointerException.
        weightTargetRecordDaoConfig = daoConfigMap.get(WeightTargetRecordDao.class).clone();
        weightTargetRecordDaoConfig.initIdentityScope(type);

        splashControlDaoConfig = daoConfigMap.get(SplashControlDao.class).clone();
        splashControlDaoConfig.initIdentityScope(type);

        // The key class is GPSDetailDao, with the capitals kept, while the field uses the lowered
        // first letter. A renamed DAO class must be updated in the key, the new expression and the
        // field type together.
        gPSDetailDaoConfig = daoConfigMap.get(GPSDetailDao.class).clone();
        gPSDetailDaoConfig.initIdentityScope(type);

        gPSCacheDaoConfig = daoConfigMap.get(GPSCacheDao.class).clone();
        gPSCacheDaoConfig.initIdentityScope(type);

        runStateDaoConfig = daoConfigMap.get(RunStateDao.class).clone();
        runStateDaoConfig.initIdentityScope(type);

        programHeartRecordDaoConfig = daoConfigMap.get(ProgramHeartRecordDao.class).clone();
        programHeartRecordDaoConfig.initIdentityScope(type);

        stageRecordDaoConfig = daoConfigMap.get(StageRecordDao.class).clone();
        stageRecordDaoConfig.initIdentityScope(type);

        exerciseProgramRecordDaoConfig = daoConfigMap.get(ExerciseProgramRecordDao.class).clone();
        exerciseProgramRecordDaoConfig.initIdentityScope(type);

        permissionDeviceBeanDaoConfig = daoConfigMap.get(PermissionDeviceBeanDao.class).clone();
        permissionDeviceBeanDaoConfig.initIdentityScope(type);

        exerciseFeelRecordDaoConfig = daoConfigMap.get(ExerciseFeelRecordDao.class).clone();
        exerciseFeelRecordDaoConfig.initIdentityScope(type);

        sleepKeyValueDaoConfig = daoConfigMap.get(SleepKeyValueDao.class).clone();
        sleepKeyValueDaoConfig.initIdentityScope(type);

        sleepPreparationDBModelDaoConfig = daoConfigMap.get(SleepPreparationDBModelDao.class).clone();
        sleepPreparationDBModelDaoConfig.initIdentityScope(type);

        sleepOriginDaoConfig = daoConfigMap.get(SleepOriginDao.class).clone();
        sleepOriginDaoConfig.initIdentityScope(type);

        sleepHabitDaoConfig = daoConfigMap.get(SleepHabitDao.class).clone();
        sleepHabitDaoConfig.initIdentityScope(type);

        sleepAnalysisResultDaoConfig = daoConfigMap.get(SleepAnalysisResultDao.class).clone();
        sleepAnalysisResultDaoConfig.initIdentityScope(type);

        // This is the config for the component-package SleepRemarkLocal entity, set up between the
        // SleepAnalysisResult and SleepRemark steps in the same order as the fields.
        sleepRemarkLocalDaoConfig = daoConfigMap.get(SleepRemarkLocalDao.class).clone();
        sleepRemarkLocalDaoConfig.initIdentityScope(type);

        sleepRemarkDaoConfig = daoConfigMap.get(SleepRemarkDao.class).clone();
        sleepRemarkDaoConfig.initIdentityScope(type);

        sleepPreparationLocalModelDaoConfig = daoConfigMap.get(SleepPreparationLocalModelDao.class).clone();
        sleepPreparationLocalModelDaoConfig.initIdentityScope(type);

        // AlarmDao is keyed separately from AlarmRecordDao, which is configured last. Giving both
        // the same map entry would be impossible, because the keys are distinct classes.
        alarmDaoConfig = daoConfigMap.get(AlarmDao.class).clone();
        alarmDaoConfig.initIdentityScope(type);

        sleepStateModuleDaoConfig = daoConfigMap.get(SleepStateModuleDao.class).clone();
        sleepStateModuleDaoConfig.initIdentityScope(type);

        clockInfoDaoConfig = daoConfigMap.get(ClockInfoDao.class).clone();
        clockInfoDaoConfig.initIdentityScope(type);

        memberBeanDaoConfig = daoConfigMap.get(MemberBeanDao.class).clone();
        memberBeanDaoConfig.initIdentityScope(type);

        memberMsgNumBeanDaoConfig = daoConfigMap.get(MemberMsgNumBeanDao.class).clone();
        memberMsgNumBeanDaoConfig.initIdentityScope(type);

        prescriptionUserInfoDaoConfig = daoConfigMap.get(PrescriptionUserInfoDao.class).clone();
        prescriptionUserInfoDaoConfig.initIdentityScope(type);

        prescriptionListWeekDaoConfig = daoConfigMap.get(PrescriptionListWeekDao.class).clone();
        prescriptionListWeekDaoConfig.initIdentityScope(type);

        prescriptionListDayDaoConfig = daoConfigMap.get(PrescriptionListDayDao.class).clone();
        prescriptionListDayDaoConfig.initIdentityScope(type);

        availableDataDaoConfig = daoConfigMap.get(AvailableDataDao.class).clone();
        availableDataDaoConfig.initIdentityScope(type);

        prescriptionHeartRateDaoConfig = daoConfigMap.get(PrescriptionHeartRateDao.class).clone();
        prescriptionHeartRateDaoConfig.initIdentityScope(type);

        prescriptionUserPhaseDaoConfig = daoConfigMap.get(PrescriptionUserPhaseDao.class).clone();
        prescriptionUserPhaseDaoConfig.initIdentityScope(type);

        stepRecordCacheDaoConfig = daoConfigMap.get(StepRecordCacheDao.class).clone();
        stepRecordCacheDaoConfig.initIdentityScope(type);

        stepUploadRecordDaoConfig = daoConfigMap.get(StepUploadRecordDao.class).clone();
        stepUploadRecordDaoConfig.initIdentityScope(type);

        stepStateDaoConfig = daoConfigMap.get(StepStateDao.class).clone();
        stepStateDaoConfig.initIdentityScope(type);

        gradeShareImgDaoConfig = daoConfigMap.get(GradeShareImgDao.class).clone();
        gradeShareImgDaoConfig.initIdentityScope(type);

        stepRecordDaoConfig = daoConfigMap.get(StepRecordDao.class).clone();
        stepRecordDaoConfig.initIdentityScope(type);

        ecgRecordDaoConfig = daoConfigMap.get(EcgRecordDao.class).clone();
        ecgRecordDaoConfig.initIdentityScope(type);

        commonMessageDataDaoConfig = daoConfigMap.get(CommonMessageDataDao.class).clone();
        commonMessageDataDaoConfig.initIdentityScope(type);

        userGrowthRecordDaoConfig = daoConfigMap.get(UserGrowthRecordDao.class).clone();
        userGrowthRecordDaoConfig.initIdentityScope(type);

        userGrowthDetailDaoConfig = daoConfigMap.get(UserGrowthDetailDao.class).clone();
        userGrowthDetailDaoConfig.initIdentityScope(type);

        sportItemDaoConfig = daoConfigMap.get(SportItemDao.class).clone();
        sportItemDaoConfig.initIdentityScope(type);

        runCaloriesDaoConfig = daoConfigMap.get(RunCaloriesDao.class).clone();
        runCaloriesDaoConfig.initIdentityScope(type);

        aerobicsDictionaryDaoConfig = daoConfigMap.get(AerobicsDictionaryDao.class).clone();
        aerobicsDictionaryDaoConfig.initIdentityScope(type);

        aerobicsRecordDaoConfig = daoConfigMap.get(AerobicsRecordDao.class).clone();
        aerobicsRecordDaoConfig.initIdentityScope(type);

        bodyRoundDaoConfig = daoConfigMap.get(BodyRoundDao.class).clone();
        bodyRoundDaoConfig.initIdentityScope(type);

        bodyRoundAverageDailyDaoConfig = daoConfigMap.get(BodyRoundAverageDailyDao.class).clone();
        bodyRoundAverageDailyDaoConfig.initIdentityScope(type);

        purchaseEntityDaoConfig = daoConfigMap.get(PurchaseEntityDao.class).clone();
        purchaseEntityDaoConfig.initIdentityScope(type);

        reportDaoConfig = daoConfigMap.get(ReportDao.class).clone();
        reportDaoConfig.initIdentityScope(type);

        activityInfoDaoConfig = daoConfigMap.get(ActivityInfoDao.class).clone();
        activityInfoDaoConfig.initIdentityScope(type);

        challengeRuleDaoConfig = daoConfigMap.get(ChallengeRuleDao.class).clone();
        challengeRuleDaoConfig.initIdentityScope(type);

        challengeNotifyArticleDaoConfig = daoConfigMap.get(ChallengeNotifyArticleDao.class).clone();
        challengeNotifyArticleDaoConfig.initIdentityScope(type);

        businessChallengeRecordDaoConfig = daoConfigMap.get(BusinessChallengeRecordDao.class).clone();
        businessChallengeRecordDaoConfig.initIdentityScope(type);

        challengeRecordDaoConfig = daoConfigMap.get(ChallengeRecordDao.class).clone();
        challengeRecordDaoConfig.initIdentityScope(type);

        heartHabitsDaoConfig = daoConfigMap.get(HeartHabitsDao.class).clone();
        heartHabitsDaoConfig.initIdentityScope(type);

        heartRateDaoConfig = daoConfigMap.get(HeartRateDao.class).clone();
        heartRateDaoConfig.initIdentityScope(type);

        // This statement and the week counterpart below are the longest lines in the constructor,
        // but they follow the same get, clone, initIdentityScope pattern as every other entity.
        statisticsSilentHeartRateDayDaoConfig = daoConfigMap.get(StatisticsSilentHeartRateDayDao.class).clone();
        statisticsSilentHeartRateDayDaoConfig.initIdentityScope(type);

        sportHeartRateDaoConfig = daoConfigMap.get(SportHeartRateDao.class).clone();
        sportHeartRateDaoConfig.initIdentityScope(type);

        statisticsSilentHeartRateWeekDaoConfig = daoConfigMap.get(StatisticsSilentHeartRateWeekDao.class).clone();
        statisticsSilentHeartRateWeekDaoConfig.initIdentityScope(type);

        heartRateAnalysisDaoConfig = daoConfigMap.get(HeartRateAnalysisDao.class).clone();
        heartRateAnalysisDaoConfig.initIdentityScope(type);

        sportHeartRateAnalysisDaoConfig = daoConfigMap.get(SportHeartRateAnalysisDao.class).clone();
        sportHeartRateAnalysisDaoConfig.initIdentityScope(type);

        ppgRecordDaoConfig = daoConfigMap.get(PpgRecordDao.class).clone();
        ppgRecordDaoConfig.initIdentityScope(type);

        validSportRecordDaoConfig = daoConfigMap.get(ValidSportRecordDao.class).clone();
        validSportRecordDaoConfig.initIdentityScope(type);

        validSportTargetDaoConfig = daoConfigMap.get(ValidSportTargetDao.class).clone();
        validSportTargetDaoConfig.initIdentityScope(type);

        homeNotificationMsgDaoConfig = daoConfigMap.get(HomeNotificationMsgDao.class).clone();
        homeNotificationMsgDaoConfig.initIdentityScope(type);

        // This is the last config step. Once it completes, all 67 configs are cloned and
        // initialised, and no DAO has been built yet.
        alarmRecordDaoConfig = daoConfigMap.get(AlarmRecordDao.class).clone();
        alarmRecordDaoConfig.initIdentityScope(type);

        // DAO construction starts only after every config is initialised, so each DAO receives a
        // config whose identity scope has already been set. The this passed here is still
        // mid-construction: DAO fields further down the list and all registerDao calls have not
        // run yet. A DAO constructor that read the session's getters would therefore get null for
        // DAOs built later in this list.
        bpRecordEntityDao = new BpRecordEntityDao(bpRecordEntityDaoConfig, this);
        weightMoodRecordDao = new WeightMoodRecordDao(weightMoodRecordDaoConfig, this);
        conflictWeightRecordDao = new ConflictWeightRecordDao(conflictWeightRecordDaoConfig, this);
        weightRecordDao = new WeightRecordDao(weightRecordDaoConfig, this);
        // The WeightTargetRecordDao is built from the config cloned for its key, following the
        // same config-then-session argument order as every line in this block.
        weightTargetRecordDao = new WeightTargetRecordDao(weightTargetRecordDaoConfig, this);
        splashControlDao = new SplashControlDao(splashControlDaoConfig, this);
        // The gPSDetailDao field is paired with gPSDetailDaoConfig. Mixing up two configs here
        // would give a DAO another entity's settings without any compile error, because every
        // config has the same DaoConfig type.
        gPSDetailDao = new GPSDetailDao(gPSDetailDaoConfig, this);
        gPSCacheDao = new GPSCacheDao(gPSCacheDaoConfig, this);
        runStateDao = new RunStateDao(runStateDaoConfig, this);
        programHeartRecordDao = new ProgramHeartRecordDao(programHeartRecordDaoConfig, this);
        stageRecordDao = new StageRecordDao(stageRecordDaoConfig, this);
        exerciseProgramRecordDao = new ExerciseProgramRecordDao(exerciseProgramRecordDaoConfig, this);
        permissionDeviceBeanDao = new PermissionDeviceBeanDao(permissionDeviceBeanDaoConfig, this);
        exerciseFeelRecordDao = new ExerciseFeelRecordDao(exerciseFeelRecordDaoConfig, this);
        sleepKeyValueDao = new SleepKeyValueDao(sleepKeyValueDaoConfig, this);
        sleepPreparationDBModelDao = new SleepPreparationDBModelDao(sleepPreparationDBModelDaoConfig, this);
        sleepOriginDao = new SleepOriginDao(sleepOriginDaoConfig, this);
        sleepHabitDao = new SleepHabitDao(sleepHabitDaoConfig, this);
        sleepAnalysisResultDao = new SleepAnalysisResultDao(sleepAnalysisResultDaoConfig, this);
        // The SleepRemarkLocal and SleepRemark DAOs are built from their own configs, one after
        // the other. Their entity classes come from different package roots.
        sleepRemarkLocalDao = new SleepRemarkLocalDao(sleepRemarkLocalDaoConfig, this);
        sleepRemarkDao = new SleepRemarkDao(sleepRemarkDaoConfig, this);
        sleepPreparationLocalModelDao = new SleepPreparationLocalModelDao(sleepPreparationLocalModelDaoConfig, this);
        // This builds the sleep Alarm DAO. AlarmRecordDao is built separately at the end of the
        // block.
        alarmDao = new AlarmDao(alarmDaoConfig, this);
        sleepStateModuleDao = new SleepStateModuleDao(sleepStateModuleDaoConfig, this);
        clockInfoDao = new ClockInfoDao(clockInfoDaoConfig, this);
        memberBeanDao = new MemberBeanDao(memberBeanDaoConfig, this);
        memberMsgNumBeanDao = new MemberMsgNumBeanDao(memberMsgNumBeanDaoConfig, this);
        prescriptionUserInfoDao = new PrescriptionUserInfoDao(prescriptionUserInfoDaoConfig, this);
        prescriptionListWeekDao = new PrescriptionListWeekDao(prescriptionListWeekDaoConfig, this);
        prescriptionListDayDao = new PrescriptionListDayDao(prescriptionListDayDaoConfig, this);
        availableDataDao = new AvailableDataDao(availableDataDaoConfig, this);
        prescriptionHeartRateDao = new PrescriptionHeartRateDao(prescriptionHeartRateDaoConfig, this);
        prescriptionUserPhaseDao = new PrescriptionUserPhaseDao(prescriptionUserPhaseDaoConfig, this);
        stepRecordCacheDao = new StepRecordCacheDao(stepRecordCacheDaoConfig, this);
        stepUploadRecordDao = new StepUploadRecordDao(stepUploadRecordDaoConfig, this);
        stepStateDao = new StepStateDao(stepStateDaoConfig, this);
        gradeShareImgDao = new GradeShareImgDao(gradeShareImgDaoConfig, this);
        stepRecordDao = new StepRecordDao(stepRecordDaoConfig, this);
        ecgRecordDao = new EcgRecordDao(ecgRecordDaoConfig, this);
        commonMessageDataDao = new CommonMessageDataDao(commonMessageDataDaoConfig, this);
        userGrowthRecordDao = new UserGrowthRecordDao(userGrowthRecordDaoConfig, this);
        userGrowthDetailDao = new UserGrowthDetailDao(userGrowthDetailDaoConfig, this);
        sportItemDao = new SportItemDao(sportItemDaoConfig, this);
        runCaloriesDao = new RunCaloriesDao(runCaloriesDaoConfig, this);
        aerobicsDictionaryDao = new AerobicsDictionaryDao(aerobicsDictionaryDaoConfig, this);
        aerobicsRecordDao = new AerobicsRecordDao(aerobicsRecordDaoConfig, this);
        bodyRoundDao = new BodyRoundDao(bodyRoundDaoConfig, this);
        bodyRoundAverageDailyDao = new BodyRoundAverageDailyDao(bodyRoundAverageDailyDaoConfig, this);
        purchaseEntityDao = new PurchaseEntityDao(purchaseEntityDaoConfig, this);
        reportDao = new ReportDao(reportDaoConfig, this);
        activityInfoDao = new ActivityInfoDao(activityInfoDaoConfig, this);
        challengeRuleDao = new ChallengeRuleDao(challengeRuleDaoConfig, this);
        challengeNotifyArticleDao = new ChallengeNotifyArticleDao(challengeNotifyArticleDaoConfig, this);
        businessChallengeRecordDao = new BusinessChallengeRecordDao(businessChallengeRecordDaoConfig, this);
        challengeRecordDao = new ChallengeRecordDao(challengeRecordDaoConfig, this);
        heartHabitsDao = new HeartHabitsDao(heartHabitsDaoConfig, this);
        heartRateDao = new HeartRateDao(heartRateDaoConfig, this);
        // The argument list wraps onto the next line, but the call still takes the day config and
        // this session, like the others.
        statisticsSilentHeartRateDayDao = new StatisticsSilentHeartRateDayDao(statisticsSilentHeartRateDayDaoConfig
                , this);
        sportHeartRateDao = new SportHeartRateDao(sportHeartRateDaoConfig, this);
        // This is the week statistics DAO, built from its own config. It is built after
        // sportHeartRateDao, matching the field order.
        statisticsSilentHeartRateWeekDao = new StatisticsSilentHeartRateWeekDao(statisticsSilentHeartRateWeekDaoConfig
                , this);
        heartRateAnalysisDao = new HeartRateAnalysisDao(heartRateAnalysisDaoConfig, this);
        sportHeartRateAnalysisDao = new SportHeartRateAnalysisDao(sportHeartRateAnalysisDaoConfig, this);
        ppgRecordDao = new PpgRecordDao(ppgRecordDaoConfig, this);
        validSportRecordDao = new ValidSportRecordDao(validSportRecordDaoConfig, this);
        validSportTargetDao = new ValidSportTargetDao(validSportTargetDaoConfig, this);
        homeNotificationMsgDao = new HomeNotificationMsgDao(homeNotificationMsgDaoConfig, this);
        // This is the last DAO. After this line all 67 DAO fields hold objects created by new, so
        // none of them is null.
        alarmRecordDao = new AlarmRecordDao(alarmRecordDaoConfig, this);

        // Each registerDao call links an entity class to the DAO built above, inside
        // AbstractDaoSession. The calls run only after all 67 DAO fields are assigned, so every
        // call passes a non-null DAO, whatever registerDao itself does with it.
        registerDao(BpRecordEntity.class, bpRecordEntityDao);
        registerDao(WeightMoodRecord.class, weightMoodRecordDao);
        registerDao(ConflictWeightRecord.class, conflictWeightRecordDao);
        registerDao(WeightRecord.class, weightRecordDao);
        // Registration uses the entity class imported from the component package. The DAO it
        // registers is the one built from the WeightTargetRecordDao config.
        registerDao(WeightTargetRecord.class, weightTargetRecordDao);
        registerDao(SplashControl.class, splashControlDao);
        // The entity class GPSDetail is registered with gPSDetailDao. The name change in the field
        // does not matter here, because registration takes class objects and references, not
        // names.
        registerDao(GPSDetail.class, gPSDetailDao);
        registerDao(GPSCache.class, gPSCacheDao);
        registerDao(RunState.class, runStateDao);
        registerDao(ProgramHeartRecord.class, programHeartRecordDao);
        registerDao(StageRecord.class, stageRecordDao);
        registerDao(ExerciseProgramRecord.class, exerciseProgramRecordDao);
        registerDao(PermissionDeviceBean.class, permissionDeviceBeanDao);
        registerDao(ExerciseFeelRecord.class, exerciseFeelRecordDao);
        registerDao(SleepKeyValue.class, sleepKeyValueDao);
        registerDao(SleepPreparationDBModel.class, sleepPreparationDBModelDao);
        registerDao(SleepOrigin.class, sleepOriginDao);
        registerDao(SleepHabit.class, sleepHabitDao);
        registerDao(SleepAnalysisResult.class, sleepAnalysisResultDao);
        // SleepRemarkLocal.class comes from a component package, and SleepRemark.class on the next
        // line comes from the weidong sleep package. They are two distinct keys that map to two
        // DAOs.
        registerDao(SleepRemarkLocal.class, sleepRemarkLocalDao);
        registerDao(SleepRemark.class, sleepRemarkDao);
        registerDao(SleepPreparationLocalModel.class, sleepPreparationLocalModelDao);
        // The sleep Alarm entity is registered here. AlarmRecord, from utils.alarm, is registered
        // separately on the last line.
        registerDao(Alarm.class, alarmDao);
        registerDao(SleepStateModule.class, sleepStateModuleDao);
        registerDao(ClockInfo.class, clockInfoDao);
        registerDao(MemberBean.class, memberBeanDao);
        registerDao(MemberMsgNumBean.class, memberMsgNumBeanDao);
        registerDao(PrescriptionUserInfo.class, prescriptionUserInfoDao);
        registerDao(PrescriptionListWeek.class, prescriptionListWeekDao);
        registerDao(PrescriptionListDay.class, prescriptionListDayDao);
        registerDao(AvailableData.class, availableDataDao);
        registerDao(PrescriptionHeartRate.class, prescriptionHeartRateDao);
        registerDao(PrescriptionUserPhase.class, prescriptionUserPhaseDao);
        registerDao(StepRecordCache.class, stepRecordCacheDao);
        registerDao(StepUploadRecord.class, stepUploadRecordDao);
        registerDao(StepState.class, stepStateDao);
        registerDao(GradeShareImg.class, gradeShareImgDao);
        // StepRecord and StepRecordCache are separate entity classes. Each is registered with its
        // own DAO, so neither takes the other's place.
        registerDao(StepRecord.class, stepRecordDao);
        registerDao(EcgRecord.class, ecgRecordDao);
        registerDao(CommonMessageData.class, commonMessageDataDao);
        registerDao(UserGrowthRecord.class, userGrowthRecordDao);
        registerDao(UserGrowthDetail.class, userGrowthDetailDao);
        registerDao(SportItem.class, sportItemDao);
        registerDao(RunCalories.class, runCaloriesDao);
        registerDao(AerobicsDictionary.class, aerobicsDictionaryDao);
        registerDao(AerobicsRecord.class, aerobicsRecordDao);
        registerDao(BodyRound.class, bodyRoundDao);
        registerDao(BodyRoundAverageDaily.class, bodyRoundAverageDailyDao);
        registerDao(PurchaseEntity.class, purchaseEntityDao);
        registerDao(Report.class, reportDao);
        registerDao(ActivityInfo.class, activityInfoDao);
        registerDao(ChallengeRule.class, challengeRuleDao);
        registerDao(ChallengeNotifyArticle.class, challengeNotifyArticleDao);
        registerDao(BusinessChallengeRecord.class, businessChallengeRecordDao);
        registerDao(ChallengeRecord.class, challengeRecordDao);
        registerDao(HeartHabits.class, heartHabitsDao);
        registerDao(HeartRate.class, heartRateDao);
        registerDao(StatisticsSilentHeartRateDay.class, statisticsSilentHeartRateDayDao);
        registerDao(SportHeartRate.class, sportHeartRateDao);
        registerDao(StatisticsSilentHeartRateWeek.class, statisticsSilentHeartRateWeekDao);
        registerDao(HeartRateAnalysis.class, heartRateAnalysisDao);
        registerDao(SportHeartRateAnalysis.class, sportHeartRateAnalysisDao);
        registerDao(PpgRecord.class, ppgRecordDao);
        registerDao(ValidSportRecord.class, validSportRecordDao);
        registerDao(ValidSportTarget.class, validSportTargetDao);
        registerDao(HomeNotificationMsg.class, homeNotificationMsgDao);
        // This is the last registration. Adding an entity means adding seven matching pieces: a
        // config field, a DAO field, a get/clone/initIdentityScope step, a new DAO line, a
        // registerDao line, a clear() line and a getter. If only this line is left out, the DAO
        // stays reachable through its getter but is not registered under its entity class.
        registerDao(AlarmRecord.class, alarmRecordDao);
    }
    
    /**
     * Calls clearIdentityScope on each of the 67 config fields, in declaration order. It does not
     * touch db, build new DAOs or remove registrations, so every getter returns the same DAO
     * object after clear() as before. It acts only on the objects held in this session's own
     * config fields.
     */
    public void clear() {
        // Each line goes to the config object that the matching DAO was built from, so the clear
        // reaches that DAO's config directly without going through the DAO.
        bpRecordEntityDaoConfig.clearIdentityScope();
        weightMoodRecordDaoConfig.clearIdentityScope();
        conflictWeightRecordDaoConfig.clearIdentityScope();
        weightRecordDaoConfig.clearIdentityScope();
        weightTargetRecordDaoConfig.clearIdentityScope();
        splashControlDaoConfig.clearIdentityScope();
        gPSDetailDaoConfig.clearIdentityScope();
        gPSCacheDaoConfig.clearIdentityScope();
        runStateDaoConfig.clearIdentityScope();
        programHeartRecordDaoConfig.clearIdentityScope();
        stageRecordDaoConfig.clearIdentityScope();
        exerciseProgramRecordDaoConfig.clearIdentityScope();
        permissionDeviceBeanDaoConfig.clearIdentityScope();
        exerciseFeelRecordDaoConfig.clearIdentityScope();
        sleepKeyValueDaoConfig.clearIdentityScope();
        sleepPreparationDBModelDaoConfig.clearIdentityScope();
        sleepOriginDaoConfig.clearIdentityScope();
        sleepHabitDaoConfig.clearIdentityScope();
        sleepAnalysisResultDaoConfig.clearIdentityScope();
        // The SleepRemarkLocal and SleepRemark configs are cleared in turn, in the same relative
        // order as their declarations.
        sleepRemarkLocalDaoConfig.clearIdentityScope();
        sleepRemarkDaoConfig.clearIdentityScope();
        sleepPreparationLocalModelDaoConfig.clearIdentityScope();
        alarmDaoConfig.clearIdentityScope();
        sleepStateModuleDaoConfig.clearIdentityScope();
        clockInfoDaoConfig.clearIdentityScope();
        memberBeanDaoConfig.clearIdentityScope();
        memberMsgNumBeanDaoConfig.clearIdentityScope();
        prescriptionUserInfoDaoConfig.clearIdentityScope();
        prescriptionListWeekDaoConfig.clearIdentityScope();
        prescriptionListDayDaoConfig.clearIdentityScope();
        availableDataDaoConfig.clearIdentityScope();
        prescriptionHeartRateDaoConfig.clearIdentityScope();
        prescriptionUserPhaseDaoConfig.clearIdentityScope();
        stepRecordCacheDaoConfig.clearIdentityScope();
        stepUploadRecordDaoConfig.clearIdentityScope();
        stepStateDaoConfig.clearIdentityScope();
        gradeShareImgDaoConfig.clearIdentityScope();
        stepRecordDaoConfig.clearIdentityScope();
        ecgRecordDaoConfig.clearIdentityScope();
        commonMessageDataDaoConfig.clearIdentityScope();
        userGrowthRecordDaoConfig.clearIdentityScope();
        userGrowthDetailDaoConfig.clearIdentityScope();
        sportItemDaoConfig.clearIdentityScope();
        runCaloriesDaoConfig.clearIdentityScope();
        aerobicsDictionaryDaoConfig.clearIdentityScope();
        aerobicsRecordDaoConfig.clearIdentityScope();
        bodyRoundDaoConfig.clearIdentityScope();
        bodyRoundAverageDailyDaoConfig.clearIdentityScope();
        purchaseEntityDaoConfig.clearIdentityScope();
        reportDaoConfig.clearIdentityScope();
        activityInfoDaoConfig.clearIdentityScope();
        challengeRuleDaoConfig.clearIdentityScope();
        challengeNotifyArticleDaoConfig.clearIdentityScope();
        businessChallengeRecordDaoConfig.clearIdentityScope();
        challengeRecordDaoConfig.clearIdentityScope();
        heartHabitsDaoConfig.clearIdentityScope();
        heartRateDaoConfig.clearIdentityScope();
        statisticsSilentHeartRateDayDaoConfig.clearIdentityScope();
        sportHeartRateDaoConfig.clearIdentityScope();
        statisticsSilentHeartRateWeekDaoConfig.clearIdentityScope();
        heartRateAnalysisDaoConfig.clearIdentityScope();
        sportHeartRateAnalysisDaoConfig.clearIdentityScope();
        ppgRecordDaoConfig.clearIdentityScope();
        validSportRecordDaoConfig.clearIdentityScope();
        validSportTargetDaoConfig.clearIdentityScope();
        homeNotificationMsgDaoConfig.clearIdentityScope();
        // This is the last of the 67 clears. A config added to the session but left out of this
        // method would not have clearIdentityScope called on it when clear() runs.
        alarmRecordDaoConfig.clearIdentityScope();
    }

    /**
     * Every getter in this class returns a final field assigned in the constructor. Each call,
     * after construction, therefore returns the same non-null instance, with no lookup, locking or
     * lazy creation.
     */
    public BpRecordEntityDao getBpRecordEntityDao() {
        // This is the DAO registered under BpRecordEntity.class, so code reaching it through this
        // getter and through the superclass registration holds the same object.
        return bpRecordEntityDao;
    }

    public WeightMoodRecordDao getWeightMoodRecordDao() {
        return weightMoodRecordDao;
    }

    public ConflictWeightRecordDao getConflictWeightRecordDao() {
        return conflictWeightRecordDao;
    }

    public WeightRecordDao getWeightRecordDao() {
        return weightRecordDao;
    }

    /**
     * The getter returns the DAO for the component-package WeightTargetRecord entity, which is
     * built and registered the same way as the rest.
     */
    public WeightTargetRecordDao getWeightTargetRecordDao() {
        return weightTargetRecordDao;
    }

    public SplashControlDao getSplashControlDao() {
        return splashControlDao;
    }

    /**
     * The getter name keeps the capitals of GPSDetail, while the field it returns is gPSDetailDao.
     */
    public GPSDetailDao getGPSDetailDao() {
        return gPSDetailDao;
    }

    public GPSCacheDao getGPSCacheDao() {
        return gPSCacheDao;
    }

    public RunStateDao getRunStateDao() {
        return runStateDao;
    }

    public ProgramHeartRecordDao getProgramHeartRecordDao() {
        return programHeartRecordDao;
    }

    public StageRecordDao getStageRecordDao() {
        return stageRecordDao;
    }

    public ExerciseProgramRecordDao getExerciseProgramRecordDao() {
        return exerciseProgramRecordDao;
    }

    public PermissionDeviceBeanDao getPermissionDeviceBeanDao() {
        return permissionDeviceBeanDao;
    }

    public ExerciseFeelRecordDao getExerciseFeelRecordDao() {
        return exerciseFeelRecordDao;
    }

    public SleepKeyValueDao getSleepKeyValueDao() {
        return sleepKeyValueDao;
    }

    public SleepPreparationDBModelDao getSleepPreparationDBModelDao() {
        return sleepPreparationDBModelDao;
    }

    public SleepOriginDao getSleepOriginDao() {
        return sleepOriginDao;
    }

    public SleepHabitDao getSleepHabitDao() {
        return sleepHabitDao;
    }

    public SleepAnalysisResultDao getSleepAnalysisResultDao() {
        return sleepAnalysisResultDao;
    }

    /**
     * Returns the DAO for SleepRemarkLocal. The separate getter below returns the one for
     * SleepRemark.
     */
    public SleepRemarkLocalDao getSleepRemarkLocalDao() {
        return sleepRemarkLocalDao;
    }

    public SleepRemarkDao getSleepRemarkDao() {
        return sleepRemarkDao;
    }

    public SleepPreparationLocalModelDao getSleepPreparationLocalModelDao() {
        return sleepPreparationLocalModelDao;
    }

    /**
     * Returns the sleep Alarm DAO. The AlarmRecord DAO comes from getAlarmRecordDao at the end of
     * the class.
     */
    public AlarmDao getAlarmDao() {
        return alarmDao;
    }

    public SleepStateModuleDao getSleepStateModuleDao() {
        return sleepStateModuleDao;
    }

    public ClockInfoDao getClockInfoDao() {
        return clockInfoDao;
    }

    public MemberBeanDao getMemberBeanDao() {
        return memberBeanDao;
    }

    public MemberMsgNumBeanDao getMemberMsgNumBeanDao() {
        return memberMsgNumBeanDao;
    }

    public PrescriptionUserInfoDao getPrescriptionUserInfoDao() {
        return prescriptionUserInfoDao;
    }

    public PrescriptionListWeekDao getPrescriptionListWeekDao() {
        return prescriptionListWeekDao;
    }

    public PrescriptionListDayDao getPrescriptionListDayDao() {
        return prescriptionListDayDao;
    }

    public AvailableDataDao getAvailableDataDao() {
        return availableDataDao;
    }

    public PrescriptionHeartRateDao getPrescriptionHeartRateDao() {
        return prescriptionHeartRateDao;
    }

    public PrescriptionUserPhaseDao getPrescriptionUserPhaseDao() {
        return prescriptionUserPhaseDao;
    }

    /**
     * The step-related DAOs have separate getters: one for the cached records here and one for
     * StepRecord further down. Each is backed by its own config, which clear() resets
     * independently.
     */
    public StepRecordCacheDao getStepRecordCacheDao() {
        return stepRecordCacheDao;
    }

    public StepUploadRecordDao getStepUploadRecordDao() {
        return stepUploadRecordDao;
    }

    public StepStateDao getStepStateDao() {
        return stepStateDao;
    }

    public GradeShareImgDao getGradeShareImgDao() {
        return gradeShareImgDao;
    }

    /**
     * Returns the DAO built from stepRecordDaoConfig and registered under StepRecord.class.
     */
    public StepRecordDao getStepRecordDao() {
        return stepRecordDao;
    }

    public EcgRecordDao getEcgRecordDao() {
        return ecgRecordDao;
    }

    public CommonMessageDataDao getCommonMessageDataDao() {
        return commonMessageDataDao;
    }

    public UserGrowthRecordDao getUserGrowthRecordDao() {
        return userGrowthRecordDao;
    }

    public UserGrowthDetailDao getUserGrowthDetailDao() {
        return userGrowthDetailDao;
    }

    public SportItemDao getSportItemDao() {
        return sportItemDao;
    }

    public RunCaloriesDao getRunCaloriesDao() {
        return runCaloriesDao;
    }

    public AerobicsDictionaryDao getAerobicsDictionaryDao() {
        return aerobicsDictionaryDao;
    }

    public AerobicsRecordDao getAerobicsRecordDao() {
        return aerobicsRecordDao;
    }

    public BodyRoundDao getBodyRoundDao() {
        return bodyRoundDao;
    }

    public BodyRoundAverageDailyDao getBodyRoundAverageDailyDao() {
        return bodyRoundAverageDailyDao;
    }

    public PurchaseEntityDao getPurchaseEntityDao() {
        return purchaseEntityDao;
    }

    public ReportDao getReportDao() {
        return reportDao;
    }

    public ActivityInfoDao getActivityInfoDao() {
        return activityInfoDao;
    }

    public ChallengeRuleDao getChallengeRuleDao() {
        return challengeRuleDao;
    }

    public ChallengeNotifyArticleDao getChallengeNotifyArticleDao() {
        return challengeNotifyArticleDao;
    }

    public BusinessChallengeRecordDao getBusinessChallengeRecordDao() {
        return businessChallengeRecordDao;
    }

    public ChallengeRecordDao getChallengeRecordDao() {
        return challengeRecordDao;
    }

    public HeartHabitsDao getHeartHabitsDao() {
        return heartHabitsDao;
    }

    public HeartRateDao getHeartRateDao() {
        return heartRateDao;
    }

    /**
     * The day and week silent heart rate DAOs have separate getters, with getSportHeartRateDao
     * between them, matching the field order.
     */
    public StatisticsSilentHeartRateDayDao getStatisticsSilentHeartRateDayDao() {
        return statisticsSilentHeartRateDayDao;
    }

    public SportHeartRateDao getSportHeartRateDao() {
        return sportHeartRateDao;
    }

    /**
     * Returns the week statistics DAO, built from statisticsSilentHeartRateWeekDaoConfig.
     */
    public StatisticsSilentHeartRateWeekDao getStatisticsSilentHeartRateWeekDao() {
        return statisticsSilentHeartRateWeekDao;
    }

    public HeartRateAnalysisDao getHeartRateAnalysisDao() {
        return heartRateAnalysisDao;
    }

    public SportHeartRateAnalysisDao getSportHeartRateAnalysisDao() {
        return sportHeartRateAnalysisDao;
    }

    /**
     * Returns the DAO for PpgRecord, whose entity class is imported from a database.entity package
     * rather than database.module. Only the import differs; it is handled like every other DAO.
     */
    public PpgRecordDao getPpgRecordDao() {
        return ppgRecordDao;
    }

    public ValidSportRecordDao getValidSportRecordDao() {
        return validSportRecordDao;
    }

    public ValidSportTargetDao getValidSportTargetDao() {
        return validSportTargetDao;
    }

    public HomeNotificationMsgDao getHomeNotificationMsgDao() {
        return homeNotificationMsgDao;
    }

    /**
     * This is the last of the 67 getters. It returns the DAO for AlarmRecord, the final entity in
     * every list of this class.
     */
    public AlarmRecordDao getAlarmRecordDao() {
        return alarmRecordDao;
    }

}
