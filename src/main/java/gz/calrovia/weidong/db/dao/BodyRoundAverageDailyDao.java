/*
 * Maps BodyRoundAverageDaily entities to rows of the BODY_ROUND_AVERAGE_DAILY table for the
 * LSAbstractDao base class, keyed by a caller-supplied text id rather than a SQLite-generated
 * rowid. The Properties ordinals, the column order in createTable, the 1-based bind positions in
 * both bindValues overloads and the cursor offsets in readKey and both readEntity forms all
 * describe the same fifteen columns in the same order. A column that is added or moved must
 * therefore be changed in every one of them. Only id and sdate are object types in the entity;
 * every other field is a primitive stored in a NOT NULL column.
 */
package gz.calrovia.weidong.db.dao;

import com.calrovia.foundation.sqliteaccess.Property;
import com.calrovia.foundation.sqliteaccess.database.Database;
import com.calrovia.foundation.sqliteaccess.database.DatabaseStatement;
import com.calrovia.foundation.sqliteaccess.ext.LSAbstractDao;
import com.calrovia.foundation.sqliteaccess.internal.DaoConfig;
import com.tencent.wcdb.Cursor;
import com.tencent.wcdb.database.SQLiteStatement;

import gz.calrovia.weidong.logic.bodyround.database.module.BodyRoundAverageDaily;

/**
 * DAO for table "BODY_ROUND_AVERAGE_DAILY".
*/
public class BodyRoundAverageDailyDao extends LSAbstractDao<BodyRoundAverageDaily, String> {

    /**
     * Must match the quoted table name written literally in createTable and dropTable.
     */
    public static final String TABLENAME = "BODY_ROUND_AVERAGE_DAILY";

    /**
     * Properties of entity BodyRoundAverageDaily.
     */
    public static class Properties {
        /**
         * Ordinal 0 marks the primary key, and each ordinal equals the cursor offset used in
         * readEntity and is one less than the bind index; for example, Sdate is ordinal 13, bound
         * at 14 and read at offset + 13.
         */
        public final static Property Id = new Property(0, String.class, "id", true, "ID");
        public final static Property UserId = new Property(1, long.class, "userId", false, "USER_ID");
        public final static Property WaistCircumference = new Property(2, double.class, "waistCircumference", false, "WAIST_CIRCUMFERENCE");
        public final static Property HipCircumference = new Property(3, double.class, "hipCircumference", false, "HIP_CIRCUMFERENCE");
        public final static Property ArmCircumference = new Property(4, double.class, "armCircumference", false, "ARM_CIRCUMFERENCE");
        public final static Property ThighCircumference = new Property(5, double.class, "thighCircumference", false, "THIGH_CIRCUMFERENCE");
        public final static Property CalfCircumference = new Property(6, double.class, "calfCircumference", false, "CALF_CIRCUMFERENCE");
        public final static Property Score = new Property(7, int.class, "score", false, "SCORE");
        public final static Property WaistHipRate = new Property(8, double.class, "waistHipRate", false, "WAIST_HIP_RATE");
        public final static Property Created = new Property(9, long.class, "created", false, "CREATED");
        public final static Property Updated = new Property(10, long.class, "updated", false, "UPDATED");
        public final static Property Deleted = new Property(11, int.class, "deleted", false, "DELETED");
        public final static Property ChestCircumference = new Property(12, double.class, "chestCircumference", false, "CHEST_CIRCUMFERENCE");
        public final static Property Sdate = new Property(13, String.class, "sdate", false, "SDATE");
        public final static Property MeasurementDate = new Property(14, long.class, "measurementDate", false, "MEASUREMENT_DATE");
    }


    public BodyRoundAverageDailyDao(DaoConfig config) {
        super(config);
    }
    
    public BodyRoundAverageDailyDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With IF NOT EXISTS the statement does nothing when the table already exists instead of
        // failing, so it can run on every database open.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"BODY_ROUND_AVERAGE_DAILY\" (" +
                "\"ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: id
                "\"USER_ID\" INTEGER NOT NULL ," + // 1: userId
                "\"WAIST_CIRCUMFERENCE\" REAL NOT NULL ," + // 2: waistCircumference
                "\"HIP_CIRCUMFERENCE\" REAL NOT NULL ," + // 3: hipCircumference
                "\"ARM_CIRCUMFERENCE\" REAL NOT NULL ," + // 4: armCircumference
                "\"THIGH_CIRCUMFERENCE\" REAL NOT NULL ," + // 5: thighCircumference
                "\"CALF_CIRCUMFERENCE\" REAL NOT NULL ," + // 6: calfCircumference
                "\"SCORE\" INTEGER NOT NULL ," + // 7: score
                "\"WAIST_HIP_RATE\" REAL NOT NULL ," + // 8: waistHipRate
                "\"CREATED\" INTEGER NOT NULL ," + // 9: created
                "\"UPDATED\" INTEGER NOT NULL ," + // 10: updated
                "\"DELETED\" INTEGER NOT NULL ," + // 11: deleted
                "\"CHEST_CIRCUMFERENCE\" REAL NOT NULL ," + // 12: chestCircumference
                "\"SDATE\" TEXT," + // 13: sdate
                "\"MEASUREMENT_DATE\" INTEGER NOT NULL );"); // 14: measurementDate
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"BODY_ROUND_AVERAGE_DAILY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, BodyRoundAverageDaily entity) {
        // Clearing first matters because a statement may be reused: when id or sdate is null its
        // slot is skipped below, and without the clear it would keep the previous entity's value.
        stmt.clearBindings();
 
        String id = entity.getId();
        // A null id leaves slot 1 unbound, which SQLite treats as NULL; the ID column is TEXT
        // PRIMARY KEY NOT NULL, so such a row is rejected and an id must be set before insert.
        if (id != null) {
            stmt.bindString(1, id);
        }
        stmt.bindLong(2, entity.getUserId());
        stmt.bindDouble(3, entity.getWaistCircumference());
        stmt.bindDouble(4, entity.getHipCircumference());
        stmt.bindDouble(5, entity.getArmCircumference());
        stmt.bindDouble(6, entity.getThighCircumference());
        stmt.bindDouble(7, entity.getCalfCircumference());
        // Score is an int here and goes into an INTEGER column, unlike BodyRound, where it is a
        // double in a REAL column.
        stmt.bindLong(8, entity.getScore());
        stmt.bindDouble(9, entity.getWaistHipRate());
        stmt.bindLong(10, entity.getCreated());
        stmt.bindLong(11, entity.getUpdated());
        stmt.bindLong(12, entity.getDeleted());
        stmt.bindDouble(13, entity.getChestCircumference());
 
        String sdate = entity.getSdate();
        // A null sdate is stored as NULL in the only nullable column, and both readEntity forms
        // turn it back into null.
        if (sdate != null) {
            stmt.bindString(14, sdate);
        }
        stmt.bindLong(15, entity.getMeasurementDate());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, BodyRoundAverageDaily entity) {
        // Same binding order and null handling as the DatabaseStatement overload above; the two
        // must be kept identical.
        stmt.clearBindings();
 
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
        stmt.bindLong(2, entity.getUserId());
        stmt.bindDouble(3, entity.getWaistCircumference());
        stmt.bindDouble(4, entity.getHipCircumference());
        stmt.bindDouble(5, entity.getArmCircumference());
        stmt.bindDouble(6, entity.getThighCircumference());
        stmt.bindDouble(7, entity.getCalfCircumference());
        stmt.bindLong(8, entity.getScore());
        stmt.bindDouble(9, entity.getWaistHipRate());
        stmt.bindLong(10, entity.getCreated());
        stmt.bindLong(11, entity.getUpdated());
        stmt.bindLong(12, entity.getDeleted());
        stmt.bindDouble(13, entity.getChestCircumference());
 
        String sdate = entity.getSdate();
        if (sdate != null) {
            stmt.bindString(14, sdate);
        }
        stmt.bindLong(15, entity.getMeasurementDate());
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // Offset is where this entity's columns start in the cursor row, so offset + 0 is the ID
        // column.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public BodyRoundAverageDaily readEntity(Cursor cursor, int offset) {
        // Builds a fresh entity from the fifteen columns starting at offset; id and sdate are the
        // only fields of a nullable type, so only they are null-checked, and the rest read
        // straight into primitives.
        BodyRoundAverageDaily entity = new BodyRoundAverageDaily(
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // id
            cursor.getLong(offset + 1), // userId
            cursor.getDouble(offset + 2), // waistCircumference
            cursor.getDouble(offset + 3), // hipCircumference
            cursor.getDouble(offset + 4), // armCircumference
            cursor.getDouble(offset + 5), // thighCircumference
            cursor.getDouble(offset + 6), // calfCircumference
            cursor.getInt(offset + 7), // score
            cursor.getDouble(offset + 8), // waistHipRate
            cursor.getLong(offset + 9), // created
            cursor.getLong(offset + 10), // updated
            cursor.getInt(offset + 11), // deleted
            cursor.getDouble(offset + 12), // chestCircumference
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // sdate
            cursor.getLong(offset + 14) // measurementDate
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, BodyRoundAverageDaily entity, int offset) {
        // Fills an existing instance in place with the same column-to-field mapping as the
        // constructor form, overwriting every field.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setUserId(cursor.getLong(offset + 1));
        entity.setWaistCircumference(cursor.getDouble(offset + 2));
        entity.setHipCircumference(cursor.getDouble(offset + 3));
        entity.setArmCircumference(cursor.getDouble(offset + 4));
        entity.setThighCircumference(cursor.getDouble(offset + 5));
        entity.setCalfCircumference(cursor.getDouble(offset + 6));
        entity.setScore(cursor.getInt(offset + 7));
        entity.setWaistHipRate(cursor.getDouble(offset + 8));
        entity.setCreated(cursor.getLong(offset + 9));
        entity.setUpdated(cursor.getLong(offset + 10));
        entity.setDeleted(cursor.getInt(offset + 11));
        entity.setChestCircumference(cursor.getDouble(offset + 12));
        entity.setSdate(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setMeasurementDate(cursor.getLong(offset + 14));
     }
    
    /** @inheritdoc */
    @Override
    protected final String updateKeyAfterInsert(BodyRoundAverageDaily entity, long rowId) {
        // The key is the entity's own text id, so the SQLite rowId returned by the insert is
        // ignored and the entity is left unchanged.
        return entity.getId();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(BodyRoundAverageDaily entity) {
        // A null entity gives a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(BodyRoundAverageDaily entity) {
        // True only when the id is set; unlike getKey, a null entity here throws
        // NullPointerException.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
