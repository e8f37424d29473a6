/*
 * Converts PrescriptionHeartRate objects to and from the eighteen-column PRESCRIPTION_HEART_RATE
 * table for the LSAbstractDao base class, keyed by a caller-supplied string appId. Apart from the
 * key, every column is nullable and every field is a boxed type. bindValues binds a field only
 * when it is non-null, and readEntity checks each cell with isNull, so null values survive a round
 * trip. The isTrackHeart Boolean is stored as 1, 0 or NULL. Since the key is a string, the rowid
 * from an insert is not used, and updateKeyAfterInsert only returns the existing appId.
 */
package gz.calrovia.weidong.db.dao;

import com.calrovia.foundation.sqliteaccess.Property;
import com.calrovia.foundation.sqliteaccess.database.Database;
import com.calrovia.foundation.sqliteaccess.database.DatabaseStatement;
import com.calrovia.foundation.sqliteaccess.ext.LSAbstractDao;
import com.calrovia.foundation.sqliteaccess.internal.DaoConfig;
import com.tencent.wcdb.Cursor;
import com.tencent.wcdb.database.SQLiteStatement;

import gz.calrovia.weidong.logic.prescription.database.module.PrescriptionHeartRate;

/**
 * Maps PrescriptionHeartRate entities to the PRESCRIPTION_HEART_RATE table, keyed by appId. Ordinals, bind indexes and
 * cursor offsets follow the createTable column order.
 */
public class PrescriptionHeartRateDao extends LSAbstractDao<PrescriptionHeartRate, String> {

    public static final String TABLENAME = "PRESCRIPTION_HEART_RATE";

    /**
     * Properties of entity PrescriptionHeartRate.
     */
    public static class Properties {
        /**
         * Text primary key; ordinal 0 puts it at bind index 1 and cursor offset 0.
         */
        public final static Property AppId = new Property(0, String.class, "appId", true, "APP_ID");
        public final static Property PrescriptionId = new Property(1, Long.class, "prescriptionId", false, "PRESCRIPTION_ID");
        public final static Property UserId = new Property(2, Long.class, "userId", false, "USER_ID");
        public final static Property DayId = new Property(3, String.class, "dayId", false, "DAY_ID");
        public final static Property Length = new Property(4, Integer.class, "length", false, "LENGTH");
        public final static Property StandartResult = new Property(5, Integer.class, "standartResult", false, "STANDART_RESULT");
        public final static Property StartDate = new Property(6, Long.class, "startDate", false, "START_DATE");
        public final static Property EndDate = new Property(7, Long.class, "endDate", false, "END_DATE");
        /**
         * A single String stored in a TEXT column; this class stores and reads it without parsing
         * it.
         */
        public final static Property Heartrate = new Property(8, String.class, "heartrate", false, "HEARTRATE");
        public final static Property MaxHeartRate = new Property(9, Integer.class, "maxHeartRate", false, "MAX_HEART_RATE");
        public final static Property MinHeartRate = new Property(10, Integer.class, "minHeartRate", false, "MIN_HEART_RATE");
        public final static Property MaxStrengthValue = new Property(11, Integer.class, "maxStrengthValue", false, "MAX_STRENGTH_VALUE");
        public final static Property MinStrengthValue = new Property(12, Integer.class, "minStrengthValue", false, "MIN_STRENGTH_VALUE");
        public final static Property Strength = new Property(13, Integer.class, "strength", false, "STRENGTH");
        public final static Property Interval = new Property(14, Integer.class, "interval", false, "INTERVAL");
        /**
         * Stored as INTEGER; bindValues and readEntity carry it as a Boolean that may be null,
         * written as 1, 0 or NULL.
         */
        public final static Property IsTrackHeart = new Property(15, boolean.class, "isTrackHeart", false, "IS_TRACK_HEART");
        public final static Property Created = new Property(16, Long.class, "created", false, "CREATED");
        /**
         * An Integer stored as is, not converted to a boolean.
         */
        public final static Property IsUpload = new Property(17, Integer.class, "isUpload", false, "IS_UPLOAD");
    }

    /**
     * Both constructors only pass their arguments to LSAbstractDao; the second also passes a
     * DaoSession.
     */
    public PrescriptionHeartRateDao(DaoConfig config) {
        super(config);
    }

    public PrescriptionHeartRateDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // ifNotExists true yields CREATE TABLE IF NOT EXISTS, so repeated schema setup does not
        // fail when the table already exists.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Only APP_ID carries NOT NULL; every other column accepts NULL, matching the null checks
        // in bindValues and readEntity. A TEXT primary key does not alias the rowid, so the caller
        // must supply the key.
        db.execSQL("CREATE TABLE " + constraint + "\"PRESCRIPTION_HEART_RATE\" (" +
                "\"APP_ID\" TEXT PRIMARY KEY NOT NULL," + // 0: appId
                "\"PRESCRIPTION_ID\" INTEGER," + // 1: prescriptionId
                "\"USER_ID\" INTEGER," + // 2: userId
                "\"DAY_ID\" TEXT," + // 3: dayId
                "\"LENGTH\" INTEGER," + // 4: length
                "\"STANDART_RESULT\" INTEGER," + // 5: standartResult
                "\"START_DATE\" INTEGER," + // 6: startDate
                "\"END_DATE\" INTEGER," + // 7: endDate
                "\"HEARTRATE\" TEXT," + // 8: heartrate
                "\"MAX_HEART_RATE\" INTEGER," + // 9: maxHeartRate
                "\"MIN_HEART_RATE\" INTEGER," + // 10: minHeartRate
                "\"MAX_STRENGTH_VALUE\" INTEGER," + // 11: maxStrengthValue
                "\"MIN_STRENGTH_VALUE\" INTEGER," + // 12: minStrengthValue
                "\"STRENGTH\" INTEGER," + // 13: strength
                "\"INTERVAL\" INTEGER," + // 14: interval
                "\"IS_TRACK_HEART\" INTEGER," + // 15: isTrackHeart
                "\"CREATED\" INTEGER," + // 16: created
                "\"IS_UPLOAD\" INTEGER);"); // 17: isUpload
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists true the drop is skipped when the table is missing; with false, SQLite
        // raises an error in that case.
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PRESCRIPTION_HEART_RATE\"");
    }

    /**
     * clearBindings first sets all eighteen parameters to NULL, and then each non-null field
     * overwrites its slot, so a field left null is stored as NULL. Without the reset, a reused
     * statement could keep the previous entity's value. Integer fields are widened to long by
     * bindLong. A null appId leaves parameter 1 NULL, which the NOT NULL key column rejects.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, PrescriptionHeartRate entity) {
        stmt.clearBindings();
        String appId = entity.getAppId();
        if (appId != null) {
            stmt.bindString(1, appId);
        }
        Long prescriptionId = entity.getPrescriptionId();
        if (prescriptionId != null) {
            stmt.bindLong(2, prescriptionId);
        }
        Long userId = entity.getUserId();
        if (userId != null) {
            stmt.bindLong(3, userId);
        }
        String dayId = entity.getDayId();
        if (dayId != null) {
            stmt.bindString(4, dayId);
        }
        // For example, a length of 30 binds 30 at index 5, while a null length leaves index 5
        // NULL.
        Integer length = entity.getLength();
        if (length != null) {
            stmt.bindLong(5, length);
        }
        Integer standartResult = entity.getStandartResult();
        if (standartResult != null) {
            stmt.bindLong(6, standartResult);
        }
        Long startDate = entity.getStartDate();
        if (startDate != null) {
            stmt.bindLong(7, startDate);
        }
        Long endDate = entity.getEndDate();
        if (endDate != null) {
            stmt.bindLong(8, endDate);
        }
        String heartrate = entity.getHeartrate();
        if (heartrate != null) {
            stmt.bindString(9, heartrate);
        }
        Integer maxHeartRate = entity.getMaxHeartRate();
        if (maxHeartRate != null) {
            stmt.bindLong(10, maxHeartRate);
        }
        Integer minHeartRate = entity.getMinHeartRate();
        if (minHeartRate != null) {
            stmt.bindLong(11, minHeartRate);
        }
        Integer maxStrengthValue = entity.getMaxStrengthValue();
        if (maxStrengthValue != null) {
            stmt.bindLong(12, maxStrengthValue);
        }
        Integer minStrengthValue = entity.getMinStrengthValue();
        if (minStrengthValue != null) {
            stmt.bindLong(13, minStrengthValue);
        }
        Integer strength = entity.getStrength();
        if (strength != null) {
            stmt.bindLong(14, strength);
        }
        Integer interval = entity.getInterval();
        if (interval != null) {
            stmt.bindLong(15, interval);
        }
        // Unboxed only after the null check; true binds 1 and false binds 0.
        Boolean isTrackHeart = entity.getIsTrackHeart();
        if (isTrackHeart != null) {
            stmt.bindLong(16, isTrackHeart ? 1L : 0L);
        }
        Long created = entity.getCreated();
        if (created != null) {
            stmt.bindLong(17, created);
        }
        // The last parameter, index 18, matches ordinal 17.
        Integer isUpload = entity.getIsUpload();
        if (isUpload != null) {
            stmt.bindLong(18, isUpload);
        }
    }

    /**
     * Same eighteen bindings for the WCDB SQLiteStatement; any column change has to be made in
     * both overloads.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, PrescriptionHeartRate entity) {
        stmt.clearBindings();
        String appId = entity.getAppId();
        if (appId != null) {
            stmt.bindString(1, appId);
        }
        Long prescriptionId = entity.getPrescriptionId();
        if (prescriptionId != null) {
            stmt.bindLong(2, prescriptionId);
        }
        Long userId = entity.getUserId();
        if (userId != null) {
            stmt.bindLong(3, userId);
        }
        String dayId = entity.getDayId();
        if (dayId != null) {
            stmt.bindString(4, dayId);
        }
        Integer length = entity.getLength();
        if (length != null) {
            stmt.bindLong(5, length);
        }
        Integer standartResult = entity.getStandartResult();
        if (standartResult != null) {
            stmt.bindLong(6, standartResult);
        }
        Long startDate = entity.getStartDate();
        if (startDate != null) {
            stmt.bindLong(7, startDate);
        }
        Long endDate = entity.getEndDate();
        if (endDate != null) {
            stmt.bindLong(8, endDate);
        }
        String heartrate = entity.getHeartrate();
        if (heartrate != null) {
            stmt.bindString(9, heartrate);
        }
        Integer maxHeartRate = entity.getMaxHeartRate();
        if (maxHeartRate != null) {
            stmt.bindLong(10, maxHeartRate);
        }
        Integer minHeartRate = entity.getMinHeartRate();
        if (minHeartRate != null) {
            stmt.bindLong(11, minHeartRate);
        }
        Integer maxStrengthValue = entity.getMaxStrengthValue();
        if (maxStrengthValue != null) {
            stmt.bindLong(12, maxStrengthValue);
        }
        Integer minStrengthValue = entity.getMinStrengthValue();
        if (minStrengthValue != null) {
            stmt.bindLong(13, minStrengthValue);
        }
        Integer strength = entity.getStrength();
        if (strength != null) {
            stmt.bindLong(14, strength);
        }
        Integer interval = entity.getInterval();
        if (interval != null) {
            stmt.bindLong(15, interval);
        }
        // Same three-way mapping as in the Database overload: null, 1 or 0.
        Boolean isTrackHeart = entity.getIsTrackHeart();
        if (isTrackHeart != null) {
            stmt.bindLong(16, isTrackHeart ? 1L : 0L);
        }
        Long created = entity.getCreated();
        if (created != null) {
            stmt.bindLong(17, created);
        }
        Integer isUpload = entity.getIsUpload();
        if (isUpload != null) {
            stmt.bindLong(18, isUpload);
        }
    }

    /**
     * Reads only the appId column at offset and returns null for a NULL cell.
     */
    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    /**
     * Creates an empty entity and fills it through the three-argument readEntity, so both read
     * paths share one column mapping.
     */
    @Override
    public PrescriptionHeartRate readEntity(Cursor cursor, int offset) {
        PrescriptionHeartRate entity = new PrescriptionHeartRate();
        readEntity(cursor, entity, offset);
        return entity;
    }

    /**
     * Every cell is checked with isNull before it is read, so a NULL cell becomes a null field
     * rather than a number read from an empty cell. offset shifts all eighteen positions; for
     * example, with offset 3 the key comes from column 3 and IS_UPLOAD from column 20.
     */
    @Override
    public void readEntity(Cursor cursor, PrescriptionHeartRate entity, int offset) {
        entity.setAppId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setPrescriptionId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setUserId(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setDayId(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setLength(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        entity.setStandartResult(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
        entity.setStartDate(cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6));
        entity.setEndDate(cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7));
        entity.setHeartrate(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setMaxHeartRate(cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9));
        entity.setMinHeartRate(cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10));
        entity.setMaxStrengthValue(cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11));
        entity.setMinStrengthValue(cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12));
        entity.setStrength(cursor.isNull(offset + 13) ? null : cursor.getInt(offset + 13));
        entity.setInterval(cursor.isNull(offset + 14) ? null : cursor.getInt(offset + 14));
        // A stored 0 reads as false, any other value as true, and NULL as null.
        entity.setIsTrackHeart(cursor.isNull(offset + 15) ? null : cursor.getShort(offset + 15) != 0);
        entity.setCreated(cursor.isNull(offset + 16) ? null : cursor.getLong(offset + 16));
        // Read back as an Integer, so any stored value is kept rather than reduced to 0 or 1.
        entity.setIsUpload(cursor.isNull(offset + 17) ? null : cursor.getInt(offset + 17));
    }

    /**
     * The key is the caller-supplied appId, so the rowId from the insert is ignored and the entity
     * is left unchanged.
     */
    @Override
    protected final String updateKeyAfterInsert(PrescriptionHeartRate entity, long rowId) {
        return entity.getAppId();
    }

    /**
     * Returns null for a null entity instead of failing.
     */
    @Override
    public String getKey(PrescriptionHeartRate entity) {
        return entity != null ? entity.getAppId() : null;
    }

    /**
     * Unlike getKey, this reads from the entity directly, so the argument must be non-null; it
     * reports a key only when appId is set.
     */
    @Override
    public boolean hasKey(PrescriptionHeartRate entity) {
        return entity.getAppId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
