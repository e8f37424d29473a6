/*
 * Maps BloodSugarRecordEntry objects to rows of one SQLite table keyed by a TEXT id. createTable
 * and dropTable manage the schema. The two bindValues overloads write an entity into statement
 * slots 1 to 20, and readKey and the two readEntity methods read it back from cursor columns
 * offset to offset+19. The Properties ordinals, the column order in CREATE TABLE, the bind indexes
 * and the cursor offsets must stay aligned, because every method addresses columns only by
 * position. The bind methods do not take DAY, WEEK and MONTH from the entity; they derive these
 * three from the measurement date string on each write.
 */
package gz.calrovia.weidong.ui.activity.bloodsugar.bloodsugarmanager.database.module;

import com.calrovia.foundation.sqliteaccess.AbstractDao;
import com.calrovia.foundation.sqliteaccess.Property;
import com.calrovia.foundation.sqliteaccess.database.Database;
import com.calrovia.foundation.sqliteaccess.database.DatabaseStatement;
import com.calrovia.foundation.sqliteaccess.internal.DaoConfig;
import com.tencent.wcdb.Cursor;
import com.tencent.wcdb.database.SQLiteStatement;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * DAO for table "BLOOD_SUGAR_RECORD_ENTRY".
 */
public class BloodSugarRecordEntryDao extends AbstractDao<BloodSugarRecordEntry, String> {

    /**
     * The same table name is written literally in the SQL of createTable and dropTable, so a
     * rename has to change all three places.
     */
    public static final String TABLENAME = "BLOOD_SUGAR_RECORD_ENTRY";

    /**
     * Properties of entity BloodSugarRecordEntry.
     */
    public static class Properties {
        /**
         * Each ordinal equals the column's zero-based position in CREATE TABLE and its cursor
         * offset, and is one less than its bind slot. Only Id passes true as the fourth argument,
         * matching the single PRIMARY KEY column.
         */
        public final static Property Id = new Property(0, String.class, "id", true, "ID");
        public final static Property ClientId = new Property(1, String.class, "clientId", false, "CLIENT_ID");
        public final static Property UserId = new Property(2, long.class, "userId", false, "USER_ID");
        public final static Property Level = new Property(3, int.class, "level", false, "LEVEL");
        public final static Property LevelName = new Property(4, String.class, "levelName", false, "LEVEL_NAME");
        public final static Property MealPeroid = new Property(5, int.class, "mealPeroid", false, "MEAL_PEROID");
        public final static Property GlucoseConcentration = new Property(6, double.class, "glucoseConcentration", false, "GLUCOSE_CONCENTRATION");
        public final static Property MeasurementDate = new Property(7, Date.class, "measurementDate", false, "MEASUREMENT_DATE");
        public final static Property MealPeroidName = new Property(8, String.class, "mealPeroidName", false, "MEAL_PEROID_NAME");
        public final static Property DeviceId = new Property(9, String.class, "deviceId", false, "DEVICE_ID");
        public final static Property Memo = new Property(10, String.class, "memo", false, "MEMO");
        public final static Property Reference = new Property(11, String.class, "reference", false, "REFERENCE");
        public final static Property Created = new Property(12, String.class, "created", false, "CREATED");
        public final static Property Updated = new Property(13, Date.class, "updated", false, "UPDATED");
        public final static Property Deleted = new Property(14, int.class, "deleted", false, "DELETED");
        public final static Property SyncServerStatue = new Property(15, int.class, "syncServerStatue", false, "SYNC_SERVER_STATUE");
        public final static Property UpdateState = new Property(16, int.class, "updateState", false, "UPDATE_STATE");
        public final static Property Day = new Property(17, int.class, "day", false, "DAY");
        public final static Property Week = new Property(18, int.class, "week", false, "WEEK");
        public final static Property Month = new Property(19, int.class, "month", false, "MONTH");
    }


    public BloodSugarRecordEntryDao(DaoConfig config) {
        super(config);
    }

    /**
     * DaoSession uses this constructor and passes itself, which ties the DAO to that session.
     */
    public BloodSugarRecordEntryDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, the statement does nothing on a database that already has the
        // table instead of failing.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // The NOT NULL numeric columns are bound unconditionally from primitive getters. Nullable
        // columns are skipped when their value is null and so store NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"BLOOD_SUGAR_RECORD_ENTRY\" (" + //
                "\"ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: id
                "\"CLIENT_ID\" TEXT," + // 1: clientId
                "\"USER_ID\" INTEGER NOT NULL ," + // 2: userId
                "\"LEVEL\" INTEGER NOT NULL ," + // 3: level
                "\"LEVEL_NAME\" TEXT," + // 4: levelName
                "\"MEAL_PEROID\" INTEGER NOT NULL ," + // 5: mealPeroid
                "\"GLUCOSE_CONCENTRATION\" REAL NOT NULL ," + // 6: glucoseConcentration
                "\"MEASUREMENT_DATE\" INTEGER," + // 7: measurementDate
                "\"MEAL_PEROID_NAME\" TEXT," + // 8: mealPeroidName
                "\"DEVICE_ID\" TEXT," + // 9: deviceId
                "\"MEMO\" TEXT," + // 10: memo
                "\"REFERENCE\" TEXT," + // 11: reference
                "\"CREATED\" TEXT," + // 12: created
                "\"UPDATED\" TEXT," + // 13: updated
                "\"DELETED\" INTEGER NOT NULL ," + // 14: deleted
                "\"SYNC_SERVER_STATUE\" INTEGER NOT NULL ," + // 15: syncServerStatue
                "\"UPDATE_STATE\" INTEGER," + // 16: updateState
                "\"DAY\" INTEGER ," + // 17: day
                "\"WEEK\" INTEGER ," + // 18: week
                "\"MONTH\" INTEGER);"); // 19: month
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists true, dropping a table that is absent does nothing rather than raising an
        // SQL error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"BLOOD_SUGAR_RECORD_ENTRY\"";
        db.execSQL(sql);
    }

    /**
     * @inheritdoc
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, BloodSugarRecordEntry entity) {
        // The statement is reused across rows, and a null field skips its bind. Clearing first
        // keeps the previous row's value from staying in that slot, so every unbound slot is
        // written as NULL.
        stmt.clearBindings();

        // A null id leaves slot 1 unbound, and the ID column is NOT NULL, so an entity needs an id
        // before it is inserted.
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }

        String clientId = entity.getClientId();
        if (clientId != null) {
            stmt.bindString(2, clientId);
        }
        // Primitive fields are bound on every call: slots 3, 4, 6, 7, 15 and 16 are NOT NULL
        // columns, and UPDATE_STATE is bound at slot 17.
        stmt.bindLong(3, entity.getUserId());
        stmt.bindLong(4, entity.getLevel());

        String levelName = entity.getLevelName();
        if (levelName != null) {
            stmt.bindString(5, levelName);
        }
        stmt.bindLong(6, entity.getMealPeroid());
        stmt.bindDouble(7, entity.getGlucoseConcentration());

        // This value is kept in a local because the derived-column block below reuses it.
        // Long.parseLong there requires it to be epoch milliseconds written as a decimal number.
        String measurementDate = entity.getMeasurementDate();
        if (measurementDate != null) {
            stmt.bindString(8, measurementDate);
        }

        String mealPeroidName = entity.getMealPeroidName();
        if (mealPeroidName != null) {
            stmt.bindString(9, mealPeroidName);
        }

        String deviceId = entity.getDeviceId();
        if (deviceId != null) {
            stmt.bindString(10, deviceId);
        }

        String Memo = entity.getMemo();
        if (Memo != null) {
            stmt.bindString(11, Memo);
        }

        String Reference = entity.getReference();
        if (Reference != null) {
            stmt.bindString(12, Reference);
        }

        String created = entity.getCreated();
        if (created != null) {
            stmt.bindString(13, created);
        }

        String updated = entity.getUpdated();
        if (updated != null) {
            stmt.bindString(14, updated);
        }
        stmt.bindLong(15, entity.getDeleted());
        stmt.bindLong(16, entity.getSyncServerStatue());
        stmt.bindLong(17, entity.getUpdateState());

        // DAY, WEEK and MONTH are bound only when a measurement date exists; otherwise slots 18 to
        // 20 stay NULL. A string that is not a decimal long makes Long.parseLong throw
        // NumberFormatException, which aborts the bind. Example: "86400000" plus 28800000 gives
        // 115200000, and dividing by 86400000 gives day 1.
        if (measurementDate != null) {
            // day index counted in UTC+8
            int day = (int) ((Long.valueOf(Long.parseLong(measurementDate) + 8 * 60 * 60 * 1000)) / (24 * 60 * 60 * 1000));
            // Adding 3 places days 0 to 3 in week 0 and days 4 to 10 in week 1. Since epoch day 0
            // was a Thursday, each week index starts on a Monday. Example: day 1 gives (1+3)/7 =
            // 0, and day 4 gives 1.
            int week = (day + 3) / 7;
            stmt.bindLong(18, day);
            stmt.bindLong(19, week);

            // Formats the same instant as year and month, such as 202403, stored as an int. This
            // uses the default time zone, not the fixed offset used for DAY. A local formatter
            // avoids sharing a SimpleDateFormat, which is not thread-safe.
            SimpleDateFormat format = new SimpleDateFormat("yyyyMM");
            int month = Integer.valueOf(format.format(Long.valueOf(Long.parseLong(measurementDate))));
            stmt.bindLong(20, month);
        }
    }

    /**
     * @inheritdoc
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, BloodSugarRecordEntry entity) {
        // Applies the same bindings as the DatabaseStatement overload, but to a raw
        // SQLiteStatement. Any change to slots or to the derived columns has to be made in both
        // overloads.
        stmt.clearBindings();

        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }

        String clientId = entity.getClientId();
        if (clientId != null) {
            stmt.bindString(2, clientId);
        }
        stmt.bindLong(3, entity.getUserId());
        stmt.bindLong(4, entity.getLevel());

        String levelName = entity.getLevelName();
        if (levelName != null) {
            stmt.bindString(5, levelName);
        }
        stmt.bindLong(6, entity.getMealPeroid());
        stmt.bindDouble(7, entity.getGlucoseConcentration());

        // Binding MEASUREMENT_DATE first and deriving DAY, WEEK and MONTH at the end matches the
        // slot order of the other overload.
        String measurementDate = entity.getMeasurementDate();
        if (measurementDate != null) {
            stmt.bindString(8, measurementDate);
        }
        String mealPeroidName = entity.getMealPeroidName();
        if (mealPeroidName != null) {
            stmt.bindString(9, mealPeroidName);
        }

        String deviceId = entity.getDeviceId();
        if (deviceId != null) {
            stmt.bindString(10, deviceId);
        }

        String Memo = entity.getMemo();
        if (Memo != null) {
            stmt.bindString(11, Memo);
        }

        String Reference = entity.getReference();
        if (Reference != null) {
            stmt.bindString(12, Reference);
        }

        String created = entity.getCreated();
        if (created != null) {
            stmt.bindString(13, created);
        }

        String updated = entity.getUpdated();
        if (updated != null) {
            stmt.bindString(14, updated);
        }
        stmt.bindLong(15, entity.getDeleted());
        stmt.bindLong(16, entity.getSyncServerStatue());
        stmt.bindLong(17, entity.getUpdateState());

        if (measurementDate != null) {
            // day index counted in UTC+8
            int day = (int) ((Long.valueOf(Long.parseLong(measurementDate) + 8 * 60 * 60 * 1000)) / (24 * 60 * 60 * 1000));
            int week = (day + 3) / 7;
            stmt.bindLong(18, day);
            stmt.bindLong(19, week);

            SimpleDateFormat format = new SimpleDateFormat("yyyyMM");
            int month = Integer.valueOf(format.format(Long.valueOf(Long.parseLong(measurementDate))));
            stmt.bindLong(20, month);
        }
    }

    /**
     * @inheritdoc
     */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // Reads only the key column at the given offset and returns null when the stored ID is
        // NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    /**
     * @inheritdoc
     */
    @Override
    public BloodSugarRecordEntry readEntity(Cursor cursor, int offset) {
        // Arguments follow the constructor's order, which matches cursor positions offset to
        // offset+19; offset lets the row begin after other columns in a wider cursor. Nullable
        // TEXT columns are null-checked, while numeric columns are read directly with getInt,
        // getLong or getDouble.
        BloodSugarRecordEntry entity = new BloodSugarRecordEntry( //
                cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // clientId
                cursor.getLong(offset + 2), // userId
                cursor.getInt(offset + 3), // level
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // levelName
                cursor.getInt(offset + 5), // mealPeroid
                cursor.getDouble(offset + 6), // glucoseConcentration
                cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // measurementDate
                cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // mealPeroidName
                cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // deviceId
                cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // Memo
                cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // Reference
                cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // created
                cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // updated
                cursor.getInt(offset + 14), // deleted
                cursor.getInt(offset + 15), // syncServerStatue
                cursor.getInt(offset + 16), // updateState
                cursor.getInt(offset + 17), // day
                cursor.getInt(offset + 18), // week
                cursor.getInt(offset + 19) // month
        );
        return entity;
    }

    /**
     * @inheritdoc
     */
    @Override
    public void readEntity(Cursor cursor, BloodSugarRecordEntry entity, int offset) {
        // Refills an existing entity in place, using the same column-to-field mapping as the
        // constructor form above, so the two must be changed together.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setClientId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setUserId(cursor.getLong(offset + 2));
        entity.setLevel(cursor.getInt(offset + 3));
        entity.setLevelName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setMealPeroid(cursor.getInt(offset + 5));
        entity.setGlucoseConcentration(cursor.getDouble(offset + 6));
        entity.setMeasurementDate(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setMealPeroidName(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setDeviceId(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setMemo(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setReference(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setCreated(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setUpdated(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setDeleted(cursor.getInt(offset + 14));
        entity.setSyncServerStatue(cursor.getInt(offset + 15));
        entity.setUpdateState(cursor.getInt(offset + 16));
        entity.setDay(cursor.getInt(offset + 17));
        entity.setWeek(cursor.getInt(offset + 18));
        entity.setMonth(cursor.getInt(offset + 19));
    }

    /**
     * @inheritdoc
     */
    @Override
    protected final String updateKeyAfterInsert(BloodSugarRecordEntry entity, long rowId) {
        // The key is the entity's own TEXT id, so the SQLite rowId returned by the insert is not
        // used.
        return entity.getId();
    }

    /**
     * @inheritdoc
     */
    @Override
    public String getKey(BloodSugarRecordEntry entity) {
        // Returns null for a null entity instead of throwing.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * @inheritdoc
     */
    @Override
    public boolean hasKey(BloodSugarRecordEntry entity) {
        // An entity counts as having a key once its id string is non-null.
        return entity.getId() != null;
    }

    /**
     * @inheritdoc
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
