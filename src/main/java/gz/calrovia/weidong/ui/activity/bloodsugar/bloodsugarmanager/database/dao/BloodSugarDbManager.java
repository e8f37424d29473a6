/*
 * Wraps the blood-sugar SQLite table behind a lazily created singleton whose constructor opens the
 * database file and keeps only the record DAO. Write methods insert, replace, update or delete
 * entries, and each synced entry's Deleted flag decides whether it is saved or removed. Read
 * queries skip rows whose Deleted flag is 1, except the ones keyed on update state, which ignore
 * that flag. The three history methods each run one query sorted newest first and fold adjacent
 * records into day, week or month groups, counting high, normal and low readings through
 * BloodSugarLevels.getLevelIndex.
 */
package gz.calrovia.weidong.ui.activity.bloodsugar.bloodsugarmanager.database.dao;

import com.calrovia.foundation.ApplicationHolder;

import com.calrovia.foundation.sqliteaccess.database.Database;

import gz.calrovia.weidong.ui.activity.bloodsugar.bloodsugarmanager.database.module.BloodSugarRecordEntry;
import gz.calrovia.weidong.ui.activity.bloodsugar.bloodsugarmanager.database.module.BloodSugarRecordEntryDao;
import gz.calrovia.weidong.ui.activity.bloodsugar.bloodsugarmanager.database.module.DaoMaster;
import gz.calrovia.weidong.ui.activity.bloodsugar.bloodsugarmanager.database.module.DaoSession;
import gz.calrovia.weidong.ui.activity.bloodsugar.bloodsugarmanager.database.upgrade.UpgradeHelper;
import gz.calrovia.weidong.ui.activity.bloodsugar.bloodsugarmanager.mamager.BSHistoryBean;
import gz.calrovia.weidong.ui.activity.bloodsugar.format.BloodSugarLevels;
import gz.calrovia.weidong.ui.activity.bloodsugar.format.BloodSugarLogger;
import gz.calrovia.weidong.utils.DateUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class BloodSugarDbManager {

    /**
     * Shared instance, null until the first getInstance call builds it.
     */
    public static BloodSugarDbManager instance = null;

    /**
     * Synchronized on the class so concurrent first calls build only one instance and open the
     * database only once.
     */
    public static final synchronized BloodSugarDbManager getInstance() {
        if (instance == null) {
            instance = new BloodSugarDbManager();
        }
        return instance;
    }

    private BloodSugarRecordEntryDao recordDao = null;

    private BloodSugarDbManager() {
        Database db;
        DaoMaster.OpenHelper helper;
        // Opens or upgrades the file ls_blood_sugar.db with the application context, so
        // ApplicationHolder must already hold the application when getInstance first runs.
        helper = new UpgradeHelper(ApplicationHolder.getApplication(), "ls_blood_sugar.db", null);
        db = helper.getWritableDb();
        // The session itself is not kept; only its record DAO lives on in recordDao.
        DaoSession daoSession = new DaoMaster(db).newSession();
        this.recordDao = daoSession.getBloodSugarRecordEntryDao();
    }

    /**
     * Writes the whole list in one transaction, replacing rows whose key already exists; a null
     * list is ignored.
     */
    public void insertOrReplaceAll(List<BloodSugarRecordEntry> entities) {
        if (recordDao != null && entities != null) {
            recordDao.insertOrReplaceInTx(entities);
        }
    }

    /**
     * Applies synced entries one at a time rather than in one transaction: Deleted 0 upserts the
     * entry, Deleted 1 removes the row by id, and any other flag value leaves the row untouched.
     */
    public void saveOrDeleteEntries(List<BloodSugarRecordEntry> entities) {
        if (recordDao != null && entities != null) {
            for (BloodSugarRecordEntry entry : entities) {
                if (entry.getDeleted() == 0) {
                    recordDao.insertOrReplace(entry);
                } else if (entry.getDeleted() == 1) {
                    recordDao.deleteByKey(entry.getId());
                }
            }
        }
    }

    /**
     * Overwrites the stored row that has this entry's key.
     */
    public void updateEntry(BloodSugarRecordEntry entry) {
        recordDao.update(entry);
    }

    public void deleteById(String id) {
        recordDao.deleteByKey(id);
    }

    /**
     * Returns the first entry with this id whose Deleted flag is not 1, or null when no such row
     * exists.
     */
    public BloodSugarRecordEntry getEntryById(String id) {
        List<BloodSugarRecordEntry> list = recordDao.queryBuilder()
                .where(BloodSugarRecordEntryDao.Properties.Id.eq(id),
                        BloodSugarRecordEntryDao.Properties.Deleted.notEq(1))
                .list();
        if (list != null && !list.isEmpty()) {
            return list.get(0);
        } else {
            return null;
        }
    }

    /**
     * All of one user's non-deleted entries, newest measurement first.
     */
    public List<BloodSugarRecordEntry> getRecordsByUser(long userId) {
        return recordDao
                .queryBuilder()
                .where(BloodSugarRecordEntryDao.Properties.UserId.eq(userId),
                        BloodSugarRecordEntryDao.Properties.Deleted.notEq(1))
                .orderDesc(BloodSugarRecordEntryDao.Properties.MeasurementDate)
                .list();
    }

    //取出所有更新状态为1的记录
    public List<BloodSugarRecordEntry> getPendingUpdates(){
        // Matches on update state alone, across all users and including rows flagged as deleted.
        return recordDao.queryBuilder().
                where(BloodSugarRecordEntryDao.Properties.UpdateState.eq(1))
                .list();
    }

    //更新记录状态
    public void updateState(String recordId, int state){
        // Looks the entry up by id without the Deleted filter; unique() expects at most one match,
        // and when there is none the call changes nothing.
        BloodSugarRecordEntry entry = recordDao.queryBuilder().where(BloodSugarRecordEntryDao.Properties.Id.eq(recordId)).unique();
        if (entry!=null) {
            entry.setUpdateState(state);
            recordDao.update(entry);
        }
    }

    /**
     * Clears every row for every user.
     */
    public void deleteAll(){
        if (recordDao!=null) {
            recordDao.deleteAll();
        }
    }

    // 获取每日历史记录分组
    public ArrayList<BSHistoryBean> getDailyHistory(long userId, int currentPeriod) {
        // Groups start empty, so an empty result or a failed query returns an empty list rather
        // than null.
        ArrayList<BSHistoryBean> histories = new ArrayList<>();
        // Any exception, such as a non-numeric MeasurementDate, ends the loop, and the groups
        // built up to that point are returned.
        try {

            // Descending MeasurementDate order keeps all records of one day next to each other;
            // the loop below depends on it to open a new group only when the day changes.
            List<BloodSugarRecordEntry> recordList = recordDao
                    .queryBuilder()
                    .where(BloodSugarRecordEntryDao.Properties.UserId.eq(userId),
                            BloodSugarRecordEntryDao.Properties.Deleted.notEq(1),
                            BloodSugarRecordEntryDao.Properties.MealPeroid.eq(currentPeriod))
                    .orderDesc(BloodSugarRecordEntryDao.Properties.MeasurementDate)
                    .list();

            if (recordList == null || recordList.isEmpty()) {
                return histories;
            }

            // 按天 -  分组显示记录
            int tempDay = -1;
            // Index of the newest group in histories; each new group increments it, so it stays at
            // histories.size() - 1.
            int groupIndex = -1;

            // Each record either opens a group or adds to the last one, so each record of the
            // period is counted once.
            for (BloodSugarRecordEntry bsBean : recordList) {
                double glucose = bsBean.getGlucoseConcentration();
                // getLevelIndex returns only 1, 2 or 3, and the branches below count 3 as high, 2
                // as normal and 1 as low.
                int levelIndex = BloodSugarLevels.getLevelIndex(bsBean.getMealPeroid(), glucose);
                long mills = Long.parseLong(bsBean.getMeasurementDate());
                BloodSugarLogger.logMessage("bsBean.getDay() = " + bsBean.getDay() + "    tempDay = " + tempDay);
                if (bsBean.getDay() == 0) {
                    // A stored day of 0 means unset. Adding 28,800,000 ms (8 hours) before
                    // dividing by 86,400,000 ms makes days change at 16:00 UTC; e.g. 86,400,000
                    // gives (86,400,000 + 28,800,000) / 86,400,000 = 1. Only the loaded entity
                    // gets the value; this method never calls update.
                    bsBean.setDay((int) ((mills + 28800000L) / (24 * 3600 * 1000)));
                    BloodSugarLogger.logMessage("XXXX = " + bsBean.getDay());
                }
                // First record of a new day; because the list runs newest first, the group's time
                // and label come from that day's latest reading.
                if (bsBean.getDay() != tempDay) {
                    tempDay = bsBean.getDay();
                    BSHistoryBean bean = new BSHistoryBean();
                    // Type 1 marks a daily group; the weekly and monthly methods use 2 and 3.
                    bean.setType(1);
                    bean.setTime(mills);
                    bean.setTimeTag(DateUtils.formatRelativeDate(new Date(bean.getTime())));
                    bean.setMealPeroid(currentPeriod);
                    // The group starts with this one reading as its total and a count of 1.
                    bean.setTotalValue(glucose);
                    bean.setMeasureCount(1);
                    if (levelIndex > 2) {
                        bean.setHighCount(1);
                    } else if (levelIndex == 2) {
                        bean.setNormalCount(1);
                    } else {
                        bean.setLowCount(1);
                    }
                    histories.add(bean);
                    BloodSugarLogger.logMessage("    getTimeTag = " + bean.getTimeTag() + "  bsBean.getMeasurementDate()" + bsBean.getMeasurementDate());
                    ++groupIndex;
                } else {
                    // Same day as the previous record, so it joins the group added last.
                    BSHistoryBean bean = histories.get(groupIndex);
                    bean.setMeasureCount(bean.getMeasureCount() + 1);
                    bean.setTotalValue(bean.getTotalValue() + glucose);
                    if (levelIndex > 2) {
                        bean.setHighCount(bean.getHighCount() + 1);
                    } else if (levelIndex == 2) {
                        bean.setNormalCount(bean.getNormalCount() + 1);
                    } else {
                        bean.setLowCount(bean.getLowCount() + 1);
                    }
                }
            }
        } catch (Exception e) {
        }
        return histories;
    }

    // 获取每周历史记录分组
    public ArrayList<BSHistoryBean> getWeeklyHistory(long userId, int currentPeriod) {
        // Same grouping as getDailyHistory, keyed by week number instead of day, with type 2 and a
        // week label.
        ArrayList<BSHistoryBean> histories = new ArrayList<>();
        try {
            List<BloodSugarRecordEntry> recordList = recordDao
                    .queryBuilder()
                    .where(BloodSugarRecordEntryDao.Properties.UserId.eq(userId),
                            BloodSugarRecordEntryDao.Properties.Deleted.notEq(1),
                            BloodSugarRecordEntryDao.Properties.MealPeroid.eq(currentPeriod))
                    .orderDesc(BloodSugarRecordEntryDao.Properties.MeasurementDate)
                    .list();
            BloodSugarLogger.logMessage("getWeeklyHistroyList    recordList = " + recordList.size());
            if (recordList == null || recordList.isEmpty()) {
                return histories;
            }

            int tempWeek = -1;
            int groupIndex = -1;

            for (BloodSugarRecordEntry bsBean : recordList) {
                double glucose = bsBean.getGlucoseConcentration();
                int levelIndex = BloodSugarLevels.getLevelIndex(bsBean.getMealPeroid(), glucose);
                if (bsBean.getWeek() == 0) {
                    // Week number from the same 8-hour-shifted day count: epoch day 0 was a
                    // Thursday, so adding 3 before dividing by 7 starts each week on Monday; day 4
                    // gives (4 + 3) / 7 = 1, while days 0 to 3 stay in week 0.
                    bsBean.setWeek(((int) ((Long.parseLong(bsBean.getMeasurementDate()) + 28800000L) / (24 * 3600 * 1000)) + 3) / 7);
                }
                if (bsBean.getWeek() != tempWeek) {
                    tempWeek = bsBean.getWeek();
                    BSHistoryBean bean = new BSHistoryBean();
                    bean.setType(2);
                    // The group time is the newest reading of that week.
                    bean.setTime(Long.parseLong(bsBean.getMeasurementDate()));
                    bean.setTimeTag(DateUtils.getWeekText(new Date(bean.getTime())));
                    bean.setMealPeroid(currentPeriod);
                    bean.setTotalValue(glucose);
                    bean.setMeasureCount(1);
                    if (levelIndex > 2) {
                        bean.setHighCount(1);
                    } else if (levelIndex == 2) {
                        bean.setNormalCount(1);
                    } else {
                        bean.setLowCount(1);
                    }
                    histories.add(bean);
                    BloodSugarLogger.logMessage("    getTimeTag = " + bean.getTimeTag());
                    ++groupIndex;
                } else {
                    BSHistoryBean bean = histories.get(groupIndex);
                    bean.setMeasureCount(bean.getMeasureCount() + 1);
                    bean.setTotalValue(bean.getTotalValue() + glucose);
                    if (levelIndex > 2) {
                        bean.setHighCount(bean.getHighCount() + 1);
                    } else if (levelIndex == 2) {
                        bean.setNormalCount(bean.getNormalCount() + 1);
                    } else {
                        bean.setLowCount(bean.getLowCount() + 1);
                    }
                }
            }
        } catch (Exception e) {
        }
        return histories;
    }

    // 获取每月历史记录分组
    public ArrayList<BSHistoryBean> getMonthlyHistory(long userId, int currentPeriod) {
        // Same grouping again, keyed by a month number, with type 3 and a month label.
        ArrayList<BSHistoryBean> histories = new ArrayList<>();
        try {
            List<BloodSugarRecordEntry> recordList = recordDao
                    .queryBuilder()
                    .where(BloodSugarRecordEntryDao.Properties.UserId.eq(userId),
                            BloodSugarRecordEntryDao.Properties.Deleted.notEq(1),
                            BloodSugarRecordEntryDao.Properties.MealPeroid.eq(currentPeriod))
                    .orderDesc(BloodSugarRecordEntryDao.Properties.MeasurementDate)
                    .list();
            BloodSugarLogger.logMessage("getMonthlyHistroyList    recordList = " + recordList.size());

            if (recordList == null || recordList.isEmpty()) {
                return histories;
            }

            int tempMonth = -1;
            int groupIndex = -1;

            for (BloodSugarRecordEntry bsBean : recordList) {
                double glucose = bsBean.getGlucoseConcentration();
                int levelIndex = BloodSugarLevels.getLevelIndex(bsBean.getMealPeroid(), glucose);
                if (bsBean.getMonth() == 0) {
                    // The month comes from formatting in the device's default time zone, not from
                    // the fixed 8-hour shift used for days and weeks.
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyyMM");
                    // yyyyMM read as an int gives year × 100 + month, so every month has its own
                    // number and a real date never yields 0, which keeps it from being recomputed.
                    bsBean.setMonth(Integer.valueOf(sdf.format(Long.valueOf(Long.parseLong(bsBean.getMeasurementDate())))));
                }
                if (bsBean.getMonth() != tempMonth) {
                    tempMonth = bsBean.getMonth();
                    BSHistoryBean bean = new BSHistoryBean();
                    bean.setType(3);
                    bean.setTime(Long.parseLong(bsBean.getMeasurementDate()));
                    bean.setTimeTag(DateUtils.getMonthLabel(new Date(bean.getTime())));
                    bean.setMealPeroid(currentPeriod);
                    bean.setTotalValue(glucose);
                    bean.setMeasureCount(1);
                    if (levelIndex > 2) {
                        bean.setHighCount(1);
                    } else if (levelIndex == 2) {
                        bean.setNormalCount(1);
                    } else {
                        bean.setLowCount(1);
                    }
                    histories.add(bean);
                    BloodSugarLogger.logMessage("    getTimeTag = " + bean.getTimeTag());
                    ++groupIndex;
                } else {
                    BSHistoryBean bean = histories.get(groupIndex);
                    bean.setMeasureCount(bean.getMeasureCount() + 1);
                    bean.setTotalValue(bean.getTotalValue() + glucose);
                    if (levelIndex > 2) {
                        bean.setHighCount(bean.getHighCount() + 1);
                    } else if (levelIndex == 2) {
                        bean.setNormalCount(bean.getNormalCount() + 1);
                    } else {
                        bean.setLowCount(bean.getLowCount() + 1);
                    }
                }
            }
        } catch (Exception e) {
        }
        return histories;
    }

    // 查找具有相同用户 和测量时间 的血糖记录
    public List<BloodSugarRecordEntry> getSameTimeRecords(BloodSugarRecordEntry model) {
        // A match needs the same user, a non-deleted row and an identical measurement time; the
        // string time is parsed to a long first, so a non-numeric value throws
        // NumberFormatException to the caller.
        return recordDao
                .queryBuilder()
                .where(BloodSugarRecordEntryDao.Properties.UserId.eq(model.getUserId()),
                        BloodSugarRecordEntryDao.Properties.Deleted.notEq(1),
                        BloodSugarRecordEntryDao.Properties.MeasurementDate.eq(Long.parseLong(model.getMeasurementDate())))
                .list();
    }
    /**
     * Rows of one user whose update state is 453, regardless of the Deleted flag.
     */
    public List<BloodSugarRecordEntry> getRecordsPendingUpload(long userId){
        return recordDao.queryBuilder()
                .where(BloodSugarRecordEntryDao.Properties.UserId.eq(userId),
                        BloodSugarRecordEntryDao.Properties.UpdateState.eq(453))
                .list();
    }
    /**
     * Removes exactly the set getRecordsPendingUpload returns, in one delete statement, without
     * detaching entities already loaded in the session.
     */
    public void deleteUploadedRecords(long userId){
        recordDao.queryBuilder()
                .where(BloodSugarRecordEntryDao.Properties.UserId.eq(userId),
                BloodSugarRecordEntryDao.Properties.UpdateState.eq(453))
                .buildDelete().executeDeleteWithoutDetachingEntities();
    }
}
