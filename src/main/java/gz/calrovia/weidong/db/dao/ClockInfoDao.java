/*
 * Maps ClockInfo objects to rows of the CLOCK_INFO table and back, with a String key taken from
 * the uuid column. As in ChallengeRecordDao, the Properties ordinals, createTable's column order,
 * the 1-based bind indexes and the cursor offsets must list the eight columns in one order. Unlike
 * a rowid-keyed table, the key comes from the entity itself. An insert therefore does not assign
 * it, and updateKeyAfterInsert just returns the uuid already set.
 */
package gz.calrovia.weidong.db.dao;

import com.calrovia.foundation.sqliteaccess.Property;
import com.calrovia.foundation.sqliteaccess.database.Database;
import com.calrovia.foundation.sqliteaccess.database.DatabaseStatement;
import com.calrovia.foundation.sqliteaccess.ext.LSAbstractDao;
import com.calrovia.foundation.sqliteaccess.internal.DaoConfig;
import com.tencent.wcdb.Cursor;
import com.tencent.wcdb.database.SQLiteStatement;

import gz.calrovia.weidong.logic.sleep.database.module.ClockInfo;

public class ClockInfoDao extends LSAbstractDao<ClockInfo, String> {

    public static final String TABLENAME = "CLOCK_INFO";

    /**
     * Properties of entity ClockInfo.
     */
    public static class Properties {
        /**
         * uuid is the primary key (flag true) and is text, so it is not an alias of the SQLite
         * rowid.
         */
        public final static Property Uuid = new Property(0, String.class, "uuid", true, "UUID");
        public final static Property DeviceId = new Property(1, String.class, "deviceId", false, "DEVICE_ID");
        public final static Property UserId = new Property(2, Long.class, "userId", false, "USER_ID");
        public final static Property Clock = new Property(3, String.class, "clock", false, "CLOCK");
        public final static Property ClockType = new Property(4, Integer.class, "clockType", false, "CLOCK_TYPE");
        public final static Property WeekDays = new Property(5, String.class, "weekDays", false, "WEEK_DAYS");
        public final static Property ClockIndex = new Property(6, Integer.class, "clockIndex", false, "CLOCK_INDEX");
        public final static Property ClockDate = new Property(7, Long.class, "clockDate", false, "CLOCK_DATE");
    }


    public ClockInfoDao(DaoConfig config) {
        super(config);
    }
    
    public ClockInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // UUID is TEXT PRIMARY KEY NOT NULL, so an insert whose uuid is null fails on the
        // constraint, and callers must set uuid before inserting.
        db.execSQL("CREATE TABLE " + constraint + "\"CLOCK_INFO\" (" +
                "\"UUID\" TEXT PRIMARY KEY NOT NULL ," + // 0: uuid
                "\"DEVICE_ID\" TEXT," + // 1: deviceId
                "\"USER_ID\" INTEGER," + // 2: userId
                "\"CLOCK\" TEXT," + // 3: clock
                "\"CLOCK_TYPE\" INTEGER," + // 4: clockType
                "\"WEEK_DAYS\" TEXT," + // 5: weekDays
                "\"CLOCK_INDEX\" INTEGER," + // 6: clockIndex
                "\"CLOCK_DATE\" INTEGER);"); // 7: clockDate
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CLOCK_INFO\"";
        db.execSQL(sql);
    }

    /**
     * A null field is left unbound and stored as NULL. This includes uuid, which then trips the
     * NOT NULL constraint. Clearing first stops values from any earlier binding of the statement
     * from standing in for null fields.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, ClockInfo entity) {
        stmt.clearBindings();
 
        String uuid = entity.getUuid();
        if (uuid != null) {
            stmt.bindString(1, uuid);
        }
 
        String deviceId = entity.getDeviceId();
        if (deviceId != null) {
            stmt.bindString(2, deviceId);
        }
 
        Long userId = entity.getUserId();
        if (userId != null) {
            stmt.bindLong(3, userId);
        }
 
        String clock = entity.getClock();
        if (clock != null) {
            stmt.bindString(4, clock);
        }
 
        // clockType, like clockIndex, is an Integer widened to long for binding and read back with
        // getInt, so stored values outside int range would not round-trip.
        Integer clockType = entity.getClockType();
        if (clockType != null) {
            stmt.bindLong(5, clockType);
        }
 
        String weekDays = entity.getWeekDays();
        if (weekDays != null) {
            stmt.bindString(6, weekDays);
        }
 
        Integer clockIndex = entity.getClockIndex();
        if (clockIndex != null) {
            stmt.bindLong(7, clockIndex);
        }
 
        Long clockDate = entity.getClockDate();
        if (clockDate != null) {
            stmt.bindLong(8, clockDate);
        }
    }

    /**
     * Mirrors the DatabaseStatement version for the WCDB statement type, and both must bind
     * identically.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, ClockInfo entity) {
        stmt.clearBindings();
 
        String uuid = entity.getUuid();
        if (uuid != null) {
            stmt.bindString(1, uuid);
        }
 
        String deviceId = entity.getDeviceId();
        if (deviceId != null) {
            stmt.bindString(2, deviceId);
        }
 
        Long userId = entity.getUserId();
        if (userId != null) {
            stmt.bindLong(3, userId);
        }
 
        String clock = entity.getClock();
        if (clock != null) {
            stmt.bindString(4, clock);
        }
 
        Integer clockType = entity.getClockType();
        if (clockType != null) {
            stmt.bindLong(5, clockType);
        }
 
        String weekDays = entity.getWeekDays();
        if (weekDays != null) {
            stmt.bindString(6, weekDays);
        }
 
        Integer clockIndex = entity.getClockIndex();
        if (clockIndex != null) {
            stmt.bindLong(7, clockIndex);
        }
 
        Long clockDate = entity.getClockDate();
        if (clockDate != null) {
            stmt.bindLong(8, clockDate);
        }
    }

    /**
     * Reads uuid as a string at offset + 0. It is null only when the column is NULL, which the NOT
     * NULL constraint keeps out of stored rows.
     */
    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /**
     * Builds a new entity from eight columns starting at offset, with NULL columns becoming null
     * fields. For example, offset 0 reads uuid from column 0 and clockDate from column 7.
     */
    @Override
    public ClockInfo readEntity(Cursor cursor, int offset) {
        ClockInfo entity = new ClockInfo(
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // uuid
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // deviceId
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // userId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // clock
            cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4), // clockType
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // weekDays
            cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6), // clockIndex
            cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7) // clockDate
        );
        return entity;
    }
     
    /**
     * Overwrites every field of an existing instance, so fields become null where the row holds
     * NULL.
     */
    @Override
    public void readEntity(Cursor cursor, ClockInfo entity, int offset) {
        entity.setUuid(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setDeviceId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setUserId(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setClock(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setClockType(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        entity.setWeekDays(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setClockIndex(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
        entity.setClockDate(cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7));
     }
    
    /**
     * The rowId SQLite returns is not this table's key, so it is ignored and the entity's own uuid
     * is returned unchanged.
     */
    @Override
    protected final String updateKeyAfterInsert(ClockInfo entity, long rowId) {
        return entity.getUuid();
    }
    
    /**
     * Returns null for a null entity instead of throwing.
     */
    @Override
    public String getKey(ClockInfo entity) {
        if(entity != null) {
            return entity.getUuid();
        } else {
            return null;
        }
    }

    /**
     * Needs a non-null entity. It returns true whenever uuid is set, even if no row with that uuid
     * exists yet.
     */
    @Override    
    public boolean hasKey(ClockInfo entity) {
        return entity.getUuid() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
