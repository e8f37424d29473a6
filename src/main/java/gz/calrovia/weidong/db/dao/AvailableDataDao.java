/*
 * Reads and writes AvailableData rows in SQLite through WCDB cursors and statements. Every column
 * except the key is nullable, so each field is bound only when present and read back through an
 * isNull check; this keeps a Java null distinct from zero across a round trip. An insert with a
 * null id lets SQLite choose the rowid, which updateKeyAfterInsert then stores on the entity so
 * getKey and hasKey can see it. Binding, reading and the Properties list all follow one column
 * order.
 */
package gz.calrovia.weidong.db.dao;

import com.calrovia.foundation.sqliteaccess.Property;
import com.calrovia.foundation.sqliteaccess.database.Database;
import com.calrovia.foundation.sqliteaccess.database.DatabaseStatement;
import com.calrovia.foundation.sqliteaccess.ext.LSAbstractDao;
import com.calrovia.foundation.sqliteaccess.internal.DaoConfig;
import com.tencent.wcdb.Cursor;
import com.tencent.wcdb.database.SQLiteStatement;

import gz.calrovia.weidong.logic.prescription.database.module.AvailableData;

/**
 * Maps AvailableData entities to the AVAILABLE_DATA table, keyed by id. Ordinals, bind indexes and
 * cursor offsets follow the createTable column order.
 */
public class AvailableDataDao extends LSAbstractDao<AvailableData, Long> {

    /**
     * The name is also spelled inline in createTable and dropTable, so a rename has to change all
     * three.
     */
    public static final String TABLENAME = "AVAILABLE_DATA";

    /**
     * Properties of entity AvailableData.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property AppId = new Property(1, String.class, "appId", false, "APP_ID");
        /**
         * The two offset times are Long fields stored in INTEGER columns. AVAILABLE_TIME, at
         * ordinal 4, is an Integer stored the same way.
         */
        public final static Property StartOffsetTime = new Property(2, Long.class, "startOffsetTime", false, "START_OFFSET_TIME");
        public final static Property EndOffsetTime = new Property(3, Long.class, "endOffsetTime", false, "END_OFFSET_TIME");
        public final static Property AvailableTime = new Property(4, Integer.class, "availableTime", false, "AVAILABLE_TIME");
    }

    public AvailableDataDao(DaoConfig config) {
        super(config);
    }

    public AvailableDataDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, creating an existing table does nothing. With false, SQLite
        // rejects a second CREATE.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"AVAILABLE_DATA\" (" +
                "\"_id\" INTEGER PRIMARY KEY," + // 0: id
                "\"APP_ID\" TEXT," + // 1: appId
                "\"START_OFFSET_TIME\" INTEGER," + // 2: startOffsetTime
                "\"END_OFFSET_TIME\" INTEGER," + // 3: endOffsetTime
                "\"AVAILABLE_TIME\" INTEGER);"); // 4: availableTime
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"AVAILABLE_DATA\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, AvailableData entity) {
        // The statement is reset first so that skipped null fields end up as NULL parameters, not
        // as values left over from the entity bound before on a reused statement.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String appId = entity.getAppId();
        if (appId != null) {
            stmt.bindString(2, appId);
        }
        Long startOffsetTime = entity.getStartOffsetTime();
        if (startOffsetTime != null) {
            stmt.bindLong(3, startOffsetTime);
        }
        Long endOffsetTime = entity.getEndOffsetTime();
        if (endOffsetTime != null) {
            stmt.bindLong(4, endOffsetTime);
        }
        // The Integer is widened to long for bindLong; a SQLite INTEGER column holds either width.
        Integer availableTime = entity.getAvailableTime();
        if (availableTime != null) {
            stmt.bindLong(5, availableTime);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, AvailableData entity) {
        // This is the identical mapping on WCDB's SQLiteStatement, and it must be kept in step
        // with the overload above.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String appId = entity.getAppId();
        if (appId != null) {
            stmt.bindString(2, appId);
        }
        Long startOffsetTime = entity.getStartOffsetTime();
        if (startOffsetTime != null) {
            stmt.bindLong(3, startOffsetTime);
        }
        Long endOffsetTime = entity.getEndOffsetTime();
        if (endOffsetTime != null) {
            stmt.bindLong(4, endOffsetTime);
        }
        Integer availableTime = entity.getAvailableTime();
        if (availableTime != null) {
            stmt.bindLong(5, availableTime);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is at offset + 0, the first column of this entity's block.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public AvailableData readEntity(Cursor cursor, int offset) {
        AvailableData entity = new AvailableData();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, AvailableData entity, int offset) {
        // Each column i is read at offset + i. With offset 0, APP_ID is column 1; with offset 5,
        // it is column 6.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setAppId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setStartOffsetTime(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setEndOffsetTime(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        // getInt narrows the stored INTEGER back into the Integer field it was bound from.
        entity.setAvailableTime(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
    }

    @Override
    protected final Long updateKeyAfterInsert(AvailableData entity, long rowId) {
        // _id is INTEGER PRIMARY KEY, an alias of the SQLite rowid, so rowId is the new key
        // itself. For example, rowId 7 sets id to 7 and is also returned.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(AvailableData entity) {
        // Returns null for a null entity instead of throwing.
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(AvailableData entity) {
        // True once an id has been set, either by the caller or by updateKeyAfterInsert. A null
        // entity throws here.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
