/*
 * Maps SleepSegment objects to the SLEEP_SEGMENT table, whose single column is the text primary
 * key ID. Using that one column, it follows the same pattern as the other DAOs: DDL helpers, two
 * bindValues overloads that write parameter 1, and readEntity reading cursor column offset + 0.
 * The key is the entity's own string id.
 */
package com.calrovia.component.devicemanager.database.entity;

import com.calrovia.foundation.sqliteaccess.Property;
import com.calrovia.foundation.sqliteaccess.database.Database;
import com.calrovia.foundation.sqliteaccess.database.DatabaseStatement;
import com.calrovia.foundation.sqliteaccess.ext.LSAbstractDao;
import com.calrovia.foundation.sqliteaccess.internal.DaoConfig;
import com.tencent.wcdb.Cursor;
import com.tencent.wcdb.database.SQLiteStatement;

import com.calrovia.component.devicemanager.data.sleep.storage.entity.SleepSegment;

import java.util.Date;

/**
 * DAO for table "SLEEP_SEGMENT".
 */
public class SleepSegmentDao extends LSAbstractDao<SleepSegment, String> {

    public static final String TABLENAME = "SLEEP_SEGMENT";

    /**
     * Properties of entity SleepSegment, one per column.
     */
    public static class Properties {
        /**
         * The sole property; ordinal 0 is the cursor offset, and bind position 1.
         */
        public static final Property Id = new Property(0, String.class, "id", true, "ID");
    }

    public SleepSegmentDao(DaoConfig config) {
        super(config);
    }

    public SleepSegmentDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // The trailing space keeps the SQL valid when "IF NOT EXISTS " is inserted; without it,
        // creating an existing table fails.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"SLEEP_SEGMENT\" (" +
                "\"ID\" TEXT PRIMARY KEY NOT NULL);"); // 0: id
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SLEEP_SEGMENT\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, SleepSegment entity) {
        // Clearing is needed because a null id is skipped; otherwise a reused statement would keep
        // the previous id bound.
        stmt.clearBindings();

        String id = entity.getId();
        // A null id leaves the parameter NULL, which the NOT NULL primary key rejects.
        if (id != null) {
            stmt.bindString(1, id);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, SleepSegment entity) {
        stmt.clearBindings();

        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    public SleepSegment readEntity(Cursor cursor, int offset) {
        // Builds an empty entity and fills it through the three-argument overload.
        SleepSegment entity = new SleepSegment();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, SleepSegment entity, int offset) {
        // With offset 2, the id is read from column 2 of the row.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
    }

    @Override
    protected final String updateKeyAfterInsert(SleepSegment entity, long rowId) {
        // The row id is ignored; the key stays the string id the caller assigned.
        return entity.getId();
    }

    @Override
    public String getKey(SleepSegment entity) {
        // Returns null for a null entity, whereas hasKey would throw on one.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(SleepSegment entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
