/*
 * Converts sleep state records between SleepStateModule objects and rows of a five-column table
 * keyed by a caller-supplied text sleep id. bindValues writes each non-null field into parameters
 * 1 to 5. readKey and readEntity read the fields back from a cursor starting at a given column,
 * and createTable and dropTable manage the schema. USER_ID and ANALYSIS_TIME are TEXT columns, so
 * both pass through bindString and getString, while state and uploaded are stored as INTEGER.
 */
package gz.calrovia.weidong.db.dao;

import com.calrovia.foundation.sqliteaccess.Property;
import com.calrovia.foundation.sqliteaccess.database.Database;
import com.calrovia.foundation.sqliteaccess.database.DatabaseStatement;
import com.calrovia.foundation.sqliteaccess.ext.LSAbstractDao;
import com.calrovia.foundation.sqliteaccess.internal.DaoConfig;
import com.tencent.wcdb.Cursor;
import com.tencent.wcdb.database.SQLiteStatement;

import gz.calrovia.weidong.logic.sleep.database.module.SleepStateModule;

/**
 * Maps SleepStateModule entities to the SLEEP_STATE_MODULE table, keyed by sleepId. Ordinals, bind indexes and
 * cursor offsets follow the createTable column order.
 */
public class SleepStateModuleDao extends LSAbstractDao<SleepStateModule, String> {

    /**
     * Must equal the table name spelled out in the createTable and dropTable SQL.
     */
    public static final String TABLENAME = "SLEEP_STATE_MODULE";

    /**
     * Properties of entity SleepStateModule.
     */
    public static class Properties {
        /**
         * The key is sleepId in column SLEEP_ID. Ordinals 0 to 4 match the column order, the bind
         * indexes minus one and the cursor offsets.
         */
        public final static Property SleepId = new Property(0, String.class, "sleepId", true, "SLEEP_ID");
        /**
         * userId is a String here and is stored in a TEXT column.
         */
        public final static Property UserId = new Property(1, String.class, "userId", false, "USER_ID");
        /**
         * An Integer written with bindLong and read with getInt; NULL round-trips as null.
         */
        public final static Property State = new Property(2, Integer.class, "state", false, "STATE");
        public final static Property AnalysisTime = new Property(3, String.class, "analysisTime", false, "ANALYSIS_TIME");
        public final static Property Uploaded = new Property(4, Integer.class, "uploaded", false, "UPLOADED");
    }

    public SleepStateModuleDao(DaoConfig config) {
        super(config);
    }

    public SleepStateModuleDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // SLEEP_ID is TEXT PRIMARY KEY NOT NULL: one state row per sleep id, and an insert without
        // one fails.
        db.execSQL("CREATE TABLE " + constraint + "\"SLEEP_STATE_MODULE\" (" +
                "\"SLEEP_ID\" TEXT PRIMARY KEY NOT NULL," + // 0: sleepId
                "\"USER_ID\" TEXT," + // 1: userId
                "\"STATE\" INTEGER," + // 2: state
                "\"ANALYSIS_TIME\" TEXT," + // 3: analysisTime
                "\"UPLOADED\" INTEGER);"); // 4: uploaded
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SLEEP_STATE_MODULE\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, SleepStateModule entity) {
        // Resets all parameters to NULL so that a reused statement does not keep a previous
        // entity's value for a field that is null here.
        stmt.clearBindings();
        String sleepId = entity.getSleepId();
        if (sleepId != null) {
            stmt.bindString(1, sleepId);
        }
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(2, userId);
        }
        Integer state = entity.getState();
        if (state != null) {
            // The Integer state is widened to long for bindLong; a state of 2 is stored as INTEGER
            // 2.
            stmt.bindLong(3, state);
        }
        String analysisTime = entity.getAnalysisTime();
        if (analysisTime != null) {
            stmt.bindString(4, analysisTime);
        }
        Integer uploaded = entity.getUploaded();
        if (uploaded != null) {
            stmt.bindLong(5, uploaded);
        }
    }

    /**
     * Same bindings as the DatabaseStatement overload, applied to a WCDB statement; change both
     * together.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, SleepStateModule entity) {
        stmt.clearBindings();
        String sleepId = entity.getSleepId();
        if (sleepId != null) {
            stmt.bindString(1, sleepId);
        }
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(2, userId);
        }
        Integer state = entity.getState();
        if (state != null) {
            stmt.bindLong(3, state);
        }
        String analysisTime = entity.getAnalysisTime();
        if (analysisTime != null) {
            stmt.bindString(4, analysisTime);
        }
        Integer uploaded = entity.getUploaded();
        if (uploaded != null) {
            stmt.bindLong(5, uploaded);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // Reads SLEEP_ID at offset + 0 as text, or null when the column is NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    public SleepStateModule readEntity(Cursor cursor, int offset) {
        SleepStateModule entity = new SleepStateModule();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, SleepStateModule entity, int offset) {
        // Fields follow SLEEP_ID at offset plus their ordinal; with offset 1, state comes from
        // column 3 and uploaded from column 5. NULL columns become null fields.
        entity.setSleepId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setUserId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setState(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setAnalysisTime(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setUploaded(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
    }

    @Override
    protected final String updateKeyAfterInsert(SleepStateModule entity, long rowId) {
        // The key is the entity's sleep id rather than SQLite's row id, so rowId is ignored.
        return entity.getSleepId();
    }

    @Override
    public String getKey(SleepStateModule entity) {
        // A null entity gives a null key.
        return entity != null ? entity.getSleepId() : null;
    }

    @Override
    public boolean hasKey(SleepStateModule entity) {
        // Requires a non-null entity; returns true once a sleep id has been set.
        return entity.getSleepId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
