/*
 * Maps WeightTargetRecord entities to the WEIGHT_TARGET_RECORD SQLite table through the
 * LSAbstractDao base, keyed by the text column weightId. The ordinals in Properties fix each
 * column's position, and createTable's column order, the 1-based bind indexes and the 0-based
 * cursor offsets all follow them, so changing one means changing all four. createTable and
 * dropTable run raw DDL on a Database; the two bindValues methods fill insert or update statements
 * for the two statement types, and the two readEntity methods build or refill an entity from a
 * cursor row starting at a given offset. The key always comes from the entity itself rather than
 * from SQLite's rowId.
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
 * 体重目标
 */
public class WeightTargetRecordDao extends LSAbstractDao<WeightTargetRecord, String> {

    /**
     * Table name shared by createTable, dropTable and the quoted identifiers in their SQL.
     */
    public static final String TABLENAME = "WEIGHT_TARGET_RECORD";

    /**
     * Properties of entity WeightTargetRecord.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Only WeightId passes true as the fourth argument, matching the only PRIMARY KEY column
         * in createTable; the last argument is the column name used in the DDL.
         */
        public final static Property WeightId = new Property(0, String.class, "weightId", true, "WEIGHT_ID");
        public final static Property UserId = new Property(1, Long.class, "userId", false, "USER_ID");
        public final static Property Goal = new Property(2, Integer.class, "goal", false, "GOAL");
        public final static Property Changed = new Property(3, Double.class, "changed", false, "CHANGED");
        public final static Property Begin = new Property(4, Long.class, "begin", false, "BEGIN");
        public final static Property End = new Property(5, Long.class, "end", false, "END");
        public final static Property Created = new Property(6, Long.class, "created", false, "CREATED");
        public final static Property Updated = new Property(7, Long.class, "updated", false, "UPDATED");
        public final static Property Deleted = new Property(8, Integer.class, "deleted", false, "DELETED");
    }


    public WeightTargetRecordDao(DaoConfig config) {
        super(config);
    }
    
    public WeightTargetRecordDao(final DaoConfig config, final DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement reads CREATE TABLE IF NOT EXISTS
        // "WEIGHT_TARGET_RECORD" (...), so running it against an existing table does nothing
        // instead of failing. Long and Integer fields map to INTEGER columns, changed to REAL, and
        // weightId to TEXT.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + '"' + TABLENAME + '"' + " ("
                + "\"WEIGHT_ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: weightId
                "\"USER_ID\" INTEGER," + // 1: userId
                "\"GOAL\" INTEGER," + // 2: goal
                "\"CHANGED\" REAL," + // 3: changed
                "\"BEGIN\" INTEGER," + // 4: begin
                "\"END\" INTEGER," + // 5: end
                "\"CREATED\" INTEGER," + // 6: created
                "\"UPDATED\" INTEGER," + // 7: updated
                "\"DELETED\" INTEGER);"); // 8: deleted
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists true this gives DROP TABLE IF EXISTS "WEIGHT_TARGET_RECORD", so dropping a
        // missing table does not fail.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + '"' + TABLENAME + '"';
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(DatabaseStatement stmt, WeightTargetRecord entity) {
        // A statement can be reused across entities; clearing first makes every null field skipped
        // below bind as SQL NULL instead of keeping the previous entity's value.
        stmt.clearBindings();

        // Bind index is the Property ordinal plus one: weightId at ordinal 0 binds to 1, deleted
        // at ordinal 8 binds to 9.
        String weightId = entity.getWeightId();
        if (weightId != null) {
            stmt.bindString(1, weightId);
        }

        Long userId = entity.getUserId();
        if (userId != null) {
            stmt.bindLong(2, userId);
        }

        Integer goal = entity.getGoal();
        if (goal != null) {
            // Integer values are widened and bound with bindLong, matching their INTEGER columns.
            stmt.bindLong(3, goal);
        }

        Double changed = entity.getChanged();
        if (changed != null) {
            stmt.bindDouble(4, changed);
        }

        Long begin = entity.getBegin();
        if (begin != null) {
            stmt.bindLong(5, begin);
        }

        Long end = entity.getEnd();
        if (end != null) {
            stmt.bindLong(6, end);
        }

        Long created = entity.getCreated();
        if (created != null) {
            stmt.bindLong(7, created);
        }

        Long updated = entity.getUpdated();
        if (updated != null) {
            stmt.bindLong(8, updated);
        }

        Integer deleted = entity.getDeleted();
        if (deleted != null) {
            stmt.bindLong(9, deleted);
        }
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(SQLiteStatement stmt, WeightTargetRecord entity) {
        // Same binding as the DatabaseStatement variant, but for a WCDB SQLiteStatement; the two
        // methods must keep identical index-to-field pairs.
        stmt.clearBindings();

        String weightId = entity.getWeightId();
        if (weightId != null) {
            stmt.bindString(1, weightId);
        }

        Long userId = entity.getUserId();
        if (userId != null) {
            stmt.bindLong(2, userId);
        }

        Integer goal = entity.getGoal();
        if (goal != null) {
            stmt.bindLong(3, goal);
        }

        Double changed = entity.getChanged();
        if (changed != null) {
            stmt.bindDouble(4, changed);
        }

        Long begin = entity.getBegin();
        if (begin != null) {
            stmt.bindLong(5, begin);
        }

        Long end = entity.getEnd();
        if (end != null) {
            stmt.bindLong(6, end);
        }

        Long created = entity.getCreated();
        if (created != null) {
            stmt.bindLong(7, created);
        }

        Long updated = entity.getUpdated();
        if (updated != null) {
            stmt.bindLong(8, updated);
        }

        Integer deleted = entity.getDeleted();
        if (deleted != null) {
            stmt.bindLong(9, deleted);
        }
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key sits in the first column of the entity's block, so it is read at offset + 0 like
        // weightId in readEntity.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    /** @inheritdoc */
    @Override
    public WeightTargetRecord readEntity(Cursor cursor, int offset) {
        // Constructor arguments must follow column order; offset shifts every read, so offset 3
        // reads weightId from column 3 and deleted from column 11. Null columns become null fields
        // rather than 0.
        WeightTargetRecord entity = new WeightTargetRecord( //
                cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // weightId
                cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // userId
                cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2), // goal
                cursor.isNull(offset + 3) ? null : cursor.getDouble(offset + 3), // changed
                cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4), // begin
                cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5), // end
                cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6), // created
                cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7), // updated
                cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8) // deleted
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, WeightTargetRecord entity, int offset) {
        // Refills an existing entity in place through its setters, using the same offsets and null
        // handling as the constructing readEntity.
        entity.setWeightId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setUserId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setGoal(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setChanged(cursor.isNull(offset + 3) ? null : cursor.getDouble(offset + 3));
        entity.setBegin(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
        entity.setEnd(cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5));
        entity.setCreated(cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6));
        entity.setUpdated(cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7));
        entity.setDeleted(cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8));
    }

    /** @inheritdoc */
    @Override
    protected final String updateKeyAfterInsert(WeightTargetRecord entity, long rowId) {
        // The key is the TEXT weightId the entity already carries, so the SQLite rowId is ignored.
        return entity.getWeightId();
    }

    /** @inheritdoc */
    @Override
    public String getKey(WeightTargetRecord entity) {
        if (entity != null) {
            return entity.getWeightId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(WeightTargetRecord entity) {
        // The entity must be non-null here, unlike getKey, which returns null for a null entity.
        return entity.getWeightId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
