/*
 * Converts PermissionDeviceBean objects to and from the PERMISSION_DEVICE_BEAN table for the
 * LSAbstractDao base class, keyed by a nullable Long id stored in the _id column. Every field, the
 * key included, may be null: bindValues leaves null fields as NULL parameters, and readEntity
 * turns NULL cells back into null. When an entity is inserted without an id, SQLite picks the
 * rowid and updateKeyAfterInsert copies it into the entity. Callers can therefore insert fresh
 * objects and read their ids afterwards.
 */
package gz.calrovia.weidong.db.dao;

import com.calrovia.foundation.sqliteaccess.Property;
import com.calrovia.foundation.sqliteaccess.database.Database;
import com.calrovia.foundation.sqliteaccess.database.DatabaseStatement;
import com.calrovia.foundation.sqliteaccess.ext.LSAbstractDao;
import com.calrovia.foundation.sqliteaccess.internal.DaoConfig;
import com.tencent.wcdb.Cursor;
import com.tencent.wcdb.database.SQLiteStatement;

import gz.calrovia.weidong.logic.exerciseprogram.database.module.PermissionDeviceBean;

/**
 * Maps PermissionDeviceBean entities to the PERMISSION_DEVICE_BEAN table, keyed by id. Ordinals, bind indexes and
 * cursor offsets follow the createTable column order.
 */
public class PermissionDeviceBeanDao extends LSAbstractDao<PermissionDeviceBean, Long> {

    public static final String TABLENAME = "PERMISSION_DEVICE_BEAN";

    /**
     * Properties of entity PermissionDeviceBean.
     */
    public static class Properties {
        /**
         * The column is named _id; this Property and the createTable text must use the same name.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property Picture = new Property(2, String.class, "picture", false, "PICTURE");
        public final static Property Model = new Property(3, String.class, "model", false, "MODEL");
    }

    /**
     * Both constructors only pass their arguments to LSAbstractDao; the second also passes a
     * DaoSession.
     */
    public PermissionDeviceBeanDao(DaoConfig config) {
        super(config);
    }

    public PermissionDeviceBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // _id is INTEGER PRIMARY KEY without NOT NULL, so it aliases the rowid, and inserting NULL
        // there makes SQLite generate a value.
        db.execSQL("CREATE TABLE " + constraint + "\"PERMISSION_DEVICE_BEAN\" (" +
                "\"_id\" INTEGER PRIMARY KEY," + // 0: id
                "\"NAME\" TEXT," + // 1: name
                "\"PICTURE\" TEXT," + // 2: picture
                "\"MODEL\" TEXT);"); // 3: model
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists true the drop is skipped when the table is missing.
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PERMISSION_DEVICE_BEAN\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, PermissionDeviceBean entity) {
        // After clearBindings every parameter is NULL, so an entity with a null id is inserted
        // with a NULL key and SQLite assigns the next rowid. Each non-null field goes to the
        // parameter one above its Property ordinal.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
        String picture = entity.getPicture();
        if (picture != null) {
            stmt.bindString(3, picture);
        }
        String model = entity.getModel();
        if (model != null) {
            stmt.bindString(4, model);
        }
    }

    /**
     * WCDB statement counterpart of the binding above; keep the two in step.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, PermissionDeviceBean entity) {
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
        String picture = entity.getPicture();
        if (picture != null) {
            stmt.bindString(3, picture);
        }
        String model = entity.getModel();
        if (model != null) {
            stmt.bindString(4, model);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public PermissionDeviceBean readEntity(Cursor cursor, int offset) {
        PermissionDeviceBean entity = new PermissionDeviceBean();
        readEntity(cursor, entity, offset);
        return entity;
    }

    /**
     * Each column is null-checked because all four are nullable; for example, a NULL PICTURE cell
     * leaves picture null.
     */
    @Override
    public void readEntity(Cursor cursor, PermissionDeviceBean entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setPicture(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setModel(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
    }

    /**
     * Stores the rowid that SQLite assigned and returns it as the key; for example, an insert that
     * creates rowid 7 sets id to 7.
     */
    @Override
    protected final Long updateKeyAfterInsert(PermissionDeviceBean entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(PermissionDeviceBean entity) {
        return entity != null ? entity.getId() : null;
    }

    /**
     * An entity with a null id reports no key.
     */
    @Override
    public boolean hasKey(PermissionDeviceBean entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
