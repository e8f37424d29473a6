/*
 * Maps DeviceSetting objects to rows of the DEVICE_SETTING table through greenDAO's AbstractDao,
 * in the same pattern as the other DAOs: Properties, the CREATE statement, bindValues and
 * readEntity share one nine-column order. Unlike DeviceDao, the offset-only readEntity builds an
 * empty DeviceSetting and delegates to the in-place overload, so the column reading is written
 * only once. The key is the entity's TEXT id, never the SQLite row id. Booleans are stored as 0/1
 * and the Date as epoch milliseconds.
 */
package com.calrovia.component.devicemanager.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.calrovia.component.devicemanager.database.entity.DeviceSetting;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Date;

/**
 * DAO for table "DEVICE_SETTING".
 */
public class DeviceSettingDao extends AbstractDao<DeviceSetting, String> {

    /**
     * Must match the quoted table name used in createTable and dropTable.
     */
    public static final String TABLENAME = "DEVICE_SETTING";

    /**
     * Properties of entity DeviceSetting, one per column.
     */
    public static class Properties {
        /**
         * Each ordinal is the column's cursor offset; bindValues uses ordinal + 1 as the bind
         * index, so SettingTime (ordinal 4) is bound at index 5.
         */
        public static final Property Id = new Property(0, String.class, "id", true, "ID");
        public static final Property DeviceId = new Property(1, String.class, "deviceId", false, "DEVICE_ID");
        public static final Property SettingClass = new Property(2, String.class, "settingClass", false, "SETTING_CLASS");
        public static final Property Content = new Property(3, String.class, "content", false, "CONTENT");
        /**
         * Primitive long maps to a NOT NULL column and is stored as 0 when unset, whereas Created
         * is a nullable Date.
         */
        public static final Property SettingTime = new Property(4, long.class, "settingTime", false, "SETTING_TIME");
        public static final Property Created = new Property(5, Date.class, "created", false, "CREATED");
        public static final Property Updated = new Property(6, long.class, "updated", false, "UPDATED");
        public static final Property UploadFlag = new Property(7, boolean.class, "uploadFlag", false, "UPLOAD_FLAG");
        public static final Property Deleted = new Property(8, boolean.class, "deleted", false, "DELETED");
    }

    public DeviceSettingDao(DaoConfig config) {
        super(config);
    }

    public DeviceSettingDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true, running this against an existing table does nothing instead of
        // failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"DEVICE_SETTING\" (" +
                "\"ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: id
                "\"DEVICE_ID\" TEXT ," + // 1: deviceId
                "\"SETTING_CLASS\" TEXT ," + // 2: settingClass
                "\"CONTENT\" TEXT ," + // 3: content
                "\"SETTING_TIME\" INTEGER NOT NULL ," + // 4: settingTime
                "\"CREATED\" INTEGER ," + // 5: created
                "\"UPDATED\" INTEGER NOT NULL ," + // 6: updated
                "\"UPLOAD_FLAG\" INTEGER NOT NULL ," + // 7: uploadFlag
                "\"DELETED\" INTEGER NOT NULL);"); // 8: deleted
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DEVICE_SETTING\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, DeviceSetting entity) {
        // Resets all parameters to NULL, so null fields that are skipped below do not inherit
        // values from a previous use of the statement.
        stmt.clearBindings();

        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }

        String deviceId = entity.getDeviceId();
        if (deviceId != null) {
            stmt.bindString(2, deviceId);
        }

        String settingClass = entity.getSettingClass();
        if (settingClass != null) {
            stmt.bindString(3, settingClass);
        }

        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(4, content);
        }
        // Always bound, because the column is NOT NULL and the getter returns a primitive.
        stmt.bindLong(5, entity.getSettingTime());

        Date created = entity.getCreated();
        if (created != null) {
            // Stored as epoch milliseconds; a null created leaves the column NULL.
            stmt.bindLong(6, created.getTime());
        }
        stmt.bindLong(7, entity.getUpdated());
        // Booleans become 1L or 0L and are read back with getShort != 0.
        stmt.bindLong(8, entity.getUploadFlag() ? 1L: 0L);
        stmt.bindLong(9, entity.getDeleted() ? 1L: 0L);
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    public DeviceSetting readEntity(Cursor cursor, int offset) {
        // Needs DeviceSetting's no-argument constructor; every field is then set by the overload
        // below.
        DeviceSetting entity = new DeviceSetting();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, DeviceSetting entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setDeviceId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setSettingClass(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setContent(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setSettingTime(cursor.getLong(offset + 4));
        // A NULL CREATED column gives a null Date rather than the epoch.
        entity.setCreated(cursor.isNull(offset + 5) ? null : new Date(cursor.getLong(offset + 5)));
        entity.setUpdated(cursor.getLong(offset + 6));
        entity.setUploadFlag(cursor.getShort(offset + 7) != 0);
        entity.setDeleted(cursor.getShort(offset + 8) != 0);
    }

    @Override
    protected final String updateKeyAfterInsert(DeviceSetting entity, long rowId) {
        // The rowId is ignored, because the entity-supplied id string is the key.
        return entity.getId();
    }

    @Override
    public String getKey(DeviceSetting entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Allows the base class to refill existing DeviceSetting objects through the
        // three-argument readEntity.
        return true;
    }

}
