/*
 * Maps EventReport objects to the five-column EVENT_REPORT table for the greenDAO-style
 * AbstractDao base, with Long ids as keys. createTable and dropTable run raw SQL, routed through
 * NBSSQLiteInstrumentation when the database object is an Android SQLiteDatabase and through
 * Database.execSQL otherwise. Writes go through two bindValues overloads, one for
 * DatabaseStatement and one for the WCDB SQLiteStatement. Reads turn cursor columns back into
 * entities, starting from an offset. Column order, Property ordinals, bind positions and cursor
 * offsets all follow the same 0–4 sequence, so a change to one must be made in all of them.
 */
package com.calrovia.commonlogic.lsreport.dao;

import android.database.sqlite.SQLiteDatabase;

import com.calrovia.commonlogic.lsreport.module.EventReport;
import com.calrovia.greendao.AbstractDao;
import com.calrovia.greendao.Property;
import com.calrovia.greendao.database.Database;
import com.calrovia.greendao.database.DatabaseStatement;
import com.calrovia.greendao.internal.DaoConfig;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;
import com.tencent.wcdb.Cursor;
import com.tencent.wcdb.database.SQLiteStatement;

@NBSInstrumented
public class EventReportDao extends AbstractDao<EventReport, Long> {

    public static final String TABLENAME = "EVENT_REPORT";

    /**
     * Properties of entity EventReport.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 is the primary key, stored in "_id". Each ordinal is the cursor offset and one
         * less than the bind position used for that field.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property EventID = new Property(1, String.class, "eventID", false, "EVENT_ID");
        public final static Property Data = new Property(2, String.class, "data", false, "DATA");
        public final static Property IsUpload = new Property(3, Integer.class, "isUpload", false, "IS_UPLOAD");
        public final static Property Timestamp = new Property(4, Long.class, "timestamp", false, "TIMESTAMP");
    }


    public EventReportDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // "_id INTEGER PRIMARY KEY" makes the id SQLite's rowid alias, so a row inserted with no
        // id bound gets the next rowid.
        String sql = "CREATE TABLE " + constraint + "\"EVENT_REPORT\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"EVENT_ID\" TEXT," + // 1: eventID
                "\"DATA\" TEXT," + // 2: data
                "\"IS_UPLOAD\" INTEGER," + // 3: isUpload
                "\"TIMESTAMP\" INTEGER);"; // 4: timestamp
        // Both branches run the same SQL string. Only the call path differs: the instrumented call
        // is used when the object is an Android SQLiteDatabase.
        if(!((Object) db instanceof SQLiteDatabase)) {
            db.execSQL(sql);
        } else {
            NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) (Object) db, sql);
        }
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"EVENT_REPORT\"";
        if(!((Object) db instanceof SQLiteDatabase)) {
            db.execSQL(sql);
        } else {
            NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) (Object) db, sql);
        }
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, EventReport entity) {
        // Bindings are cleared first because null fields are skipped below. Without this, a
        // statement reused for a second entity would keep the first entity's value in a parameter
        // the second leaves null, instead of writing NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // Positions are 1-based: id is 1 and timestamp is 5, matching the column order in
            // createTable.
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
        // Reads only the key column at the offset, returning null for a NULL cell rather than 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public EventReport readEntity(Cursor cursor, int offset) {
        // Each column is null-checked so a NULL cell becomes a null field instead of 0. With
        // offset 3, for example, eventID comes from column 4 and timestamp from column 7.
        EventReport entity = new EventReport( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // eventID
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // data
            cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3), // isUpload
            cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4) // timestamp
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, EventReport entity, int offset) {
        // Fills an existing entity in place, using the same offsets and null handling as the
        // constructor form above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setEventID(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setData(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setIsUpload(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setTimestamp(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(EventReport entity, long rowId) {
        // Copies the rowid SQLite assigned back into the entity, so an entity inserted with a null
        // id has its id afterwards.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(EventReport entity) {
        // A null entity gives a null key, while hasKey below reads the id directly and needs a
        // non-null entity.
        return entity != null ? entity.getId() : null;
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(EventReport entity) {
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
