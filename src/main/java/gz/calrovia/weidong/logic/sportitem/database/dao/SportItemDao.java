/*
 * Maps SportItem objects to rows of the SPORT_ITEM table for greenDAO's AbstractDao, which calls
 * these overrides to bind insert and update statements and to rebuild entities from query cursors.
 * All 25 columns follow the Properties ordinals: ordinal n binds at statement index n + 1 and is
 * read at cursor position offset + n. The key is the entity's String id, so the SQLite row id is
 * never used as identity, and readEntity(Cursor, int) reuses the filling variant so the mapping is
 * written once.
 */
package gz.calrovia.weidong.logic.sportitem.database.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

import gz.calrovia.weidong.db.DaoSession;
import gz.calrovia.weidong.logic.sportitem.database.module.SportItem;

/**
 * greenDAO 2 DAO for table "SPORT_ITEM" (columns as in gz.calrovia.weidong.db.dao.SportItemDao), held by
 * gz.calrovia.weidong.db.DaoSession.
 */
public class SportItemDao extends AbstractDao<SportItem, String> {

    /**
     * Table that the statements built from this DAO's config address.
     */
    public static final String TABLENAME = "SPORT_ITEM";

    /**
     * Column metadata for query conditions and orderings; each ordinal must equal its column
     * position, and Id is the only primary key column.
     */
    public static class Properties {
        public final static Property Id = new Property(0, String.class, "id", true, "ID");
        /**
         * Unlike the sleep tables, userId here is a String column.
         */
        public final static Property UserId = new Property(1, String.class, "userId", false, "USER_ID");
        public final static Property DeviceId = new Property(2, String.class, "deviceId", false, "DEVICE_ID");
        public final static Property DeviceModel = new Property(3, String.class, "deviceModel", false, "DEVICE_MODEL");
        public final static Property StartTime = new Property(4, String.class, "startTime", false, "START_TIME");
        public final static Property EndTime = new Property(5, String.class, "endTime", false, "END_TIME");
        public final static Property Step = new Property(6, Integer.class, "step", false, "STEP");
        /**
         * calories and distance are Float properties stored as SQLite REAL values.
         */
        public final static Property Calories = new Property(7, Float.class, "calories", false, "CALORIES");
        public final static Property Distance = new Property(8, Float.class, "distance", false, "DISTANCE");
        public final static Property ExerciseTime = new Property(9, Integer.class, "exerciseTime", false, "EXERCISE_TIME");
        public final static Property MaxHeartRate = new Property(10, Integer.class, "maxHeartRate", false, "MAX_HEART_RATE");
        public final static Property MaxStepRate = new Property(11, Integer.class, "maxStepRate", false, "MAX_STEP_RATE");
        public final static Property AvgHeartRate = new Property(12, Integer.class, "avgHeartRate", false, "AVG_HEART_RATE");
        public final static Property AvgStepRate = new Property(13, Integer.class, "avgStepRate", false, "AVG_STEP_RATE");
        public final static Property DataSource = new Property(14, Integer.class, "dataSource", false, "DATA_SOURCE");
        /**
         * created is a String while updated is a Long, so the two timestamps are bound and read
         * with different calls.
         */
        public final static Property Created = new Property(15, String.class, "created", false, "CREATED");
        public final static Property Updated = new Property(16, Long.class, "updated", false, "UPDATED");
        public final static Property Deleted = new Property(17, Integer.class, "deleted", false, "DELETED");
        public final static Property ExerciseType = new Property(18, Integer.class, "exerciseType", false, "EXERCISE_TYPE");
        public final static Property IsUpload = new Property(19, Integer.class, "isUpload", false, "IS_UPLOAD");
        public final static Property DataType = new Property(20, Integer.class, "dataType", false, "DATA_TYPE");
        public final static Property Speed = new Property(21, Integer.class, "speed", false, "SPEED");
        /**
         * maf180Time and its over and under counterparts are the last three Integer columns,
         * ordinals 22 to 24.
         */
        public final static Property Maf180Time = new Property(22, Integer.class, "maf180Time", false, "MAF180_TIME");
        public final static Property OverMaf180Time = new Property(23, Integer.class, "overMaf180Time", false, "OVER_MAF180_TIME");
        public final static Property UnderMaf180Time = new Property(24, Integer.class, "underMaf180Time", false, "UNDER_MAF180_TIME");
    }

    /**
     * Built by DaoSession with the DaoConfig for this table.
     */
    public SportItemDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, SportItem entity) {
        // Required because null fields are skipped below: clearing drops values bound for an
        // earlier entity, so each skipped parameter is NULL in this row.
        stmt.clearBindings();
        // Each field is bound only when non-null, at its ordinal plus one.
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(2, userId);
        }
        String deviceId = entity.getDeviceId();
        if (deviceId != null) {
            stmt.bindString(3, deviceId);
        }
        String deviceModel = entity.getDeviceModel();
        if (deviceModel != null) {
            stmt.bindString(4, deviceModel);
        }
        String startTime = entity.getStartTime();
        if (startTime != null) {
            stmt.bindString(5, startTime);
        }
        String endTime = entity.getEndTime();
        if (endTime != null) {
            stmt.bindString(6, endTime);
        }
        Integer step = entity.getStep();
        if (step != null) {
            stmt.bindLong(7, step);
        }
        Float calories = entity.getCalories();
        if (calories != null) {
            // The Float widens to double for bindDouble without loss; for example 3.7f is bound as
            // 3.700000047683716 and getFloat reads back exactly 3.7f.
            stmt.bindDouble(8, calories);
        }
        Float distance = entity.getDistance();
        if (distance != null) {
            stmt.bindDouble(9, distance);
        }
        Integer exerciseTime = entity.getExerciseTime();
        if (exerciseTime != null) {
            stmt.bindLong(10, exerciseTime);
        }
        Integer maxHeartRate = entity.getMaxHeartRate();
        if (maxHeartRate != null) {
            stmt.bindLong(11, maxHeartRate);
        }
        Integer maxStepRate = entity.getMaxStepRate();
        if (maxStepRate != null) {
            stmt.bindLong(12, maxStepRate);
        }
        Integer avgHeartRate = entity.getAvgHeartRate();
        if (avgHeartRate != null) {
            stmt.bindLong(13, avgHeartRate);
        }
        Integer avgStepRate = entity.getAvgStepRate();
        if (avgStepRate != null) {
            stmt.bindLong(14, avgStepRate);
        }
        Integer dataSource = entity.getDataSource();
        if (dataSource != null) {
            stmt.bindLong(15, dataSource);
        }
        String created = entity.getCreated();
        if (created != null) {
            stmt.bindString(16, created);
        }
        Long updated = entity.getUpdated();
        if (updated != null) {
            // updated is a Long and binds as an integer, unlike the String created column before
            // it.
            stmt.bindLong(17, updated);
        }
        Integer deleted = entity.getDeleted();
        if (deleted != null) {
            stmt.bindLong(18, deleted);
        }
        Integer exerciseType = entity.getExerciseType();
        if (exerciseType != null) {
            stmt.bindLong(19, exerciseType);
        }
        Integer isUpload = entity.getIsUpload();
        if (isUpload != null) {
            stmt.bindLong(20, isUpload);
        }
        Integer dataType = entity.getDataType();
        if (dataType != null) {
            stmt.bindLong(21, dataType);
        }
        Integer speed = entity.getSpeed();
        if (speed != null) {
            stmt.bindLong(22, speed);
        }
        Integer maf180Time = entity.getMaf180Time();
        if (maf180Time != null) {
            stmt.bindLong(23, maf180Time);
        }
        Integer overMaf180Time = entity.getOverMaf180Time();
        if (overMaf180Time != null) {
            stmt.bindLong(24, overMaf180Time);
        }
        Integer underMaf180Time = entity.getUnderMaf180Time();
        if (underMaf180Time != null) {
            // underMaf180Time has ordinal 24 and binds at 25, the last parameter; a new column
            // needs matching changes in Properties, here and in readEntity.
            stmt.bindLong(25, underMaf180Time);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // Reads the String key from the first column of this entity's block, or null when that
        // column is NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    public SportItem readEntity(Cursor cursor, int offset) {
        // Creates an empty entity and lets the filling variant read the columns, so the cursor
        // mapping lives in one place.
        SportItem entity = new SportItem();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, SportItem entity, int offset) {
        // Reads each column at offset + ordinal, null-checked so a NULL number becomes null rather
        // than a value; offset lets this entity's columns start anywhere in the cursor row.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setUserId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setDeviceId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setDeviceModel(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setStartTime(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setEndTime(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setStep(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
        // Calories and distance are read back as floats, matching how bindValues wrote them as
        // doubles.
        entity.setCalories(cursor.isNull(offset + 7) ? null : cursor.getFloat(offset + 7));
        entity.setDistance(cursor.isNull(offset + 8) ? null : cursor.getFloat(offset + 8));
        entity.setExerciseTime(cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9));
        entity.setMaxHeartRate(cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10));
        entity.setMaxStepRate(cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11));
        entity.setAvgHeartRate(cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12));
        entity.setAvgStepRate(cursor.isNull(offset + 13) ? null : cursor.getInt(offset + 13));
        entity.setDataSource(cursor.isNull(offset + 14) ? null : cursor.getInt(offset + 14));
        entity.setCreated(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        // updated is read with getLong to match its integer binding.
        entity.setUpdated(cursor.isNull(offset + 16) ? null : cursor.getLong(offset + 16));
        entity.setDeleted(cursor.isNull(offset + 17) ? null : cursor.getInt(offset + 17));
        entity.setExerciseType(cursor.isNull(offset + 18) ? null : cursor.getInt(offset + 18));
        entity.setIsUpload(cursor.isNull(offset + 19) ? null : cursor.getInt(offset + 19));
        entity.setDataType(cursor.isNull(offset + 20) ? null : cursor.getInt(offset + 20));
        entity.setSpeed(cursor.isNull(offset + 21) ? null : cursor.getInt(offset + 21));
        entity.setMaf180Time(cursor.isNull(offset + 22) ? null : cursor.getInt(offset + 22));
        entity.setOverMaf180Time(cursor.isNull(offset + 23) ? null : cursor.getInt(offset + 23));
        // The last column, ordinal 24, matches index 25 in bindValues.
        entity.setUnderMaf180Time(cursor.isNull(offset + 24) ? null : cursor.getInt(offset + 24));
    }

    @Override
    protected final String updateKeyAfterInsert(SportItem entity, long rowId) {
        // Returns the id the entity already has; rowId is ignored because it is not the key.
        return entity.getId();
    }

    @Override
    public String getKey(SportItem entity) {
        // Returns null for a null entity instead of throwing.
        return entity != null ? entity.getId() : null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // true lets AbstractDao update and refresh stored sport items.
        return true;
    }
}
