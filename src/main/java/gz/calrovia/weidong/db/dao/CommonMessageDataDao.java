/*
 * Moves CommonMessageData between Java objects and SQLite rows. bindValues writes fields into
 * statement parameters 1 to 5, readEntity reads them back from a cursor, and updateKeyAfterInsert
 * stores the id SQLite assigned on the entity. The key column is named ID rather than _id, but as
 * INTEGER PRIMARY KEY it still aliases the rowid, so a null id on insert gets a fresh value. Every
 * field is nullable and follows the same pattern: bound only when non-null, read through isNull.
 * The Properties list, the CREATE statement, the parameter numbers and the cursor offsets share
 * one column order.
 */
package gz.calrovia.weidong.db.dao;

import com.calrovia.foundation.sqliteaccess.Property;
import com.calrovia.foundation.sqliteaccess.database.Database;
import com.calrovia.foundation.sqliteaccess.database.DatabaseStatement;
import com.calrovia.foundation.sqliteaccess.ext.LSAbstractDao;
import com.calrovia.foundation.sqliteaccess.internal.DaoConfig;
import com.tencent.wcdb.Cursor;
import com.tencent.wcdb.database.SQLiteStatement;

import gz.calrovia.weidong.logic.message.database.module.CommonMessageData;

/**
 * Maps CommonMessageData entities to the COMMON_MESSAGE_DATA table, keyed by id.
 */
public class CommonMessageDataDao extends LSAbstractDao<CommonMessageData, Long> {

    /**
     * The name is also written literally in createTable and dropTable.
     */
    public static final String TABLENAME = "COMMON_MESSAGE_DATA";

    /**
     * Properties of entity CommonMessageData.
     */
    public static class Properties {
        /**
         * Ordinal 0 and the only property flagged true as the key; its column is ID.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "ID");
        public final static Property UserId = new Property(1, Long.class, "userId", false, "USER_ID");
        /**
         * TYPE is an Integer held in an INTEGER column.
         */
        public final static Property Type = new Property(2, Integer.class, "type", false, "TYPE");
        public final static Property Content = new Property(3, String.class, "content", false, "CONTENT");
        public final static Property CreateTime = new Property(4, Long.class, "createTime", false, "CREATE_TIME");
    }

    public CommonMessageDataDao(DaoConfig config) {
        super(config);
    }

    public CommonMessageDataDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With true, the CREATE does nothing when the table exists; with false, SQLite refuses the
        // duplicate.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"COMMON_MESSAGE_DATA\" (" +
                "\"ID\" INTEGER PRIMARY KEY," + // 0: id
                "\"USER_ID\" INTEGER," + // 1: userId
                "\"TYPE\" INTEGER," + // 2: type
                "\"CONTENT\" TEXT," + // 3: content
                "\"CREATE_TIME\" INTEGER);"); // 4: createTime
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"COMMON_MESSAGE_DATA\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, CommonMessageData entity) {
        // After this call, unbound parameters are NULL, so null fields skipped below never inherit
        // the previous entity's values on a reused statement.
        stmt.clearBindings();
        Long id = entity.getId();
        // A null id leaves parameter 1 NULL, and SQLite assigns a new rowid.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        Long userId = entity.getUserId();
        if (userId != null) {
            stmt.bindLong(2, userId);
        }
        Integer type = entity.getType();
        if (type != null) {
            // The Integer type is bound with bindLong, which widens it to long.
            stmt.bindLong(3, type);
        }
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(4, content);
        }
        Long createTime = entity.getCreateTime();
        if (createTime != null) {
            stmt.bindLong(5, createTime);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, CommonMessageData entity) {
        // Same mapping on WCDB's statement type; keep both overloads in step.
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
        Long createTime = entity.getCreateTime();
        if (createTime != null) {
            stmt.bindLong(5, createTime);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key sits at the start of this entity's columns.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public CommonMessageData readEntity(Cursor cursor, int offset) {
        CommonMessageData entity = new CommonMessageData();
        // Delegates so that the mapping lives only in the filling overload.
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, CommonMessageData entity, int offset) {
        // Column i is read at offset + i; with offset 2, CONTENT (ordinal 3) is cursor column 5.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUserId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setType(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setContent(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setCreateTime(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
    }

    @Override
    protected final Long updateKeyAfterInsert(CommonMessageData entity, long rowId) {
        // Because of the rowid alias, rowId is the ID value itself; for example, rowId 15 becomes
        // id 15.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(CommonMessageData entity) {
        // Returns null for a null entity instead of failing.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(CommonMessageData entity) {
        // Requires a non-null entity and is true once ID has been set.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
