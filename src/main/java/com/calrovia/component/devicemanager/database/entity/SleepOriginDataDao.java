/*
 * Maps SleepOriginData objects to and from the eleven columns of SLEEP_ORIGIN_DATA for the
 * LSAbstractDao base class. A row holds one raw measurement: user and device ids, measurement
 * time, time zone and offset, a data length with a hex string, device model and software version,
 * and an isTreated flag. Each column is bound at index ordinal + 1 and read at offset + ordinal,
 * so createTable, both bindValues overloads and readEntity must keep the same order. The key is
 * the entity's text id, not the SQLite row id.
 */
package com.calrovia.component.devicemanager.database.entity;

import com.calrovia.foundation.sqliteaccess.Property;
import com.calrovia.foundation.sqliteaccess.database.Database;
import com.calrovia.foundation.sqliteaccess.database.DatabaseStatement;
import com.calrovia.foundation.sqliteaccess.ext.LSAbstractDao;
import com.calrovia.foundation.sqliteaccess.internal.DaoConfig;
import com.tencent.wcdb.Cursor;
import com.tencent.wcdb.database.SQLiteStatement;

import com.calrovia.component.devicemanager.data.sleep.storage.entity.SleepOriginData;

import java.util.Date;

/**
 * DAO for table "SLEEP_ORIGIN_DATA".
 */
public class SleepOriginDataDao extends LSAbstractDao<SleepOriginData, String> {

    public static final String TABLENAME = "SLEEP_ORIGIN_DATA";

    /**
     * Properties of entity SleepOriginData, one per column.
     */
    public static class Properties {
        public static final Property Id = new Property(0, String.class, "id", true, "ID");
        /**
         * Declared as Long.class, so the value may be null; USER_ID has no NOT NULL constraint,
         * and the bind and read steps both handle null.
         */
        public static final Property UserId = new Property(1, Long.class, "userId", false, "USER_ID");
        public static final Property DeviceId = new Property(2, String.class, "deviceId", false, "DEVICE_ID");
        public static final Property MeasurementTime = new Property(3, long.class, "measurementTime", false, "MEASUREMENT_TIME");
        public static final Property TimeZone = new Property(4, String.class, "timeZone", false, "TIME_ZONE");
        /**
         * timeOffset and dataLen are primitive ints, so their columns are NOT NULL and they are
         * always bound.
         */
        public static final Property TimeOffset = new Property(5, int.class, "timeOffset", false, "TIME_OFFSET");
        public static final Property DataLen = new Property(6, int.class, "dataLen", false, "DATA_LEN");
        public static final Property HexData = new Property(7, String.class, "hexData", false, "HEX_DATA");
        public static final Property Model = new Property(8, String.class, "model", false, "MODEL");
        public static final Property SoftwareVersion = new Property(9, String.class, "softwareVersion", false, "SOFTWARE_VERSION");
        /**
         * The last ordinal is 10, so IS_TREATED is bound at index 11 and read at offset + 10.
         */
        public static final Property IsTreated = new Property(10, boolean.class, "isTreated", false, "IS_TREATED");
    }

    public SleepOriginDataDao(DaoConfig config) {
        super(config);
    }

    public SleepOriginDataDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists false the prefix is empty, so creating a table that already exists
        // fails.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"SLEEP_ORIGIN_DATA\" (" +
                "\"ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: id
                "\"USER_ID\" INTEGER ," + // 1: userId
                "\"DEVICE_ID\" TEXT ," + // 2: deviceId
                "\"MEASUREMENT_TIME\" INTEGER NOT NULL ," + // 3: measurementTime
                "\"TIME_ZONE\" TEXT ," + // 4: timeZone
                "\"TIME_OFFSET\" INTEGER NOT NULL ," + // 5: timeOffset
                "\"DATA_LEN\" INTEGER NOT NULL ," + // 6: dataLen
                "\"HEX_DATA\" TEXT ," + // 7: hexData
                "\"MODEL\" TEXT ," + // 8: model
                "\"SOFTWARE_VERSION\" TEXT ," + // 9: softwareVersion
                "\"IS_TREATED\" INTEGER NOT NULL);"); // 10: isTreated
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SLEEP_ORIGIN_DATA\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, SleepOriginData entity) {
        // Null fields skip their bind, so clearing first makes them NULL instead of keeping the
        // previous entity's value in a reused statement.
        stmt.clearBindings();

        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }

        Long userId = entity.getUserId();
        if (userId != null) {
            // The Long is unboxed only after the null check. A null userId leaves slot 2 unbound,
            // so it is written as NULL.
            stmt.bindLong(2, userId);
        }

        String deviceId = entity.getDeviceId();
        if (deviceId != null) {
            stmt.bindString(3, deviceId);
        }
        stmt.bindLong(4, entity.getMeasurementTime());

        String timeZone = entity.getTimeZone();
        if (timeZone != null) {
            stmt.bindString(5, timeZone);
        }
        // The int values widen to long for bindLong; a time offset of -60 is stored as -60.
        stmt.bindLong(6, entity.getTimeOffset());
        stmt.bindLong(7, entity.getDataLen());

        String hexData = entity.getHexData();
        if (hexData != null) {
            stmt.bindString(8, hexData);
        }

        String model = entity.getModel();
        if (model != null) {
            stmt.bindString(9, model);
        }

        String softwareVersion = entity.getSoftwareVersion();
        if (softwareVersion != null) {
            stmt.bindString(10, softwareVersion);
        }
        // A true flag is stored as 1 and a false flag as 0, matching the getShort != 0 read in
        // readEntity.
        stmt.bindLong(11, entity.getIsTreated() ? 1L: 0L);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, SleepOriginData entity) {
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

        String timeZone = entity.getTimeZone();
        if (timeZone != null) {
            stmt.bindString(5, timeZone);
        }
        stmt.bindLong(6, entity.getTimeOffset());
        stmt.bindLong(7, entity.getDataLen());

        String hexData = entity.getHexData();
        if (hexData != null) {
            stmt.bindString(8, hexData);
        }

        String model = entity.getModel();
        if (model != null) {
            stmt.bindString(9, model);
        }

        String softwareVersion = entity.getSoftwareVersion();
        if (softwareVersion != null) {
            stmt.bindString(10, softwareVersion);
        }
        stmt.bindLong(11, entity.getIsTreated() ? 1L: 0L);
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // Reads only the primary key, which is the first column of this entity's block at offset.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    public SleepOriginData readEntity(Cursor cursor, int offset) {
        SleepOriginData entity = new SleepOriginData();
        // Delegates to the overload that fills an existing object, so the column mapping lives in
        // one place.
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, SleepOriginData entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        // The isNull test keeps a NULL USER_ID as a null Long; otherwise the long from getLong is
        // boxed for setUserId.
        entity.setUserId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setDeviceId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setMeasurementTime(cursor.getLong(offset + 3));
        entity.setTimeZone(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        // Needs no null check because TIME_OFFSET and DATA_LEN are NOT NULL.
        entity.setTimeOffset(cursor.getInt(offset + 5));
        entity.setDataLen(cursor.getInt(offset + 6));
        entity.setHexData(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setModel(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setSoftwareVersion(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        // Any nonzero stored value maps to true.
        entity.setIsTreated(cursor.getShort(offset + 10) != 0);
    }

    @Override
    protected final String updateKeyAfterInsert(SleepOriginData entity, long rowId) {
        // The rowId is ignored because the key is the text id the entity already holds.
        return entity.getId();
    }

    @Override
    public String getKey(SleepOriginData entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(SleepOriginData entity) {
        // A key exists exactly when the id is non-null; an entity read or built without an id
        // counts as keyless.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
