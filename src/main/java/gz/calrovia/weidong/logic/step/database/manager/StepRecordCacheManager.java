/*
 * Caches step records per user and device and tracks which rows still wait for upload through the
 * isUpload flag, where 0 means pending and 1 means uploaded. saveRecord looks up the row for the
 * same logged-in user, device and measurement hour through findRecord. It then inserts the record,
 * overwrites the row when the step count grew, or overwrites it when steps are equal but calories
 * or distance changed. Each overwrite resets the flag to 0, so findPendingRecords returns the row
 * again until markUploaded sets the flag to 1. The raw SQL queries share readRecord to turn cursor
 * rows into entities, and device ids are compared in lower case.
 */
package gz.calrovia.weidong.logic.step.database.manager;

import android.text.TextUtils;

import com.calrovia.common.DateUtils2;
import com.calrovia.component.usermanager.UserManager;
import com.tencent.wcdb.Cursor;
import com.tencent.wcdb.SQLException;
import com.tencent.wcdb.database.SQLiteDatabase;

import gz.calrovia.weidong.application.CalroviaApplication;
import gz.calrovia.weidong.common.crash.DbCrashHandler;
import gz.calrovia.weidong.db.BaseDbManager;
import gz.calrovia.weidong.db.dao.StepRecordCacheDao;
import gz.calrovia.weidong.logic.step.database.module.StepRecordCache;
import gz.calrovia.weidong.utils.DateFormats;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 用来缓存步数记录
 */
public class StepRecordCacheManager extends BaseDbManager<StepRecordCacheDao> {

    /**
     * Gives today's "yyyy-MM-dd" text, which updateActiveDevice compares with the strftime day of
     * MEASUREMENT_TIME.
     */
    public static final SimpleDateFormat dayFormat = new SimpleDateFormat("yyyy-MM-dd");

    public static final SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    public static final SimpleDateFormat dayOnlyFormat = new SimpleDateFormat("yyyy-MM-dd");

    public static final SimpleDateFormat weekFormat = new SimpleDateFormat("yyyy-ww");

    public static final SimpleDateFormat monthFormat = new SimpleDateFormat("yyyy-MM");

    private SimpleDateFormat startOfDayFormat = new SimpleDateFormat("yyyy-MM-dd 00:00:00");

    /**
     * Used as 1 for the uploaded flag and the active flag; FIRST_VALUE - 1 gives the pending flag
     * 0.
     */
    private final int FIRST_VALUE = 1;

    private final int SECOND_VALUE = 2;

    private final int THIRD_VALUE = 3;

    private SQLiteDatabase database;

    private SQLiteDatabase getDatabase() {
        return super.getDb();
    }

    private StepRecordCacheDao stepRecordCacheDao;

    public StepRecordCacheManager(StepRecordCacheDao dao) {
        super(dao);
        this.database = this.getDatabase();
        this.stepRecordCacheDao = dao;
    }

    public void saveRecord(StepRecordCache record) {
        if (record == null) return;
        // Calories at or above 10000 are clamped before anything is stored or compared, so 12000
        // is saved as 9999.9.
        if (record.getCalories() >= 10000) {
            record.setCalories(9999.9f);
        }
        // The lookup uses the logged-in user's id, not the record's own user id. When the user id,
        // time or device id is empty, findRecord returns null and the record falls through to a
        // plain insert.
        StepRecordCache old = findRecord(String.valueOf(UserManager.getInstance().getLoginUserId()), record.getMeasurementTime(), record.getDeviceId());
        if (old != null) {
            int newStep = record.getStep();
            int oldStep = old.getStep();
            // Only a larger step count overwrites the row, so a later, lower reading for the same
            // hour is dropped. Equal step counts are handled by the next branch.
            if (newStep > oldStep) {
                // 若本次的数据步数大于数据库的数据，则更新历史数据
                old.setIsUpload(FIRST_VALUE - 1);  // 设置为更新
                old.setStep(record.getStep());
                old.setMeasurementTime(record.getMeasurementTime());
                old.setCalories(record.getCalories());
                old.setDistance(record.getDistance());
                old.setCreated(DateUtils2.getCurrentTime());
                old.setDeviceId(record.getDeviceId());
                old.setDataSource(record.getDataSource());
                old.setActive(record.getActive());
                // The day string and millisecond timestamp are recomputed from the new measurement
                // time, so they stay consistent with it.
                old.setDayMeasurementTime(DateUtils2.getDayString(record.getMeasurementTime()));
                old.setUpdated(DateUtils2.getTimeMillis(record.getMeasurementTime()));
                // If the update throws, the disk-full handler is called first and then the same
                // object is written again with insertOrReplace.
                try {
                    stepRecordCacheDao.update(old);
                } catch (SQLException | android.database.SQLException ex) {
                    DbCrashHandler.getInstance().handleDiskFull(ex);
                    stepRecordCacheDao.insertOrReplace(old);
                }

            } else if (newStep == oldStep && (old.getCalories().floatValue() != record.getCalories().floatValue() || old.getDistance().floatValue() != record.getDistance().floatValue())) {
                // 步数相同，消耗和距离不相同则更新
                old.setIsUpload(0); // 设置为更新
                old.setStep(record.getStep());
                old.setMeasurementTime(record.getMeasurementTime());
                old.setCalories(record.getCalories());
                old.setDistance(record.getDistance());
                old.setCreated(DateUtils2.getCurrentTime());
                old.setDeviceId(record.getDeviceId());
                old.setActive(record.getActive());
                old.setDataSource(record.getDataSource());
                old.setDayMeasurementTime(DateUtils2.getDayString(record.getMeasurementTime()));
                old.setUpdated(DateUtils2.getTimeMillis(record.getMeasurementTime()));
                // This branch has no catch, so a database exception here reaches the caller.
                stepRecordCacheDao.update(old);

            }
        } else {
            // With no row for this hour, the record is stored as given, keeping its own isUpload
            // value.
            stepRecordCacheDao.insertOrReplace(record);
        }
    }

    public void saveRecords(List<StepRecordCache> recordCaches) {
        if (recordCaches == null || recordCaches.isEmpty()) {
            return;
        }
        // The batch write skips saveRecord's merge and calorie clamp: rows are replaced by key
        // only, with no step comparison.
        stepRecordCacheDao.insertOrReplaceInTx(recordCaches);
    }

    public StepRecordCache findRecord(String userId, String measurementTime, String deviceId) {
        if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(measurementTime) || TextUtils.isEmpty(deviceId)) {
            return null;
        }
        // Lower-casing matches the LOWER(DEVICE_ID) comparison, so stored ids of any case are
        // found.
        deviceId = deviceId.toLowerCase();
        // In SQLite, a bare column next to max() comes from the row holding the maximum, so this
        // returns the highest-step row of that hour. For example, rows at 10:05 with 300 steps and
        // 10:40 with 800, queried with 10:59:00, give the 10:40 row. Without GROUP BY, the
        // aggregate yields one row even when nothing matches, with null columns, which is why a
        // null measurement time is rejected below.
        String sql = "select *,max(STEP) from STEP_RECORD_CACHE where USER_ID = ? and LOWER(DEVICE_ID) = ?  and length(MEASUREMENT_TIME) = 19 and strftime('%Y-%m-%d %H', MEASUREMENT_TIME) = strftime('%Y-%m-%d %H', ?) limit 1";
        Cursor cursor = this.getDatabase().rawQuery(sql, new String[]{userId, deviceId, measurementTime});
        StepRecordCache cache = null;
        // The query returns at most one row, so the loop runs at most once.
        while (cursor.moveToNext()) {
            cache = readRecord(cursor);
            // 没有测量时间的记录不返回
            if (cache.getMeasurementTime() == null) {
                cache = null;
            }
        }
        cursor.close();
        return cache;
    }

    public StepRecordCache findDayLatestRecord(String userId, Date date) {
        if (date == null) return null;
        // The text is compared with strftime('%Y-%m-%d'), so it matches only if
        // DateFormats.getDatePattern produces that form.
        String day = new SimpleDateFormat(DateFormats.getDatePattern()).format(date);
        // The LIKE pattern's underscore matches any single character, so this excludes device ids
        // that start with M and have at least two characters. Rows whose TYPE is NULL also fail
        // TYPE != 3. Descending order on the 19-character time text is chronological, so the
        // latest record of the day comes first.
        String sql = "select * from STEP_RECORD_CACHE where  USER_ID = ? and length(MEASUREMENT_TIME) = 19 and strftime('%Y-%m-%d', MEASUREMENT_TIME) = ? and DEVICE_ID NOT LIKE \"M_%\" and TYPE != 3 order by MEASUREMENT_TIME desc limit 1; ";
        Cursor cursor = this.getDatabase().rawQuery(sql, new String[]{userId, day});
        StepRecordCache stepRecordCache = null;
        while (cursor.moveToNext()) {
            stepRecordCache = readRecord(cursor);
        }
        cursor.close();
        return stepRecordCache;
    }

    /**
     * Among today's rows for the logged-in user, the given device is marked active (1) and every
     * other device inactive (0). Each row is updated on its own, without a transaction.
     */
    public void updateActiveDevice(String deviceId) {
        if (TextUtils.isEmpty(deviceId)) return;
        deviceId = deviceId.toLowerCase();
        String day = dayFormat.format(new Date());
        List<StepRecordCache> caches = new ArrayList<>();
        String sql = "select * from STEP_RECORD_CACHE where strftime('%Y-%m-%d',MEASUREMENT_TIME) =? and DEVICE_ID NOT LIKE \"M_%\" and TYPE != 3 and USER_ID = ? and length(MEASUREMENT_TIME) = 19";
        Cursor cursor = this.getDatabase().rawQuery(sql, new String[]{day, String.valueOf(CalroviaApplication.getLoginUserId2())});
        while (cursor.moveToNext()) {
            StepRecordCache record = readRecord(cursor);
            caches.add(record);
        }
        // The cursor is closed before any row is written, so reading and updating never overlap.
        cursor.close();
        for (int i = 0; i < caches.size(); i++) {
            StepRecordCache recordCache = caches.get(i);
            // Rows with a null device id keep their active value and are not rewritten.
            if (recordCache.getDeviceId() != null) {
                if (deviceId.equalsIgnoreCase(recordCache.getDeviceId().toLowerCase())) {
                    recordCache.setActive(FIRST_VALUE);
                } else {
                    recordCache.setActive(0);
                }
                stepRecordCacheDao.update(recordCache);
            }
        }
    }

    /**
     * Pending means isUpload is 0. limit caps how many rows come back, and the query sets no
     * order.
     */
    public List<StepRecordCache> findPendingRecords(String userId, int limit) {
        List<StepRecordCache> list = stepRecordCacheDao.queryBuilder()
                .where(StepRecordCacheDao.Properties.UserId.eq(userId), StepRecordCacheDao.Properties.IsUpload.eq(0))
                .limit(limit).build().list();
        return list;
    }

    /**
     * Maps one cursor row to an entity by column name, so it works for any query that selects all
     * STEP_RECORD_CACHE columns, including the aggregate in findRecord.
     */
    private StepRecordCache readRecord(Cursor cursor) {
        StepRecordCache record = new StepRecordCache();
        record.setId(cursor.getString(cursor.getColumnIndex("ID")));
        record.setUserId(cursor.getString(cursor.getColumnIndex("USER_ID")));
        record.setDeviceId(cursor.getString(cursor.getColumnIndex("DEVICE_ID")));
        record.setMeasurementTime(cursor.getString(cursor.getColumnIndex("MEASUREMENT_TIME")));
        record.setStep(cursor.getInt(cursor.getColumnIndex("STEP")));
        record.setCalories(cursor.getFloat(cursor.getColumnIndex("CALORIES")));
        record.setDistance(cursor.getFloat(cursor.getColumnIndex("DISTANCE")));
        record.setCreated(cursor.getString(cursor.getColumnIndex("CREATED")));
        record.setDataSource(cursor.getInt(cursor.getColumnIndex("DATA_SOURCE")));
        record.setIsUpload(cursor.getInt(cursor.getColumnIndex(StepRecordCacheDao.Properties.IsUpload.columnName)));
        // If reading the active column through the dao's column name throws, the lower-case name
        // "active" is tried next, and if that also throws the value defaults to 1.
        try {
            record.setActive(cursor.getInt(cursor.getColumnIndex(StepRecordCacheDao.Properties.Active.columnName)));
        } catch (Exception ex) {
            try {
                record.setActive(cursor.getInt(cursor.getColumnIndex("active")));
            } catch (Exception ex2) {
                record.setActive(FIRST_VALUE);  // 读取不到active字段时默认设置为1
            }
        }
        record.setServerStepId(cursor.getString(cursor.getColumnIndex(StepRecordCacheDao.Properties.ServerStepId.columnName)));
        record.setDayMeasurementTime(cursor.getString(cursor.getColumnIndex(StepRecordCacheDao.Properties.DayMeasurementTime.columnName)));
        record.setUpdated(cursor.getLong(cursor.getColumnIndex(StepRecordCacheDao.Properties.Updated.columnName)));
        record.setType(cursor.getInt(cursor.getColumnIndex(StepRecordCacheDao.Properties.Type.columnName)));
        record.setPriority(cursor.getInt(cursor.getColumnIndex(StepRecordCacheDao.Properties.Priority.columnName)));
        return record;
    }

    /**
     * Looks the row up by primary key; an unknown id does nothing.
     */
    public void markUploaded(String id) {
        StepRecordCache record = stepRecordCacheDao.load(id);
        if (record != null) {
            record.setIsUpload(FIRST_VALUE);  // 设置为已上传
            try {
                // Uses the same disk-full fallback as saveRecord: the handler is called, then the
                // row is written again with insertOrReplace.
                stepRecordCacheDao.update(record);
            } catch (SQLException | android.database.SQLException ex) {
                DbCrashHandler.getInstance().handleDiskFull(ex);
                stepRecordCacheDao.insertOrReplace(record);
            }
        }
    }

    public List<StepRecordCache> findDayRecords(long userId, String deviceId) {
        if (TextUtils.isEmpty(deviceId)) return null;
        List<StepRecordCache> stepList = new ArrayList<>();
        deviceId = deviceId.toLowerCase();
        // The long argument is formatted by DateUtils2.formatDateTime and used only as the time
        // bound. The USER_ID filter below takes the logged-in user's id instead.
        String day = DateUtils2.formatDateTime(userId);
        // Returns rows from the given hour to the end of that day, oldest first. For example, a
        // time of 14:30 yields rows from 14:00 through 23:59 of that day.
        String sql = "select * from STEP_RECORD_CACHE where strftime('%Y-%m-%d',MEASUREMENT_TIME) = strftime('%Y-%m-%d', ?) and strftime('%Y-%m-%d %H',MEASUREMENT_TIME) >= strftime('%Y-%m-%d %H', ?)  and USER_ID = ? and LOWER(DEVICE_ID) = ? COLLATE NOCASE order by MEASUREMENT_TIME asc";
        Cursor cursor = this.getDatabase().rawQuery(sql, new String[]{day, day, CalroviaApplication.getLoginUserIdString(), deviceId});
        while (cursor.moveToNext()) {
            StepRecordCache record = readRecord(cursor);
            stepList.add(record);
        }
        cursor.close();
        return stepList;
    }

    public StepRecordCache findLatestDayRecord(long userId, String deviceId) {
        if (TextUtils.isEmpty(deviceId)) return null;
        deviceId = deviceId.toLowerCase();
        String day = DateUtils2.formatDateTime(userId);
        // Unlike findDayLatestRecord, this query applies no length, device-prefix or TYPE filter,
        // so it returns the newest row of the day for the device, whatever its type.
        String sql = "select * from STEP_RECORD_CACHE where strftime('%Y-%m-%d',MEASUREMENT_TIME) =strftime('%Y-%m-%d', ?) and USER_ID = ? and LOWER(DEVICE_ID) = ? COLLATE NOCASE order by MEASUREMENT_TIME desc limit 1 ";
        Cursor cursor = this.getDatabase().rawQuery(sql, new String[]{day, String.valueOf(CalroviaApplication.getLoginUserId2()), deviceId});
        StepRecordCache stepRecord = null;
        if (cursor.moveToNext()) {
            stepRecord = readRecord(cursor);
        }
        cursor.close();
        return stepRecord;
    }

    /** Removes every cached row of the device, whatever its day. */
    public void deleteByDeviceId(String deviceId) {
        if (TextUtils.isEmpty(deviceId)) {
            return;
        }
        // Both sides are lower-cased, so the delete matches the id regardless of how its case was
        // stored.
        this.getDatabase().execSQL("delete from STEP_RECORD_CACHE where LOWER(DEVICE_ID) = ?", new String[]{deviceId.toLowerCase()});
    }

    /** Drops the cached rows already uploaded that were measured before the given "yyyy-MM-dd HH:mm:ss" time. */
    public void deleteUploadedBefore(String measurementTime) {
        // lt compares the time text as strings, which is chronological only when both sides use
        // the same "yyyy-MM-dd HH:mm:ss" layout.
        stepRecordCacheDao.queryBuilder()
                .where(StepRecordCacheDao.Properties.IsUpload.eq(1), StepRecordCacheDao.Properties.MeasurementTime.lt(measurementTime))
                .buildDelete().executeDeleteWithoutDetachingEntities();
    }
}
