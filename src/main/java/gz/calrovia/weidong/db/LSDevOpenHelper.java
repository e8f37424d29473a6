/*
 * Upgrades the app's local database from the stored schema version to the current one through the
 * open helper's onUpgrade hook. onUpgrade first records the old version in preferences and wraps
 * the raw handle in a StandardDatabase. It then walks each version number above the old one, up to
 * the new one, and a switch sends each number to the matching upgradeToVersionN step. Each step
 * creates tables through the DAOs or adds columns through DatabaseUtil, and later steps often
 * extend tables that earlier ones create, so the ascending order matters. Steps 17, 19 and 21 also
 * move data: 17 rebuilds SPORT_ITEM, 19 copies pending step rows into a cache table, and 21 hands
 * pending sleep rows to the sleep module's store.
 */
package gz.calrovia.weidong.db;

import android.content.Context;
import android.util.Log;

import com.calrovia.commonlogic.protocolmanager.LogWriter;
import com.calrovia.component.groupmanager.database.util.DaoMigrationUtil;
import com.calrovia.component.groupmanager.database.util.DatabaseUtil;
import com.calrovia.component.sleep.persistence.SleepDatabaseManager;
import com.calrovia.component.sleep.database.module.SleepOrigin;
import com.calrovia.foundation.sqliteaccess.database.Database;
import com.calrovia.foundation.sqliteaccess.database.StandardDatabase;
import com.tencent.wcdb.Cursor;
import com.tencent.wcdb.database.SQLiteDatabase;

import gz.calrovia.weidong.common.crash.DbCrashHandler;
import gz.calrovia.weidong.db.dao.ActivityInfoDao;
import gz.calrovia.weidong.db.dao.AerobicsDictionaryDao;
import gz.calrovia.weidong.db.dao.AerobicsRecordDao;
import gz.calrovia.weidong.db.dao.AlarmDao;
import gz.calrovia.weidong.db.dao.AlarmRecordDao;
import gz.calrovia.weidong.db.dao.AvailableDataDao;
import gz.calrovia.weidong.db.dao.BodyRoundAverageDailyDao;
import gz.calrovia.weidong.db.dao.BodyRoundDao;
import gz.calrovia.weidong.db.dao.BusinessChallengeRecordDao;
import gz.calrovia.weidong.db.dao.ChallengeNotifyArticleDao;
import gz.calrovia.weidong.db.dao.ChallengeRecordDao;
import gz.calrovia.weidong.db.dao.ChallengeRuleDao;
import gz.calrovia.weidong.db.dao.ClockInfoDao;
import gz.calrovia.weidong.db.dao.CommonMessageDataDao;
import gz.calrovia.weidong.db.dao.DaoMaster;
import gz.calrovia.weidong.db.dao.EcgRecordDao;
import gz.calrovia.weidong.db.dao.ExerciseFeelRecordDao;
import gz.calrovia.weidong.db.dao.ExerciseProgramRecordDao;
import gz.calrovia.weidong.db.dao.GPSCacheDao;
import gz.calrovia.weidong.db.dao.GPSDetailDao;
import gz.calrovia.weidong.db.dao.GradeShareImgDao;
import gz.calrovia.weidong.db.dao.HeartHabitsDao;
import gz.calrovia.weidong.db.dao.HeartRateAnalysisDao;
import gz.calrovia.weidong.db.dao.HomeNotificationMsgDao;
import gz.calrovia.weidong.db.dao.MemberBeanDao;
import gz.calrovia.weidong.db.dao.MemberMsgNumBeanDao;
import gz.calrovia.weidong.db.dao.PpgRecordDao;
import gz.calrovia.weidong.db.dao.PrescriptionHeartRateDao;
import gz.calrovia.weidong.db.dao.PrescriptionListDayDao;
import gz.calrovia.weidong.db.dao.PrescriptionListWeekDao;
import gz.calrovia.weidong.db.dao.PrescriptionUserInfoDao;
import gz.calrovia.weidong.db.dao.PrescriptionUserPhaseDao;
import gz.calrovia.weidong.db.dao.ProgramHeartRecordDao;
import gz.calrovia.weidong.db.dao.PurchaseEntityDao;
import gz.calrovia.weidong.db.dao.ReportDao;
import gz.calrovia.weidong.db.dao.RunCaloriesDao;
import gz.calrovia.weidong.db.dao.RunStateDao;
import gz.calrovia.weidong.db.dao.SleepHabitDao;
import gz.calrovia.weidong.db.dao.SleepKeyValueDao;
import gz.calrovia.weidong.db.dao.SleepOriginDao;
import gz.calrovia.weidong.db.dao.SleepPreparationDBModelDao;
import gz.calrovia.weidong.db.dao.SleepPreparationLocalModelDao;
import gz.calrovia.weidong.db.dao.SleepRemarkDao;
import gz.calrovia.weidong.db.dao.SleepRemarkLocalDao;
import gz.calrovia.weidong.db.dao.SleepStateModuleDao;
import gz.calrovia.weidong.db.dao.SplashControlDao;
import gz.calrovia.weidong.db.dao.SportHeartRateAnalysisDao;
import gz.calrovia.weidong.db.dao.SportItemDao;
import gz.calrovia.weidong.db.dao.StageRecordDao;
import gz.calrovia.weidong.db.dao.StatisticsSilentHeartRateDayDao;
import gz.calrovia.weidong.db.dao.StatisticsSilentHeartRateWeekDao;
import gz.calrovia.weidong.db.dao.StepRecordCacheDao;
import gz.calrovia.weidong.db.dao.StepRecordDao;
import gz.calrovia.weidong.db.dao.StepStateDao;
import gz.calrovia.weidong.db.dao.StepUploadRecordDao;
import gz.calrovia.weidong.db.dao.UserGrowthDetailDao;
import gz.calrovia.weidong.db.dao.UserGrowthRecordDao;
import gz.calrovia.weidong.db.dao.ValidSportRecordDao;
import gz.calrovia.weidong.db.dao.ValidSportTargetDao;
import gz.calrovia.weidong.db.dao.WeightMoodRecordDao;
import gz.calrovia.weidong.db.dao.WeightRecordDao;
import gz.calrovia.weidong.db.dao.WeightTargetRecordDao;
import gz.calrovia.weidong.utils.PreferenceUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Open helper whose only override is onUpgrade; building a fresh database is left to
 * DaoMaster.OpenHelper.
 */
public class LSDevOpenHelper extends DaoMaster.OpenHelper {

    /**
     * Used only to save the old version in preferences during onUpgrade; when it is null that save
     * is skipped and the upgrade still runs.
     */
    private Context mContext = null;

    /**
     * Shared between migrateUnuploadRecordToCache, which writes it, and
     * migrateUploadRecordToCache, which reads it. It is reset to false at the start of each copy
     * attempt and set to true only when the copy statement returns, so it always reflects the
     * latest attempt on this instance.
     */
    private boolean mStepCacheCopied = false;

    /**
     * The name and cursor factory pass to the parent unchanged; only the context is kept, for
     * onUpgrade.
     */
    public LSDevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
        super(context, name, factory);
        mContext = context;
    }

    /**
     * Runs one step per version number from oldVersion + 1 through newVersion inclusive; for
     * example, oldVersion 33 and newVersion 36 runs upgradeToVersion34, then 35, then 36. When
     * newVersion is not above oldVersion the loop body never runs, and a number with no case, such
     * as anything above 36, changes nothing. Exceptions not caught inside a step propagate out of
     * this method.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        LogWriter.writeLog("LSDevOpenHelper onUpgrade oldVersion = " + oldVersion + " newVersion = " + newVersion);
        Log.i("ABEN", "LSDevOpenHelper onUpgrade oldVersion = " + oldVersion + " newVersion = " + newVersion);
        // The old version is saved before any step runs, so it is recorded even when a later step
        // throws.
        if(mContext != null) {
            PreferenceUtils.saveUpgradeVersion(mContext, oldVersion);
        }
        // Every step works on this Database wrapper of the raw handle, not on the handle itself.
        Database stdDb = new StandardDatabase(db);
        for (int i = oldVersion + 1; i <= newVersion; i++) {
            Log.i("ABEN", "LSDevOpenHelper onUpgrade i = " + i);
            LogWriter.writeLog("当前升级版本：" + i);
            switch (i) {
                case 2: {
                    upgradeToVersion2(stdDb);
                }
                break;
                case 3: {
                    upgradeToVersion3(stdDb);
                }
                break;
                case 4: {
                    upgradeToVersion4(stdDb);
                }
                break;
                case 5: {
                    //无数据库变更
                }
                break;
                case 6: {
                    upgradeToVersion6(stdDb);
                }
                break;
                case 7: {
                    upgradeToVersion7(stdDb);
                }
                break;
                case 8: {
                    upgradeToVersion8(stdDb);
                }
                break;
                case 9:
                    upgradeToVersion9(stdDb);
                case 10: {
                    upgradeToVersion10(stdDb);
                }
                break;

                case 11: {
                    upgradeToVersion11(stdDb);
                }
                break;
                case 12: {
                    upgradeToVersion12(stdDb);
                }
                break;
                case 13: {
                    upgradeToVersion13(stdDb);
                }
                break;
                case 14: {
                    upgradeToVersion14(stdDb);
                }
                break;
                case 15: {
                    upgradeToVersion15(stdDb);
                }
                break;
                case 16: {
                    upgradeToVersion16(stdDb);
                }
                break;
                case 17: {
                    upgradeToVersion17(stdDb);
                }
                break;
                case 18: {
                    upgradeToVersion18(stdDb);
                }
                break;
                case 19: {
                    upgradeToVersion19(stdDb);
                }
                break;
                case 20: {
                    upgradeToVersion20(stdDb);
                }
                break;
                case 21: {
                    upgradeToVersion21(stdDb);
                }
                break;
                case 22: {
                    upgradeToVersion22(stdDb);
                }
                break;
                case 23: {
                    upgradeToVersion23(stdDb);
                }
                case 24: {
                    upgradeToVersion24(stdDb);
                }
                break;
                case 25: {
                    upgradeToVersion25(stdDb);
                }
                break;
                case 26: {
                    upgradeToVersion26(stdDb);
                }
                break;
                case 27: {
                    upgradeToVersion27(stdDb);
                }
                break;
                case 28: {
                    upgradeToVersion28(stdDb);
                }
                break;
                case 29: {
                    upgradeToVersion29(stdDb);
                }
                break;
                case 30: {
                    upgradeToVersion30(stdDb);
                }
                break;
                case 31: {
                    upgradeToVersion31(stdDb);
                }
                break;
                case 32: {
                    upgradeToVersion32(stdDb);
                }
                break;
                case 33: {
                    upgradeToVersion33(stdDb);
                }
                break;
                case 34: {
                    upgradeToVersion34(stdDb);
                }
                break;
                case 35: {
                    upgradeToVersion35(stdDb);
                }
                break;
                case 36: {
                    upgradeToVersion36(stdDb);
                }
                break;
            }
        }
    }

    /**
     * The latest step; a new schema version needs both a method and a matching case in onUpgrade's
     * switch, or the loop passes over that number.
     */
    private void upgradeToVersion36(Database db) {
        AlarmRecordDao.createTable(db, true);
    }
    /**
     * Takes both the name and the type of each new SPORT_ITEM column from the SportItemDao
     * property, rather than the hard-coded Java classes that older steps pass.
     */
    private void upgradeToVersion35(Database db) {
        DatabaseUtil.addColumn(db, "SPORT_ITEM", SportItemDao.Properties.Maf180Time.columnName, SportItemDao.Properties.Maf180Time.type, 0);
        DatabaseUtil.addColumn(db, "SPORT_ITEM", SportItemDao.Properties.OverMaf180Time.columnName, SportItemDao.Properties.OverMaf180Time.type, 0);
        DatabaseUtil.addColumn(db, "SPORT_ITEM", SportItemDao.Properties.UnderMaf180Time.columnName, SportItemDao.Properties.UnderMaf180Time.type, 0);
    }
    private void upgradeToVersion34(Database db) {
        PpgRecordDao.createTable(db, true);
    }
    /**
     * Declared before version 33 in the file, but only the switch in onUpgrade decides when it
     * runs.
     */
    private void upgradeToVersion32(Database db) {
        MemberMsgNumBeanDao.createTable(db, true);
    }
    /**
     * Adds the same Accuracy and Speed pair to both GPS tables that version 8 creates, again typed
     * from the DAO properties.
     */
    private void upgradeToVersion33(Database db) {
        DatabaseUtil.addColumn(db, "GPSDETAIL", GPSDetailDao.Properties.Accuracy.columnName, GPSDetailDao.Properties.Accuracy.type, 0);
        DatabaseUtil.addColumn(db, "GPSDETAIL", GPSDetailDao.Properties.Speed.columnName, GPSDetailDao.Properties.Speed.type, 0);
        DatabaseUtil.addColumn(db, "GPSCACHE", GPSCacheDao.Properties.Accuracy.columnName, GPSCacheDao.Properties.Accuracy.type, 0);
        DatabaseUtil.addColumn(db, "GPSCACHE", GPSCacheDao.Properties.Speed.columnName, GPSCacheDao.Properties.Speed.type, 0);
    }

    /**
     * Creates two tables and touches no existing one.
     */
    private void upgradeToVersion31(Database db) {
        PurchaseEntityDao.createTable(db, true);
        MemberBeanDao.createTable(db, true);
    }

    /**
     * Adds Deviceid to both GPS tables, passing an empty string as the value argument where the
     * numeric columns pass 0.
     */
    private void upgradeToVersion30(Database db) {
        DatabaseUtil.addColumn(db, "GPSCACHE", GPSCacheDao.Properties.Deviceid.columnName, GPSCacheDao.Properties.Deviceid.type, "");
        DatabaseUtil.addColumn(db, "GPSDETAIL", GPSDetailDao.Properties.Deviceid.columnName, GPSDetailDao.Properties.Deviceid.type, "");
    }

    /**
     * ECG_RECORD exists only from version 28, one step earlier, so this step relies on the loop's
     * ascending order.
     */
    private void upgradeToVersion29(Database db) {
        DatabaseUtil.addColumn(db, "ECG_RECORD", EcgRecordDao.Properties.Diagnosis.columnName, EcgRecordDao.Properties.Diagnosis.type, 0);
    }

    private void upgradeToVersion28(Database db) {
        EcgRecordDao.createTable(db, true);
    }

    /**
     * HOME_NOTIFICATION_MSG is created at the end of version 17's try block. If that block throws
     * earlier, the table is absent when this step runs.
     */
    private void upgradeToVersion27(Database db) {
        DatabaseUtil.addColumn(db, "HOME_NOTIFICATION_MSG", HomeNotificationMsgDao.Properties.LastShowDate.columnName, Integer.class, 0);
    }

    /**
     * Adds the OldLatitude and OldLongitude pair to both GPS tables that version 8 creates,
     * declared with double.class.
     */
    private void upgradeToVersion26(Database db) {
        DatabaseUtil.addColumn(db, "GPSDETAIL", GPSDetailDao.Properties.OldLatitude.columnName, double.class, 0);
        DatabaseUtil.addColumn(db, "GPSDETAIL", GPSDetailDao.Properties.OldLongitude.columnName, double.class, 0);
        DatabaseUtil.addColumn(db, "GPSCACHE", GPSCacheDao.Properties.OldLatitude.columnName, double.class, 0);
        DatabaseUtil.addColumn(db, "GPSCACHE", GPSCacheDao.Properties.OldLongitude.columnName, double.class, 0);
    }

    private void upgradeToVersion25(Database db) {
        ValidSportRecordDao.createTable(db, true);
        ValidSportTargetDao.createTable(db, true);
    }

    /**
     * Creates four tables in one step; none of them is extended by a later step here.
     */
    private void upgradeToVersion24(Database db) {
        //运动处方相关表
        ExerciseFeelRecordDao.createTable(db, true);
        ExerciseProgramRecordDao.createTable(db, true);
        ProgramHeartRecordDao.createTable(db, true);
        StageRecordDao.createTable(db, true);
    }

    /**
     * Declared before version 23, which adds heart-rate columns to the AEROBICS_RECORD table that
     * this step creates.
     */
    private void upgradeToVersion22(Database db) {
        //有氧表
        AerobicsDictionaryDao.createTable(db, true);
        AerobicsRecordDao.createTable(db, true);
    }

    /**
     * Runs only after version 22 has created AEROBICS_RECORD. The two int columns get 0 and the
     * text column of heart rates gets an empty string.
     */
    private void upgradeToVersion23(Database db) {
        //更新有氧运动记录表
        DatabaseUtil.addColumn(db, "AEROBICS_RECORD", AerobicsRecordDao.Properties.MaxHeartRate.columnName, int.class, 0);
        DatabaseUtil.addColumn(db, "AEROBICS_RECORD", AerobicsRecordDao.Properties.MeanHeartRate.columnName, int.class, 0);
        DatabaseUtil.addColumn(db, "AEROBICS_RECORD", AerobicsRecordDao.Properties.HeartRates.columnName, String.class, "");
    }

    private void upgradeToVersion2(Database db) {
        ActivityInfoDao.createTable(db, true);
    }

    /**
     * Active is the only STEP_RECORD column in these steps given 1 rather than 0 as its value
     * argument.
     */
    private void upgradeToVersion3(Database db) {
        DatabaseUtil.addColumn(db, "STEP_RECORD", StepRecordDao.Properties.Active.columnName, int.class, 1);
    }

    private void upgradeToVersion4(Database db) {
        ReportDao.createTable(db, true);
    }

    /**
     * CHALLENGE_RULE, created here, gains columns later in versions 11, 15 and 18.
     */
    private void upgradeToVersion6(Database db) {
        //创建活动挑战相关的表
        ChallengeRecordDao.createTable(db, true);
        ChallengeRuleDao.createTable(db, true);
        CommonMessageDataDao.createTable(db, true);
    }

    /**
     * The three STEP_RECORD columns use the two-argument addColumn form, with no type or value.
     * STEP_STATE, created here, gains its target columns in version 17.
     */
    private void upgradeToVersion7(Database db) {
        //添加新表
        WeightMoodRecordDao.createTable(db, true);
        WeightTargetRecordDao.createTable(db, true);
        StepStateDao.createTable(db, true);
        RunCaloriesDao.createTable(db, true);
        SleepStateModuleDao.createTable(db, true);
        //添加新字段
        DatabaseUtil.addColumn(db, "STEP_RECORD", StepRecordDao.Properties.ServerStepId.columnName);
        DatabaseUtil.addColumn(db, "STEP_RECORD", StepRecordDao.Properties.DayMeasurementTime.columnName);
        DatabaseUtil.addColumn(db, "STEP_RECORD", StepRecordDao.Properties.Updated.columnName);

    }

    /**
     * Creates GPSCACHE and GPSDETAIL, which versions 26, 30 and 33 extend later. It also adds
     * Model and SoftwareVersion to SLEEP_ORIGIN, which getSleepOriginFromDB reads during version
     * 21.
     */
    private void upgradeToVersion8(Database db) {

        UserGrowthDetailDao.createTable(db, true);
        UserGrowthRecordDao.createTable(db, true);
        ChallengeNotifyArticleDao.createTable(db, true);
        //新增的一些字段

        DatabaseUtil.addColumn(db, "SLEEP_ORIGIN", SleepOriginDao.Properties.Model.columnName, String.class, "");
        DatabaseUtil.addColumn(db, "SLEEP_ORIGIN", SleepOriginDao.Properties.SoftwareVersion.columnName, String.class, "");
        DatabaseUtil.addColumn(db, "SPORT_ITEM", SportItemDao.Properties.DataType.columnName, int.class, 0);
        SleepKeyValueDao.createTable(db, true);
        RunStateDao.createTable(db, true);
        GPSCacheDao.createTable(db, true);
        GPSDetailDao.createTable(db, true);
    }

    /**
     * Speed is added to SPORT_ITEM here and is one of the columns that deleteSportItemTableColumn
     * keeps when version 17 rebuilds the table.
     */
    private void upgradeToVersion9(Database db) {
        //增加运动运动态相关的字段
        DatabaseUtil.addColumn(db, "SPORT_ITEM", SportItemDao.Properties.Speed.columnName, int.class, 0);
    }

    /**
     * CHALLENGE_NOTIFY_ARTICLE comes from version 8, so this step relies on that one having run.
     */
    private void upgradeToVersion10(Database db) {
        DatabaseUtil.addColumn(db, "CHALLENGE_NOTIFY_ARTICLE", ChallengeNotifyArticleDao.Properties.MsgRecordId.columnName, String.class, 0);
    }

    /**
     * Adds the same ExetimeWp and IsChanged pair to both heart-rate analysis tables, plus one
     * column to CHALLENGE_RULE from version 6.
     */
    private void upgradeToVersion11(Database db) {
        DatabaseUtil.addColumn(db, "HEART_RATE_ANALYSIS", HeartRateAnalysisDao.Properties.ExetimeWp.columnName, int.class, 0);
        DatabaseUtil.addColumn(db, "HEART_RATE_ANALYSIS", HeartRateAnalysisDao.Properties.IsChanged.columnName, int.class, 0);

        DatabaseUtil.addColumn(db, "SPORT_HEART_RATE_ANALYSIS", SportHeartRateAnalysisDao.Properties.ExetimeWp.columnName, int.class, 0);
        DatabaseUtil.addColumn(db, "SPORT_HEART_RATE_ANALYSIS", SportHeartRateAnalysisDao.Properties.IsChanged.columnName, int.class, 0);
        //增加挑战表中的一些新增字段
        DatabaseUtil.addColumn(db, "CHALLENGE_RULE", ChallengeRuleDao.Properties.IsNew.columnName, Integer.class, 0);
    }

    private void upgradeToVersion12(Database db) {
        //处方用户相关表
        PrescriptionListWeekDao.createTable(db, true);
        PrescriptionListDayDao.createTable(db, true);
        PrescriptionUserInfoDao.createTable(db, true);
        PrescriptionUserPhaseDao.createTable(db, true);
        PrescriptionHeartRateDao.createTable(db, true);
        AvailableDataDao.createTable(db, true);
    }

    /**
     * Creates the sleep-note, sleep-preparation, habit, alarm and clock tables, including their
     * local counterparts.
     */
    private void upgradeToVersion13(Database db) {
        //睡眠手记有关表结构
        SleepRemarkDao.createTable(db, true);
        //睡眠准备情况
        SleepPreparationDBModelDao.createTable(db, true);
        SleepHabitDao.createTable(db, true);
        //闹钟数据表
        AlarmDao.createTable(db, true);
        //设备闹钟操作的相关表
        ClockInfoDao.createTable(db, true);
        //睡眠手记临时表
        SleepRemarkLocalDao.createTable(db, true);
        //睡眠准备情况临时数据
        SleepPreparationLocalModelDao.createTable(db, true);
    }

    /**
     * ExerciseType, added here, is the column that version 17 copies EXERCISETYPE values into and
     * keeps when it rebuilds SPORT_ITEM.
     */
    private void upgradeToVersion14(Database db) {
        DatabaseUtil.addColumn(db, "SPORT_ITEM", SportItemDao.Properties.ExerciseType.columnName, Integer.class, 1);
    }

    /**
     * All six additions use the two-argument addColumn form, with no type or value given.
     */
    private void upgradeToVersion15(Database db) {
        //体重表添加相关的字段
        DatabaseUtil.addColumn(db, "WEIGHT_RECORD", WeightRecordDao.Properties.VisceralFat.columnName);
        DatabaseUtil.addColumn(db, "WEIGHT_RECORD", WeightRecordDao.Properties.BasalMetabolism.columnName);
        DatabaseUtil.addColumn(db, "WEIGHT_RECORD", WeightRecordDao.Properties.Protein.columnName);
        DatabaseUtil.addColumn(db, "WEIGHT_RECORD", WeightRecordDao.Properties.Age.columnName);
        DatabaseUtil.addColumn(db, "WEIGHT_RECORD", WeightRecordDao.Properties.Sex.columnName);
        DatabaseUtil.addColumn(db, "CHALLENGE_RULE", ChallengeRuleDao.Properties.IndicatorType.columnName);
    }

    /**
     * Builds both heart-rate analysis tables through DaoMigrationUtil from the DAO classes, unlike
     * the createTable calls used elsewhere; version 11 already added columns to both tables.
     */
    private void upgradeToVersion16(Database db) {
        DaoMigrationUtil.createTable(db, HeartRateAnalysisDao.class);
        DaoMigrationUtil.createTable(db, SportHeartRateAnalysisDao.class);
    }

    /**
     * All the statements share one try block. The first exception goes to
     * DbCrashHandler.onReceiveDbCrash and the rest of this step is skipped, while onUpgrade goes
     * on to version 18.
     */
    private void upgradeToVersion17(Database db) {
        try {
            //修改字段«exerciseType»的字段属性
            DaoMigrationUtil.createTable(db, StepRecordDao.class);
            // The copy and rebuild run only when SPORT_ITEM still has a column literally named
            // EXERCISETYPE; a database without it goes straight to the STEP_STATE columns.
            if (DatabaseUtil.hasColumn(db, "SPORT_ITEM", "EXERCISETYPE")) {
                // Copies each non-null EXERCISETYPE value into the column named by SportItemDao's
                // ExerciseType property; rows whose EXERCISETYPE is null keep their current value.
                String updateSql = "update SPORT_ITEM set " + SportItemDao.Properties.ExerciseType.columnName + " = EXERCISETYPE" + " where EXERCISETYPE" + "  is not null";
                db.execSQL(updateSql);
                // The rebuild comes after the copy, so the copied values are already in the kept
                // column when the table is replaced.
                deleteSportItemTableColumn(db);
            }

            //步数运动态表添加手动设置的目标值
            DatabaseUtil.addColumn(db, "STEP_STATE", StepStateDao.Properties.TargetType.columnName);
            DatabaseUtil.addColumn(db, "STEP_STATE", StepStateDao.Properties.TargetValue.columnName);

            HomeNotificationMsgDao.createTable(db, true);
        } catch (Exception e) {
            DbCrashHandler.getInstance().onReceiveDbCrash(e);
        }
    }

    /**
     * Removes the SPORT_ITEM columns that are not in the select list by rebuilding the table: the
     * twenty listed columns go into SPORT_ITEM_TEMP, SPORT_ITEM is dropped, and the copy is
     * renamed. Any column missing from the list is lost, which is why the list includes DataType
     * from version 8, Speed from 9 and ExerciseType from 14. Updated, DeviceModel and the MAF180
     * columns are added only by later steps.
     */
    private static void deleteSportItemTableColumn(Database db) {
        String alterSql = "create table SPORT_ITEM_TEMP as select "
                + SportItemDao.Properties.Id.columnName + ","
                + SportItemDao.Properties.UserId.columnName + ","
                + SportItemDao.Properties.DeviceId.columnName + ","
                + SportItemDao.Properties.StartTime.columnName + ","
                + SportItemDao.Properties.EndTime.columnName + ","
                + SportItemDao.Properties.Step.columnName + ","
                + SportItemDao.Properties.Calories.columnName + ","
                + SportItemDao.Properties.Distance.columnName + ","
                + SportItemDao.Properties.ExerciseTime.columnName + ","
                + SportItemDao.Properties.MaxHeartRate.columnName + ","
                + SportItemDao.Properties.MaxStepRate.columnName + ","
                + SportItemDao.Properties.AvgHeartRate.columnName + ","
                + SportItemDao.Properties.AvgStepRate.columnName + ","
                + SportItemDao.Properties.DataSource.columnName + ","
                + SportItemDao.Properties.Created.columnName + ","
                + SportItemDao.Properties.Deleted.columnName + ","
                + SportItemDao.Properties.IsUpload.columnName + ","
                + SportItemDao.Properties.DataType.columnName + ","
                + SportItemDao.Properties.Speed.columnName + ","
                + SportItemDao.Properties.ExerciseType.columnName
                + " from SPORT_ITEM";

        // Creates SPORT_ITEM_TEMP from a select, holding the listed columns of every row.
        db.execSQL(alterSql);

        String dropSql = " drop table SPORT_ITEM";
        // The drop runs only after the copy statement returns; if the copy throws, the exception
        // leaves this method before SPORT_ITEM is dropped.
        db.execSQL(dropSql);

        String renameSql = " alter table SPORT_ITEM_TEMP rename to SPORT_ITEM";
        // The rename gives the copy the original table name, which is the name every later step
        // and DAO uses.
        db.execSQL(renameSql);
    }

    /**
     * HEART_RATE_ANALYSIS gets seven new columns and SPORT_HEART_RATE_ANALYSIS gets five;
     * FeedbackContent and SilentTime go only to the first table. SPORT_ITEM.Updated is added after
     * the version 17 rebuild, so the rebuild never had to carry it.
     */
    private void upgradeToVersion18(Database db) {
        // 添加挑战规则表新增加的字段
        DatabaseUtil.addColumn(db, "CHALLENGE_RULE", ChallengeRuleDao.Properties.Sorts.columnName, Integer.class, 0);
        //创建事业挑战的相关的数据

        BusinessChallengeRecordDao.createTable(db, true);

        //添加心率预警相关的字段
        DatabaseUtil.addColumn(db, "HEART_RATE_ANALYSIS", HeartRateAnalysisDao.Properties.Age.columnName);
        DatabaseUtil.addColumn(db, "HEART_RATE_ANALYSIS", HeartRateAnalysisDao.Properties.CustomHeartrate.columnName);
        DatabaseUtil.addColumn(db, "HEART_RATE_ANALYSIS", HeartRateAnalysisDao.Properties.WarningHeartrateFlag.columnName);
        DatabaseUtil.addColumn(db, "HEART_RATE_ANALYSIS", HeartRateAnalysisDao.Properties.WarningHeartrate.columnName);
        DatabaseUtil.addColumn(db, "HEART_RATE_ANALYSIS", HeartRateAnalysisDao.Properties.FeedbackContent.columnName);
        DatabaseUtil.addColumn(db, "HEART_RATE_ANALYSIS", HeartRateAnalysisDao.Properties.SilentTime.columnName);
        DatabaseUtil.addColumn(db, "HEART_RATE_ANALYSIS", HeartRateAnalysisDao.Properties.HighBurning.columnName);

        DatabaseUtil.addColumn(db, "SPORT_HEART_RATE_ANALYSIS", SportHeartRateAnalysisDao.Properties.Age.columnName);
        DatabaseUtil.addColumn(db, "SPORT_HEART_RATE_ANALYSIS", SportHeartRateAnalysisDao.Properties.CustomHeartrate.columnName);
        DatabaseUtil.addColumn(db, "SPORT_HEART_RATE_ANALYSIS", SportHeartRateAnalysisDao.Properties.WarningHeartrateFlag.columnName);
        DatabaseUtil.addColumn(db, "SPORT_HEART_RATE_ANALYSIS", SportHeartRateAnalysisDao.Properties.WarningHeartrate.columnName);
        DatabaseUtil.addColumn(db, "SPORT_HEART_RATE_ANALYSIS", SportHeartRateAnalysisDao.Properties.HighBurning.columnName);

        StatisticsSilentHeartRateDayDao.createTable(db, true);
        StatisticsSilentHeartRateWeekDao.createTable(db, true);
        HeartHabitsDao.createTable(db, true);
        DatabaseUtil.addColumn(db, "SPORT_ITEM", SportItemDao.Properties.Updated.columnName, Long.class, 0);
    }

    /**
     * Order matters here. Type and Priority are added to STEP_RECORD and STEP_RECORD_CACHE is
     * created before any row is copied; only then does migrateUploadRecordToCache copy pending
     * rows and clear STEP_RECORD. The copy uses select * with no column list, so SQLite needs the
     * cache table to have as many columns as STEP_RECORD, matched by position.
     */
    private void upgradeToVersion19(Database db) {
        //升级数据库版本后，创建启动页控制表
        SplashControlDao.createTable(db, true);
        DatabaseUtil.addColumn(db, "SPORT_ITEM", SportItemDao.Properties.DeviceModel.columnName, String.class, "");
        //等级分享图片表
        GradeShareImgDao.createTable(db, true);

        //步数数据库更改
        DatabaseUtil.addColumn(db, "STEP_RECORD", StepRecordDao.Properties.Type.columnName, int.class, 0);
        DatabaseUtil.addColumn(db, "STEP_RECORD", StepRecordDao.Properties.Priority.columnName, int.class, 0);
        //增加数据库缓存表
        StepRecordCacheDao.createTable(db, true);
        //迁移未上传的数据到缓存表
        migrateUploadRecordToCache(db);
    }

    /**
     * Creates three tables and changes no existing one.
     */
    private void upgradeToVersion20(Database db) {
        BodyRoundAverageDailyDao.createTable(db, true);
        BodyRoundDao.createTable(db, true);

        StepUploadRecordDao.createTable(db, true);
    }

    /**
     * migrateSleepOrigin sits between the column additions but catches its own exceptions, so the
     * HEART_RATE_ANALYSIS and GRADE_SHARE_IMG columns are still added after a failure there.
     * GRADE_SHARE_IMG was created in version 19.
     */
    private void upgradeToVersion21(Database db) {
        DatabaseUtil.addColumn(db, "SPORT_HEART_RATE_ANALYSIS", SportHeartRateAnalysisDao.Properties.CustomStartIntervalValue.columnName, Integer.class, 0);
        DatabaseUtil.addColumn(db, "SPORT_HEART_RATE_ANALYSIS", SportHeartRateAnalysisDao.Properties.CustomEndIntervalValue.columnName, Integer.class, 0);
        DatabaseUtil.addColumn(db, "SPORT_HEART_RATE_ANALYSIS", SportHeartRateAnalysisDao.Properties.CustomValue.columnName, Integer.class, 0);

        DatabaseUtil.addColumn(db, "SPORT_HEART_RATE_ANALYSIS", SportHeartRateAnalysisDao.Properties.StartMafValue.columnName, Integer.class, 0);
        DatabaseUtil.addColumn(db, "SPORT_HEART_RATE_ANALYSIS", SportHeartRateAnalysisDao.Properties.EndMafValue.columnName, Integer.class, 0);
        DatabaseUtil.addColumn(db, "SPORT_HEART_RATE_ANALYSIS", SportHeartRateAnalysisDao.Properties.MafTimeValue.columnName, Integer.class, 0);
        DatabaseUtil.addColumn(db, "SPORT_HEART_RATE_ANALYSIS", SportHeartRateAnalysisDao.Properties.NotMafTimeValue.columnName, Integer.class, 0);
        DatabaseUtil.addColumn(db, "SPORT_HEART_RATE_ANALYSIS", SportHeartRateAnalysisDao.Properties.AnalysisType.columnName, int.class, 0);

        //同步表中未上传的数据内容到新表中
        migrateSleepOrigin(db);

        DatabaseUtil.addColumn(db, "HEART_RATE_ANALYSIS", HeartRateAnalysisDao.Properties.ReCalculate.columnName, Integer.class, 0);
        //等级分享图片表
        DatabaseUtil.addColumn(db, "GRADE_SHARE_IMG", GradeShareImgDao.Properties.TextImages.columnName, String.class, "");
    }

    /**
     * 同步表中未上传的数据内容到新表中
     */
    private void migrateSleepOrigin(Database db) {
        Cursor cursor = null;
        try {
            // Selects only rows whose Uploaded column is 0; rows already marked 1 stay in
            // SLEEP_ORIGIN and are not handed over.
            String sql = "select * from SLEEP_ORIGIN where " + SleepOriginDao.Properties.Uploaded.columnName + " = 0";
            Log.i("ABEN", "LSDevOpenHelper migrateSleepOrigin sql = " + sql);
            // The finally block closes the cursor on every path, including when the read or the
            // handover throws.
            cursor = db.rawQuery(sql, null);
            if (cursor != null) {
                List<SleepOrigin> originList = new ArrayList<>();
                while (cursor.moveToNext()) {
                    // getSleepOriginFromDB turns each row into the sleep module's SleepOrigin
                    // before it is collected.
                    SleepOrigin origin = getSleepOriginFromDB(cursor);
                    Log.i("ABEN", "LSDevOpenHelper migrateSleepOrigin origin = " + origin);
                    originList.add(origin);
                }
                // With no pending rows, neither the store nor the table is touched.
                if (!originList.isEmpty()) {
                    // All the rows go to the sleep module's origin store in one call. The table
                    // update below runs only after this call returns, so if the handover throws,
                    // the rows keep Uploaded = 0.
                    SleepDatabaseManager.getInstance().getOriginStore().replaceOrigins(originList);
                    // Marks as 1 every row still at 0, the same condition the select used, so a
                    // later run of this query finds none of them.
                    String updateSql = "update SLEEP_ORIGIN set " + SleepOriginDao.Properties.Uploaded.columnName + " = 1 "
                            + " where " + SleepOriginDao.Properties.Uploaded.columnName + " = 0";
                    db.execSQL(updateSql);
                }
            }
        } catch (Exception e) {
            // Any exception, from the query, a conversion, the handover or the update, is logged
            // and passed to DbCrashHandler.handleDiskFull; it is not rethrown, so onUpgrade
            // carries on with the rest of version 21.
            Log.e("ABEN", "LSDevOpenHelper migrateSleepOrigin e = " + e);
            DbCrashHandler.getInstance().handleDiskFull(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Reads the current row into the legacy logic-module SleepOrigin, then copies its thirteen
     * fields one by one into the component-module SleepOrigin that replaceOrigins accepts. It
     * returns null only for a null cursor. Columns are looked up by the DAO property names, so it
     * needs the Model and SoftwareVersion columns that version 8 adds.
     */
    private SleepOrigin getSleepOriginFromDB(Cursor cursor) {
        if (cursor == null) {
            return null;
        }
        // The legacy class is written out in full because the imported SleepOrigin is the
        // component-module type that gets returned.
        gz.calrovia.weidong.logic.sleep.database.module.SleepOrigin oldOrigin = new gz.calrovia.weidong.logic.sleep.database.module.SleepOrigin();
        oldOrigin.setId(cursor.getString(cursor.getColumnIndex(SleepOriginDao.Properties.Id.columnName)));
        oldOrigin.setUserId(cursor.getLong(cursor.getColumnIndex(SleepOriginDao.Properties.UserId.columnName)));
        oldOrigin.setUploadChanel(cursor.getInt(cursor.getColumnIndex(SleepOriginDao.Properties.UploadChanel.columnName)));
        oldOrigin.setDeviceId(cursor.getString(cursor.getColumnIndex(SleepOriginDao.Properties.DeviceId.columnName)));
        oldOrigin.setMeasurementDate(cursor.getString(cursor.getColumnIndex(SleepOriginDao.Properties.MeasurementDate.columnName)));
        oldOrigin.setLevelSet(cursor.getString(cursor.getColumnIndex(SleepOriginDao.Properties.LevelSet.columnName)));
        oldOrigin.setTimeUnit(cursor.getInt(cursor.getColumnIndex(SleepOriginDao.Properties.TimeUnit.columnName)));
        oldOrigin.setUploadNum(cursor.getInt(cursor.getColumnIndex(SleepOriginDao.Properties.UploadNum.columnName)));
        oldOrigin.setUploaded(cursor.getInt(cursor.getColumnIndex(SleepOriginDao.Properties.Uploaded.columnName)));
        oldOrigin.setCreated(cursor.getString(cursor.getColumnIndex(SleepOriginDao.Properties.Created.columnName)));
        oldOrigin.setUpdated(cursor.getString(cursor.getColumnIndex(SleepOriginDao.Properties.Updated.columnName)));
        oldOrigin.setModel(cursor.getString(cursor.getColumnIndex(SleepOriginDao.Properties.Model.columnName)));
        oldOrigin.setSoftwareVersion(cursor.getString(cursor.getColumnIndex(SleepOriginDao.Properties.SoftwareVersion.columnName)));
        SleepOrigin newOrigin = new SleepOrigin();
        newOrigin.setId(oldOrigin.getId());
        newOrigin.setUserId(oldOrigin.getUserId());
        newOrigin.setUploadChanel(oldOrigin.getUploadChanel());
        newOrigin.setDeviceId(oldOrigin.getDeviceId());
        newOrigin.setMeasurementDate(oldOrigin.getMeasurementDate());
        newOrigin.setLevelSet(oldOrigin.getLevelSet());
        newOrigin.setTimeUnit(oldOrigin.getTimeUnit());
        newOrigin.setUploadNum(oldOrigin.getUploadNum());
        newOrigin.setUploaded(oldOrigin.getUploaded());
        newOrigin.setCreated(oldOrigin.getCreated());
        newOrigin.setUpdated(oldOrigin.getUpdated());
        newOrigin.setModel(oldOrigin.getModel());
        newOrigin.setSoftwareVersion(oldOrigin.getSoftwareVersion());
        return newOrigin;
    }

    /**
     * Copies the step rows that have not been uploaded into STEP_RECORD_CACHE, then, if the copy
     * succeeded, empties STEP_RECORD, uploaded rows included. The delete must follow the copy, or
     * the rows not yet uploaded would be lost.
     */
    public void migrateUploadRecordToCache(Database db) {
        migrateUnuploadRecordToCache(db);
        if (mStepCacheCopied) {
            deleteAllStepRecord(db);
        }
    }

    /**
     * Resets mStepCacheCopied first, so a true left over from an earlier call cannot outlast a
     * failed copy.
     */
    public void migrateUnuploadRecordToCache(Database db) {
        mStepCacheCopied = false;
        try {
            Log.i("ABEN", "StepManager migrateUnuploadRecordToCache start");
            // Copies whole rows by position with select *, taking only rows whose IsUpload column
            // is 0. Uploaded rows are not copied, and the delete that follows a successful copy
            // removes them.
            String sql = "insert into STEP_RECORD_CACHE select * from STEP_RECORD where " + StepRecordDao.Properties.IsUpload.columnName + " = 0";
            Log.i("ABEN", "LSDevOpenHelper migrateUnuploadRecordToCache sql = " + sql);
            db.execSQL(sql);
            // Set only after execSQL returns, so any exception leaves the flag false and the
            // delete is skipped.
            mStepCacheCopied = true;
            Log.i("ABEN", "StepManager migrateUnuploadRecordToCache finish");
        } catch (Exception e) {
            Log.e("ABEN", "StepManager migrateUnuploadRecordToCache e = " + e);
            // Failures are logged and passed to DbCrashHandler.handleDiskFull instead of being
            // rethrown, so the version 19 step carries on.
            DbCrashHandler.getInstance().handleDiskFull(e);
        }
    }

    /**
     * Removes every STEP_RECORD row, uploaded or not, because the where 1 = 1 condition matches
     * all rows. A failure is logged and passed to handleDiskFull, and the exception does not leave
     * this method.
     */
    public void deleteAllStepRecord(Database db) {
        try {
            String sql = "delete from STEP_RECORD where 1 = 1 ";
            Log.i("ABEN", "LSDevOpenHelper deleteAllStepRecord sql = " + sql);
            db.execSQL(sql);
        } catch (Exception e) {
            Log.e("ABEN", "LSDevOpenHelper deleteAllStepRecord e = " + e);
            DbCrashHandler.getInstance().handleDiskFull(e);
        }
    }
}
