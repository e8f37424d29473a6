/*
 * Converts locally kept sleep preparation records between SleepPreparationLocalModel objects and
 * rows of a four-column table keyed by a text ID. bindValues writes the fields into parameters 1
 * to 4 in column order, readKey and readEntity read them back from a cursor at a given column
 * offset, and createTable and dropTable manage the schema. The caller must set the key before an
 * insert: the table never generates it, and updateKeyAfterInsert only returns the id the entity
 * already carries.
 */
package gz.calrovia.weidong.db.dao;

import com.calrovia.foundation.sqliteaccess.Property;
import com.calrovia.foundation.sqliteaccess.database.Database;
import com.calrovia.foundation.sqliteaccess.database.DatabaseStatement;
import com.calrovia.foundation.sqliteaccess.ext.LSAbstractDao;
import com.calrovia.foundation.sqliteaccess.internal.DaoConfig;
import com.tencent.wcdb.Cursor;
import com.tencent.wcdb.database.SQLiteStatement;

import gz.calrovia.weidong.logic.sleep.database.module.SleepPreparationLocalModel;

/**
 * Maps SleepPreparationLocalModel entities to the SLEEP_PREPARATION_LOCAL_MODEL table, keyed by id.
 */
public class SleepPreparationLocalModelDao extends LSAbstractDao<SleepPreparationLocalModel, String> {

    /**
     * Kept equal to the table name that createTable and dropTable spell out in their SQL.
     */
    public static final String TABLENAME = "SLEEP_PREPARATION_LOCAL_MODEL";

    /**
     * Properties of entity SleepPreparationLocalModel.
     */
    public static class Properties {
        /**
         * The key is a String in column ID at ordinal 0; the remaining ordinals match the
         * createTable order and the cursor offsets in readEntity.
         */
        public final static Property Id = new Property(0, String.class, "id", true, "ID");
        public final static Property UserId = new Property(1, Long.class, "userId", false, "USER_ID");
        public final static Property Content = new Property(2, String.class, "content", false, "CONTENT");
        public final static Property PreparationDate = new Property(3, Long.class, "preparationDate", false, "PREPARATION_DATE");
    }

    public SleepPreparationLocalModelDao(DaoConfig config) {
        super(config);
    }

    public SleepPreparationLocalModelDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // ID is TEXT PRIMARY KEY NOT NULL, so an insert that leaves the id parameter NULL fails on
        // the constraint instead of receiving a generated key.
        db.execSQL("CREATE TABLE " + constraint + "\"SLEEP_PREPARATION_LOCAL_MODEL\" (" +
                "\"ID\" TEXT PRIMARY KEY NOT NULL," + // 0: id
                "\"USER_ID\" INTEGER," + // 1: userId
                "\"CONTENT\" TEXT," + // 2: content
                "\"PREPARATION_DATE\" INTEGER);"); // 3: preparationDate
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SLEEP_PREPARATION_LOCAL_MODEL\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, SleepPreparationLocalModel entity) {
        // Resets every parameter to NULL so that a reused statement holds no value from a previous
        // entity wherever this entity's field is null.
        stmt.clearBindings();
        String id = entity.getId();
        // A null id leaves parameter 1 NULL, which the NOT NULL key column rejects on insert.
        if (id != null) {
            stmt.bindString(1, id);
        }
        Long userId = entity.getUserId();
        if (userId != null) {
            stmt.bindLong(2, userId);
        }
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(3, content);
        }
        Long preparationDate = entity.getPreparationDate();
        if (preparationDate != null) {
            stmt.bindLong(4, preparationDate);
        }
    }

    /**
     * Mirrors the DatabaseStatement overload for a WCDB statement; keep both in the same index
     * order.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, SleepPreparationLocalModel entity) {
        stmt.clearBindings();
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
        Long userId = entity.getUserId();
        if (userId != null) {
            stmt.bindLong(2, userId);
        }
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(3, content);
        }
        Long preparationDate = entity.getPreparationDate();
        if (preparationDate != null) {
            stmt.bindLong(4, preparationDate);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // Reads the ID column at offset + 0 as text, or null when that column is NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    public SleepPreparationLocalModel readEntity(Cursor cursor, int offset) {
        SleepPreparationLocalModel entity = new SleepPreparationLocalModel();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, SleepPreparationLocalModel entity, int offset) {
        // Offsets count from the ID column: with offset 5, userId comes from column 6, content
        // from column 7 and preparationDate from column 8. NULL columns become null fields.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setUserId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setContent(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setPreparationDate(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
    }

    @Override
    protected final String updateKeyAfterInsert(SleepPreparationLocalModel entity, long rowId) {
        // rowId is ignored because SQLite's internal row id is not this table's key; the entity's
        // own text id is returned as the key.
        return entity.getId();
    }

    @Override
    public String getKey(SleepPreparationLocalModel entity) {
        // Returns null for a null entity rather than throwing.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(SleepPreparationLocalModel entity) {
        // Requires a non-null entity; returns true once an id string has been set, whether or not
        // a row with that id exists.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
