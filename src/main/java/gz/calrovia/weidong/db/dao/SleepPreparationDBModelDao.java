/*
 * Converts sleep preparation records between SleepPreparationDBModel objects and rows of a
 * five-column SQLite table whose INTEGER PRIMARY KEY is the row id. createTable and dropTable
 * manage the schema by name. bindValues copies an entity's fields into statement parameters 1 to
 * 5, and readKey and readEntity read the same fields back from a cursor, starting at a
 * caller-chosen column. When an insert leaves id unset, SQLite picks the row id, and
 * updateKeyAfterInsert writes it back into the entity so that entity and row share one key.
 */
package gz.calrovia.weidong.db.dao;

import com.calrovia.foundation.sqliteaccess.Property;
import com.calrovia.foundation.sqliteaccess.database.Database;
import com.calrovia.foundation.sqliteaccess.database.DatabaseStatement;
import com.calrovia.foundation.sqliteaccess.ext.LSAbstractDao;
import com.calrovia.foundation.sqliteaccess.internal.DaoConfig;
import com.tencent.wcdb.Cursor;
import com.tencent.wcdb.database.SQLiteStatement;

import gz.calrovia.weidong.logic.sleep.database.module.SleepPreparationDBModel;

/**
 * Maps SleepPreparationDBModel entities to the SLEEP_PREPARATION_DBMODEL table, keyed by id. Ordinals, bind indexes and
 * cursor offsets follow the createTable column order.
 */
public class SleepPreparationDBModelDao extends LSAbstractDao<SleepPreparationDBModel, Long> {

    /**
     * Must equal the quoted table name in createTable and dropTable, which spell it out in their
     * SQL rather than use this constant.
     */
    public static final String TABLENAME = "SLEEP_PREPARATION_DBMODEL";

    /**
     * Properties of entity SleepPreparationDBModel.
     */
    public static class Properties {
        /**
         * The first argument is the column position in createTable, one less than the bind index
         * and the cursor offset used by readEntity. Only this property is flagged as the key, and
         * its column is _id rather than ID.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property UserDate = new Property(1, String.class, "userDate", false, "USER_DATE");
        public final static Property UserId = new Property(2, Long.class, "userId", false, "USER_ID");
        public final static Property Content = new Property(3, String.class, "content", false, "CONTENT");
        public final static Property PreparationDate = new Property(4, Long.class, "preparationDate", false, "PREPARATION_DATE");
    }

    public SleepPreparationDBModelDao(DaoConfig config) {
        super(config);
    }

    public SleepPreparationDBModelDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so running it
        // against a database that already has the table does nothing instead of failing.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"SLEEP_PREPARATION_DBMODEL\" (" +
                "\"_id\" INTEGER PRIMARY KEY," + // 0: id
                "\"USER_DATE\" TEXT," + // 1: userDate
                "\"USER_ID\" INTEGER," + // 2: userId
                "\"CONTENT\" TEXT," + // 3: content
                "\"PREPARATION_DATE\" INTEGER);"); // 4: preparationDate
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SLEEP_PREPARATION_DBMODEL\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, SleepPreparationDBModel entity) {
        // Resets every parameter to NULL first; if the statement is reused, a value bound for an
        // earlier entity would otherwise stay on any parameter this entity leaves null.
        stmt.clearBindings();
        Long id = entity.getId();
        // A null id stays unbound, so _id receives NULL and SQLite assigns the next row id, as it
        // does for any INTEGER PRIMARY KEY column.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String userDate = entity.getUserDate();
        if (userDate != null) {
            stmt.bindString(2, userDate);
        }
        Long userId = entity.getUserId();
        if (userId != null) {
            stmt.bindLong(3, userId);
        }
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(4, content);
        }
        Long preparationDate = entity.getPreparationDate();
        if (preparationDate != null) {
            stmt.bindLong(5, preparationDate);
        }
    }

    /**
     * Same binding as the DatabaseStatement overload but for a WCDB statement; the two must change
     * together, each bind index kept one above its Properties ordinal.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, SleepPreparationDBModel entity) {
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String userDate = entity.getUserDate();
        if (userDate != null) {
            stmt.bindString(2, userDate);
        }
        Long userId = entity.getUserId();
        if (userId != null) {
            stmt.bindLong(3, userId);
        }
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(4, content);
        }
        Long preparationDate = entity.getPreparationDate();
        if (preparationDate != null) {
            stmt.bindLong(5, preparationDate);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Column offset + 0 is _id; a NULL there yields a null key rather than a number.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public SleepPreparationDBModel readEntity(Cursor cursor, int offset) {
        // Builds an empty entity and fills it through the three-argument overload, so both
        // overloads share one column mapping.
        SleepPreparationDBModel entity = new SleepPreparationDBModel();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, SleepPreparationDBModel entity, int offset) {
        // offset is the cursor column holding _id and the other fields follow at fixed distances,
        // so with offset 2, userDate comes from column 3 and preparationDate from column 6. Each
        // NULL column becomes a null field.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUserDate(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setUserId(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setContent(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setPreparationDate(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
    }

    @Override
    protected final Long updateKeyAfterInsert(SleepPreparationDBModel entity, long rowId) {
        // Example: inserting an entity with a null id into a table whose largest _id is 41
        // normally gives rowId 42, which is stored here as id 42 and returned as the key.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(SleepPreparationDBModel entity) {
        // A null entity gives a null key instead of throwing.
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(SleepPreparationDBModel entity) {
        // Unlike getKey, this dereferences the entity, so the entity must not be null; an entity
        // whose id has not been set or assigned reports no key.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
