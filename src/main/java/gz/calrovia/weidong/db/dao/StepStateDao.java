/*
 * Stores StepState objects in the six-column STEP_STATE table through the LSAbstractDao base
 * class, with the text HOUR_ID as the key. Properties describes the columns, and createTable and
 * dropTable manage the schema. The two bindValues overloads write an entity into a prepared
 * statement, while readKey and readEntity rebuild it from a cursor row. The key comes from the
 * entity itself, so updateKeyAfterInsert, getKey and hasKey all read hourId and never the SQLite
 * rowid. Adding a column means editing Properties, createTable, both bindValues overloads and
 * readEntity together.
 */
package gz.calrovia.weidong.db.dao;

import com.calrovia.foundation.sqliteaccess.Property;
import com.calrovia.foundation.sqliteaccess.database.Database;
import com.calrovia.foundation.sqliteaccess.database.DatabaseStatement;
import com.calrovia.foundation.sqliteaccess.ext.LSAbstractDao;
import com.calrovia.foundation.sqliteaccess.internal.DaoConfig;
import com.tencent.wcdb.Cursor;
import com.tencent.wcdb.database.SQLiteStatement;

import gz.calrovia.weidong.logic.step.database.module.StepState;

/**
 * Maps StepState entities to the STEP_STATE table, keyed by hourId. Ordinals, bind indexes and
 * cursor offsets follow the createTable column order.
 */
public class StepStateDao extends LSAbstractDao<StepState, String> {

    /**
     * Repeated as a literal in createTable and dropTable, so a rename touches all three places.
     */
    public static final String TABLENAME = "STEP_STATE";

    /**
     * Properties of entity StepState.
     */
    public static class Properties {
        /**
         * HourId is the only primary-key property; ordinal 0 corresponds to bind index 1 and
         * cursor offset+0.
         */
        public final static Property HourId = new Property(0, String.class, "hourId", true, "HOUR_ID");
        /**
         * Unlike the String userId of the step record tables, userId here is a Long stored as
         * INTEGER and read with getLong.
         */
        public final static Property UserId = new Property(1, Long.class, "userId", false, "USER_ID");
        public final static Property State = new Property(2, Integer.class, "state", false, "STATE");
        public final static Property MeasurementTime = new Property(3, String.class, "measurementTime", false, "MEASUREMENT_TIME");
        public final static Property TargetType = new Property(4, Integer.class, "targetType", false, "TARGET_TYPE");
        /**
         * TargetValue is a Double, bound with bindDouble and read with getDouble, so it
         * round-trips without narrowing.
         */
        public final static Property TargetValue = new Property(5, Double.class, "targetValue", false, "TARGET_VALUE");
    }

    public StepStateDao(DaoConfig config) {
        super(config);
    }

    public StepStateDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists false SQLite fails if STEP_STATE already exists; HOUR_ID is the only
        // NOT NULL column, and the rest take NULL when a field is skipped.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"STEP_STATE\" (" +
                "\"HOUR_ID\" TEXT PRIMARY KEY NOT NULL," + // 0: hourId
                "\"USER_ID\" INTEGER," + // 1: userId
                "\"STATE\" INTEGER," + // 2: state
                "\"MEASUREMENT_TIME\" TEXT," + // 3: measurementTime
                "\"TARGET_TYPE\" INTEGER," + // 4: targetType
                "\"TARGET_VALUE\" REAL);"); // 5: targetValue
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"STEP_STATE\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, StepState entity) {
        // Resets all six parameters to NULL so a reused statement does not carry the previous
        // entity's values into fields that are now null; indexes run one above ordinals, so
        // targetValue (ordinal 5) binds at 6.
        stmt.clearBindings();
        String hourId = entity.getHourId();
        if (hourId != null) {
            stmt.bindString(1, hourId);
        }
        Long userId = entity.getUserId();
        if (userId != null) {
            stmt.bindLong(2, userId);
        }
        Integer state = entity.getState();
        if (state != null) {
            stmt.bindLong(3, state);
        }
        String measurementTime = entity.getMeasurementTime();
        if (measurementTime != null) {
            stmt.bindString(4, measurementTime);
        }
        Integer targetType = entity.getTargetType();
        if (targetType != null) {
            stmt.bindLong(5, targetType);
        }
        Double targetValue = entity.getTargetValue();
        if (targetValue != null) {
            stmt.bindDouble(6, targetValue);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, StepState entity) {
        // WCDB SQLiteStatement twin of the overload above; keep both binding the same index for
        // each field.
        stmt.clearBindings();
        String hourId = entity.getHourId();
        if (hourId != null) {
            stmt.bindString(1, hourId);
        }
        Long userId = entity.getUserId();
        if (userId != null) {
            stmt.bindLong(2, userId);
        }
        Integer state = entity.getState();
        if (state != null) {
            stmt.bindLong(3, state);
        }
        String measurementTime = entity.getMeasurementTime();
        if (measurementTime != null) {
            stmt.bindString(4, measurementTime);
        }
        Integer targetType = entity.getTargetType();
        if (targetType != null) {
            stmt.bindLong(5, targetType);
        }
        Double targetValue = entity.getTargetValue();
        if (targetValue != null) {
            stmt.bindDouble(6, targetValue);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the row; a NULL HOUR_ID yields null.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    public StepState readEntity(Cursor cursor, int offset) {
        // Creates an empty StepState and fills it through the three-argument overload, so there is
        // one mapping to maintain.
        StepState entity = new StepState();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, StepState entity, int offset) {
        // isNull is checked before each getter so NULL columns become null fields; with offset 2,
        // targetValue is read from column 7.
        entity.setHourId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setUserId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setState(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setMeasurementTime(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setTargetType(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        entity.setTargetValue(cursor.isNull(offset + 5) ? null : cursor.getDouble(offset + 5));
    }

    @Override
    protected final String updateKeyAfterInsert(StepState entity, long rowId) {
        // rowId is ignored because the key is the entity's own hourId, which insert does not
        // change.
        return entity.getHourId();
    }

    @Override
    public String getKey(StepState entity) {
        // Null-safe: a null entity and an entity without an hourId both give null.
        return entity != null ? entity.getHourId() : null;
    }

    @Override
    public boolean hasKey(StepState entity) {
        // Requires a non-null entity, unlike getKey.
        return entity.getHourId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
