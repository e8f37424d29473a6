/*
 * Maps Alarm objects to rows of the ALARM table. createTable and dropTable manage the table,
 * bindValues copies the five fields into statement parameters at ordinal plus one, and readEntity
 * fills them back from cursor offsets in the same order. The id is an INTEGER PRIMARY KEY, so
 * SQLite assigns it when it is left unbound, and updateKeyAfterInsert writes the assigned row id
 * back into the entity.
 */
package gz.calrovia.weidong.db.dao;

import com.calrovia.foundation.sqliteaccess.Property;
import com.calrovia.foundation.sqliteaccess.database.Database;
import com.calrovia.foundation.sqliteaccess.database.DatabaseStatement;
import com.calrovia.foundation.sqliteaccess.ext.LSAbstractDao;
import com.calrovia.foundation.sqliteaccess.internal.DaoConfig;
import com.tencent.wcdb.Cursor;
import com.tencent.wcdb.database.SQLiteStatement;

import gz.calrovia.weidong.logic.sleep.database.module.Alarm;

/**
 * Maps Alarm entities to the ALARM table, keyed by id.
 */
public class AlarmDao extends LSAbstractDao<Alarm, Long> {

    public static final String TABLENAME = "ALARM";

    /**
     * Properties of entity Alarm.
     */
    public static class Properties {
        /**
         * Ordinal 0 is the key column. Ordinals are cursor offsets and are one less than bind
         * indexes.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "ID");
        public final static Property UserId = new Property(1, Long.class, "userId", false, "USER_ID");
        public final static Property Time = new Property(2, String.class, "time", false, "TIME");
        public final static Property WeekDays = new Property(3, String.class, "weekDays", false, "WEEK_DAYS");
        public final static Property Enabled = new Property(4, Integer.class, "enabled", false, "ENABLED");
    }

    public AlarmDao(DaoConfig config) {
        super(config);
    }

    public AlarmDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // An INTEGER PRIMARY KEY column stands for SQLite's rowid, so a row inserted with a NULL
        // ID gets the next row id.
        db.execSQL("CREATE TABLE " + constraint + "\"ALARM\" (" +
                "\"ID\" INTEGER PRIMARY KEY," + // 0: id
                "\"USER_ID\" INTEGER," + // 1: userId
                "\"TIME\" TEXT," + // 2: time
                "\"WEEK_DAYS\" TEXT," + // 3: weekDays
                "\"ENABLED\" INTEGER);"); // 4: enabled
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ALARM\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Alarm entity) {
        // Clearing makes a skipped null field bind as NULL instead of an earlier value; for id,
        // that NULL is what lets SQLite choose the key.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            // Bind index 1 is column 0, ID; the other four fields follow at indexes 2 to 5.
            stmt.bindLong(1, id);
        }
        Long userId = entity.getUserId();
        if (userId != null) {
            stmt.bindLong(2, userId);
        }
        String time = entity.getTime();
        if (time != null) {
            stmt.bindString(3, time);
        }
        String weekDays = entity.getWeekDays();
        if (weekDays != null) {
            stmt.bindString(4, weekDays);
        }
        Integer enabled = entity.getEnabled();
        if (enabled != null) {
            // enabled is an Integer bound as a long and read back with getInt.
            stmt.bindLong(5, enabled);
        }
    }

    /**
     * This is the same binding as the DatabaseStatement form, for a raw wcdb statement; keep both
     * in step.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, Alarm entity) {
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        Long userId = entity.getUserId();
        if (userId != null) {
            stmt.bindLong(2, userId);
        }
        String time = entity.getTime();
        if (time != null) {
            stmt.bindString(3, time);
        }
        String weekDays = entity.getWeekDays();
        if (weekDays != null) {
            stmt.bindString(4, weekDays);
        }
        Integer enabled = entity.getEnabled();
        if (enabled != null) {
            stmt.bindLong(5, enabled);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // This reads the id at the row's start offset, giving null when the column is NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public Alarm readEntity(Cursor cursor, int offset) {
        Alarm entity = new Alarm();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Alarm entity, int offset) {
        // offset is where Alarm's columns begin in the row, and each NULL column becomes a null
        // field.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUserId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setTime(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setWeekDays(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setEnabled(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
    }

    @Override
    protected final Long updateKeyAfterInsert(Alarm entity, long rowId) {
        // For example, an alarm inserted with a null id that SQLite stores as row 7 afterwards has
        // getId() == 7, and 7 is returned as the key.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(Alarm entity) {
        // A null entity gives a null key instead of an exception.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Alarm entity) {
        // This is true once an id is set, either by the caller or by updateKeyAfterInsert after an
        // insert.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
