/*
 * Maps WeightAverageMonthlyRecord objects to and from rows of the WEIGHT_AVERAGE_MONTHLY_RECORD
 * table for the generic LSAbstractDao base class. The Properties class gives each of the 33
 * columns an ordinal from 0 to 32. createTable declares the columns in that same order, both
 * bindValues overloads write entity fields into statement parameters numbered ordinal + 1, and
 * both readEntity methods read cursor columns at offset + ordinal. That shared order is the
 * invariant every method depends on, so adding, removing or reordering a column means changing
 * Properties, createTable, both bindValues overloads and both readEntity methods together. The
 * primary key is the text ID carried by the entity itself, not a SQLite-generated row id.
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
 * DAO for table "WEIGHT_AVERAGE_MONTHLY_RECORD".
 */
public class WeightAverageMonthlyRecordDao extends LSAbstractDao<WeightAverageMonthlyRecord, String> {

    /**
     * Exposed as a constant, but createTable and dropTable spell the quoted table name out
     * literally, so renaming the table means editing all three places.
     */
    public static final String TABLENAME = "WEIGHT_AVERAGE_MONTHLY_RECORD";

    /**
     * Properties of entity WeightAverageMonthlyRecord.<br/>
     * Can be used for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the column's ordinal, which must equal its position in createTable
         * and the cursor offset used in readEntity. The last argument is the SQL column name. Id
         * is the only property whose fourth argument is true, matching the single PRIMARY KEY
         * column.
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
         * The only property typed with a primitive class; this matches the NOT NULL column and the
         * unconditional bind and read of measurementDate below.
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
         * Held as a Boolean in Java but stored in an INTEGER column, converted to 1 or 0 on write
         * and back via a non-zero test on read.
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
        /**
         * Last ordinal, 32, so statements for this table carry 33 parameters and rows carry 33
         * columns.
         */
        public final static Property Sdate = new Property(32, String.class, "sdate", false, "SDATE");
    }


    /**
     * Builds the DAO from configuration alone, with no session handed to the base class.
     */
    public WeightAverageMonthlyRecordDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Same as the single-argument constructor, but also passes the session on to LSAbstractDao.
     */
    public WeightAverageMonthlyRecordDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement starts "CREATE TABLE IF NOT EXISTS" and is harmless
        // on an existing table. With false it is a plain CREATE TABLE, which SQLite rejects when
        // the table already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Column order here must follow the ordinals in Properties; ID is TEXT PRIMARY KEY NOT
        // NULL, MEASUREMENT_DATE is the only other NOT NULL column, and every other column accepts
        // NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"WEIGHT_AVERAGE_MONTHLY_RECORD\" (" + //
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
                "\"SDATE\" TEXT);"); // 32: sdate
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // For example, ifExists true yields DROP TABLE IF EXISTS "WEIGHT_AVERAGE_MONTHLY_RECORD",
        // which does nothing when the table is absent, while false makes SQLite report an error in
        // that case.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"WEIGHT_AVERAGE_MONTHLY_RECORD\"";
        db.execSQL(sql);
    }

    /**
     * Copies every entity field into the statement's parameters by position, for statements of the
     * library's own DatabaseStatement type; parameter n receives the field whose ordinal is n - 1.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, WeightAverageMonthlyRecord entity) {
        // Null fields are skipped rather than bound explicitly, so clearing first is what leaves
        // their parameters NULL. Without it, a reused statement would keep the previous entity's
        // value in any parameter the current entity leaves null.
        stmt.clearBindings();
 
        String id = entity.getId();
        if (id != null) {
            // SQL parameters count from 1 while ordinals count from 0, hence id (ordinal 0) goes
            // to parameter 1.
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
        // Bound without a null check because getMeasurementDate feeds a NOT NULL column, matching
        // the primitive long type declared in Properties.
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
            // SQLite has no boolean type, so true is written as 1 and false as 0; a null Boolean
            // leaves the column NULL, keeping three states.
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
 
        String sdate = entity.getSdate();
        if (sdate != null) {
            // Parameter 33 is the last one, matching sdate's ordinal 32.
            stmt.bindString(33, sdate);
        }
    }

    /**
     * Same field-to-parameter mapping as the DatabaseStatement overload, but for a WCDB
     * SQLiteStatement; the two must stay identical or rows written through one path would differ
     * from rows written through the other.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, WeightAverageMonthlyRecord entity) {
        // Clears earlier values so that fields skipped as null below end up NULL instead of
        // carrying over from a previously bound entity.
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
        // Unconditional, as in the other overload, since measurementDate is never null and its
        // column is NOT NULL.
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
            // Same 1/0 encoding as the other overload, so readEntity's non-zero test decodes
            // either path.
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
 
        String sdate = entity.getSdate();
        if (sdate != null) {
            stmt.bindString(33, sdate);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // The ID sits at offset + 0, the first column of the entity's block in the cursor; a NULL
        // there yields a null key instead of a string.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public WeightAverageMonthlyRecord readEntity(Cursor cursor, int offset) {
        // Builds a new entity from 33 cursor columns starting at offset, passing them to the
        // constructor in ordinal order 0 to 32. Each nullable column is checked with isNull first,
        // so a NULL becomes a null wrapper rather than a zero. The exceptions are measurementDate,
        // read directly because its column is NOT NULL, and isUpdated, decoded with a non-zero
        // test so that a stored 1 becomes true and 0 becomes false.
        WeightAverageMonthlyRecord entity = new WeightAverageMonthlyRecord( //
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
            cursor.isNull(offset + 32) ? null : cursor.getString(offset + 32) // sdate
        );
        // The entity is fully populated from the current cursor row; the cursor's position is not
        // moved here, so callers step through rows themselves.
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, WeightAverageMonthlyRecord entity, int offset) {
        // Refills an existing entity in place from the same column layout as the constructor-based
        // readEntity, so one instance can be reloaded without allocating a new object; every field
        // is overwritten, including fields that become null.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setUserId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setWeight(cursor.isNull(offset + 2) ? null : cursor.getDouble(offset + 2));
        entity.setBmi(cursor.isNull(offset + 3) ? null : cursor.getDouble(offset + 3));
        entity.setPbf(cursor.isNull(offset + 4) ? null : cursor.getDouble(offset + 4));
        entity.setMuscle(cursor.isNull(offset + 5) ? null : cursor.getDouble(offset + 5));
        entity.setBone(cursor.isNull(offset + 6) ? null : cursor.getDouble(offset + 6));
        entity.setWater(cursor.isNull(offset + 7) ? null : cursor.getDouble(offset + 7));
        // Read directly, matching the NOT NULL declaration of MEASUREMENT_DATE.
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
        // Any non-zero stored value reads as true. For example, 1 gives true and 0 gives false,
        // mirroring the 1/0 encoding in bindValues.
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
        // Offset + 32 is the last column the entity occupies, so the next entity's block, if any,
        // would start at offset + 33.
        entity.setSdate(cursor.isNull(offset + 32) ? null : cursor.getString(offset + 32));
     }
    
    /** @inheritdoc */
    @Override
    protected final String updateKeyAfterInsert(WeightAverageMonthlyRecord entity, long rowId) {
        // The rowId SQLite reports after the insert is not used: the key stays whatever ID the
        // entity already held, because the key is a text column supplied by the caller rather than
        // generated by the database.
        return entity.getId();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(WeightAverageMonthlyRecord entity) {
        // A null entity gives a null key instead of throwing; otherwise the key is the entity's ID
        // string.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(WeightAverageMonthlyRecord entity) {
        // An entity counts as keyed as soon as its ID is non-null; any non-null string, even an
        // empty one, passes.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Always true for this table, so the base class treats stored records as modifiable rather
        // than insert-only.
        return true;
    }
    
}
