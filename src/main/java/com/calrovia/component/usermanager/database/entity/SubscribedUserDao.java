/*
 * Maps SubscribedUser entities to the SUBSCRIBED_USER table for the LSAbstractDao base class.
 * createTable and dropTable manage the schema, the two bindValues overloads write an entity's
 * fields into a statement, and readKey and the readEntity methods rebuild fields from a cursor
 * row. All of them rely on one fixed column order: id, userId, subscribedUserId, created, updated,
 * uploadFlag, deleted. That order is also the first argument of each Property. Statement
 * parameters are 1-based, so column n binds at index n+1, while cursor reads use offset+n. After
 * an insert, updateKeyAfterInsert copies the new row id into the entity.
 */
package com.calrovia.component.usermanager.database.entity;

import com.calrovia.foundation.sqliteaccess.Property;
import com.calrovia.foundation.sqliteaccess.database.Database;
import com.calrovia.foundation.sqliteaccess.database.DatabaseStatement;
import com.calrovia.foundation.sqliteaccess.ext.LSAbstractDao;
import com.calrovia.foundation.sqliteaccess.internal.DaoConfig;
import com.tencent.wcdb.Cursor;
import com.tencent.wcdb.database.SQLiteStatement;

/** 
 * DAO for table "SUBSCRIBED_USER".
*/
public class SubscribedUserDao extends LSAbstractDao<SubscribedUser, Long> {

    public static final String TABLENAME = "SUBSCRIBED_USER";

    /**
     * Properties of entity SubscribedUser.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Id is the only property whose key flag is true, matching the INTEGER PRIMARY KEY column;
         * its nullable Long type lets an unsaved entity have no key.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "ID");
        public final static Property UserId = new Property(1, Long.class, "userId", false, "USER_ID");
        public final static Property SubscribedUserId = new Property(2, Long.class, "subscribedUserId", false, "SUBSCRIBED_USER_ID");
        /**
         * created is a Date but is stored as an INTEGER holding epoch milliseconds; updated is a
         * primitive long, so its column is NOT NULL.
         */
        public final static Property Created = new Property(3, java.util.Date.class, "created", false, "CREATED");
        public final static Property Updated = new Property(4, long.class, "updated", false, "UPDATED");
        /**
         * Booleans are stored as INTEGER 1 or 0 and read back with any nonzero value meaning true.
         */
        public final static Property UploadFlag = new Property(5, boolean.class, "uploadFlag", false, "UPLOAD_FLAG");
        public final static Property Deleted = new Property(6, boolean.class, "deleted", false, "DELETED");
    }


    public SubscribedUserDao(DaoConfig config) {
        super(config);
    }
    
    public SubscribedUserDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists false, calling this on a database that already has the table makes
        // execSQL fail.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The column order here must match the Property ordinals and the bind and read indices
        // below; the nullable columns correspond to the boxed Long and Date fields.
        db.execSQL("CREATE TABLE " + constraint + "\"SUBSCRIBED_USER\" (" + //
                "\"ID\" INTEGER PRIMARY KEY ," + // 0: id
                "\"USER_ID\" INTEGER," + // 1: userId
                "\"SUBSCRIBED_USER_ID\" INTEGER," + // 2: subscribedUserId
                "\"CREATED\" INTEGER," + // 3: created
                "\"UPDATED\" INTEGER NOT NULL ," + // 4: updated
                "\"UPLOAD_FLAG\" INTEGER NOT NULL ," + // 5: uploadFlag
                "\"DELETED\" INTEGER NOT NULL );"); // 6: deleted
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that does not exist is an error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SUBSCRIBED_USER\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, SubscribedUser entity) {
        // Clearing first resets every parameter to NULL, so a null Long or Date that is skipped
        // below is written as NULL, not as a value left over from the previous entity bound to a
        // reused statement.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        Long userId = entity.getUserId();
        if (userId != null) {
            stmt.bindLong(2, userId);
        }

        Long subscribedUserId = entity.getSubscribedUserId();
        if (subscribedUserId != null) {
            stmt.bindLong(3, subscribedUserId);
        }

        java.util.Date created = entity.getCreated();
        if (created != null) {
            // A Date becomes its getTime() milliseconds; readEntity turns it back into a Date with
            // new Date(long).
            stmt.bindLong(4, created.getTime());
        }
        stmt.bindLong(5, entity.getUpdated());
        // uploadFlag and deleted are always bound, as 1 or 0, because their columns are NOT NULL.
        stmt.bindLong(6, entity.getUploadFlag() ? 1L: 0L);
        stmt.bindLong(7, entity.getDeleted() ? 1L: 0L);
    }

    /**
     * Binds the same values as the DatabaseStatement overload but for the WCDB SQLiteStatement
     * type, so any column change has to be made in both.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, SubscribedUser entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        Long userId = entity.getUserId();
        if (userId != null) {
            stmt.bindLong(2, userId);
        }

        Long subscribedUserId = entity.getSubscribedUserId();
        if (subscribedUserId != null) {
            stmt.bindLong(3, subscribedUserId);
        }

        java.util.Date created = entity.getCreated();
        if (created != null) {
            stmt.bindLong(4, created.getTime());
        }
        stmt.bindLong(5, entity.getUpdated());
        stmt.bindLong(6, entity.getUploadFlag() ? 1L: 0L);
        stmt.bindLong(7, entity.getDeleted() ? 1L: 0L);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first column of the row starting at offset; a NULL id reads as null
        // rather than 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public SubscribedUser readEntity(Cursor cursor, int offset) {
        // Nullable columns are tested with isNull first, so a NULL stays null instead of being
        // read as a number; updated, uploadFlag and deleted are NOT NULL and are read directly.
        SubscribedUser entity = new SubscribedUser( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // userId
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // subscribedUserId
            cursor.isNull(offset + 3) ? null : new java.util.Date(cursor.getLong(offset + 3)), // created
            cursor.getLong(offset + 4), // updated
            cursor.getShort(offset + 5) != 0, // uploadFlag
            cursor.getShort(offset + 6) != 0 // deleted
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, SubscribedUser entity, int offset) {
        // Overwrites every field of an existing entity from the row, in the same column order as
        // the constructor version.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUserId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setSubscribedUserId(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setCreated(cursor.isNull(offset + 3) ? null : new java.util.Date(cursor.getLong(offset + 3)));
        entity.setUpdated(cursor.getLong(offset + 4));
        entity.setUploadFlag(cursor.getShort(offset + 5) != 0);
        entity.setDeleted(cursor.getShort(offset + 6) != 0);
     }
    
    @Override
    protected final Long updateKeyAfterInsert(SubscribedUser entity, long rowId) {
        // Because ID is declared INTEGER PRIMARY KEY, SQLite uses it as the row id, so the
        // insert's rowId is the entity's id.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(SubscribedUser entity) {
        // A null entity gives a null key here, whereas hasKey calls getId on its argument and so
        // needs a non-null entity.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(SubscribedUser entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
