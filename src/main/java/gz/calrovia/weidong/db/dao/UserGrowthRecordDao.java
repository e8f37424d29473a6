/*
 * Persists UserGrowthRecord rows, seven nullable columns including two text fields, with a Long id
 * that SQLite generates when left unset. bindValues writes each non-null field to its 1-based
 * parameter, readEntity reads each column from offset plus its ordinal, and updateKeyAfterInsert
 * copies the generated row id back. Ordinals, column order, bind indexes and offsets must
 * therefore change together.
 */
package gz.calrovia.weidong.db.dao;

import com.calrovia.foundation.sqliteaccess.Property;
import com.calrovia.foundation.sqliteaccess.database.Database;
import com.calrovia.foundation.sqliteaccess.database.DatabaseStatement;
import com.calrovia.foundation.sqliteaccess.ext.LSAbstractDao;
import com.calrovia.foundation.sqliteaccess.internal.DaoConfig;
import com.tencent.wcdb.Cursor;
import com.tencent.wcdb.database.SQLiteStatement;

import gz.calrovia.weidong.logic.user.database.module.UserGrowthRecord;

/**
 * Maps UserGrowthRecord entities to the USER_GROWTH_RECORD table, keyed by id.
 */
public class UserGrowthRecordDao extends LSAbstractDao<UserGrowthRecord, Long> {

    /**
     * Repeated as a literal in createTable and dropTable; keep the three in step.
     */
    public static final String TABLENAME = "USER_GROWTH_RECORD";

    /**
     * Properties of entity UserGrowthRecord.
     */
    public static class Properties {
        /**
         * Every property uses a boxed or String type, so any field may be null; Id alone is marked
         * as the key.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "ID");
        public final static Property UserId = new Property(1, Long.class, "userId", false, "USER_ID");
        public final static Property Type = new Property(2, Integer.class, "type", false, "TYPE");
        public final static Property Content = new Property(3, String.class, "content", false, "CONTENT");
        public final static Property Url = new Property(4, String.class, "url", false, "URL");
        public final static Property Created = new Property(5, Long.class, "created", false, "CREATED");
        public final static Property Updated = new Property(6, Long.class, "updated", false, "UPDATED");
    }

    public UserGrowthRecordDao(DaoConfig config) {
        super(config);
    }

    public UserGrowthRecordDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // INTEGER PRIMARY KEY makes ID an alias for the SQLite rowid, which is why an id left NULL
        // is filled in on insert. CONTENT and URL are TEXT and hold the two String fields.
        db.execSQL("CREATE TABLE " + constraint + "\"USER_GROWTH_RECORD\" (" +
                "\"ID\" INTEGER PRIMARY KEY," + // 0: id
                "\"USER_ID\" INTEGER," + // 1: userId
                "\"TYPE\" INTEGER," + // 2: type
                "\"CONTENT\" TEXT," + // 3: content
                "\"URL\" TEXT," + // 4: url
                "\"CREATED\" INTEGER," + // 5: created
                "\"UPDATED\" INTEGER);"); // 6: updated
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Without IF EXISTS, dropping a missing table makes execSQL fail.
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"USER_GROWTH_RECORD\"");
    }

    /**
     * After clearBindings resets every parameter to NULL, only non-null fields are bound, each at
     * ordinal plus one; for example url, ordinal 4, binds to parameter 5 with bindString. A null
     * content or url therefore stores NULL rather than an empty string.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, UserGrowthRecord entity) {
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        Long userId = entity.getUserId();
        if (userId != null) {
            stmt.bindLong(2, userId);
        }
        Integer type = entity.getType();
        if (type != null) {
            stmt.bindLong(3, type);
        }
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(4, content);
        }
        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(5, url);
        }
        Long created = entity.getCreated();
        if (created != null) {
            stmt.bindLong(6, created);
        }
        Long updated = entity.getUpdated();
        if (updated != null) {
            stmt.bindLong(7, updated);
        }
    }

    /**
     * Mirrors the DatabaseStatement overload for WCDB statements; both must bind the same values
     * at the same indexes.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, UserGrowthRecord entity) {
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        Long userId = entity.getUserId();
        if (userId != null) {
            stmt.bindLong(2, userId);
        }
        Integer type = entity.getType();
        if (type != null) {
            stmt.bindLong(3, type);
        }
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(4, content);
        }
        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(5, url);
        }
        Long created = entity.getCreated();
        if (created != null) {
            stmt.bindLong(6, created);
        }
        Long updated = entity.getUpdated();
        if (updated != null) {
            stmt.bindLong(7, updated);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public UserGrowthRecord readEntity(Cursor cursor, int offset) {
        UserGrowthRecord entity = new UserGrowthRecord();
        readEntity(cursor, entity, offset);
        return entity;
    }

    /**
     * Columns offset+3 and offset+4 are read as strings and the rest as numbers; every column is
     * checked with isNull first, so a NULL becomes a null field.
     */
    @Override
    public void readEntity(Cursor cursor, UserGrowthRecord entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUserId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setType(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setContent(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setUrl(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setCreated(cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5));
        entity.setUpdated(cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6));
    }

    /**
     * The new rowId is the ID value, so it is stored on the entity and returned as the key.
     */
    @Override
    protected final Long updateKeyAfterInsert(UserGrowthRecord entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(UserGrowthRecord entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * Needs a non-null entity; getKey above is the variant that tolerates null.
     */
    @Override
    public boolean hasKey(UserGrowthRecord entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
