/*
 * Maps EventReport objects to rows of EVENT_REPORT and back. Properties gives each field its
 * column position, createTable and dropTable manage the table, the two bindValues methods write an
 * entity into a statement, and the readEntity methods rebuild one from a cursor row. The _id
 * column is the key, and after an insert updateKeyAfterInsert puts the new row id on the entity.
 */
package com.calrovia.businesslogic.lsreport.dao;

import com.calrovia.foundation.sqliteaccess.AbstractDao;
import com.calrovia.foundation.sqliteaccess.Property;
import com.calrovia.foundation.sqliteaccess.database.Database;
import com.calrovia.foundation.sqliteaccess.database.DatabaseStatement;
import com.calrovia.foundation.sqliteaccess.internal.DaoConfig;
import com.calrovia.businesslogic.lsreport.module.EventReport;
import com.tencent.wcdb.Cursor;
import com.tencent.wcdb.database.SQLiteStatement;

/**
 * DAO for table "EVENT_REPORT".
 */
public class EventReportDao extends AbstractDao<EventReport, Long> {

    public static final String TABLENAME = "EVENT_REPORT";

    /**
     * Properties of entity EventReport: ordinal = column position.
     */
    public static class Properties {
        /**
         * These ordinals, the column order in createTable, the bind indexes (ordinal + 1) and the
         * cursor offsets (offset + ordinal) must all agree; moving one without the others swaps
         * fields.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property EventID = new Property(1, String.class, "eventID", false, "EVENT_ID");
        public final static Property Data = new Property(2, String.class, "data", false, "DATA");
        public final static Property IsUpload = new Property(3, Integer.class, "isUpload", false, "IS_UPLOAD");
        public final static Property Timestamp = new Property(4, Long.class, "timestamp", false, "TIMESTAMP");
    }

    public EventReportDao(DaoConfig config) {
        super(config);
    }

    public EventReportDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists set, an existing table is left as it is instead of the statement
        // failing.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // An INTEGER PRIMARY KEY column is SQLite's row id, so a row inserted with a NULL id gets
        // a new one.
        db.execSQL("CREATE TABLE " + constraint + "\"EVENT_REPORT\" (" + //
                "\"_id\" INTEGER PRIMARY KEY," + // 0: id
                "\"EVENT_ID\" TEXT," + // 1: eventID
                "\"DATA\" TEXT," + // 2: data
                "\"IS_UPLOAD\" INTEGER," + // 3: isUpload
                "\"TIMESTAMP\" INTEGER);"); // 4: timestamp
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"EVENT_REPORT\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, EventReport entity) {
        // Clearing first leaves any field skipped below as NULL, rather than a value from the last
        // entity bound to this statement; an entity with a null id therefore gets its row id from
        // SQLite.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            // SQL parameters count from 1, so the field of ordinal n is bound at n + 1, for
            // example id (0) at 1 and timestamp (4) at 5.
            stmt.bindLong(1, id);
        }
        String eventID = entity.getEventID();
        if (eventID != null) {
            stmt.bindString(2, eventID);
        }
        String data = entity.getData();
        if (data != null) {
            stmt.bindString(3, data);
        }
        Integer isUpload = entity.getIsUpload();
        if (isUpload != null) {
            // The Integer flag is bound as a long and read back with getInt.
            stmt.bindLong(4, isUpload);
        }
        Long timestamp = entity.getTimestamp();
        if (timestamp != null) {
            stmt.bindLong(5, timestamp);
        }
    }

    /**
     * Same binding as the method above, but for a raw WCDB statement; both must stay alike.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, EventReport entity) {
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String eventID = entity.getEventID();
        if (eventID != null) {
            stmt.bindString(2, eventID);
        }
        String data = entity.getData();
        if (data != null) {
            stmt.bindString(3, data);
        }
        Integer isUpload = entity.getIsUpload();
        if (isUpload != null) {
            stmt.bindLong(4, isUpload);
        }
        Long timestamp = entity.getTimestamp();
        if (timestamp != null) {
            stmt.bindLong(5, timestamp);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor row; offset + 0 is _id, and a
        // NULL there gives a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public EventReport readEntity(Cursor cursor, int offset) {
        EventReport entity = new EventReport();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, EventReport entity, int offset) {
        // Each column is tested with isNull first, so a NULL value becomes null on the entity
        // instead of 0 from getLong or getInt.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setEventID(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setData(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setIsUpload(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setTimestamp(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
    }

    @Override
    protected final Long updateKeyAfterInsert(EventReport entity, long rowId) {
        // The row id SQLite gave the new row becomes the entity's id, so the object carries its
        // key from then on.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(EventReport entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(EventReport entity) {
        // Takes a non-null entity; true once an id was set or assigned by an insert.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
