/*
 * Persists ExerciseProgramRecord objects in a SQLite table whose primary key is a caller-supplied
 * text id rather than the rowid. createTable and dropTable manage the schema. The two bindValues
 * overloads write an entity's ten fields into statement parameters, and readEntity rebuilds an
 * entity from a cursor row. The column order in createTable, the Property ordinals, the one-based
 * bind indexes and the zero-based cursor offsets must all change together.
 */
package gz.calrovia.weidong.db.dao;

import com.calrovia.foundation.sqliteaccess.Property;
import com.calrovia.foundation.sqliteaccess.database.Database;
import com.calrovia.foundation.sqliteaccess.database.DatabaseStatement;
import com.calrovia.foundation.sqliteaccess.ext.LSAbstractDao;
import com.calrovia.foundation.sqliteaccess.internal.DaoConfig;
import com.tencent.wcdb.Cursor;
import com.tencent.wcdb.database.SQLiteStatement;

import gz.calrovia.weidong.logic.exerciseprogram.database.module.ExerciseProgramRecord;

/**
 * Maps ExerciseProgramRecord entities to the EXERCISE_PROGRAM_RECORD table, keyed by id. Ordinals, bind indexes and
 * cursor offsets follow the createTable column order.
 */
public class ExerciseProgramRecordDao extends LSAbstractDao<ExerciseProgramRecord, String> {

    /**
     * Must match the table name quoted in createTable and dropTable.
     */
    public static final String TABLENAME = "EXERCISE_PROGRAM_RECORD";

    /**
     * Properties of entity ExerciseProgramRecord.
     */
    public static class Properties {
        /**
         * Each Property carries the ordinal, Java type, field name, primary-key flag and column
         * name. The ordinal equals the cursor offset used in readEntity and is one less than the
         * bind index, so UserId is ordinal 1, offset 1 and bind index 2.
         */
        public final static Property Id = new Property(0, String.class, "id", true, "ID");
        public final static Property UserId = new Property(1, long.class, "userId", false, "USER_ID");
        public final static Property ProgramType = new Property(2, int.class, "programType", false, "PROGRAM_TYPE");
        public final static Property StartDate = new Property(3, int.class, "startDate", false, "START_DATE");
        public final static Property EndDate = new Property(4, int.class, "endDate", false, "END_DATE");
        public final static Property Status = new Property(5, int.class, "status", false, "STATUS");
        public final static Property Progress = new Property(6, int.class, "progress", false, "PROGRESS");
        public final static Property ProgressWeek = new Property(7, int.class, "progressWeek", false, "PROGRESS_WEEK");
        public final static Property Created = new Property(8, String.class, "created", false, "CREATED");
        public final static Property Updated = new Property(9, long.class, "updated", false, "UPDATED");
    }

    public ExerciseProgramRecordDao(DaoConfig config) {
        super(config);
    }

    public ExerciseProgramRecordDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, running this against an existing table does nothing instead of
        // raising a SQLite error.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"EXERCISE_PROGRAM_RECORD\" (" +
                "\"ID\" TEXT PRIMARY KEY NOT NULL," + // 0: id
                "\"USER_ID\" INTEGER NOT NULL," + // 1: userId
                "\"PROGRAM_TYPE\" INTEGER NOT NULL," + // 2: programType
                "\"START_DATE\" INTEGER NOT NULL," + // 3: startDate
                "\"END_DATE\" INTEGER NOT NULL," + // 4: endDate
                "\"STATUS\" INTEGER NOT NULL," + // 5: status
                "\"PROGRESS\" INTEGER NOT NULL," + // 6: progress
                "\"PROGRESS_WEEK\" INTEGER NOT NULL," + // 7: progressWeek
                "\"CREATED\" TEXT," + // 8: created
                "\"UPDATED\" INTEGER NOT NULL);"); // 9: updated
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"EXERCISE_PROGRAM_RECORD\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ExerciseProgramRecord entity) {
        // Clearing first resets every parameter to NULL, so a skipped bind below stores NULL
        // rather than a value left over from the previous entity.
        stmt.clearBindings();
        String id = entity.getId();
        // A null id leaves parameter 1 NULL, which the NOT NULL primary key rejects, so callers
        // must assign the id before inserting.
        if (id != null) {
            stmt.bindString(1, id);
        }
        stmt.bindLong(2, entity.getUserId());
        // The int getters are widened to long for binding and are stored as INTEGER either way.
        stmt.bindLong(3, entity.getProgramType());
        stmt.bindLong(4, entity.getStartDate());
        stmt.bindLong(5, entity.getEndDate());
        stmt.bindLong(6, entity.getStatus());
        stmt.bindLong(7, entity.getProgress());
        stmt.bindLong(8, entity.getProgressWeek());
        String created = entity.getCreated();
        // CREATED is the only nullable column apart from the key check above, so it is the only
        // other field bound conditionally.
        if (created != null) {
            stmt.bindString(9, created);
        }
        stmt.bindLong(10, entity.getUpdated());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ExerciseProgramRecord entity) {
        // Same bindings as the DatabaseStatement overload above, for the WCDB statement type; the
        // two must keep identical indexes and order.
        stmt.clearBindings();
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
        stmt.bindLong(2, entity.getUserId());
        stmt.bindLong(3, entity.getProgramType());
        stmt.bindLong(4, entity.getStartDate());
        stmt.bindLong(5, entity.getEndDate());
        stmt.bindLong(6, entity.getStatus());
        stmt.bindLong(7, entity.getProgress());
        stmt.bindLong(8, entity.getProgressWeek());
        String created = entity.getCreated();
        if (created != null) {
            stmt.bindString(9, created);
        }
        stmt.bindLong(10, entity.getUpdated());
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // Offset 0 within this entity's columns is ID, the text key, read as null when the column
        // is NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    public ExerciseProgramRecord readEntity(Cursor cursor, int offset) {
        ExerciseProgramRecord entity = new ExerciseProgramRecord();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, ExerciseProgramRecord entity, int offset) {
        // offset is the cursor column where this entity's first column sits; with offset 2, ID is
        // read from column 2 and UPDATED from column 11.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        // These primitive columns are declared NOT NULL, so they are read without an isNull check.
        entity.setUserId(cursor.getLong(offset + 1));
        entity.setProgramType(cursor.getInt(offset + 2));
        entity.setStartDate(cursor.getInt(offset + 3));
        entity.setEndDate(cursor.getInt(offset + 4));
        entity.setStatus(cursor.getInt(offset + 5));
        entity.setProgress(cursor.getInt(offset + 6));
        entity.setProgressWeek(cursor.getInt(offset + 7));
        entity.setCreated(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setUpdated(cursor.getLong(offset + 9));
    }

    /**
     * rowId is ignored because a TEXT primary key is not an alias of the rowid; the key stays the
     * id the entity already carried.
     */
    @Override
    protected final String updateKeyAfterInsert(ExerciseProgramRecord entity, long rowId) {
        return entity.getId();
    }

    /**
     * Returns null for a null entity, whereas hasKey below requires a non-null entity.
     */
    @Override
    public String getKey(ExerciseProgramRecord entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(ExerciseProgramRecord entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
