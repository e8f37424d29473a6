/*
 * Stores HeartRateEntity records in the SPORT_HEART_DB_DATA table for the LSAbstractDao base
 * class. bindValues writes seven entity values into insert or update statements, and the two
 * readEntity methods rebuild or refill an entity from seven consecutive cursor columns. Rows are
 * keyed by the entity's own string dbId, which remains the key after insert. Column order in
 * Properties, createTable, the bind positions and the cursor offsets must match exactly.
 */
package com.calrovia.component.devicemanager.database.entity;

import com.calrovia.component.devicemanager.data.sport.HeartRateEntity;
import com.calrovia.foundation.sqliteaccess.Property;
import com.calrovia.foundation.sqliteaccess.database.Database;
import com.calrovia.foundation.sqliteaccess.database.DatabaseStatement;
import com.calrovia.foundation.sqliteaccess.ext.LSAbstractDao;
import com.calrovia.foundation.sqliteaccess.internal.DaoConfig;
import com.tencent.wcdb.Cursor;
import com.tencent.wcdb.database.SQLiteStatement;

/**
 * DAO for table "SPORT_HEART_DB_DATA".
 */
public class SportHeartDbDataDao extends LSAbstractDao<HeartRateEntity, String> {

    /**
     * createTable and dropTable repeat this name as a literal, so a rename touches all three
     * places.
     */
    public static final String TABLENAME = "SPORT_HEART_DB_DATA";

    /**
     * Properties of entity HeartRateEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals equal cursor offsets and are one less than bind positions. Id is ordinal 0,
         * bound at position 1 and read at offset + 0.
         */
        public static final Property Id = new Property(0, String.class, "id", true, "ID");
        public static final Property UserId = new Property(1, long.class, "userId", false, "USER_ID");
        public static final Property TimeOffset = new Property(2, int.class, "timeOffset", false, "TIME_OFFSET");
        public static final Property HexData = new Property(3, String.class, "hexData", false, "HEX_DATA");
        public static final Property DataLen = new Property(4, int.class, "dataLen", false, "DATA_LEN");
        public static final Property DeviceId = new Property(5, String.class, "deviceId", false, "DEVICE_ID");
        /**
         * MEASUREMENT_TIME is the last column here: ordinal 6, bound at position 7 and read at
         * offset + 6.
         */
        public static final Property MeasurementTime = new Property(6, long.class, "measurementTime", false, "MEASUREMENT_TIME");
    }


    public SportHeartDbDataDao(DaoConfig config) {
        super(config);
    }
    
    public SportHeartDbDataDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // Only HEX_DATA and DEVICE_ID accept NULL. With ifNotExists false, creating a table that
        // already exists makes execSQL fail.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"SPORT_HEART_DB_DATA\" (" + //
                "\"ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: id
                "\"USER_ID\" INTEGER NOT NULL ," + // 1: userId
                "\"TIME_OFFSET\" INTEGER NOT NULL ," + // 2: timeOffset
                "\"HEX_DATA\" TEXT," + // 3: hexData
                "\"DATA_LEN\" INTEGER NOT NULL ," + // 4: dataLen
                "\"DEVICE_ID\" TEXT," + // 5: deviceId
                "\"MEASUREMENT_TIME\" INTEGER NOT NULL );"); // 6: measurementTime
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, execSQL fails when the table is missing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SPORT_HEART_DB_DATA\"";
        db.execSQL(sql);
    }

    /**
     * clearBindings resets every parameter to NULL, so a skipped null hexData or deviceId is
     * stored as NULL instead of a stale value from a reused statement. An entity with a null dbId
     * cannot be inserted, because ID is NOT NULL.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, HeartRateEntity entity) {
        stmt.clearBindings();
 
        String id = entity.getDbId();
        if (id != null) {
            stmt.bindString(1, id);
        }
        stmt.bindLong(2, entity.getUserId());
        // The int time offset is widened to long here and read back with getInt.
        stmt.bindLong(3, entity.getTimeOffset());
 
        String hexData = entity.getHexData();
        if (hexData != null) {
            stmt.bindString(4, hexData);
        }
        // dataLen is stored as given. This method does not check it against the length of hexData.
        stmt.bindLong(5, entity.getDataLen());
 
        String deviceId = entity.getDeviceId();
        if (deviceId != null) {
            stmt.bindString(6, deviceId);
        }
        stmt.bindLong(7, entity.getMeasurementTime());
    }

    /**
     * Mirrors the DatabaseStatement overload for the WCDB SQLiteStatement. Both must stay
     * identical so the two write paths store the same row.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, HeartRateEntity entity) {
        stmt.clearBindings();
 
        String id = entity.getDbId();
        if (id != null) {
            stmt.bindString(1, id);
        }
        stmt.bindLong(2, entity.getUserId());
        stmt.bindLong(3, entity.getTimeOffset());
 
        String hexData = entity.getHexData();
        if (hexData != null) {
            stmt.bindString(4, hexData);
        }
        stmt.bindLong(5, entity.getDataLen());
 
        String deviceId = entity.getDeviceId();
        if (deviceId != null) {
            stmt.bindString(6, deviceId);
        }
        stmt.bindLong(7, entity.getMeasurementTime());
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // offset is the cursor index of the ID column, the first of this table's seven columns.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    @Override
    public HeartRateEntity readEntity(Cursor cursor, int offset) {
        // Reads seven consecutive columns from offset and passes them to the constructor in column
        // order. With offset 2, ID comes from column 2 and MEASUREMENT_TIME from column 8.
        // Nullable text columns are checked with isNull and mapped to null.
        HeartRateEntity entity = new HeartRateEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // id
            cursor.getLong(offset + 1), // userId
            cursor.getInt(offset + 2), // timeOffset
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // hexData
            cursor.getInt(offset + 4), // dataLen
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // deviceId
            cursor.getLong(offset + 6) // measurementTime
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, HeartRateEntity entity, int offset) {
        // Refills an existing entity in the same column order as the constructor path, so both
        // read paths give the same field values for a row.
        entity.setDbId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setUserId(cursor.getLong(offset + 1));
        entity.setTimeOffset(cursor.getInt(offset + 2));
        entity.setHexData(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setDataLen(cursor.getInt(offset + 4));
        entity.setDeviceId(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setMeasurementTime(cursor.getLong(offset + 6));
     }
    
    @Override
    protected final String updateKeyAfterInsert(HeartRateEntity entity, long rowId) {
        // rowId is ignored, because the key is the dbId string already on the entity, which must
        // be set before insert.
        return entity.getDbId();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(HeartRateEntity entity) {
        // Returns null for a null entity. hasKey below has no such check and requires a non-null
        // entity.
        return entity != null ? entity.getDbId() : null;
    }

    /** @inheritdoc */    
    @Override
    public boolean hasKey(HeartRateEntity entity) {
        return entity.getDbId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returns true for every entity, so the base class treats these entities as updatable.
        return true;
    }
    
}
