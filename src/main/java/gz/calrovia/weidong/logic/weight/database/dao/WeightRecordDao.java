/*
 * Maps WeightRecord objects to and from rows of WEIGHT_RECORD for greenDAO's AbstractDao, keyed by
 * a String id the entity carries itself. bindValues writes 28 columns into a statement. Two
 * readEntity versions read them back from a cursor: one builds a new object through the
 * all-argument constructor, the other fills an existing one through setters. Properties,
 * bindValues and both readers must agree on column order, with property n at statement parameter
 * n+1 and cursor column offset+n. A column added in one place and not the others shifts every
 * value after it.
 */
package gz.calrovia.weidong.logic.weight.database.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

import gz.calrovia.weidong.db.DaoSession;
import gz.calrovia.weidong.logic.weight.database.module.WeightRecord;

import java.util.Date;

/**
 * greenDAO 2 DAO for table "WEIGHT_RECORD" (columns as in gz.calrovia.weidong.db.dao.WeightRecordDao), held by
 * gz.calrovia.weidong.db.DaoSession.
 */
public class WeightRecordDao extends AbstractDao<WeightRecord, String> {

    public static final String TABLENAME = "WEIGHT_RECORD";

    /**
     * Column metadata in column order; each ordinal is both the cursor column relative to the
     * offset and, plus one, the statement parameter index. Queries name columns through these,
     * e.g. Properties.UserId for USER_ID.
     */
    public static class Properties {
        /**
         * Sole primary-key column, a String, which matches the DAO's String key type.
         */
        public final static Property Id = new Property(0, String.class, "id", true, "ID");
        public final static Property UserId = new Property(1, Long.class, "userId", false, "USER_ID");
        public final static Property Weight = new Property(2, Double.class, "weight", false, "WEIGHT");
        public final static Property Bmi = new Property(3, Double.class, "bmi", false, "BMI");
        public final static Property Pbf = new Property(4, Double.class, "pbf", false, "PBF");
        public final static Property Muscle = new Property(5, Double.class, "muscle", false, "MUSCLE");
        public final static Property Bone = new Property(6, Double.class, "bone", false, "BONE");
        /**
         * Water is a Double in this table, bound with bindDouble and read with getDouble.
         */
        public final static Property Water = new Property(7, Double.class, "water", false, "WATER");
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
         * Stored as milliseconds, not as text; MEASUREMENT_DATE keeps the text form at ordinal 9.
         */
        public final static Property MeasurementDate_Date = new Property(17, Date.class, "measurementDate_Date", false, "MEASUREMENT_DATE__DATE");
        public final static Property Updated = new Property(18, Long.class, "updated", false, "UPDATED");
        public final static Property Deleted = new Property(19, Integer.class, "deleted", false, "DELETED");
        public final static Property AppType = new Property(20, Integer.class, "appType", false, "APP_TYPE");
        public final static Property DeviceType = new Property(21, Integer.class, "deviceType", false, "DEVICE_TYPE");
        public final static Property IsUpdated = new Property(22, Boolean.class, "isUpdated", false, "IS_UPDATED");
        /**
         * Ordinals 23 to 27 extend the layout past the IS_UPDATED flag; they bind at parameters 24
         * to 28 and read from offset+23 to offset+27.
         */
        public final static Property VisceralFat = new Property(23, Double.class, "visceralFat", false, "VISCERAL_FAT");
        public final static Property BasalMetabolism = new Property(24, Double.class, "basalMetabolism", false, "BASAL_METABOLISM");
        public final static Property Protein = new Property(25, Double.class, "protein", false, "PROTEIN");
        public final static Property Age = new Property(26, Integer.class, "age", false, "AGE");
        public final static Property Sex = new Property(27, Integer.class, "sex", false, "SEX");
    }

    public WeightRecordDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Fills a statement from the entity: each non-null value is bound at its 1-based parameter
     * index, and each null value is left unbound so it is written as NULL.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, WeightRecord entity) {
        // greenDAO reuses statements, and null fields are skipped rather than bound, so without
        // this a null field would inherit the previous entity's value at that index.
        stmt.clearBindings();
        String id = entity.getId();
        if (id != null) {
            // Index 1 is ordinal 0; every later index is ordinal plus one, e.g. userId at ordinal
            // 1 binds at 2.
            stmt.bindString(1, id);
        }
        Long userId = entity.getUserId();
        if (userId != null) {
            stmt.bindLong(2, userId);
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
        Double water = entity.getWater();
        if (water != null) {
            stmt.bindDouble(8, water);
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
            // Epoch milliseconds from getTime, e.g. a Date 2500 ms after the epoch binds as 2500;
            // both readers rebuild it with new Date(long).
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
            // The Boolean is stored as 1 or 0; null stays NULL.
            stmt.bindLong(23, isUpdated ? 1L : 0L);
        }
        Double visceralFat = entity.getVisceralFat();
        if (visceralFat != null) {
            // Parameters 24 to 28 continue the same rule, ordinal plus one, for the last five
            // properties.
            stmt.bindDouble(24, visceralFat);
        }
        Double basalMetabolism = entity.getBasalMetabolism();
        if (basalMetabolism != null) {
            stmt.bindDouble(25, basalMetabolism);
        }
        Double protein = entity.getProtein();
        if (protein != null) {
            stmt.bindDouble(26, protein);
        }
        Integer age = entity.getAge();
        if (age != null) {
            stmt.bindLong(27, age);
        }
        Integer sex = entity.getSex();
        if (sex != null) {
            // Integers such as sex are widened to long for binding and narrowed back with getInt
            // when read.
            stmt.bindLong(28, sex);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is the first column of the entity's block, offset+0, or null when that column is
        // NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    public WeightRecord readEntity(Cursor cursor, int offset) {
        // Arguments go to the constructor in Properties order, so their order must match the
        // constructor's parameter order; e.g. the value at offset+7 (WATER) is read with getDouble
        // and passed as the eighth argument. isNull is checked first because getLong, getDouble
        // and getInt return primitives and cannot give null for a NULL column.
        WeightRecord entity = new WeightRecord(
                cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0),
                cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1),
                cursor.isNull(offset + 2) ? null : cursor.getDouble(offset + 2),
                cursor.isNull(offset + 3) ? null : cursor.getDouble(offset + 3),
                cursor.isNull(offset + 4) ? null : cursor.getDouble(offset + 4),
                cursor.isNull(offset + 5) ? null : cursor.getDouble(offset + 5),
                cursor.isNull(offset + 6) ? null : cursor.getDouble(offset + 6),
                cursor.isNull(offset + 7) ? null : cursor.getDouble(offset + 7),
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
                cursor.isNull(offset + 22) ? null : cursor.getShort(offset + 22) != 0,
                cursor.isNull(offset + 23) ? null : cursor.getDouble(offset + 23),
                cursor.isNull(offset + 24) ? null : cursor.getDouble(offset + 24),
                cursor.isNull(offset + 25) ? null : cursor.getDouble(offset + 25),
                cursor.isNull(offset + 26) ? null : cursor.getInt(offset + 26),
                cursor.isNull(offset + 27) ? null : cursor.getInt(offset + 27)
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, WeightRecord entity, int offset) {
        // Repeats the constructor-based mapping through setters to refill an existing instance;
        // this and the two-argument readEntity must be kept in step when a column is added or
        // moved.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setUserId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setWeight(cursor.isNull(offset + 2) ? null : cursor.getDouble(offset + 2));
        entity.setBmi(cursor.isNull(offset + 3) ? null : cursor.getDouble(offset + 3));
        entity.setPbf(cursor.isNull(offset + 4) ? null : cursor.getDouble(offset + 4));
        entity.setMuscle(cursor.isNull(offset + 5) ? null : cursor.getDouble(offset + 5));
        entity.setBone(cursor.isNull(offset + 6) ? null : cursor.getDouble(offset + 6));
        entity.setWater(cursor.isNull(offset + 7) ? null : cursor.getDouble(offset + 7));
        entity.setLevel(cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8));
        entity.setMeasurementDate(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setDeviceId(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setDeviceUserNo(cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11));
        entity.setIp(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setResistance50k(cursor.isNull(offset + 13) ? null : cursor.getDouble(offset + 13));
        entity.setResistance5k(cursor.isNull(offset + 14) ? null : cursor.getDouble(offset + 14));
        entity.setClientId(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setCreated(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        // Rebuilds the Date from the stored milliseconds.
        entity.setMeasurementDate_Date(cursor.isNull(offset + 17) ? null : new java.util.Date(cursor.getLong(offset + 17)));
        entity.setUpdated(cursor.isNull(offset + 18) ? null : cursor.getLong(offset + 18));
        entity.setDeleted(cursor.isNull(offset + 19) ? null : cursor.getInt(offset + 19));
        entity.setAppType(cursor.isNull(offset + 20) ? null : cursor.getInt(offset + 20));
        entity.setDeviceType(cursor.isNull(offset + 21) ? null : cursor.getInt(offset + 21));
        // Any non-zero value reads as true: 1 gives true, 0 gives false, NULL gives null.
        entity.setIsUpdated(cursor.isNull(offset + 22) ? null : cursor.getShort(offset + 22) != 0);
        entity.setVisceralFat(cursor.isNull(offset + 23) ? null : cursor.getDouble(offset + 23));
        entity.setBasalMetabolism(cursor.isNull(offset + 24) ? null : cursor.getDouble(offset + 24));
        entity.setProtein(cursor.isNull(offset + 25) ? null : cursor.getDouble(offset + 25));
        entity.setAge(cursor.isNull(offset + 26) ? null : cursor.getInt(offset + 26));
        // Offset+27 is the last column, so a row read here spans offset to offset+27, 28 columns
        // in all.
        entity.setSex(cursor.isNull(offset + 27) ? null : cursor.getInt(offset + 27));
    }

    @Override
    protected final String updateKeyAfterInsert(WeightRecord entity, long rowId) {
        // The key is the entity's own String id, set before insert, so the SQLite rowId is ignored
        // and the id is returned unchanged.
        return entity.getId();
    }

    @Override
    public String getKey(WeightRecord entity) {
        // A null entity gives a null key rather than an exception.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // True: the entity has setters, which the three-argument readEntity relies on to update an
        // instance in place.
        return true;
    }
}
