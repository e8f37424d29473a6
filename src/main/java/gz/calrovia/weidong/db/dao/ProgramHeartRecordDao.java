/*
 * Maps ProgramHeartRecord objects to rows of the PROGRAM_HEART_RECORD SQLite table and back, on
 * top of LSAbstractDao. createTable and dropTable manage the schema. The two bindValues overloads
 * write an entity into a prepared statement, and readKey and both readEntity forms rebuild it from
 * a cursor. All of them share the column order fixed by the Properties ordinals. Primitive fields
 * map to NOT NULL columns and are always written and read directly. String fields are nullable and
 * go through null checks, and the boolean isUpload is stored as 1 or 0. The String id is supplied
 * by the caller, not by the database.
 */
package gz.calrovia.weidong.db.dao;

import com.calrovia.foundation.sqliteaccess.Property;
import com.calrovia.foundation.sqliteaccess.database.Database;
import com.calrovia.foundation.sqliteaccess.database.DatabaseStatement;
import com.calrovia.foundation.sqliteaccess.ext.LSAbstractDao;
import com.calrovia.foundation.sqliteaccess.internal.DaoConfig;
import com.tencent.wcdb.Cursor;
import com.tencent.wcdb.database.SQLiteStatement;

import gz.calrovia.weidong.logic.exerciseprogram.database.module.ProgramHeartRecord;

/**
 * Keyed by String: ID is a TEXT PRIMARY KEY NOT NULL, which SQLite does not tie to the rowid, so
 * the caller must set the id before inserting.
 */
public class ProgramHeartRecordDao extends LSAbstractDao<ProgramHeartRecord, String> {

    /**
     * Must equal the quoted table name in createTable and dropTable, which repeat it literally, so
     * a rename has to change all three.
     */
    public static final String TABLENAME = "PROGRAM_HEART_RECORD";

    /**
     * Properties of entity ProgramHeartRecord.
     */
    public static class Properties {
        /**
         * The first argument is the column position: read at offset plus that number and bound at
         * that number plus one. HEART_RATES, for example, is ordinal 6, read at offset + 6 and
         * bound at index 7. Id is the only property flagged as primary key.
         */
        public final static Property Id = new Property(0, String.class, "id", true, "ID");
        /**
         * Properties typed with primitive classes (long, int, boolean) are exactly the non-key
         * columns declared NOT NULL in createTable. The String-typed ones, apart from ID, are
         * nullable.
         */
        public final static Property UserId = new Property(1, long.class, "userId", false, "USER_ID");
        public final static Property ProgramId = new Property(2, String.class, "programId", false, "PROGRAM_ID");
        public final static Property StageId = new Property(3, String.class, "stageId", false, "STAGE_ID");
        public final static Property MaxHartRate = new Property(4, int.class, "maxHartRate", false, "MAX_HART_RATE");
        public final static Property MinHartRate = new Property(5, int.class, "minHartRate", false, "MIN_HART_RATE");
        public final static Property HeartRates = new Property(6, String.class, "heartRates", false, "HEART_RATES");
        public final static Property BeginMeasurementDate = new Property(7, String.class, "beginMeasurementDate", false, "BEGIN_MEASUREMENT_DATE");
        public final static Property EndMeasurementDate = new Property(8, String.class, "endMeasurementDate", false, "END_MEASUREMENT_DATE");
        public final static Property ExerciseType = new Property(9, long.class, "exerciseType", false, "EXERCISE_TYPE");
        public final static Property ExerciseTimeLow = new Property(10, int.class, "exerciseTimeLow", false, "EXERCISE_TIME_LOW");
        public final static Property ExerciseTimeMid = new Property(11, int.class, "exerciseTimeMid", false, "EXERCISE_TIME_MID");
        public final static Property ExerciseTimeSup = new Property(12, int.class, "exerciseTimeSup", false, "EXERCISE_TIME_SUP");
        public final static Property ExerciseTime = new Property(13, int.class, "exerciseTime", false, "EXERCISE_TIME");
        public final static Property Proposal = new Property(14, int.class, "proposal", false, "PROPOSAL");
        public final static Property Created = new Property(15, String.class, "created", false, "CREATED");
        public final static Property Updated = new Property(16, long.class, "updated", false, "UPDATED");
        /**
         * A boolean kept in an INTEGER column; bindValues writes 1 or 0 and readEntity treats any
         * non-zero value as true.
         */
        public final static Property IsUpload = new Property(17, boolean.class, "isUpload", false, "IS_UPLOAD");
    }

    /**
     * Both constructors only forward to LSAbstractDao; the second also passes the DaoSession on.
     */
    public ProgramHeartRecordDao(DaoConfig config) {
        super(config);
    }

    public ProgramHeartRecordDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement gains IF NOT EXISTS, so running it on an existing
        // table does nothing instead of failing.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // NOT NULL appears on ID and on every column whose field is a primitive. This matches the
        // binding code, which always binds those columns and never checks them for null when
        // reading.
        db.execSQL("CREATE TABLE " + constraint + "\"PROGRAM_HEART_RECORD\" (" +
                "\"ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: id
                "\"USER_ID\" INTEGER NOT NULL ," + // 1: userId
                "\"PROGRAM_ID\" TEXT," + // 2: programId
                "\"STAGE_ID\" TEXT," + // 3: stageId
                "\"MAX_HART_RATE\" INTEGER NOT NULL ," + // 4: maxHartRate
                "\"MIN_HART_RATE\" INTEGER NOT NULL ," + // 5: minHartRate
                "\"HEART_RATES\" TEXT," + // 6: heartRates
                "\"BEGIN_MEASUREMENT_DATE\" TEXT," + // 7: beginMeasurementDate
                "\"END_MEASUREMENT_DATE\" TEXT," + // 8: endMeasurementDate
                "\"EXERCISE_TYPE\" INTEGER NOT NULL ," + // 9: exerciseType
                "\"EXERCISE_TIME_LOW\" INTEGER NOT NULL ," + // 10: exerciseTimeLow
                "\"EXERCISE_TIME_MID\" INTEGER NOT NULL ," + // 11: exerciseTimeMid
                "\"EXERCISE_TIME_SUP\" INTEGER NOT NULL ," + // 12: exerciseTimeSup
                "\"EXERCISE_TIME\" INTEGER NOT NULL ," + // 13: exerciseTime
                "\"PROPOSAL\" INTEGER NOT NULL ," + // 14: proposal
                "\"CREATED\" TEXT," + // 15: created
                "\"UPDATED\" INTEGER NOT NULL ," + // 16: updated
                "\"IS_UPLOAD\" INTEGER NOT NULL );"); // 17: isUpload
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        // ifExists turns dropping a missing table into a no-op rather than an error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PROGRAM_HEART_RECORD\"";
        db.execSQL(sql);
    }

    /**
     * @inheritdoc
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, ProgramHeartRecord entity) {
        // Clearing first resets every parameter to NULL, so a nullable String field skipped below
        // is written as NULL rather than keeping a value bound for an earlier entity.
        stmt.clearBindings();

        String id = entity.getId();
        if (id != null) {
            // A null id stays unbound and so is NULL. Because ID is declared NOT NULL, SQLite
            // rejects such a row, so the id has to be set before insert.
            stmt.bindString(1, id);
        }
        // Primitive getters cannot return null, so these columns are bound unconditionally, which
        // keeps the NOT NULL columns satisfied.
        stmt.bindLong(2, entity.getUserId());

        String programId = entity.getProgramId();
        if (programId != null) {
            stmt.bindString(3, programId);
        }

        String stageId = entity.getStageId();
        if (stageId != null) {
            stmt.bindString(4, stageId);
        }
        stmt.bindLong(5, entity.getMaxHartRate());
        stmt.bindLong(6, entity.getMinHartRate());

        String heartRates = entity.getHeartRates();
        if (heartRates != null) {
            stmt.bindString(7, heartRates);
        }

        String beginMeasurementDate = entity.getBeginMeasurementDate();
        if (beginMeasurementDate != null) {
            stmt.bindString(8, beginMeasurementDate);
        }

        String endMeasurementDate = entity.getEndMeasurementDate();
        if (endMeasurementDate != null) {
            stmt.bindString(9, endMeasurementDate);
        }
        stmt.bindLong(10, entity.getExerciseType());
        stmt.bindLong(11, entity.getExerciseTimeLow());
        stmt.bindLong(12, entity.getExerciseTimeMid());
        stmt.bindLong(13, entity.getExerciseTimeSup());
        stmt.bindLong(14, entity.getExerciseTime());
        stmt.bindLong(15, entity.getProposal());

        String created = entity.getCreated();
        if (created != null) {
            stmt.bindString(16, created);
        }
        stmt.bindLong(17, entity.getUpdated());
        // Stores the boolean as an integer: true becomes 1L and false becomes 0L.
        stmt.bindLong(18, entity.getIsUpload() ? 1L : 0L);
    }

    /**
     * @inheritdoc
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, ProgramHeartRecord entity) {
        // Same binding as the DatabaseStatement overload, but for a WCDB SQLiteStatement. Indices
        // and null handling must stay identical between the two, or rows written through one path
        // would differ.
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
        stmt.bindLong(5, entity.getMaxHartRate());
        stmt.bindLong(6, entity.getMinHartRate());

        String heartRates = entity.getHeartRates();
        if (heartRates != null) {
            stmt.bindString(7, heartRates);
        }

        String beginMeasurementDate = entity.getBeginMeasurementDate();
        if (beginMeasurementDate != null) {
            stmt.bindString(8, beginMeasurementDate);
        }

        String endMeasurementDate = entity.getEndMeasurementDate();
        if (endMeasurementDate != null) {
            stmt.bindString(9, endMeasurementDate);
        }
        stmt.bindLong(10, entity.getExerciseType());
        stmt.bindLong(11, entity.getExerciseTimeLow());
        stmt.bindLong(12, entity.getExerciseTimeMid());
        stmt.bindLong(13, entity.getExerciseTimeSup());
        stmt.bindLong(14, entity.getExerciseTime());
        stmt.bindLong(15, entity.getProposal());

        String created = entity.getCreated();
        if (created != null) {
            stmt.bindString(16, created);
        }
        stmt.bindLong(17, entity.getUpdated());
        stmt.bindLong(18, entity.getIsUpload() ? 1L : 0L);
    }

    /**
     * @inheritdoc
     */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is the TEXT id in the first column at the caller's offset; a NULL yields a null
        // key.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    /**
     * @inheritdoc
     */
    @Override
    public ProgramHeartRecord readEntity(Cursor cursor, int offset) {
        // Builds a fresh entity through the all-fields constructor, whose argument order must
        // follow the column order. Primitive columns are read without an isNull check because the
        // schema forbids NULL there. isUpload is read as getShort(...) != 0, so a stored 1 gives
        // true and 0 gives false.
        ProgramHeartRecord entity = new ProgramHeartRecord(
                cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // id
                cursor.getLong(offset + 1), // userId
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // programId
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // stageId
                cursor.getInt(offset + 4), // maxHartRate
                cursor.getInt(offset + 5), // minHartRate
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // heartRates
                cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // beginMeasurementDate
                cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // endMeasurementDate
                cursor.getLong(offset + 9), // exerciseType
                cursor.getInt(offset + 10), // exerciseTimeLow
                cursor.getInt(offset + 11), // exerciseTimeMid
                cursor.getInt(offset + 12), // exerciseTimeSup
                cursor.getInt(offset + 13), // exerciseTime
                cursor.getInt(offset + 14), // proposal
                cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // created
                cursor.getLong(offset + 16), // updated
                cursor.getShort(offset + 17) != 0 // isUpload
        );
        return entity;
    }

    /**
     * @inheritdoc
     */
    @Override
    public void readEntity(Cursor cursor, ProgramHeartRecord entity, int offset) {
        // Refills an existing entity in place with the same mapping and null handling as the
        // constructor path, overwriting every field.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setUserId(cursor.getLong(offset + 1));
        entity.setProgramId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setStageId(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setMaxHartRate(cursor.getInt(offset + 4));
        entity.setMinHartRate(cursor.getInt(offset + 5));
        entity.setHeartRates(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setBeginMeasurementDate(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setEndMeasurementDate(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setExerciseType(cursor.getLong(offset + 9));
        entity.setExerciseTimeLow(cursor.getInt(offset + 10));
        entity.setExerciseTimeMid(cursor.getInt(offset + 11));
        entity.setExerciseTimeSup(cursor.getInt(offset + 12));
        entity.setExerciseTime(cursor.getInt(offset + 13));
        entity.setProposal(cursor.getInt(offset + 14));
        entity.setCreated(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setUpdated(cursor.getLong(offset + 16));
        // Reverses the 1L/0L encoding from bindValues: any non-zero stored value becomes true.
        entity.setIsUpload(cursor.getShort(offset + 17) != 0);
    }

    /**
     * @inheritdoc
     */
    @Override
    protected final String updateKeyAfterInsert(ProgramHeartRecord entity, long rowId) {
        // rowId is ignored because the TEXT key is not the rowid. The key stays the id the caller
        // set, so an entity with id "a1" stored at rowid 7 still returns "a1" and is left
        // unchanged.
        return entity.getId();
    }

    /**
     * @inheritdoc
     */
    @Override
    public String getKey(ProgramHeartRecord entity) {
        // A null entity yields a null key rather than an exception.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * @inheritdoc
     */
    @Override
    public boolean hasKey(ProgramHeartRecord entity) {
        // Dereferences the entity directly, so a null entity raises NullPointerException. A record
        // whose id was never set reports false.
        return entity.getId() != null;
    }

    /**
     * @inheritdoc
     */
    @Override
    protected final boolean isEntityUpdateable() {
        // Always true, so entities of this table are reported as updatable.
        return true;
    }

}
