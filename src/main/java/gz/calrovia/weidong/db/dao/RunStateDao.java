/*
 * Persists run state records in one SQLite table by overriding the hooks of LSAbstractDao. Each
 * record holds a sport id, a user id, start and end times and an upload flag. Its numeric _id key
 * may be left null on insert; SQLite then assigns it, and updateKeyAfterInsert copies the new row
 * id back into the entity. The upload flag is the only boolean field: bindValues writes it as 1 or
 * 0, and readEntity turns any non-zero value back into true.
 */
package gz.calrovia.weidong.db.dao;

import com.calrovia.foundation.sqliteaccess.Property;
import com.calrovia.foundation.sqliteaccess.database.Database;
import com.calrovia.foundation.sqliteaccess.database.DatabaseStatement;
import com.calrovia.foundation.sqliteaccess.ext.LSAbstractDao;
import com.calrovia.foundation.sqliteaccess.internal.DaoConfig;
import com.tencent.wcdb.Cursor;
import com.tencent.wcdb.database.SQLiteStatement;

import gz.calrovia.weidong.logic.track.database.module.RunState;

/**
 * Maps RunState entities to the RUN_STATE table, keyed by id. Ordinals, bind indexes and
 * cursor offsets follow the createTable column order.
 */
public class RunStateDao extends LSAbstractDao<RunState, Long> {

    public static final String TABLENAME = "RUN_STATE";

    /**
     * Properties of entity RunState.
     */
    public static class Properties {
        /**
         * The key column is _id, an INTEGER PRIMARY KEY without NOT NULL, which SQLite treats as
         * an alias of the rowid.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property SportId = new Property(1, String.class, "sportId", false, "SPORT_ID");
        public final static Property UserId = new Property(2, Long.class, "userId", false, "USER_ID");
        public final static Property StartTime = new Property(3, String.class, "startTime", false, "START_TIME");
        public final static Property EndTime = new Property(4, String.class, "endTime", false, "END_TIME");
        /**
         * IsUpload is declared with boolean.class, while the entity getter used in bindValues
         * returns a Boolean that is checked for null.
         */
        public final static Property IsUpload = new Property(5, boolean.class, "isUpload", false, "IS_UPLOAD");
    }

    public RunStateDao(DaoConfig config) {
        super(config);
    }

    public RunStateDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"RUN_STATE\" (" +
                "\"_id\" INTEGER PRIMARY KEY," + // 0: id
                "\"SPORT_ID\" TEXT," + // 1: sportId
                "\"USER_ID\" INTEGER," + // 2: userId
                "\"START_TIME\" TEXT," + // 3: startTime
                "\"END_TIME\" TEXT," + // 4: endTime
                "\"IS_UPLOAD\" INTEGER);"); // 5: isUpload
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"RUN_STATE\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, RunState entity) {
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            // A null id leaves parameter 1 NULL after clearBindings, and SQLite then picks the
            // next rowid for _id.
            stmt.bindLong(1, id);
        }
        String sportId = entity.getSportId();
        if (sportId != null) {
            stmt.bindString(2, sportId);
        }
        Long userId = entity.getUserId();
        if (userId != null) {
            stmt.bindLong(3, userId);
        }
        String startTime = entity.getStartTime();
        if (startTime != null) {
            stmt.bindString(4, startTime);
        }
        String endTime = entity.getEndTime();
        if (endTime != null) {
            stmt.bindString(5, endTime);
        }
        Boolean isUpload = entity.getIsUpload();
        if (isUpload != null) {
            // Stores 1 for true and 0 for false. A null flag is left unbound and so stored as
            // NULL.
            stmt.bindLong(6, isUpload ? 1L : 0L);
        }
    }

    /**
     * Mirrors the DatabaseStatement overload for the WCDB SQLiteStatement; both bodies must keep
     * the same six indexes.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, RunState entity) {
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String sportId = entity.getSportId();
        if (sportId != null) {
            stmt.bindString(2, sportId);
        }
        Long userId = entity.getUserId();
        if (userId != null) {
            stmt.bindLong(3, userId);
        }
        String startTime = entity.getStartTime();
        if (startTime != null) {
            stmt.bindString(4, startTime);
        }
        String endTime = entity.getEndTime();
        if (endTime != null) {
            stmt.bindString(5, endTime);
        }
        Boolean isUpload = entity.getIsUpload();
        if (isUpload != null) {
            stmt.bindLong(6, isUpload ? 1L : 0L);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public RunState readEntity(Cursor cursor, int offset) {
        RunState entity = new RunState();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, RunState entity, int offset) {
        // Columns are read at offset plus ordinal, so with offset 4, _id comes from column 4 and
        // the flag from column 9.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setSportId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setUserId(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setStartTime(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setEndTime(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        // Any non-zero stored value reads as true, so 1 gives true and 0 gives false, while a NULL
        // column gives null.
        entity.setIsUpload(cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5) != 0);
    }

    @Override
    protected final Long updateKeyAfterInsert(RunState entity, long rowId) {
        // Copies the database row id into the entity, so an entity inserted with a null id carries
        // its generated key afterwards. Because _id aliases the rowid, rowId equals the stored
        // _id.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(RunState entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(RunState entity) {
        // Needs a non-null entity. Returns true once an id is set, either by the caller or by
        // updateKeyAfterInsert.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
