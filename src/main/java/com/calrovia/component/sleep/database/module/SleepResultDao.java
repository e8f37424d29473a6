/*
 * Maps SleepResult objects to and from the SLEEP_RESULT table, keyed by the string id. Properties
 * lists the fifteen columns by index. createTable and dropTable issue the schema SQL. The two
 * bindValues overloads write an entity into a prepared statement, and the readEntity overloads
 * turn a cursor row back into an entity. Column index, Property ordinal, bind position minus one
 * and constructor argument position must all stay aligned. The base class calls the remaining
 * overrides to find or check keys.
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
 * DAO for table "SLEEP_RESULT".
 */
public class SleepResultDao extends LSAbstractDao<SleepResult, String> {

    /**
     * Table name shared by the schema SQL below; it must match the literal used in createTable and
     * dropTable.
     */
    public static final String TABLENAME = "SLEEP_RESULT";

    /**
     * Properties of entity SleepResult.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the column's position in a row, so it equals both the cursor
         * offset used in readEntity and the bind index minus one in bindValues; Id is the only
         * property flagged as primary key.
         */
        public final static Property Id = new Property(0, String.class, "id", true, "ID");
        public final static Property UserId = new Property(1, Long.class, "userId", false, "USER_ID");
        public final static Property DeviceId = new Property(2, String.class, "deviceId", false, "DEVICE_ID");
        public final static Property Residue = new Property(3, int.class, "residue", false, "RESIDUE");
        public final static Property SleepTime = new Property(4, String.class, "sleepTime", false, "SLEEP_TIME");
        public final static Property AwakeningTime = new Property(5, String.class, "awakeningTime", false, "AWAKENING_TIME");
        public final static Property Awakening = new Property(6, long.class, "awakening", false, "AWAKENING");
        public final static Property AwakeningCount = new Property(7, int.class, "awakeningCount", false, "AWAKENING_COUNT");
        public final static Property RemDuration = new Property(8, long.class, "remDuration", false, "REM_DURATION");
        public final static Property ShallowSleep = new Property(9, long.class, "shallowSleep", false, "SHALLOW_SLEEP");
        public final static Property DeepSleep = new Property(10, long.class, "deepSleep", false, "DEEP_SLEEP");
        public final static Property NumSleepSegments = new Property(11, int.class, "numSleepSegments", false, "NUM_SLEEP_SEGMENTS");
        public final static Property IsComplete = new Property(12, int.class, "isComplete", false, "IS_COMPLETE");
        /**
         * Declared as Integer, not int, because UPLOADED is the nullable integer column.
         */
        public final static Property Uploaded = new Property(13, Integer.class, "uploaded", false, "UPLOADED");
        public final static Property SleepStateDetail = new Property(14, String.class, "sleepStateDetail", false, "SLEEP_STATE_DETAIL");
    }


    /**
     * Used when no session is involved; the second constructor also hands the session to the base
     * class.
     */
    public SleepResultDao(DaoConfig config) {
        super(config);
    }

    public SleepResultDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so running it
        // against an existing table is a no-op instead of an SQL error.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Columns fed from primitive fields are NOT NULL, and columns fed from reference fields
        // allow NULL; ID is TEXT PRIMARY KEY, so two entities with the same id cannot both be
        // inserted.
        db.execSQL("CREATE TABLE " + constraint + "\"SLEEP_RESULT\" (" + //
                "\"ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: id
                "\"USER_ID\" INTEGER," + // 1: userId
                "\"DEVICE_ID\" TEXT," + // 2: deviceId
                "\"RESIDUE\" INTEGER NOT NULL ," + // 3: residue
                "\"SLEEP_TIME\" TEXT," + // 4: sleepTime
                "\"AWAKENING_TIME\" TEXT," + // 5: awakeningTime
                "\"AWAKENING\" INTEGER NOT NULL ," + // 6: awakening
                "\"AWAKENING_COUNT\" INTEGER NOT NULL ," + // 7: awakeningCount
                "\"REM_DURATION\" INTEGER NOT NULL ," + // 8: remDuration
                "\"SHALLOW_SLEEP\" INTEGER NOT NULL ," + // 9: shallowSleep
                "\"DEEP_SLEEP\" INTEGER NOT NULL ," + // 10: deepSleep
                "\"NUM_SLEEP_SEGMENTS\" INTEGER NOT NULL ," + // 11: numSleepSegments
                "\"IS_COMPLETE\" INTEGER NOT NULL ," + // 12: isComplete
                "\"UPLOADED\" INTEGER," + // 13: uploaded
                "\"SLEEP_STATE_DETAIL\" TEXT);"); // 14: sleepStateDetail
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is missing raises an SQL error from execSQL.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SLEEP_RESULT\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, SleepResult entity) {
        // Clearing first matters because null fields below are skipped rather than bound; without
        // it, a reused statement would keep the previous entity's value in that slot instead of
        // NULL.
        stmt.clearBindings();

        // Bind positions are one-based, so column 0 (ID) binds at 1; a null id leaves the slot
        // NULL, which the NOT NULL primary key then rejects.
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
        // Primitive getters cannot be null, so these are bound unconditionally; int values widen
        // to long for bindLong.
        stmt.bindLong(4, entity.getResidue());

        String sleepTime = entity.getSleepTime();
        if (sleepTime != null) {
            stmt.bindString(5, sleepTime);
        }

        String awakeningTime = entity.getAwakeningTime();
        if (awakeningTime != null) {
            stmt.bindString(6, awakeningTime);
        }
        // Positions 7 to 13 carry the seven NOT NULL numeric columns, AWAKENING through
        // IS_COMPLETE, in table order.
        stmt.bindLong(7, entity.getAwakening());
        stmt.bindLong(8, entity.getAwakeningCount());
        stmt.bindLong(9, entity.getRemDuration());
        stmt.bindLong(10, entity.getShallowSleep());
        stmt.bindLong(11, entity.getDeepSleep());
        stmt.bindLong(12, entity.getNumSleepSegments());
        stmt.bindLong(13, entity.getIsComplete());

        Integer uploaded = entity.getUploaded();
        if (uploaded != null) {
            stmt.bindLong(14, uploaded);
        }

        String sleepStateDetail = entity.getSleepStateDetail();
        if (sleepStateDetail != null) {
            stmt.bindString(15, sleepStateDetail);
        }
    }

    /**
     * Same binding as the DatabaseStatement overload, but for the WCDB statement type; any column
     * change must be made in both methods.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, SleepResult entity) {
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
        stmt.bindLong(4, entity.getResidue());

        String sleepTime = entity.getSleepTime();
        if (sleepTime != null) {
            stmt.bindString(5, sleepTime);
        }

        String awakeningTime = entity.getAwakeningTime();
        if (awakeningTime != null) {
            stmt.bindString(6, awakeningTime);
        }
        stmt.bindLong(7, entity.getAwakening());
        stmt.bindLong(8, entity.getAwakeningCount());
        stmt.bindLong(9, entity.getRemDuration());
        stmt.bindLong(10, entity.getShallowSleep());
        stmt.bindLong(11, entity.getDeepSleep());
        stmt.bindLong(12, entity.getNumSleepSegments());
        stmt.bindLong(13, entity.getIsComplete());

        Integer uploaded = entity.getUploaded();
        if (uploaded != null) {
            stmt.bindLong(14, uploaded);
        }

        String sleepStateDetail = entity.getSleepStateDetail();
        if (sleepStateDetail != null) {
            stmt.bindString(15, sleepStateDetail);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key sits in the row's first column at the given offset; a NULL there yields null.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    /** @inheritdoc */
    @Override
    public SleepResult readEntity(Cursor cursor, int offset) {
        // Offset shifts every column, so with offset 15 the id is read from cursor column 15 and
        // sleepStateDetail from column 29; with offset 0 they are columns 0 and 14.
        SleepResult entity = new SleepResult( //
                cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // userId
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // deviceId
                cursor.getInt(offset + 3), // residue
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // sleepTime
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // awakeningTime
                cursor.getLong(offset + 6), // awakening
                cursor.getInt(offset + 7), // awakeningCount
                cursor.getLong(offset + 8), // remDuration
                cursor.getLong(offset + 9), // shallowSleep
                cursor.getLong(offset + 10), // deepSleep
                cursor.getInt(offset + 11), // numSleepSegments
                cursor.getInt(offset + 12), // isComplete
                cursor.isNull(offset + 13) ? null : cursor.getInt(offset + 13), // uploaded
                cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14) // sleepStateDetail
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, SleepResult entity, int offset) {
        // Overwrites every field of the given entity from the row, including the id, so the object
        // ends up matching the row even if it held another key before.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setUserId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setDeviceId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setResidue(cursor.getInt(offset + 3));
        entity.setSleepTime(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setAwakeningTime(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setAwakening(cursor.getLong(offset + 6));
        entity.setAwakeningCount(cursor.getInt(offset + 7));
        entity.setRemDuration(cursor.getLong(offset + 8));
        entity.setShallowSleep(cursor.getLong(offset + 9));
        entity.setDeepSleep(cursor.getLong(offset + 10));
        entity.setNumSleepSegments(cursor.getInt(offset + 11));
        entity.setIsComplete(cursor.getInt(offset + 12));
        entity.setUploaded(cursor.isNull(offset + 13) ? null : cursor.getInt(offset + 13));
        entity.setSleepStateDetail(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
     }

    /** @inheritdoc */
    @Override
    protected final String updateKeyAfterInsert(SleepResult entity, long rowId) {
        // The key is supplied by the entity itself, so the SQLite rowId is ignored and the id is
        // returned unchanged.
        return entity.getId();
    }

    /** @inheritdoc */
    @Override
    public String getKey(SleepResult entity) {
        // A null entity yields a null key instead of an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(SleepResult entity) {
        // Unlike getKey, this dereferences the entity directly, so callers must pass a non-null
        // entity.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets the base class write changes to an existing row, keyed by id.
        return true;
    }

}
