/*
 * Maps SleepAnalysisResult objects to and from rows of the SLEEP_ANALYSIS_RESULT table, which is
 * keyed by a text ID. createTable and dropTable run the DDL. The two bindValues overloads copy an
 * entity's fields into a prepared statement's parameters, and readKey and the two readEntity
 * methods read them back from a cursor. All of these, and the Properties table, share one column
 * order: the column at position i in the CREATE statement is statement parameter i + 1 and cursor
 * column offset + i. Adding, removing or moving a column therefore means changing every one of
 * these places together.
 */
package com.calrovia.component.sleep.database.module;

import com.calrovia.foundation.sqliteaccess.Property;
import com.calrovia.foundation.sqliteaccess.database.Database;
import com.calrovia.foundation.sqliteaccess.database.DatabaseStatement;
import com.calrovia.foundation.sqliteaccess.ext.LSAbstractDao;
import com.calrovia.foundation.sqliteaccess.internal.DaoConfig;
import com.tencent.wcdb.Cursor;
import com.tencent.wcdb.database.SQLiteStatement;

/**
 * The entity type is SleepAnalysisResult and the key type is String, which matches the TEXT
 * primary key column ID.
 */
public class SleepAnalysisResultDao extends LSAbstractDao<SleepAnalysisResult, String> {

    /**
     * Holds the same name that createTable and dropTable write out as literals in their SQL, so
     * renaming the table means changing all three.
     */
    public static final String TABLENAME = "SLEEP_ANALYSIS_RESULT";
    /**
     * Passes the configuration straight to the base class; the second constructor also hands over
     * the owning DaoSession.
     */
    public SleepAnalysisResultDao(DaoConfig config) {
        super(config);
    }

    public SleepAnalysisResultDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so calling it on a
     * database that already has the table does not raise an SQL error.
     */
    public static void createTable(Database db, boolean ifNotExists){
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Only ID and SCORE are NOT NULL; every other column accepts NULL, which is what a row
        // gets when bindValues skips a null field. The Boolean nightSleep field is stored in an
        // INTEGER column, and the String fields in TEXT columns.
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
                "\"UPLOADED\" INTEGER," + // 16: uploaded
                "\"NIGHT_SLEEP\" INTEGER," + // 17: nightSleep
                "\"SCORE\" INTEGER NOT NULL ," + // 18: score
                "\"TOP_LEVEL_NAME\" TEXT," + // 19: topLevelName
                "\"TOP_LEVEL_VALUE\" TEXT," + // 20: topLevelValue
                "\"SCORE_DETAIL_DTO\" TEXT," + // 21: scoreDetailDto
                "\"COMMENT_TITLE\" TEXT," + // 22: commentTitle
                "\"COMMENT_DETAIL\" TEXT," + // 23: commentDetail
                "\"REM_DURATION\" INTEGER);"); // 24: remDuration
    }

    /**
     * With ifExists false, dropping a table that does not exist makes execSQL fail with an SQL
     * error.
     */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SLEEP_ANALYSIS_RESULT\"";
        db.execSQL(sql);
    }


    /**
     * Fills the 25 parameters of a prepared statement from the entity. Parameter positions are
     * 1-based and one higher than the column's index in the CREATE statement: ID is parameter 1,
     * SCORE is 19 and REM_DURATION is 25. Each field that can be null is bound only when its
     * getter returns a value.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, SleepAnalysisResult entity) {
        // Clearing first matters when a statement is reused for several entities. A field that is
        // null on this entity is simply not bound, so without the clear it would keep the previous
        // entity's value instead of being written as NULL.
        stmt.clearBindings();
 
        // A null id is left unbound and so becomes NULL, which the NOT NULL constraint on ID
        // rejects when a row is inserted.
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
 
        // Integer fields are widened to long for bindLong, so the stored number is the same value.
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
 
        // The Boolean is stored as 1L for true and 0L for false; both readEntity methods turn any
        // non-zero value back into true.
        Boolean nightSleep = entity.getNightSleep();
        if (nightSleep != null) {
            stmt.bindLong(18, nightSleep ? 1L: 0L);
        }
        // Score has no null check and is always bound, which keeps the NOT NULL constraint on
        // SCORE satisfied.
        stmt.bindLong(19, entity.getScore());
 
        String topLevelName = entity.getTopLevelName();
        if (topLevelName != null) {
            stmt.bindString(20, topLevelName);
        }
 
        String topLevelValue = entity.getTopLevelValue();
        if (topLevelValue != null) {
            stmt.bindString(21, topLevelValue);
        }
 
        String scoreDetailDto = entity.getScoreDetailDto();
        if (scoreDetailDto != null) {
            stmt.bindString(22, scoreDetailDto);
        }
 
        String commentTitle = entity.getCommentTitle();
        if (commentTitle != null) {
            stmt.bindString(23, commentTitle);
        }
 
        String commentDetail = entity.getCommentDetail();
        if (commentDetail != null) {
            stmt.bindString(24, commentDetail);
        }
 
        // REM_DURATION is the last column, so 25 is the highest parameter position this statement
        // uses.
        Integer remDuration = entity.getRemDuration();
        if (remDuration != null) {
            stmt.bindLong(25, remDuration);
        }
    }

    /**
     * Performs the same binding as the DatabaseStatement overload, but against the SQLiteStatement
     * type directly. Both overloads must keep identical positions, or rows written through one
     * path would be read back into the wrong fields.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, SleepAnalysisResult entity) {
        // Cleared for the same reason as in the other overload: unbound parameters must not carry
        // values over from an earlier entity.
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
 
        Boolean nightSleep = entity.getNightSleep();
        if (nightSleep != null) {
            // Same 1L/0L encoding as the other overload, so either path stores the same value for
            // the same Boolean.
            stmt.bindLong(18, nightSleep ? 1L: 0L);
        }
        // As in the other overload, score is bound without a null check.
        stmt.bindLong(19, entity.getScore());
 
        String topLevelName = entity.getTopLevelName();
        if (topLevelName != null) {
            stmt.bindString(20, topLevelName);
        }
 
        String topLevelValue = entity.getTopLevelValue();
        if (topLevelValue != null) {
            stmt.bindString(21, topLevelValue);
        }
 
        String scoreDetailDto = entity.getScoreDetailDto();
        if (scoreDetailDto != null) {
            stmt.bindString(22, scoreDetailDto);
        }
 
        String commentTitle = entity.getCommentTitle();
        if (commentTitle != null) {
            stmt.bindString(23, commentTitle);
        }
 
        String commentDetail = entity.getCommentDetail();
        if (commentDetail != null) {
            stmt.bindString(24, commentDetail);
        }
 
        Integer remDuration = entity.getRemDuration();
        if (remDuration != null) {
            stmt.bindLong(25, remDuration);
        }
    }

    /**
     * The key is the first column of the entity's column block, so it is read at offset itself; a
     * NULL there gives a null key.
     */
    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }



    /** @inheritdoc */
    @Override
    public SleepAnalysisResult readEntity(Cursor cursor, int offset) {
        // Builds a new entity by reading field i from cursor column offset + i, in the
        // constructor's argument order. For example, with offset 5, score (index 18) is read from
        // cursor column 23 and remDuration (index 24) from column 29. Every column except score is
        // checked with isNull first, so a NULL becomes a Java null rather than whatever getInt or
        // getString would return for it. Score is read directly and relies on the NOT NULL
        // constraint on SCORE.
        SleepAnalysisResult entity = new SleepAnalysisResult( //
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
            cursor.isNull(offset + 16) ? null : cursor.getInt(offset + 16), // uploaded
            cursor.isNull(offset + 17) ? null : cursor.getShort(offset + 17) != 0, // nightSleep
            cursor.getInt(offset + 18), // score
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // topLevelName
            cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // topLevelValue
            cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21), // scoreDetailDto
            cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22), // commentTitle
            cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23), // commentDetail
            cursor.isNull(offset + 24) ? null : cursor.getInt(offset + 24) // remDuration
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, SleepAnalysisResult entity, int offset) {
        // Overwrites every field of an existing entity, using the same column layout as the
        // constructor form. Because each setter is called unconditionally, a field whose column is
        // NULL is reset to null rather than keeping its old value.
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
        // Any non-zero stored value reads as true, so both 1 and 2 give true; NULL stays null
        // rather than becoming false.
        entity.setNightSleep(cursor.isNull(offset + 17) ? null : cursor.getShort(offset + 17) != 0);
        // Score is read without an isNull check, matching the constructor form and the NOT NULL
        // constraint on SCORE.
        entity.setScore(cursor.getInt(offset + 18));
        entity.setTopLevelName(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setTopLevelValue(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setScoreDetailDto(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        entity.setCommentTitle(cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22));
        entity.setCommentDetail(cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23));
        entity.setRemDuration(cursor.isNull(offset + 24) ? null : cursor.getInt(offset + 24));
    }



    /** @inheritdoc */
    @Override
    protected final String updateKeyAfterInsert(SleepAnalysisResult entity, long rowId) {
        // The key is the text ID supplied by the caller, so the rowId from the insert is ignored
        // and the entity's existing id is returned unchanged.
        return entity.getId();
    }

    /** @inheritdoc */
    @Override
    public String getKey(SleepAnalysisResult entity) {
        // A null entity gives a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(SleepAnalysisResult entity) {
        // Unlike getKey, this calls a method on the entity, so the caller must pass a non-null
        // entity. An entity with a null id reports false.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Returns a fixed true for every entity of this type, whatever its field values.
        return true;
    }


    /**
     * Properties of entity SleepAnalysisResult.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The first argument is each column's position and matches both the CREATE order and the
         * offset + i reads in readEntity. The last argument is the exact SQL column name. Id is
         * the only property built with true as the fourth argument, just as ID is the only PRIMARY
         * KEY column.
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
        /**
         * Declared as Boolean although NIGHT_SLEEP is an INTEGER column; bindValues and readEntity
         * convert between the two using 1 and 0.
         */
        public final static Property NightSleep = new Property(17, Boolean.class, "nightSleep", false, "NIGHT_SLEEP");
        /**
         * Uses the primitive int class, which makes Score the one field here that cannot be null,
         * in line with SCORE being NOT NULL.
         */
        public final static Property Score = new Property(18, int.class, "score", false, "SCORE");
        public final static Property TopLevelName = new Property(19, String.class, "topLevelName", false, "TOP_LEVEL_NAME");
        public final static Property TopLevelValue = new Property(20, String.class, "topLevelValue", false, "TOP_LEVEL_VALUE");
        public final static Property ScoreDetailDto = new Property(21, String.class, "scoreDetailDto", false, "SCORE_DETAIL_DTO");
        public final static Property CommentTitle = new Property(22, String.class, "commentTitle", false, "COMMENT_TITLE");
        public final static Property CommentDetail = new Property(23, String.class, "commentDetail", false, "COMMENT_DETAIL");
        public final static Property RemDuration = new Property(24, Integer.class, "remDuration", false, "REM_DURATION");
    }

}
