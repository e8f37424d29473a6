/*
 * Persists run calorie records in one SQLite table by overriding the hooks that LSAbstractDao
 * declares for creating and dropping the table, binding an entity into a prepared statement and
 * rebuilding entities from cursor rows. Writes go through two bindValues overloads with identical
 * bodies, one per statement type. Reads go through readKey and the two readEntity methods, which
 * share a single column layout. The String id is supplied by the caller rather than generated, so
 * the insert row id is discarded and an entity without an id cannot be stored.
 */
package gz.calrovia.weidong.db.dao;

import com.calrovia.foundation.sqliteaccess.Property;
import com.calrovia.foundation.sqliteaccess.database.Database;
import com.calrovia.foundation.sqliteaccess.database.DatabaseStatement;
import com.calrovia.foundation.sqliteaccess.ext.LSAbstractDao;
import com.calrovia.foundation.sqliteaccess.internal.DaoConfig;
import com.tencent.wcdb.Cursor;
import com.tencent.wcdb.database.SQLiteStatement;

import gz.calrovia.weidong.logic.sportitem.database.module.RunCalories;

/**
 * Maps RunCalories entities to the RUN_CALORIES table, keyed by id. Ordinals, bind indexes and
 * cursor offsets follow the createTable column order.
 */
public class RunCaloriesDao extends LSAbstractDao<RunCalories, String> {

    /**
     * Holds the same name as the literal in createTable and dropTable, but those SQL strings do
     * not read this constant, so a rename must touch all three.
     */
    public static final String TABLENAME = "RUN_CALORIES";

    /**
     * Properties of entity RunCalories.
     */
    public static class Properties {
        /**
         * Each Property's first argument is its ordinal. It is the cursor column step in
         * readEntity and, plus one, the bind index in bindValues. Only Id is flagged as the
         * primary key, and it maps to column ID rather than _id.
         */
        public final static Property Id = new Property(0, String.class, "id", true, "ID");
        public final static Property UserId = new Property(1, String.class, "userId", false, "USER_ID");
        public final static Property DeviceId = new Property(2, String.class, "deviceId", false, "DEVICE_ID");
        /**
         * Quantity, TimeUnit and IsUpload are the integer columns. Calories is stored as TEXT, so
         * it is read back with getString exactly as the entity held it.
         */
        public final static Property Quantity = new Property(3, Integer.class, "quantity", false, "QUANTITY");
        public final static Property Calories = new Property(4, String.class, "calories", false, "CALORIES");
        public final static Property StartTime = new Property(5, String.class, "startTime", false, "START_TIME");
        public final static Property TimeUnit = new Property(6, Integer.class, "timeUnit", false, "TIME_UNIT");
        public final static Property Created = new Property(7, String.class, "created", false, "CREATED");
        public final static Property IsUpload = new Property(8, Integer.class, "isUpload", false, "IS_UPLOAD");
        public final static Property EndTime = new Property(9, String.class, "endTime", false, "END_TIME");
    }

    public RunCaloriesDao(DaoConfig config) {
        super(config);
    }

    public RunCaloriesDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists false the statement has no guard, so SQLite raises an error if
        // RUN_CALORIES already exists.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"RUN_CALORIES\" (" +
                "\"ID\" TEXT PRIMARY KEY NOT NULL," + // 0: id
                "\"USER_ID\" TEXT," + // 1: userId
                "\"DEVICE_ID\" TEXT," + // 2: deviceId
                "\"QUANTITY\" INTEGER," + // 3: quantity
                "\"CALORIES\" TEXT," + // 4: calories
                "\"START_TIME\" TEXT," + // 5: startTime
                "\"TIME_UNIT\" INTEGER," + // 6: timeUnit
                "\"CREATED\" TEXT," + // 7: created
                "\"IS_UPLOAD\" INTEGER," + // 8: isUpload
                "\"END_TIME\" TEXT);"); // 9: endTime
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"RUN_CALORIES\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, RunCalories entity) {
        // Clearing first matters when the statement is reused: a null field is simply not bound,
        // and after clearBindings an unbound parameter is NULL rather than the previous entity's
        // value.
        stmt.clearBindings();
        String id = entity.getId();
        if (id != null) {
            // A null id leaves parameter 1 NULL, which the NOT NULL primary key rejects, so the id
            // must be set before inserting.
            stmt.bindString(1, id);
        }
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(2, userId);
        }
        String deviceId = entity.getDeviceId();
        if (deviceId != null) {
            stmt.bindString(3, deviceId);
        }
        Integer quantity = entity.getQuantity();
        if (quantity != null) {
            // Integer values go through bindLong at the Property ordinal plus one, so Quantity,
            // ordinal 3, binds at 4.
            stmt.bindLong(4, quantity);
        }
        String calories = entity.getCalories();
        if (calories != null) {
            stmt.bindString(5, calories);
        }
        String startTime = entity.getStartTime();
        if (startTime != null) {
            stmt.bindString(6, startTime);
        }
        Integer timeUnit = entity.getTimeUnit();
        if (timeUnit != null) {
            stmt.bindLong(7, timeUnit);
        }
        String created = entity.getCreated();
        if (created != null) {
            stmt.bindString(8, created);
        }
        Integer isUpload = entity.getIsUpload();
        if (isUpload != null) {
            stmt.bindLong(9, isUpload);
        }
        String endTime = entity.getEndTime();
        if (endTime != null) {
            stmt.bindString(10, endTime);
        }
    }

    /**
     * Performs the same binding as the DatabaseStatement overload, for the WCDB SQLiteStatement.
     * The two bodies must stay in step, or rows written through one path would differ from the
     * other.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, RunCalories entity) {
        stmt.clearBindings();
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(2, userId);
        }
        String deviceId = entity.getDeviceId();
        if (deviceId != null) {
            stmt.bindString(3, deviceId);
        }
        Integer quantity = entity.getQuantity();
        if (quantity != null) {
            stmt.bindLong(4, quantity);
        }
        String calories = entity.getCalories();
        if (calories != null) {
            stmt.bindString(5, calories);
        }
        String startTime = entity.getStartTime();
        if (startTime != null) {
            stmt.bindString(6, startTime);
        }
        Integer timeUnit = entity.getTimeUnit();
        if (timeUnit != null) {
            stmt.bindLong(7, timeUnit);
        }
        String created = entity.getCreated();
        if (created != null) {
            stmt.bindString(8, created);
        }
        Integer isUpload = entity.getIsUpload();
        if (isUpload != null) {
            stmt.bindLong(9, isUpload);
        }
        String endTime = entity.getEndTime();
        if (endTime != null) {
            stmt.bindString(10, endTime);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor row, so the key is the first
        // of them.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    public RunCalories readEntity(Cursor cursor, int offset) {
        RunCalories entity = new RunCalories();
        // Delegates to the three-argument readEntity, so filling a fresh object and refreshing an
        // existing one share one column layout.
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, RunCalories entity, int offset) {
        // Each column is read at offset plus its ordinal; with offset 2, id comes from column 2
        // and endTime from column 11. A SQL NULL becomes a Java null, not 0 or an empty string.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setUserId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setDeviceId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setQuantity(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setCalories(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setStartTime(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setTimeUnit(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
        entity.setCreated(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setIsUpload(cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8));
        entity.setEndTime(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
    }

    @Override
    protected final String updateKeyAfterInsert(RunCalories entity, long rowId) {
        // The ID column is a TEXT primary key and not an alias for SQLite's rowid, so rowId is
        // ignored and the caller-assigned id is returned as the key.
        return entity.getId();
    }

    @Override
    public String getKey(RunCalories entity) {
        // Returns null for a null entity, whereas hasKey below dereferences its argument and so
        // needs a non-null entity.
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(RunCalories entity) {
        // False only when no id has been assigned, which for this table also means the entity
        // cannot be inserted.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returns true, marking entities of this table as updatable in place.
        return true;
    }
}
