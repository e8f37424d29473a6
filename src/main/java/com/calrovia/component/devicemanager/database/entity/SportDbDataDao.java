/*
 * Stores SportEntity workout summaries in the SPORT_DB_DATA table for LSAbstractDao. It binds 21
 * entity values into statements and rebuilds entities from 21 consecutive cursor columns. The
 * entity's string dbId is the primary key and is returned unchanged after insert. Some columns
 * hold values whose getters have other names: DEVICE_MODE is written from getRemark, and
 * MAF180_TIME, OVER_MAF180_TIME and UNDER_MAF180_TIME are written from getSourceType,
 * getSourceFlag and getSourceCode in that order. The setter read path maps them back the same way.
 * Column order in Properties, createTable, bindValues and readEntity must match exactly.
 */
package com.calrovia.component.devicemanager.database.entity;

import com.calrovia.component.devicemanager.data.sport.SportEntity;
import com.calrovia.foundation.sqliteaccess.Property;
import com.calrovia.foundation.sqliteaccess.database.Database;
import com.calrovia.foundation.sqliteaccess.database.DatabaseStatement;
import com.calrovia.foundation.sqliteaccess.ext.LSAbstractDao;
import com.calrovia.foundation.sqliteaccess.internal.DaoConfig;
import com.tencent.wcdb.Cursor;
import com.tencent.wcdb.database.SQLiteStatement;

/**
 * 配置数据库表结构
 */
public class SportDbDataDao extends LSAbstractDao<SportEntity, String> {

    /**
     * createTable and dropTable repeat this name as a literal, so renaming the table means
     * changing all three places.
     */
    public static final String TABLENAME = "SPORT_DB_DATA";

    /**
     * 字段属性设置
     */
    public static class Properties {
        /**
         * Ordinals equal cursor offsets and are one less than bind positions. For example,
         * Distance is ordinal 15, bound at position 16 and read at offset + 15.
         */
        public static final Property Id = new Property(0, String.class, "id", true, "ID");
        public static final Property UserId = new Property(1, long.class, "userId", false, "USER_ID");
        public static final Property TotalTime = new Property(2, int.class, "totalTime", false, "TOTAL_TIME");
        public static final Property TotalStep = new Property(3, int.class, "totalStep", false, "TOTAL_STEP");
        /**
         * This is a REAL column written with bindDouble and read with getDouble, so the double
         * value returns unchanged.
         */
        public static final Property TotalCalories = new Property(4, double.class, "totalCalories", false, "TOTAL_CALORIES");
        public static final Property MaxHeartRate = new Property(5, int.class, "maxHeartRate", false, "MAX_HEART_RATE");
        public static final Property AvgHeartRate = new Property(6, int.class, "avgHeartRate", false, "AVG_HEART_RATE");
        public static final Property MaxStepFreq = new Property(7, int.class, "maxStepFreq", false, "MAX_STEP_FREQ");
        public static final Property AvgStepFreq = new Property(8, int.class, "avgStepFreq", false, "AVG_STEP_FREQ");
        public static final Property StartTime = new Property(9, long.class, "startTime", false, "START_TIME");
        public static final Property EndTime = new Property(10, long.class, "endTime", false, "END_TIME");
        public static final Property Type = new Property(11, int.class, "type", false, "TYPE");
        public static final Property SportType = new Property(12, int.class, "sportType", false, "SPORT_TYPE");
        /**
         * Declared float but stored in a REAL column. bindValues widens the float to double and
         * readEntity narrows it back with getFloat. Every float is exactly representable as a
         * double, so the value read equals the value stored.
         */
        public static final Property MaxSpeed = new Property(13, float.class, "maxSpeed", false, "MAX_SPEED");
        public static final Property AvgSpeed = new Property(14, float.class, "avgSpeed", false, "AVG_SPEED");
        public static final Property Distance = new Property(15, int.class, "distance", false, "DISTANCE");
        public static final Property DeviceId = new Property(16, String.class, "deviceId", false, "DEVICE_ID");
        /**
         * The DEVICE_MODE column is written from getRemark, and the setter path reads it back
         * through setRemark.
         */
        public static final Property DeviceMode = new Property(17, String.class, "deviceMode", false, "DEVICE_MODE");
        /**
         * These three INTEGER columns (ordinals 18 to 20) are written from getSourceType,
         * getSourceFlag and getSourceCode, and read back through the matching setters.
         */
        public static final Property Maf180Time = new Property(18, int.class, "maf180Time", false, "MAF180_TIME");
        public static final Property OverMaf180Time = new Property(19, int.class, "overMaf180Time", false, "OVER_MAF180_TIME");
        public static final Property UnderMaf180Time = new Property(20, int.class, "underMaf180Time", false, "UNDER_MAF180_TIME");
    }


    public SportDbDataDao(DaoConfig config) {
        super(config);
    }

    public SportDbDataDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * 创建数据表
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // Every column is NOT NULL except DEVICE_ID and DEVICE_MODE. bindValues binds each numeric
        // column unconditionally, so those constraints hold for them. A null dbId leaves ID
        // unbound, so such an entity cannot be inserted.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"SPORT_DB_DATA\" ("
                + "\"ID\" TEXT PRIMARY KEY NOT NULL ,"
                + "\"USER_ID\" INTEGER NOT NULL ,"
                + "\"TOTAL_TIME\" INTEGER NOT NULL ,"
                + "\"TOTAL_STEP\" INTEGER NOT NULL ,"
                + "\"TOTAL_CALORIES\" REAL NOT NULL ,"
                + "\"MAX_HEART_RATE\" INTEGER NOT NULL ,"
                + "\"AVG_HEART_RATE\" INTEGER NOT NULL ,"
                + "\"MAX_STEP_FREQ\" INTEGER NOT NULL ,"
                + "\"AVG_STEP_FREQ\" INTEGER NOT NULL ,"
                + "\"START_TIME\" INTEGER NOT NULL ,"
                + "\"END_TIME\" INTEGER NOT NULL ,"
                + "\"TYPE\" INTEGER NOT NULL ,"
                + "\"SPORT_TYPE\" INTEGER NOT NULL ,"
                + "\"MAX_SPEED\" REAL NOT NULL ,"
                + "\"AVG_SPEED\" REAL NOT NULL ,"
                + "\"DISTANCE\" INTEGER NOT NULL ,"
                + "\"DEVICE_ID\" TEXT,"
                + "\"DEVICE_MODE\" TEXT,"
                + "\"MAF180_TIME\" INTEGER NOT NULL ,"
                + "\"OVER_MAF180_TIME\" INTEGER NOT NULL ,"
                + "\"UNDER_MAF180_TIME\" INTEGER NOT NULL );");

    }

    /**
     * 删除数据表
     */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, execSQL fails when the table does not exist.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SPORT_DB_DATA\"";
        db.execSQL(sql);
    }

    /**
     * clearBindings resets all 21 parameters to NULL. A skipped null deviceId or remark is
     * therefore stored as NULL instead of keeping the value bound for an earlier entity on a
     * reused statement. Each bind position is the column ordinal + 1.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, SportEntity entity) {
        stmt.clearBindings();

        String id = entity.getDbId();
        if (id != null) {
            stmt.bindString(1, id);
        }
        stmt.bindLong(2, entity.getUserId());
        stmt.bindLong(3, entity.getTotalTime());
        stmt.bindLong(4, entity.getTotalSteps());
        // Calories are bound as a double into the REAL TOTAL_CALORIES column.
        stmt.bindDouble(5, entity.getTotalCalories());
        stmt.bindLong(6, entity.getMaxHeartRate());
        stmt.bindLong(7, entity.getAvgHeartRate());
        stmt.bindLong(8, entity.getMaxStepFreq());
        stmt.bindLong(9, entity.getAvgStepFreq());
        stmt.bindLong(10, entity.getStartTime());

        stmt.bindLong(11, entity.getEndTime());
        stmt.bindLong(12, entity.getType());

        stmt.bindLong(13, entity.getSportType());
        // The float speeds are widened to double because the statement binds REAL values only
        // through bindDouble.
        stmt.bindDouble(14, entity.getMaxSpeed());

        stmt.bindDouble(15, entity.getAvgSpeed());
        stmt.bindLong(16, entity.getDistance());

        String deviceId = entity.getDeviceId();
        if (deviceId != null) {
            stmt.bindString(17, deviceId);
        }
        // The remark is bound at position 18, which is the DEVICE_MODE column.
        String remark = entity.getRemark();
        if (remark != null) {
            stmt.bindString(18, remark);
        }
        // Positions 19, 20 and 21 are MAF180_TIME, OVER_MAF180_TIME and UNDER_MAF180_TIME.
        stmt.bindLong(19, entity.getSourceType());
        stmt.bindLong(20, entity.getSourceFlag());
        stmt.bindLong(21, entity.getSourceCode());
    }

    /**
     * Mirrors the DatabaseStatement overload for the WCDB SQLiteStatement. Any change to one must
     * be made to the other, or the two write paths would store different rows.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, SportEntity entity) {
        stmt.clearBindings();

        String id = entity.getDbId();
        if (id != null) {
            stmt.bindString(1, id);
        }
        stmt.bindLong(2, entity.getUserId());
        stmt.bindLong(3, entity.getTotalTime());
        stmt.bindLong(4, entity.getTotalSteps());
        stmt.bindDouble(5, entity.getTotalCalories());
        stmt.bindLong(6, entity.getMaxHeartRate());
        stmt.bindLong(7, entity.getAvgHeartRate());
        stmt.bindLong(8, entity.getMaxStepFreq());
        stmt.bindLong(9, entity.getAvgStepFreq());
        stmt.bindLong(10, entity.getStartTime());

        stmt.bindLong(11, entity.getEndTime());
        stmt.bindLong(12, entity.getType());

        stmt.bindLong(13, entity.getSportType());
        stmt.bindDouble(14, entity.getMaxSpeed());

        stmt.bindDouble(15, entity.getAvgSpeed());
        stmt.bindLong(16, entity.getDistance());

        String deviceId = entity.getDeviceId();
        if (deviceId != null) {
            stmt.bindString(17, deviceId);
        }
        String remark = entity.getRemark();
        if (remark != null) {
            stmt.bindString(18, remark);
        }
        stmt.bindLong(19, entity.getSourceType());
        stmt.bindLong(20, entity.getSourceFlag());
        stmt.bindLong(21, entity.getSourceCode());
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // offset is the cursor index of the ID column, which is the first of this table's 21
        // columns in the row.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    public SportEntity readEntity(Cursor cursor, int offset) {
        // Passes the 21 columns to the SportEntity constructor purely by position, so the
        // constructor's parameter order must follow the column order. With offset 0, the last
        // argument comes from column 20. The values from DEVICE_MODE and the three MAF180 columns
        // become the 18th to 21st arguments.
        SportEntity entity = new SportEntity( //
                cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // id
                cursor.getLong(offset + 1), // userId
                cursor.getInt(offset + 2), // totalTime
                cursor.getInt(offset + 3), // totalStep
                cursor.getDouble(offset + 4), // totalCalories
                cursor.getInt(offset + 5), // maxHeartRate
                cursor.getInt(offset + 6), // avgHeartRate
                cursor.getInt(offset + 7), // maxStepFreq
                cursor.getInt(offset + 8), // avgStepFreq
                cursor.getLong(offset + 9), //startTime

                cursor.getLong(offset + 10), // endTime
                cursor.getInt(offset + 11), // type

                cursor.getInt(offset + 12), // sportType
                cursor.getFloat(offset + 13), // maxSpeed

                cursor.getFloat(offset + 14), // avgSpeed
                cursor.getInt(offset + 15), // distance
                cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // deviceId
                cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // deviceMode
                cursor.getInt(offset + 18), // maf180Time
                cursor.getInt(offset + 19), // overMaf180Time
                cursor.getInt(offset + 20) // underMaf180Time
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, SportEntity entity, int offset) {
        // Refills an existing entity column by column. It sends DEVICE_MODE to setRemark and the
        // three MAF180 columns to setSourceType, setSourceFlag and setSourceCode, matching
        // bindValues. This path and the constructor path must yield the same entity for the same
        // row.
        entity.setDbId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setUserId(cursor.getLong(offset + 1));
        entity.setTotalTime(cursor.getInt(offset + 2));
        entity.setTotalSteps(cursor.getInt(offset + 3));
        entity.setTotalCalories(cursor.getDouble(offset + 4));
        entity.setMaxHeartRate(cursor.getInt(offset + 5));
        entity.setAvgHeartRate(cursor.getInt(offset + 6));
        entity.setMaxStepFreq(cursor.getInt(offset + 7));
        entity.setAvgStepFreq(cursor.getInt(offset + 8));
        entity.setStartTime(cursor.getLong(offset + 9));
        entity.setEndTime(cursor.getLong(offset + 10));
        entity.setType(cursor.getInt(offset + 11));
        entity.setSportType(cursor.getInt(offset + 12));
        // getFloat narrows the stored double back to float, undoing the widening in bindValues.
        entity.setMaxSpeed(cursor.getFloat(offset + 13));
        entity.setAvgSpeed(cursor.getFloat(offset + 14));
        entity.setDistance(cursor.getInt(offset + 15));
        entity.setDeviceId(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setRemark(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setSourceType(cursor.getInt(offset + 18));
        entity.setSourceFlag(cursor.getInt(offset + 19));
        entity.setSourceCode(cursor.getInt(offset + 20));
    }

    @Override
    protected final String updateKeyAfterInsert(SportEntity entity, long rowId) {
        // rowId is ignored, because the key is the string dbId that must already be set before the
        // insert.
        return entity.getDbId();
    }

    /**
     * @inheritdoc
     */
    @Override
    public String getKey(SportEntity entity) {
        // Returns null for a null entity. hasKey below dereferences its argument and so needs a
        // non-null entity.
        return entity != null ? entity.getDbId() : null;
    }

    /**
     * @inheritdoc
     */
    @Override
    public boolean hasKey(SportEntity entity) {
        return entity.getDbId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returns true for every entity, so the base class treats these entities as updatable.
        return true;
    }

}
