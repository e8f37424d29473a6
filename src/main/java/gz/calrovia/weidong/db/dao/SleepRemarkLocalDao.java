/*
 * Converts locally held sleep remarks between SleepRemarkLocal objects and rows of a five-column
 * table keyed by a caller-supplied text ID. bindValues copies each non-null field into parameters
 * 1 to 5 in column order. readKey and readEntity read the same columns back from a cursor at a
 * given offset, turning NULL into null. createTable and dropTable manage the table, and no key is
 * generated on insert, so an entity must carry its id before it is written.
 */
package gz.calrovia.weidong.db.dao;

import com.calrovia.foundation.sqliteaccess.Property;
import com.calrovia.foundation.sqliteaccess.database.Database;
import com.calrovia.foundation.sqliteaccess.database.DatabaseStatement;
import com.calrovia.foundation.sqliteaccess.ext.LSAbstractDao;
import com.calrovia.foundation.sqliteaccess.internal.DaoConfig;
import com.tencent.wcdb.Cursor;
import com.tencent.wcdb.database.SQLiteStatement;

import com.calrovia.component.sleep.database.module.SleepRemarkLocal;

/**
 * Maps SleepRemarkLocal entities to the SLEEP_REMARK_LOCAL table, keyed by id.
 */
public class SleepRemarkLocalDao extends LSAbstractDao<SleepRemarkLocal, String> {

    /**
     * Must stay equal to the table name that createTable and dropTable write into their SQL.
     */
    public static final String TABLENAME = "SLEEP_REMARK_LOCAL";

    /**
     * Properties of entity SleepRemarkLocal.
     */
    public static class Properties {
        /**
         * The text key at ordinal 0 in column ID; the other ordinals follow the createTable column
         * order and match the readEntity offsets.
         */
        public final static Property Id = new Property(0, String.class, "id", true, "ID");
        public final static Property UserId = new Property(1, Long.class, "userId", false, "USER_ID");
        public final static Property Content = new Property(2, String.class, "content", false, "CONTENT");
        public final static Property RemarkDate = new Property(3, Long.class, "remarkDate", false, "REMARK_DATE");
        /**
         * CUSTOM_REMARK is the last column, stored as TEXT; like every non-key column in this
         * table, it accepts NULL.
         */
        public final static Property CustomRemark = new Property(4, String.class, "customRemark", false, "CUSTOM_REMARK");
    }

    public SleepRemarkLocalDao(DaoConfig config) {
        super(config);
    }

    public SleepRemarkLocalDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // ID is TEXT PRIMARY KEY NOT NULL, so each id maps to one row and an insert with a null id
        // fails.
        db.execSQL("CREATE TABLE " + constraint + "\"SLEEP_REMARK_LOCAL\" (" +
                "\"ID\" TEXT PRIMARY KEY NOT NULL," + // 0: id
                "\"USER_ID\" INTEGER," + // 1: userId
                "\"CONTENT\" TEXT," + // 2: content
                "\"REMARK_DATE\" INTEGER," + // 3: remarkDate
                "\"CUSTOM_REMARK\" TEXT);"); // 4: customRemark
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SLEEP_REMARK_LOCAL\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, SleepRemarkLocal entity) {
        // Sets all parameters back to NULL so that a reused statement carries no value from a
        // prior entity into a field that is null here.
        stmt.clearBindings();
        String id = entity.getId();
        // A null id leaves parameter 1 NULL, which the key column's NOT NULL rule rejects.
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
        Long remarkDate = entity.getRemarkDate();
        if (remarkDate != null) {
            stmt.bindLong(4, remarkDate);
        }
        String customRemark = entity.getCustomRemark();
        if (customRemark != null) {
            stmt.bindString(5, customRemark);
        }
    }

    /**
     * Same five bindings as the DatabaseStatement overload, for a WCDB statement; edit both
     * together.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, SleepRemarkLocal entity) {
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
        Long remarkDate = entity.getRemarkDate();
        if (remarkDate != null) {
            stmt.bindLong(4, remarkDate);
        }
        String customRemark = entity.getCustomRemark();
        if (customRemark != null) {
            stmt.bindString(5, customRemark);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // The ID column sits at offset + 0; a NULL there gives a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    public SleepRemarkLocal readEntity(Cursor cursor, int offset) {
        SleepRemarkLocal entity = new SleepRemarkLocal();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, SleepRemarkLocal entity, int offset) {
        // Each field's column is offset plus its ordinal, so with offset 4, remarkDate is read
        // from column 7 and customRemark from column 8. NULL columns become null fields.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setUserId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setContent(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setRemarkDate(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setCustomRemark(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
    }

    @Override
    protected final String updateKeyAfterInsert(SleepRemarkLocal entity, long rowId) {
        // rowId is not used because the key is the entity's own text id, not SQLite's row id.
        return entity.getId();
    }

    @Override
    public String getKey(SleepRemarkLocal entity) {
        // Returns null when no entity is given.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(SleepRemarkLocal entity) {
        // Dereferences the entity, so it must not be null; returns true once an id is set.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
