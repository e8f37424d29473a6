/*
 * Maps StatisticsSilentHeartRateWeek objects to the STATISTICS_SILENT_HEART_RATE_WEEK table and
 * back, keyed by beginMeasurementDate. endMeasurementDate is an ordinary column with no constraint
 * tying it to the key. Properties ordinals, createTable column order, bind indexes and cursor
 * offsets all follow the same five-column order and must be changed together. All fields are boxed
 * and all columns nullable, so each value is null-checked when bound and when read.
 * BEGIN_MEASUREMENT_DATE is INTEGER PRIMARY KEY and so acts as the SQLite rowid, which lets
 * updateKeyAfterInsert write an assigned rowid back into the entity.
 */
package gz.calrovia.weidong.db.dao;

import com.calrovia.foundation.sqliteaccess.Property;
import com.calrovia.foundation.sqliteaccess.database.Database;
import com.calrovia.foundation.sqliteaccess.database.DatabaseStatement;
import com.calrovia.foundation.sqliteaccess.ext.LSAbstractDao;
import com.calrovia.foundation.sqliteaccess.internal.DaoConfig;
import com.tencent.wcdb.Cursor;
import com.tencent.wcdb.database.SQLiteStatement;

import gz.calrovia.weidong.logic.heartrate.database.module.StatisticsSilentHeartRateWeek;

/**
 * <p/>
 * DAO for table STATISTICS_SILENT_HEART_RATE_WEEK.
 */
public class StatisticsSilentHeartRateWeekDao extends LSAbstractDao<StatisticsSilentHeartRateWeek, Long> {

    public static final String TABLENAME = "STATISTICS_SILENT_HEART_RATE_WEEK";

    /**
     * Properties of entity StatisticsSilentHeartRateWeek.
     */
    public static class Properties {
        /**
         * Only BeginMeasurementDate is flagged as primary key. IsShow, ordinal 4, is read at
         * offset + 4 and bound at index 5.
         */
        public final static Property BeginMeasurementDate = new Property(0, Long.class, "beginMeasurementDate", true, "BEGIN_MEASUREMENT_DATE");
        public final static Property EndMeasurementDate = new Property(1, Long.class, "endMeasurementDate", false, "END_MEASUREMENT_DATE");
        public final static Property UserId = new Property(2, Long.class, "userId", false, "USER_ID");
        public final static Property AvgSilentHeartrate = new Property(3, Integer.class, "avgSilentHeartrate", false, "AVG_SILENT_HEARTRATE");
        public final static Property IsShow = new Property(4, Integer.class, "isShow", false, "IS_SHOW");
    }

    public StatisticsSilentHeartRateWeekDao(DaoConfig config) {
        super(config);
    }

    public StatisticsSilentHeartRateWeekDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // A repeated beginMeasurementDate fails the primary key, so at most one row exists per
        // start value regardless of userId. END_MEASUREMENT_DATE and USER_ID carry no uniqueness.
        db.execSQL("CREATE TABLE " + constraint + "\"STATISTICS_SILENT_HEART_RATE_WEEK\" (" +
                "\"BEGIN_MEASUREMENT_DATE\" INTEGER PRIMARY KEY ," + // 0: beginMeasurementDate
                "\"END_MEASUREMENT_DATE\" INTEGER," + // 1: endMeasurementDate
                "\"USER_ID\" INTEGER," + // 2: userId
                "\"AVG_SILENT_HEARTRATE\" INTEGER," + // 3: avgSilentHeartrate
                "\"IS_SHOW\" INTEGER);"); // 4: isShow
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a missing table makes SQLite raise an error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"STATISTICS_SILENT_HEART_RATE_WEEK\"";
        db.execSQL(sql);
    }

    /**
     * @inheritdoc
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, StatisticsSilentHeartRateWeek entity) {
        // Clearing first leaves every skipped null field bound as NULL instead of holding a value
        // from an earlier entity on the same statement.
        stmt.clearBindings();

        Long beginMeasurementDate = entity.getBeginMeasurementDate();
        if (beginMeasurementDate != null) {
            stmt.bindLong(1, beginMeasurementDate);
        }

        Long endMeasurementDate = entity.getEndMeasurementDate();
        if (endMeasurementDate != null) {
            stmt.bindLong(2, endMeasurementDate);
        }

        Long userId = entity.getUserId();
        if (userId != null) {
            stmt.bindLong(3, userId);
        }

        Integer avgSilentHeartrate = entity.getAvgSilentHeartrate();
        if (avgSilentHeartrate != null) {
            stmt.bindLong(4, avgSilentHeartrate);
        }

        // isShow is stored as a plain INTEGER and read back with getInt. No range is enforced
        // here.
        Integer isShow = entity.getIsShow();
        if (isShow != null) {
            stmt.bindLong(5, isShow);
        }
    }

    /**
     * @inheritdoc
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, StatisticsSilentHeartRateWeek entity) {
        // Same bindings as the DatabaseStatement overload, for the WCDB statement type. Keep both
        // in step.
        stmt.clearBindings();

        Long beginMeasurementDate = entity.getBeginMeasurementDate();
        if (beginMeasurementDate != null) {
            stmt.bindLong(1, beginMeasurementDate);
        }

        Long endMeasurementDate = entity.getEndMeasurementDate();
        if (endMeasurementDate != null) {
            stmt.bindLong(2, endMeasurementDate);
        }

        Long userId = entity.getUserId();
        if (userId != null) {
            stmt.bindLong(3, userId);
        }

        Integer avgSilentHeartrate = entity.getAvgSilentHeartrate();
        if (avgSilentHeartrate != null) {
            stmt.bindLong(4, avgSilentHeartrate);
        }

        Integer isShow = entity.getIsShow();
        if (isShow != null) {
            stmt.bindLong(5, isShow);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads the key from the first of this entity's columns, at offset, and returns null when
        // that column is NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /**
     * @inheritdoc
     */
    @Override
    public StatisticsSilentHeartRateWeek readEntity(Cursor cursor, int offset) {
        // Constructor arguments follow column order. Swapping two Long columns here, such as the
        // begin and end dates, would still compile but would put the values in the wrong fields.
        StatisticsSilentHeartRateWeek entity = new StatisticsSilentHeartRateWeek(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // beginMeasurementDate
                cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // endMeasurementDate
                cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // userId
                cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3), // avgSilentHeartrate
                cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4) // isShow
        );
        return entity;
    }

    /**
     * @inheritdoc
     */
    @Override
    public void readEntity(Cursor cursor, StatisticsSilentHeartRateWeek entity, int offset) {
        // In-place variant of the read above, for reusing an existing entity instead of allocating
        // one.
        entity.setBeginMeasurementDate(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setEndMeasurementDate(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setUserId(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setAvgSilentHeartrate(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setIsShow(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
    }

    /**
     * @inheritdoc
     */
    @Override
    protected final Long updateKeyAfterInsert(StatisticsSilentHeartRateWeek entity, long rowId) {
        // rowId equals the key column's value because that column aliases the rowid. An insert
        // with a null beginMeasurementDate gets a rowid from SQLite, usually one more than the
        // largest existing key, which is stored in the entity and returned.
        entity.setBeginMeasurementDate(rowId);
        return rowId;
    }

    /**
     * @inheritdoc
     */
    @Override
    public Long getKey(StatisticsSilentHeartRateWeek entity) {
        if (entity != null) {
            return entity.getBeginMeasurementDate();
        } else {
            return null;
        }
    }

    /**
     * @inheritdoc
     */
    @Override
    public boolean hasKey(StatisticsSilentHeartRateWeek entity) {
        // This dereferences entity, so null must not be passed, unlike getKey, which returns null
        // for it.
        return entity.getBeginMeasurementDate() != null;
    }

    /**
     * @inheritdoc
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
