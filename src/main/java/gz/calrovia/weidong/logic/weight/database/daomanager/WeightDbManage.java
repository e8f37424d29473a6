/*
 * Stores, queries and aggregates weight records through a WeightRecordDao, which is the only state
 * the class holds and which also supplies the raw database and table name for hand-written SQL.
 * Writes go through addWeightRecord, which rejects invalid records, normalises them with
 * WeightUtil and then inserts or updates by id. Reads usually filter on user id and a Deleted flag
 * of 0 and sort by MEASUREMENT_DATE descending. Dates are compared as strings, so their stored
 * format decides the order. A Deleted value of 1 marks a soft delete, and an IsUpdated flag
 * separates synced records from local ones.
 */
package gz.calrovia.weidong.logic.weight.database.daomanager;

import com.tencent.wcdb.Cursor;
import com.calrovia.foundation.sqliteaccess.database.Database;

import com.calrovia.component.usermanager.UserManager;
import com.calrovia.component.usermanager.database.entity.User;
import com.calrovia.utils.DateUtil;
import com.calrovia.utils.FormatUtil;
import com.calrovia.utils.LSLog;
import com.calrovia.utils.ViewUtil;

import com.calrovia.foundation.sqliteaccess.query.Query;
import com.calrovia.foundation.sqliteaccess.query.QueryBuilder;

import gz.calrovia.weidong.application.CalroviaApplication;
import gz.calrovia.weidong.db.DataService;
import gz.calrovia.weidong.db.dao.WeightRecordDao;
import gz.calrovia.weidong.logic.weight.database.module.WeightRecord;
import gz.calrovia.weidong.utils.WeightUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Random;

/**
 * 体重记录数据库操作类
 */

public class WeightDbManage implements WeightDbManageInterface {
    private final String TAG = WeightDbManage.class.getName();

    /**
     * Every query and write in this class goes through this DAO. db() and table() also read the
     * raw database and table name from it for the SQL built by hand.
     */
    private WeightRecordDao weightRecordDao;


    public WeightDbManage(WeightRecordDao weightRecordDao) {
        this.weightRecordDao = weightRecordDao;
    }

    @Override
    public List<WeightRecord> getAllWeightList() {

        weightRecordDao.insertInTx();
        QueryBuilder<WeightRecord> queryBuilder = weightRecordDao.queryBuilder();
        Query<WeightRecord> query = queryBuilder.orderDesc(WeightRecordDao.Properties.MeasurementDate).build();
        query.list();
        return query.list();
    }


    /**
     * Returns false only when WeightUtil rejects the record. Otherwise it writes the record and
     * returns true, so callers cannot tell an insert from an update.
     */
    @Override
    public boolean addWeightRecord(WeightRecord weightRecord) {

        if (WeightUtil.isInvalidWeight(weightRecord)) {
            return false;
        }

        // The record is formatted before the id lookup, so both the update path and the insert
        // path store the normalised values.
        weightRecord = WeightUtil.formatWeightRecord(weightRecord);
        // Upsert by primary key: an id already in the table turns the call into an update instead
        // of an insert.
        if (isHaveWeightRecord(weightRecord.getId())) {
            updateWeightRecord(weightRecord);
        } else {
            WeightRecord weightInTb = weightRecord;
            weightRecordDao.insert(weightInTb);
        }

        return true;
    }

    //批量更新体重信息
    public boolean updateWeightRecord(List<WeightRecord> data) {
        // When an invalid record is removed, the index steps back with t-- so the element shifted
        // into slot t is still checked. For example, if index 2 of 5 is invalid, the item at old
        // index 3 is checked next as index 2.
        for (int t = 0; t < data.size(); t++) {
            WeightRecord item = data.get(t);
            if (WeightUtil.isInvalidWeight(item)) {
                data.remove(t);
                t--;
                // Invalid records are both dropped from the batch and removed from the table, so
                // they are not written back by updateInTx.
                deleteWeightRecord(item);
                continue;
            }
            WeightUtil.formatWeightRecord(item);
        }
        // All remaining records are written in one transaction. The caller's list is changed in
        // place, because invalid entries are removed from it.
        weightRecordDao.updateInTx(data);
        return true;
    }


    @Override
    public boolean updateWeightRecord(WeightRecord bloodPressureRecord) {
        weightRecordDao.update(bloodPressureRecord);
        return true;
    }

    @Override
    public WeightRecord getWeightRecord(String weightId) {
        // A null id returns null without touching the DAO.
        if (weightId == null)
            return null;
        WeightRecord weightRecord = weightRecordDao.load(weightId);
        return weightRecord;
    }

    /**
     * 根据用户ID获取所有体重
     *
     * @param userId
     * @param offset
     * @param limit
     * @return
     */
    @Override
    public List<WeightRecord> getWeightRecordByUserId(long userId, int offset, int limit) {
        // Rows that are soft-deleted or have no measurement date are left out, so paging with
        // offset and limit only counts rows that can be shown.
        QueryBuilder<WeightRecord> queryBuilder = weightRecordDao.queryBuilder();
        queryBuilder.where(WeightRecordDao.Properties.UserId.eq(userId),
                WeightRecordDao.Properties.Deleted.eq(0),
                WeightRecordDao.Properties.MeasurementDate.isNotNull());
        List<WeightRecord> localData = queryBuilder.offset(offset)
                .limit(limit)
                .orderDesc(WeightRecordDao.Properties.MeasurementDate).list();
        // Callers get an empty list rather than null when nothing is returned.
        if (localData == null) {
            return new ArrayList();
        }
        return localData;
    }


    public List<WeightRecord> getWeightRecordByUserId(long userId, String date) {
        QueryBuilder<WeightRecord> queryBuilder = weightRecordDao.queryBuilder();
        // The gt comparison is on strings and is strict, so a record whose date string equals the
        // given date is excluded. This overload has no paging limit.
        queryBuilder.where(WeightRecordDao.Properties.UserId.eq(userId),
                WeightRecordDao.Properties.MeasurementDate.gt(date),
                WeightRecordDao.Properties.Deleted.eq(0),
                WeightRecordDao.Properties.MeasurementDate.isNotNull());
        List<WeightRecord> localData = queryBuilder
                .orderDesc(WeightRecordDao.Properties.MeasurementDate).list();
        return localData;
    }


    public List<WeightRecord> getWeightRecordByDate(long userId, Date start, Date end) {

        // Both bounds are turned into strings by DateUtil, and between includes both ends. The
        // match works only if these strings sort the same way as the stored MEASUREMENT_DATE
        // strings.
        String StartDateSrt = DateUtil.getDateString(start);
        String endDateSrt = DateUtil.getDateString(end);
        QueryBuilder<WeightRecord> queryBuilder = weightRecordDao.queryBuilder();
        queryBuilder = weightRecordDao.queryBuilder();
        // Unlike the other reads, there is no ordering and no null-date filter, so rows come back
        // in database order.
        queryBuilder.where(WeightRecordDao.Properties.UserId.eq(userId),
                WeightRecordDao.Properties.Deleted.eq(0),
                WeightRecordDao.Properties.MeasurementDate.between(StartDateSrt,
                        endDateSrt));
        List<WeightRecord> localData = queryBuilder.list();
        return localData;
    }

    /**
     * 获取指定体重记录及该用户在其之前的最多6条体重
     *
     * @param queryWeight
     * @param userId
     * @return
     */
    public List<WeightRecord> byWeightGetLast7Weight(WeightRecord queryWeight,
                                                     long userId) {

        // The user id is concatenated into the SQL, while the measurement date is bound through
        // the ? placeholder. The inner query keeps only this user's non-deleted records dated
        // strictly before the given record, newest first.
        String sql = "select * from ( select * from " + table() + " where " +
                WeightRecordDao.Properties.UserId.columnName + " = " + userId + " and MEASUREMENT_DATE < ? and " +
                WeightRecordDao.Properties.Deleted.columnName + "= 0  " +
                "order by MEASUREMENT_DATE desc  )desc limit " + 6 + ";";
        Cursor cursor = db().rawQuery(sql, new String[]{queryWeight.getMeasurementDate()});
        ArrayList<WeightRecord> weights = new ArrayList<>();
        // The given record goes first, so the list holds it plus at most 6 earlier records, up to
        // 7 in all.
        weights.add(queryWeight);
        while (cursor.moveToNext()) {
            // readEntity is given offset 0 because select * returns the table's full column set in
            // DAO order.
            weights.add(this.weightRecordDao.readEntity(cursor, 0));
        }
        cursor.close();
        return weights;
    }

    private Database db() {
        return weightRecordDao.getDatabase();
    }

    private String table() {
        return weightRecordDao.getTablename();
    }

    /**
     * strftime patterns used as grouping keys: by day, by year and week number (%W counts weeks
     * from Monday), by year and month, and by year alone.
     */
    private final String tfStrDay = "%Y-%m-%d";
    private final String tfStrWeek = "%Y-%W";
    private final String tfStrMonth = "%Y-%m";
    private final String tfStrYear = "%Y";


    public List<WeightRecord> getWeightAvgByDay(long userId, int offset, int limit) {
        return getWeightAvgByFormat(tfStrDay, userId, offset, limit);
    }


    public List<WeightRecord> getWeightAvgByMonth(long userId, int offset, int limit) {
        return getWeightAvgByFormat(tfStrMonth, userId, offset, limit);
    }


    public List<WeightRecord> getWeightAvgByWeek(long userId, int offset, int limit) {
        return getWeightAvgByFormat(tfStrWeek, userId, offset, limit);
    }


    public List<WeightRecord> getWeightAvgByYear(long userId, int offset, int limit) {
        return getWeightAvgByFormat(tfStrYear, userId, offset, limit);
    }

    /**
     * 按strftime时间格式分组获取平均体重数据，按测量日期倒序
     *
     * @param formant
     * @param userId
     * @param offset
     * @param limit
     * @return
     */

    private List<WeightRecord> getWeightAvgByFormat(String formant, long userId, int offset, int limit) {
        // NULLIF(x,0) turns zeros into NULL so that avg skips them. For example, BMI values 0, 20
        // and 22 in one bucket average to 21, not 14. WEIGHT is averaged without this, so zero
        // weights do count.
        String sql = "select * from (select avg(WEIGHT) as WEIGHT, avg(NULLIF(BMI,0)) as BMI, " +
                "avg(NULLIF(PBF,0)) as PBF, avg(NULLIF(BONE,0)) as BONE, avg(NULLIF(WATER,0)) as WATER, " +
                "avg(NULLIF(LEVEL,0)) as LEVEL, avg(NULLIF(MUSCLE,0)) as MUSCLE, avg(NULLIF(RESISTANCE50K,0)) as RESISTANCE50K, " +
                "avg(NULLIF(RESISTANCE5K,0)) as RESISTANCE5K, MEASUREMENT_DATE as MEASUREMENT_DATE " +
                " from " + table() + " where USER_ID=" + userId + " and " +
                WeightRecordDao.Properties.Deleted.columnName
                + "= 0 " + "  group by strftime('" + formant + "', MEASUREMENT_DATE)  ) order by MEASUREMENT_DATE desc limit " + limit + " offset " + offset;
        // Every value is already inside the SQL string, so no bind arguments are passed.
        Cursor cursor = db().rawQuery(sql, new String[]{});
        List<WeightRecord> weightRecords = new ArrayList<>();

        while (cursor.moveToNext()) {
            WeightRecord weightRecord = getAvgWeightRecord(cursor, userId);
            weightRecords.add(weightRecord);
        }
        cursor.close();
        return weightRecords;
    }

    /**
     * 从游标当前行读取平均体重记录
     *
     * @param cursor
     * @param userId
     * @return
     */
    private WeightRecord getAvgWeightRecord(Cursor cursor, long userId) {
        // The result is a synthetic record with no id. It carries averages and the bucket's date,
        // and the user id is taken from the argument, not from the row.
        WeightRecord weightRecord = new WeightRecord();
        double weight = cursor.getDouble(cursor.getColumnIndex("WEIGHT"));
        weightRecord.setWeight(weight);
        String measureDate = cursor.getString(cursor.getColumnIndex("MEASUREMENT_DATE"));
        weightRecord.setMeasurementDate(measureDate);
        double bmi = cursor.getDouble(cursor.getColumnIndex("BMI"));
        weightRecord.setBmi(bmi);
        double fat = cursor.getDouble(cursor.getColumnIndex("PBF"));
        weightRecord.setPbf(fat);
        double bone = cursor.getDouble(cursor.getColumnIndex("BONE"));
        weightRecord.setBone(bone);
        double water = cursor.getDouble(cursor.getColumnIndex("WATER"));
        weightRecord.setWater(water);
        // LEVEL is read with getInt, so its average is cut to an integer. For example, an average
        // of 3.5 becomes 3.
        int level = cursor.getInt(cursor.getColumnIndex("LEVEL"));
        weightRecord.setLevel(level);
        double resistance50k = cursor.getDouble(cursor.getColumnIndex("RESISTANCE50K"));
        weightRecord.setResistance50k(resistance50k);
        double resistance5k = cursor.getDouble(cursor.getColumnIndex("RESISTANCE5K"));
        weightRecord.setResistance5k(resistance5k);
        weightRecord.setUserId(userId);
        weightRecord.setMuscle(cursor.getDouble(cursor.getColumnIndex("MUSCLE")));
        return weightRecord;
    }


    /**
     * 获取最近7条体重记录
     *
     * @param userId
     * @return
     */
    public List<WeightRecord> getFirstWeekWeightRecord(long userId) {
        QueryBuilder<WeightRecord> queryBuilder = weightRecordDao.queryBuilder();
        // Like the grouped queries, this returns at most 7 individual non-deleted records, newest
        // by measurement date first.
        List<WeightRecord> localData = queryBuilder.where(WeightRecordDao.Properties.UserId.eq(userId),
                WeightRecordDao.Properties.Deleted.eq(0)).
                orderDesc(WeightRecordDao.Properties.MeasurementDate).limit(7).list();
        return localData;
    }


    public void deleteWeightRecordInDatabase(WeightRecord weightRecord) {
        // A record flagged IsUpdated is removed from the table. Any other record is only marked
        // Deleted=1 and kept, so getDeleteWeight can still find it.
        if (weightRecord.getIsUpdated() != null && weightRecord.getIsUpdated() == true) {
            deleteWeightRecord(weightRecord);
        } else {
            weightRecord.setDeleted(1);
        }
        updateWeightRecord(weightRecord);
    }

    public List<WeightRecord> getDeleteWeight(long userId, int limit) {
        QueryBuilder<WeightRecord> queryBuilder = weightRecordDao.queryBuilder();
        // Returns only soft-deleted rows for the user, newest first, capped at limit.
        List<WeightRecord> localData = queryBuilder.where(WeightRecordDao.Properties.UserId.eq(userId),
                WeightRecordDao.Properties.Deleted.eq(1)).
                orderDesc(WeightRecordDao.Properties.MeasurementDate).limit(limit).list();
        return localData;
    }

    public List<WeightRecord> getUpdateWeight(long userId, int limit) {
        QueryBuilder<WeightRecord> queryBuilder = weightRecordDao.queryBuilder();
        // Returns only rows flagged IsUpdated that are not soft-deleted.
        List<WeightRecord> localData = queryBuilder.where(WeightRecordDao.Properties.UserId.eq(userId),
                WeightRecordDao.Properties.IsUpdated.eq(true),
                WeightRecordDao.Properties.Deleted.eq(0)).
                orderDesc(WeightRecordDao.Properties.MeasurementDate).limit(limit).list();
        return localData;
    }

    public void deleteWeightRecord(WeightRecord weightRecord) {
        weightRecordDao.delete(weightRecord);
    }

    public void deleteWeightRecord(List<WeightRecord> data) {
        weightRecordDao.deleteInTx(data);
    }

    /**
     * 获取最新一条有效的体重记录
     *
     * @param userId
     * @return
     */
    public WeightRecord getFirstWeightRecord(long userId) {

        // The same latest-record query as getFirstUpdateTimeWeightRecord, with the column names
        // typed out.
        String sql = "select * from " + table() + " where USER_ID =" + userId + " and " +
                WeightRecordDao.Properties.Deleted.columnName + " = 0  " +
                "order by MEASUREMENT_DATE desc limit 1";

        WeightRecord weightRecord;
        Cursor cursor = db().rawQuery(sql, new String[]{});
        if (cursor.moveToNext()) {
            weightRecord = weightRecordDao.readEntity(cursor, 0);
            cursor.close();
        } else {
            // When the user has no rows, a blank record is returned instead of null. Its id is
            // null, which is how test() detects an empty table.
            weightRecord = getNullWeightRecord();
            cursor.close();
        }

        return weightRecord;
    }

    private WeightRecord getNullWeightRecord() {
        WeightRecord weightRecord = new WeightRecord();
        // The placeholder takes the application's current user id, not the userId that was
        // queried.
        weightRecord.setUserId(CalroviaApplication.getCurrentUserId());
        return weightRecord;
    }

    /**
     * 获取最新一条有效的体重记录
     *
     * @param userId
     * @return
     */
    public WeightRecord getFirstUpdateTimeWeightRecord(long userId) {

        // Selects the newest non-deleted record by measurement date, with the column name taken
        // from the DAO property.
        String sql = "select * from " + table() + " where USER_ID =" + userId + " and " +
                WeightRecordDao.Properties.Deleted.columnName + " = 0  " +
                "order by " + WeightRecordDao.Properties.MeasurementDate.columnName
                + " desc limit 1";

        WeightRecord weightRecord;
        Cursor cursor = db().rawQuery(sql, new String[]{});
        if (cursor.moveToNext()) {
            weightRecord = weightRecordDao.readEntity(cursor, 0);
            cursor.close();
        } else {
            weightRecord = getNullWeightRecord();
            cursor.close();
        }

        return weightRecord;
    }

    public int getWeightRecordCount(long userId) {
        int count = 0;
        // The count includes soft-deleted rows, because no Deleted filter is applied. The user id
        // is bound as a string argument.
        String sql = "select count(0) as count from " + table() + " where USER_ID = ?";
        Cursor cursor = db().rawQuery(sql, new String[]{userId + ""});
        // The aggregate returns a single row, so count stays 0 only if no row comes back.
        while (cursor.moveToNext()) {
            count = cursor.getInt(cursor.getColumnIndex("count"));
        }
        cursor.close();
        return count;
    }


    /**
     * Runs only when the current user has no latest record. It adds one record for the logged-in
     * user, or for a built-in user if none is logged in. It then starts a background thread that
     * adds 10000 daily records going back from today.
     */
    public static void test() {

        WeightRecord weightRecord = DataService.getInstance()
                .getWeightdbManage().getFirstWeightRecord(CalroviaApplication.getCurrentUserId());

        if (null == weightRecord || weightRecord.getId() == null) {
            User user = UserManager.getInstance().getLoginUser();
            if (user == null) { // 未登录时使用默认测试用户
                user = new User();
                user.setClientId("c");
                user.setId(CalroviaApplication.getCurrentUserId());
                user.setSex(1);
                user.setHeight(170.0);
                user.setBirthday(new Date(1993 - 1900, 06, 07));
            }
            // This seed record weighs 66.5 and goes through addWeightRecord, so it is validated
            // and formatted like normal input.
            final WeightRecord newWeight = WeightUtil.getWeightRecord(user, 66.5);
            DataService.getInstance().getWeightdbManage()
                    .addWeightRecord(newWeight);

            new Thread() {
                public void run() {
                    super.run();
                    double height = 170;
                    int age = 25;
                    int sex = 1;
                    float j = 66;
                    Random random = new Random();
                    LSLog.e("test", "当前插入时间：" + System.currentTimeMillis());
                    for (int i = 0; i < 10000; i++) {
                        WeightRecord weightRecord = new WeightRecord();
                        Calendar instance = Calendar.getInstance();
                        // Each step moves the date back one day from now, so the loop covers 10000
                        // consecutive days.
                        instance.add(Calendar.DAY_OF_MONTH, -i);
                        weightRecord.setId(FormatUtil.randomUUID());
                        weightRecord
                                .setMeasurementDate_Date(instance.getTime());
                        // Since j-(j-1) is 1, this is Math.random() + j, a value in [66, 67). For
                        // example, 0.25 gives 66.25.
                        double random2 = (Math.random() * (j - (j - 1))) + (j - 1) + 1;
                        String strdouble = ViewUtil.doubleFormatString(random2);
                        weightRecord.setWeight(Double.parseDouble(strdouble));
                        weightRecord.setUserId(CalroviaApplication
                                .getCurrentUserId());
                        weightRecord.setUpdated(instance.getTime().getTime());
                        // This random BMI may be changed by getWeightRecordBmi, which is given
                        // height 170, age 25 and sex 1.
                        weightRecord.setBmi(Math.abs(random.nextDouble()) % 100);
                        weightRecord.setIsUpdated(false);
                        WeightUtil.getInstance();
                        weightRecord = WeightUtil.getWeightRecordBmi(weightRecord, height,
                                age, sex );

                        // Each record is written separately through addWeightRecord, so each one
                        // pays for an id lookup before its insert.
                        DataService.getInstance().getWeightdbManage()
                                .addWeightRecord(weightRecord);

                    }
                    LSLog.e("test", "当前插结束时间：" + System.currentTimeMillis());
                }
            }.start();
        }

    }

    public List<WeightRecord> getUpdateData() {
        return null;
    }

    @Override
    public boolean isHaveWeightRecord(String weightId) {
        // Existence is decided by loading the row by primary key. Soft-deleted rows still count as
        // present.
        WeightRecord bloodPressureRecord = weightRecordDao.load(weightId);
        if (bloodPressureRecord != null) {
            return true;
        }
        return false;
    }

}
