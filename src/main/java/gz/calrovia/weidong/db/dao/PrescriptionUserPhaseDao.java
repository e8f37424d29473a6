/*
 * Maps PrescriptionUserPhase objects to rows of the PRESCRIPTION_USER_PHASE SQLite table and back,
 * on top of LSAbstractDao. createTable and dropTable manage the schema. The two bindValues
 * overloads write an entity's fields into a prepared statement. readKey and both readEntity forms
 * rebuild keys and entities from a cursor, and the key methods tie the entity's Long id to the
 * table's rowid. All of these share one column order, fixed by the Properties ordinals, so adding
 * or moving a column means changing the schema, every bind index and every cursor index together.
 * Every column is nullable, and a null field is stored and read back as null.
 */
package gz.calrovia.weidong.db.dao;

import com.calrovia.foundation.sqliteaccess.Property;
import com.calrovia.foundation.sqliteaccess.database.Database;
import com.calrovia.foundation.sqliteaccess.database.DatabaseStatement;
import com.calrovia.foundation.sqliteaccess.ext.LSAbstractDao;
import com.calrovia.foundation.sqliteaccess.internal.DaoConfig;
import com.tencent.wcdb.Cursor;
import com.tencent.wcdb.database.SQLiteStatement;

import gz.calrovia.weidong.logic.prescription.database.module.PrescriptionUserPhase;

/**
 * Keyed by Long: ID is declared INTEGER PRIMARY KEY, which in SQLite aliases the rowid, so a row
 * inserted without an id gets one assigned by the database.
 */
public class PrescriptionUserPhaseDao extends LSAbstractDao<PrescriptionUserPhase, Long> {

    /**
     * Must equal the quoted table name in createTable and dropTable. Those methods spell the name
     * out rather than reading this constant, so a rename has to touch all three.
     */
    public static final String TABLENAME = "PRESCRIPTION_USER_PHASE";

    /**
     * Properties of entity PrescriptionUserPhase.
     */
    public static class Properties {
        /**
         * The first argument is the column position. A column is read at offset plus that number
         * and bound at that number plus one; PHASE, for example, is ordinal 2, read at offset + 2
         * and bound at index 3. Id is the only property flagged true, matching the single PRIMARY
         * KEY column.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "ID");
        public final static Property PrescriptionUserId = new Property(1, Long.class, "prescriptionUserId", false, "PRESCRIPTION_USER_ID");
        /**
         * Integer-typed properties live in INTEGER columns and are read back with getInt, while
         * the Long ones use getLong.
         */
        public final static Property Phase = new Property(2, Integer.class, "phase", false, "PHASE");
        public final static Property PhaseStartDate = new Property(3, Long.class, "phaseStartDate", false, "PHASE_START_DATE");
        public final static Property PhaseEndDate = new Property(4, Long.class, "phaseEndDate", false, "PHASE_END_DATE");
        public final static Property AllStandartResult = new Property(5, Integer.class, "allStandartResult", false, "ALL_STANDART_RESULT");
        public final static Property Created = new Property(6, Long.class, "created", false, "CREATED");
        public final static Property IsStandard = new Property(7, Integer.class, "isStandard", false, "IS_STANDARD");
        public final static Property Difficulty = new Property(8, Integer.class, "difficulty", false, "DIFFICULTY");
        public final static Property CycleStandard = new Property(9, Integer.class, "cycleStandard", false, "CYCLE_STANDARD");
        public final static Property NeedCompleteCycle = new Property(10, Integer.class, "needCompleteCycle", false, "NEED_COMPLETE_CYCLE");
        public final static Property MinSportTimeInfo = new Property(11, Integer.class, "minSportTimeInfo", false, "MIN_SPORT_TIME_INFO");
        public final static Property MaxSportTimeInfo = new Property(12, Integer.class, "maxSportTimeInfo", false, "MAX_SPORT_TIME_INFO");
        public final static Property StrengthInfo = new Property(13, Integer.class, "strengthInfo", false, "STRENGTH_INFO");
    }

    /**
     * Both constructors only forward to LSAbstractDao; the second also passes the DaoSession on.
     */
    public PrescriptionUserPhaseDao(DaoConfig config) {
        super(config);
    }

    public PrescriptionUserPhaseDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so running it
        // against an existing table does nothing instead of failing.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // No column carries NOT NULL, so every field, the id included, may be stored as NULL,
        // which fits the entity's wrapper types.
        db.execSQL("CREATE TABLE " + constraint + "\"PRESCRIPTION_USER_PHASE\" (" +
                "\"ID\" INTEGER PRIMARY KEY ," + // 0: id
                "\"PRESCRIPTION_USER_ID\" INTEGER," + // 1: prescriptionUserId
                "\"PHASE\" INTEGER," + // 2: phase
                "\"PHASE_START_DATE\" INTEGER," + // 3: phaseStartDate
                "\"PHASE_END_DATE\" INTEGER," + // 4: phaseEndDate
                "\"ALL_STANDART_RESULT\" INTEGER," + // 5: allStandartResult
                "\"CREATED\" INTEGER," + // 6: created
                "\"IS_STANDARD\" INTEGER," + // 7: isStandard
                "\"DIFFICULTY\" INTEGER," + // 8: difficulty
                "\"CYCLE_STANDARD\" INTEGER," + // 9: cycleStandard
                "\"NEED_COMPLETE_CYCLE\" INTEGER," + // 10: needCompleteCycle
                "\"MIN_SPORT_TIME_INFO\" INTEGER," + // 11: minSportTimeInfo
                "\"MAX_SPORT_TIME_INFO\" INTEGER," + // 12: maxSportTimeInfo
                "\"STRENGTH_INFO\" INTEGER);"); // 13: strengthInfo
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        // ifExists likewise turns dropping a missing table into a no-op rather than an error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PRESCRIPTION_USER_PHASE\"";
        db.execSQL(sql);
    }

    /**
     * @inheritdoc
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, PrescriptionUserPhase entity) {
        // Clearing first resets every parameter to NULL. A field skipped below because it is null
        // is then written as NULL, instead of keeping a value bound for an earlier entity when the
        // statement is reused.
        stmt.clearBindings();

        // A null id is left unbound, so on insert SQLite picks the rowid itself, and
        // updateKeyAfterInsert copies it back into the entity.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        Long prescriptionUserId = entity.getPrescriptionUserId();
        if (prescriptionUserId != null) {
            stmt.bindLong(2, prescriptionUserId);
        }

        Integer phase = entity.getPhase();
        if (phase != null) {
            // Integer fields are widened to long for bindLong. A phase of 3 is bound as 3L and
            // comes back as 3 through getInt in readEntity.
            stmt.bindLong(3, phase);
        }

        Long phaseStartDate = entity.getPhaseStartDate();
        if (phaseStartDate != null) {
            stmt.bindLong(4, phaseStartDate);
        }

        Long phaseEndDate = entity.getPhaseEndDate();
        if (phaseEndDate != null) {
            stmt.bindLong(5, phaseEndDate);
        }

        Integer allStandartResult = entity.getAllStandartResult();
        if (allStandartResult != null) {
            stmt.bindLong(6, allStandartResult);
        }

        Long created = entity.getCreated();
        if (created != null) {
            stmt.bindLong(7, created);
        }

        Integer isStandard = entity.getIsStandard();
        if (isStandard != null) {
            stmt.bindLong(8, isStandard);
        }

        Integer difficulty = entity.getDifficulty();
        if (difficulty != null) {
            stmt.bindLong(9, difficulty);
        }

        Integer cycleStandard = entity.getCycleStandard();
        if (cycleStandard != null) {
            stmt.bindLong(10, cycleStandard);
        }

        Integer needCompleteCycle = entity.getNeedCompleteCycle();
        if (needCompleteCycle != null) {
            stmt.bindLong(11, needCompleteCycle);
        }

        Integer minSportTimeInfo = entity.getMinSportTimeInfo();
        if (minSportTimeInfo != null) {
            stmt.bindLong(12, minSportTimeInfo);
        }

        Integer maxSportTimeInfo = entity.getMaxSportTimeInfo();
        if (maxSportTimeInfo != null) {
            stmt.bindLong(13, maxSportTimeInfo);
        }

        Integer strengthInfo = entity.getStrengthInfo();
        if (strengthInfo != null) {
            stmt.bindLong(14, strengthInfo);
        }
    }

    /**
     * @inheritdoc
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, PrescriptionUserPhase entity) {
        // Same binding as the DatabaseStatement overload, but for a WCDB SQLiteStatement. The two
        // must keep identical indices and null handling, or rows written through one path would
        // read back differently from the other.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        Long prescriptionUserId = entity.getPrescriptionUserId();
        if (prescriptionUserId != null) {
            stmt.bindLong(2, prescriptionUserId);
        }

        Integer phase = entity.getPhase();
        if (phase != null) {
            stmt.bindLong(3, phase);
        }

        Long phaseStartDate = entity.getPhaseStartDate();
        if (phaseStartDate != null) {
            stmt.bindLong(4, phaseStartDate);
        }

        Long phaseEndDate = entity.getPhaseEndDate();
        if (phaseEndDate != null) {
            stmt.bindLong(5, phaseEndDate);
        }

        Integer allStandartResult = entity.getAllStandartResult();
        if (allStandartResult != null) {
            stmt.bindLong(6, allStandartResult);
        }

        Long created = entity.getCreated();
        if (created != null) {
            stmt.bindLong(7, created);
        }

        Integer isStandard = entity.getIsStandard();
        if (isStandard != null) {
            stmt.bindLong(8, isStandard);
        }

        Integer difficulty = entity.getDifficulty();
        if (difficulty != null) {
            stmt.bindLong(9, difficulty);
        }

        Integer cycleStandard = entity.getCycleStandard();
        if (cycleStandard != null) {
            stmt.bindLong(10, cycleStandard);
        }

        Integer needCompleteCycle = entity.getNeedCompleteCycle();
        if (needCompleteCycle != null) {
            stmt.bindLong(11, needCompleteCycle);
        }

        Integer minSportTimeInfo = entity.getMinSportTimeInfo();
        if (minSportTimeInfo != null) {
            stmt.bindLong(12, minSportTimeInfo);
        }

        Integer maxSportTimeInfo = entity.getMaxSportTimeInfo();
        if (maxSportTimeInfo != null) {
            stmt.bindLong(13, maxSportTimeInfo);
        }

        Integer strengthInfo = entity.getStrengthInfo();
        if (strengthInfo != null) {
            stmt.bindLong(14, strengthInfo);
        }
    }

    /**
     * @inheritdoc
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first column at the caller's offset; a NULL id yields a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /**
     * @inheritdoc
     */
    @Override
    public PrescriptionUserPhase readEntity(Cursor cursor, int offset) {
        // Builds a fresh entity through the all-fields constructor, whose argument order must
        // follow the column order. Each isNull check turns a SQL NULL into a Java null.
        PrescriptionUserPhase entity = new PrescriptionUserPhase(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // prescriptionUserId
                cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2), // phase
                cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // phaseStartDate
                cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4), // phaseEndDate
                cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5), // allStandartResult
                cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6), // created
                cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7), // isStandard
                cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8), // difficulty
                cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9), // cycleStandard
                cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10), // needCompleteCycle
                cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11), // minSportTimeInfo
                cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12), // maxSportTimeInfo
                cursor.isNull(offset + 13) ? null : cursor.getInt(offset + 13) // strengthInfo
        );
        return entity;
    }

    /**
     * @inheritdoc
     */
    @Override
    public void readEntity(Cursor cursor, PrescriptionUserPhase entity, int offset) {
        // Refills an existing entity in place with the same mapping as the constructor path. Every
        // field is overwritten, and a field is set back to null wherever its column is NULL.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setPrescriptionUserId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setPhase(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setPhaseStartDate(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setPhaseEndDate(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
        entity.setAllStandartResult(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
        entity.setCreated(cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6));
        entity.setIsStandard(cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7));
        entity.setDifficulty(cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8));
        entity.setCycleStandard(cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9));
        entity.setNeedCompleteCycle(cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10));
        entity.setMinSportTimeInfo(cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11));
        entity.setMaxSportTimeInfo(cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12));
        entity.setStrengthInfo(cursor.isNull(offset + 13) ? null : cursor.getInt(offset + 13));
    }

    /**
     * @inheritdoc
     */
    @Override
    protected final Long updateKeyAfterInsert(PrescriptionUserPhase entity, long rowId) {
        // The database rowid is written into the entity and returned as its key. Because ID
        // aliases the rowid, a row inserted with a null id that receives rowid 42 leaves the
        // entity with id 42.
        entity.setId(rowId);
        return rowId;
    }

    /**
     * @inheritdoc
     */
    @Override
    public Long getKey(PrescriptionUserPhase entity) {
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
    public boolean hasKey(PrescriptionUserPhase entity) {
        // Unlike getKey, this dereferences the entity directly, so a null entity raises
        // NullPointerException. An entity whose id is still null reports false.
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
