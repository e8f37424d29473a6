/*
 * Converts Report objects to and from rows of the six-column REPORT table. Its ID column is an
 * INTEGER PRIMARY KEY, so SQLite assigns the rowid when id is null, and updateKeyAfterInsert
 * copies it back into the entity. The bindValues overloads and readEntity follow the same column
 * order as createTable and Properties. Null fields map to SQL NULL both ways.
 */
package gz.calrovia.weidong.db.dao;

import com.calrovia.foundation.sqliteaccess.Property;
import com.calrovia.foundation.sqliteaccess.database.Database;
import com.calrovia.foundation.sqliteaccess.database.DatabaseStatement;
import com.calrovia.foundation.sqliteaccess.ext.LSAbstractDao;
import com.calrovia.foundation.sqliteaccess.internal.DaoConfig;
import com.tencent.wcdb.Cursor;
import com.tencent.wcdb.database.SQLiteStatement;

import gz.calrovia.weidong.logic.report.database.module.Report;

/**
 * Maps Report entities to the REPORT table, keyed by id.
 */
public class ReportDao extends LSAbstractDao<Report, Long> {

    /**
     * Holds the same name as the quoted literal in createTable and dropTable, which do not use
     * this constant. A rename must edit all three places.
     */
    public static final String TABLENAME = "REPORT";

    /**
     * Properties of entity Report.
     */
    public static class Properties {
        /**
         * Ordinals 0 to 5 are the cursor offsets readEntity adds, each one less than the matching
         * bind index.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "ID");
        public final static Property Eventid = new Property(1, String.class, "eventid", false, "EVENTID");
        public final static Property ComponentName = new Property(2, String.class, "componentName", false, "COMPONENT_NAME");
        public final static Property Params = new Property(3, String.class, "params", false, "PARAMS");
        public final static Property Timestamp = new Property(4, Long.class, "timestamp", false, "TIMESTAMP");
        public final static Property IsUpload = new Property(5, Integer.class, "isUpload", false, "IS_UPLOAD");
    }

    public ReportDao(DaoConfig config) {
        super(config);
    }

    public ReportDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, calling this on an existing table is harmless. With false, SQLite
        // raises an error.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"REPORT\" (" +
                "\"ID\" INTEGER PRIMARY KEY," + // 0: id
                "\"EVENTID\" TEXT," + // 1: eventid
                "\"COMPONENT_NAME\" TEXT," + // 2: componentName
                "\"PARAMS\" TEXT," + // 3: params
                "\"TIMESTAMP\" INTEGER," + // 4: timestamp
                "\"IS_UPLOAD\" INTEGER);"); // 5: isUpload
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // ifExists true turns dropping a missing table into a no-op. All report rows are lost when
        // the table is dropped.
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"REPORT\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Report entity) {
        // Resets all six parameters to NULL before binding, so fields that are null now cannot
        // inherit values from a previous entity.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            // A null id leaves parameter 1 NULL, so an insert lets SQLite pick the rowid.
            stmt.bindLong(1, id);
        }
        String eventid = entity.getEventid();
        if (eventid != null) {
            stmt.bindString(2, eventid);
        }
        String componentName = entity.getComponentName();
        if (componentName != null) {
            stmt.bindString(3, componentName);
        }
        String params = entity.getParams();
        if (params != null) {
            stmt.bindString(4, params);
        }
        Long timestamp = entity.getTimestamp();
        if (timestamp != null) {
            // timestamp is a Long bound unchanged and read back with getLong, so it is never
            // narrowed.
            stmt.bindLong(5, timestamp);
        }
        Integer isUpload = entity.getIsUpload();
        if (isUpload != null) {
            stmt.bindLong(6, isUpload);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Report entity) {
        // Same six bindings as the DatabaseStatement overload, for the WCDB statement type. Keep
        // the two overloads identical.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String eventid = entity.getEventid();
        if (eventid != null) {
            stmt.bindString(2, eventid);
        }
        String componentName = entity.getComponentName();
        if (componentName != null) {
            stmt.bindString(3, componentName);
        }
        String params = entity.getParams();
        if (params != null) {
            stmt.bindString(4, params);
        }
        Long timestamp = entity.getTimestamp();
        if (timestamp != null) {
            stmt.bindLong(5, timestamp);
        }
        Integer isUpload = entity.getIsUpload();
        if (isUpload != null) {
            stmt.bindLong(6, isUpload);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public Report readEntity(Cursor cursor, int offset) {
        Report entity = new Report();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Report entity, int offset) {
        // Reads each column at offset plus ordinal. For example, with offset 2, eventid comes from
        // column 3 and isUpload from column 7.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setEventid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setComponentName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setParams(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setTimestamp(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
        entity.setIsUpload(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
    }

    @Override
    protected final Long updateKeyAfterInsert(Report entity, long rowId) {
        // Stores the SQLite-assigned rowid in the entity and returns it. For example, rowId 7
        // leaves id equal to 7.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(Report entity) {
        // A null entity yields a null key instead of throwing.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Report entity) {
        // Unlike getKey, this needs a non-null entity. It reports false until an id is set or
        // assigned by insert.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
