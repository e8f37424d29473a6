/*
 * Maps SleepStateModule objects to and from the SLEEP_STATE_MODULE table, keyed by the string
 * sleepId. It follows the same pattern as the other DAOs in this package: Properties gives column
 * indices, createTable and dropTable issue schema SQL, bindValues writes an entity into a
 * statement at one-based positions, and readEntity rebuilds one from a cursor at a given offset.
 * Only SLEEP_ID is NOT NULL, so every other field may be stored and read back as NULL.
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
 * DAO for table "SLEEP_STATE_MODULE".
 */
public class SleepStateModuleDao extends LSAbstractDao<SleepStateModule, String> {

    public static final String TABLENAME = "SLEEP_STATE_MODULE";

    /**
     * Properties of entity SleepStateModule.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 is both the cursor column and bind position 1; SleepId is the only primary-key
         * property.
         */
        public final static Property SleepId = new Property(0, String.class, "sleepId", true, "SLEEP_ID");
        public final static Property UserId = new Property(1, String.class, "userId", false, "USER_ID");
        public final static Property State = new Property(2, Integer.class, "state", false, "STATE");
        public final static Property AnalysisTime = new Property(3, Long.class, "analysisTime", false, "ANALYSIS_TIME");
    }


    public SleepStateModuleDao(DaoConfig config) {
        super(config);
    }

    public SleepStateModuleDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Four columns in the order of the constructor's parameters; a duplicate SLEEP_ID cannot
        // be inserted as a new row.
        db.execSQL("CREATE TABLE " + constraint + "\"SLEEP_STATE_MODULE\" (" + //
                "\"SLEEP_ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: sleepId
                "\"USER_ID\" TEXT," + // 1: userId
                "\"STATE\" INTEGER," + // 2: state
                "\"ANALYSIS_TIME\" INTEGER);"); // 3: analysisTime
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SLEEP_STATE_MODULE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, SleepStateModule entity) {
        // Cleared first so that fields skipped as null bind as NULL, not as a leftover value from
        // the previous entity.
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

        // getAnalysisTime replaces null with 0, so this branch always runs and ANALYSIS_TIME is
        // never written as NULL from here.
        Long analysisTime = entity.getAnalysisTime();
        if (analysisTime != null) {
            stmt.bindLong(4, analysisTime);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, SleepStateModule entity) {
        // Same binding as the DatabaseStatement overload, for the WCDB statement type; the two
        // must change together.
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

        Long analysisTime = entity.getAnalysisTime();
        if (analysisTime != null) {
            stmt.bindLong(4, analysisTime);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    /** @inheritdoc */
    @Override
    public SleepStateModule readEntity(Cursor cursor, int offset) {
        // With offset 4, sleepId comes from column 4 and analysisTime from column 7; every
        // nullable column keeps a NULL as null.
        SleepStateModule entity = new SleepStateModule( //
                cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // sleepId
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // userId
                cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2), // state
                cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3) // analysisTime
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, SleepStateModule entity, int offset) {
        entity.setSleepId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setUserId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setState(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        // Stores null as-is through the setter; the null-to-0 conversion happens only later, when
        // the getter is called.
        entity.setAnalysisTime(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
     }

    /** @inheritdoc */
    @Override
    protected final String updateKeyAfterInsert(SleepStateModule entity, long rowId) {
        // The key comes from the entity, so the generated rowId is ignored and sleepId is returned
        // unchanged.
        return entity.getSleepId();
    }

    /** @inheritdoc */
    @Override
    public String getKey(SleepStateModule entity) {
        if(entity != null) {
            return entity.getSleepId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(SleepStateModule entity) {
        // Dereferences the entity without a null check, unlike getKey.
        return entity.getSleepId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Allows the base class to update existing rows by sleepId.
        return true;
    }

}
