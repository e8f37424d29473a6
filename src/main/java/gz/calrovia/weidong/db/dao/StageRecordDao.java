/*
 * Maps StageRecord objects to rows of the STAGE_RECORD SQLite table and back, keyed by a text id
 * that the caller supplies. The Properties ordinals, the column order in createTable, the 1-based
 * parameter indexes in both bindValues overloads and the cursor offsets in readKey and both
 * readEntity methods all describe the same 19 columns in the same order. Adding or moving a column
 * therefore means changing every one of them together. Writes go from entity to statement through
 * bindValues, reads go from cursor to entity through readEntity, and the key methods expose the id
 * to the inherited base class.
 */
package gz.calrovia.weidong.db.dao;

import com.calrovia.foundation.sqliteaccess.Property;
import com.calrovia.foundation.sqliteaccess.database.Database;
import com.calrovia.foundation.sqliteaccess.database.DatabaseStatement;
import com.calrovia.foundation.sqliteaccess.ext.LSAbstractDao;
import com.calrovia.foundation.sqliteaccess.internal.DaoConfig;
import com.tencent.wcdb.Cursor;
import com.tencent.wcdb.database.SQLiteStatement;

import gz.calrovia.weidong.logic.exerciseprogram.database.module.StageRecord;

/**
 * <p/>
 * DAO for table STAGE_RECORD.
 */
public class StageRecordDao extends LSAbstractDao<StageRecord, String> {

    /**
     * Table name as it appears, quoted, in the SQL built by createTable and dropTable.
     */
    public static final String TABLENAME = "STAGE_RECORD";

    /**
     * Properties of entity StageRecord.
     */
    public static class Properties {
        /**
         * Each Property carries an ordinal, a Java type, a field name, a primary-key flag and a
         * column name. The ordinal is both the cursor offset and one less than the bind index:
         * Status, ordinal 13, is read at offset + 13 and bound at index 14. Only Id is flagged as
         * the primary key.
         */
        public final static Property Id = new Property(0, String.class, "id", true, "ID");
        public final static Property ProgramId = new Property(1, String.class, "programId", false, "PROGRAM_ID");
        public final static Property Stage = new Property(2, int.class, "stage", false, "STAGE");
        public final static Property StartDate = new Property(3, int.class, "startDate", false, "START_DATE");
        public final static Property EndDate = new Property(4, int.class, "endDate", false, "END_DATE");
        public final static Property MidHeartrateLow = new Property(5, int.class, "midHeartrateLow", false, "MID_HEARTRATE_LOW");
        public final static Property MidHeartrateHig = new Property(6, int.class, "midHeartrateHig", false, "MID_HEARTRATE_HIG");
        public final static Property SupHeartrateLow = new Property(7, int.class, "supHeartrateLow", false, "SUP_HEARTRATE_LOW");
        public final static Property SupHeartrateHig = new Property(8, int.class, "supHeartrateHig", false, "SUP_HEARTRATE_HIG");
        /**
         * Float fields are stored as REAL. bindValues widens them to double and readEntity narrows
         * them back with getFloat, so 1.1f is written as 1.100000023841858 and read back as 1.1f.
         */
        public final static Property BeforeAerobics = new Property(9, float.class, "beforeAerobics", false, "BEFORE_AEROBICS");
        public final static Property AfterAerobics = new Property(10, float.class, "afterAerobics", false, "AFTER_AEROBICS");
        public final static Property MaxHeartrate = new Property(11, int.class, "maxHeartrate", false, "MAX_HEARTRATE");
        public final static Property ExerCount = new Property(12, int.class, "exerCount", false, "EXER_COUNT");
        public final static Property Status = new Property(13, int.class, "status", false, "STATUS");
        public final static Property Created = new Property(14, String.class, "created", false, "CREATED");
        /**
         * Updated is the only long field, so it is bound with bindLong and read with getLong,
         * while the int columns are read with getInt.
         */
        public final static Property Updated = new Property(15, long.class, "updated", false, "UPDATED");
        public final static Property WeekExetime = new Property(16, String.class, "weekExetime", false, "WEEK_EXETIME");
        public final static Property StageExetime = new Property(17, String.class, "stageExetime", false, "STAGE_EXETIME");
        public final static Property ExerciseFeel = new Property(18, String.class, "exerciseFeel", false, "EXERCISE_FEEL");
    }

    public StageRecordDao(DaoConfig config) {
        super(config);
    }

    public StageRecordDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists false, SQLite rejects the statement if the table already exists. With
        // true, a repeat call does nothing.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Column order here must match the Properties ordinals. Every column backed by a Java
        // primitive is NOT NULL, while the String columns other than ID allow NULL, which is why
        // only those are null-checked when binding and reading.
        db.execSQL("CREATE TABLE " + constraint + "\"STAGE_RECORD\" (" +
                "\"ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: id
                "\"PROGRAM_ID\" TEXT," + // 1: programId
                "\"STAGE\" INTEGER NOT NULL ," + // 2: stage
                "\"START_DATE\" INTEGER NOT NULL ," + // 3: startDate
                "\"END_DATE\" INTEGER NOT NULL ," + // 4: endDate
                "\"MID_HEARTRATE_LOW\" INTEGER NOT NULL ," + // 5: midHeartrateLow
                "\"MID_HEARTRATE_HIG\" INTEGER NOT NULL ," + // 6: midHeartrateHig
                "\"SUP_HEARTRATE_LOW\" INTEGER NOT NULL ," + // 7: supHeartrateLow
                "\"SUP_HEARTRATE_HIG\" INTEGER NOT NULL ," + // 8: supHeartrateHig
                "\"BEFORE_AEROBICS\" REAL NOT NULL ," + // 9: beforeAerobics
                "\"AFTER_AEROBICS\" REAL NOT NULL ," + // 10: afterAerobics
                "\"MAX_HEARTRATE\" INTEGER NOT NULL ," + // 11: maxHeartrate
                "\"EXER_COUNT\" INTEGER NOT NULL ," + // 12: exerCount
                "\"STATUS\" INTEGER NOT NULL ," + // 13: status
                "\"CREATED\" TEXT," + // 14: created
                "\"UPDATED\" INTEGER NOT NULL ," + // 15: updated
                "\"WEEK_EXETIME\" TEXT," + // 16: weekExetime
                "\"STAGE_EXETIME\" TEXT," + // 17: stageExetime
                "\"EXERCISE_FEEL\" TEXT);"); // 18: exerciseFeel
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping an absent table raises an SQLite error, while true makes
        // the call harmless. Either way all rows are lost.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"STAGE_RECORD\"";
        db.execSQL(sql);
    }

    /**
     * @inheritdoc
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, StageRecord entity) {
        // Null String fields are skipped below, so clearing first leaves each skipped parameter
        // NULL rather than holding a value bound for an earlier entity on the same statement.
        stmt.clearBindings();

        String id = entity.getId();
        // ID is declared NOT NULL, so an entity with a null id leaves parameter 1 NULL and the
        // insert fails that constraint. The id must be set before saving.
        if (id != null) {
            stmt.bindString(1, id);
        }

        String programId = entity.getProgramId();
        if (programId != null) {
            stmt.bindString(2, programId);
        }
        // Primitive fields cannot be null and are always bound. Indexes are 1-based, one above the
        // matching Properties ordinal.
        stmt.bindLong(3, entity.getStage());
        stmt.bindLong(4, entity.getStartDate());
        stmt.bindLong(5, entity.getEndDate());
        stmt.bindLong(6, entity.getMidHeartrateLow());
        stmt.bindLong(7, entity.getMidHeartrateHig());
        stmt.bindLong(8, entity.getSupHeartrateLow());
        stmt.bindLong(9, entity.getSupHeartrateHig());
        stmt.bindDouble(10, entity.getBeforeAerobics());
        stmt.bindDouble(11, entity.getAfterAerobics());
        stmt.bindLong(12, entity.getMaxHeartrate());
        stmt.bindLong(13, entity.getExerCount());
        stmt.bindLong(14, entity.getStatus());

        String created = entity.getCreated();
        if (created != null) {
            stmt.bindString(15, created);
        }
        stmt.bindLong(16, entity.getUpdated());

        String weekExetime = entity.getWeekExetime();
        if (weekExetime != null) {
            stmt.bindString(17, weekExetime);
        }

        String stageExetime = entity.getStageExetime();
        if (stageExetime != null) {
            stmt.bindString(18, stageExetime);
        }

        String exerciseFeel = entity.getExerciseFeel();
        if (exerciseFeel != null) {
            stmt.bindString(19, exerciseFeel);
        }
    }

    /**
     * @inheritdoc
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, StageRecord entity) {
        // Same bindings as the DatabaseStatement overload, written against the WCDB statement
        // type. The two bodies must stay identical so both paths write the same row.
        stmt.clearBindings();

        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }

        String programId = entity.getProgramId();
        if (programId != null) {
            stmt.bindString(2, programId);
        }
        stmt.bindLong(3, entity.getStage());
        stmt.bindLong(4, entity.getStartDate());
        stmt.bindLong(5, entity.getEndDate());
        stmt.bindLong(6, entity.getMidHeartrateLow());
        stmt.bindLong(7, entity.getMidHeartrateHig());
        stmt.bindLong(8, entity.getSupHeartrateLow());
        stmt.bindLong(9, entity.getSupHeartrateHig());
        stmt.bindDouble(10, entity.getBeforeAerobics());
        stmt.bindDouble(11, entity.getAfterAerobics());
        stmt.bindLong(12, entity.getMaxHeartrate());
        stmt.bindLong(13, entity.getExerCount());
        stmt.bindLong(14, entity.getStatus());

        String created = entity.getCreated();
        if (created != null) {
            stmt.bindString(15, created);
        }
        stmt.bindLong(16, entity.getUpdated());

        String weekExetime = entity.getWeekExetime();
        if (weekExetime != null) {
            stmt.bindString(17, weekExetime);
        }

        String stageExetime = entity.getStageExetime();
        if (stageExetime != null) {
            stmt.bindString(18, stageExetime);
        }

        String exerciseFeel = entity.getExerciseFeel();
        if (exerciseFeel != null) {
            stmt.bindString(19, exerciseFeel);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns begin within the cursor row, and the key is the
        // first of them, so it is read at offset itself.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    /**
     * @inheritdoc
     */
    @Override
    public StageRecord readEntity(Cursor cursor, int offset) {
        // Builds a new entity through the all-fields constructor, whose argument order must match
        // the column order. Nullable TEXT columns are tested with isNull so that SQL NULL becomes
        // Java null, while NOT NULL columns are read directly.
        StageRecord entity = new StageRecord(
                cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // programId
                cursor.getInt(offset + 2), // stage
                cursor.getInt(offset + 3), // startDate
                cursor.getInt(offset + 4), // endDate
                cursor.getInt(offset + 5), // midHeartrateLow
                cursor.getInt(offset + 6), // midHeartrateHig
                cursor.getInt(offset + 7), // supHeartrateLow
                cursor.getInt(offset + 8), // supHeartrateHig
                cursor.getFloat(offset + 9), // beforeAerobics
                cursor.getFloat(offset + 10), // afterAerobics
                cursor.getInt(offset + 11), // maxHeartrate
                cursor.getInt(offset + 12), // exerCount
                cursor.getInt(offset + 13), // status
                cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // created
                cursor.getLong(offset + 15), // updated
                cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // weekExetime
                cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // stageExetime
                cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18) // exerciseFeel
        );
        return entity;
    }

    /**
     * @inheritdoc
     */
    @Override
    public void readEntity(Cursor cursor, StageRecord entity, int offset) {
        // Fills an existing entity in place using the same column mapping as the constructing
        // readEntity. A change to either of these two methods has to be mirrored in the other.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setProgramId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setStage(cursor.getInt(offset + 2));
        entity.setStartDate(cursor.getInt(offset + 3));
        entity.setEndDate(cursor.getInt(offset + 4));
        entity.setMidHeartrateLow(cursor.getInt(offset + 5));
        entity.setMidHeartrateHig(cursor.getInt(offset + 6));
        entity.setSupHeartrateLow(cursor.getInt(offset + 7));
        entity.setSupHeartrateHig(cursor.getInt(offset + 8));
        entity.setBeforeAerobics(cursor.getFloat(offset + 9));
        entity.setAfterAerobics(cursor.getFloat(offset + 10));
        entity.setMaxHeartrate(cursor.getInt(offset + 11));
        entity.setExerCount(cursor.getInt(offset + 12));
        entity.setStatus(cursor.getInt(offset + 13));
        entity.setCreated(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setUpdated(cursor.getLong(offset + 15));
        entity.setWeekExetime(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setStageExetime(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setExerciseFeel(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
    }

    /**
     * @inheritdoc
     */
    @Override
    protected final String updateKeyAfterInsert(StageRecord entity, long rowId) {
        // The SQLite rowId is ignored. The key is the text id the entity already carries, so the
        // entity is left unchanged and its id is returned.
        return entity.getId();
    }

    /**
     * @inheritdoc
     */
    @Override
    public String getKey(StageRecord entity) {
        // A null entity yields a null key instead of an exception.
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
    public boolean hasKey(StageRecord entity) {
        // Unlike getKey, this dereferences entity, so it must not be called with null. A record
        // counts as keyed as soon as its id is non-null, whether or not it has been stored.
        return entity.getId() != null;
    }

    /**
     * @inheritdoc
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
