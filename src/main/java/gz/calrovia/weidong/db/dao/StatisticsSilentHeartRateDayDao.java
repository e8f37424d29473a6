/*
 * Maps StatisticsSilentHeartRateDay objects to the STATISTICS_SILENT_HEART_RATE_DAY table and
 * back, keyed by measurementDate. That column is declared INTEGER PRIMARY KEY, which SQLite treats
 * as the rowid. A null key on insert therefore lets SQLite assign one, and updateKeyAfterInsert
 * copies it back into the entity. Every field is a boxed type over a nullable column and is
 * null-checked on both the bind side and the read side, so SQL NULL and Java null map to each
 * other.
 */
package gz.calrovia.weidong.db.dao;

import com.calrovia.foundation.sqliteaccess.Property;
import com.calrovia.foundation.sqliteaccess.database.Database;
import com.calrovia.foundation.sqliteaccess.database.DatabaseStatement;
import com.calrovia.foundation.sqliteaccess.ext.LSAbstractDao;
import com.calrovia.foundation.sqliteaccess.internal.DaoConfig;
import com.tencent.wcdb.Cursor;
import com.tencent.wcdb.database.SQLiteStatement;

import gz.calrovia.weidong.logic.heartrate.database.module.StatisticsSilentHeartRateDay;

/**
 * <p/>
 * DAO for table STATISTICS_SILENT_HEART_RATE_DAY.
 */
public class StatisticsSilentHeartRateDayDao extends LSAbstractDao<StatisticsSilentHeartRateDay, Long> {

    public static final String TABLENAME = "STATISTICS_SILENT_HEART_RATE_DAY";

    /**
     * Properties of entity StatisticsSilentHeartRateDay.
     */
    public static class Properties {
        /**
         * MeasurementDate is the only primary-key property. Ordinals give the cursor offset and
         * are one less than the bind index: AvgSilentHeartrate, ordinal 2, is read at offset + 2
         * and bound at index 3.
         */
        public final static Property MeasurementDate = new Property(0, Long.class, "measurementDate", true, "MEASUREMENT_DATE");
        public final static Property UserId = new Property(1, Long.class, "userId", false, "USER_ID");
        public final static Property AvgSilentHeartrate = new Property(2, Integer.class, "avgSilentHeartrate", false, "AVG_SILENT_HEARTRATE");
        public final static Property Udpated = new Property(3, Long.class, "udpated", false, "UDPATED");
    }

    public StatisticsSilentHeartRateDayDao(DaoConfig config) {
        super(config);
    }

    public StatisticsSilentHeartRateDayDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // No column is NOT NULL. Because MEASUREMENT_DATE aliases the rowid, two rows cannot share
        // a measurementDate, and a second insert with the same value fails the key constraint.
        db.execSQL("CREATE TABLE " + constraint + "\"STATISTICS_SILENT_HEART_RATE_DAY\" (" +
                "\"MEASUREMENT_DATE\" INTEGER PRIMARY KEY ," + // 0: measurementDate
                "\"USER_ID\" INTEGER," + // 1: userId
                "\"AVG_SILENT_HEARTRATE\" INTEGER," + // 2: avgSilentHeartrate
                "\"UDPATED\" INTEGER);"); // 3: udpated
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"STATISTICS_SILENT_HEART_RATE_DAY\"";
        db.execSQL(sql);
    }

    /**
     * @inheritdoc
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, StatisticsSilentHeartRateDay entity) {
        // Null fields are skipped below, so clearing first leaves any parameter not bound as NULL
        // rather than keeping a value from an earlier entity.
        stmt.clearBindings();

        Long measurementDate = entity.getMeasurementDate();
        if (measurementDate != null) {
            stmt.bindLong(1, measurementDate);
        }

        Long userId = entity.getUserId();
        if (userId != null) {
            stmt.bindLong(2, userId);
        }

        Integer avgSilentHeartrate = entity.getAvgSilentHeartrate();
        if (avgSilentHeartrate != null) {
            // The Integer is unboxed and widened to long for binding, and readEntity narrows it
            // back with getInt.
            stmt.bindLong(3, avgSilentHeartrate);
        }

        Long udpated = entity.getUdpated();
        if (udpated != null) {
            stmt.bindLong(4, udpated);
        }
    }

    /**
     * @inheritdoc
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, StatisticsSilentHeartRateDay entity) {
        // Mirrors the DatabaseStatement overload for the WCDB statement type. The two must bind
        // identically.
        stmt.clearBindings();

        Long measurementDate = entity.getMeasurementDate();
        if (measurementDate != null) {
            stmt.bindLong(1, measurementDate);
        }

        Long userId = entity.getUserId();
        if (userId != null) {
            stmt.bindLong(2, userId);
        }

        Integer avgSilentHeartrate = entity.getAvgSilentHeartrate();
        if (avgSilentHeartrate != null) {
            stmt.bindLong(3, avgSilentHeartrate);
        }

        Long udpated = entity.getUdpated();
        if (udpated != null) {
            stmt.bindLong(4, udpated);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Returns null when the key column is NULL, so callers see a missing key instead of 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /**
     * @inheritdoc
     */
    @Override
    public StatisticsSilentHeartRateDay readEntity(Cursor cursor, int offset) {
        StatisticsSilentHeartRateDay entity = new StatisticsSilentHeartRateDay(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // measurementDate
                cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // userId
                cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2), // avgSilentHeartrate
                cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3) // udpated
        );
        return entity;
    }

    /**
     * @inheritdoc
     */
    @Override
    public void readEntity(Cursor cursor, StatisticsSilentHeartRateDay entity, int offset) {
        // Updates an existing entity in place using the same mapping as the constructing
        // readEntity above.
        entity.setMeasurementDate(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUserId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setAvgSilentHeartrate(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setUdpated(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
    }

    /**
     * @inheritdoc
     */
    @Override
    protected final Long updateKeyAfterInsert(StatisticsSilentHeartRateDay entity, long rowId) {
        // Because the key column is the rowid alias, rowId is the key value itself. If
        // measurementDate is null on insert, SQLite picks a rowid (for example 1 in an empty
        // table) and the entity receives it. If a value was already set, that same value comes
        // back.
        entity.setMeasurementDate(rowId);
        return rowId;
    }

    /**
     * @inheritdoc
     */
    @Override
    public Long getKey(StatisticsSilentHeartRateDay entity) {
        if (entity != null) {
            return entity.getMeasurementDate();
        } else {
            return null;
        }
    }

    /**
     * @inheritdoc
     */
    @Override
    public boolean hasKey(StatisticsSilentHeartRateDay entity) {
        // Requires a non-null entity, unlike getKey.
        return entity.getMeasurementDate() != null;
    }

    /**
     * @inheritdoc
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
