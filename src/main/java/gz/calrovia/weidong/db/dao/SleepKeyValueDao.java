/*
 * Persists string key and value pairs, each tagged with a user id, in one SQLite table by
 * overriding the hooks of LSAbstractDao. Writes bind the four fields in column order, leaving each
 * NULL when absent. Reads rebuild an entity from four consecutive cursor columns. The numeric id
 * may be null on insert; SQLite then chooses it, and updateKeyAfterInsert stores the new row id in
 * the entity.
 */
package gz.calrovia.weidong.db.dao;

import com.calrovia.foundation.sqliteaccess.Property;
import com.calrovia.foundation.sqliteaccess.database.Database;
import com.calrovia.foundation.sqliteaccess.database.DatabaseStatement;
import com.calrovia.foundation.sqliteaccess.ext.LSAbstractDao;
import com.calrovia.foundation.sqliteaccess.internal.DaoConfig;
import com.tencent.wcdb.Cursor;
import com.tencent.wcdb.database.SQLiteStatement;

import gz.calrovia.weidong.logic.sleep.database.module.SleepKeyValue;

/**
 * Maps SleepKeyValue entities to the SLEEP_KEY_VALUE table, keyed by id.
 */
public class SleepKeyValueDao extends LSAbstractDao<SleepKeyValue, Long> {

    public static final String TABLENAME = "SLEEP_KEY_VALUE";

    /**
     * Properties of entity SleepKeyValue.
     */
    public static class Properties {
        /**
         * The key column here is named ID, not _id as in RunState and SleepHabit. Ordinals 0 to 3
         * match the column order.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "ID");
        public final static Property Key = new Property(1, String.class, "key", false, "KEY");
        public final static Property Value = new Property(2, String.class, "value", false, "VALUE");
        public final static Property UserId = new Property(3, Long.class, "userId", false, "USER_ID");
    }

    public SleepKeyValueDao(DaoConfig config) {
        super(config);
    }

    public SleepKeyValueDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Every identifier is double-quoted, which lets KEY, an SQLite keyword, serve as a column
        // name. ID is an INTEGER PRIMARY KEY without NOT NULL, so it aliases the rowid and may be
        // left for SQLite to fill.
        db.execSQL("CREATE TABLE " + constraint + "\"SLEEP_KEY_VALUE\" (" +
                "\"ID\" INTEGER PRIMARY KEY," + // 0: id
                "\"KEY\" TEXT," + // 1: key
                "\"VALUE\" TEXT," + // 2: value
                "\"USER_ID\" INTEGER);"); // 3: userId
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SLEEP_KEY_VALUE\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, SleepKeyValue entity) {
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            // A null id leaves parameter 1 NULL after clearBindings, so SQLite assigns the next
            // rowid.
            stmt.bindLong(1, id);
        }
        String key = entity.getKey();
        if (key != null) {
            stmt.bindString(2, key);
        }
        String value = entity.getValue();
        if (value != null) {
            stmt.bindString(3, value);
        }
        Long userId = entity.getUserId();
        if (userId != null) {
            stmt.bindLong(4, userId);
        }
    }

    /**
     * Identical to the DatabaseStatement overload, for the WCDB SQLiteStatement; both must change
     * together.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, SleepKeyValue entity) {
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String key = entity.getKey();
        if (key != null) {
            stmt.bindString(2, key);
        }
        String value = entity.getValue();
        if (value != null) {
            stmt.bindString(3, value);
        }
        Long userId = entity.getUserId();
        if (userId != null) {
            stmt.bindLong(4, userId);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public SleepKeyValue readEntity(Cursor cursor, int offset) {
        SleepKeyValue entity = new SleepKeyValue();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, SleepKeyValue entity, int offset) {
        // With offset 0 the columns are read from 0 to 3; a NULL in any of them becomes null in
        // the entity.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setKey(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setValue(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setUserId(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
    }

    @Override
    protected final Long updateKeyAfterInsert(SleepKeyValue entity, long rowId) {
        // Copies the row id into the entity; since ID aliases the rowid, this is the stored key.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(SleepKeyValue entity) {
        // Gives the same result as the one-line form in the other DAOs: the id, or null for a null
        // entity.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(SleepKeyValue entity) {
        // Needs a non-null entity. Returns false until an id is set by the caller or after insert.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
