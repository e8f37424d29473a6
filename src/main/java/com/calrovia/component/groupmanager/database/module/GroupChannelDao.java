/*
 * Maps GroupChannel to the GROUP_CHANNEL table for the LSAbstractDao base class: it creates and
 * drops the table, binds a channel's seven fields into statements, and reads rows back into new or
 * existing channels. Column order ID, CHANNELID, CHANNELNAME, GROUPID, MEMBERNUMBER, IS_JOINED,
 * GROUP_FLAG is shared by the Properties ordinals, the CREATE TABLE columns, the 1-based bind
 * indexes and the 0-based cursor offsets, so changing one means changing all. The boolean joined
 * flag is stored as an integer, and ID is the primary key filled from the row id after an insert.
 */
package com.calrovia.component.groupmanager.database.module;

import com.calrovia.foundation.sqliteaccess.Property;
import com.calrovia.foundation.sqliteaccess.database.Database;
import com.calrovia.foundation.sqliteaccess.database.DatabaseStatement;
import com.calrovia.foundation.sqliteaccess.ext.LSAbstractDao;
import com.calrovia.foundation.sqliteaccess.internal.DaoConfig;
import com.tencent.wcdb.Cursor;
import com.tencent.wcdb.database.SQLiteStatement;

/** 
 * DAO for table "GROUP_CHANNEL".
*/
public class GroupChannelDao extends LSAbstractDao<GroupChannel, Long> {

    /**
     * Must equal the quoted table name in createTable and dropTable.
     */
    public static final String TABLENAME = "GROUP_CHANNEL";

    /**
     * Properties of entity GroupChannel.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal n is cursor column offset plus n and bind index n plus one; e.g. IsJoined is
         * ordinal 5, read at offset+5, bound at index 6.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "ID");
        public final static Property Channelid = new Property(1, Long.class, "channelid", false, "CHANNELID");
        public final static Property Channelname = new Property(2, String.class, "channelname", false, "CHANNELNAME");
        public final static Property Groupid = new Property(3, Long.class, "groupid", false, "GROUPID");
        public final static Property Membernumber = new Property(4, Integer.class, "membernumber", false, "MEMBERNUMBER");
        public final static Property IsJoined = new Property(5, Boolean.class, "isJoined", false, "IS_JOINED");
        public final static Property GroupFlag = new Property(6, Integer.class, "groupFlag", false, "GROUP_FLAG");
    }


    public GroupChannelDao(DaoConfig config) {
        super(config);
    }
    
    public GroupChannelDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // ifNotExists true makes table creation harmless on a database that already has it.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // ID as INTEGER PRIMARY KEY is SQLite's rowid alias, and IS_JOINED is INTEGER because
        // SQLite has no boolean column type.
        db.execSQL("CREATE TABLE " + constraint + "\"GROUP_CHANNEL\" (" + //
                "\"ID\" INTEGER PRIMARY KEY ," + // 0: id
                "\"CHANNELID\" INTEGER," + // 1: channelid
                "\"CHANNELNAME\" TEXT," + // 2: channelname
                "\"GROUPID\" INTEGER," + // 3: groupid
                "\"MEMBERNUMBER\" INTEGER," + // 4: membernumber
                "\"IS_JOINED\" INTEGER," + // 5: isJoined
                "\"GROUP_FLAG\" INTEGER);"); // 6: groupFlag
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists true an absent table is not an error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"GROUP_CHANNEL\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, GroupChannel entity) {
        // Old bindings are cleared so a field that is null now is stored as NULL rather than the
        // previous entity's value.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            // A null id is left unbound so SQLite assigns a new row id on insert.
            stmt.bindLong(1, id);
        }

        Long channelid = entity.getChannelid();
        if (channelid != null) {
            stmt.bindLong(2, channelid);
        }

        String channelname = entity.getChannelname();
        if (channelname != null) {
            stmt.bindString(3, channelname);
        }

        Long groupid = entity.getGroupid();
        if (groupid != null) {
            stmt.bindLong(4, groupid);
        }

        Integer membernumber = entity.getMembernumber();
        if (membernumber != null) {
            stmt.bindLong(5, membernumber);
        }

        Boolean isJoined = entity.getIsJoined();
        if (isJoined != null) {
            // true is written as 1 and false as 0, matching the nonzero test used when reading.
            stmt.bindLong(6, isJoined ? 1L: 0L);
        }

        Integer groupFlag = entity.getGroupFlag();
        if (groupFlag != null) {
            stmt.bindLong(7, groupFlag);
        }
    }

    /**
     * Same bindings as the DatabaseStatement overload, for the WCDB statement type; keep both in
     * step.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, GroupChannel entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        Long channelid = entity.getChannelid();
        if (channelid != null) {
            stmt.bindLong(2, channelid);
        }

        String channelname = entity.getChannelname();
        if (channelname != null) {
            stmt.bindString(3, channelname);
        }

        Long groupid = entity.getGroupid();
        if (groupid != null) {
            stmt.bindLong(4, groupid);
        }

        Integer membernumber = entity.getMembernumber();
        if (membernumber != null) {
            stmt.bindLong(5, membernumber);
        }

        Boolean isJoined = entity.getIsJoined();
        if (isJoined != null) {
            stmt.bindLong(6, isJoined ? 1L: 0L);
        }

        Integer groupFlag = entity.getGroupFlag();
        if (groupFlag != null) {
            stmt.bindLong(7, groupFlag);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns begin in the row, so the key is read from the
        // first of them.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public GroupChannel readEntity(Cursor cursor, int offset) {
        // Arguments follow the GroupChannel constructor order; each null column becomes null, so
        // an unknown member count is not read as 0.
        GroupChannel entity = new GroupChannel( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // channelid
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // channelname
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // groupid
            cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4), // membernumber
            cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5) != 0, // isJoined
            cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6) // groupFlag
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, GroupChannel entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setChannelid(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setChannelname(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setGroupid(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setMembernumber(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        // Any nonzero stored value reads as true, e.g. 1 gives true and 0 gives false.
        entity.setIsJoined(cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5) != 0);
        entity.setGroupFlag(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(GroupChannel entity, long rowId) {
        // The new row id becomes the channel's id, e.g. row 7 sets id to 7.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(GroupChannel entity) {
        // A null channel yields a null key instead of an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(GroupChannel entity) {
        // The channel must not be null here; a null id means it has not been inserted yet.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returns true so the base class may refresh existing channels through the three-argument
        // readEntity.
        return true;
    }
    
}
