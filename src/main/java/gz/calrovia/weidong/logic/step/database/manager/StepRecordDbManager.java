/*
 * Stores and reads step-count rows in the STEP_RECORD table for one user, through the DAO and
 * through raw SQL on the database from getDb(). saveRecord filters each incoming row and merges it
 * into the row already held for the same user, device and hour, and saveRecords pushes a batch
 * through it. The read methods pick rows by day, hour, device ID pattern "M_%", TYPE 3 and the
 * ACTIVE flag. Per-day picks rely on SQLite returning the other columns of the row that holds a
 * max() value. readStepRecord and readStepHistoryRecord turn cursor rows into objects, and
 * updateActiveDevice rewrites the ACTIVE flags that most queries filter on.
 */
package gz.calrovia.weidong.logic.step.database.manager;

import android.text.TextUtils;

import com.calrovia.common.DateUtils;
import com.calrovia.component.devicemanager.manager.TodayStepCounter;
import com.calrovia.component.usermanager.UserManager;
import com.tencent.wcdb.Cursor;
import com.tencent.wcdb.SQLException;
import com.tencent.wcdb.database.SQLiteDatabase;

import gz.calrovia.weidong.application.CalroviaApplication;
import gz.calrovia.weidong.common.crash.DbCrashHandler;
import gz.calrovia.weidong.db.BaseDbManager;
import gz.calrovia.weidong.db.dao.StepRecordDao;
import gz.calrovia.weidong.logic.step.database.module.StepHistoryRecord;
import gz.calrovia.weidong.logic.step.database.module.StepRecord;
import gz.calrovia.weidong.ui.activity.step.StepEquivalentHelper;
import gz.calrovia.weidong.ui.sort.StepHistoryComparator;
import gz.calrovia.weidong.utils.SystemUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class StepRecordDbManager extends BaseDbManager<StepRecordDao> {

    /**
     * These patterns give the same text as SQLite's strftime('%Y-%m-%d') and strftime('%Y-%m'), so
     * a formatted Date can be bound as a parameter and compared directly with those SQL
     * expressions.
     */
    public static final SimpleDateFormat DAY_FORMAT = new SimpleDateFormat("yyyy-MM-dd");
    public static final SimpleDateFormat DATE_TIME_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    public static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd");
    public static final SimpleDateFormat WEEK_FORMAT = new SimpleDateFormat("yyyy-ww");
    public static final SimpleDateFormat MONTH_FORMAT = new SimpleDateFormat("yyyy-MM");
    private SimpleDateFormat dayStartFormat = new SimpleDateFormat("yyyy-MM-dd 00:00:00");
    /**
     * Type codes handed to readStepHistoryRecord; the week and month queries pass typeWeek and
     * typeMonth, which make it also read END_TIME and AVG_STEP.
     */
    private final int typeDay = 1;
    private final int typeWeek = 2;
    private final int typeMonth = 3;
    private SQLiteDatabase database;

    private StepRecordDao stepRecordDao;

    /**
     * Every query below goes through this method, so each one uses the database that getDb()
     * returns at call time.
     */
    private SQLiteDatabase getDatabase() {
        return getDb();
    }

    public StepRecordDbManager(StepRecordDao stepRecordDao) {
        super(stepRecordDao);
        this.database = getDb();
        this.stepRecordDao = stepRecordDao;
    }

    /**
     * 把同一时间跳记录数据过滤掉，只保留一条步数最大的数据
     *
     * @param record 数据
     */
    public void saveRecord(StepRecord record) {
        // A record with no device ID is dropped, because the hour lookup and the phone-device
        // check both need it.
        if (record == null || record.getDeviceId() == null) {
            return;
        }
        // The flag is set before any check, so a record that is stored, whether inserted or merged
        // into an existing row, carries IsUpload 1.
        record.setIsUpload(1);
        // A measurement time that does not parse with the date-time format gives null, and such a
        // record is not stored.
        Date measurementDate = DateUtils.parseDate(DateUtils.getDateTimeFormat(), record.getMeasurementTime());
        if (measurementDate == null) {
            return;
        }
        // 如果当前的step数据是今天的数据，并且数据是原始数据，并且当前正在运行计步器
        if (DateUtils.isSameDay(measurementDate, new Date(System.currentTimeMillis())) && StepEquivalentHelper.isDefaultDevice(record)
                && TodayStepCounter.isRunning()) {
            //并且数据的 设备ID 和 当前计步手机ID 不一致 ，那么数据不存储
            if (!record.getDeviceId().toUpperCase().equalsIgnoreCase(SystemUtil.getStepDeviceId())) {
                return;
            }
        }
        // The lookup uses the logged-in user's ID rather than the record's own user ID, and it
        // matches on the same device, case-insensitively, and the same clock hour.
        StepRecord tableRecord = findRecord(String.valueOf(UserManager.getInstance().getLoginUserId()), record.getMeasurementTime(), record.getDeviceId());
        if (tableRecord != null) {
            // Rows that StepEquivalentHelper does not treat as the default device always overwrite
            // the stored hour row, even with fewer steps.
            if (!StepEquivalentHelper.isDefaultDevice(record)) {
                tableRecord.setStep(record.getStep());
                tableRecord.setMeasurementTime(record.getMeasurementTime());
                tableRecord.setCalories(record.getCalories());
                tableRecord.setDistance(record.getDistance());
                tableRecord.setCreated(record.getCreated());
                tableRecord.setDeviceId(record.getDeviceId());
                tableRecord.setDataSource(record.getDataSource());
                tableRecord.setActive(record.getActive());
                tableRecord.setDayMeasurementTime(record.getDayMeasurementTime());
                tableRecord.setUpdated(record.getUpdated());

                // tableRecord keeps the ID read from the table, so the update hits the existing
                // row; if it throws, the disk-full handler runs and the row is written again with
                // insertOrReplace.
                try {
                    stepRecordDao.update(tableRecord);
                } catch (SQLException | android.database.SQLException e) {
                    DbCrashHandler.getInstance().handleDiskFull(e);
                    stepRecordDao.insertOrReplace(tableRecord);
                }
            } else {
                //数据看相等或者大于
                int recordStep = record.getStep().intValue();
                int recordTableStep = tableRecord.getStep().intValue();
                // For default-device rows, steps never go down within an hour. If the stored hour
                // holds 1200 steps, an incoming 1150 is ignored, an incoming 1200 with the same
                // ACTIVE value is ignored, and an incoming 1300 replaces every copied field.
                if (recordStep >= recordTableStep) {
                    if (recordStep == recordTableStep && record.getActive().intValue() == tableRecord.getActive().intValue()) {
                    } else {

                        tableRecord.setStep(record.getStep());
                        tableRecord.setMeasurementTime(record.getMeasurementTime());
                        tableRecord.setCalories(record.getCalories());
                        tableRecord.setDistance(record.getDistance());
                        tableRecord.setCreated(record.getCreated());
                        tableRecord.setDeviceId(record.getDeviceId());
                        tableRecord.setDataSource(record.getDataSource());
                        tableRecord.setActive(record.getActive());
                        tableRecord.setDayMeasurementTime(record.getDayMeasurementTime());
                        tableRecord.setUpdated(record.getUpdated());

                        try {
                            stepRecordDao.update(tableRecord);
                        } catch (SQLException | android.database.SQLException e) {
                            DbCrashHandler.getInstance().handleDiskFull(e);
                            stepRecordDao.insertOrReplace(tableRecord);
                        }
                    }
                }
            }

        } else {
            // When no row exists for this user, device and hour, the incoming record is inserted
            // as it is.
            stepRecordDao.insertOrReplace(record);
        }
    }

    public StepRecord findRecord(String userId, String measurementTime, String deviceId) {
        if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(measurementTime) || TextUtils.isEmpty(deviceId)) {
            return null;
        }
        // Lowering the argument and calling LOWER(DEVICE_ID) in SQL makes the device match ignore
        // case.
        deviceId = deviceId.toLowerCase();
        StepRecord entity = null;
        // length(...) = 19 keeps only full "yyyy-MM-dd HH:mm:ss" timestamps, and the strftime hour
        // key treats times of 08:15:00 and 08:59:59 on the same day as one bucket. max(STEP) makes
        // SQLite return the columns of the hour's largest-step row.
        String sql = "select *,max(STEP) from STEP_RECORD where USER_ID = ? and LOWER(DEVICE_ID) = ?  and "
                + "length(MEASUREMENT_TIME) = 19 and strftime('%Y-%m-%d %H', MEASUREMENT_TIME) = strftime('%Y-%m-%d %H', ?) limit 1";
        Cursor cursor = this.getDatabase().rawQuery(sql, new String[]{userId, deviceId, measurementTime});
        // An aggregate with no GROUP BY always yields one row, filled with NULLs when nothing
        // matches, so that row is read and then thrown away below when its measurement time is
        // null.
        while (cursor.moveToNext()) {
            entity = readStepRecord(cursor);
            // 没有测量时间的记录不算找到
            if (entity.getMeasurementTime() == null) {
                entity = null;
            }
        }
        cursor.close();
        return entity;
    }


    /**
     * Two batches sent through this method on the same instance run one after another. The loop
     * works on a copy of the list made on entry, and each element goes through saveRecord's filter
     * and merge.
     */
    public synchronized void saveRecords(List<StepRecord> records) {
        if (records == null || records.isEmpty()) {
            return;
        }
        List<StepRecord> tableRecords = new ArrayList<StepRecord>();
        tableRecords.addAll(records);
        for (int i = 0; i < tableRecords.size(); i++) {
            StepRecord record = tableRecords.get(i);
            saveRecord(record);
        }
    }

    public List<StepRecord> queryDayRecords(Date day, String userId, boolean isCurrent) {
        List<StepRecord> records = new ArrayList<StepRecord>();
        if (TextUtils.isEmpty(userId) || day == null) {
            return records;
        }
        String dayFormat = DAY_FORMAT.format(day);
        // Returns one row per clock hour of the day, oldest first, taken only from active
        // full-timestamp rows. There is no aggregate, so SQLite picks which row stands for each
        // hour. isCurrent does not affect the query.
        String sql = "select * from STEP_RECORD where  strftime('%Y-%m-%d',MEASUREMENT_TIME) =? and ACTIVE = 1 and USER_ID = ?  and length(MEASUREMENT_TIME) = 19 group by strftime('%Y-%m-%d %H',MEASUREMENT_TIME) order by MEASUREMENT_TIME asc ";
        Cursor cursor = this.getDatabase().rawQuery(sql, new String[]{dayFormat, userId});
        while (cursor.moveToNext()) {
            StepRecord record = readStepRecord(cursor);
            records.add(record);
        }
        cursor.close();
        return records;
    }

    /**
     * type 1 reads non-manual device rows, type 2 reads "M_%" device rows, and type 3 reads TYPE 3
     * rows with steps. Each gives one row per hour of the given day, oldest first.
     */
    public List<StepRecord> queryRecordsByType(Date day, String userId, int type) {
        List<StepRecord> records = new ArrayList<StepRecord>();
        if (day == null || TextUtils.isEmpty(userId)) {
            return records;
        }
        String dayFormat = DAY_FORMAT.format(day);
        Cursor cursor = null;
        switch (type) {
            case 1:
                // In SQLite, LIKE "M_%" matches any ID that starts with M, in either case,
                // followed by at least one more character, because _ is a wildcard.
                cursor = this.getDatabase().rawQuery("select * from STEP_RECORD where  strftime('%Y-%m-%d',MEASUREMENT_TIME) = ? and USER_ID = ?  and length(MEASUREMENT_TIME) = 19 and ACTIVE = 1 and DEVICE_ID not like \"M_%\" and TYPE != 3  group by strftime('%Y-%m-%d %H',MEASUREMENT_TIME) order by MEASUREMENT_TIME asc ", new String[]{dayFormat, userId});
                break;
            case 2:
                // For today, while the phone step counter runs, type 2 is narrowed to rows from
                // the phone's own step device, matched case-insensitively.
                if (DateUtils.isSameDay(day, new Date()) && TodayStepCounter.isRunning()) {
                    String deviceId = SystemUtil.getStepDeviceId();
                    if (deviceId != null) {
                        deviceId = deviceId.toLowerCase();
                    }
                    cursor = this.getDatabase().rawQuery("select * from STEP_RECORD where  strftime('%Y-%m-%d',MEASUREMENT_TIME) = ? and USER_ID = ?  and length(MEASUREMENT_TIME) = 19 and DEVICE_ID like \"M_%\" and LOWER(DEVICE_ID) = ? and TYPE != 3  group by strftime('%Y-%m-%d %H',MEASUREMENT_TIME) order by MEASUREMENT_TIME asc ", new String[]{dayFormat, userId, deviceId});
                } else {
                    cursor = this.getDatabase().rawQuery("select * from STEP_RECORD where  strftime('%Y-%m-%d',MEASUREMENT_TIME) = ? and USER_ID = ?  and length(MEASUREMENT_TIME) = 19 and DEVICE_ID like \"M_%\" and TYPE != 3  group by strftime('%Y-%m-%d %H',MEASUREMENT_TIME) order by MEASUREMENT_TIME asc ", new String[]{dayFormat, userId});
                }
                break;
            case 3:
                // Unlike types 1 and 2, type 3 keeps only rows with STEP > 0 and requires TYPE =
                // 3.
                cursor = this.getDatabase().rawQuery("select * from STEP_RECORD where  strftime('%Y-%m-%d',MEASUREMENT_TIME) = ? and USER_ID = ?  and length(MEASUREMENT_TIME) = 19 and STEP > 0 and TYPE = 3 and ACTIVE = 1  group by strftime('%Y-%m-%d %H',MEASUREMENT_TIME) order by MEASUREMENT_TIME asc ", new String[]{dayFormat, userId});
                break;
            default:
                // Any other type returns the empty list before a cursor is opened.
                return records;

        }
        while (cursor.moveToNext()) {
            StepRecord record = readStepRecord(cursor);
            records.add(record);
        }
        cursor.close();
        return records;
    }

    /**
     * 把指定设备设置为当前使用的计步器，联动更新数据库中今天数据的 active字段
     *
     * @param deviceId 设备ID
     */
    public void updateActiveDevice(String deviceId) {
        if (TextUtils.isEmpty(deviceId)) {
            return;
        }
        deviceId = deviceId.toLowerCase();
        // Only today's rows are changed, judged by the device's current date, and only for the
        // user from CalroviaApplication.getLoginUserId().
        String todayFormat = DAY_FORMAT.format(new Date());
        List<StepRecord> records = new ArrayList<StepRecord>();
        // Rows from manual IDs and TYPE 3 rows are not read here, so their ACTIVE values stay as
        // they are.
        String sql = "select * from STEP_RECORD where strftime('%Y-%m-%d',MEASUREMENT_TIME) =? and USER_ID = ? and DEVICE_ID NOT LIKE \"M_%\" and TYPE != 3 and length(MEASUREMENT_TIME) = 19";
        Cursor cursor = this.getDatabase().rawQuery(sql, new String[]{todayFormat, String.valueOf(CalroviaApplication.getLoginUserId())});
        while (cursor.moveToNext()) {
            StepRecord record = readStepRecord(cursor);
            records.add(record);
        }
        cursor.close();
        // Each row read gets one update. If today holds rows from devices A and B and deviceId is
        // "a", A's rows become active 1 and B's become 0. Rows with a null device ID are left
        // alone.
        for (int i = 0; i < records.size(); i++) {
            StepRecord record = records.get(i);
            if (record.getDeviceId() != null) {
                if (deviceId.equalsIgnoreCase(record.getDeviceId().toLowerCase())) {
                    record.setActive(1);
                } else {
                    record.setActive(0);
                }
                stepRecordDao.update(record);
            }
        }
    }


    /**
     * 删除某天所有的计步数据
     */
    public void deleteDayRecords(String userId, Date day) {
        if (TextUtils.isEmpty(userId) || day == null) {
            return;
        }
        String dayFormat = DATE_FORMAT.format(day);
        // Removes every row of that day for the user, whatever its device, type or timestamp
        // length.
        String sql = "delete from STEP_RECORD where strftime('%Y-%m-%d',MEASUREMENT_TIME) =? and USER_ID = ? ";
        this.getDatabase().execSQL(sql, new String[]{dayFormat, userId});
    }

    public void deleteDayManualRecords(String userId, Date day) {
        if (TextUtils.isEmpty(userId) || day == null) {
            return;
        }
        String dayFormat = DATE_FORMAT.format(day);
        // Same day match as deleteDayRecords, but only rows whose device ID matches "M_%" are
        // removed.
        String sql = "delete from STEP_RECORD where strftime('%Y-%m-%d',MEASUREMENT_TIME) =? and USER_ID = ? and DEVICE_ID like \"M_%\" ";
        this.getDatabase().execSQL(sql, new String[]{dayFormat, userId});
    }

    public StepRecord queryLatestDayRecord(long userId, long timeMillis) {
        StepRecord tableRecord = null;
        String dayFormat = DATE_FORMAT.format(new Date(timeMillis));
        // Picks the newest active TYPE 3 row with steps on that day.
        String sql = "select * from STEP_RECORD where strftime('%Y-%m-%d',MEASUREMENT_TIME) = ? and USER_ID = ? and STEP > 0 and TYPE = 3 and ACTIVE = 1 order by MEASUREMENT_TIME desc limit 1";
        Cursor cursor = this.getDatabase().rawQuery(sql, new String[]{dayFormat, String.valueOf(userId)});
        if (cursor.moveToNext()) {
            tableRecord = readStepRecord(cursor);
        }
        cursor.close();
        // When nothing matches, a new empty StepRecord is returned, so callers always get an
        // object from this method.
        if (tableRecord == null) {
            tableRecord = new StepRecord();
        }
        return tableRecord;
    }


    /**
     * 查询某天最新的一条手动步数数据
     */
    public StepRecord queryLatestManualRecord(long userId, long timeMillis) {
        StepRecord tableRecord = null;
        String dayFormat = DATE_FORMAT.format(new Date(timeMillis));
        // Newest active "M_%" row of the day. Unlike queryLatestDayRecord, this returns null when
        // there is none.
        String sql = "select * from STEP_RECORD where strftime('%Y-%m-%d',MEASUREMENT_TIME) = ? and DEVICE_ID like \"M_%\" and USER_ID = ? and ACTIVE = 1 order by MEASUREMENT_TIME desc limit 1";
        Cursor cursor = this.getDatabase().rawQuery(sql, new String[]{dayFormat, String.valueOf(userId)});
        if (cursor.moveToNext()) {
            tableRecord = readStepRecord(cursor);
        }
        cursor.close();
        return tableRecord;
    }

    /**
     * 查询某日期段的数据
     */
    public List<StepRecord> queryDailyRecordsBetween(String userId, Date endDate, Date beginDate) {
        List<StepRecord> records = new ArrayList<StepRecord>();
        if (endDate == null || beginDate == null) {
            return records;
        }
        // Parameters arrive as (end, begin) but are bound as BETWEEN begin AND end on the day
        // text, so both days are included.
        String endDateString = DAY_FORMAT.format(endDate);
        String beginDateString = DAY_FORMAT.format(beginDate);
        DateUtils.getDayStart(new Date());
        // With two max() aggregates, SQLite takes the other columns from a row that tops one of
        // them, and does not say which. Days are listed newest first, and rows are not filtered on
        // ACTIVE.
        Cursor cursor = this.getDatabase().rawQuery("select * , max(PRIORITY),max(STEP) from STEP_RECORD where STEP > 0 and USER_ID = ? and strftime('%Y-%m-%d', MEASUREMENT_TIME) between ? and ? and length(MEASUREMENT_TIME) = 19 group by strftime('%Y-%m-%d', MEASUREMENT_TIME)   order by strftime('%Y-%m-%d', MEASUREMENT_TIME) desc ", new String[]{userId, beginDateString, endDateString});
        while (cursor.moveToNext()) {
            StepRecord record = readStepRecord(cursor);
            records.add(record);
        }
        cursor.close();
        return records;
    }

    public List<StepRecord> queryRecords(String userId) {
        // Same list as queryDailyStepRecords.
        return queryDailyStepRecords(userId);
    }

    public List<StepRecord> queryDailyStepRecords(String userId) {
        DateUtils.getDayStart(new Date());
        List<StepRecord> records = new ArrayList<StepRecord>();
        // Each inner query picks, per day, the largest-step row among priority 1 and among
        // priority 0 rows. The outer max(PRIORITY) then keeps the priority 1 row whenever a day
        // has one. A day with a priority 1 row of 5000 steps and a priority 0 row of 8000 yields
        // the 5000 row. The result holds at most 1000 days, newest first.
        String sql = "select *,max(PRIORITY) from (select *, max(STEP) from STEP_RECORD where PRIORITY = 1 and STEP > 0 and ACTIVE = 1 and USER_ID = ? and  length(MEASUREMENT_TIME) = 19 group by strftime('%Y-%m-%d',MEASUREMENT_TIME) union select *, max(STEP) from STEP_RECORD where PRIORITY = 0 and STEP > 0 and ACTIVE = 1 and USER_ID = ?  and length(MEASUREMENT_TIME) = 19 group by strftime('%Y-%m-%d',MEASUREMENT_TIME)) group by strftime('%Y-%m-%d',MEASUREMENT_TIME) order by MEASUREMENT_TIME desc limit 1000";
        Cursor cursor = this.getDatabase().rawQuery(sql, new String[]{userId, userId});
        while (cursor.moveToNext()) {
            StepRecord record = readStepRecord(cursor);
            records.add(record);
        }
        cursor.close();
        return records;
    }

    /**
     * 查询某日期段的数据
     */
    public List<StepRecord> queryRecordsInRange(String userId, Date endDate, Date beginDate) {
        // Takes (end, begin) in the same order as queryDailyRecordsBetween.
        return queryDailyRecordsBetween(userId, endDate, beginDate);
    }

    /**
     * 查询某日期段的数据
     */
    public List<StepRecord> queryRecordsBetween(String userId, String beginDate, String endDate) {
        List<StepRecord> records = new ArrayList<StepRecord>();
        // Bounds are compared as text with the full 19-character timestamps, so an end bound of
        // only "yyyy-MM-dd" leaves out later rows of that same day; pass "yyyy-MM-dd HH:mm:ss"
        // bounds to include them. The priority choice per day works as in queryDailyStepRecords,
        // without the ACTIVE filter.
        String sql = "select *,max(PRIORITY) from (select *, max(STEP) from STEP_RECORD where PRIORITY = 1 and STEP > 0 and USER_ID = ? and MEASUREMENT_TIME between ? and ? and length(MEASUREMENT_TIME) = 19 group by strftime('%Y-%m-%d',MEASUREMENT_TIME) union select *, max(STEP) from STEP_RECORD where PRIORITY = 0 and STEP > 0 and USER_ID = ? and MEASUREMENT_TIME between ? and ? and length(MEASUREMENT_TIME) = 19 group by strftime('%Y-%m-%d',MEASUREMENT_TIME)) group by strftime('%Y-%m-%d',MEASUREMENT_TIME) order by MEASUREMENT_TIME desc limit 1000";
        Cursor cursor = this.getDatabase().rawQuery(sql, new String[]{userId, beginDate + "", endDate + "", userId, beginDate + "", endDate + ""});
        while (cursor.moveToNext()) {
            StepRecord record = readStepRecord(cursor);
            records.add(record);
        }
        cursor.close();
        return records;
    }

    public String queryEarliestMeasurementTime(String userId) {
        String minTime = "";
        // min() with no GROUP BY always yields one row, so for a user with no full timestamps the
        // result is the NULL column, read as null, not the initial "".
        String sql = "select min(MEASUREMENT_TIME) as MEASUREMENT_TIME from " + this.getTableName() + " where USER_ID = ? and length(MEASUREMENT_TIME) = 19 ";
        Cursor cursor = this.getDatabase().rawQuery(sql, new String[]{userId});
        while (cursor.moveToNext()) {
            minTime = cursor.getString(cursor.getColumnIndex("MEASUREMENT_TIME"));
        }
        cursor.close();
        return minTime;
    }

    private String getTableName() {
        return stepRecordDao.getTablename();
    }

    /**
     * 按每周分组纪录
     */
    public List<StepHistoryRecord> queryWeeklyHistory(String userId) {
        List<StepHistoryRecord> records = new ArrayList<StepHistoryRecord>();
        if (TextUtils.isEmpty(userId)) {
            return records;
        }
        // The inner part repeats queryDailyStepRecords' one-row-per-day choice. The outer GROUP BY
        // on '%Y-%W' then sums each Monday-based week, with MEASUREMENT_TIME as its first day and
        // END_TIME as its last. Days of 4000, 6000 and 8000 steps give STEP 18000 and AVG_STEP
        // 6000.
        String sql = "select *,min(MEASUREMENT_TIME) as MEASUREMENT_TIME,max(MEASUREMENT_TIME) as END_TIME, avg(STEP) as AVG_STEP,sum(STEP) as STEP,sum(DISTANCE) as DISTANCE,sum(CALORIES) as CALORIES from (select *,max(PRIORITY) from (select *, max(STEP) from STEP_RECORD where PRIORITY = 1 and STEP > 0 and USER_ID = ? and ACTIVE = 1 and length(MEASUREMENT_TIME) = 19 group by strftime('%Y-%m-%d',MEASUREMENT_TIME) union select *, max(STEP) from STEP_RECORD where PRIORITY = 0 and STEP > 0 and ACTIVE = 1 and USER_ID = ?  and length(MEASUREMENT_TIME) = 19 group by strftime('%Y-%m-%d',MEASUREMENT_TIME)) group by strftime('%Y-%m-%d',MEASUREMENT_TIME))group by strftime('%Y-%W',MEASUREMENT_TIME) order by MEASUREMENT_TIME desc limit 1000";
        Cursor cursor = this.getDatabase().rawQuery(sql, new String[]{userId, userId});
        while (cursor.moveToNext()) {
            StepHistoryRecord record = readStepHistoryRecord(cursor, typeWeek);
            records.add(record);
        }
        cursor.close();
        // The final order is set by StepHistoryComparator, not by the SQL ORDER BY.
        Collections.sort(records, new StepHistoryComparator());
        return records;
    }

    /**
     * 查询时间段内的日计步数据
     *
     * @return 日计步数据列表
     */
    public List<StepRecord> queryDailyRecordsInRange(String userId, Date startDate, Date endDate) {
        List<StepRecord> stepRecordList = new ArrayList<StepRecord>();
        if (TextUtils.isEmpty(userId) || startDate == null || endDate == null) {
            return stepRecordList;
        }

        // Bounds include the time of day, so the range is as precise as the Dates passed in.
        String beginDate = DATE_TIME_FORMAT.format(startDate);
        String finishDate = DATE_TIME_FORMAT.format(endDate);

        // Unlike queryRecordsBetween, this query has no ACTIVE or length filter, and its priority
        // 0 branch keeps rows with zero steps too.
        String sql = "select *,max(PRIORITY) from (select *, max(STEP) from STEP_RECORD where PRIORITY = 1 and STEP > 0 and USER_ID = ? and MEASUREMENT_TIME between ? and ? group by strftime('%Y-%m-%d',MEASUREMENT_TIME) union select *, max(STEP) from STEP_RECORD where PRIORITY = 0 and USER_ID = ? and MEASUREMENT_TIME between ? and ? group by strftime('%Y-%m-%d',MEASUREMENT_TIME)) group by strftime('%Y-%m-%d',MEASUREMENT_TIME) order by MEASUREMENT_TIME desc";

        Cursor cursor = this.getDatabase().rawQuery(sql, new String[]{userId, beginDate, finishDate, userId, beginDate, finishDate});

        if (null != cursor) {
            while (cursor.moveToNext()) {
                final StepRecord currentStepRecord = readStepRecord(cursor);
                stepRecordList.add(currentStepRecord);
            }
            cursor.close();
        }

        return stepRecordList;
    }

    /**
     * 按每月分组纪录
     */
    public List<StepHistoryRecord> queryMonthlyHistory(String userId) {
        List<StepHistoryRecord> records = new ArrayList<StepHistoryRecord>();
        if (TextUtils.isEmpty(userId)) {
            return records;
        }
        // Same two-stage aggregation as queryWeeklyHistory, with the outer group being the
        // calendar month '%Y-%m'.
        String sql = "select *,min(MEASUREMENT_TIME) as MEASUREMENT_TIME,max(MEASUREMENT_TIME) as END_TIME, avg(STEP) as AVG_STEP,sum(STEP) as STEP,sum(DISTANCE) as DISTANCE,sum(CALORIES) as CALORIES from (select *,max(PRIORITY) from (select *, max(STEP) from STEP_RECORD where PRIORITY = 1 and STEP > 0 and USER_ID = ? and ACTIVE = 1 and MEASUREMENT_TIME and length(MEASUREMENT_TIME) = 19 group by strftime('%Y-%m-%d',MEASUREMENT_TIME) union select *, max(STEP) from STEP_RECORD where PRIORITY = 0 and STEP > 0 and ACTIVE = 1  and USER_ID = ? and MEASUREMENT_TIME and length(MEASUREMENT_TIME) = 19 group by strftime('%Y-%m-%d',MEASUREMENT_TIME)) group by strftime('%Y-%m-%d',MEASUREMENT_TIME) )group by strftime('%Y-%m',MEASUREMENT_TIME) order by MEASUREMENT_TIME desc limit 1000";
        Cursor cursor = this.getDatabase().rawQuery(sql, new String[]{userId, userId});
        while (cursor.moveToNext()) {
            StepHistoryRecord record = readStepHistoryRecord(cursor, typeMonth);
            records.add(record);
        }
        cursor.close();
        Collections.sort(records, new StepHistoryComparator());
        return records;
    }

    /**
     * @param day 某一周中的任意一天
     */
    public StepHistoryRecord queryWeeklyRecord(String userId, Date day) {
        if (day == null) return null;

        StepHistoryRecord record = null;
        // The week as the query's strftime('%Y-%W') names it (Monday weeks, the days before the
        // year's first Monday in week 00); WEEK_FORMAT's locale weeks differ from it.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(day);
        // Trace: in a year whose 1 January is a Sunday, that day has DAY_OF_YEAR 1 and DAY_OF_WEEK
        // 1, so (1+5)%7 is 6 and (1+6-6)/7 is 0, giving week "…-00". The following Monday, 2
        // January, gives (2+6-0)/7 = 1.
        String weekFormat = String.format(Locale.US, "%d-%02d", calendar.get(Calendar.YEAR),
                (calendar.get(Calendar.DAY_OF_YEAR) + 6 - (calendar.get(Calendar.DAY_OF_WEEK) + 5) % 7) / 7);
        // Per day, the inner query keeps the largest-step active row from non-manual, non-TYPE 3
        // devices. The outer query filters to the week and aggregates with no GROUP BY, so it
        // always returns one row; a week with no data gives NULL sums, which are read as zeros.
        String sql = "select *,min(MEASUREMENT_TIME) as MEASUREMENT_TIME,max(MEASUREMENT_TIME) as END_TIME, avg(STEP) as AVG_STEP,sum(STEP) as STEP,sum(DISTANCE) as DISTANCE,sum(CALORIES) as CALORIES from ( select * ,max(abs(STEP)) from STEP_RECORD where step > 0 and ACTIVE = 1  and USER_ID = ? and TYPE != 3 and DEVICE_ID NOT LIKE \"M_%\" and length(MEASUREMENT_TIME) = 19 group by strftime('%Y-%m-%d', MEASUREMENT_TIME) order by MEASUREMENT_TIME desc ) where strftime('%Y-%W',MEASUREMENT_TIME) = ?";
        Cursor cursor = this.getDatabase().rawQuery(sql, new String[]{userId, weekFormat});
        if (cursor != null) {
            if (cursor.moveToNext()) {
                record = readStepHistoryRecord(cursor, typeWeek);
            }
            cursor.close();
        }
        return record;
    }

    public StepRecord queryDayRecord(String userId, Date day) {
        if (TextUtils.isEmpty(userId) || day == null) {
            return null;
        }
        StepRecord record = null;
        String dayFormat = DATE_FORMAT.format(day);
        // No GROUP BY, so SQLite returns one row even when nothing matches. In that case the
        // record has null text fields and zero numbers instead of being null.
        String sql = "select * ,max(STEP) from STEP_RECORD where STEP > 0 and ACTIVE = 1 and USER_ID = ? and TYPE != 3 and DEVICE_ID NOT LIKE \"M_%\" and ACTIVE = 1 and strftime('%Y-%m-%d', MEASUREMENT_TIME) = ? and length(MEASUREMENT_TIME) = 19";
        Cursor cursor = this.getDatabase().rawQuery(sql, new String[]{userId, dayFormat});
        if (cursor != null) {
            if (cursor.moveToNext()) {
                record = readStepRecord(cursor);
            }
            cursor.close();
        }
        return record;
    }

    /**
     * @param day 某个月中的任意一天
     */
    public StepHistoryRecord queryMonthlyRecord(String userId, Date day) {
        if (day == null) return null;
        StepHistoryRecord record = null;
        // MONTH_FORMAT's "yyyy-MM" text equals strftime('%Y-%m'), so the outer filter picks the
        // month of day.
        String monthFormat = MONTH_FORMAT.format(day);
        // Same per-day choice and single-row aggregation as queryWeeklyRecord, limited to one
        // month; an empty month gives a record with zero sums.
        String sql = "select *,min(MEASUREMENT_TIME) as MEASUREMENT_TIME,max(MEASUREMENT_TIME) as END_TIME, avg(STEP) as AVG_STEP,sum(STEP) as STEP,sum(DISTANCE) as DISTANCE,sum(CALORIES) as CALORIES from ( select * ,max(abs(STEP)) from STEP_RECORD where step > 0 and ACTIVE = 1 and USER_ID = ? and TYPE != 3 and DEVICE_ID NOT LIKE \"M_%\" and length(MEASUREMENT_TIME) = 19 group by strftime('%Y-%m-%d', MEASUREMENT_TIME) order by MEASUREMENT_TIME desc ) where strftime('%Y-%m',MEASUREMENT_TIME) = ?";
        Cursor cursor = this.getDatabase().rawQuery(sql, new String[]{userId, monthFormat});
        if (cursor != null) {
            if (cursor.moveToNext()) {
                record = readStepHistoryRecord(cursor, typeMonth);
            }
            cursor.close();
        }
        return record;
    }

    private StepRecord readStepRecord(Cursor cursor) {
        StepRecord tableRecord = new StepRecord();
        // Columns are looked up by name, so extra aggregate columns such as max(STEP) in the
        // result sets are ignored.
        tableRecord.setId(cursor.getString(cursor.getColumnIndex("ID")));
        tableRecord.setUserId(cursor.getString(cursor.getColumnIndex("USER_ID")));
        tableRecord.setDeviceId(cursor.getString(cursor.getColumnIndex("DEVICE_ID")));
        tableRecord.setMeasurementTime(cursor.getString(cursor.getColumnIndex("MEASUREMENT_TIME")));
        tableRecord.setStep(cursor.getInt(cursor.getColumnIndex("STEP")));
        tableRecord.setCalories(cursor.getFloat(cursor.getColumnIndex("CALORIES")));
        tableRecord.setDistance(cursor.getFloat(cursor.getColumnIndex("DISTANCE")));
        tableRecord.setCreated(cursor.getString(cursor.getColumnIndex("CREATED")));
        tableRecord.setDataSource(cursor.getInt(cursor.getColumnIndex("DATA_SOURCE")));
        tableRecord.setIsUpload(cursor.getInt(cursor.getColumnIndex(StepRecordDao.Properties.IsUpload.columnName)));
        // If reading the DAO's Active column throws, the lowercase "active" column is tried, and
        // failing that the record is treated as active (1).
        try {
            tableRecord.setActive(cursor.getInt(cursor.getColumnIndex(StepRecordDao.Properties.Active.columnName)));
        } catch (Exception e) {
            try {
                tableRecord.setActive(cursor.getInt(cursor.getColumnIndex("active")));
            } catch (Exception e2) {
                tableRecord.setActive(1);
            }

        }

        tableRecord.setServerStepId(cursor.getString(cursor.getColumnIndex(StepRecordDao.Properties.ServerStepId.columnName)));
        tableRecord.setDayMeasurementTime(cursor.getString(cursor.getColumnIndex(StepRecordDao.Properties.DayMeasurementTime.columnName)));
        tableRecord.setUpdated(cursor.getLong(cursor.getColumnIndex(StepRecordDao.Properties.Updated.columnName)));
        tableRecord.setType(cursor.getInt(cursor.getColumnIndex(StepRecordDao.Properties.Type.columnName)));
        tableRecord.setPriority(cursor.getInt(cursor.getColumnIndex(StepRecordDao.Properties.Priority.columnName)));
        return tableRecord;
    }

    private StepHistoryRecord readStepHistoryRecord(Cursor cursor, int type) {
        StepHistoryRecord record = new StepHistoryRecord();
        record.setType(type);
        // typeDay reads only the begin date. Week and month rows also carry END_TIME and AVG_STEP;
        // getInt on the averaged value drops any fraction, so 6500.5 becomes 6500.
        if (type == typeDay) {
            record.setBeginDate(cursor.getString(cursor.getColumnIndex("MEASUREMENT_TIME")));
        } else {
            record.setBeginDate(cursor.getString(cursor.getColumnIndex("MEASUREMENT_TIME")));
            record.setEndDate(cursor.getString(cursor.getColumnIndex("END_TIME")));
            record.setAvgStep(cursor.getInt(cursor.getColumnIndex("AVG_STEP")));
        }
        record.setSteps(cursor.getInt(cursor.getColumnIndex("STEP")));
        float calories = cursor.getFloat(cursor.getColumnIndex("CALORIES"));
        float distance = cursor.getFloat(cursor.getColumnIndex("DISTANCE"));
        // String.format uses the default locale, so 12.3456 turns into "12.35" and then 12.35. In
        // a locale that writes a decimal comma, parseFloat throws, and the values are kept
        // unrounded.
        try {
            record.setCalorie(Float.parseFloat(String.format("%.2f", calories)));
            record.setDistance(Float.parseFloat(String.format("%.2f", distance)));
        } catch (Exception e) {
            record.setCalorie(calories);
            record.setDistance(distance);
        }
        record.setWeekTitle("");
        return record;
    }


    /**
     * 获取某日期以后的最后一条数据
     */
    public List<StepRecord> queryRecordsAfter(String userId, String date) {

        // The greenDAO query returns at most one row, the user's newest row with a measurement
        // time strictly after date, compared as text.
        return stepRecordDao.queryBuilder().where(StepRecordDao.Properties.UserId.eq(userId),
                StepRecordDao.Properties.MeasurementTime.gt(date))
                .orderDesc(StepRecordDao.Properties.MeasurementTime)
                .limit(1).list();
    }

    /**
     * Per day, the largest active step-equivalent (TYPE 3) row between the two days, both
     * included, newest first.
     */
    public List<StepRecord> getStepEquivalentRecords(String userId, Date startDate, Date endDate) {
        List<StepRecord> records = new ArrayList<StepRecord>();
        // Dates are formatted without a null check, so both must be non-null. A day with several
        // TYPE 3 rows returns the columns of the largest-step row.
        String sql = "select *, max(STEP) from STEP_RECORD where TYPE = 3 and ACTIVE = 1 and USER_ID = ? and strftime('%Y-%m-%d', MEASUREMENT_TIME) between ? and ? and length(MEASUREMENT_TIME) = 19 group by strftime('%Y-%m-%d', MEASUREMENT_TIME) order by MEASUREMENT_TIME desc";
        Cursor cursor = this.getDatabase().rawQuery(sql, new String[]{userId, DAY_FORMAT.format(startDate), DAY_FORMAT.format(endDate)});
        while (cursor.moveToNext()) {
            records.add(readStepRecord(cursor));
        }
        cursor.close();
        return records;
    }

    /** The user's daily records to hand to QQ health; the token names the QQ account only. */
    public List<StepRecord> getQqStepRecords(String userId, String accessToken) {
        // Returns the same rows as queryDailyStepRecords for userId.
        return queryDailyStepRecords(userId);
    }

    /** Removes every row of the device, whatever its day. */
    public void deleteByDeviceId(String deviceId) {
        if (TextUtils.isEmpty(deviceId)) {
            return;
        }
        // Both sides are lowercased, so matching ignores case, and rows of every user with that
        // device ID are removed.
        this.getDatabase().execSQL("delete from STEP_RECORD where LOWER(DEVICE_ID) = ?", new String[]{deviceId.toLowerCase()});
    }
}
