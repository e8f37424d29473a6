/*
 * Maps BodyRound entities to rows of the BODY_ROUND table for LSAbstractDao, keyed by a long id
 * stored in an INTEGER PRIMARY KEY column. All fourteen fields are primitives in NOT NULL columns,
 * so binding and reading need no null checks. The Properties ordinals, the createTable column
 * order, the bind indexes and the cursor offsets must stay in the same order. updateKeyAfterInsert
 * copies the SQLite rowid of an inserted row back into the entity.
 */
package gz.calrovia.weidong.db.dao;

import com.calrovia.foundation.sqliteaccess.Property;
import com.calrovia.foundation.sqliteaccess.database.Database;
import com.calrovia.foundation.sqliteaccess.database.DatabaseStatement;
import com.calrovia.foundation.sqliteaccess.ext.LSAbstractDao;
import com.calrovia.foundation.sqliteaccess.internal.DaoConfig;
import com.tencent.wcdb.Cursor;
import com.tencent.wcdb.database.SQLiteStatement;

import gz.calrovia.weidong.logic.bodyround.database.module.BodyRound;

/**
 * DAO for table "BODY_ROUND".
*/
public class BodyRoundDao extends LSAbstractDao<BodyRound, Long> {

    /**
     * Must match the quoted table name in createTable and dropTable.
     */
    public static final String TABLENAME = "BODY_ROUND";

    /**
     * Properties of entity BodyRound.
     */
    public static class Properties {
        /**
         * The column order here differs from BodyRoundAverageDaily: measurementDate is ordinal 1
         * and score is a double. The index tables of the two DAOs cannot be copied from one to the
         * other.
         */
        public final static Property Id = new Property(0, long.class, "id", true, "ID");
        public final static Property MeasurementDate = new Property(1, long.class, "measurementDate", false, "MEASUREMENT_DATE");
        public final static Property UserId = new Property(2, long.class, "userId", false, "USER_ID");
        public final static Property WaistCircumference = new Property(3, double.class, "waistCircumference", false, "WAIST_CIRCUMFERENCE");
        public final static Property HipCircumference = new Property(4, double.class, "hipCircumference", false, "HIP_CIRCUMFERENCE");
        public final static Property ArmCircumference = new Property(5, double.class, "armCircumference", false, "ARM_CIRCUMFERENCE");
        public final static Property ThighCircumference = new Property(6, double.class, "thighCircumference", false, "THIGH_CIRCUMFERENCE");
        public final static Property CalfCircumference = new Property(7, double.class, "calfCircumference", false, "CALF_CIRCUMFERENCE");
        public final static Property ChestCircumference = new Property(8, double.class, "chestCircumference", false, "CHEST_CIRCUMFERENCE");
        public final static Property WaistHipRate = new Property(9, double.class, "waistHipRate", false, "WAIST_HIP_RATE");
        public final static Property Score = new Property(10, double.class, "score", false, "SCORE");
        public final static Property Deleted = new Property(11, int.class, "deleted", false, "DELETED");
        public final static Property Created = new Property(12, long.class, "created", false, "CREATED");
        public final static Property Updated = new Property(13, long.class, "updated", false, "UPDATED");
    }


    public BodyRoundDao(DaoConfig config) {
        super(config);
    }
    
    public BodyRoundDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"BODY_ROUND\" (" +
                "\"ID\" INTEGER PRIMARY KEY NOT NULL ," + // 0: id
                "\"MEASUREMENT_DATE\" INTEGER NOT NULL ," + // 1: measurementDate
                "\"USER_ID\" INTEGER NOT NULL ," + // 2: userId
                "\"WAIST_CIRCUMFERENCE\" REAL NOT NULL ," + // 3: waistCircumference
                "\"HIP_CIRCUMFERENCE\" REAL NOT NULL ," + // 4: hipCircumference
                "\"ARM_CIRCUMFERENCE\" REAL NOT NULL ," + // 5: armCircumference
                "\"THIGH_CIRCUMFERENCE\" REAL NOT NULL ," + // 6: thighCircumference
                "\"CALF_CIRCUMFERENCE\" REAL NOT NULL ," + // 7: calfCircumference
                "\"CHEST_CIRCUMFERENCE\" REAL NOT NULL ," + // 8: chestCircumference
                "\"WAIST_HIP_RATE\" REAL NOT NULL ," + // 9: waistHipRate
                "\"SCORE\" REAL NOT NULL ," + // 10: score
                "\"DELETED\" INTEGER NOT NULL ," + // 11: deleted
                "\"CREATED\" INTEGER NOT NULL ," + // 12: created
                "\"UPDATED\" INTEGER NOT NULL );"); // 13: updated
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // IF EXISTS makes dropping a missing table do nothing instead of raising an error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"BODY_ROUND\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, BodyRound entity) {
        // Every one of the fourteen slots is bound below, so clearing leaves no slot empty; it
        // only resets a reused statement before rebinding.
        stmt.clearBindings();
 
        // The id is always bound, so an inserted row takes the entity's current id as its rowid
        // instead of SQLite choosing one; for example, an entity whose id is still 0 is stored
        // with ID 0.
        stmt.bindLong(1, entity.getId());
        stmt.bindLong(2, entity.getMeasurementDate());
        stmt.bindLong(3, entity.getUserId());
        stmt.bindDouble(4, entity.getWaistCircumference());
        stmt.bindDouble(5, entity.getHipCircumference());
        stmt.bindDouble(6, entity.getArmCircumference());
        stmt.bindDouble(7, entity.getThighCircumference());
        stmt.bindDouble(8, entity.getCalfCircumference());
        stmt.bindDouble(9, entity.getChestCircumference());
        stmt.bindDouble(10, entity.getWaistHipRate());
        // Score is bound as a double to match its REAL column, unlike the INTEGER score in the
        // daily-average table.
        stmt.bindDouble(11, entity.getScore());
        stmt.bindLong(12, entity.getDeleted());
        stmt.bindLong(13, entity.getCreated());
        stmt.bindLong(14, entity.getUpdated());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, BodyRound entity) {
        stmt.clearBindings();
 
        // Must bind in exactly the same order as the DatabaseStatement overload above.
        stmt.bindLong(1, entity.getId());
        stmt.bindLong(2, entity.getMeasurementDate());
        stmt.bindLong(3, entity.getUserId());
        stmt.bindDouble(4, entity.getWaistCircumference());
        stmt.bindDouble(5, entity.getHipCircumference());
        stmt.bindDouble(6, entity.getArmCircumference());
        stmt.bindDouble(7, entity.getThighCircumference());
        stmt.bindDouble(8, entity.getCalfCircumference());
        stmt.bindDouble(9, entity.getChestCircumference());
        stmt.bindDouble(10, entity.getWaistHipRate());
        stmt.bindDouble(11, entity.getScore());
        stmt.bindLong(12, entity.getDeleted());
        stmt.bindLong(13, entity.getCreated());
        stmt.bindLong(14, entity.getUpdated());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The ID column is NOT NULL, so it is read straight as a long with no null check and boxed
        // into the Long key.
        return cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public BodyRound readEntity(Cursor cursor, int offset) {
        // Builds a fresh entity from fourteen columns starting at offset, which is where this
        // entity's columns begin in the cursor row.
        BodyRound entity = new BodyRound(
            cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // measurementDate
            cursor.getLong(offset + 2), // userId
            cursor.getDouble(offset + 3), // waistCircumference
            cursor.getDouble(offset + 4), // hipCircumference
            cursor.getDouble(offset + 5), // armCircumference
            cursor.getDouble(offset + 6), // thighCircumference
            cursor.getDouble(offset + 7), // calfCircumference
            cursor.getDouble(offset + 8), // chestCircumference
            cursor.getDouble(offset + 9), // waistHipRate
            cursor.getDouble(offset + 10), // score
            cursor.getInt(offset + 11), // deleted
            cursor.getLong(offset + 12), // created
            cursor.getLong(offset + 13) // updated
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, BodyRound entity, int offset) {
        // Overwrites every field of an existing instance with the same mapping as the constructor
        // form.
        entity.setId(cursor.getLong(offset + 0));
        entity.setMeasurementDate(cursor.getLong(offset + 1));
        entity.setUserId(cursor.getLong(offset + 2));
        entity.setWaistCircumference(cursor.getDouble(offset + 3));
        entity.setHipCircumference(cursor.getDouble(offset + 4));
        entity.setArmCircumference(cursor.getDouble(offset + 5));
        entity.setThighCircumference(cursor.getDouble(offset + 6));
        entity.setCalfCircumference(cursor.getDouble(offset + 7));
        entity.setChestCircumference(cursor.getDouble(offset + 8));
        entity.setWaistHipRate(cursor.getDouble(offset + 9));
        entity.setScore(cursor.getDouble(offset + 10));
        entity.setDeleted(cursor.getInt(offset + 11));
        entity.setCreated(cursor.getLong(offset + 12));
        entity.setUpdated(cursor.getLong(offset + 13));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(BodyRound entity, long rowId) {
        // Because ID aliases the rowid, the rowId from the insert is the stored key, and writing
        // it back keeps the entity in step with its row; for example, rowId 42 sets id 42 and
        // returns 42.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(BodyRound entity) {
        // A null entity yields a null key rather than throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(BodyRound entity) {
        // Every call throws, so this DAO offers no way to check whether a key is present.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
