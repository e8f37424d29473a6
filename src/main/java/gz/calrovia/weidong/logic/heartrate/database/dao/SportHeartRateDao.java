/*
 * Maps SportHeartRate objects to rows of the SPORT_HEART_RATE table for greenDAO's AbstractDao,
 * which builds the SQL and calls these hooks. On write, bindValues copies the ten fields into a
 * prepared statement. On read, readEntity copies the cursor columns back, and readKey and getKey
 * give the Long id that serves as primary key. The Properties ordinals, the bind indexes and the
 * cursor offsets must keep the same column order, because each hook addresses columns by position,
 * not by name.
 */
package gz.calrovia.weidong.logic.heartrate.database.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

import gz.calrovia.weidong.db.DaoSession;
import gz.calrovia.weidong.logic.heartrate.database.module.SportHeartRate;

/**
 * greenDAO 2 DAO for table "SPORT_HEART_RATE" (columns as in gz.calrovia.weidong.db.dao.SportHeartRateDao), held by
 * gz.calrovia.weidong.db.DaoSession.
 */
public class SportHeartRateDao extends AbstractDao<SportHeartRate, Long> {

    public static final String TABLENAME = "SPORT_HEART_RATE";

    /**
     * Column descriptors in table order. The first argument is the column ordinal, the boolean
     * marks the primary key, and the last argument is the SQL column name that queries built from
     * these use.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property UserId = new Property(1, Long.class, "userId", false, "USER_ID");
        public final static Property DeviceId = new Property(2, String.class, "deviceId", false, "DEVICE_ID");
        public final static Property QuantityOfHeartRate = new Property(3, Integer.class, "quantityOfHeartRate", false, "QUANTITY_OF_HEART_RATE");
        public final static Property HeartRates = new Property(4, String.class, "heartRates", false, "HEART_RATES");
        public final static Property MeasurementDate = new Property(5, String.class, "measurementDate", false, "MEASUREMENT_DATE");
        public final static Property Created = new Property(6, String.class, "created", false, "CREATED");
        public final static Property Updated = new Property(7, Long.class, "updated", false, "UPDATED");
        public final static Property UtcOffSet = new Property(8, Integer.class, "utcOffSet", false, "UTC_OFF_SET");
        public final static Property IsUpload = new Property(9, Integer.class, "isUpload", false, "IS_UPLOAD");
    }

    public SportHeartRateDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, SportHeartRate entity) {
        // The statement is reused across writes, so old bindings are cleared first. A null field
        // below is then left unbound and goes in as SQL NULL instead of the previous row's value.
        stmt.clearBindings();
        Long id = entity.getId();
        // Bind indexes are one-based, one more than the Properties ordinal: Id (0) binds at 1 and
        // IsUpload (9) binds at 10.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        Long userId = entity.getUserId();
        if (userId != null) {
            stmt.bindLong(2, userId);
        }
        String deviceId = entity.getDeviceId();
        if (deviceId != null) {
            stmt.bindString(3, deviceId);
        }
        Integer quantityOfHeartRate = entity.getQuantityOfHeartRate();
        if (quantityOfHeartRate != null) {
            // Integer fields are widened to long for binding and read back with getInt.
            stmt.bindLong(4, quantityOfHeartRate);
        }
        String heartRates = entity.getHeartRates();
        if (heartRates != null) {
            stmt.bindString(5, heartRates);
        }
        String measurementDate = entity.getMeasurementDate();
        if (measurementDate != null) {
            stmt.bindString(6, measurementDate);
        }
        String created = entity.getCreated();
        if (created != null) {
            stmt.bindString(7, created);
        }
        Long updated = entity.getUpdated();
        if (updated != null) {
            stmt.bindLong(8, updated);
        }
        Integer utcOffSet = entity.getUtcOffSet();
        if (utcOffSet != null) {
            stmt.bindLong(9, utcOffSet);
        }
        Integer isUpload = entity.getIsUpload();
        if (isUpload != null) {
            stmt.bindLong(10, isUpload);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first column of the entity's block. The block starts at offset, so the
        // same code works when these columns follow others in a joined cursor.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public SportHeartRate readEntity(Cursor cursor, int offset) {
        SportHeartRate entity = new SportHeartRate();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, SportHeartRate entity, int offset) {
        // Each column is checked with isNull first, so SQL NULL comes back as a null field and not
        // as the 0 that getLong or getInt would give.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUserId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setDeviceId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setQuantityOfHeartRate(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setHeartRates(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setMeasurementDate(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setCreated(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setUpdated(cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7));
        entity.setUtcOffSet(cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8));
        entity.setIsUpload(cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9));
    }

    @Override
    protected final Long updateKeyAfterInsert(SportHeartRate entity, long rowId) {
        // Writes the row id of the insert into the entity, so an entity inserted with a null id
        // carries its new key afterwards.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(SportHeartRate entity) {
        // A null entity yields a null key instead of throwing.
        return entity != null ? entity.getId() : null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets the base class write keys back into entities, through
        // updateKeyAfterInsert, after an insert.
        return true;
    }
}
