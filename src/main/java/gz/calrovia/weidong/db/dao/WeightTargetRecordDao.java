/*
 * Maps WeightTargetRecord entities to and from rows of the WEIGHT_TARGET_RECORD table. All nine
 * columns follow one order across the Properties ordinals, the CREATE TABLE column list, the bind
 * slots and the cursor offsets. A column with ordinal n is bound at slot n+1 and read at offset+n.
 * Rows are keyed by the text weightId that the entity already carries, not by a generated row id,
 * and the key methods at the end all read that field. The two bindValues overloads fill the same
 * slots, one for each statement type.
 */
package gz.calrovia.weidong.db.dao;

import com.calrovia.foundation.sqliteaccess.Property;
import com.calrovia.foundation.sqliteaccess.database.Database;
import com.calrovia.foundation.sqliteaccess.database.DatabaseStatement;
import com.calrovia.foundation.sqliteaccess.ext.LSAbstractDao;
import com.calrovia.foundation.sqliteaccess.internal.DaoConfig;
import com.tencent.wcdb.Cursor;
import com.tencent.wcdb.database.SQLiteStatement;

import com.calrovia.component.weightmanager.database.module.WeightTargetRecord;

/**
 * DAO for table "WEIGHT_TARGET_RECORD".
 */
public class WeightTargetRecordDao extends LSAbstractDao<WeightTargetRecord, String> {

    /**
     * Must match the quoted table name written out in createTable and dropTable.
     */
    public static final String TABLENAME = "WEIGHT_TARGET_RECORD";

    /**
     * Properties of entity WeightTargetRecord.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The fourth constructor argument marks the primary key, and only WeightId sets it to
         * true.
         */
        public final static Property WeightId = new Property(0, String.class, "weightId", true, "WEIGHT_ID");
        public final static Property UserId = new Property(1, Long.class, "userId", false, "USER_ID");
        public final static Property Goal = new Property(2, Integer.class, "goal", false, "GOAL");
        /**
         * Worked example of the shared order: Changed has ordinal 3, so bindValues binds it at
         * slot 4 and readEntity reads it from offset+3. Reordering these properties means changing
         * the table definition, both bindValues overloads and both readEntity methods together.
         */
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
    
    public WeightTargetRecordDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // When ifNotExists is true, running this on a database that already has the table does
        // nothing instead of failing with an SQL error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Only WEIGHT_ID is NOT NULL. Every other column accepts NULL, which matches the boxed
        // entity fields that bindValues may leave unbound.
        db.execSQL("CREATE TABLE " + constraint + "\"WEIGHT_TARGET_RECORD\" (" + //
                "\"WEIGHT_ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: weightId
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
        // When ifExists is true, dropping a table that is not there succeeds instead of raising an
        // SQL error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"WEIGHT_TARGET_RECORD\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, WeightTargetRecord entity) {
        // The bindings are cleared first because a statement can be reused. A null field leaves
        // its slot unbound, and without the clear that slot would keep the previous entity's value
        // instead of becoming NULL.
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
            // The Integer goal is widened to long for bindLong, and readEntity reads it back with
            // getInt.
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

    @Override
    protected final void bindValues(SQLiteStatement stmt, WeightTargetRecord entity) {
        // This overload must bind exactly the same slots as the DatabaseStatement overload above,
        // so that both statement types write identical rows.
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

    @Override
    public String readKey(Cursor cursor, int offset) {
        // The offset is the cursor index of this table's first column, and the key is that first
        // column.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public WeightTargetRecord readEntity(Cursor cursor, int offset) {
        // Each column is checked with isNull, so an SQL NULL becomes a Java null instead of a
        // primitive default such as 0.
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
        // Every field of the given entity is overwritten, and a field is set to null where its
        // column is NULL.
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
    public String getKey(WeightTargetRecord entity) {
        // A null entity yields a null key instead of an exception.
        if(entity != null) {
            return entity.getWeightId();
        } else {
            return null;
        }
    }
 
    /** @inheritdoc */
    @Override    
    public boolean hasKey(WeightTargetRecord entity) {
        // An entity whose weightId is null counts as having no key.
        return entity.getWeightId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
    /** @inheritdoc */
    @Override
    protected final String updateKeyAfterInsert(WeightTargetRecord entity, long rowId) {
        // The rowId is ignored because the key is the weightId supplied before insert. For
        // example, a record with weightId "a1" that is stored at rowId 42 still yields the key
        // "a1".
        return entity.getWeightId();
    } 
}
