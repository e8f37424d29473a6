/*
 * Maps WeightMoodRecord to the WEIGHT_MOOD_RECORD table for the base DAO it extends, keyed by the
 * string weightId. The same field order appears in four places: the Properties positions 0 to 8,
 * the column list in createTable, the 1-based parameters 1 to 9 in both bindValues overloads, and
 * the cursor columns offset+0 to offset+8 in readKey and readEntity. All four must be changed
 * together when a column is added or moved. Booleans are stored as INTEGER 1 or 0, and any null
 * field becomes NULL in the table and null again when read.
 */
package com.calrovia.component.weightmanager.database.module;

import com.calrovia.foundation.sqliteaccess.Property;
import com.calrovia.foundation.sqliteaccess.database.Database;
import com.calrovia.foundation.sqliteaccess.database.DatabaseStatement;
import com.calrovia.foundation.sqliteaccess.ext.LSAbstractDao;
import com.calrovia.foundation.sqliteaccess.internal.DaoConfig;
import com.tencent.wcdb.Cursor;
import com.tencent.wcdb.database.SQLiteStatement;

/**
 * The second type argument, String, is the key type returned by readKey, getKey and
 * updateKeyAfterInsert.
 */
public class WeightMoodRecordDao extends LSAbstractDao<WeightMoodRecord, String> {
    public static final String TABLENAME = "WEIGHT_MOOD_RECORD";

    /**
     * In each Property the first argument is its column position, matching the cursor offsets in
     * readEntity. The boolean argument is true only for WeightId, marking it as the primary key,
     * and the last argument is the column name used in createTable.
     */
    public static class Properties {
        public final static Property WeightId = new Property(0, String.class, "weightId", true, "WEIGHT_ID");
        public final static Property UserId = new Property(1, Long.class, "userId", false, "USER_ID");
        public final static Property Mood = new Property(2, String.class, "mood", false, "MOOD");
        public final static Property Images = new Property(3, String.class, "images", false, "IMAGES");
        public final static Property Created = new Property(4, Long.class, "created", false, "CREATED");
        public final static Property Updated = new Property(5, Long.class, "updated", false, "UPDATED");
        public final static Property IsUpdated = new Property(6, Boolean.class, "isUpdated", false, "IS_UPDATED");
        public final static Property Handed = new Property(7, Boolean.class, "handed", false, "HANDED");
        public final static Property Deleted = new Property(8, Integer.class, "deleted", false, "DELETED");
    }

    public WeightMoodRecordDao(DaoConfig config) {
        super(config);
    }

    public WeightMoodRecordDao(DaoConfig config, DaoSession session) {
        super(config, session);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // The trailing space in "IF NOT EXISTS " keeps it separate from the table name. With
        // ifNotExists true, running this on a database that already has the table does not fail.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Only WEIGHT_ID is NOT NULL; every other column accepts NULL, which is what an unbound
        // parameter writes.
        db.execSQL("CREATE TABLE " + constraint + "\"WEIGHT_MOOD_RECORD\" (" + //
                "\"WEIGHT_ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: weightId
                "\"USER_ID\" INTEGER," + // 1: userId
                "\"MOOD\" TEXT," + // 2: mood
                "\"IMAGES\" TEXT," + // 3: images
                "\"CREATED\" INTEGER," + // 4: created
                "\"UPDATED\" INTEGER," + // 5: updated
                "\"IS_UPDATED\" INTEGER," + // 6: isUpdated
                "\"HANDED\" INTEGER," + // 7: handed
                "\"DELETED\" INTEGER);"); // 8: deleted
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there makes SQLite report an error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"WEIGHT_MOOD_RECORD\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(DatabaseStatement stmt, WeightMoodRecord entity) {
        // Clearing first resets every parameter to NULL, so a field that is null here does not
        // inherit a value bound for the previous entity on a reused statement.
        stmt.clearBindings();
 
        String weightId = entity.getWeightId();
        if (weightId != null) {
            // Statement parameters are 1-based, so column position 0 (weightId) binds at index 1,
            // and each later field is its position plus one.
            stmt.bindString(1, weightId);
        }
 
        Long userId = entity.getUserId();
        if (userId != null) {
            stmt.bindLong(2, userId);
        }
 
        String mood = entity.getMood();
        if (mood != null) {
            stmt.bindString(3, mood);
        }
 
        String images = entity.getImages();
        if (images != null) {
            stmt.bindString(4, images);
        }
 
        Long created = entity.getCreated();
        if (created != null) {
            stmt.bindLong(5, created);
        }
 
        Long updated = entity.getUpdated();
        if (updated != null) {
            stmt.bindLong(6, updated);
        }
 
        Boolean isUpdated = entity.getIsUpdated();
        if (isUpdated != null) {
            // Stored as 1 or 0. readEntity turns any non-zero value back into true.
            stmt.bindLong(7, isUpdated ? 1L: 0L);
        }
 
        Boolean handed = entity.getHanded();
        if (handed != null) {
            stmt.bindLong(8, handed ? 1L: 0L);
        }
 
        Integer deleted = entity.getDeleted();
        if (deleted != null) {
            // The Integer is widened to long; the column is a plain INTEGER.
            stmt.bindLong(9, deleted);
        }
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(SQLiteStatement stmt, WeightMoodRecord entity) {
        stmt.clearBindings();
 
        String weightId = entity.getWeightId();
        if (weightId != null) {
            stmt.bindString(1, weightId);
        }
 
        Long userId = entity.getUserId();
        if (userId != null) {
            stmt.bindLong(2, userId);
        }
 
        String mood = entity.getMood();
        if (mood != null) {
            stmt.bindString(3, mood);
        }
 
        String images = entity.getImages();
        if (images != null) {
            stmt.bindString(4, images);
        }
 
        Long created = entity.getCreated();
        if (created != null) {
            stmt.bindLong(5, created);
        }
 
        Long updated = entity.getUpdated();
        if (updated != null) {
            stmt.bindLong(6, updated);
        }
 
        Boolean isUpdated = entity.getIsUpdated();
        if (isUpdated != null) {
            stmt.bindLong(7, isUpdated ? 1L: 0L);
        }
 
        Boolean handed = entity.getHanded();
        if (handed != null) {
            stmt.bindLong(8, handed ? 1L: 0L);
        }
 
        Integer deleted = entity.getDeleted();
        if (deleted != null) {
            stmt.bindLong(9, deleted);
        }
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // Reads only the key column at offset, returning null for a NULL value.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public WeightMoodRecord readEntity(Cursor cursor, int offset) {
        // offset is where this entity's columns begin in the cursor row. For example, with offset
        // 3, weightId comes from column 3 and deleted from column 11.
        WeightMoodRecord entity = new WeightMoodRecord( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // weightId
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // userId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // mood
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // images
            cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4), // created
            cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5), // updated
            cursor.isNull(offset + 6) ? null : cursor.getShort(offset + 6) != 0, // isUpdated
            cursor.isNull(offset + 7) ? null : cursor.getShort(offset + 7) != 0, // handed
            cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8) // deleted
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, WeightMoodRecord entity, int offset) {
        // Overwrites every field of the given entity, including the key, so a NULL column clears
        // the old value rather than keeping it.
        entity.setWeightId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setUserId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setMood(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setImages(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setCreated(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
        entity.setUpdated(cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5));
        entity.setIsUpdated(cursor.isNull(offset + 6) ? null : cursor.getShort(offset + 6) != 0);
        entity.setHanded(cursor.isNull(offset + 7) ? null : cursor.getShort(offset + 7) != 0);
        entity.setDeleted(cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8));
     }
    
    /** @inheritdoc */
    @Override
    protected final String updateKeyAfterInsert(WeightMoodRecord entity, long rowId) {
        // The key is the caller-supplied weightId, so it is returned as is rather than derived
        // from the SQLite rowId.
        return entity.getWeightId();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(WeightMoodRecord entity) {
        // A null entity yields a null key instead of throwing.
        if(entity != null) {
            return entity.getWeightId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(WeightMoodRecord entity) {
        // Needs a non-null entity; it is true once weightId has been set, whatever its content.
        return entity.getWeightId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    

}
