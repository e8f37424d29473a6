/*
 * Maps weekly average body-measurement records to and from one SQLite table of 34 columns, keyed
 * by a text ID. The Properties ordinals, the column order in the CREATE TABLE statement, the
 * 1-based bind indexes in both bindValues methods and the cursor offsets in readKey and both
 * readEntity methods all describe the same layout, so a column added, removed or moved must change
 * in every one of them. Writes copy each entity getter into a statement parameter and leave a
 * parameter NULL when the getter returns null. Reads turn NULL columns back into null fields. The
 * primary key is the entity's own id, not the SQLite row id.
 */
package com.calrovia.component.weightmanager.database.module;

import com.calrovia.foundation.sqliteaccess.Property;
import com.calrovia.foundation.sqliteaccess.database.Database;
import com.calrovia.foundation.sqliteaccess.database.DatabaseStatement;
import com.calrovia.foundation.sqliteaccess.ext.LSAbstractDao;
import com.calrovia.foundation.sqliteaccess.internal.DaoConfig;
import com.tencent.wcdb.Cursor;
import com.tencent.wcdb.database.SQLiteStatement;

/**
 * Data access object for WeightAverageWeeklyRecord entities with String keys. The inherited
 * LSAbstractDao drives it through the bindValues, readEntity, readKey and key methods below.
 */
public class WeightAverageWeeklyRecordDao extends LSAbstractDao<WeightAverageWeeklyRecord, String> {

    /**
     * The same table name appears again as a literal in createTable and dropTable, so renaming the
     * table means editing all three places.
     */
    public static final String TABLENAME = "WEIGHT_AVERAGE_WEEKLY_RECORD";

    /**
     * Each Property's first argument is its ordinal. It equals the column's position in
     * createTable and the cursor offset used by the read methods, and adding one gives the bind
     * index used by the bindValues methods.
     */
    public static class Properties {
        /**
         * Id is the only Property whose fourth argument is true, which matches the single TEXT
         * PRIMARY KEY NOT NULL column.
         */
        public final static Property Id = new Property(0, String.class, "id", true, "ID");
        public final static Property UserId = new Property(1, Long.class, "userId", false, "USER_ID");
        public final static Property Weight = new Property(2, Double.class, "weight", false, "WEIGHT");
        public final static Property Bmi = new Property(3, Double.class, "bmi", false, "BMI");
        public final static Property Pbf = new Property(4, Double.class, "pbf", false, "PBF");
        public final static Property Muscle = new Property(5, Double.class, "muscle", false, "MUSCLE");
        public final static Property Bone = new Property(6, Double.class, "bone", false, "BONE");
        public final static Property Water = new Property(7, Double.class, "water", false, "WATER");
        /**
         * This is the only Property typed with a primitive class. It matches the INTEGER NOT NULL
         * column and the getter that bindValues binds without a null check.
         */
        public final static Property MeasurementDate = new Property(8, long.class, "measurementDate", false, "MEASUREMENT_DATE");
        public final static Property DeviceId = new Property(9, String.class, "deviceId", false, "DEVICE_ID");
        public final static Property DeviceUserNo = new Property(10, Integer.class, "deviceUserNo", false, "DEVICE_USER_NO");
        public final static Property Ip = new Property(11, String.class, "ip", false, "IP");
        public final static Property Resistance50k = new Property(12, Double.class, "resistance50k", false, "RESISTANCE50K");
        public final static Property Resistance5k = new Property(13, Double.class, "resistance5k", false, "RESISTANCE5K");
        public final static Property ClientId = new Property(14, String.class, "clientId", false, "CLIENT_ID");
        public final static Property Created = new Property(15, String.class, "created", false, "CREATED");
        public final static Property Updated = new Property(16, Long.class, "updated", false, "UPDATED");
        public final static Property Deleted = new Property(17, Integer.class, "deleted", false, "DELETED");
        public final static Property AppType = new Property(18, Integer.class, "appType", false, "APP_TYPE");
        public final static Property DeviceType = new Property(19, Integer.class, "deviceType", false, "DEVICE_TYPE");
        /**
         * This Boolean is stored in an INTEGER column as 1 or 0 and read back as true for any
         * non-zero value.
         */
        public final static Property IsUpdated = new Property(20, Boolean.class, "isUpdated", false, "IS_UPDATED");
        public final static Property VisceralFat = new Property(21, Double.class, "visceralFat", false, "VISCERAL_FAT");
        public final static Property BasalMetabolism = new Property(22, Double.class, "basalMetabolism", false, "BASAL_METABOLISM");
        public final static Property Protein = new Property(23, Double.class, "protein", false, "PROTEIN");
        public final static Property Age = new Property(24, Integer.class, "age", false, "AGE");
        public final static Property Sex = new Property(25, Integer.class, "sex", false, "SEX");
        public final static Property SkeletonMuscle = new Property(26, Double.class, "skeletonMuscle", false, "SKELETON_MUSCLE");
        public final static Property Fat = new Property(27, Double.class, "fat", false, "FAT");
        public final static Property RateOfMuscle = new Property(28, Double.class, "rateOfMuscle", false, "RATE_OF_MUSCLE");
        public final static Property LeanBodyWeight = new Property(29, Double.class, "leanBodyWeight", false, "LEAN_BODY_WEIGHT");
        public final static Property MuscleControl = new Property(30, Double.class, "muscleControl", false, "MUSCLE_CONTROL");
        public final static Property FatControl = new Property(31, Double.class, "fatControl", false, "FAT_CONTROL");
        public final static Property StartDate = new Property(32, String.class, "startDate", false, "START_DATE");
        public final static Property EndDate = new Property(33, String.class, "endDate", false, "END_DATE");
    }


    /**
     * Builds the DAO from configuration alone, without a session.
     */
    public WeightAverageWeeklyRecordDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Builds the DAO and passes the owning DaoSession to the base class along with the
     * configuration.
     */
    public WeightAverageWeeklyRecordDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // The trailing space in "IF NOT EXISTS " is needed because the quoted table name is
        // appended directly. With ifNotExists false the text is empty, and creating a table that
        // already exists fails with an SQLite error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Columns are created in ordinal order, ID first and END_DATE last. readEntity reads by
        // position, so the order here must match the Properties ordinals. Only ID and
        // MEASUREMENT_DATE are NOT NULL, and every other column accepts NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"WEIGHT_AVERAGE_WEEKLY_RECORD\" (" + //
                "\"ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: id
                "\"USER_ID\" INTEGER," + // 1: userId
                "\"WEIGHT\" REAL," + // 2: weight
                "\"BMI\" REAL," + // 3: bmi
                "\"PBF\" REAL," + // 4: pbf
                "\"MUSCLE\" REAL," + // 5: muscle
                "\"BONE\" REAL," + // 6: bone
                "\"WATER\" REAL," + // 7: water
                "\"MEASUREMENT_DATE\" INTEGER NOT NULL ," + // 8: measurementDate
                "\"DEVICE_ID\" TEXT," + // 9: deviceId
                "\"DEVICE_USER_NO\" INTEGER," + // 10: deviceUserNo
                "\"IP\" TEXT," + // 11: ip
                "\"RESISTANCE50K\" REAL," + // 12: resistance50k
                "\"RESISTANCE5K\" REAL," + // 13: resistance5k
                "\"CLIENT_ID\" TEXT," + // 14: clientId
                "\"CREATED\" TEXT," + // 15: created
                "\"UPDATED\" INTEGER," + // 16: updated
                "\"DELETED\" INTEGER," + // 17: deleted
                "\"APP_TYPE\" INTEGER," + // 18: appType
                "\"DEVICE_TYPE\" INTEGER," + // 19: deviceType
                "\"IS_UPDATED\" INTEGER," + // 20: isUpdated
                "\"VISCERAL_FAT\" REAL," + // 21: visceralFat
                "\"BASAL_METABOLISM\" REAL," + // 22: basalMetabolism
                "\"PROTEIN\" REAL," + // 23: protein
                "\"AGE\" INTEGER," + // 24: age
                "\"SEX\" INTEGER," + // 25: sex
                "\"SKELETON_MUSCLE\" REAL," + // 26: skeletonMuscle
                "\"FAT\" REAL," + // 27: fat
                "\"RATE_OF_MUSCLE\" REAL," + // 28: rateOfMuscle
                "\"LEAN_BODY_WEIGHT\" REAL," + // 29: leanBodyWeight
                "\"MUSCLE_CONTROL\" REAL," + // 30: muscleControl
                "\"FAT_CONTROL\" REAL," + // 31: fatControl
                "\"START_DATE\" TEXT," + // 32: startDate
                "\"END_DATE\" TEXT);"); // 33: endDate
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        // For example, dropTable(db, true) runs DROP TABLE IF EXISTS
        // "WEIGHT_AVERAGE_WEEKLY_RECORD". That succeeds even when the table is missing, while
        // false makes a missing table an SQLite error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"WEIGHT_AVERAGE_WEEKLY_RECORD\"";
        db.execSQL(sql);
    }

    /**
     * Fills an insert or update statement through the library's DatabaseStatement wrapper.
     * Parameter indexes are 1-based, so each index is the Property ordinal plus one. For example,
     * weight has ordinal 2 and binds at 3, and endDate has ordinal 33 and binds at 34.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, WeightAverageWeeklyRecord entity) {
        // A statement keeps its bindings between executions. Clearing them first turns every
        // parameter skipped below into NULL, so a reused statement cannot carry a value over from
        // the previous entity.
        stmt.clearBindings();
 
        // The ID column is NOT NULL, so an entity whose id is null leaves parameter 1 unbound and
        // SQLite rejects the row.
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
 
        Long userId = entity.getUserId();
        if (userId != null) {
            // The Long is unboxed here. The null check just above is what keeps this from throwing
            // NullPointerException.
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
        // measurementDate is a primitive, so it is bound on every call with no null check. It
        // fills index 9 (ordinal 8 plus one), which satisfies the NOT NULL column.
        stmt.bindLong(9, entity.getMeasurementDate());
 
        String deviceId = entity.getDeviceId();
        if (deviceId != null) {
            stmt.bindString(10, deviceId);
        }
 
        Integer deviceUserNo = entity.getDeviceUserNo();
        if (deviceUserNo != null) {
            // bindLong takes a long, so the Integer is unboxed and widened. The stored value and
            // the later getInt read-back are unchanged for any int.
            stmt.bindLong(11, deviceUserNo);
        }
 
        String ip = entity.getIp();
        if (ip != null) {
            stmt.bindString(12, ip);
        }
 
        Double resistance50k = entity.getResistance50k();
        if (resistance50k != null) {
            stmt.bindDouble(13, resistance50k);
        }
 
        Double resistance5k = entity.getResistance5k();
        if (resistance5k != null) {
            stmt.bindDouble(14, resistance5k);
        }
 
        String clientId = entity.getClientId();
        if (clientId != null) {
            stmt.bindString(15, clientId);
        }
 
        String created = entity.getCreated();
        if (created != null) {
            stmt.bindString(16, created);
        }
 
        Long updated = entity.getUpdated();
        if (updated != null) {
            stmt.bindLong(17, updated);
        }
 
        Integer deleted = entity.getDeleted();
        if (deleted != null) {
            stmt.bindLong(18, deleted);
        }
 
        Integer appType = entity.getAppType();
        if (appType != null) {
            stmt.bindLong(19, appType);
        }
 
        Integer deviceType = entity.getDeviceType();
        if (deviceType != null) {
            stmt.bindLong(20, deviceType);
        }
 
        Boolean isUpdated = entity.getIsUpdated();
        if (isUpdated != null) {
            // SQLite has no boolean type, so true is stored as 1 and false as 0. A null Boolean is
            // left as NULL, which is a third state readEntity preserves.
            stmt.bindLong(21, isUpdated ? 1L: 0L);
        }
 
        Double visceralFat = entity.getVisceralFat();
        if (visceralFat != null) {
            stmt.bindDouble(22, visceralFat);
        }
 
        Double basalMetabolism = entity.getBasalMetabolism();
        if (basalMetabolism != null) {
            stmt.bindDouble(23, basalMetabolism);
        }
 
        Double protein = entity.getProtein();
        if (protein != null) {
            stmt.bindDouble(24, protein);
        }
 
        Integer age = entity.getAge();
        if (age != null) {
            stmt.bindLong(25, age);
        }
 
        Integer sex = entity.getSex();
        if (sex != null) {
            stmt.bindLong(26, sex);
        }
 
        Double skeletonMuscle = entity.getSkeletonMuscle();
        if (skeletonMuscle != null) {
            stmt.bindDouble(27, skeletonMuscle);
        }
 
        Double fat = entity.getFat();
        if (fat != null) {
            stmt.bindDouble(28, fat);
        }
 
        Double rateOfMuscle = entity.getRateOfMuscle();
        if (rateOfMuscle != null) {
            stmt.bindDouble(29, rateOfMuscle);
        }
 
        Double leanBodyWeight = entity.getLeanBodyWeight();
        if (leanBodyWeight != null) {
            stmt.bindDouble(30, leanBodyWeight);
        }
 
        Double muscleControl = entity.getMuscleControl();
        if (muscleControl != null) {
            stmt.bindDouble(31, muscleControl);
        }
 
        Double fatControl = entity.getFatControl();
        if (fatControl != null) {
            stmt.bindDouble(32, fatControl);
        }
 
        String startDate = entity.getStartDate();
        if (startDate != null) {
            stmt.bindString(33, startDate);
        }
 
        String endDate = entity.getEndDate();
        if (endDate != null) {
            // Index 34 is the highest parameter and belongs to the last column, END_DATE. The
            // statement the base class prepares must have exactly 34 placeholders in this order.
            stmt.bindString(34, endDate);
        }
    }

    /**
     * Mirrors the DatabaseStatement overload above, binding the same 34 values at the same indexes
     * onto the WCDB SQLiteStatement directly. Any change to one overload has to be repeated in the
     * other, or writes will differ depending on which statement type the base class uses.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, WeightAverageWeeklyRecord entity) {
        // As in the other overload, clearing first makes every skipped null field bind as NULL
        // rather than as a stale value from an earlier execution.
        stmt.clearBindings();
 
        String id = entity.getId();
        if (id != null) {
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
        // This is an unconditional bind of the primitive measurementDate to index 9, as in the
        // other overload.
        stmt.bindLong(9, entity.getMeasurementDate());
 
        String deviceId = entity.getDeviceId();
        if (deviceId != null) {
            stmt.bindString(10, deviceId);
        }
 
        Integer deviceUserNo = entity.getDeviceUserNo();
        if (deviceUserNo != null) {
            stmt.bindLong(11, deviceUserNo);
        }
 
        String ip = entity.getIp();
        if (ip != null) {
            stmt.bindString(12, ip);
        }
 
        Double resistance50k = entity.getResistance50k();
        if (resistance50k != null) {
            stmt.bindDouble(13, resistance50k);
        }
 
        Double resistance5k = entity.getResistance5k();
        if (resistance5k != null) {
            stmt.bindDouble(14, resistance5k);
        }
 
        String clientId = entity.getClientId();
        if (clientId != null) {
            stmt.bindString(15, clientId);
        }
 
        String created = entity.getCreated();
        if (created != null) {
            stmt.bindString(16, created);
        }
 
        Long updated = entity.getUpdated();
        if (updated != null) {
            stmt.bindLong(17, updated);
        }
 
        Integer deleted = entity.getDeleted();
        if (deleted != null) {
            stmt.bindLong(18, deleted);
        }
 
        Integer appType = entity.getAppType();
        if (appType != null) {
            stmt.bindLong(19, appType);
        }
 
        Integer deviceType = entity.getDeviceType();
        if (deviceType != null) {
            stmt.bindLong(20, deviceType);
        }
 
        Boolean isUpdated = entity.getIsUpdated();
        if (isUpdated != null) {
            // The Boolean is written as 1 or 0, the same encoding that readEntity decodes with
            // getShort.
            stmt.bindLong(21, isUpdated ? 1L: 0L);
        }
 
        Double visceralFat = entity.getVisceralFat();
        if (visceralFat != null) {
            stmt.bindDouble(22, visceralFat);
        }
 
        Double basalMetabolism = entity.getBasalMetabolism();
        if (basalMetabolism != null) {
            stmt.bindDouble(23, basalMetabolism);
        }
 
        Double protein = entity.getProtein();
        if (protein != null) {
            stmt.bindDouble(24, protein);
        }
 
        Integer age = entity.getAge();
        if (age != null) {
            stmt.bindLong(25, age);
        }
 
        Integer sex = entity.getSex();
        if (sex != null) {
            stmt.bindLong(26, sex);
        }
 
        Double skeletonMuscle = entity.getSkeletonMuscle();
        if (skeletonMuscle != null) {
            stmt.bindDouble(27, skeletonMuscle);
        }
 
        Double fat = entity.getFat();
        if (fat != null) {
            stmt.bindDouble(28, fat);
        }
 
        Double rateOfMuscle = entity.getRateOfMuscle();
        if (rateOfMuscle != null) {
            stmt.bindDouble(29, rateOfMuscle);
        }
 
        Double leanBodyWeight = entity.getLeanBodyWeight();
        if (leanBodyWeight != null) {
            stmt.bindDouble(30, leanBodyWeight);
        }
 
        Double muscleControl = entity.getMuscleControl();
        if (muscleControl != null) {
            stmt.bindDouble(31, muscleControl);
        }
 
        Double fatControl = entity.getFatControl();
        if (fatControl != null) {
            stmt.bindDouble(32, fatControl);
        }
 
        String startDate = entity.getStartDate();
        if (startDate != null) {
            stmt.bindString(33, startDate);
        }
 
        String endDate = entity.getEndDate();
        if (endDate != null) {
            stmt.bindString(34, endDate);
        }
    }

    /**
     * The key is the ID column at offset plus 0. A NULL there is returned as null rather than as
     * an empty string.
     */
    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public WeightAverageWeeklyRecord readEntity(Cursor cursor, int offset) {
        // Builds a new entity from the row, passing the 34 columns as constructor arguments in
        // ordinal order. offset is where this table's columns begin in the cursor. For example,
        // with offset 5 the id is read from cursor column 5 and userId from column 6. Every
        // nullable column is checked with isNull first, because getLong, getDouble and getInt
        // return 0 for NULL and would hide a missing value.
        WeightAverageWeeklyRecord entity = new WeightAverageWeeklyRecord( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // userId
            cursor.isNull(offset + 2) ? null : cursor.getDouble(offset + 2), // weight
            cursor.isNull(offset + 3) ? null : cursor.getDouble(offset + 3), // bmi
            cursor.isNull(offset + 4) ? null : cursor.getDouble(offset + 4), // pbf
            cursor.isNull(offset + 5) ? null : cursor.getDouble(offset + 5), // muscle
            cursor.isNull(offset + 6) ? null : cursor.getDouble(offset + 6), // bone
            cursor.isNull(offset + 7) ? null : cursor.getDouble(offset + 7), // water
            cursor.getLong(offset + 8), // measurementDate
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // deviceId
            cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10), // deviceUserNo
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // ip
            cursor.isNull(offset + 12) ? null : cursor.getDouble(offset + 12), // resistance50k
            cursor.isNull(offset + 13) ? null : cursor.getDouble(offset + 13), // resistance5k
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // clientId
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // created
            cursor.isNull(offset + 16) ? null : cursor.getLong(offset + 16), // updated
            cursor.isNull(offset + 17) ? null : cursor.getInt(offset + 17), // deleted
            cursor.isNull(offset + 18) ? null : cursor.getInt(offset + 18), // appType
            cursor.isNull(offset + 19) ? null : cursor.getInt(offset + 19), // deviceType
            cursor.isNull(offset + 20) ? null : cursor.getShort(offset + 20) != 0, // isUpdated
            cursor.isNull(offset + 21) ? null : cursor.getDouble(offset + 21), // visceralFat
            cursor.isNull(offset + 22) ? null : cursor.getDouble(offset + 22), // basalMetabolism
            cursor.isNull(offset + 23) ? null : cursor.getDouble(offset + 23), // protein
            cursor.isNull(offset + 24) ? null : cursor.getInt(offset + 24), // age
            cursor.isNull(offset + 25) ? null : cursor.getInt(offset + 25), // sex
            cursor.isNull(offset + 26) ? null : cursor.getDouble(offset + 26), // skeletonMuscle
            cursor.isNull(offset + 27) ? null : cursor.getDouble(offset + 27), // fat
            cursor.isNull(offset + 28) ? null : cursor.getDouble(offset + 28), // rateOfMuscle
            cursor.isNull(offset + 29) ? null : cursor.getDouble(offset + 29), // leanBodyWeight
            cursor.isNull(offset + 30) ? null : cursor.getDouble(offset + 30), // muscleControl
            cursor.isNull(offset + 31) ? null : cursor.getDouble(offset + 31), // fatControl
            cursor.isNull(offset + 32) ? null : cursor.getString(offset + 32), // startDate
            cursor.isNull(offset + 33) ? null : cursor.getString(offset + 33) // endDate
        );
        // The entity is returned as soon as the row is read, and nothing else in this method
        // touches it.
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, WeightAverageWeeklyRecord entity, int offset) {
        // Refills an existing entity from the row instead of creating one. Every field is
        // overwritten, and a NULL column sets the field to null rather than keeping its old value.
        // Column positions match the constructor form above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setUserId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setWeight(cursor.isNull(offset + 2) ? null : cursor.getDouble(offset + 2));
        entity.setBmi(cursor.isNull(offset + 3) ? null : cursor.getDouble(offset + 3));
        entity.setPbf(cursor.isNull(offset + 4) ? null : cursor.getDouble(offset + 4));
        entity.setMuscle(cursor.isNull(offset + 5) ? null : cursor.getDouble(offset + 5));
        entity.setBone(cursor.isNull(offset + 6) ? null : cursor.getDouble(offset + 6));
        entity.setWater(cursor.isNull(offset + 7) ? null : cursor.getDouble(offset + 7));
        // This is an unconditional read of the NOT NULL measurement date into the primitive
        // setter.
        entity.setMeasurementDate(cursor.getLong(offset + 8));
        entity.setDeviceId(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setDeviceUserNo(cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10));
        entity.setIp(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setResistance50k(cursor.isNull(offset + 12) ? null : cursor.getDouble(offset + 12));
        entity.setResistance5k(cursor.isNull(offset + 13) ? null : cursor.getDouble(offset + 13));
        entity.setClientId(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setCreated(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setUpdated(cursor.isNull(offset + 16) ? null : cursor.getLong(offset + 16));
        entity.setDeleted(cursor.isNull(offset + 17) ? null : cursor.getInt(offset + 17));
        entity.setAppType(cursor.isNull(offset + 18) ? null : cursor.getInt(offset + 18));
        entity.setDeviceType(cursor.isNull(offset + 19) ? null : cursor.getInt(offset + 19));
        // This applies the same non-zero-is-true decoding as the constructor form, with NULL
        // giving null.
        entity.setIsUpdated(cursor.isNull(offset + 20) ? null : cursor.getShort(offset + 20) != 0);
        entity.setVisceralFat(cursor.isNull(offset + 21) ? null : cursor.getDouble(offset + 21));
        entity.setBasalMetabolism(cursor.isNull(offset + 22) ? null : cursor.getDouble(offset + 22));
        entity.setProtein(cursor.isNull(offset + 23) ? null : cursor.getDouble(offset + 23));
        entity.setAge(cursor.isNull(offset + 24) ? null : cursor.getInt(offset + 24));
        entity.setSex(cursor.isNull(offset + 25) ? null : cursor.getInt(offset + 25));
        entity.setSkeletonMuscle(cursor.isNull(offset + 26) ? null : cursor.getDouble(offset + 26));
        entity.setFat(cursor.isNull(offset + 27) ? null : cursor.getDouble(offset + 27));
        entity.setRateOfMuscle(cursor.isNull(offset + 28) ? null : cursor.getDouble(offset + 28));
        entity.setLeanBodyWeight(cursor.isNull(offset + 29) ? null : cursor.getDouble(offset + 29));
        entity.setMuscleControl(cursor.isNull(offset + 30) ? null : cursor.getDouble(offset + 30));
        entity.setFatControl(cursor.isNull(offset + 31) ? null : cursor.getDouble(offset + 31));
        entity.setStartDate(cursor.isNull(offset + 32) ? null : cursor.getString(offset + 32));
        entity.setEndDate(cursor.isNull(offset + 33) ? null : cursor.getString(offset + 33));
     }
    
    /** @inheritdoc */
    @Override
    protected final String updateKeyAfterInsert(WeightAverageWeeklyRecord entity, long rowId) {
        // The key is the entity's own text id, so the SQLite rowId returned by the insert is
        // ignored and the entity is left unchanged.
        return entity.getId();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(WeightAverageWeeklyRecord entity) {
        // A null entity yields a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(WeightAverageWeeklyRecord entity) {
        // Unlike getKey, this dereferences entity directly, so callers must pass a non-null
        // entity. An entity whose id is null reports that it has no key.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Returns a constant true, telling the base class that stored rows of this entity can be
        // updated through this DAO.
        return true;
    }
    

}
