/*
 * Maps SleepResultData objects to and from rows of the SLEEP_RESULT_DATA table, which has fifteen
 * columns keyed by a text ID. One column order ties the members together: a Properties ordinal,
 * its column in CREATE TABLE, its statement parameter (ordinal + 1) and its cursor column (offset
 * + ordinal) all refer to the same field. createTable and dropTable issue the DDL, the two
 * bindValues overloads write an entity into a prepared statement, and readEntity fills an entity
 * from a cursor row. The key is always the entity's own string id, never one generated from the
 * row id.
 */
package com.calrovia.component.devicemanager.database.entity;

import com.calrovia.foundation.sqliteaccess.Property;
import com.calrovia.foundation.sqliteaccess.database.Database;
import com.calrovia.foundation.sqliteaccess.database.DatabaseStatement;
import com.calrovia.foundation.sqliteaccess.ext.LSAbstractDao;
import com.calrovia.foundation.sqliteaccess.internal.DaoConfig;
import com.tencent.wcdb.Cursor;
import com.tencent.wcdb.database.SQLiteStatement;

import com.calrovia.component.devicemanager.data.sleep.storage.entity.SleepResultData;

import java.util.Date;

/**
 * DAO for table "SLEEP_RESULT_DATA".
 */
public class SleepResultDataDao extends LSAbstractDao<SleepResultData, String> {

    /**
     * Must match the quoted table name used in the createTable and dropTable SQL.
     */
    public static final String TABLENAME = "SLEEP_RESULT_DATA";

    /**
     * Properties of entity SleepResultData, one per column.
     */
    public static class Properties {
        /**
         * Ordinal 0 is both the cursor offset and, plus one, the bind position; Id is the only
         * property flagged as primary key.
         */
        public static final Property Id = new Property(0, String.class, "id", true, "ID");
        /**
         * UserId is a boxed Long and its column allows NULL, while the primitive-typed properties
         * below map to NOT NULL columns.
         */
        public static final Property UserId = new Property(1, Long.class, "userId", false, "USER_ID");
        public static final Property DeviceId = new Property(2, String.class, "deviceId", false, "DEVICE_ID");
        public static final Property Residue = new Property(3, int.class, "residue", false, "RESIDUE");
        public static final Property SleepTimeUtc = new Property(4, long.class, "sleepTimeUtc", false, "SLEEP_TIME_UTC");
        public static final Property GetupTimeUtc = new Property(5, long.class, "getupTimeUtc", false, "GETUP_TIME_UTC");
        public static final Property AwakeDuration = new Property(6, long.class, "awakeDuration", false, "AWAKE_DURATION");
        public static final Property AwakeCount = new Property(7, int.class, "awakeCount", false, "AWAKE_COUNT");
        public static final Property RemDuration = new Property(8, long.class, "remDuration", false, "REM_DURATION");
        public static final Property LightDuration = new Property(9, long.class, "lightDuration", false, "LIGHT_DURATION");
        public static final Property DeepDuration = new Property(10, long.class, "deepDuration", false, "DEEP_DURATION");
        public static final Property NumSleepSegments = new Property(11, int.class, "numSleepSegments", false, "NUM_SLEEP_SEGMENTS");
        public static final Property SleepCycleFinish = new Property(12, int.class, "sleepCycleFinish", false, "SLEEP_CYCLE_FINISH");
        public static final Property Details = new Property(13, String.class, "details", false, "DETAILS");
        /**
         * A boolean kept as INTEGER 1 or 0, because SQLite has no boolean type.
         */
        public static final Property IsTreated = new Property(14, boolean.class, "isTreated", false, "IS_TREATED");
    }

    public SleepResultDataDao(DaoConfig config) {
        super(config);
    }

    public SleepResultDataDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // The trailing space keeps the SQL well formed, e.g. CREATE TABLE IF NOT EXISTS
        // "SLEEP_RESULT_DATA"; with false, creating an existing table fails.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Reordering or adding a column here means changing Properties, both bindValues overloads
        // and readEntity together. Only ID, USER_ID, DEVICE_ID and DETAILS lack NOT NULL, and
        // these are exactly the fields bound only when non-null.
        db.execSQL("CREATE TABLE " + constraint + "\"SLEEP_RESULT_DATA\" (" +
                "\"ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: id
                "\"USER_ID\" INTEGER ," + // 1: userId
                "\"DEVICE_ID\" TEXT ," + // 2: deviceId
                "\"RESIDUE\" INTEGER NOT NULL ," + // 3: residue
                "\"SLEEP_TIME_UTC\" INTEGER NOT NULL ," + // 4: sleepTimeUtc
                "\"GETUP_TIME_UTC\" INTEGER NOT NULL ," + // 5: getupTimeUtc
                "\"AWAKE_DURATION\" INTEGER NOT NULL ," + // 6: awakeDuration
                "\"AWAKE_COUNT\" INTEGER NOT NULL ," + // 7: awakeCount
                "\"REM_DURATION\" INTEGER NOT NULL ," + // 8: remDuration
                "\"LIGHT_DURATION\" INTEGER NOT NULL ," + // 9: lightDuration
                "\"DEEP_DURATION\" INTEGER NOT NULL ," + // 10: deepDuration
                "\"NUM_SLEEP_SEGMENTS\" INTEGER NOT NULL ," + // 11: numSleepSegments
                "\"SLEEP_CYCLE_FINISH\" INTEGER NOT NULL ," + // 12: sleepCycleFinish
                "\"DETAILS\" TEXT ," + // 13: details
                "\"IS_TREATED\" INTEGER NOT NULL);"); // 14: isTreated
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is absent is an SQL error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SLEEP_RESULT_DATA\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, SleepResultData entity) {
        // Clearing first matters because null fields are skipped rather than bound; without it, a
        // reused statement would keep the previous entity's value in that slot instead of NULL.
        stmt.clearBindings();

        String id = entity.getId();
        // A null id leaves parameter 1 NULL, which the NOT NULL primary key rejects on insert.
        if (id != null) {
            stmt.bindString(1, id);
        }

        // The Long is unboxed for bindLong only after the null check, so a missing user id is
        // stored as NULL rather than throwing.
        Long userId = entity.getUserId();
        if (userId != null) {
            stmt.bindLong(2, userId);
        }

        String deviceId = entity.getDeviceId();
        if (deviceId != null) {
            stmt.bindString(3, deviceId);
        }
        // The remaining primitive fields are bound unconditionally; int values widen to long.
        stmt.bindLong(4, entity.getResidue());
        stmt.bindLong(5, entity.getSleepTimeUtc());
        stmt.bindLong(6, entity.getGetupTimeUtc());
        stmt.bindLong(7, entity.getAwakeDuration());
        stmt.bindLong(8, entity.getAwakeCount());
        stmt.bindLong(9, entity.getRemDuration());
        stmt.bindLong(10, entity.getLightDuration());
        stmt.bindLong(11, entity.getDeepDuration());
        stmt.bindLong(12, entity.getNumSleepSegments());
        stmt.bindLong(13, entity.getSleepCycleFinish());

        String details = entity.getDetails();
        if (details != null) {
            stmt.bindString(14, details);
        }
        // Converts the flag to 1 or 0; readEntity reverses this with != 0.
        stmt.bindLong(15, entity.getIsTreated() ? 1L: 0L);
    }

    /**
     * Same positions and null handling as the DatabaseStatement overload; any change must be made
     * in both.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, SleepResultData entity) {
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
        stmt.bindLong(4, entity.getResidue());
        stmt.bindLong(5, entity.getSleepTimeUtc());
        stmt.bindLong(6, entity.getGetupTimeUtc());
        stmt.bindLong(7, entity.getAwakeDuration());
        stmt.bindLong(8, entity.getAwakeCount());
        stmt.bindLong(9, entity.getRemDuration());
        stmt.bindLong(10, entity.getLightDuration());
        stmt.bindLong(11, entity.getDeepDuration());
        stmt.bindLong(12, entity.getNumSleepSegments());
        stmt.bindLong(13, entity.getSleepCycleFinish());

        String details = entity.getDetails();
        if (details != null) {
            stmt.bindString(14, details);
        }
        stmt.bindLong(15, entity.getIsTreated() ? 1L: 0L);
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // Reads only the ID column at the given offset, returning null for a NULL cell.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    public SleepResultData readEntity(Cursor cursor, int offset) {
        // Builds an empty entity and delegates to the three-argument readEntity, so both read
        // paths share one column mapping.
        SleepResultData entity = new SleepResultData();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, SleepResultData entity, int offset) {
        // The offset lets this entity's columns start mid-row: with offset 3, ID is read from
        // column 3 and IS_TREATED from column 17.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        // Checking isNull first returns null for a NULL user id instead of whatever getLong yields
        // for a NULL cell.
        entity.setUserId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setDeviceId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        // NOT NULL columns are read directly, with no null check.
        entity.setResidue(cursor.getInt(offset + 3));
        entity.setSleepTimeUtc(cursor.getLong(offset + 4));
        entity.setGetupTimeUtc(cursor.getLong(offset + 5));
        entity.setAwakeDuration(cursor.getLong(offset + 6));
        entity.setAwakeCount(cursor.getInt(offset + 7));
        entity.setRemDuration(cursor.getLong(offset + 8));
        entity.setLightDuration(cursor.getLong(offset + 9));
        entity.setDeepDuration(cursor.getLong(offset + 10));
        entity.setNumSleepSegments(cursor.getInt(offset + 11));
        entity.setSleepCycleFinish(cursor.getInt(offset + 12));
        entity.setDetails(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        // Any non-zero stored value reads back as true, e.g. 1 becomes true and 0 becomes false.
        entity.setIsTreated(cursor.getShort(offset + 14) != 0);
    }

    @Override
    protected final String updateKeyAfterInsert(SleepResultData entity, long rowId) {
        // The row id is ignored; the caller-supplied string id is the key both before and after
        // insert.
        return entity.getId();
    }

    @Override
    public String getKey(SleepResultData entity) {
        // Null-safe, unlike hasKey, which calls getId on its argument directly.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(SleepResultData entity) {
        // True only when an id has been set; it does not check whether that id exists in the
        // table.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
