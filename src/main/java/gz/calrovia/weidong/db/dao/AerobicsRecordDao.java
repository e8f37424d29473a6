/*
 * Stores AerobicsRecord objects in the AEROBICS_RECORD table, one row per record keyed by the text
 * SPORT_ID, through the LSAbstractDao base. createTable and dropTable manage the schema; the two
 * bindValues overloads write all 23 fields into a statement, and readKey and the two readEntity
 * methods turn a cursor row back into a key, a new record or a refilled existing record. Column
 * positions are shared by the Properties ordinals, the CREATE TABLE order, the bind indices
 * (ordinal plus one) and the cursor offsets (offset plus ordinal), so adding or moving a column
 * means changing all four together.
 */
package gz.calrovia.weidong.db.dao;

import com.calrovia.foundation.sqliteaccess.Property;
import com.calrovia.foundation.sqliteaccess.database.Database;
import com.calrovia.foundation.sqliteaccess.database.DatabaseStatement;
import com.calrovia.foundation.sqliteaccess.ext.LSAbstractDao;
import com.calrovia.foundation.sqliteaccess.internal.DaoConfig;
import com.tencent.wcdb.Cursor;
import com.tencent.wcdb.database.SQLiteStatement;

import gz.calrovia.weidong.logic.aerobic.database.module.AerobicsRecord;

/**
 * DAO for table "AEROBICS_RECORD".
 */
public class AerobicsRecordDao extends LSAbstractDao<AerobicsRecord, String> {

    /**
     * Kept equal to the quoted table name spelled out in createTable and dropTable.
     */
    public static final String TABLENAME = "AEROBICS_RECORD";

    /**
     * Properties of entity AerobicsRecord.
     */
    public static class Properties {
        /**
         * Ordinals 0 to 22 give each field's column position; SportId is the only property marked
         * as primary key.
         */
        public final static Property SportId = new Property(0, String.class, "sportId", true, "SPORT_ID");
        public final static Property MeasurementTime = new Property(1, String.class, "measurementTime", false, "MEASUREMENT_TIME");
        public final static Property UserId = new Property(2, long.class, "userId", false, "USER_ID");
        public final static Property DeviceId = new Property(3, String.class, "deviceId", false, "DEVICE_ID");
        public final static Property Aerobics = new Property(4, float.class, "aerobics", false, "AEROBICS");
        public final static Property Distance = new Property(5, float.class, "distance", false, "DISTANCE");
        public final static Property DataSource = new Property(6, int.class, "dataSource", false, "DATA_SOURCE");
        public final static Property Created = new Property(7, String.class, "created", false, "CREATED");
        public final static Property DataType = new Property(8, int.class, "dataType", false, "DATA_TYPE");
        public final static Property Deleted = new Property(9, int.class, "deleted", false, "DELETED");
        public final static Property AerobicsType = new Property(10, int.class, "aerobicsType", false, "AEROBICS_TYPE");
        public final static Property Age = new Property(11, int.class, "age", false, "AGE");
        public final static Property Sex = new Property(12, int.class, "sex", false, "SEX");
        public final static Property Frequency = new Property(13, int.class, "frequency", false, "FREQUENCY");
        public final static Property Weight = new Property(14, float.class, "weight", false, "WEIGHT");
        public final static Property SilentHeartRate = new Property(15, int.class, "silentHeartRate", false, "SILENT_HEART_RATE");
        public final static Property LevelDataVersion = new Property(16, int.class, "levelDataVersion", false, "LEVEL_DATA_VERSION");
        public final static Property DistributionDataVersion = new Property(17, int.class, "distributionDataVersion", false, "DISTRIBUTION_DATA_VERSION");
        /**
         * IsUpload is a Java boolean but lives in an INTEGER column, converted to and from 1 or 0
         * in bindValues and readEntity.
         */
        public final static Property IsUpload = new Property(18, boolean.class, "isUpload", false, "IS_UPLOAD");
        public final static Property SportAge = new Property(19, int.class, "sportAge", false, "SPORT_AGE");
        public final static Property MaxHeartRate = new Property(20, int.class, "maxHeartRate", false, "MAX_HEART_RATE");
        public final static Property MeanHeartRate = new Property(21, int.class, "meanHeartRate", false, "MEAN_HEART_RATE");
        public final static Property HeartRates = new Property(22, String.class, "heartRates", false, "HEART_RATES");
    }


    public AerobicsRecordDao(DaoConfig config) {
        super(config);
    }
    
    public AerobicsRecordDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS " : "";
        // TEXT columns other than SPORT_ID are nullable, matching the null checks in bindValues
        // and readEntity, while every numeric column is NOT NULL because the entity holds
        // primitives that always carry a value; float fields use REAL columns and the boolean uses
        // INTEGER.
        db.execSQL("CREATE TABLE " + constraint + "\"AEROBICS_RECORD\" (" +
                "\"SPORT_ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: sportId
                "\"MEASUREMENT_TIME\" TEXT," + // 1: measurementTime
                "\"USER_ID\" INTEGER NOT NULL ," + // 2: userId
                "\"DEVICE_ID\" TEXT," + // 3: deviceId
                "\"AEROBICS\" REAL NOT NULL ," + // 4: aerobics
                "\"DISTANCE\" REAL NOT NULL ," + // 5: distance
                "\"DATA_SOURCE\" INTEGER NOT NULL ," + // 6: dataSource
                "\"CREATED\" TEXT," + // 7: created
                "\"DATA_TYPE\" INTEGER NOT NULL ," + // 8: dataType
                "\"DELETED\" INTEGER NOT NULL ," + // 9: deleted
                "\"AEROBICS_TYPE\" INTEGER NOT NULL ," + // 10: aerobicsType
                "\"AGE\" INTEGER NOT NULL ," + // 11: age
                "\"SEX\" INTEGER NOT NULL ," + // 12: sex
                "\"FREQUENCY\" INTEGER NOT NULL ," + // 13: frequency
                "\"WEIGHT\" REAL NOT NULL ," + // 14: weight
                "\"SILENT_HEART_RATE\" INTEGER NOT NULL ," + // 15: silentHeartRate
                "\"LEVEL_DATA_VERSION\" INTEGER NOT NULL ," + // 16: levelDataVersion
                "\"DISTRIBUTION_DATA_VERSION\" INTEGER NOT NULL ," + // 17: distributionDataVersion
                "\"IS_UPLOAD\" INTEGER NOT NULL ," + // 18: isUpload
                "\"SPORT_AGE\" INTEGER NOT NULL ," + // 19: sportAge
                "\"MAX_HEART_RATE\" INTEGER NOT NULL ," + // 20: maxHeartRate
                "\"MEAN_HEART_RATE\" INTEGER NOT NULL ," + // 21: meanHeartRate
                "\"HEART_RATES\" TEXT);"); // 22: heartRates
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"AEROBICS_RECORD\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, AerobicsRecord entity) {
        // Clearing bindings first means a null string field leaves its slot unbound, which SQLite
        // treats as NULL, rather than carrying over the previous entity's value on a reused
        // statement. Index is ordinal plus one, e.g. heartRates at ordinal 22 binds at 23.
        stmt.clearBindings();
 
        // A null sportId leaves parameter 1 NULL, which the SPORT_ID NOT NULL primary key rejects.
        String sportId = entity.getSportId();
        if (sportId != null) {
            stmt.bindString(1, sportId);
        }
 
        String measurementTime = entity.getMeasurementTime();
        if (measurementTime != null) {
            stmt.bindString(2, measurementTime);
        }
        stmt.bindLong(3, entity.getUserId());
 
        String deviceId = entity.getDeviceId();
        if (deviceId != null) {
            stmt.bindString(4, deviceId);
        }
        // float fields are widened to double for bindDouble and come back through getFloat, so
        // they round-trip at float precision.
        stmt.bindDouble(5, entity.getAerobics());
        stmt.bindDouble(6, entity.getDistance());
        stmt.bindLong(7, entity.getDataSource());
 
        String created = entity.getCreated();
        if (created != null) {
            stmt.bindString(8, created);
        }
        stmt.bindLong(9, entity.getDataType());
        stmt.bindLong(10, entity.getDeleted());
        stmt.bindLong(11, entity.getAerobicsType());
        stmt.bindLong(12, entity.getAge());
        stmt.bindLong(13, entity.getSex());
        stmt.bindLong(14, entity.getFrequency());
        stmt.bindDouble(15, entity.getWeight());
        stmt.bindLong(16, entity.getSilentHeartRate());
        stmt.bindLong(17, entity.getLevelDataVersion());
        stmt.bindLong(18, entity.getDistributionDataVersion());
        // true is stored as 1 and false as 0.
        stmt.bindLong(19, entity.getIsUpload() ? 1L: 0L);
        stmt.bindLong(20, entity.getSportAge());
        stmt.bindLong(21, entity.getMaxHeartRate());
        stmt.bindLong(22, entity.getMeanHeartRate());
 
        String heartRates = entity.getHeartRates();
        if (heartRates != null) {
            stmt.bindString(23, heartRates);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, AerobicsRecord entity) {
        // Mirrors the DatabaseStatement overload for a WCDB SQLiteStatement; any change to one
        // must be copied to the other so both write the same indices.
        stmt.clearBindings();
 
        String sportId = entity.getSportId();
        if (sportId != null) {
            stmt.bindString(1, sportId);
        }
 
        String measurementTime = entity.getMeasurementTime();
        if (measurementTime != null) {
            stmt.bindString(2, measurementTime);
        }
        stmt.bindLong(3, entity.getUserId());
 
        String deviceId = entity.getDeviceId();
        if (deviceId != null) {
            stmt.bindString(4, deviceId);
        }
        stmt.bindDouble(5, entity.getAerobics());
        stmt.bindDouble(6, entity.getDistance());
        stmt.bindLong(7, entity.getDataSource());
 
        String created = entity.getCreated();
        if (created != null) {
            stmt.bindString(8, created);
        }
        stmt.bindLong(9, entity.getDataType());
        stmt.bindLong(10, entity.getDeleted());
        stmt.bindLong(11, entity.getAerobicsType());
        stmt.bindLong(12, entity.getAge());
        stmt.bindLong(13, entity.getSex());
        stmt.bindLong(14, entity.getFrequency());
        stmt.bindDouble(15, entity.getWeight());
        stmt.bindLong(16, entity.getSilentHeartRate());
        stmt.bindLong(17, entity.getLevelDataVersion());
        stmt.bindLong(18, entity.getDistributionDataVersion());
        stmt.bindLong(19, entity.getIsUpload() ? 1L: 0L);
        stmt.bindLong(20, entity.getSportAge());
        stmt.bindLong(21, entity.getMaxHeartRate());
        stmt.bindLong(22, entity.getMeanHeartRate());
 
        String heartRates = entity.getHeartRates();
        if (heartRates != null) {
            stmt.bindString(23, heartRates);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is the first of this entity's columns, at offset + 0; a NULL SPORT_ID gives
        // null.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override    
    public AerobicsRecord readEntity(Cursor cursor, int offset) {
        // Each argument reads column offset + ordinal in constructor order, so with offset 0
        // userId comes from column 2 and heartRates from column 22. Only the TEXT columns are
        // null-checked, numeric columns are read directly, and isUpload becomes true for any
        // nonzero stored value.
        AerobicsRecord entity = new AerobicsRecord(
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // sportId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // measurementTime
            cursor.getLong(offset + 2), // userId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // deviceId
            cursor.getFloat(offset + 4), // aerobics
            cursor.getFloat(offset + 5), // distance
            cursor.getInt(offset + 6), // dataSource
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // created
            cursor.getInt(offset + 8), // dataType
            cursor.getInt(offset + 9), // deleted
            cursor.getInt(offset + 10), // aerobicsType
            cursor.getInt(offset + 11), // age
            cursor.getInt(offset + 12), // sex
            cursor.getInt(offset + 13), // frequency
            cursor.getFloat(offset + 14), // weight
            cursor.getInt(offset + 15), // silentHeartRate
            cursor.getInt(offset + 16), // levelDataVersion
            cursor.getInt(offset + 17), // distributionDataVersion
            cursor.getShort(offset + 18) != 0, // isUpload
            cursor.getInt(offset + 19), // sportAge
            cursor.getInt(offset + 20), // maxHeartRate
            cursor.getInt(offset + 21), // meanHeartRate
            cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22) // heartRates
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, AerobicsRecord entity, int offset) {
        // Overwrites every field of the given record from the row, using the same offsets as the
        // constructor-based readEntity, so a reused entity keeps nothing from its earlier state.
        entity.setSportId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setMeasurementTime(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setUserId(cursor.getLong(offset + 2));
        entity.setDeviceId(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setAerobics(cursor.getFloat(offset + 4));
        entity.setDistance(cursor.getFloat(offset + 5));
        entity.setDataSource(cursor.getInt(offset + 6));
        entity.setCreated(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setDataType(cursor.getInt(offset + 8));
        entity.setDeleted(cursor.getInt(offset + 9));
        entity.setAerobicsType(cursor.getInt(offset + 10));
        entity.setAge(cursor.getInt(offset + 11));
        entity.setSex(cursor.getInt(offset + 12));
        entity.setFrequency(cursor.getInt(offset + 13));
        entity.setWeight(cursor.getFloat(offset + 14));
        entity.setSilentHeartRate(cursor.getInt(offset + 15));
        entity.setLevelDataVersion(cursor.getInt(offset + 16));
        entity.setDistributionDataVersion(cursor.getInt(offset + 17));
        // Any nonzero value reads as true, matching the 1 or 0 written by bindValues.
        entity.setIsUpload(cursor.getShort(offset + 18) != 0);
        entity.setSportAge(cursor.getInt(offset + 19));
        entity.setMaxHeartRate(cursor.getInt(offset + 20));
        entity.setMeanHeartRate(cursor.getInt(offset + 21));
        entity.setHeartRates(cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22));
     }
    
    /** @inheritdoc */
    @Override
    protected final String updateKeyAfterInsert(AerobicsRecord entity, long rowId) {
        // The key is the record's own sportId, so the rowId from the insert is not used.
        return entity.getSportId();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(AerobicsRecord entity) {
        // Returns null for a null entity rather than dereferencing it.
        if(entity != null) {
            return entity.getSportId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(AerobicsRecord entity) {
        // Here entity is dereferenced without a null check, so it must not be null; the result is
        // false only when sportId is null.
        return entity.getSportId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
