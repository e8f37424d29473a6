/*
 * Maps StepRecord objects to and from rows of STEP_RECORD for greenDAO. Properties fixes each
 * column's ordinal, bindValues writes the entity's fields into a statement at those ordinals plus
 * one, and readEntity reads them back from a cursor at offset plus the same ordinal. The primary
 * key is the entity's own text id, not a generated row number. All three places must list the
 * columns in the same order, or values silently land in the wrong fields.
 */
package gz.calrovia.weidong.logic.step.database.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

import gz.calrovia.weidong.db.DaoSession;
import gz.calrovia.weidong.logic.step.database.module.StepRecord;

/**
 * greenDAO 2 DAO for table "STEP_RECORD" (columns as in gz.calrovia.weidong.db.dao.StepRecordDao), held by
 * gz.calrovia.weidong.db.DaoSession.
 */
public class StepRecordDao extends AbstractDao<StepRecord, String> {

    public static final String TABLENAME = "STEP_RECORD";

    /**
     * Ordinals are 0-based column indexes relative to the cursor offset, while statement indexes
     * are 1-based; for example Step is ordinal 6, bound at 7 and read at offset + 6.
     */
    public static class Properties {
        /**
         * The true flag marks Id as the primary key, and it is a String, so rows are keyed by
         * text.
         */
        public final static Property Id = new Property(0, String.class, "id", true, "ID");
        public final static Property UserId = new Property(1, String.class, "userId", false, "USER_ID");
        public final static Property DeviceId = new Property(2, String.class, "deviceId", false, "DEVICE_ID");
        public final static Property MeasurementTime = new Property(3, String.class, "measurementTime", false, "MEASUREMENT_TIME");
        public final static Property EndTime = new Property(4, String.class, "endTime", false, "END_TIME");
        public final static Property AvgStep = new Property(5, Integer.class, "avgStep", false, "AVG_STEP");
        public final static Property Step = new Property(6, Integer.class, "step", false, "STEP");
        public final static Property Calories = new Property(7, Float.class, "calories", false, "CALORIES");
        public final static Property Distance = new Property(8, Float.class, "distance", false, "DISTANCE");
        public final static Property Created = new Property(9, String.class, "created", false, "CREATED");
        public final static Property DataSource = new Property(10, Integer.class, "dataSource", false, "DATA_SOURCE");
        public final static Property IsUpload = new Property(11, Integer.class, "isUpload", false, "IS_UPLOAD");
        public final static Property Active = new Property(12, Integer.class, "active", false, "ACTIVE");
        public final static Property Updated = new Property(13, Long.class, "updated", false, "UPDATED");
        public final static Property ServerStepId = new Property(14, String.class, "serverStepId", false, "SERVER_STEP_ID");
        public final static Property DayMeasurementTime = new Property(15, String.class, "dayMeasurementTime", false, "DAY_MEASUREMENT_TIME");
        public final static Property Type = new Property(16, Integer.class, "type", false, "TYPE");
        public final static Property Priority = new Property(17, Integer.class, "priority", false, "PRIORITY");
    }

    public StepRecordDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, StepRecord entity) {
        // Each null field below skips its bind, so clearing first makes those parameters NULL
        // instead of keeping the previous entity's value in a reused statement.
        stmt.clearBindings();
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
        String measurementTime = entity.getMeasurementTime();
        if (measurementTime != null) {
            stmt.bindString(4, measurementTime);
        }
        String endTime = entity.getEndTime();
        if (endTime != null) {
            stmt.bindString(5, endTime);
        }
        Integer avgStep = entity.getAvgStep();
        if (avgStep != null) {
            // Integer values are widened to long for SQLite's integer binding.
            stmt.bindLong(6, avgStep);
        }
        Integer step = entity.getStep();
        if (step != null) {
            stmt.bindLong(7, step);
        }
        Float calories = entity.getCalories();
        if (calories != null) {
            // Floats are bound as doubles; readEntity narrows them back with getFloat.
            stmt.bindDouble(8, calories);
        }
        Float distance = entity.getDistance();
        if (distance != null) {
            stmt.bindDouble(9, distance);
        }
        String created = entity.getCreated();
        if (created != null) {
            stmt.bindString(10, created);
        }
        Integer dataSource = entity.getDataSource();
        if (dataSource != null) {
            stmt.bindLong(11, dataSource);
        }
        Integer isUpload = entity.getIsUpload();
        if (isUpload != null) {
            stmt.bindLong(12, isUpload);
        }
        Integer active = entity.getActive();
        if (active != null) {
            stmt.bindLong(13, active);
        }
        Long updated = entity.getUpdated();
        if (updated != null) {
            // updated is bound as a full 64-bit long, not narrowed to int.
            stmt.bindLong(14, updated);
        }
        String serverStepId = entity.getServerStepId();
        if (serverStepId != null) {
            stmt.bindString(15, serverStepId);
        }
        String dayMeasurementTime = entity.getDayMeasurementTime();
        if (dayMeasurementTime != null) {
            stmt.bindString(16, dayMeasurementTime);
        }
        Integer type = entity.getType();
        if (type != null) {
            stmt.bindLong(17, type);
        }
        Integer priority = entity.getPriority();
        if (priority != null) {
            // priority is the last column at index 18; a new column needs the next ordinal here,
            // in Properties and in readEntity.
            stmt.bindLong(18, priority);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is column offset + 0, the id, and it is null when that column holds NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    public StepRecord readEntity(Cursor cursor, int offset) {
        // This creates a fresh entity and delegates to the overload, so both read paths share one
        // column mapping.
        StepRecord entity = new StepRecord();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, StepRecord entity, int offset) {
        // Every column is tested with isNull first, so a NULL column becomes a null wrapper
        // instead of the number the cursor getter would return.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setUserId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setDeviceId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setMeasurementTime(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setEndTime(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setAvgStep(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
        entity.setStep(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
        entity.setCalories(cursor.isNull(offset + 7) ? null : cursor.getFloat(offset + 7));
        entity.setDistance(cursor.isNull(offset + 8) ? null : cursor.getFloat(offset + 8));
        entity.setCreated(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setDataSource(cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10));
        entity.setIsUpload(cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11));
        entity.setActive(cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12));
        entity.setUpdated(cursor.isNull(offset + 13) ? null : cursor.getLong(offset + 13));
        entity.setServerStepId(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setDayMeasurementTime(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setType(cursor.isNull(offset + 16) ? null : cursor.getInt(offset + 16));
        entity.setPriority(cursor.isNull(offset + 17) ? null : cursor.getInt(offset + 17));
    }

    @Override
    protected final String updateKeyAfterInsert(StepRecord entity, long rowId) {
        // rowId is ignored because the key is the entity's text id, which is already set before
        // insert.
        return entity.getId();
    }

    @Override
    public String getKey(StepRecord entity) {
        // A null entity yields a null key instead of throwing.
        return entity != null ? entity.getId() : null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
