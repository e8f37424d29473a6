/*
 * Maps WeightDbData objects to the WEIGHT_DB_DATA table: a text ID key, nullable user and device
 * ids, a measurement time, nullable text content and a treated flag. A Properties ordinal, its
 * CREATE TABLE column, its statement parameter (ordinal + 1) and its cursor column (offset +
 * ordinal) all name the same field. createTable and dropTable issue the DDL, the bindValues
 * overloads write an entity into a statement, and readEntity rebuilds one from a cursor row. The
 * key is the entity's own string id.
 */
package com.calrovia.component.devicemanager.database.entity;

import com.calrovia.foundation.sqliteaccess.Property;
import com.calrovia.foundation.sqliteaccess.database.Database;
import com.calrovia.foundation.sqliteaccess.database.DatabaseStatement;
import com.calrovia.foundation.sqliteaccess.ext.LSAbstractDao;
import com.calrovia.foundation.sqliteaccess.internal.DaoConfig;
import com.tencent.wcdb.Cursor;
import com.tencent.wcdb.database.SQLiteStatement;

import com.calrovia.component.devicemanager.data.weight.storage.entity.WeightDbData;

import java.util.Date;

/**
 * DAO for table "WEIGHT_DB_DATA".
 */
public class WeightDbDataDao extends LSAbstractDao<WeightDbData, String> {

    /**
     * Must match the quoted name in the createTable and dropTable SQL.
     */
    public static final String TABLENAME = "WEIGHT_DB_DATA";

    /**
     * Properties of entity WeightDbData, one per column.
     */
    public static class Properties {
        /**
         * Ordinals 0 to 5 follow the CREATE TABLE column order; Id is the only primary key.
         */
        public static final Property Id = new Property(0, String.class, "id", true, "ID");
        public static final Property UserId = new Property(1, Long.class, "userId", false, "USER_ID");
        public static final Property DeviceId = new Property(2, String.class, "deviceId", false, "DEVICE_ID");
        public static final Property MeasurementTime = new Property(3, long.class, "measurementTime", false, "MEASUREMENT_TIME");
        public static final Property Content = new Property(4, String.class, "content", false, "CONTENT");
        /**
         * Stored as INTEGER 1 or 0, because SQLite has no boolean type.
         */
        public static final Property IsTreated = new Property(5, boolean.class, "isTreated", false, "IS_TREATED");
    }

    public WeightDbDataDao(DaoConfig config) {
        super(config);
    }

    public WeightDbDataDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // The trailing space keeps the SQL valid; without the clause, creating an existing table
        // fails.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Only ID, USER_ID, DEVICE_ID and CONTENT may hold NULL, and these are the fields bound
        // only when non-null; a column change must be repeated in Properties, both bindValues
        // overloads and readEntity.
        db.execSQL("CREATE TABLE " + constraint + "\"WEIGHT_DB_DATA\" (" +
                "\"ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: id
                "\"USER_ID\" INTEGER ," + // 1: userId
                "\"DEVICE_ID\" TEXT ," + // 2: deviceId
                "\"MEASUREMENT_TIME\" INTEGER NOT NULL ," + // 3: measurementTime
                "\"CONTENT\" TEXT ," + // 4: content
                "\"IS_TREATED\" INTEGER NOT NULL);"); // 5: isTreated
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a missing table is an SQL error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"WEIGHT_DB_DATA\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, WeightDbData entity) {
        // Clearing first stops a skipped null field from keeping the previous entity's value in a
        // reused statement.
        stmt.clearBindings();

        String id = entity.getId();
        // A null id leaves parameter 1 NULL, which the NOT NULL primary key rejects.
        if (id != null) {
            stmt.bindString(1, id);
        }

        Long userId = entity.getUserId();
        // The Long is unboxed only after the null check, so a missing user id becomes NULL rather
        // than an exception.
        if (userId != null) {
            stmt.bindLong(2, userId);
        }

        String deviceId = entity.getDeviceId();
        if (deviceId != null) {
            stmt.bindString(3, deviceId);
        }
        // Always bound, as the column is NOT NULL.
        stmt.bindLong(4, entity.getMeasurementTime());

        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(5, content);
        }
        // Writes 1 or 0; readEntity reads any non-zero value back as true.
        stmt.bindLong(6, entity.getIsTreated() ? 1L: 0L);
    }

    /**
     * Same positions and null handling as the DatabaseStatement overload; keep the two in step.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, WeightDbData entity) {
        stmt.clearBindings();

        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }

        Long userId = entity.getUserId();
        if (userId != null) {
            stmt.bindLong(2, userId);
        }

        String deviceId = entity.getDeviceId();
        if (deviceId != null) {
            stmt.bindString(3, deviceId);
        }
        stmt.bindLong(4, entity.getMeasurementTime());

        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(5, content);
        }
        stmt.bindLong(6, entity.getIsTreated() ? 1L: 0L);
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    public WeightDbData readEntity(Cursor cursor, int offset) {
        // An empty entity is filled by the three-argument overload, so both read paths share one
        // mapping.
        WeightDbData entity = new WeightDbData();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, WeightDbData entity, int offset) {
        // With offset 4, ID comes from column 4 and IS_TREATED from column 9.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        // The isNull check returns null for a NULL user id instead of whatever getLong yields for
        // a NULL cell.
        entity.setUserId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setDeviceId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setMeasurementTime(cursor.getLong(offset + 3));
        entity.setContent(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setIsTreated(cursor.getShort(offset + 5) != 0);
    }

    @Override
    protected final String updateKeyAfterInsert(WeightDbData entity, long rowId) {
        // The row id is ignored; the key is the caller-assigned string id.
        return entity.getId();
    }

    @Override
    public String getKey(WeightDbData entity) {
        // Null-safe, unlike hasKey, which calls getId directly.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(WeightDbData entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
