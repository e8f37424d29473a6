/*
 * Maps ConflictWeightRecord objects to the CONFLICT_WEIGHT_RECORD SQLite table for the
 * LSAbstractDao base class, keyed by the record's String id. Properties gives each column an
 * ordinal, and that ordinal must stay aligned with three things: the column order in createTable,
 * the 1-based bind positions in both bindValues overloads, and the offset + ordinal reads in
 * readKey and readEntity. Writing goes from the entity's getters into a bound statement. Reading
 * goes from a cursor row through the all-fields constructor or the setters into an entity.
 * createTable and dropTable are static and take the Database directly.
 */
package com.calrovia.component.weightmanager.database.module;

import com.calrovia.foundation.sqliteaccess.Property;
import com.calrovia.foundation.sqliteaccess.database.Database;
import com.calrovia.foundation.sqliteaccess.database.DatabaseStatement;
import com.calrovia.foundation.sqliteaccess.ext.LSAbstractDao;
import com.calrovia.foundation.sqliteaccess.internal.DaoConfig;
import com.tencent.wcdb.Cursor;
import com.tencent.wcdb.database.SQLiteStatement;

import java.util.Date;

public class ConflictWeightRecordDao extends LSAbstractDao<ConflictWeightRecord, String> {

    /**
     * The SQL strings in createTable and dropTable spell the table name out again, so a rename
     * must touch all three places.
     */
    public static final String TABLENAME = "CONFLICT_WEIGHT_RECORD";

    /**
     * The first argument of each Property is the column's zero-based position in createTable, the
     * third the entity field and the last the SQL column name. The fourth is true only for Id,
     * which is also the only PRIMARY KEY column.
     */
    public static class Properties {
        public final static Property Id = new Property(0, String.class, "id", true, "ID");
        public final static Property Conflict_userId = new Property(1, Long.class, "conflict_userId", false, "CONFLICT_USER_ID");
        public final static Property Weight = new Property(2, Double.class, "weight", false, "WEIGHT");
        public final static Property Bmi = new Property(3, Double.class, "bmi", false, "BMI");
        public final static Property Pbf = new Property(4, Double.class, "pbf", false, "PBF");
        public final static Property Muscle = new Property(5, Double.class, "muscle", false, "MUSCLE");
        public final static Property Bone = new Property(6, Double.class, "bone", false, "BONE");
        public final static Property Water = new Property(7, Integer.class, "water", false, "WATER");
        public final static Property Level = new Property(8, Integer.class, "level", false, "LEVEL");
        public final static Property MeasurementDate = new Property(9, String.class, "measurementDate", false, "MEASUREMENT_DATE");
        public final static Property DeviceId = new Property(10, String.class, "deviceId", false, "DEVICE_ID");
        public final static Property DeviceUserNo = new Property(11, Integer.class, "deviceUserNo", false, "DEVICE_USER_NO");
        public final static Property Ip = new Property(12, String.class, "ip", false, "IP");
        public final static Property Resistance50k = new Property(13, Double.class, "resistance50k", false, "RESISTANCE50K");
        public final static Property Resistance5k = new Property(14, Double.class, "resistance5k", false, "RESISTANCE5K");
        public final static Property ClientId = new Property(15, String.class, "clientId", false, "CLIENT_ID");
        public final static Property Created = new Property(16, String.class, "created", false, "CREATED");
        /**
         * The Java field measurementDate_Date becomes the column MEASUREMENT_DATE__DATE with a
         * doubled underscore; raw SQL must use that exact name.
         */
        public final static Property MeasurementDate_Date = new Property(17, Date.class, "measurementDate_Date", false, "MEASUREMENT_DATE__DATE");
        public final static Property Updated = new Property(18, Long.class, "updated", false, "UPDATED");
        public final static Property Deleted = new Property(19, Integer.class, "deleted", false, "DELETED");
        public final static Property AppType = new Property(20, Integer.class, "appType", false, "APP_TYPE");
        public final static Property DeviceType = new Property(21, Integer.class, "deviceType", false, "DEVICE_TYPE");
        /**
         * A Boolean in Java, but stored in an INTEGER column as 1 or 0.
         */
        public final static Property IsUpdated = new Property(22, Boolean.class, "isUpdated", false, "IS_UPDATED");
    }

    /**
     * Passes the config to the base class without a session; the two-argument form below also
     * hands over a DaoSession.
     */
    public ConflictWeightRecordDao(DaoConfig config) {
        super(config);
    }

    public ConflictWeightRecordDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * With ifNotExists true the statement does nothing when the table already exists; with false
     * SQLite raises an error in that case. Keep the column order here matched to the Properties
     * ordinals when adding a column.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // MEASUREMENT_DATE__DATE is INTEGER because the Date is kept as epoch milliseconds, and
        // IS_UPDATED is INTEGER for the 1/0 boolean.
        db.execSQL("CREATE TABLE " + constraint + "\"CONFLICT_WEIGHT_RECORD\" (" +
                "\"ID\" TEXT PRIMARY KEY NOT NULL ," +
                "\"CONFLICT_USER_ID\" INTEGER," +
                "\"WEIGHT\" REAL," +
                "\"BMI\" REAL," +
                "\"PBF\" REAL," +
                "\"MUSCLE\" REAL," +
                "\"BONE\" REAL," +
                "\"WATER\" INTEGER," +
                "\"LEVEL\" INTEGER," +
                "\"MEASUREMENT_DATE\" TEXT," +
                "\"DEVICE_ID\" TEXT," +
                "\"DEVICE_USER_NO\" INTEGER," +
                "\"IP\" TEXT," +
                "\"RESISTANCE50K\" REAL," +
                "\"RESISTANCE5K\" REAL," +
                "\"CLIENT_ID\" TEXT," +
                "\"CREATED\" TEXT," +
                "\"MEASUREMENT_DATE__DATE\" INTEGER," +
                "\"UPDATED\" INTEGER," +
                "\"DELETED\" INTEGER," +
                "\"APP_TYPE\" INTEGER," +
                "\"DEVICE_TYPE\" INTEGER," +
                "\"IS_UPDATED\" INTEGER);");
    }

    /**
     * With ifExists false, dropping a missing table raises an SQLite error; with true it does
     * nothing.
     */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CONFLICT_WEIGHT_RECORD\"";
        db.execSQL(sql);
    }

    /**
     * Copies the entity into a statement through the library's DatabaseStatement type. Position n
     * holds Properties ordinal n-1; for example weight, ordinal 2, goes to position 3.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, ConflictWeightRecord entity) {
        // Null fields are simply skipped below, so without this clear a reused statement would
        // keep the previous entity's value in that position instead of NULL.
        stmt.clearBindings();

        String id = entity.getId();
        // A null id leaves position 1 NULL, which the NOT NULL constraint on ID rejects on insert.
        if (id != null) {
            stmt.bindString(1, id);
        }

        Long conflict_userId = entity.getConflict_userId();
        if (conflict_userId != null) {
            stmt.bindLong(2, conflict_userId);
        }

        Double weight = entity.getWeight();
        if (weight != null) {
            stmt.bindDouble(3, weight);
        }

        Double bmi = entity.getBmi();
        if (bmi != null) {
            stmt.bindDouble(4, bmi);
        }

        Double pbf = entity.getPbf();
        if (pbf != null) {
            stmt.bindDouble(5, pbf);
        }

        Double muscle = entity.getMuscle();
        if (muscle != null) {
            stmt.bindDouble(6, muscle);
        }

        Double bone = entity.getBone();
        if (bone != null) {
            stmt.bindDouble(7, bone);
        }

        Integer water = entity.getWater();
        if (water != null) {
            // Integer values are widened and bound as 64-bit longs; the INTEGER column accepts
            // them either way.
            stmt.bindLong(8, water);
        }

        Integer level = entity.getLevel();
        if (level != null) {
            stmt.bindLong(9, level);
        }

        String measurementDate = entity.getMeasurementDate();
        if (measurementDate != null) {
            stmt.bindString(10, measurementDate);
        }

        String deviceId = entity.getDeviceId();
        if (deviceId != null) {
            stmt.bindString(11, deviceId);
        }

        Integer deviceUserNo = entity.getDeviceUserNo();
        if (deviceUserNo != null) {
            stmt.bindLong(12, deviceUserNo);
        }

        String ip = entity.getIp();
        if (ip != null) {
            stmt.bindString(13, ip);
        }

        Double resistance50k = entity.getResistance50k();
        if (resistance50k != null) {
            stmt.bindDouble(14, resistance50k);
        }

        Double resistance5k = entity.getResistance5k();
        if (resistance5k != null) {
            stmt.bindDouble(15, resistance5k);
        }

        String clientId = entity.getClientId();
        if (clientId != null) {
            stmt.bindString(16, clientId);
        }

        String created = entity.getCreated();
        if (created != null) {
            stmt.bindString(17, created);
        }

        Date measurementDate_Date = entity.getMeasurementDate_Date();
        if (measurementDate_Date != null) {
            // Stored as milliseconds since the epoch; a Date one second after the epoch binds
            // 1000.
            stmt.bindLong(18, measurementDate_Date.getTime());
        }

        Long updated = entity.getUpdated();
        if (updated != null) {
            stmt.bindLong(19, updated);
        }

        Integer deleted = entity.getDeleted();
        if (deleted != null) {
            stmt.bindLong(20, deleted);
        }

        Integer appType = entity.getAppType();
        if (appType != null) {
            stmt.bindLong(21, appType);
        }

        Integer deviceType = entity.getDeviceType();
        if (deviceType != null) {
            stmt.bindLong(22, deviceType);
        }

        Boolean isUpdated = entity.getIsUpdated();
        if (isUpdated != null) {
            // true binds 1 and false binds 0; a null Boolean leaves the column NULL rather than 0.
            stmt.bindLong(23, isUpdated ? 1L : 0L);
        }
    }

    /**
     * Same mapping as the DatabaseStatement overload, but for a raw WCDB SQLiteStatement; the two
     * bodies must be changed together or rows written through the two paths will differ.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, ConflictWeightRecord entity) {
        // As in the other overload, unbound positions must read as NULL and not as values left
        // from the previous entity.
        stmt.clearBindings();

        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }

        Long conflict_userId = entity.getConflict_userId();
        if (conflict_userId != null) {
            stmt.bindLong(2, conflict_userId);
        }

        Double weight = entity.getWeight();
        if (weight != null) {
            stmt.bindDouble(3, weight);
        }

        Double bmi = entity.getBmi();
        if (bmi != null) {
            stmt.bindDouble(4, bmi);
        }

        Double pbf = entity.getPbf();
        if (pbf != null) {
            stmt.bindDouble(5, pbf);
        }

        Double muscle = entity.getMuscle();
        if (muscle != null) {
            stmt.bindDouble(6, muscle);
        }

        Double bone = entity.getBone();
        if (bone != null) {
            stmt.bindDouble(7, bone);
        }

        Integer water = entity.getWater();
        if (water != null) {
            stmt.bindLong(8, water);
        }

        Integer level = entity.getLevel();
        if (level != null) {
            stmt.bindLong(9, level);
        }

        String measurementDate = entity.getMeasurementDate();
        if (measurementDate != null) {
            stmt.bindString(10, measurementDate);
        }

        String deviceId = entity.getDeviceId();
        if (deviceId != null) {
            stmt.bindString(11, deviceId);
        }

        Integer deviceUserNo = entity.getDeviceUserNo();
        if (deviceUserNo != null) {
            stmt.bindLong(12, deviceUserNo);
        }

        String ip = entity.getIp();
        if (ip != null) {
            stmt.bindString(13, ip);
        }

        Double resistance50k = entity.getResistance50k();
        if (resistance50k != null) {
            stmt.bindDouble(14, resistance50k);
        }

        Double resistance5k = entity.getResistance5k();
        if (resistance5k != null) {
            stmt.bindDouble(15, resistance5k);
        }

        String clientId = entity.getClientId();
        if (clientId != null) {
            stmt.bindString(16, clientId);
        }

        String created = entity.getCreated();
        if (created != null) {
            stmt.bindString(17, created);
        }

        Date measurementDate_Date = entity.getMeasurementDate_Date();
        if (measurementDate_Date != null) {
            // Epoch milliseconds, matching the new Date(millis) in readEntity.
            stmt.bindLong(18, measurementDate_Date.getTime());
        }

        Long updated = entity.getUpdated();
        if (updated != null) {
            stmt.bindLong(19, updated);
        }

        Integer deleted = entity.getDeleted();
        if (deleted != null) {
            stmt.bindLong(20, deleted);
        }

        Integer appType = entity.getAppType();
        if (appType != null) {
            stmt.bindLong(21, appType);
        }

        Integer deviceType = entity.getDeviceType();
        if (deviceType != null) {
            stmt.bindLong(22, deviceType);
        }

        Boolean isUpdated = entity.getIsUpdated();
        if (isUpdated != null) {
            stmt.bindLong(23, isUpdated ? 1L : 0L);
        }
    }

    /**
     * Reads only the ID column at the given offset, returning null when it is NULL.
     */
    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    /**
     * Builds a new entity from the row's columns starting at offset, so this table's columns can
     * sit after other columns in a wider row. Each column is checked with isNull first, because
     * getLong, getDouble and getInt on a NULL column return 0 rather than null.
     */
    @Override
    public ConflictWeightRecord readEntity(Cursor cursor, int offset) {
        // Arguments go in constructor order, which is also column order. Swapping neighbours of
        // the same type, such as weight and bmi, still compiles, so check order by hand. The last
        // argument turns the stored value into a Boolean with getShort != 0.
        ConflictWeightRecord entity = new ConflictWeightRecord(
                cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0),
                cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1),
                cursor.isNull(offset + 2) ? null : cursor.getDouble(offset + 2),
                cursor.isNull(offset + 3) ? null : cursor.getDouble(offset + 3),
                cursor.isNull(offset + 4) ? null : cursor.getDouble(offset + 4),
                cursor.isNull(offset + 5) ? null : cursor.getDouble(offset + 5),
                cursor.isNull(offset + 6) ? null : cursor.getDouble(offset + 6),
                cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7),
                cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8),
                cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9),
                cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10),
                cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11),
                cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12),
                cursor.isNull(offset + 13) ? null : cursor.getDouble(offset + 13),
                cursor.isNull(offset + 14) ? null : cursor.getDouble(offset + 14),
                cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15),
                cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16),
                cursor.isNull(offset + 17) ? null : new java.util.Date(cursor.getLong(offset + 17)),
                cursor.isNull(offset + 18) ? null : cursor.getLong(offset + 18),
                cursor.isNull(offset + 19) ? null : cursor.getInt(offset + 19),
                cursor.isNull(offset + 20) ? null : cursor.getInt(offset + 20),
                cursor.isNull(offset + 21) ? null : cursor.getInt(offset + 21),
                cursor.isNull(offset + 22) ? null : cursor.getShort(offset + 22) != 0
        );
        return entity;
    }

    /**
     * Refreshes an existing instance in place from the row at offset. Every setter is called, so a
     * NULL column overwrites the field with null, including the false default of isUpdated.
     */
    @Override
    public void readEntity(Cursor cursor, ConflictWeightRecord entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setConflict_userId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setWeight(cursor.isNull(offset + 2) ? null : cursor.getDouble(offset + 2));
        entity.setBmi(cursor.isNull(offset + 3) ? null : cursor.getDouble(offset + 3));
        entity.setPbf(cursor.isNull(offset + 4) ? null : cursor.getDouble(offset + 4));
        entity.setMuscle(cursor.isNull(offset + 5) ? null : cursor.getDouble(offset + 5));
        entity.setBone(cursor.isNull(offset + 6) ? null : cursor.getDouble(offset + 6));
        entity.setWater(cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7));
        entity.setLevel(cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8));
        entity.setMeasurementDate(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setDeviceId(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setDeviceUserNo(cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11));
        entity.setIp(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setResistance50k(cursor.isNull(offset + 13) ? null : cursor.getDouble(offset + 13));
        entity.setResistance5k(cursor.isNull(offset + 14) ? null : cursor.getDouble(offset + 14));
        entity.setClientId(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setCreated(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        // NULL stays null; otherwise the stored milliseconds become a Date again, so 1000 gives
        // one second after the epoch.
        entity.setMeasurementDate_Date(cursor.isNull(offset + 17) ? null : new java.util.Date(cursor.getLong(offset + 17)));
        entity.setUpdated(cursor.isNull(offset + 18) ? null : cursor.getLong(offset + 18));
        entity.setDeleted(cursor.isNull(offset + 19) ? null : cursor.getInt(offset + 19));
        entity.setAppType(cursor.isNull(offset + 20) ? null : cursor.getInt(offset + 20));
        entity.setDeviceType(cursor.isNull(offset + 21) ? null : cursor.getInt(offset + 21));
        // Any nonzero stored value, not just 1, reads back as true.
        entity.setIsUpdated(cursor.isNull(offset + 22) ? null : cursor.getShort(offset + 22) != 0);
    }

    /**
     * The key is the caller-supplied text id, not the SQLite row id, so the id is returned
     * unchanged and rowId plays no part.
     */
    @Override
    protected final String updateKeyAfterInsert(ConflictWeightRecord entity, long rowId) {
        return entity.getId();
    }

    /**
     * A null entity yields a null key rather than an exception.
     */
    @Override
    public String getKey(ConflictWeightRecord entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * Expects a non-null entity, unlike getKey. A record counts as keyed as soon as its id is
     * non-null, whether or not a row with that id exists.
     */
    @Override
    public boolean hasKey(ConflictWeightRecord entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
