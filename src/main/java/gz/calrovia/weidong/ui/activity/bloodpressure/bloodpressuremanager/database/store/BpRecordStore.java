/*
 * Keeps the local store of blood-pressure records. A lazily built singleton opens the
 * ls_blood_pressure database, and every method works through its one entity DAO. Writers upsert
 * lists with saveAll or apply each record's deleted flag with saveSynced, and other queries select
 * rows by user or by update state. The three history methods share one pass: they walk a user's
 * records newest first, group them by a day, week or month key, and fold each group into a
 * BPHistoryBean with totals, counts and peak readings. Reads of a user's records skip rows whose
 * deleted flag is 1.
 */
package gz.calrovia.weidong.ui.activity.bloodpressure.bloodpressuremanager.database.store;

import com.calrovia.foundation.ApplicationHolder;
import com.tencent.wcdb.Cursor;

import gz.calrovia.weidong.db.dao.BpRecordEntityDao;
import gz.calrovia.weidong.db.dao.DaoMaster;
import gz.calrovia.weidong.db.dao.DaoSession;
import gz.calrovia.weidong.ui.activity.bloodpressure.bloodpressuremanager.database.migration.UpgradeOpenHelper;
import gz.calrovia.weidong.ui.activity.bloodpressure.bloodpressuremanager.database.module.BpRecordEntity;
import gz.calrovia.weidong.ui.activity.bloodpressure.bloodpressuremanager.manager.BPHistoryBean;
import gz.calrovia.weidong.ui.activity.bloodsugar.format.BloodSugarLogger;
import gz.calrovia.weidong.utils.DateUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 血压数据仓储
 */
public class BpRecordStore {

    /**
     * Built on first use by getInstance; the one store whose DAO every method shares.
     */
    public static BpRecordStore instance;

    /**
     * Assigned once in the constructor; saveAll, saveSynced and deleteAll check it for null, while
     * the other methods use it directly.
     */
    private BpRecordEntityDao bpRecordDao = null;

    private BpRecordStore() {
        // Opens the database named ls_blood_pressure through UpgradeOpenHelper with the
        // application context; every later store call runs on this one writable connection.
        DaoMaster.OpenHelper helper = new UpgradeOpenHelper(ApplicationHolder.getApplication(), "ls_blood_pressure", null);

        //获得可写数据库
        DaoMaster daoMaster = new DaoMaster(helper.getWritableDb());
        DaoSession daoSession = daoMaster.newSession();

        bpRecordDao = daoSession.getBpRecordEntityDao();
    }

    /**
     * Synchronized so that concurrent first calls build only one store and open the database only
     * once.
     */
    public static final synchronized BpRecordStore getInstance() {

        if (instance == null) {
            instance = new BpRecordStore();
        }

        return instance;
    }

    /**
     * 缓存更新记录
     */
    public void saveAll(List<BpRecordEntity> list) {
        // A null list is ignored; the whole list is written in one transaction, and rows with the
        // same key are replaced.
        if (bpRecordDao != null && list != null)
            bpRecordDao.insertOrReplaceInTx(list);
    }

    /**
     * 插入（已存在的数据会覆盖），已标记删除的记录从库中删除
     */
    public void saveSynced(List<BpRecordEntity> list) {
        if (bpRecordDao != null && list != null) {
            // Each entity is written on its own with no enclosing transaction, so a failure midway
            // leaves the earlier entries applied.
            for (BpRecordEntity bpRecordEntity : list) {
                // A deleted flag of 0 upserts the row and 1 removes it by id; any other flag value
                // leaves the database untouched.
                if (bpRecordEntity.getDeleted() == 0) {
                    bpRecordDao.insertOrReplace(bpRecordEntity);
                } else if (bpRecordEntity.getDeleted() == 1) {
                    deleteById(bpRecordEntity.getId());
                }
            }
        }
    }

    public void update(BpRecordEntity newBpRecord) {
        // Writes the entity's columns by its key; unlike saveAll there is no null guard here.
        bpRecordDao.update(newBpRecord);
    }

    public void deleteById(String id) {
        bpRecordDao.deleteByKey(id);
    }

    public BpRecordEntity getById(String id) {
        // A record flagged deleted is treated as absent, so its id returns null just like an
        // unknown id.
        List<BpRecordEntity> entityList = bpRecordDao.queryBuilder()
                .where(BpRecordEntityDao.Properties.Id.eq(id)
                        , BpRecordEntityDao.Properties.Deleted.notEq(1))
                .list();
        if (entityList != null && !entityList.isEmpty()) {
            return entityList.get(0);
        }
        return null;
    }

    public List<BpRecordEntity> getByUserId(long user) {
        // Newest measurement first, with records flagged deleted left out.
        return bpRecordDao.queryBuilder()
                .where(BpRecordEntityDao.Properties.UserId.eq(user), BpRecordEntityDao.Properties.Deleted.notEq(1))
                .orderDesc(BpRecordEntityDao.Properties.MeasurementDate)
                .list();
    }

    public List<BpRecordEntity> getPendingUpdates() {
        // Matches update state 1 for every user, and does not exclude records flagged deleted.
        return bpRecordDao.queryBuilder()
                .where(BpRecordEntityDao.Properties.UpdateState.eq(1))
                .list();
    }

    public List<BpRecordEntity> getPendingByUserId(long userId) {
        // Selects the user's rows in update state 453, the same state that deleteSyncedByUserId
        // removes.
        return bpRecordDao.queryBuilder()
                .where(BpRecordEntityDao.Properties.UserId.eq(userId),
                        BpRecordEntityDao.Properties.UpdateState.eq(453))
                .list();
    }

    public void deleteSyncedByUserId(long user) {
        // Bulk SQL delete of the user's rows in state 453; entities already loaded in the session
        // are not detached, so those objects stay in memory after their rows are gone.
        bpRecordDao.queryBuilder()
                .where(BpRecordEntityDao.Properties.UserId.eq(user),
                        BpRecordEntityDao.Properties.UpdateState.eq(453))
                .buildDelete()
                .executeDeleteWithoutDetachingEntities();
    }

    public void setUpdateState(String localId, int updateState) {
        // unique() throws if more than one row matches, and a missing id makes the call a no-op;
        // the deleted flag is not checked.
        BpRecordEntity oldBpRecord = bpRecordDao.queryBuilder().where(BpRecordEntityDao.Properties.Id.eq(localId)).unique();
        if (oldBpRecord != null) {
            oldBpRecord.setUpdateState(updateState);
            bpRecordDao.update(oldBpRecord);
        }
    }

    public void deleteAll() {
        if (bpRecordDao != null) {
            bpRecordDao.deleteAll();
        }
    }

    /**
     * Builds one bean of type 1 per calendar day, labelled by DateUtils.formatRelativeDate, from
     * the user's non-deleted records.
     */
    public ArrayList<BPHistoryBean> getDailyHistory(long user) {
        ArrayList<BPHistoryBean> historyList = new ArrayList<>();
        try {
            // Newest first, so all readings of one day sit next to each other and a group ends as
            // soon as the day key changes.
            List<BpRecordEntity> bpRecordStoreList = bpRecordDao.queryBuilder()
                    .where(BpRecordEntityDao.Properties.UserId.eq(user), BpRecordEntityDao.Properties.Deleted.notEq(1))
                    .orderDesc(BpRecordEntityDao.Properties.MeasurementDate)
                    .list();
            if (bpRecordStoreList != null && !bpRecordStoreList.isEmpty()) {
                // -1 matches no computed day, so the first record always opens a group; position
                // indexes the group being filled.
                int tempDay = -1;
                int position = -1;
                for (BpRecordEntity bpRecordEntity : bpRecordStoreList) {
                    int sbpValue = bpRecordEntity.getSystolicPressure();
                    int dbpValue = bpRecordEntity.getDiastolicPressure();
                    // A day of 0 counts as not yet computed, and the value is only set on the
                    // in-memory entity. Adding eight hours in milliseconds before dividing cuts
                    // days at midnight UTC+8: a timestamp of 57,600,000 becomes 86,400,000, which
                    // is day 1.
                    if(bpRecordEntity.getDay() == 0) {
                        int day = (int) ((Long.parseLong(bpRecordEntity.getMeasurementDate())+8*60*60*1000) / (24 * 60 * 60 *1000));
                        bpRecordEntity.setDay(day);
                    }

                    if (bpRecordEntity.getDay() != tempDay) {
                        // 新的一天
                        tempDay = bpRecordEntity.getDay();
                        BPHistoryBean historyBean = new BPHistoryBean();
                        historyBean.setType(1);
                        // The group's time is its newest reading, because records arrive in
                        // descending order.
                        historyBean.setTime(Long.parseLong(bpRecordEntity.getMeasurementDate()));
                        historyBean.setTimeTag(DateUtils.formatRelativeDate(new Date(historyBean.getTime())));
                        historyBean.setTotalSYSValue(sbpValue);
                        historyBean.setMeasureCount(1);
                        // Both peaks keep the whole reading, systolic first: maxSYS follows the
                        // highest systolic and maxDIA the highest diastolic.
                        historyBean.setMaxSYS(new int[]{sbpValue, dbpValue});
                        historyBean.setTotalDIAValue(dbpValue);
                        historyBean.setMaxDIA(new int[]{sbpValue, dbpValue});
                        // A reading counts as normal only when systolic is below 140 and diastolic
                        // below 90, so 140/85 or 130/90 count as high.
                        if (sbpValue < 140 && dbpValue < 90) {
                            historyBean.setNormalCount(1);
                        } else {
                            historyBean.setHighCount(1);
                        }
                        historyList.add(historyBean);
                        position++;
                    } else {
                        // Same-day readings add to the open group; 150/95 then 130/85 give count
                        // 2, totals 280 and 180, one high and one normal, and both peaks {150,
                        // 95}.
                        BPHistoryBean historyBean = historyList.get(position);
                        historyBean.setMeasureCount(historyBean.getMeasureCount() + 1);
                        historyBean.setTotalSYSValue(historyBean.getTotalSYSValue() + sbpValue);
                        historyBean.setTotalDIAValue(historyBean.getTotalDIAValue() + dbpValue);
                        if (sbpValue < 140 && dbpValue < 90) {
                            historyBean.setNormalCount(historyBean.getNormalCount() + 1);
                        } else {
                            historyBean.setHighCount(historyBean.getHighCount() + 1);
                        }
                        // A strict comparison keeps the first-seen, and so the latest, reading
                        // when values tie.
                        if (sbpValue > historyBean.getMaxSYS()[0]) {
                            historyBean.setMaxSYS(new int[]{sbpValue, dbpValue});
                        }
                        if (dbpValue > historyBean.getMaxDIA()[1]) {
                            historyBean.setMaxDIA(new int[]{sbpValue, dbpValue});
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Any failure, such as a non-numeric measurement date in Long.parseLong, is only
            // printed, and the groups built up to that point are returned.
            e.printStackTrace();
        }
        return historyList;
    }

    /**
     * Groups the user's records by week in the same way as getDailyHistory; beans have type 2 and
     * are labelled by DateUtils.getWeekText.
     */
    public ArrayList<BPHistoryBean> getWeeklyHistory(long user) {
        ArrayList<BPHistoryBean> historyList = new ArrayList<>();

        try {
            List<BpRecordEntity> bpRecordStoreList = bpRecordDao.queryBuilder()
                    .where(BpRecordEntityDao.Properties.UserId.eq(user), BpRecordEntityDao.Properties.Deleted.notEq(1))
                    .orderDesc(BpRecordEntityDao.Properties.MeasurementDate)
                    .list();
            if (bpRecordStoreList != null && !bpRecordStoreList.isEmpty()) {
                int tempWeek = -1;
                int position = -1;

                for (BpRecordEntity bpRecordEntity : bpRecordStoreList) {
                    int sbpValue = bpRecordEntity.getSystolicPressure();
                    int dbpValue = bpRecordEntity.getDiastolicPressure();

                    // A week of 0 counts as not yet computed, so records whose computed week is 0
                    // recompute it on every call.
                    if(bpRecordEntity.getWeek() == 0) {
                        // Epoch day 0 is a Thursday, so adding 3 puts week edges on Mondays: days
                        // 0 to 3 give week 0, day 4 gives (4+3)/7 = 1, day 10 still gives 1, and
                        // day 11 gives 2.
                        int day = (int) ((Long.parseLong(bpRecordEntity.getMeasurementDate())+8*60*60*1000) / (24 * 60 * 60 *1000));
                        //以周一为一周的起点
                        int week = (day+3)/7;
                        bpRecordEntity.setWeek(week);
                    }

                    if (bpRecordEntity.getWeek() != tempWeek) {
                        tempWeek = bpRecordEntity.getWeek();
                        BPHistoryBean historyBean = new BPHistoryBean();
                        historyBean.setType(2);
                        Date date = new Date(Long.parseLong(bpRecordEntity.getMeasurementDate()));
                        String timeTag = DateUtils.getWeekText(date);
                        // Logs each new week key with its label.
                        BloodSugarLogger.logMessage("   tempWeek = "+tempWeek+"    timeTag = "+timeTag);
                        historyBean.setTime(Long.parseLong(bpRecordEntity.getMeasurementDate()));
                        historyBean.setTimeTag(timeTag);
                        historyBean.setTotalSYSValue(sbpValue);
                        historyBean.setMeasureCount(1);
                        historyBean.setMaxSYS(new int[]{sbpValue, dbpValue});
                        historyBean.setTotalDIAValue(dbpValue);
                        historyBean.setMaxDIA(new int[]{sbpValue, dbpValue});
                        if (sbpValue < 140 && dbpValue < 90) {
                            historyBean.setNormalCount(1);
                        } else {
                            historyBean.setHighCount(1);
                        }
                        historyList.add(historyBean);
                        position++;
                    } else {
                        BPHistoryBean historyBean = historyList.get(position);
                        historyBean.setMeasureCount(historyBean.getMeasureCount() + 1);
                        historyBean.setTotalSYSValue(historyBean.getTotalSYSValue() + sbpValue);
                        historyBean.setTotalDIAValue(historyBean.getTotalDIAValue() + dbpValue);
                        if (sbpValue < 140 && dbpValue < 90) {
                            historyBean.setNormalCount(historyBean.getNormalCount() + 1);
                        } else {
                            historyBean.setHighCount(historyBean.getHighCount() + 1);
                        }
                        if (sbpValue > historyBean.getMaxSYS()[0]) {
                            historyBean.setMaxSYS(new int[]{sbpValue, dbpValue});
                        }
                        if (dbpValue > historyBean.getMaxDIA()[1]) {
                            historyBean.setMaxDIA(new int[]{sbpValue, dbpValue});
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return historyList;
    }


    /**
     * Groups the user's records by month in the same way as getDailyHistory; beans have type 3 and
     * are labelled by DateUtils.getMonthLabel.
     */
    public ArrayList<BPHistoryBean> getMonthlyHistory(long user) {
        ArrayList<BPHistoryBean> historyList = new ArrayList<>();

        try {
            List<BpRecordEntity> bpRecordStoreList = bpRecordDao.queryBuilder()
                    .where(BpRecordEntityDao.Properties.UserId.eq(user),BpRecordEntityDao.Properties.Deleted.notEq(1))
                    .orderDesc(BpRecordEntityDao.Properties.MeasurementDate)
                    .list();

            if (bpRecordStoreList != null && !bpRecordStoreList.isEmpty()) {
                int tempMonth = -1;
                int position = -1;

                for (BpRecordEntity bpRecordEntity : bpRecordStoreList) {
                    int sbpValue = bpRecordEntity.getSystolicPressure();
                    int dbpValue = bpRecordEntity.getDiastolicPressure();
                    // Logs the stored day, week and month keys of every record before grouping.
                    BloodSugarLogger.logMessage(" Month: "+bpRecordEntity.getDay()+"   "+bpRecordEntity.getWeek()+"  "+bpRecordEntity.getMonth());
                    if (bpRecordEntity.getMonth() == 0) {
                        // The month key is year times 100 plus month, formatted in the device's
                        // default time zone rather than the fixed eight-hour offset used for days
                        // and weeks; a new formatter is created for each record that needs one.
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMM");
                        String dateString = sdf.format(Long.parseLong(bpRecordEntity.getMeasurementDate()));
                        bpRecordEntity.setMonth(Integer.valueOf(dateString));
                    }

                    if (bpRecordEntity.getMonth() != tempMonth) {
                        tempMonth = bpRecordEntity.getMonth();
                        BPHistoryBean historyBean = new BPHistoryBean();
                        historyBean.setType(3);
                        historyBean.setTime(Long.parseLong(bpRecordEntity.getMeasurementDate()));
                        historyBean.setTimeTag(DateUtils.getMonthLabel(new Date(historyBean.getTime())));
                        BloodSugarLogger.logMessage("   tempMonth = "+tempMonth+"    timeTag = "+historyBean.getTimeTag());
                        historyBean.setTotalSYSValue(sbpValue);
                        historyBean.setMeasureCount(1);
                        historyBean.setMaxSYS(new int[]{sbpValue, dbpValue});
                        historyBean.setTotalDIAValue(dbpValue);
                        historyBean.setMaxDIA(new int[]{sbpValue, dbpValue});
                        if (sbpValue < 140 && dbpValue < 90) {
                            historyBean.setNormalCount(1);
                        } else {
                            historyBean.setHighCount(1);
                        }
                        historyList.add(historyBean);
                        position++;
                    } else {
                        BPHistoryBean historyBean = historyList.get(position);
                        historyBean.setMeasureCount(historyBean.getMeasureCount() + 1);
                        historyBean.setTotalSYSValue(historyBean.getTotalSYSValue() + sbpValue);
                        historyBean.setTotalDIAValue(historyBean.getTotalDIAValue() + dbpValue);
                        if (sbpValue < 140 && dbpValue < 90) {
                            historyBean.setNormalCount(historyBean.getNormalCount() + 1);
                        } else {
                            historyBean.setHighCount(historyBean.getHighCount() + 1);
                        }
                        if (sbpValue > historyBean.getMaxSYS()[0]) {
                            historyBean.setMaxSYS(new int[]{sbpValue, dbpValue});
                        }
                        if (dbpValue > historyBean.getMaxDIA()[1]) {
                            historyBean.setMaxDIA(new int[]{sbpValue, dbpValue});
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return historyList;
    }

    public List<BpRecordEntity> findDuplicates(BpRecordEntity record) {
        // Matches the same user and the exact measurement timestamp among non-deleted records; a
        // non-numeric measurement date throws NumberFormatException before the query runs.
        return bpRecordDao.queryBuilder()
                .where(BpRecordEntityDao.Properties.UserId.eq(record.getUserId())
                        , BpRecordEntityDao.Properties.Deleted.notEq(1)
                        , BpRecordEntityDao.Properties.MeasurementDate.eq(Long.parseLong(record.getMeasurementDate())))
                .list();
    }

    public long getLastCreated() {
        // The maximum is taken over the whole table, so every user and records flagged deleted are
        // included.
        String sql = "SELECT MAX(" + BpRecordEntityDao.Properties.Created.columnName + ") FROM BP_RECORD_ENTITY";
        // try-with-resources closes the cursor on every path, including both returns.
        try (Cursor cursor = bpRecordDao.getDatabase().rawQuery(sql, null)) {
            // An aggregate without GROUP BY yields one row even for an empty table, so the else
            // branch only covers a cursor that cannot move.
            if (cursor.moveToNext()) {
                return cursor.getLong(0);
            } else {
                return 0;
            }
        }
    }
}
