/*
 * Stores CalorieEntity objects in the SPORT_CALORIE_DB_DATA table for the LSAbstractDao base
 * class. The base class calls the overrides here to bind entity fields into insert and update
 * statements and to rebuild entities from cursor rows. The primary key is the entity's own string
 * dbId, not a generated row id, so the key stays the same after insert. Column order is a shared
 * contract. The Properties ordinals, the CREATE TABLE column list, the 1-based bind positions and
 * the 0-based cursor offsets must all line up, so adding a column means changing each of them
 * together.
 */
package com.calrovia.component.devicemanager.database.entity;

import com.calrovia.component.devicemanager.data.sport.CalorieEntity;
import com.calrovia.foundation.sqliteaccess.Property;
import com.calrovia.foundation.sqliteaccess.database.Database;
import com.calrovia.foundation.sqliteaccess.database.DatabaseStatement;
import com.calrovia.foundation.sqliteaccess.ext.LSAbstractDao;
import com.calrovia.foundation.sqliteaccess.internal.DaoConfig;
import com.tencent.wcdb.Cursor;
import com.tencent.wcdb.database.SQLiteStatement;

/**
 * DAO for table "SPORT_CALORIE_DB_DATA".
 */
public class SportCalorieDbDataDao extends LSAbstractDao<CalorieEntity, String> {

    /**
     * createTable and dropTable repeat this name as a string literal instead of using this
     * constant, so renaming the table means editing all three.
     */
    public static final String TABLENAME = "SPORT_CALORIE_DB_DATA";

    /**
     * Properties of entity CalorieEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals match cursor offsets and are one less than bind positions: Id is ordinal 0,
         * bound at position 1 and read at offset + 0.
         */
        public static final Property Id = new Property(0, String.class, "id", true, "ID");
        public static final Property UserId = new Property(1, long.class, "userId", false, "USER_ID");
        /**
         * The UTC column is written from getMeasurementTime and read back through
         * setMeasurementTime.
         */
        public static final Property Utc = new Property(2, long.class, "utc", false, "UTC");
        public static final Property Utcoffset = new Property(3, int.class, "utcoffset", false, "UTCOFFSET");
        public static final Property CalorieList = new Property(4, String.class, "calorieList", false, "CALORIE_LIST");
        public static final Property DataLen = new Property(5, int.class, "dataLen", false, "DATA_LEN");
        public static final Property DeviceId = new Property(6, String.class, "deviceId", false, "DEVICE_ID");
    }


    public SportCalorieDbDataDao(DaoConfig config) {
        super(config);
    }
    
    public SportCalorieDbDataDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS and does nothing
        // when the table exists. With false, execSQL fails if the table is already there. Only
        // CALORIE_LIST and DEVICE_ID accept NULL.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"SPORT_CALORIE_DB_DATA\" (" + //
                "\"ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: id
                "\"USER_ID\" INTEGER NOT NULL ," + // 1: userId
                "\"UTC\" INTEGER NOT NULL ," + // 2: utc
                "\"UTCOFFSET\" INTEGER NOT NULL ," + // 3: utcoffset
                "\"CALORIE_LIST\" TEXT," + // 4: calorieList
                "\"DATA_LEN\" INTEGER NOT NULL ," + // 5: dataLen
                "\"DEVICE_ID\" TEXT);"); // 6: deviceId
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that does not exist makes execSQL fail.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SPORT_CALORIE_DB_DATA\"";
        db.execSQL(sql);
    }

    /**
     * clearBindings resets every parameter to NULL first, so skipping a null string stores NULL
     * instead of a value left from an earlier entity on a reused statement. ID is NOT NULL, so an
     * entity whose dbId is null cannot be written.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, CalorieEntity entity) {
        stmt.clearBindings();
 
        String id = entity.getDbId();
        if (id != null) {
            stmt.bindString(1, id);
        }
        stmt.bindLong(2, entity.getUserId());
        stmt.bindLong(3, entity.getMeasurementTime());
        // The int offset is widened to long for binding and read back with getInt.
        stmt.bindLong(4, entity.getUtcOffset());
 
        String calorieList = entity.getCalorieList();
        if (calorieList != null) {
            stmt.bindString(5, calorieList);
        }
        // The DATA_LEN column holds getType(), which is restored through setType.
        stmt.bindLong(6, entity.getType());
 
        String deviceId = entity.getDeviceId();
        if (deviceId != null) {
            stmt.bindString(7, deviceId);
        }
    }

    /**
     * Binds exactly like the DatabaseStatement overload, but for the WCDB SQLiteStatement. Both
     * must stay identical, or rows written through one path would differ from rows written through
     * the other.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, CalorieEntity entity) {
        stmt.clearBindings();
 
        String id = entity.getDbId();
        if (id != null) {
            stmt.bindString(1, id);
        }
        stmt.bindLong(2, entity.getUserId());
        stmt.bindLong(3, entity.getMeasurementTime());
        stmt.bindLong(4, entity.getUtcOffset());
 
        String calorieList = entity.getCalorieList();
        if (calorieList != null) {
            stmt.bindString(5, calorieList);
        }
        stmt.bindLong(6, entity.getType());
 
        String deviceId = entity.getDeviceId();
        if (deviceId != null) {
            stmt.bindString(7, deviceId);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // offset is the cursor index of the ID column. With offset 0 the key comes from column 0.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /**
     * Reads seven consecutive columns starting at offset and passes them to the constructor in
     * column order. With offset 3, ID comes from column 3 and DEVICE_ID from column 9. Nullable
     * text columns are checked with isNull and mapped to null.
     */
    @Override
    public CalorieEntity readEntity(Cursor cursor, int offset) {
        CalorieEntity entity = new CalorieEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // id
            cursor.getLong(offset + 1), // userId
            cursor.getLong(offset + 2), // utc
            cursor.getInt(offset + 3), // utcoffset
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // calorieList
            cursor.getInt(offset + 5), // dataLen
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6) // deviceId
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, CalorieEntity entity, int offset) {
        // Refills an existing entity in the same column order as the constructor path. Like
        // bindValues, it routes DATA_LEN into setType.
        entity.setDbId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setUserId(cursor.getLong(offset + 1));
        entity.setMeasurementTime(cursor.getLong(offset + 2));
        entity.setUtcOffset(cursor.getInt(offset + 3));
        entity.setCalorieList(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setType(cursor.getInt(offset + 5));
        entity.setDeviceId(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
     }
    
    @Override
    protected final String updateKeyAfterInsert(CalorieEntity entity, long rowId) {
        // rowId is ignored and the key is the string already on the entity, so dbId must be set
        // before the insert.
        return entity.getDbId();
    }

    /** @inheritdoc */
    @Override
    public String getKey(CalorieEntity entity) {
        // Returns null for a null entity. hasKey below has no such check and needs a non-null
        // entity.
        return entity != null ? entity.getDbId() : null;
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(CalorieEntity entity) {
        return entity.getDbId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returns true for every entity, so the base class treats these entities as updatable.
        return true;
    }

}
