/*
 * Maps WeightAverageDailyRecord objects to rows of one SQLite table with 33 columns, and rows back
 * to objects. The nested Properties list gives each field an ordinal that fixes its position
 * everywhere: its column in createTable, its 1-based bind index in both bindValues overloads
 * (ordinal plus one), and its cursor column in readKey and both readEntity methods (offset plus
 * ordinal). The text ID column is the key, so getKey, hasKey and updateKeyAfterInsert all take it
 * from the entity rather than from a row id. The table must exist, through createTable, before any
 * statement binds or cursor reads against it. A new field needs matching edits in every one of
 * these mapping places.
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
 * DAO for table "WEIGHT_AVERAGE_DAILY_RECORD".
*/
public class WeightAverageDailyRecordDao extends LSAbstractDao<WeightAverageDailyRecord, String> {

    /**
     * Table name as used in SQL. createTable and dropTable spell the same name as a literal rather
     * than reading this constant, so a rename has to change all three.
     */
    public static final String TABLENAME = "WEIGHT_AVERAGE_DAILY_RECORD";

    /**
     * Properties of entity WeightAverageDailyRecord.<br/>
     * Can be used for referencing column names.
     */
    public static class Properties {
        /**
         * Id is the only property whose fourth argument is true, matching ID as the table's only
         * PRIMARY KEY column. Its ordinal 0 is why readKey reads offset + 0 and why the id binds
         * at index 1.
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
         * MeasurementDate is the only property typed as primitive long, matching the one NOT NULL
         * data column besides ID. This is why both bindValues methods bind it unconditionally and
         * both readers read it without an isNull check.
         */
        public final static Property MeasurementDate = new Property(8, long.class, "measurementDate", false, "MEASUREMENT_DATE");
        public final static Property DeviceId = new Property(9, String.class, "deviceId", false, "DEVICE_ID");
        public final static Property DeviceUserNo = new Property(10, Integer.class, "deviceUserNo", false, "DEVICE_USER_NO");
        public final static Property Ip = new Property(11, String.class, "ip", false, "IP");
        public final static Property Resistance50k = new Property(12, Double.class, "resistance50k", false, "RESISTANCE50K");
        public final static Property Resistance5k = new Property(13, Double.class, "resistance5k", false, "RESISTANCE5K");
        public final static Property ClientId = new Property(14, String.class, "clientId", false, "CLIENT_ID");
        /**
         * Created is a String in a TEXT column, while Updated on the next line is a Long in an
         * INTEGER column, so the two are bound and read with different calls.
         */
        public final static Property Created = new Property(15, String.class, "created", false, "CREATED");
        public final static Property Updated = new Property(16, Long.class, "updated", false, "UPDATED");
        public final static Property Deleted = new Property(17, Integer.class, "deleted", false, "DELETED");
        public final static Property AppType = new Property(18, Integer.class, "appType", false, "APP_TYPE");
        public final static Property DeviceType = new Property(19, Integer.class, "deviceType", false, "DEVICE_TYPE");
        /**
         * IsUpdated is typed Boolean but stored in an INTEGER column, so the bind methods write 1
         * or 0 and the readers turn the stored number back into a Boolean.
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
         * Sdate has the last ordinal, 32, so it binds at index 33 and reads at offset + 32.
         * Appending a property would mean ordinal 33, bind index 34 and cursor offset + 33 in
         * every mapping below.
         */
        public final static Property Sdate = new Property(32, String.class, "sdate", false, "SDATE");
    }


    /**
     * Builds the DAO from a DaoConfig alone and passes it to LSAbstractDao unchanged, with no
     * DaoSession.
     */
    public WeightAverageDailyRecordDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Variant that also hands a DaoSession to the base class; neither constructor does anything
     * beyond the super call.
     */
    public WeightAverageDailyRecordDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // The trailing space in the clause is required because the quoted table name follows
        // directly. When ifNotExists is false the statement is a plain CREATE TABLE, which SQLite
        // rejects if the table already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Columns are listed in Properties ordinal order, as the trailing comments show. Java
        // types map to SQLite types as String to TEXT, Long, Integer and Boolean to INTEGER, and
        // Double to REAL. Only ID and MEASUREMENT_DATE are NOT NULL; every other column accepts
        // NULL, which is how absent entity fields end up stored.
        db.execSQL("CREATE TABLE " + constraint + "\"WEIGHT_AVERAGE_DAILY_RECORD\" (" +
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
        // With ifExists true a missing table is not an error; with false SQLite raises an error
        // when the table is absent. Dropping discards every stored row.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"WEIGHT_AVERAGE_DAILY_RECORD\"";
        db.execSQL(sql);
    }

    /**
     * Fills a statement of the DatabaseStatement type with one entity's values. The overload below
     * does the same for WCDB's SQLiteStatement, and the two must bind identical indices, or rows
     * written through one path would not line up with the columns the readers expect.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, WeightAverageDailyRecord entity) {
        // Clearing first resets every parameter to NULL. This matters because each null field
        // below is skipped rather than bound: on a reused statement, skipping without this reset
        // would leave the previous entity's value in that slot.
        stmt.clearBindings();
 
        // A null id is left unbound and so reaches the statement as NULL. Because ID is declared
        // PRIMARY KEY NOT NULL, SQLite refuses to store such a row.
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
        // Bound with no null check, matching the primitive long type recorded in Properties and
        // the NOT NULL column at index 9.
        stmt.bindLong(9, entity.getMeasurementDate());
 
        String deviceId = entity.getDeviceId();
        if (deviceId != null) {
            stmt.bindString(10, deviceId);
        }
 
        // Integer fields such as this one go through bindLong, which widens the int. For example,
        // deviceUserNo 3 is bound as 3L at index 11, ordinal 10 plus one.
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
 
        // SQLite has no boolean type, so true is bound as 1L and false as 0L. A null still stays
        // unbound and becomes NULL, so three distinct states are stored.
        Boolean isUpdated = entity.getIsUpdated();
        if (isUpdated != null) {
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
 
        // Index 33 is the highest one bound and equals the number of columns in the table, so
        // every column has exactly one parameter.
        String sdate = entity.getSdate();
        if (sdate != null) {
            stmt.bindString(33, sdate);
        }
    }

    /**
     * Same mapping as the DatabaseStatement overload, written directly against WCDB's
     * SQLiteStatement. Any change to a bind index or a null rule there must be copied here.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, WeightAverageDailyRecord entity) {
        // Resets every parameter to NULL, for the same reason as in the other overload: skipped
        // null fields below rely on this to be stored as NULL.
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
            // Uses the same 1/0 encoding as the other overload, which both readEntity methods
            // reverse with getShort != 0.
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
        // Reads only the key column at offset + 0 without building an entity. A NULL there yields
        // null, although the NOT NULL constraint on ID keeps stored rows from holding one.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public WeightAverageDailyRecord readEntity(Cursor cursor, int offset) {
        // Builds a fresh entity by passing 33 values to the constructor in ordinal order, so the
        // argument order must match the constructor's parameter order exactly. offset is the
        // cursor column holding this entity's ID; with offset 5, for example, weight is read from
        // column 7 and sdate from column 37. Each nullable column is checked with isNull first, so
        // SQL NULL becomes Java null rather than whatever the getter returns for NULL.
        WeightAverageDailyRecord entity = new WeightAverageDailyRecord(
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
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, WeightAverageDailyRecord entity, int offset) {
        // Refills an existing entity in place from the same columns and calls every setter. A NULL
        // column therefore overwrites whatever the entity held with null rather than leaving the
        // old value.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setUserId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setWeight(cursor.isNull(offset + 2) ? null : cursor.getDouble(offset + 2));
        entity.setBmi(cursor.isNull(offset + 3) ? null : cursor.getDouble(offset + 3));
        entity.setPbf(cursor.isNull(offset + 4) ? null : cursor.getDouble(offset + 4));
        entity.setMuscle(cursor.isNull(offset + 5) ? null : cursor.getDouble(offset + 5));
        entity.setBone(cursor.isNull(offset + 6) ? null : cursor.getDouble(offset + 6));
        entity.setWater(cursor.isNull(offset + 7) ? null : cursor.getDouble(offset + 7));
        // Read without an isNull check, as in the other reader, because MEASUREMENT_DATE is
        // declared NOT NULL.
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
        // Any nonzero stored value reads as true: 1 gives true, 0 gives false, and 2 would also
        // give true. NULL stays null.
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
        // Sdate sits at offset + 32, so this entity's columns occupy offset through offset + 32 of
        // the cursor row.
        entity.setSdate(cursor.isNull(offset + 32) ? null : cursor.getString(offset + 32));
     }
    
    /** @inheritdoc */
    @Override
    protected final String updateKeyAfterInsert(WeightAverageDailyRecord entity, long rowId) {
        // The key is the entity's own text id, so the rowId passed in after an insert is not used
        // and the entity is left unchanged.
        return entity.getId();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(WeightAverageDailyRecord entity) {
        // Guards against a null entity, returning a null key rather than throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(WeightAverageDailyRecord entity) {
        // Unlike getKey this has no null guard, so callers must pass a non-null entity. An entity
        // whose id is null counts as having no key.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Returns the constant true, telling LSAbstractDao that entities of this type may be
        // updated. The method is final, so subclasses cannot change this.
        return true;
    }
    
}
