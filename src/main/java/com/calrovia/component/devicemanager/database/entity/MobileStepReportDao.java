/*
 * Maps MobileStepReport objects to the MOBILE_STEP_REPORT table through hooks called by
 * LSAbstractDao. The columns have fixed positions 0 to 2 (id, hour time, callback count), which
 * the cursor readers use; statement bind indexes are one higher. A null id or hour time is left
 * unbound and so is stored as NULL. After an insert, updateKeyAfterInsert copies the row id into
 * the entity.
 */
package com.calrovia.component.devicemanager.database.entity;

import com.calrovia.foundation.sqliteaccess.Property;
import com.calrovia.foundation.sqliteaccess.database.Database;
import com.calrovia.foundation.sqliteaccess.database.DatabaseStatement;
import com.calrovia.foundation.sqliteaccess.ext.LSAbstractDao;
import com.calrovia.foundation.sqliteaccess.internal.DaoConfig;
import com.tencent.wcdb.Cursor;
import com.tencent.wcdb.database.SQLiteStatement;

public class MobileStepReportDao extends LSAbstractDao<MobileStepReport, Long> {

    public static final String TABLENAME = "MOBILE_STEP_REPORT";

    /**
     * Properties of entity MobileStepReport.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument equals the cursor offset that readEntity uses, and only Id is marked
         * true. Long.class goes with the two nullable columns, and Integer.TYPE with the NOT NULL
         * callback count.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "ID");
        public final static Property HourTime = new Property(1, Long.class, "hourTime", false, "HOUR_TIME");
        public final static Property CallbackCount = new Property(2, Integer.TYPE, "callbackCount", false, "CALLBACK_COUNT");
    }


    public MobileStepReportDao(DaoConfig config) {
        super(config);
    }
    
    public MobileStepReportDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // IF NOT EXISTS turns a repeat call into a no-op when the table is already there.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // INTEGER PRIMARY KEY makes ID the SQLite rowid, so a row inserted with a NULL id receives
        // a new one.
        db.execSQL("CREATE TABLE " + constraint + "\"MOBILE_STEP_REPORT\" (" + //
                "\"ID\" INTEGER PRIMARY KEY ," + // 0: id
                "\"HOUR_TIME\" INTEGER," + // 1: hourTime
                "\"CALLBACK_COUNT\" INTEGER NOT NULL );"); // 2: callbackCount
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MOBILE_STEP_REPORT\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(DatabaseStatement stmt, MobileStepReport entity) {
        // Cleared so that when this entity's id or hourTime is null, the previous entity's bound
        // value is not reused.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long hourTime = entity.getHourTime();
        if (hourTime != null) {
            stmt.bindLong(2, hourTime);
        }
        // Bind indexes are 1-based: id at 1, hourTime at 2 and callbackCount at 3.
        stmt.bindLong(3, entity.getCallbackCount());
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(SQLiteStatement stmt, MobileStepReport entity) {
        // Same bindings for WCDB's SQLiteStatement; keep both overloads identical.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long hourTime = entity.getHourTime();
        if (hourTime != null) {
            stmt.bindLong(2, hourTime);
        }
        stmt.bindLong(3, entity.getCallbackCount());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // NULL in the key column gives a null key rather than 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public MobileStepReport readEntity(Cursor cursor, int offset) {
        // Columns are read at offset plus 0, 1 and 2, matching the Properties ordinals; only the
        // first two are checked for NULL.
        MobileStepReport entity = new MobileStepReport( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // hourTime
            cursor.getInt(offset + 2) // callbackCount
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, MobileStepReport entity, int offset) {
        // Fills an existing entity using the same offsets as the constructing readEntity.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setHourTime(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setCallbackCount(cursor.getInt(offset + 2));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(MobileStepReport entity, long rowId) {
        // ID is the rowid, so the returned row id is stored directly as the key.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(MobileStepReport entity) {
        // A null entity yields a null key.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(MobileStepReport entity) {
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
