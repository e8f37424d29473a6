/*
 * Defines the database schema for the app's local store on a WCDB SQLiteDatabase. It creates and
 * drops each entity table by calling that DAO's static createTable or dropTable, and registers the
 * same DAO classes with AbstractDaoMaster so their configs end up in daoConfigMap. newSession
 * hands that map and the shared db to a new DaoSession. The nested helpers tie this to the
 * database lifecycle: OpenHelper creates all tables when the database is first made, and
 * DevOpenHelper wipes and rebuilds them when the stored version is lower than SCHEMA_VERSION. The
 * usual call order is helper, then getWritableDb, then DaoMaster, then newSession, as
 * newDevSession shows.
 */
package gz.calrovia.weidong.db.dao;

import android.content.Context;
import android.util.Log;

import com.calrovia.foundation.sqliteaccess.AbstractDaoMaster;
import com.calrovia.foundation.sqliteaccess.database.Database;
import com.calrovia.foundation.sqliteaccess.database.DatabaseOpenHelper;
import com.calrovia.foundation.sqliteaccess.database.StandardDatabase;
import com.calrovia.foundation.sqliteaccess.identityscope.IdentityScopeType;
import com.tencent.wcdb.database.SQLiteDatabase;

public class DaoMaster extends AbstractDaoMaster {
    /**
     * Passed both to the base master and to every OpenHelper, so the helpers compare the on-disk
     * version with it. Raising it makes existing installs run onUpgrade. For example, a database
     * stored at 36 opened with 37 gets onUpgrade(db, 36, 37), which under DevOpenHelper erases all
     * stored rows.
     */
    public static final int SCHEMA_VERSION = 37;

    /**
     * Creates underlying database table using DAOs.
     */
    public static void createAllTables(Database db, boolean ifNotExists) {
        // The calls run one after another with no rollback of their own, so an exception partway
        // through leaves the earlier tables in place unless the caller's transaction undoes them.
        BpRecordEntityDao.createTable(db, ifNotExists);
        WeightMoodRecordDao.createTable(db, ifNotExists);
        ConflictWeightRecordDao.createTable(db, ifNotExists);
        WeightRecordDao.createTable(db, ifNotExists);
        WeightTargetRecordDao.createTable(db, ifNotExists);
        SplashControlDao.createTable(db, ifNotExists);
        GPSDetailDao.createTable(db, ifNotExists);
        GPSCacheDao.createTable(db, ifNotExists);
        RunStateDao.createTable(db, ifNotExists);
        ProgramHeartRecordDao.createTable(db, ifNotExists);
        StageRecordDao.createTable(db, ifNotExists);
        ExerciseProgramRecordDao.createTable(db, ifNotExists);
        PermissionDeviceBeanDao.createTable(db, ifNotExists);
        ExerciseFeelRecordDao.createTable(db, ifNotExists);
        SleepKeyValueDao.createTable(db, ifNotExists);
        SleepPreparationDBModelDao.createTable(db, ifNotExists);
        SleepOriginDao.createTable(db, ifNotExists);
        SleepHabitDao.createTable(db, ifNotExists);
        SleepAnalysisResultDao.createTable(db, ifNotExists);
        SleepRemarkLocalDao.createTable(db, ifNotExists);
        SleepRemarkDao.createTable(db, ifNotExists);
        SleepPreparationLocalModelDao.createTable(db, ifNotExists);
        AlarmDao.createTable(db, ifNotExists);
        SleepStateModuleDao.createTable(db, ifNotExists);
        ClockInfoDao.createTable(db, ifNotExists);
        MemberBeanDao.createTable(db, ifNotExists);
        MemberMsgNumBeanDao.createTable(db, ifNotExists);
        PrescriptionUserInfoDao.createTable(db, ifNotExists);
        PrescriptionListWeekDao.createTable(db, ifNotExists);
        PrescriptionListDayDao.createTable(db, ifNotExists);
        AvailableDataDao.createTable(db, ifNotExists);
        PrescriptionHeartRateDao.createTable(db, ifNotExists);
        PrescriptionUserPhaseDao.createTable(db, ifNotExists);
        StepRecordCacheDao.createTable(db, ifNotExists);
        StepUploadRecordDao.createTable(db, ifNotExists);
        StepStateDao.createTable(db, ifNotExists);
        GradeShareImgDao.createTable(db, ifNotExists);
        StepRecordDao.createTable(db, ifNotExists);
        EcgRecordDao.createTable(db, ifNotExists);
        CommonMessageDataDao.createTable(db, ifNotExists);
        UserGrowthRecordDao.createTable(db, ifNotExists);
        UserGrowthDetailDao.createTable(db, ifNotExists);
        SportItemDao.createTable(db, ifNotExists);
        RunCaloriesDao.createTable(db, ifNotExists);
        AerobicsDictionaryDao.createTable(db, ifNotExists);
        AerobicsRecordDao.createTable(db, ifNotExists);
        BodyRoundDao.createTable(db, ifNotExists);
        BodyRoundAverageDailyDao.createTable(db, ifNotExists);
        PurchaseEntityDao.createTable(db, ifNotExists);
        ReportDao.createTable(db, ifNotExists);
        ActivityInfoDao.createTable(db, ifNotExists);
        ChallengeRuleDao.createTable(db, ifNotExists);
        ChallengeNotifyArticleDao.createTable(db, ifNotExists);
        BusinessChallengeRecordDao.createTable(db, ifNotExists);
        ChallengeRecordDao.createTable(db, ifNotExists);
        HeartHabitsDao.createTable(db, ifNotExists);
        HeartRateDao.createTable(db, ifNotExists);
        StatisticsSilentHeartRateDayDao.createTable(db, ifNotExists);
        SportHeartRateDao.createTable(db, ifNotExists);
        StatisticsSilentHeartRateWeekDao.createTable(db, ifNotExists);
        HeartRateAnalysisDao.createTable(db, ifNotExists);
        SportHeartRateAnalysisDao.createTable(db, ifNotExists);
        PpgRecordDao.createTable(db, ifNotExists);
        ValidSportRecordDao.createTable(db, ifNotExists);
        ValidSportTargetDao.createTable(db, ifNotExists);
        HomeNotificationMsgDao.createTable(db, ifNotExists);
        AlarmRecordDao.createTable(db, ifNotExists);
    }

    /**
     * Drops underlying database table using DAOs.
     */
    public static void dropAllTables(Database db, boolean ifExists) {
        BpRecordEntityDao.dropTable(db, ifExists);
        WeightMoodRecordDao.dropTable(db, ifExists);
        ConflictWeightRecordDao.dropTable(db, ifExists);
        WeightRecordDao.dropTable(db, ifExists);
        WeightTargetRecordDao.dropTable(db, ifExists);
        SplashControlDao.dropTable(db, ifExists);
        GPSDetailDao.dropTable(db, ifExists);
        GPSCacheDao.dropTable(db, ifExists);
        RunStateDao.dropTable(db, ifExists);
        ProgramHeartRecordDao.dropTable(db, ifExists);
        StageRecordDao.dropTable(db, ifExists);
        ExerciseProgramRecordDao.dropTable(db, ifExists);
        PermissionDeviceBeanDao.dropTable(db, ifExists);
        ExerciseFeelRecordDao.dropTable(db, ifExists);
        SleepKeyValueDao.dropTable(db, ifExists);
        SleepPreparationDBModelDao.dropTable(db, ifExists);
        SleepOriginDao.dropTable(db, ifExists);
        SleepHabitDao.dropTable(db, ifExists);
        SleepAnalysisResultDao.dropTable(db, ifExists);
        SleepRemarkLocalDao.dropTable(db, ifExists);
        SleepRemarkDao.dropTable(db, ifExists);
        SleepPreparationLocalModelDao.dropTable(db, ifExists);
        AlarmDao.dropTable(db, ifExists);
        SleepStateModuleDao.dropTable(db, ifExists);
        ClockInfoDao.dropTable(db, ifExists);
        MemberBeanDao.dropTable(db, ifExists);
        MemberMsgNumBeanDao.dropTable(db, ifExists);
        PrescriptionUserInfoDao.dropTable(db, ifExists);
        PrescriptionListWeekDao.dropTable(db, ifExists);
        PrescriptionListDayDao.dropTable(db, ifExists);
        AvailableDataDao.dropTable(db, ifExists);
        PrescriptionHeartRateDao.dropTable(db, ifExists);
        PrescriptionUserPhaseDao.dropTable(db, ifExists);
        StepRecordCacheDao.dropTable(db, ifExists);
        StepUploadRecordDao.dropTable(db, ifExists);
        StepStateDao.dropTable(db, ifExists);
        GradeShareImgDao.dropTable(db, ifExists);
        StepRecordDao.dropTable(db, ifExists);
        EcgRecordDao.dropTable(db, ifExists);
        CommonMessageDataDao.dropTable(db, ifExists);
        UserGrowthRecordDao.dropTable(db, ifExists);
        UserGrowthDetailDao.dropTable(db, ifExists);
        SportItemDao.dropTable(db, ifExists);
        RunCaloriesDao.dropTable(db, ifExists);
        AerobicsDictionaryDao.dropTable(db, ifExists);
        AerobicsRecordDao.dropTable(db, ifExists);
        BodyRoundDao.dropTable(db, ifExists);
        BodyRoundAverageDailyDao.dropTable(db, ifExists);
        PurchaseEntityDao.dropTable(db, ifExists);
        ReportDao.dropTable(db, ifExists);
        ActivityInfoDao.dropTable(db, ifExists);
        ChallengeRuleDao.dropTable(db, ifExists);
        ChallengeNotifyArticleDao.dropTable(db, ifExists);
        BusinessChallengeRecordDao.dropTable(db, ifExists);
        ChallengeRecordDao.dropTable(db, ifExists);
        HeartHabitsDao.dropTable(db, ifExists);
        HeartRateDao.dropTable(db, ifExists);
        StatisticsSilentHeartRateDayDao.dropTable(db, ifExists);
        SportHeartRateDao.dropTable(db, ifExists);
        StatisticsSilentHeartRateWeekDao.dropTable(db, ifExists);
        HeartRateAnalysisDao.dropTable(db, ifExists);
        SportHeartRateAnalysisDao.dropTable(db, ifExists);
        PpgRecordDao.dropTable(db, ifExists);
        ValidSportRecordDao.dropTable(db, ifExists);
        ValidSportTargetDao.dropTable(db, ifExists);
        HomeNotificationMsgDao.dropTable(db, ifExists);
        AlarmRecordDao.dropTable(db, ifExists);
    }

    /**
     * Builds a fresh DevOpenHelper on every call and opens the database writable through it, so an
     * outdated schema on disk is dropped and recreated before the session exists. The session uses
     * the Session identity scope chosen by the no-argument newSession.
     */
    public static DaoSession newDevSession(Context context, String name) {
        // getWritableDb is what triggers the helper's onCreate or onUpgrade, so the tables are
        // ready before the DaoMaster below registers its DAOs.
        Database db = new DevOpenHelper(context, name).getWritableDb();
        DaoMaster daoMaster = new DaoMaster(db);
        return daoMaster.newSession();
    }

    /**
     * Wraps the raw WCDB database in StandardDatabase so that the rest of the class and every DAO
     * work only against the Database interface.
     */
    public DaoMaster(SQLiteDatabase db) {
        this(new StandardDatabase(db));
    }

    /**
     * The super call stores db and SCHEMA_VERSION. Each registerDaoClass call then adds one DAO's
     * config to daoConfigMap. A DAO left out of this list has no entry in that map, so sessions
     * made from this master get no config for it.
     */
    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        registerDaoClass(BpRecordEntityDao.class);
        registerDaoClass(WeightMoodRecordDao.class);
        registerDaoClass(ConflictWeightRecordDao.class);
        registerDaoClass(WeightRecordDao.class);
        registerDaoClass(WeightTargetRecordDao.class);
        registerDaoClass(SplashControlDao.class);
        registerDaoClass(GPSDetailDao.class);
        registerDaoClass(GPSCacheDao.class);
        registerDaoClass(RunStateDao.class);
        registerDaoClass(ProgramHeartRecordDao.class);
        registerDaoClass(StageRecordDao.class);
        registerDaoClass(ExerciseProgramRecordDao.class);
        registerDaoClass(PermissionDeviceBeanDao.class);
        registerDaoClass(ExerciseFeelRecordDao.class);
        registerDaoClass(SleepKeyValueDao.class);
        registerDaoClass(SleepPreparationDBModelDao.class);
        registerDaoClass(SleepOriginDao.class);
        registerDaoClass(SleepHabitDao.class);
        registerDaoClass(SleepAnalysisResultDao.class);
        registerDaoClass(SleepRemarkLocalDao.class);
        registerDaoClass(SleepRemarkDao.class);
        registerDaoClass(SleepPreparationLocalModelDao.class);
        registerDaoClass(AlarmDao.class);
        registerDaoClass(SleepStateModuleDao.class);
        registerDaoClass(ClockInfoDao.class);
        registerDaoClass(MemberBeanDao.class);
        registerDaoClass(MemberMsgNumBeanDao.class);
        registerDaoClass(PrescriptionUserInfoDao.class);
        registerDaoClass(PrescriptionListWeekDao.class);
        registerDaoClass(PrescriptionListDayDao.class);
        registerDaoClass(AvailableDataDao.class);
        registerDaoClass(PrescriptionHeartRateDao.class);
        registerDaoClass(PrescriptionUserPhaseDao.class);
        registerDaoClass(StepRecordCacheDao.class);
        registerDaoClass(StepUploadRecordDao.class);
        registerDaoClass(StepStateDao.class);
        registerDaoClass(GradeShareImgDao.class);
        registerDaoClass(StepRecordDao.class);
        registerDaoClass(EcgRecordDao.class);
        registerDaoClass(CommonMessageDataDao.class);
        registerDaoClass(UserGrowthRecordDao.class);
        registerDaoClass(UserGrowthDetailDao.class);
        registerDaoClass(SportItemDao.class);
        registerDaoClass(RunCaloriesDao.class);
        registerDaoClass(AerobicsDictionaryDao.class);
        registerDaoClass(AerobicsRecordDao.class);
        registerDaoClass(BodyRoundDao.class);
        registerDaoClass(BodyRoundAverageDailyDao.class);
        registerDaoClass(PurchaseEntityDao.class);
        registerDaoClass(ReportDao.class);
        registerDaoClass(ActivityInfoDao.class);
        registerDaoClass(ChallengeRuleDao.class);
        registerDaoClass(ChallengeNotifyArticleDao.class);
        registerDaoClass(BusinessChallengeRecordDao.class);
        registerDaoClass(ChallengeRecordDao.class);
        registerDaoClass(HeartHabitsDao.class);
        registerDaoClass(HeartRateDao.class);
        registerDaoClass(StatisticsSilentHeartRateDayDao.class);
        registerDaoClass(SportHeartRateDao.class);
        registerDaoClass(StatisticsSilentHeartRateWeekDao.class);
        registerDaoClass(HeartRateAnalysisDao.class);
        registerDaoClass(SportHeartRateAnalysisDao.class);
        registerDaoClass(PpgRecordDao.class);
        registerDaoClass(ValidSportRecordDao.class);
        registerDaoClass(ValidSportTargetDao.class);
        registerDaoClass(HomeNotificationMsgDao.class);
        registerDaoClass(AlarmRecordDao.class);
    }

    /**
     * Each call makes a new DaoSession that shares this master's db and daoConfigMap. Identity
     * scoping is confined to that session, so separate sessions do not share cached entities.
     */
    @Override
    public DaoSession newSession() {
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    @Override
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

    /**
     * Fixes the version handed to DatabaseOpenHelper at SCHEMA_VERSION, so callers only give a
     * context and a file name. It defines creation only; upgrade behaviour is supplied by a
     * subclass such as DevOpenHelper.
     */
    public static abstract class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        /**
         * Same as the two-argument form, but forwards a WCDB cursor factory to the base helper for
         * the cursors it creates.
         */
        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        /**
         * Runs when the named database does not yet exist. It logs the version being built, then
         * creates every table with ifNotExists false because the file starts empty.
         */
        @Override
        public void onCreate(Database db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            createAllTables(db, false);
        }
    }

    /**
     * WARNING: Drops all tables on upgrade!
     */
    public static class DevOpenHelper extends OpenHelper {
        /**
         * Inherits SCHEMA_VERSION and onCreate from OpenHelper and adds only the destructive
         * upgrade path below.
         */
        public DevOpenHelper(Context context, String name) {
            super(context, name);
        }

        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        /**
         * Ignores the actual version gap except in the log: any upgrade drops every table and
         * rebuilds the schema from scratch. For example, going from 30 to 37 does the same work as
         * going from 36 to 37, and stored rows are lost either way.
         */
        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            // Dropping with ifExists true comes first so that onCreate, which creates with
            // ifNotExists false, meets no leftover tables of the same name.
            dropAllTables(db, true);
            // Calls the inherited onCreate directly so the rebuilt schema matches a fresh install
            // at SCHEMA_VERSION exactly.
            onCreate(db);
        }
    }

}
