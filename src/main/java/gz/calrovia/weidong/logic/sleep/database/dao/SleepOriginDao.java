/*
 * Maps SleepOrigin objects to rows of the SLEEP_ORIGIN table for greenDAO's AbstractDao, which
 * calls these overrides to bind insert and update statements and to build entities from query
 * cursors. Properties fixes the column order: the column with ordinal n binds at index n + 1 and
 * is read at offset + n. The primary key is the entity's String id, so no generated row id is
 * written back.
 */
package gz.calrovia.weidong.logic.sleep.database.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

import gz.calrovia.weidong.db.DaoSession;
import gz.calrovia.weidong.logic.sleep.database.module.SleepOrigin;

/**
 * greenDAO 2 DAO for table "SLEEP_ORIGIN" (columns as in gz.calrovia.weidong.db.dao.SleepOriginDao), held by
 * gz.calrovia.weidong.db.DaoSession.
 */
public class SleepOriginDao extends AbstractDao<SleepOrigin, String> {

    public static final String TABLENAME = "SLEEP_ORIGIN";

    /**
     * Column metadata for query conditions; ordinals must match column positions, and only Id is
     * the primary key.
     */
    public static class Properties {
        public final static Property Id = new Property(0, String.class, "id", true, "ID");
        public final static Property UserId = new Property(1, Long.class, "userId", false, "USER_ID");
        /**
         * UploadChanel is an integer column at ordinal 2, placed before deviceId, so it binds at
         * index 3.
         */
        public final static Property UploadChanel = new Property(2, Integer.class, "uploadChanel", false, "UPLOAD_CHANEL");
        public final static Property DeviceId = new Property(3, String.class, "deviceId", false, "DEVICE_ID");
        public final static Property MeasurementDate = new Property(4, String.class, "measurementDate", false, "MEASUREMENT_DATE");
        public final static Property LevelSet = new Property(5, String.class, "levelSet", false, "LEVEL_SET");
        /**
         * timeUnit, uploadNum and uploaded are nullable Integers; the dates and levelSet are
         * strings.
         */
        public final static Property TimeUnit = new Property(6, Integer.class, "timeUnit", false, "TIME_UNIT");
        public final static Property UploadNum = new Property(7, Integer.class, "uploadNum", false, "UPLOAD_NUM");
        public final static Property Uploaded = new Property(8, Integer.class, "uploaded", false, "UPLOADED");
        public final static Property Created = new Property(9, String.class, "created", false, "CREATED");
        public final static Property Updated = new Property(10, String.class, "updated", false, "UPDATED");
        public final static Property Model = new Property(11, String.class, "model", false, "MODEL");
        public final static Property SoftwareVersion = new Property(12, String.class, "softwareVersion", false, "SOFTWARE_VERSION");
    }

    /**
     * Built by DaoSession with the DaoConfig for this table.
     */
    public SleepOriginDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, SleepOrigin entity) {
        // Needed because null fields are skipped: clearing removes values left on the statement
        // from a previous entity, so those parameters are NULL for this one.
        stmt.clearBindings();
        // Bind only non-null values; a null field stays NULL in the row.
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
        Long userId = entity.getUserId();
        if (userId != null) {
            stmt.bindLong(2, userId);
        }
        Integer uploadChanel = entity.getUploadChanel();
        if (uploadChanel != null) {
            stmt.bindLong(3, uploadChanel);
        }
        String deviceId = entity.getDeviceId();
        if (deviceId != null) {
            stmt.bindString(4, deviceId);
        }
        String measurementDate = entity.getMeasurementDate();
        if (measurementDate != null) {
            stmt.bindString(5, measurementDate);
        }
        String levelSet = entity.getLevelSet();
        if (levelSet != null) {
            stmt.bindString(6, levelSet);
        }
        Integer timeUnit = entity.getTimeUnit();
        if (timeUnit != null) {
            stmt.bindLong(7, timeUnit);
        }
        Integer uploadNum = entity.getUploadNum();
        if (uploadNum != null) {
            stmt.bindLong(8, uploadNum);
        }
        Integer uploaded = entity.getUploaded();
        if (uploaded != null) {
            stmt.bindLong(9, uploaded);
        }
        String created = entity.getCreated();
        if (created != null) {
            stmt.bindString(10, created);
        }
        String updated = entity.getUpdated();
        if (updated != null) {
            stmt.bindString(11, updated);
        }
        String model = entity.getModel();
        if (model != null) {
            stmt.bindString(12, model);
        }
        String softwareVersion = entity.getSoftwareVersion();
        if (softwareVersion != null) {
            // softwareVersion has ordinal 12 and binds at 13, the last parameter; a new column
            // needs changes in Properties, here and in readEntity.
            stmt.bindString(13, softwareVersion);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // Reads the String key from the first column of this entity's block, or null when it is
        // NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    public SleepOrigin readEntity(Cursor cursor, int offset) {
        // Creates an empty entity and lets the filling variant read the columns, so the cursor
        // mapping exists only once.
        SleepOrigin entity = new SleepOrigin();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, SleepOrigin entity, int offset) {
        // Each column is read at offset + ordinal with a null check, so a NULL integer column
        // becomes null instead of a number.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setUserId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setUploadChanel(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setDeviceId(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setMeasurementDate(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setLevelSet(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setTimeUnit(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
        entity.setUploadNum(cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7));
        entity.setUploaded(cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8));
        entity.setCreated(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setUpdated(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setModel(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setSoftwareVersion(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
    }

    @Override
    protected final String updateKeyAfterInsert(SleepOrigin entity, long rowId) {
        // The key is the id already on the entity; rowId is not used.
        return entity.getId();
    }

    @Override
    public String getKey(SleepOrigin entity) {
        // Returns null for a null entity.
        return entity != null ? entity.getId() : null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // true allows update and refresh of stored entities.
        return true;
    }
}
