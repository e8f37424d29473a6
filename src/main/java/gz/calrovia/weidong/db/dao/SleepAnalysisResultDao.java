/*
 * Maps SleepAnalysisResult objects to rows of the SQLite table SLEEP_ANALYSIS_RESULT, which is
 * keyed by a text id. Properties gives each field a column position and a column name. createTable
 * declares the columns in that same order, bindValues writes fields to 1-based statement
 * parameters, and the readEntity methods read them back from 0-based cursor columns shifted by an
 * offset. Binding and reading go by position only, so the seventeen positions must stay in step
 * across all of these. The key comes from the entity itself rather than from the SQLite rowid.
 */
package gz.calrovia.weidong.db.dao;

import com.calrovia.foundation.sqliteaccess.Property;
import com.calrovia.foundation.sqliteaccess.database.Database;
import com.calrovia.foundation.sqliteaccess.database.DatabaseStatement;
import com.calrovia.foundation.sqliteaccess.ext.LSAbstractDao;
import com.calrovia.foundation.sqliteaccess.internal.DaoConfig;
import com.tencent.wcdb.Cursor;
import com.tencent.wcdb.database.SQLiteStatement;

import gz.calrovia.weidong.logic.sleep.database.module.SleepAnalysisResult;

/**
 * DAO for table "SLEEP_ANALYSIS_RESULT".
 */
public class SleepAnalysisResultDao extends LSAbstractDao<SleepAnalysisResult, String> {

    /**
     * The table name is repeated as a literal inside the createTable and dropTable SQL, so a
     * rename has to change all three places.
     */
    public static final String TABLENAME = "SLEEP_ANALYSIS_RESULT";

    /**
     * Properties of entity SleepAnalysisResult, referencing its column names.
     */
    public static class Properties {
        /**
         * The first argument is the column position, which is also the cursor index read at offset
         * plus that number, and one less than the bind index; for example UserId is position 1, is
         * read from offset + 1 and is bound at parameter 2. Only Id passes true as its fourth
         * argument, and ID is also the only column declared PRIMARY KEY in createTable.
         */
        public final static Property Id = new Property(0, String.class, "id", true, "ID");
        public final static Property UserId = new Property(1, Long.class, "userId", false, "USER_ID");
        public final static Property DeviceId = new Property(2, String.class, "deviceId", false, "DEVICE_ID");
        public final static Property SleepTime = new Property(3, String.class, "sleepTime", false, "SLEEP_TIME");
        public final static Property AwakeningTime = new Property(4, String.class, "awakeningTime", false, "AWAKENING_TIME");
        public final static Property DeepSleep = new Property(5, Integer.class, "deepSleep", false, "DEEP_SLEEP");
        public final static Property ShallowSleep = new Property(6, Integer.class, "shallowSleep", false, "SHALLOW_SLEEP");
        public final static Property Awakening = new Property(7, Integer.class, "awakening", false, "AWAKENING");
        public final static Property AwakeningCount = new Property(8, Integer.class, "awakeningCount", false, "AWAKENING_COUNT");
        public final static Property AnalysisTime = new Property(9, String.class, "analysisTime", false, "ANALYSIS_TIME");
        public final static Property ResetSleepTime = new Property(10, String.class, "resetSleepTime", false, "RESET_SLEEP_TIME");
        public final static Property ResetAwakeningTime = new Property(11, String.class, "resetAwakeningTime", false, "RESET_AWAKENING_TIME");
        public final static Property Created = new Property(12, String.class, "created", false, "CREATED");
        public final static Property Updated = new Property(13, String.class, "updated", false, "UPDATED");
        public final static Property SleepStateDetail = new Property(14, String.class, "sleepStateDetail", false, "SLEEP_STATE_DETAIL");
        public final static Property IsCompleted = new Property(15, Integer.class, "isCompleted", false, "IS_COMPLETED");
        public final static Property Uploaded = new Property(16, Integer.class, "uploaded", false, "UPLOADED");
    }

    public SleepAnalysisResultDao(DaoConfig config) {
        super(config);
    }

    public SleepAnalysisResultDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so calling it
        // when the table is already there has no effect; with false, SQLite rejects a second
        // creation.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // The column order here has to match the Properties positions and the indices used by
        // bindValues and readEntity. Only ID is declared NOT NULL, so every other field can be
        // stored as NULL and read back as a null field.
        db.execSQL("CREATE TABLE " + constraint + "\"SLEEP_ANALYSIS_RESULT\" (" +
                "\"ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: id
                "\"USER_ID\" INTEGER," + // 1: userId
                "\"DEVICE_ID\" TEXT," + // 2: deviceId
                "\"SLEEP_TIME\" TEXT," + // 3: sleepTime
                "\"AWAKENING_TIME\" TEXT," + // 4: awakeningTime
                "\"DEEP_SLEEP\" INTEGER," + // 5: deepSleep
                "\"SHALLOW_SLEEP\" INTEGER," + // 6: shallowSleep
                "\"AWAKENING\" INTEGER," + // 7: awakening
                "\"AWAKENING_COUNT\" INTEGER," + // 8: awakeningCount
                "\"ANALYSIS_TIME\" TEXT," + // 9: analysisTime
                "\"RESET_SLEEP_TIME\" TEXT," + // 10: resetSleepTime
                "\"RESET_AWAKENING_TIME\" TEXT," + // 11: resetAwakeningTime
                "\"CREATED\" TEXT," + // 12: created
                "\"UPDATED\" TEXT," + // 13: updated
                "\"SLEEP_STATE_DETAIL\" TEXT," + // 14: sleepStateDetail
                "\"IS_COMPLETED\" INTEGER," + // 15: isCompleted
                "\"UPLOADED\" INTEGER);"); // 16: uploaded
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists true, dropping a table that is not there is accepted by SQLite; with
        // false, it is an error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SLEEP_ANALYSIS_RESULT\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, SleepAnalysisResult entity) {
        // Clearing first matters because a null field skips its bind. After clearBindings that
        // parameter is sent as NULL, rather than whatever an earlier use of the same statement
        // left bound at that index.
        stmt.clearBindings();
 
        String id = entity.getId();
        if (id != null) {
            // Parameters are 1-based, so id at position 0 binds to parameter 1. If id is null,
            // parameter 1 stays NULL, which the NOT NULL constraint on ID refuses.
            stmt.bindString(1, id);
        }
 
        Long userId = entity.getUserId();
        if (userId != null) {
            // The Long unboxes straight into bindLong. For example, userId 42 is stored as INTEGER
            // 42 in USER_ID.
            stmt.bindLong(2, userId);
        }
 
        String deviceId = entity.getDeviceId();
        if (deviceId != null) {
            stmt.bindString(3, deviceId);
        }
 
        String sleepTime = entity.getSleepTime();
        if (sleepTime != null) {
            stmt.bindString(4, sleepTime);
        }
 
        String awakeningTime = entity.getAwakeningTime();
        if (awakeningTime != null) {
            stmt.bindString(5, awakeningTime);
        }
 
        Integer deepSleep = entity.getDeepSleep();
        if (deepSleep != null) {
            // The Integer fields unbox and widen to long for bindLong, so a deepSleep of 95 is
            // stored as INTEGER 95. readEntity narrows it back with getInt.
            stmt.bindLong(6, deepSleep);
        }
 
        Integer shallowSleep = entity.getShallowSleep();
        if (shallowSleep != null) {
            stmt.bindLong(7, shallowSleep);
        }
 
        Integer awakening = entity.getAwakening();
        if (awakening != null) {
            stmt.bindLong(8, awakening);
        }
 
        Integer awakeningCount = entity.getAwakeningCount();
        if (awakeningCount != null) {
            stmt.bindLong(9, awakeningCount);
        }
 
        String analysisTime = entity.getAnalysisTime();
        if (analysisTime != null) {
            stmt.bindString(10, analysisTime);
        }
 
        String resetSleepTime = entity.getResetSleepTime();
        if (resetSleepTime != null) {
            stmt.bindString(11, resetSleepTime);
        }
 
        String resetAwakeningTime = entity.getResetAwakeningTime();
        if (resetAwakeningTime != null) {
            stmt.bindString(12, resetAwakeningTime);
        }
 
        String created = entity.getCreated();
        if (created != null) {
            stmt.bindString(13, created);
        }
 
        String updated = entity.getUpdated();
        if (updated != null) {
            stmt.bindString(14, updated);
        }
 
        String sleepStateDetail = entity.getSleepStateDetail();
        if (sleepStateDetail != null) {
            stmt.bindString(15, sleepStateDetail);
        }
 
        Integer isCompleted = entity.getIsCompleted();
        if (isCompleted != null) {
            stmt.bindLong(16, isCompleted);
        }
 
        Integer uploaded = entity.getUploaded();
        if (uploaded != null) {
            // uploaded is the last column at position 16, so it binds to parameter 17, the highest
            // index used.
            stmt.bindLong(17, uploaded);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, SleepAnalysisResult entity) {
        // This overload carries the same mapping for the WCDB SQLiteStatement. Any change to
        // columns or indices must be made in both bindValues methods, or the two statement paths
        // will write different rows.
        stmt.clearBindings();
 
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
 
        Long userId = entity.getUserId();
        if (userId != null) {
            stmt.bindLong(2, userId);
        }
 
        String deviceId = entity.getDeviceId();
        if (deviceId != null) {
            stmt.bindString(3, deviceId);
        }
 
        String sleepTime = entity.getSleepTime();
        if (sleepTime != null) {
            stmt.bindString(4, sleepTime);
        }
 
        String awakeningTime = entity.getAwakeningTime();
        if (awakeningTime != null) {
            stmt.bindString(5, awakeningTime);
        }
 
        Integer deepSleep = entity.getDeepSleep();
        if (deepSleep != null) {
            stmt.bindLong(6, deepSleep);
        }
 
        Integer shallowSleep = entity.getShallowSleep();
        if (shallowSleep != null) {
            stmt.bindLong(7, shallowSleep);
        }
 
        Integer awakening = entity.getAwakening();
        if (awakening != null) {
            stmt.bindLong(8, awakening);
        }
 
        Integer awakeningCount = entity.getAwakeningCount();
        if (awakeningCount != null) {
            stmt.bindLong(9, awakeningCount);
        }
 
        String analysisTime = entity.getAnalysisTime();
        if (analysisTime != null) {
            stmt.bindString(10, analysisTime);
        }
 
        String resetSleepTime = entity.getResetSleepTime();
        if (resetSleepTime != null) {
            stmt.bindString(11, resetSleepTime);
        }
 
        String resetAwakeningTime = entity.getResetAwakeningTime();
        if (resetAwakeningTime != null) {
            stmt.bindString(12, resetAwakeningTime);
        }
 
        String created = entity.getCreated();
        if (created != null) {
            stmt.bindString(13, created);
        }
 
        String updated = entity.getUpdated();
        if (updated != null) {
            stmt.bindString(14, updated);
        }
 
        String sleepStateDetail = entity.getSleepStateDetail();
        if (sleepStateDetail != null) {
            stmt.bindString(15, sleepStateDetail);
        }
 
        Integer isCompleted = entity.getIsCompleted();
        if (isCompleted != null) {
            stmt.bindLong(16, isCompleted);
        }
 
        Integer uploaded = entity.getUploaded();
        if (uploaded != null) {
            stmt.bindLong(17, uploaded);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // Only the ID column is read, at the caller's offset. If this table's columns start at
        // cursor column 5, the key comes from column 5.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    public SleepAnalysisResult readEntity(Cursor cursor, int offset) {
        // Each isNull check turns a NULL column into a null field, instead of whatever getInt or
        // getLong would return for NULL. The argument order must match the SleepAnalysisResult
        // constructor's parameter order, since the values are passed by position.
        SleepAnalysisResult entity = new SleepAnalysisResult(
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // userId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // deviceId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // sleepTime
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // awakeningTime
            cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5), // deepSleep
            cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6), // shallowSleep
            cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7), // awakening
            cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8), // awakeningCount
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // analysisTime
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // resetSleepTime
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // resetAwakeningTime
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // created
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // updated
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // sleepStateDetail
            cursor.isNull(offset + 15) ? null : cursor.getInt(offset + 15), // isCompleted
            cursor.isNull(offset + 16) ? null : cursor.getInt(offset + 16) // uploaded
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, SleepAnalysisResult entity, int offset) {
        // This overload refills an existing object instead of creating one. Every field is
        // overwritten, including being set to null where the column is NULL, so no value from the
        // object's earlier state survives.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setUserId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setDeviceId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setSleepTime(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setAwakeningTime(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setDeepSleep(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
        entity.setShallowSleep(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
        entity.setAwakening(cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7));
        entity.setAwakeningCount(cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8));
        entity.setAnalysisTime(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setResetSleepTime(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setResetAwakeningTime(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setCreated(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setUpdated(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setSleepStateDetail(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setIsCompleted(cursor.isNull(offset + 15) ? null : cursor.getInt(offset + 15));
        entity.setUploaded(cursor.isNull(offset + 16) ? null : cursor.getInt(offset + 16));
     }
    
    @Override
    protected final String updateKeyAfterInsert(SleepAnalysisResult entity, long rowId) {
        // The rowId that SQLite assigned is ignored. The key stays the text id the entity already
        // carried when it was bound as parameter 1.
        return entity.getId();
    }
    
    @Override
    public String getKey(SleepAnalysisResult entity) {
        // A null entity yields a null key here instead of an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(SleepAnalysisResult entity) {
        // Unlike getKey, this dereferences the entity, so callers must pass a non-null one. The
        // result only says whether an id is set, not whether a row with that id exists.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // A constant true that does not depend on any entity or on the DAO's state.
        return true;
    }
    
}
