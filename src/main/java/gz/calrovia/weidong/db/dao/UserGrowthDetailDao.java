/*
 * Persists UserGrowthDetail rows in a thirteen-column SQLite table whose primary key is a nullable
 * Long id that SQLite can generate. The Properties ordinals, the column order in createTable, the
 * 1-based bind indexes in bindValues and the 0-based cursor offsets in readEntity all follow one
 * sequence, so adding or reordering a field means changing all four in step. On write, bindValues
 * turns each non-null field into a parameter; on read, readEntity maps each column back, turning
 * SQL NULL into a Java null. After an insert, the generated row id is copied back into the entity.
 */
package gz.calrovia.weidong.db.dao;

import com.calrovia.foundation.sqliteaccess.Property;
import com.calrovia.foundation.sqliteaccess.database.Database;
import com.calrovia.foundation.sqliteaccess.database.DatabaseStatement;
import com.calrovia.foundation.sqliteaccess.ext.LSAbstractDao;
import com.calrovia.foundation.sqliteaccess.internal.DaoConfig;
import com.tencent.wcdb.Cursor;
import com.tencent.wcdb.database.SQLiteStatement;

import gz.calrovia.weidong.logic.user.database.module.UserGrowthDetail;

/**
 * Maps UserGrowthDetail entities to the USER_GROWTH_DETAIL table, keyed by id.
 */
public class UserGrowthDetailDao extends LSAbstractDao<UserGrowthDetail, Long> {

    /**
     * The same name is written out literally in createTable and dropTable, so renaming the table
     * means editing all three.
     */
    public static final String TABLENAME = "USER_GROWTH_DETAIL";

    /**
     * Properties of entity UserGrowthDetail.
     */
    public static class Properties {
        /**
         * Id is the only property whose fourth argument is true, matching the one PRIMARY KEY
         * column; every property uses a boxed type, so any field may be null and maps to a
         * nullable column.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "ID");
        public final static Property UserId = new Property(1, Long.class, "userId", false, "USER_ID");
        public final static Property Level = new Property(2, Integer.class, "level", false, "LEVEL");
        public final static Property Grow = new Property(3, Integer.class, "grow", false, "GROW");
        public final static Property CumulativeStep = new Property(4, Integer.class, "cumulativeStep", false, "CUMULATIVE_STEP");
        public final static Property CumulativeCalories = new Property(5, Double.class, "cumulativeCalories", false, "CUMULATIVE_CALORIES");
        public final static Property CumulativeDistance = new Property(6, Double.class, "cumulativeDistance", false, "CUMULATIVE_DISTANCE");
        public final static Property MaxStepDay = new Property(7, Integer.class, "maxStepDay", false, "MAX_STEP_DAY");
        public final static Property MaxCaloriesDay = new Property(8, Double.class, "maxCaloriesDay", false, "MAX_CALORIES_DAY");
        public final static Property MaxDistanceDay = new Property(9, Double.class, "maxDistanceDay", false, "MAX_DISTANCE_DAY");
        public final static Property Created = new Property(10, Long.class, "created", false, "CREATED");
        public final static Property Updated = new Property(11, Long.class, "updated", false, "UPDATED");
        public final static Property Points = new Property(12, Long.class, "points", false, "POINTS");
    }

    public UserGrowthDetailDao(DaoConfig config) {
        super(config);
    }

    public UserGrowthDetailDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, which leaves an
        // existing table untouched; with false, SQLite reports an error if the table is already
        // there.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // ID is declared INTEGER PRIMARY KEY, which SQLite treats as an alias for the rowid, so an
        // insert with the id left NULL gets a generated value; that value is what
        // updateKeyAfterInsert copies back.
        db.execSQL("CREATE TABLE " + constraint + "\"USER_GROWTH_DETAIL\" (" +
                "\"ID\" INTEGER PRIMARY KEY," + // 0: id
                "\"USER_ID\" INTEGER," + // 1: userId
                "\"LEVEL\" INTEGER," + // 2: level
                "\"GROW\" INTEGER," + // 3: grow
                "\"CUMULATIVE_STEP\" INTEGER," + // 4: cumulativeStep
                "\"CUMULATIVE_CALORIES\" REAL," + // 5: cumulativeCalories
                "\"CUMULATIVE_DISTANCE\" REAL," + // 6: cumulativeDistance
                "\"MAX_STEP_DAY\" INTEGER," + // 7: maxStepDay
                "\"MAX_CALORIES_DAY\" REAL," + // 8: maxCaloriesDay
                "\"MAX_DISTANCE_DAY\" REAL," + // 9: maxDistanceDay
                "\"CREATED\" INTEGER," + // 10: created
                "\"UPDATED\" INTEGER," + // 11: updated
                "\"POINTS\" INTEGER);"); // 12: points
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that does not exist makes SQLite raise an error
        // instead of doing nothing.
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"USER_GROWTH_DETAIL\"");
    }

    /**
     * Binds each non-null field at its ordinal plus one, because statement parameters count from
     * 1; for example points, ordinal 12, goes to parameter 13. Integer fields widen into bindLong
     * and Double fields use bindDouble, matching the INTEGER and REAL columns.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, UserGrowthDetail entity) {
        // Clearing first resets every parameter to NULL, so a field that is null on this entity is
        // written as NULL rather than keeping a value bound for an earlier entity on the same
        // statement.
        stmt.clearBindings();
        Long id = entity.getId();
        // A null id leaves parameter 1 as NULL, which lets SQLite assign the key on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        Long userId = entity.getUserId();
        if (userId != null) {
            stmt.bindLong(2, userId);
        }
        Integer level = entity.getLevel();
        if (level != null) {
            stmt.bindLong(3, level);
        }
        Integer grow = entity.getGrow();
        if (grow != null) {
            stmt.bindLong(4, grow);
        }
        Integer cumulativeStep = entity.getCumulativeStep();
        if (cumulativeStep != null) {
            stmt.bindLong(5, cumulativeStep);
        }
        Double cumulativeCalories = entity.getCumulativeCalories();
        if (cumulativeCalories != null) {
            stmt.bindDouble(6, cumulativeCalories);
        }
        Double cumulativeDistance = entity.getCumulativeDistance();
        if (cumulativeDistance != null) {
            stmt.bindDouble(7, cumulativeDistance);
        }
        Integer maxStepDay = entity.getMaxStepDay();
        if (maxStepDay != null) {
            stmt.bindLong(8, maxStepDay);
        }
        Double maxCaloriesDay = entity.getMaxCaloriesDay();
        if (maxCaloriesDay != null) {
            stmt.bindDouble(9, maxCaloriesDay);
        }
        Double maxDistanceDay = entity.getMaxDistanceDay();
        if (maxDistanceDay != null) {
            stmt.bindDouble(10, maxDistanceDay);
        }
        Long created = entity.getCreated();
        if (created != null) {
            stmt.bindLong(11, created);
        }
        Long updated = entity.getUpdated();
        if (updated != null) {
            stmt.bindLong(12, updated);
        }
        Long points = entity.getPoints();
        if (points != null) {
            stmt.bindLong(13, points);
        }
    }

    /**
     * Same bindings for the WCDB SQLiteStatement type; the two overloads must stay identical so
     * that either statement type writes the same row.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, UserGrowthDetail entity) {
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        Long userId = entity.getUserId();
        if (userId != null) {
            stmt.bindLong(2, userId);
        }
        Integer level = entity.getLevel();
        if (level != null) {
            stmt.bindLong(3, level);
        }
        Integer grow = entity.getGrow();
        if (grow != null) {
            stmt.bindLong(4, grow);
        }
        Integer cumulativeStep = entity.getCumulativeStep();
        if (cumulativeStep != null) {
            stmt.bindLong(5, cumulativeStep);
        }
        Double cumulativeCalories = entity.getCumulativeCalories();
        if (cumulativeCalories != null) {
            stmt.bindDouble(6, cumulativeCalories);
        }
        Double cumulativeDistance = entity.getCumulativeDistance();
        if (cumulativeDistance != null) {
            stmt.bindDouble(7, cumulativeDistance);
        }
        Integer maxStepDay = entity.getMaxStepDay();
        if (maxStepDay != null) {
            stmt.bindLong(8, maxStepDay);
        }
        Double maxCaloriesDay = entity.getMaxCaloriesDay();
        if (maxCaloriesDay != null) {
            stmt.bindDouble(9, maxCaloriesDay);
        }
        Double maxDistanceDay = entity.getMaxDistanceDay();
        if (maxDistanceDay != null) {
            stmt.bindDouble(10, maxDistanceDay);
        }
        Long created = entity.getCreated();
        if (created != null) {
            stmt.bindLong(11, created);
        }
        Long updated = entity.getUpdated();
        if (updated != null) {
            stmt.bindLong(12, updated);
        }
        Long points = entity.getPoints();
        if (points != null) {
            stmt.bindLong(13, points);
        }
    }

    /**
     * Reads the key from the first column of the entity's block at offset; a NULL column gives
     * null rather than 0.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /**
     * Builds an empty entity and fills it through the three-argument readEntity, so all column
     * mapping lives in one place.
     */
    @Override
    public UserGrowthDetail readEntity(Cursor cursor, int offset) {
        UserGrowthDetail entity = new UserGrowthDetail();
        readEntity(cursor, entity, offset);
        return entity;
    }

    /**
     * Each field is read from offset plus its ordinal; with offset 0, created comes from column
     * 10, and with offset 5 from column 15. The isNull check runs before each getter so that a
     * NULL column becomes a Java null instead of whatever number the getter would return.
     */
    @Override
    public void readEntity(Cursor cursor, UserGrowthDetail entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUserId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setLevel(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setGrow(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setCumulativeStep(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        entity.setCumulativeCalories(cursor.isNull(offset + 5) ? null : cursor.getDouble(offset + 5));
        entity.setCumulativeDistance(cursor.isNull(offset + 6) ? null : cursor.getDouble(offset + 6));
        entity.setMaxStepDay(cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7));
        entity.setMaxCaloriesDay(cursor.isNull(offset + 8) ? null : cursor.getDouble(offset + 8));
        entity.setMaxDistanceDay(cursor.isNull(offset + 9) ? null : cursor.getDouble(offset + 9));
        entity.setCreated(cursor.isNull(offset + 10) ? null : cursor.getLong(offset + 10));
        entity.setUpdated(cursor.isNull(offset + 11) ? null : cursor.getLong(offset + 11));
        entity.setPoints(cursor.isNull(offset + 12) ? null : cursor.getLong(offset + 12));
    }

    /**
     * Because ID aliases the rowid, the rowId reported by the insert is the new key; it is written
     * into the entity and returned, so the entity then passes hasKey.
     */
    @Override
    protected final Long updateKeyAfterInsert(UserGrowthDetail entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    /**
     * A null entity yields a null key rather than an exception.
     */
    @Override
    public Long getKey(UserGrowthDetail entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * Unlike getKey, this dereferences the entity, so it must not be null; true means the id has
     * been set, whether by the caller or by updateKeyAfterInsert.
     */
    @Override
    public boolean hasKey(UserGrowthDetail entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
