/*
 * Maps ExerciseFeelRecord objects to rows of the EXERCISE_FEEL_RECORD table and back, on top of
 * LSAbstractDao. Properties gives each field a column position, shared by createTable, the two
 * bindValues methods (at position plus one) and the cursor reads (at offset plus position). The
 * key is a text id supplied with the entity. Every String field, including created, maps to a
 * nullable TEXT column, while int and long fields map to NOT NULL INTEGER columns.
 */
package gz.calrovia.weidong.db.dao;

import com.calrovia.foundation.sqliteaccess.Property;
import com.calrovia.foundation.sqliteaccess.database.Database;
import com.calrovia.foundation.sqliteaccess.database.DatabaseStatement;
import com.calrovia.foundation.sqliteaccess.ext.LSAbstractDao;
import com.calrovia.foundation.sqliteaccess.internal.DaoConfig;
import com.tencent.wcdb.Cursor;
import com.tencent.wcdb.database.SQLiteStatement;

import gz.calrovia.weidong.logic.exerciseprogram.database.module.ExerciseFeelRecord;

/** 
 * DAO for table "EXERCISE_FEEL_RECORD".
*/
public class ExerciseFeelRecordDao extends LSAbstractDao<ExerciseFeelRecord, String> {

    /**
     * The same name also appears as a literal inside createTable and dropTable, so a rename must
     * change all three places.
     */
    public static final String TABLENAME = "EXERCISE_FEEL_RECORD";

    /**
     * Properties of entity ExerciseFeelRecord.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property Id = new Property(0, String.class, "id", true, "ID");
        public final static Property UserId = new Property(1, long.class, "userId", false, "USER_ID");
        public final static Property ProgramId = new Property(2, String.class, "programId", false, "PROGRAM_ID");
        public final static Property StageId = new Property(3, String.class, "stageId", false, "STAGE_ID");
        /**
         * DateStamp is an int, so it is widened for bindLong on write and read back with getInt.
         */
        public final static Property DateStamp = new Property(4, int.class, "dateStamp", false, "DATE_STAMP");
        public final static Property FeelType = new Property(5, int.class, "feelType", false, "FEEL_TYPE");
        public final static Property Feeling = new Property(6, String.class, "feeling", false, "FEELING");
        /**
         * Created is a String stored in a nullable TEXT column, unlike Updated at position 8,
         * which is a long in a NOT NULL INTEGER column.
         */
        public final static Property Created = new Property(7, String.class, "created", false, "CREATED");
        public final static Property Updated = new Property(8, long.class, "updated", false, "UPDATED");
    }


    public ExerciseFeelRecordDao(DaoConfig config) {
        super(config);
    }
    
    public ExerciseFeelRecordDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists false, calling this when the table already exists makes the statement
        // fail.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Nine columns in Properties order; ID is the only NOT NULL text column.
        db.execSQL("CREATE TABLE " + constraint + "\"EXERCISE_FEEL_RECORD\" (" + //
                "\"ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: id
                "\"USER_ID\" INTEGER NOT NULL ," + // 1: userId
                "\"PROGRAM_ID\" TEXT," + // 2: programId
                "\"STAGE_ID\" TEXT," + // 3: stageId
                "\"DATE_STAMP\" INTEGER NOT NULL ," + // 4: dateStamp
                "\"FEEL_TYPE\" INTEGER NOT NULL ," + // 5: feelType
                "\"FEELING\" TEXT," + // 6: feeling
                "\"CREATED\" TEXT," + // 7: created
                "\"UPDATED\" INTEGER NOT NULL );"); // 8: updated
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"EXERCISE_FEEL_RECORD\"";
        db.execSQL(sql);
    }

    /**
     * Binds in column order at position plus one, for example CREATED at position 7 goes to
     * parameter 8 and UPDATED to parameter 9.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, ExerciseFeelRecord entity) {
        // Clearing resets every parameter to NULL, so a skipped null string is written as NULL
        // rather than left over from the previous entity on a reused statement.
        stmt.clearBindings();
 
        String id = entity.getId();
        // A null id leaves parameter 1 NULL, which the NOT NULL primary key refuses on insert.
        if (id != null) {
            stmt.bindString(1, id);
        }
        stmt.bindLong(2, entity.getUserId());
 
        String programId = entity.getProgramId();
        if (programId != null) {
            stmt.bindString(3, programId);
        }
 
        String stageId = entity.getStageId();
        if (stageId != null) {
            stmt.bindString(4, stageId);
        }
        stmt.bindLong(5, entity.getDateStamp());
        stmt.bindLong(6, entity.getFeelType());
 
        String feeling = entity.getFeeling();
        if (feeling != null) {
            stmt.bindString(7, feeling);
        }
 
        String created = entity.getCreated();
        if (created != null) {
            stmt.bindString(8, created);
        }
        stmt.bindLong(9, entity.getUpdated());
    }

    /**
     * Mirror of the DatabaseStatement overload for the SQLiteStatement type from the wcdb package;
     * both methods must change together.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, ExerciseFeelRecord entity) {
        stmt.clearBindings();
 
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
        stmt.bindLong(2, entity.getUserId());
 
        String programId = entity.getProgramId();
        if (programId != null) {
            stmt.bindString(3, programId);
        }
 
        String stageId = entity.getStageId();
        if (stageId != null) {
            stmt.bindString(4, stageId);
        }
        stmt.bindLong(5, entity.getDateStamp());
        stmt.bindLong(6, entity.getFeelType());
 
        String feeling = entity.getFeeling();
        if (feeling != null) {
            stmt.bindString(7, feeling);
        }
 
        String created = entity.getCreated();
        if (created != null) {
            stmt.bindString(8, created);
        }
        stmt.bindLong(9, entity.getUpdated());
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // Returns just the key from column offset plus 0, or null when that column is NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public ExerciseFeelRecord readEntity(Cursor cursor, int offset) {
        // Arguments must follow the ExerciseFeelRecord constructor's parameter order, which
        // matches column positions 0 to 8; each of the five String columns is tested with isNull
        // before reading.
        ExerciseFeelRecord entity = new ExerciseFeelRecord( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // id
            cursor.getLong(offset + 1), // userId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // programId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // stageId
            cursor.getInt(offset + 4), // dateStamp
            cursor.getInt(offset + 5), // feelType
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // feeling
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // created
            cursor.getLong(offset + 8) // updated
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, ExerciseFeelRecord entity, int offset) {
        // Overwrites every field of the given object from the row, so no field keeps its earlier
        // value.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setUserId(cursor.getLong(offset + 1));
        entity.setProgramId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setStageId(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setDateStamp(cursor.getInt(offset + 4));
        entity.setFeelType(cursor.getInt(offset + 5));
        entity.setFeeling(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setCreated(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setUpdated(cursor.getLong(offset + 8));
     }
    
    /** @inheritdoc */
    @Override
    protected final String updateKeyAfterInsert(ExerciseFeelRecord entity, long rowId) {
        // The SQLite row id is ignored because the key is the text id the entity already holds.
        return entity.getId();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(ExerciseFeelRecord entity) {
        // Null input returns null instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */    
    @Override
    public boolean hasKey(ExerciseFeelRecord entity) {
        // Needs a non-null entity; reports only whether an id is set, not whether a matching row
        // exists.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Always reports that records of this type can be updated.
        return true;
    }
    
}
