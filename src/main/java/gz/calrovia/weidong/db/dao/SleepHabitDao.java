/*
 * Persists sleep habit records in one SQLite table by overriding the hooks of LSAbstractDao. Each
 * record holds planned and actual sleep and waking times plus counts of monitored and punctual
 * days. Unlike the nullable fields, the numeric _id is treated as always present: it is NOT NULL
 * in the schema, bound without a null check, read without an isNull test, and hasKey reports true
 * for every entity. After an insert, updateKeyAfterInsert writes the row id back, which equals the
 * bound _id because an INTEGER PRIMARY KEY column is the rowid.
 */
package gz.calrovia.weidong.db.dao;

import com.calrovia.foundation.sqliteaccess.Property;
import com.calrovia.foundation.sqliteaccess.database.Database;
import com.calrovia.foundation.sqliteaccess.database.DatabaseStatement;
import com.calrovia.foundation.sqliteaccess.ext.LSAbstractDao;
import com.calrovia.foundation.sqliteaccess.internal.DaoConfig;
import com.tencent.wcdb.Cursor;
import com.tencent.wcdb.database.SQLiteStatement;

import gz.calrovia.weidong.logic.sleep.database.module.SleepHabit;

/**
 * Maps SleepHabit entities to the SLEEP_HABIT table, keyed by id. Ordinals, bind indexes and
 * cursor offsets follow the createTable column order.
 */
public class SleepHabitDao extends LSAbstractDao<SleepHabit, Long> {

    public static final String TABLENAME = "SLEEP_HABIT";

    /**
     * Properties of entity SleepHabit.
     */
    public static class Properties {
        /**
         * Twelve properties carry ordinals 0 to 11. An ordinal is the cursor offset step in
         * readEntity and one less than the bind index, so Uploaded, ordinal 11, binds at 12.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property SleepId = new Property(1, String.class, "sleepId", false, "SLEEP_ID");
        /**
         * Ts, UserId and the four planned and actual time fields are Long and stored as INTEGER.
         * The three day counts and Uploaded are Integer.
         */
        public final static Property Ts = new Property(2, Long.class, "ts", false, "TS");
        public final static Property UserId = new Property(3, Long.class, "userId", false, "USER_ID");
        public final static Property PlanSleepTime = new Property(4, Long.class, "planSleepTime", false, "PLAN_SLEEP_TIME");
        public final static Property PlanAwakeningTime = new Property(5, Long.class, "planAwakeningTime", false, "PLAN_AWAKENING_TIME");
        public final static Property ActualSleepTime = new Property(6, Long.class, "actualSleepTime", false, "ACTUAL_SLEEP_TIME");
        public final static Property ActualAwakeningTime = new Property(7, Long.class, "actualAwakeningTime", false, "ACTUAL_AWAKENING_TIME");
        public final static Property MonitorDays = new Property(8, Integer.class, "monitorDays", false, "MONITOR_DAYS");
        public final static Property PunctualSleepDays = new Property(9, Integer.class, "punctualSleepDays", false, "PUNCTUAL_SLEEP_DAYS");
        public final static Property PunctualAwakeningDays = new Property(10, Integer.class, "punctualAwakeningDays", false, "PUNCTUAL_AWAKENING_DAYS");
        public final static Property Uploaded = new Property(11, Integer.class, "uploaded", false, "UPLOADED");
    }

    public SleepHabitDao(DaoConfig config) {
        super(config);
    }

    public SleepHabitDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // Without ifNotExists, creating SLEEP_HABIT when it already exists is an SQLite error.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"SLEEP_HABIT\" (" +
                "\"_id\" INTEGER PRIMARY KEY NOT NULL," + // 0: id
                "\"SLEEP_ID\" TEXT," + // 1: sleepId
                "\"TS\" INTEGER," + // 2: ts
                "\"USER_ID\" INTEGER," + // 3: userId
                "\"PLAN_SLEEP_TIME\" INTEGER," + // 4: planSleepTime
                "\"PLAN_AWAKENING_TIME\" INTEGER," + // 5: planAwakeningTime
                "\"ACTUAL_SLEEP_TIME\" INTEGER," + // 6: actualSleepTime
                "\"ACTUAL_AWAKENING_TIME\" INTEGER," + // 7: actualAwakeningTime
                "\"MONITOR_DAYS\" INTEGER," + // 8: monitorDays
                "\"PUNCTUAL_SLEEP_DAYS\" INTEGER," + // 9: punctualSleepDays
                "\"PUNCTUAL_AWAKENING_DAYS\" INTEGER," + // 10: punctualAwakeningDays
                "\"UPLOADED\" INTEGER);"); // 11: uploaded
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SLEEP_HABIT\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, SleepHabit entity) {
        stmt.clearBindings();
        // The id is bound unconditionally, unlike every other field here, so the entity is
        // expected to carry an id before it is written.
        stmt.bindLong(1, entity.getId());
        String sleepId = entity.getSleepId();
        if (sleepId != null) {
            stmt.bindString(2, sleepId);
        }
        Long ts = entity.getTs();
        if (ts != null) {
            // Nullable Long and Integer fields are bound only when present. An unbound parameter
            // stays NULL because of the clearBindings call above.
            stmt.bindLong(3, ts);
        }
        Long userId = entity.getUserId();
        if (userId != null) {
            stmt.bindLong(4, userId);
        }
        Long planSleepTime = entity.getPlanSleepTime();
        if (planSleepTime != null) {
            stmt.bindLong(5, planSleepTime);
        }
        Long planAwakeningTime = entity.getPlanAwakeningTime();
        if (planAwakeningTime != null) {
            stmt.bindLong(6, planAwakeningTime);
        }
        Long actualSleepTime = entity.getActualSleepTime();
        if (actualSleepTime != null) {
            stmt.bindLong(7, actualSleepTime);
        }
        Long actualAwakeningTime = entity.getActualAwakeningTime();
        if (actualAwakeningTime != null) {
            stmt.bindLong(8, actualAwakeningTime);
        }
        Integer monitorDays = entity.getMonitorDays();
        if (monitorDays != null) {
            // Integer day counts are widened to long for bindLong; with monitorDays 7, parameter 9
            // receives 7.
            stmt.bindLong(9, monitorDays);
        }
        Integer punctualSleepDays = entity.getPunctualSleepDays();
        if (punctualSleepDays != null) {
            stmt.bindLong(10, punctualSleepDays);
        }
        Integer punctualAwakeningDays = entity.getPunctualAwakeningDays();
        if (punctualAwakeningDays != null) {
            stmt.bindLong(11, punctualAwakeningDays);
        }
        Integer uploaded = entity.getUploaded();
        if (uploaded != null) {
            stmt.bindLong(12, uploaded);
        }
    }

    /**
     * Applies the same bindings as the DatabaseStatement overload, for the WCDB SQLiteStatement. A
     * column added to one must be added to the other at the same index.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, SleepHabit entity) {
        stmt.clearBindings();
        stmt.bindLong(1, entity.getId());
        String sleepId = entity.getSleepId();
        if (sleepId != null) {
            stmt.bindString(2, sleepId);
        }
        Long ts = entity.getTs();
        if (ts != null) {
            stmt.bindLong(3, ts);
        }
        Long userId = entity.getUserId();
        if (userId != null) {
            stmt.bindLong(4, userId);
        }
        Long planSleepTime = entity.getPlanSleepTime();
        if (planSleepTime != null) {
            stmt.bindLong(5, planSleepTime);
        }
        Long planAwakeningTime = entity.getPlanAwakeningTime();
        if (planAwakeningTime != null) {
            stmt.bindLong(6, planAwakeningTime);
        }
        Long actualSleepTime = entity.getActualSleepTime();
        if (actualSleepTime != null) {
            stmt.bindLong(7, actualSleepTime);
        }
        Long actualAwakeningTime = entity.getActualAwakeningTime();
        if (actualAwakeningTime != null) {
            stmt.bindLong(8, actualAwakeningTime);
        }
        Integer monitorDays = entity.getMonitorDays();
        if (monitorDays != null) {
            stmt.bindLong(9, monitorDays);
        }
        Integer punctualSleepDays = entity.getPunctualSleepDays();
        if (punctualSleepDays != null) {
            stmt.bindLong(10, punctualSleepDays);
        }
        Integer punctualAwakeningDays = entity.getPunctualAwakeningDays();
        if (punctualAwakeningDays != null) {
            stmt.bindLong(11, punctualAwakeningDays);
        }
        Integer uploaded = entity.getUploaded();
        if (uploaded != null) {
            stmt.bindLong(12, uploaded);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads the key at offset, where this entity's columns begin; a NULL column yields null
        // here, unlike the id read in readEntity.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public SleepHabit readEntity(Cursor cursor, int offset) {
        SleepHabit entity = new SleepHabit();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, SleepHabit entity, int offset) {
        // The id is read with getLong and no isNull test, relying on the NOT NULL schema
        // constraint on _id.
        entity.setId(cursor.getLong(offset + 0));
        entity.setSleepId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        // Every other column is read at offset plus its ordinal and becomes null when the column
        // is NULL; with offset 3, ts comes from column 5 and uploaded from column 14.
        entity.setTs(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setUserId(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setPlanSleepTime(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
        entity.setPlanAwakeningTime(cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5));
        entity.setActualSleepTime(cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6));
        entity.setActualAwakeningTime(cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7));
        entity.setMonitorDays(cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8));
        entity.setPunctualSleepDays(cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9));
        entity.setPunctualAwakeningDays(cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10));
        entity.setUploaded(cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11));
    }

    @Override
    protected final Long updateKeyAfterInsert(SleepHabit entity, long rowId) {
        // Stores the row id in the entity. For this INTEGER PRIMARY KEY table it is the same
        // number as the _id that bindValues supplied.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(SleepHabit entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(SleepHabit entity) {
        // Always returns true without looking at the entity, consistent with an id treated as
        // always set, so a null entity does not fail here.
        return true;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Marks entities of this table as updatable in place.
        return true;
    }
}
