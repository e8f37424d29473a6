/*
 * Maps DeviceStatus entities to rows of the DEVICE_STATUS table for greenDAO's AbstractDao, keyed
 * by a string ID that the entity already carries. createTable and dropTable manage the schema,
 * bindValues writes an entity into a reused statement, and the readEntity pair and readKey read a
 * cursor row back. The Properties ordinals, the column order in CREATE TABLE, the 1-based bind
 * indexes and the cursor offsets all follow one sequence, so a column that is added or moved must
 * change in all four. Dates are stored as epoch milliseconds and booleans as 1 or 0.
 */
package com.calrovia.component.devicemanager.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.calrovia.component.devicemanager.database.entity.DeviceStatus;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Date;

/**
 * DAO for table "DEVICE_STATUS".
 */
public class DeviceStatusDao extends AbstractDao<DeviceStatus, String> {

    public static final String TABLENAME = "DEVICE_STATUS";

    /**
     * Properties of entity DeviceStatus.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each ordinal is the column's position in the table and in a cursor row, and the bind
         * index in bindValues is that ordinal plus one, so ID is ordinal 0 and bind index 1.
         */
        public final static Property Id = new Property(0, String.class, "id", true, "ID");
        public final static Property DeviceId = new Property(1, String.class, "deviceId", false, "DEVICE_ID");
        public final static Property BatteryChangeTime = new Property(2, Date.class, "batteryChangeTime", false, "BATTERY_CHANGE_TIME");
        public final static Property Battery = new Property(3, int.class, "battery", false, "BATTERY");
        public final static Property NetType = new Property(4, int.class, "netType", false, "NET_TYPE");
        public final static Property Online = new Property(5, boolean.class, "online", false, "ONLINE");
        public final static Property StatusChangeTime = new Property(6, long.class, "statusChangeTime", false, "STATUS_CHANGE_TIME");
        public final static Property Created = new Property(7, Date.class, "created", false, "CREATED");
        public final static Property Updated = new Property(8, long.class, "updated", false, "UPDATED");
        public final static Property UploadFlag = new Property(9, boolean.class, "uploadFlag", false, "UPLOAD_FLAG");
        public final static Property Deleted = new Property(10, boolean.class, "deleted", false, "DELETED");
    }


    public DeviceStatusDao(DaoConfig config) {
        super(config);
    }
    
    public DeviceStatusDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so an existing
        // table is left alone instead of causing an SQLite error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"DEVICE_STATUS\" (" + //
                "\"ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: id
                "\"DEVICE_ID\" TEXT NOT NULL ," + // 1: deviceId
                "\"BATTERY_CHANGE_TIME\" INTEGER," + // 2: batteryChangeTime
                "\"BATTERY\" INTEGER NOT NULL ," + // 3: battery
                "\"NET_TYPE\" INTEGER NOT NULL ," + // 4: netType
                "\"ONLINE\" INTEGER NOT NULL ," + // 5: online
                "\"STATUS_CHANGE_TIME\" INTEGER NOT NULL ," + // 6: statusChangeTime
                "\"CREATED\" INTEGER," + // 7: created
                "\"UPDATED\" INTEGER NOT NULL ," + // 8: updated
                "\"UPLOAD_FLAG\" INTEGER NOT NULL ," + // 9: uploadFlag
                "\"DELETED\" INTEGER NOT NULL );"); // 10: deleted
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // ifExists adds IF EXISTS, so dropping a table that is not there does not fail.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DEVICE_STATUS\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, DeviceStatus entity) {
        // The statement is reused across calls, so its bindings must be cleared first. A null id,
        // batteryChangeTime or created is then written as NULL rather than as whatever the
        // previous entity bound at that index.
        stmt.clearBindings();
 
        String id = entity.getId();
        // ID has no default, so an entity without an id leaves index 1 NULL and the insert is
        // rejected by the column's NOT NULL constraint; the id must be set before inserting.
        if (id != null) {
            stmt.bindString(1, id);
        }
        stmt.bindString(2, entity.getDeviceId());
 
        Date batteryChangeTime = entity.getBatteryChangeTime();
        if (batteryChangeTime != null) {
            // A Date is stored as its getTime() epoch milliseconds, so a Date 1000 ms past the
            // epoch is stored as 1000 and read back by readEntity as new Date(1000).
            stmt.bindLong(3, batteryChangeTime.getTime());
        }
        stmt.bindLong(4, entity.getBattery());
        stmt.bindLong(5, entity.getNetType());
        // Booleans are stored as 1 or 0, and readEntity turns any non-zero value back into true.
        stmt.bindLong(6, entity.getOnline() ? 1L: 0L);
        stmt.bindLong(7, entity.getStatusChangeTime());
 
        Date created = entity.getCreated();
        if (created != null) {
            stmt.bindLong(8, created.getTime());
        }
        stmt.bindLong(9, entity.getUpdated());
        stmt.bindLong(10, entity.getUploadFlag() ? 1L: 0L);
        stmt.bindLong(11, entity.getDeleted() ? 1L: 0L);
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public DeviceStatus readEntity(Cursor cursor, int offset) {
        // offset is the cursor column where this entity's columns start: with offset 0 DELETED is
        // column 10, and with offset 5 it is column 15. The constructor arguments follow the same
        // order as the columns.
        DeviceStatus entity = new DeviceStatus( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // id
            cursor.getString(offset + 1), // deviceId
            cursor.isNull(offset + 2) ? null : new java.util.Date(cursor.getLong(offset + 2)), // batteryChangeTime
            cursor.getInt(offset + 3), // battery
            cursor.getInt(offset + 4), // netType
            cursor.getShort(offset + 5) != 0, // online
            cursor.getLong(offset + 6), // statusChangeTime
            cursor.isNull(offset + 7) ? null : new java.util.Date(cursor.getLong(offset + 7)), // created
            cursor.getLong(offset + 8), // updated
            cursor.getShort(offset + 9) != 0, // uploadFlag
            cursor.getShort(offset + 10) != 0 // deleted
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, DeviceStatus entity, int offset) {
        // Refills an existing instance in place, using the same offsets as the constructor-based
        // readEntity, so the two methods must change together.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setDeviceId(cursor.getString(offset + 1));
        entity.setBatteryChangeTime(cursor.isNull(offset + 2) ? null : new java.util.Date(cursor.getLong(offset + 2)));
        entity.setBattery(cursor.getInt(offset + 3));
        entity.setNetType(cursor.getInt(offset + 4));
        entity.setOnline(cursor.getShort(offset + 5) != 0);
        entity.setStatusChangeTime(cursor.getLong(offset + 6));
        entity.setCreated(cursor.isNull(offset + 7) ? null : new java.util.Date(cursor.getLong(offset + 7)));
        entity.setUpdated(cursor.getLong(offset + 8));
        entity.setUploadFlag(cursor.getShort(offset + 9) != 0);
        entity.setDeleted(cursor.getShort(offset + 10) != 0);
     }
    
    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(DeviceStatus entity, long rowId) {
        // The key is the string id the entity already carries. The SQLite rowId is ignored because
        // ID is a TEXT column and not an alias of the row id.
        return entity.getId();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(DeviceStatus entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        return true;
    }
    
}
