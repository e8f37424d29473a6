/*
 * Maps BpRecordEntity objects to and from rows of a single table keyed by a string id. createTable
 * and dropTable issue the table's DDL. The two bindValues overloads copy an entity's 22 fields
 * into the 1-based parameters of a prepared statement, and the readEntity methods copy a cursor
 * row back, both in the column order fixed by Properties. The DatabaseStatement overload also
 * derives day, week and month from measurementDate when it is present, so the stored values can
 * differ from those on the entity, while the SQLiteStatement overload stores the entity's own
 * values.
 */
package gz.calrovia.weidong.db.dao;

import com.calrovia.foundation.sqliteaccess.AbstractDaoSession;
import com.calrovia.foundation.sqliteaccess.Property;
import com.calrovia.foundation.sqliteaccess.database.Database;
import com.calrovia.foundation.sqliteaccess.database.DatabaseStatement;
import com.calrovia.foundation.sqliteaccess.ext.LSAbstractDao;
import com.calrovia.foundation.sqliteaccess.internal.DaoConfig;
import com.tencent.wcdb.Cursor;
import com.tencent.wcdb.database.SQLiteStatement;

import gz.calrovia.weidong.ui.activity.bloodpressure.bloodpressuremanager.database.module.BpRecordEntity;

import java.text.SimpleDateFormat;

/**
 * DAO for table "BP_RECORD_ENTITY".
*/
public class BpRecordEntityDao extends LSAbstractDao<BpRecordEntity, String> {

    /**
     * The same table name also appears as a literal inside the SQL of createTable and dropTable,
     * so all three must change together.
     */
    public static final String TABLENAME = "BP_RECORD_ENTITY";

    /**
     * Properties of entity BpRecordEntity.<br/>
     * Maps each field to its column name.
     */
    public static class Properties {
        /**
         * The arguments are ordinal, Java type, entity field name, primary-key flag and column
         * name. Each ordinal equals the column's position in createTable and its cursor offset in
         * readEntity, and is one less than its bind index in bindValues. Only Id carries the
         * primary-key flag.
         */
        public final static Property Id = new Property(0, String.class, "id", true, "ID");
        public final static Property DeviceId = new Property(1, String.class, "deviceId", false, "DEVICE_ID");
        public final static Property UserId = new Property(2, long.class, "userId", false, "USER_ID");
        public final static Property MeasurementDate = new Property(3, String.class, "measurementDate", false, "MEASUREMENT_DATE");
        public final static Property SystolicPressure = new Property(4, int.class, "systolicPressure", false, "SYSTOLIC_PRESSURE");
        public final static Property DiastolicPressure = new Property(5, int.class, "diastolicPressure", false, "DIASTOLIC_PRESSURE");
        public final static Property HeartRate = new Property(6, int.class, "heartRate", false, "HEART_RATE");
        public final static Property LocalId = new Property(7, String.class, "localId", false, "LOCAL_ID");
        public final static Property SyncServerStatue = new Property(8, int.class, "syncServerStatue", false, "SYNC_SERVER_STATUE");
        public final static Property Source = new Property(9, int.class, "source", false, "SOURCE");
        public final static Property Temperature = new Property(10, String.class, "temperature", false, "TEMPERATURE");
        public final static Property Level = new Property(11, int.class, "level", false, "LEVEL");
        public final static Property IrregularHeartbeat = new Property(12, int.class, "irregularHeartbeat", false, "IRREGULAR_HEARTBEAT");
        public final static Property MovementError = new Property(13, int.class, "movementError", false, "MOVEMENT_ERROR");
        public final static Property SyncServerRetryCount = new Property(14, int.class, "syncServerRetryCount", false, "SYNC_SERVER_RETRY_COUNT");
        public final static Property Remark = new Property(15, String.class, "remark", false, "REMARK");
        public final static Property Deleted = new Property(16, int.class, "deleted", false, "DELETED");
        public final static Property UpdateState = new Property(17, int.class, "updateState", false, "UPDATE_STATE");
        public final static Property Day = new Property(18, int.class, "day", false, "DAY");
        public final static Property Week = new Property(19, int.class, "week", false, "WEEK");
        public final static Property Month = new Property(20, int.class, "month", false, "MONTH");
        public final static Property Created = new Property(21, long.class, "created", false, "CREATED");
    }


    public BpRecordEntityDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * This constructor also links the DAO to the session that owns it, and DaoSession uses it.
     */
    public BpRecordEntityDao(DaoConfig config, AbstractDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement reads CREATE TABLE IF NOT EXISTS, so running it on a
        // database that already has the table does not fail.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // String fields become nullable TEXT columns and primitive fields become INTEGER NOT NULL
        // columns. Column order here must match Properties, both bindValues overloads and both
        // readEntity methods.
        db.execSQL("CREATE TABLE " + constraint + "\"BP_RECORD_ENTITY\" (" + //
                "\"ID\" TEXT  PRIMARY KEY NOT NULL," + // 0: id
                "\"DEVICE_ID\" TEXT," + // 1: deviceId
                "\"USER_ID\" INTEGER NOT NULL ," + // 2: userId
                "\"MEASUREMENT_DATE\" TEXT," + // 3: measurementDate
                "\"SYSTOLIC_PRESSURE\" INTEGER NOT NULL ," + // 4: systolicPressure
                "\"DIASTOLIC_PRESSURE\" INTEGER NOT NULL ," + // 5: diastolicPressure
                "\"HEART_RATE\" INTEGER NOT NULL ," + // 6: heartRate
                "\"LOCAL_ID\" TEXT," + // 7: localId
                "\"SYNC_SERVER_STATUE\" INTEGER NOT NULL ," + // 8: syncServerStatue
                "\"SOURCE\" INTEGER NOT NULL ," + // 9: source
                "\"TEMPERATURE\" TEXT," + // 10: temperature
                "\"LEVEL\" INTEGER NOT NULL ," + // 11: level
                "\"IRREGULAR_HEARTBEAT\" INTEGER NOT NULL ," + // 12: irregularHeartbeat
                "\"MOVEMENT_ERROR\" INTEGER NOT NULL ," + // 13: movementError
                "\"SYNC_SERVER_RETRY_COUNT\" INTEGER NOT NULL ," + // 14: syncServerRetryCount
                "\"REMARK\" TEXT," + // 15: remark
                "\"DELETED\" INTEGER NOT NULL ," + // 16: deleted
                "\"UPDATE_STATE\" INTEGER NOT NULL ," + // 17: updateState
                "\"DAY\" INTEGER NOT NULL ," + // 18: day
                "\"WEEK\" INTEGER NOT NULL ," + // 19: week
                "\"MONTH\" INTEGER NOT NULL ," + // 20: month
                "\"CREATED\" INTEGER NOT NULL );"); // 21: created
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there makes execSQL fail.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"BP_RECORD_ENTITY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, BpRecordEntity entity) {
        // Clearing first matters because null strings are skipped rather than bound. Without it, a
        // reused statement would keep the previous entity's value at that index instead of NULL.
        stmt.clearBindings();
 
        String id = entity.getId();
        // A null id leaves parameter 1 as NULL, which the NOT NULL primary key on ID rejects.
        if (id != null) {
            stmt.bindString(1, id);
        }
 
        String deviceId = entity.getDeviceId();
        if (deviceId != null) {
            stmt.bindString(2, deviceId);
        }
        // Each bind index is the property ordinal plus one: userId has ordinal 2 and is bound at
        // 3.
        stmt.bindLong(3, entity.getUserId());
 
        String measurementDate = entity.getMeasurementDate();
        if (measurementDate != null) {
            stmt.bindString(4, measurementDate);
        }
        stmt.bindLong(5, entity.getSystolicPressure());
        stmt.bindLong(6, entity.getDiastolicPressure());
        stmt.bindLong(7, entity.getHeartRate());
 
        String localId = entity.getLocalId();
        if (localId != null) {
            stmt.bindString(8, localId);
        }
        stmt.bindLong(9, entity.getSyncServerStatue());
        stmt.bindLong(10, entity.getSource());
 
        String temperature = entity.getTemperature();
        if (temperature != null) {
            stmt.bindString(11, temperature);
        }
        stmt.bindLong(12, entity.getLevel());
        stmt.bindLong(13, entity.getIrregularHeartbeat());
        stmt.bindLong(14, entity.getMovementError());
        stmt.bindLong(15, entity.getSyncServerRetryCount());
 
        String remark = entity.getRemark();
        if (remark != null) {
            stmt.bindString(16, remark);
        }
        stmt.bindLong(17, entity.getDeleted());
        stmt.bindLong(18, entity.getUpdateState());
        // The stored day, week and month are derived from measurementDate, and the entity's own
        // fields are left untouched. measurementDate must be decimal epoch milliseconds, otherwise
        // Long.parseLong throws NumberFormatException out of this method. Example: "0" gives
        // mmTime 28,800,000, day 28,800,000 / 86,400,000 = 0 and week (0 + 3) / 7 = 0. Epoch day 3
        // gives 6 / 7 = 0 while day 4, a Monday, gives 7 / 7 = 1.
        if (measurementDate != null) {
            //东八区时间基数: 天标识   星期标识    月份标识
            Long mmTime = Long.parseLong(measurementDate) + 3600 * 8 * 1000;
            //时间戳/1000/3600/24
            int day = (int) (mmTime / (3600 * 24 * 1000));
            //星期标识=(天标识+3)/7, 每周从星期一开始
            int week = (day + 3) / 7;
            //月份标识   yyyyMM
            SimpleDateFormat sf = new SimpleDateFormat("yyyyMM");
            // The month is formatted from the unshifted timestamp in the device's default time
            // zone, not with the fixed eight-hour shift used for day and week. The result is a
            // six-digit year-then-month integer.
            int month = Integer.valueOf(sf.format(Long.parseLong(measurementDate)));
            // These three are computed only when measurementDate is non-null; otherwise indices 19
            // to 21 are bound from the entity's own day, week and month fields.
            stmt.bindLong(19, day);
            stmt.bindLong(20, week);
            stmt.bindLong(21, month);
        } else {
            // Without a measurement date, the day, week and month already held by the entity are
            // written unchanged.
            stmt.bindLong(19, entity.getDay());
            stmt.bindLong(20, entity.getWeek());
            stmt.bindLong(21, entity.getMonth());
        }
        // created is bound last and is never derived.
        stmt.bindLong(22, entity.getCreated());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, BpRecordEntity entity) {
        // Null handling and bind order are the same as in the other overload. Here, though, day,
        // week and month are always taken from the entity and never derived from measurementDate,
        // so the two overloads can store different values for the same entity.
        stmt.clearBindings();
 
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
 
        String deviceId = entity.getDeviceId();
        if (deviceId != null) {
            stmt.bindString(2, deviceId);
        }
        stmt.bindLong(3, entity.getUserId());
 
        String measurementDate = entity.getMeasurementDate();
        if (measurementDate != null) {
            stmt.bindString(4, measurementDate);
        }
        stmt.bindLong(5, entity.getSystolicPressure());
        stmt.bindLong(6, entity.getDiastolicPressure());
        stmt.bindLong(7, entity.getHeartRate());
 
        String localId = entity.getLocalId();
        if (localId != null) {
            stmt.bindString(8, localId);
        }
        stmt.bindLong(9, entity.getSyncServerStatue());
        stmt.bindLong(10, entity.getSource());
 
        String temperature = entity.getTemperature();
        if (temperature != null) {
            stmt.bindString(11, temperature);
        }
        stmt.bindLong(12, entity.getLevel());
        stmt.bindLong(13, entity.getIrregularHeartbeat());
        stmt.bindLong(14, entity.getMovementError());
        stmt.bindLong(15, entity.getSyncServerRetryCount());
 
        String remark = entity.getRemark();
        if (remark != null) {
            stmt.bindString(16, remark);
        }
        stmt.bindLong(17, entity.getDeleted());
        stmt.bindLong(18, entity.getUpdateState());
        stmt.bindLong(19, entity.getDay());
        stmt.bindLong(20, entity.getWeek());
        stmt.bindLong(21, entity.getMonth());
        stmt.bindLong(22, entity.getCreated());
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is the id in the row's first column. offset lets the row's columns start
        // somewhere other than index 0.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public BpRecordEntity readEntity(Cursor cursor, int offset) {
        // Constructor arguments are positional and must follow the column order. Only string
        // columns are checked with isNull, and int and long columns are read directly.
        BpRecordEntity entity = new BpRecordEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // deviceId
            cursor.getLong(offset + 2), // userId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // measurementDate
            cursor.getInt(offset + 4), // systolicPressure
            cursor.getInt(offset + 5), // diastolicPressure
            cursor.getInt(offset + 6), // heartRate
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // localId
            cursor.getInt(offset + 8), // syncServerStatue
            cursor.getInt(offset + 9), // source
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // temperature
            cursor.getInt(offset + 11), // level
            cursor.getInt(offset + 12), // irregularHeartbeat
            cursor.getInt(offset + 13), // movementError
            cursor.getInt(offset + 14), // syncServerRetryCount
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // remark
            cursor.getInt(offset + 16), // deleted
            cursor.getInt(offset + 17), // updateState
            cursor.getInt(offset + 18), // day
            cursor.getInt(offset + 19), // week
            cursor.getInt(offset + 20), // month
            cursor.getLong(offset + 21) // created
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, BpRecordEntity entity, int offset) {
        // Refills an existing entity from the same columns in the same order, overwriting every
        // field including the id.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setDeviceId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setUserId(cursor.getLong(offset + 2));
        entity.setMeasurementDate(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setSystolicPressure(cursor.getInt(offset + 4));
        entity.setDiastolicPressure(cursor.getInt(offset + 5));
        entity.setHeartRate(cursor.getInt(offset + 6));
        entity.setLocalId(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setSyncServerStatue(cursor.getInt(offset + 8));
        entity.setSource(cursor.getInt(offset + 9));
        entity.setTemperature(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setLevel(cursor.getInt(offset + 11));
        entity.setIrregularHeartbeat(cursor.getInt(offset + 12));
        entity.setMovementError(cursor.getInt(offset + 13));
        entity.setSyncServerRetryCount(cursor.getInt(offset + 14));
        entity.setRemark(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setDeleted(cursor.getInt(offset + 16));
        entity.setUpdateState(cursor.getInt(offset + 17));
        entity.setDay(cursor.getInt(offset + 18));
        entity.setWeek(cursor.getInt(offset + 19));
        entity.setMonth(cursor.getInt(offset + 20));
        entity.setCreated(cursor.getLong(offset + 21));
     }
    
    /** @inheritdoc */
    @Override
    protected final String updateKeyAfterInsert(BpRecordEntity entity, long rowId) {
        // The key is the string id, not the rowid, so rowId is ignored and the entity's id is
        // returned as it is.
        return entity.getId();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(BpRecordEntity entity) {
        // A null entity yields a null key instead of an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(BpRecordEntity entity) {
        // Unlike getKey, this does not check for a null entity. An entity whose id is null counts
        // as having no key.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
