/*
 * Maps EnterpriseGroupInfo to the ENTERPRISE_GROUP_INFO table for the LSAbstractDao base class: it
 * creates and drops the table, binds an entity's fields into insert and update statements, and
 * reads rows back into new or existing entities. Every method relies on one column order,
 * GROUP_ID, GROUP_NAME, ENTERPRISE_NAME, INTRODUCTION, GROUP_IMG, QUANTITY, so Properties
 * ordinals, the CREATE TABLE columns, the 1-based bind indexes and the 0-based cursor offsets must
 * all change together. The group id is the primary key and is written back to the entity after an
 * insert.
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
 * DAO for table "ENTERPRISE_GROUP_INFO".
*/
public class EnterpriseGroupInfoDao extends LSAbstractDao<EnterpriseGroupInfo, Long> {

    /**
     * The table name used by the SQL below; keep it equal to the quoted name in createTable and
     * dropTable.
     */
    public static final String TABLENAME = "ENTERPRISE_GROUP_INFO";

    /**
     * Properties of entity EnterpriseGroupInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the column ordinal; cursor offset ordinal plus offset and bind
         * index ordinal plus one refer to the same column, e.g. Quantity is ordinal 5, cursor
         * offset+5 and bind index 6.
         */
        public final static Property GroupId = new Property(0, Long.class, "groupId", true, "GROUP_ID");
        public final static Property GroupName = new Property(1, String.class, "groupName", false, "GROUP_NAME");
        public final static Property EnterpriseName = new Property(2, String.class, "enterpriseName", false, "ENTERPRISE_NAME");
        public final static Property Introduction = new Property(3, String.class, "introduction", false, "INTRODUCTION");
        public final static Property GroupImg = new Property(4, String.class, "groupImg", false, "GROUP_IMG");
        public final static Property Quantity = new Property(5, Integer.class, "quantity", false, "QUANTITY");
    }


    public EnterpriseGroupInfoDao(DaoConfig config) {
        super(config);
    }
    
    public EnterpriseGroupInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, running this against a database that already has the table does
        // nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // GROUP_ID as INTEGER PRIMARY KEY makes it SQLite's rowid, which is why
        // updateKeyAfterInsert can take the key from the row id.
        db.execSQL("CREATE TABLE " + constraint + "\"ENTERPRISE_GROUP_INFO\" (" + //
                "\"GROUP_ID\" INTEGER PRIMARY KEY ," + // 0: groupId
                "\"GROUP_NAME\" TEXT," + // 1: groupName
                "\"ENTERPRISE_NAME\" TEXT," + // 2: enterpriseName
                "\"INTRODUCTION\" TEXT," + // 3: introduction
                "\"GROUP_IMG\" TEXT," + // 4: groupImg
                "\"QUANTITY\" INTEGER);"); // 5: quantity
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // ifExists true makes dropping an absent table a no-op instead of an SQL error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ENTERPRISE_GROUP_INFO\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, EnterpriseGroupInfo entity) {
        // Clearing first matters because a reused statement keeps old bindings; a null field is
        // then left unbound and stored as NULL.
        stmt.clearBindings();

        Long groupId = entity.getGroupId();
        // A null group id is left unbound, so SQLite assigns the next row id on insert.
        if (groupId != null) {
            stmt.bindLong(1, groupId);
        }

        String groupName = entity.getGroupName();
        if (groupName != null) {
            stmt.bindString(2, groupName);
        }

        String enterpriseName = entity.getEnterpriseName();
        if (enterpriseName != null) {
            stmt.bindString(3, enterpriseName);
        }

        String introduction = entity.getIntroduction();
        if (introduction != null) {
            stmt.bindString(4, introduction);
        }

        String groupImg = entity.getGroupImg();
        if (groupImg != null) {
            stmt.bindString(5, groupImg);
        }

        Integer quantity = entity.getQuantity();
        if (quantity != null) {
            stmt.bindLong(6, quantity);
        }
    }

    /**
     * Same binding as the DatabaseStatement overload for the WCDB statement type; the two must
     * stay identical or rows would differ by which statement path wrote them.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, EnterpriseGroupInfo entity) {
        stmt.clearBindings();

        Long groupId = entity.getGroupId();
        if (groupId != null) {
            stmt.bindLong(1, groupId);
        }

        String groupName = entity.getGroupName();
        if (groupName != null) {
            stmt.bindString(2, groupName);
        }

        String enterpriseName = entity.getEnterpriseName();
        if (enterpriseName != null) {
            stmt.bindString(3, enterpriseName);
        }

        String introduction = entity.getIntroduction();
        if (introduction != null) {
            stmt.bindString(4, introduction);
        }

        String groupImg = entity.getGroupImg();
        if (groupImg != null) {
            stmt.bindString(5, groupImg);
        }

        Integer quantity = entity.getQuantity();
        if (quantity != null) {
            stmt.bindLong(6, quantity);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key column; offset is where this entity's columns start in the row, which
        // need not be 0 when the row holds more than one table.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public EnterpriseGroupInfo readEntity(Cursor cursor, int offset) {
        // Each nullable column maps to null rather than 0 or an empty string, so a missing
        // quantity stays distinguishable from a quantity of 0.
        EnterpriseGroupInfo entity = new EnterpriseGroupInfo( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // groupId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // groupName
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // enterpriseName
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // introduction
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // groupImg
            cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5) // quantity
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, EnterpriseGroupInfo entity, int offset) {
        // Overwrites every field of an existing entity from the row, including nulls, so stale
        // values are not kept.
        entity.setGroupId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setGroupName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setEnterpriseName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setIntroduction(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setGroupImg(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setQuantity(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(EnterpriseGroupInfo entity, long rowId) {
        // After an insert with no key, the new row id becomes the group id, e.g. row 42 sets
        // groupId to 42.
        entity.setGroupId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(EnterpriseGroupInfo entity) {
        // A null entity yields a null key instead of an exception.
        if(entity != null) {
            return entity.getGroupId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(EnterpriseGroupInfo entity) {
        // The entity must not be null here; a null group id means it has not been stored yet.
        return entity.getGroupId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returns true so the base class may refresh entities in place through the three-argument
        // readEntity.
        return true;
    }
    
}
