/*
 * Reads and writes WeightMoodRecord rows for the LSAbstractDao base. The base calls createTable
 * and dropTable for the schema, bindValues to fill insert and update statements, and readKey and
 * readEntity to turn cursor rows back into entities. Column position is the contract shared by all
 * of them: Property ordinal n, bind index n+1 and cursor offset+n name the same column. Adding or
 * reordering a column therefore means changing the Properties, the CREATE statement, both
 * bindValues overloads and readEntity together. Nullable wrapper fields map to SQL NULL in both
 * directions, and booleans are stored as 0/1 integers.
 */
package gz.calrovia.weidong.db.dao;

import com.calrovia.foundation.sqliteaccess.Property;
import com.calrovia.foundation.sqliteaccess.database.Database;
import com.calrovia.foundation.sqliteaccess.database.DatabaseStatement;
import com.calrovia.foundation.sqliteaccess.ext.LSAbstractDao;
import com.calrovia.foundation.sqliteaccess.internal.DaoConfig;
import com.tencent.wcdb.Cursor;
import com.tencent.wcdb.database.SQLiteStatement;

import gz.calrovia.weidong.logic.weight.database.module.WeightMoodRecord;

/**
 * Maps WeightMoodRecord entities to the WEIGHT_MOOD_RECORD table, keyed by weightId. Ordinals, bind indexes and
 * cursor offsets follow the createTable column order.
 */
public class WeightMoodRecordDao extends LSAbstractDao<WeightMoodRecord, String> {

    /**
     * Table name used by the DAO base; it matches the quoted name in createTable and dropTable.
     */
    public static final String TABLENAME = "WEIGHT_MOOD_RECORD";

    /**
     * Properties of entity WeightMoodRecord.
     */
    public static class Properties {
        /**
         * Only WeightId passes true for the primary-key flag, matching WEIGHT_ID TEXT PRIMARY KEY
         * NOT NULL in createTable.
         */
        public final static Property WeightId = new Property(0, String.class, "weightId", true, "WEIGHT_ID");
        public final static Property UserId = new Property(1, Long.class, "userId", false, "USER_ID");
        public final static Property Mood = new Property(2, String.class, "mood", false, "MOOD");
        public final static Property Images = new Property(3, String.class, "images", false, "IMAGES");
        public final static Property Created = new Property(4, Long.class, "created", false, "CREATED");
        public final static Property Updated = new Property(5, Long.class, "updated", false, "UPDATED");
        /**
         * IsUpdated and Handed are typed boolean.class here, but the entity uses nullable Boolean
         * values and the table stores them as INTEGER 0/1.
         */
        public final static Property IsUpdated = new Property(6, boolean.class, "isUpdated", false, "IS_UPDATED");
        public final static Property Handed = new Property(7, boolean.class, "handed", false, "HANDED");
        public final static Property Deleted = new Property(8, Integer.class, "deleted", false, "DELETED");
    }

    public WeightMoodRecordDao(DaoConfig config) {
        super(config);
    }

    /**
     * Variant that also takes the DaoSession, passed straight to the base.
     */
    public WeightMoodRecordDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists the CREATE statement becomes a no-op when the table is already there,
        // instead of failing.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Only WEIGHT_ID is NOT NULL; every other column accepts NULL, which is what the null
        // checks in bindValues and readEntity rely on.
        db.execSQL("CREATE TABLE " + constraint + "\"WEIGHT_MOOD_RECORD\" (" +
                "\"WEIGHT_ID\" TEXT PRIMARY KEY NOT NULL," + // 0: weightId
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
        // With ifExists, dropping a missing table does nothing instead of raising an error.
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"WEIGHT_MOOD_RECORD\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, WeightMoodRecord entity) {
        // Bindings are cleared first because the statement may be reused. A null field skips its
        // bind, so its slot stays unbound, which SQLite writes as NULL rather than the previous
        // entity's value.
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
            // Boolean is written as 1 or 0; for example, a true isUpdated binds 1L at index 7.
            stmt.bindLong(7, isUpdated ? 1L : 0L);
        }
        Boolean handed = entity.getHanded();
        if (handed != null) {
            stmt.bindLong(8, handed ? 1L : 0L);
        }
        Integer deleted = entity.getDeleted();
        if (deleted != null) {
            // deleted is an Integer widened to long for the bind; null leaves DELETED as NULL.
            stmt.bindLong(9, deleted);
        }
    }

    /**
     * Same binding as the DatabaseStatement overload, but for a WCDB SQLiteStatement; the two must
     * stay identical when columns change.
     */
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
            stmt.bindLong(7, isUpdated ? 1L : 0L);
        }
        Boolean handed = entity.getHanded();
        if (handed != null) {
            stmt.bindLong(8, handed ? 1L : 0L);
        }
        Integer deleted = entity.getDeleted();
        if (deleted != null) {
            stmt.bindLong(9, deleted);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is column offset+0. The offset lets callers read rows whose columns start later
        // in the cursor.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    public WeightMoodRecord readEntity(Cursor cursor, int offset) {
        // Builds an empty entity and fills it through the overload below, so both share one column
        // mapping.
        WeightMoodRecord entity = new WeightMoodRecord();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, WeightMoodRecord entity, int offset) {
        // Each column is null-checked first, so a NULL cell becomes null instead of 0 or an empty
        // string.
        entity.setWeightId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setUserId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setMood(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setImages(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setCreated(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
        entity.setUpdated(cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5));
        // Flags are read back as short != 0: a stored 1 gives true, 0 gives false, and NULL gives
        // null.
        entity.setIsUpdated(cursor.isNull(offset + 6) ? null : cursor.getShort(offset + 6) != 0);
        entity.setHanded(cursor.isNull(offset + 7) ? null : cursor.getShort(offset + 7) != 0);
        entity.setDeleted(cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8));
    }

    @Override
    protected final String updateKeyAfterInsert(WeightMoodRecord entity, long rowId) {
        // The key is the entity's own weightId string, so the SQLite rowId from the insert is
        // ignored.
        return entity.getWeightId();
    }

    @Override
    public String getKey(WeightMoodRecord entity) {
        // Returns null for a null entity instead of calling a getter on it.
        return entity != null ? entity.getWeightId() : null;
    }

    @Override
    public boolean hasKey(WeightMoodRecord entity) {
        // An entity counts as keyed only once weightId is set.
        return entity.getWeightId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets the base refill an existing entity through readEntity(cursor,
        // entity, offset).
        return true;
    }
}
