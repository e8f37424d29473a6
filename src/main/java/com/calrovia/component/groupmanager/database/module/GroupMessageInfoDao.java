/*
 * Maps GroupMessageInfo entities to and from the eleven-column GROUP_MESSAGE_INFO table, on top of
 * the LSAbstractDao base class. createTable and dropTable issue the table's DDL. The two
 * bindValues overloads write an entity's fields into statement parameters 1 to 11, and the two
 * readEntity methods read them back from a cursor starting at a given offset. Properties, the
 * CREATE TABLE column list, the bind indexes and the cursor positions must stay in the same order:
 * a property's bind index is its ordinal plus one, and its cursor position is offset plus ordinal.
 * After an insert, the row id is written back as the entity id.
 */
package com.calrovia.component.groupmanager.database.module;

import com.calrovia.foundation.sqliteaccess.ext.LSAbstractDao;
import com.calrovia.foundation.sqliteaccess.internal.DaoConfig;
import com.tencent.wcdb.Cursor;
import com.tencent.wcdb.database.SQLiteStatement;

/** 
 * DAO for table "GROUP_MESSAGE_INFO".
*/
public class GroupMessageInfoDao extends LSAbstractDao<GroupMessageInfo, Long> {

    /**
     * Must match the quoted table name inside the createTable and dropTable SQL strings, which
     * repeat it rather than use this constant.
     */
    public static final String TABLENAME = "GROUP_MESSAGE_INFO";

    /**
     * Properties of entity GroupMessageInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Id is the only property with the fourth argument true, which matches ID being the single
         * PRIMARY KEY column in createTable.
         */
        public final static com.calrovia.foundation.sqliteaccess.Property Id = new com.calrovia.foundation.sqliteaccess.Property(0, Long.class, "id", true, "ID");
        public final static com.calrovia.foundation.sqliteaccess.Property Title = new com.calrovia.foundation.sqliteaccess.Property(1, String.class, "title", false, "TITLE");
        public final static com.calrovia.foundation.sqliteaccess.Property Content = new com.calrovia.foundation.sqliteaccess.Property(2, String.class, "content", false, "CONTENT");
        public final static com.calrovia.foundation.sqliteaccess.Property ImgUrl = new com.calrovia.foundation.sqliteaccess.Property(3, String.class, "imgUrl", false, "IMG_URL");
        public final static com.calrovia.foundation.sqliteaccess.Property GroupId = new com.calrovia.foundation.sqliteaccess.Property(4, Long.class, "groupId", false, "GROUP_ID");
        public final static com.calrovia.foundation.sqliteaccess.Property UserId = new com.calrovia.foundation.sqliteaccess.Property(5, Long.class, "userId", false, "USER_ID");
        /**
         * Type is an Integer property stored in an INTEGER column; it is bound through bindLong
         * and read back with getInt.
         */
        public final static com.calrovia.foundation.sqliteaccess.Property Type = new com.calrovia.foundation.sqliteaccess.Property(6, Integer.class, "type", false, "TYPE");
        public final static com.calrovia.foundation.sqliteaccess.Property CreateTime = new com.calrovia.foundation.sqliteaccess.Property(7, Long.class, "createTime", false, "CREATE_TIME");
        public final static com.calrovia.foundation.sqliteaccess.Property UpdateTime = new com.calrovia.foundation.sqliteaccess.Property(8, Long.class, "updateTime", false, "UPDATE_TIME");
        public final static com.calrovia.foundation.sqliteaccess.Property Property = new com.calrovia.foundation.sqliteaccess.Property(9, String.class, "property", false, "PROPERTY");
        public final static com.calrovia.foundation.sqliteaccess.Property GroupType = new com.calrovia.foundation.sqliteaccess.Property(10, String.class, "groupType", false, "GROUP_TYPE");
    }


    public GroupMessageInfoDao(DaoConfig config) {
        super(config);
    }
    
    public GroupMessageInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(com.calrovia.foundation.sqliteaccess.database.Database db, boolean ifNotExists) {
        // With ifNotExists true the statement reads CREATE TABLE IF NOT EXISTS
        // "GROUP_MESSAGE_INFO" (...), so calling it against an existing table does nothing instead
        // of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // ID is declared INTEGER PRIMARY KEY, which SQLite treats as the rowid, so inserting with
        // ID left NULL makes SQLite assign a new id.
        db.execSQL("CREATE TABLE " + constraint + "\"GROUP_MESSAGE_INFO\" (" + //
                "\"ID\" INTEGER PRIMARY KEY ," + // 0: id
                "\"TITLE\" TEXT," + // 1: title
                "\"CONTENT\" TEXT," + // 2: content
                "\"IMG_URL\" TEXT," + // 3: imgUrl
                "\"GROUP_ID\" INTEGER," + // 4: groupId
                "\"USER_ID\" INTEGER," + // 5: userId
                "\"TYPE\" INTEGER," + // 6: type
                "\"CREATE_TIME\" INTEGER," + // 7: createTime
                "\"UPDATE_TIME\" INTEGER," + // 8: updateTime
                "\"PROPERTY\" TEXT," + // 9: property
                "\"GROUP_TYPE\" TEXT);"); // 10: groupType
    }

    /** Drops the underlying database table. */
    public static void dropTable(com.calrovia.foundation.sqliteaccess.database.Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there makes SQLite report an error
        // through execSQL.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"GROUP_MESSAGE_INFO\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(com.calrovia.foundation.sqliteaccess.database.DatabaseStatement stmt, GroupMessageInfo entity) {
        // Null fields are skipped rather than bound, so clearing first is what turns them into
        // NULL; without it, a reused statement would keep the previous entity's value at that
        // index.
        stmt.clearBindings();
 
        // A null id stays unbound and so becomes NULL, which lets SQLite pick the rowid on insert;
        // updateKeyAfterInsert then copies it back.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(2, title);
        }
 
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(3, content);
        }
 
        String imgUrl = entity.getImgUrl();
        if (imgUrl != null) {
            stmt.bindString(4, imgUrl);
        }
 
        Long groupId = entity.getGroupId();
        if (groupId != null) {
            stmt.bindLong(5, groupId);
        }
 
        Long userId = entity.getUserId();
        if (userId != null) {
            stmt.bindLong(6, userId);
        }
 
        // The Integer is unboxed and widened to long for bindLong, because the statement has no
        // int-specific binder.
        Integer type = entity.getType();
        if (type != null) {
            stmt.bindLong(7, type);
        }
 
        Long createTime = entity.getCreateTime();
        if (createTime != null) {
            stmt.bindLong(8, createTime);
        }
 
        Long updateTime = entity.getUpdateTime();
        if (updateTime != null) {
            stmt.bindLong(9, updateTime);
        }
 
        String property = entity.getProperty();
        if (property != null) {
            stmt.bindString(10, property);
        }
 
        String groupType = entity.getGroupType();
        if (groupType != null) {
            stmt.bindString(11, groupType);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, GroupMessageInfo entity) {
        // Mirrors the overload above for the WCDB SQLiteStatement type; any column change must be
        // made in both, with the same indexes.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(2, title);
        }
 
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(3, content);
        }
 
        String imgUrl = entity.getImgUrl();
        if (imgUrl != null) {
            stmt.bindString(4, imgUrl);
        }
 
        Long groupId = entity.getGroupId();
        if (groupId != null) {
            stmt.bindLong(5, groupId);
        }
 
        Long userId = entity.getUserId();
        if (userId != null) {
            stmt.bindLong(6, userId);
        }
 
        Integer type = entity.getType();
        if (type != null) {
            stmt.bindLong(7, type);
        }
 
        Long createTime = entity.getCreateTime();
        if (createTime != null) {
            stmt.bindLong(8, createTime);
        }
 
        Long updateTime = entity.getUpdateTime();
        if (updateTime != null) {
            stmt.bindLong(9, updateTime);
        }
 
        String property = entity.getProperty();
        if (property != null) {
            stmt.bindString(10, property);
        }
 
        String groupType = entity.getGroupType();
        if (groupType != null) {
            stmt.bindString(11, groupType);
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public Long readKey(Cursor cursor, int offset) {
        // The key sits in the first column of the row, at offset + 0, and is null when that column
        // is NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    @SuppressWarnings("unchecked")
    public GroupMessageInfo readEntity(Cursor cursor, int offset) {
        // Arguments are read in column order and passed positionally, so for offset 3 the title
        // comes from cursor column 4 and groupType from column 13.
        GroupMessageInfo entity = new GroupMessageInfo( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // title
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // content
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // imgUrl
            cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4), // groupId
            cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5), // userId
            cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6), // type
            cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7), // createTime
            cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8), // updateTime
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // property
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10) // groupType
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, GroupMessageInfo entity, int offset) {
        // Fills an existing entity in place instead of allocating one, using the same column
        // positions as the constructor-based overload.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTitle(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setContent(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setImgUrl(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setGroupId(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
        entity.setUserId(cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5));
        // Column 6 is read with getInt, matching the Integer type in Properties.Type.
        entity.setType(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
        entity.setCreateTime(cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7));
        entity.setUpdateTime(cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8));
        entity.setProperty(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setGroupType(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(GroupMessageInfo entity, long rowId) {
        // rowId is the id SQLite assigned on insert; storing it on the entity keeps the object in
        // step with its row.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(GroupMessageInfo entity) {
        // A null entity yields a null key instead of an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(GroupMessageInfo entity) {
        // Unlike getKey, this calls entity.getId() directly, so the entity must not be null.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
