/*
 * Maps DeviceStatus objects to rows of the DEVICE_STATUS SQLite table and back, keyed by a text id
 * the entity carries. Properties fixes the column order, which createTable, both bindValues
 * overloads (bind index = ordinal + 1) and both readEntity methods (cursor column = offset +
 * ordinal) all follow, so adding or moving a column means changing all of them together. Dates are
 * stored as epoch milliseconds and booleans as 1 or 0. BATTERY_CHANGE_TIME and CREATED are the
 * only nullable columns.
 */
package com.calrovia.component.devicemanager.database.entity;

import com.calrovia.foundation.sqliteaccess.Property;
import com.calrovia.foundation.sqliteaccess.database.Database;
import com.calrovia.foundation.sqliteaccess.database.DatabaseStatement;
import com.calrovia.foundation.sqliteaccess.ext.LSAbstractDao;
import com.calrovia.foundation.sqliteaccess.internal.DaoConfig;
import com.tencent.wcdb.Cursor;
import com.tencent.wcdb.database.SQLiteStatement;

import java.util.Date;

/**
 * DAO for table "DEVICE_STATUS".
*/
public class DeviceStatusDao extends LSAbstractDao<DeviceStatus, String> {
    /**
     * createTable and dropTable write the table name out literally rather than reading this
     * constant, so a rename must touch all three.
     */
    public static final String TABLENAME = "DEVICE_STATUS";
    /**
     * Properties of entity DeviceStatus, one per column.
     */
    public static class Properties {
        /**
         * The first argument is the column ordinal. Id is the only property flagged as primary
         * key, a TEXT value supplied with the entity rather than a SQLite rowid.
         */
        public static final Property Id = new Property(0, String.class, "id", true, "ID");
        public static final Property DeviceId = new Property(1, String.class, "deviceId", false, "DEVICE_ID");
        /**
         * Declared as Date but kept in an INTEGER column as milliseconds; a null Date leaves the
         * column NULL.
         */
        public static final Property BatteryChangeTime = new Property(2, Date.class, "batteryChangeTime", false, "BATTERY_CHANGE_TIME");
        public static final Property Battery = new Property(3, int.class, "battery", false, "BATTERY");
        public static final Property NetType = new Property(4, int.class, "netType", false, "NET_TYPE");
        public static final Property Online = new Property(5, boolean.class, "online", false, "ONLINE");
        public static final Property StatusChangeTime = new Property(6, long.class, "statusChangeTime", false, "STATUS_CHANGE_TIME");
        public static final Property Created = new Property(7, Date.class, "created", false, "CREATED");
        public static final Property Updated = new Property(8, long.class, "updated", false, "UPDATED");
        public static final Property UploadFlag = new Property(9, boolean.class, "uploadFlag", false, "UPLOAD_FLAG");
        public static final Property Deleted = new Property(10, boolean.class, "deleted", false, "DELETED");
    };

    public DeviceStatusDao(DaoConfig config) {
        super(config);
    }

    public DeviceStatusDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement begins CREATE TABLE IF NOT EXISTS "DEVICE_STATUS",
        // so running it against a database that already has the table is a no-op.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"DEVICE_STATUS\" (" +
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
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, SQLite reports an error when the table is absent; true makes the
        // drop a no-op in that case.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DEVICE_STATUS\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, DeviceStatus entity) {
        // SQLite treats unbound parameters as NULL, so clearing first stops a reused statement
        // from keeping the previous entity's id, batteryChangeTime or created when this entity's
        // value is null.
        stmt.clearBindings();

        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
        // Bound without a null check into a NOT NULL column, so deviceId must be set before the
        // entity is written.
        stmt.bindString(2, entity.getDeviceId());

        Date batteryChangeTime = entity.getBatteryChangeTime();
        if (batteryChangeTime != null) {
            // getTime gives epoch milliseconds; a Date one second after the epoch is stored as
            // 1000.
            stmt.bindLong(3, batteryChangeTime.getTime());
        }
        stmt.bindLong(4, entity.getBattery());
        stmt.bindLong(5, entity.getNetType());
        // true becomes 1L and false 0L; readEntity maps any nonzero value back to true.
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

    @Override
    protected final void bindValues(SQLiteStatement stmt, DeviceStatus entity) {
        // Same bind sequence as the DatabaseStatement overload, but for a WCDB SQLiteStatement;
        // the two must stay identical in index and order.
        stmt.clearBindings();

        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
        stmt.bindString(2, entity.getDeviceId());

        Date batteryChangeTime = entity.getBatteryChangeTime();
        if (batteryChangeTime != null) {
            stmt.bindLong(3, batteryChangeTime.getTime());
        }
        stmt.bindLong(4, entity.getBattery());
        stmt.bindLong(5, entity.getNetType());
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

    @Override
    public String readKey(Cursor cursor, int offset) {
        // offset is where this DAO's columns start in the cursor row; with offset 0 the key is
        // column 0, with offset 5 it is column 5.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    public DeviceStatus readEntity(Cursor cursor, int offset) {
        // Each column is read at offset plus its ordinal, so with offset 0 deleted comes from
        // column 10. Only id, batteryChangeTime and created are null-checked; the other columns
        // are read directly as primitives.
        DeviceStatus entity = new DeviceStatus(
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // id
            cursor.getString(offset + 1), // deviceId
            cursor.isNull(offset + 2) ? null : new Date(cursor.getLong(offset + 2)), // batteryChangeTime
            cursor.getInt(offset + 3), // battery
            cursor.getInt(offset + 4), // netType
            cursor.getShort(offset + 5) != 0, // online
            cursor.getLong(offset + 6), // statusChangeTime
            cursor.isNull(offset + 7) ? null : new Date(cursor.getLong(offset + 7)), // created
            cursor.getLong(offset + 8), // updated
            cursor.getShort(offset + 9) != 0, // uploadFlag
            cursor.getShort(offset + 10) != 0 // deleted
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, DeviceStatus entity, int offset) {
        // Refills an existing entity rather than allocating one, using the same offsets and null
        // rules as the constructor-based readEntity.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setDeviceId(cursor.getString(offset + 1));
        entity.setBatteryChangeTime(cursor.isNull(offset + 2) ? null : new Date(cursor.getLong(offset + 2)));
        entity.setBattery(cursor.getInt(offset + 3));
        entity.setNetType(cursor.getInt(offset + 4));
        entity.setOnline(cursor.getShort(offset + 5) != 0);
        entity.setStatusChangeTime(cursor.getLong(offset + 6));
        entity.setCreated(cursor.isNull(offset + 7) ? null : new Date(cursor.getLong(offset + 7)));
        entity.setUpdated(cursor.getLong(offset + 8));
        entity.setUploadFlag(cursor.getShort(offset + 9) != 0);
        entity.setDeleted(cursor.getShort(offset + 10) != 0);
    }

    @Override
    protected final String updateKeyAfterInsert(DeviceStatus entity, long rowId) {
        // The key is the text id already on the entity, so the rowId returned by the insert is not
        // used.
        return entity.getId();
    }

    @Override
    public String getKey(DeviceStatus entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(DeviceStatus entity) {
        // Unlike getKey this dereferences the entity, so the argument must not be null.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
