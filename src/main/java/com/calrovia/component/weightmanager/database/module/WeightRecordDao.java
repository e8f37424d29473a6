/*
 * Maps WeightRecord objects to rows of the WEIGHT_RECORD SQLite table and back, as a DAO on
 * LSAbstractDao whose key is the String id. One column sequence, 0 to 33, ties everything
 * together: the Properties ordinals, the column order in createTable, the 1-based bind indices in
 * bindValues and the cursor offsets in readEntity. A field at ordinal n is therefore bound at
 * index n+1 and read at offset+n. bindValues fills statements for writes, while readKey and
 * readEntity turn cursor rows back into keys and objects. The table must exist, through
 * createTable, before any row can be stored.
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

/**
 * DAO for table "WEIGHT_RECORD".
 */
public class WeightRecordDao extends LSAbstractDao<WeightRecord, String> {

    /**
     * Table name used by this DAO. createTable and dropTable spell the same name as a literal
     * instead of using this constant, so renaming the table means changing all three places.
     */
    public static final String TABLENAME = "WEIGHT_RECORD";

    /**
     * Properties of entity WeightRecord.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first Property argument is the column ordinal, which must match the column's
         * position in createTable and its cursor offset in readEntity. The boolean marks the
         * primary key, and only Id sets it to true. The last argument is the SQL column name.
         */
        public final static Property Id = new Property(0, String.class, "id", true, "ID");
        public final static Property UserId = new Property(1, Long.class, "userId", false, "USER_ID");
        public final static Property Weight = new Property(2, Double.class, "weight", false, "WEIGHT");
        public final static Property Bmi = new Property(3, Double.class, "bmi", false, "BMI");
        public final static Property Pbf = new Property(4, Double.class, "pbf", false, "PBF");
        public final static Property Muscle = new Property(5, Double.class, "muscle", false, "MUSCLE");
        public final static Property Bone = new Property(6, Double.class, "bone", false, "BONE");
        public final static Property Water = new Property(7, Double.class, "water", false, "WATER");
        public final static Property Level = new Property(8, Integer.class, "level", false, "LEVEL");
        /**
         * Holds the measurement date as text. The same moment can also be stored numerically in
         * MeasurementDate_Date, and this code does not keep the two columns in step.
         */
        public final static Property MeasurementDate = new Property(9, String.class, "measurementDate", false, "MEASUREMENT_DATE");
        public final static Property DeviceId = new Property(10, String.class, "deviceId", false, "DEVICE_ID");
        public final static Property DeviceUserNo = new Property(11, Integer.class, "deviceUserNo", false, "DEVICE_USER_NO");
        public final static Property Ip = new Property(12, String.class, "ip", false, "IP");
        public final static Property Resistance50k = new Property(13, Double.class, "resistance50k", false, "RESISTANCE50K");
        public final static Property Resistance5k = new Property(14, Double.class, "resistance5k", false, "RESISTANCE5K");
        public final static Property ClientId = new Property(15, String.class, "clientId", false, "CLIENT_ID");
        public final static Property Created = new Property(16, String.class, "created", false, "CREATED");
        /**
         * A java.util.Date kept in an INTEGER column as milliseconds from getTime(). The double
         * underscore in the column name comes from the field name measurementDate_Date.
         */
        public final static Property MeasurementDate_Date = new Property(17, java.util.Date.class, "measurementDate_Date", false, "MEASUREMENT_DATE__DATE");
        public final static Property Updated = new Property(18, Long.class, "updated", false, "UPDATED");
        public final static Property Deleted = new Property(19, Integer.class, "deleted", false, "DELETED");
        public final static Property AppType = new Property(20, Integer.class, "appType", false, "APP_TYPE");
        public final static Property DeviceType = new Property(21, Integer.class, "deviceType", false, "DEVICE_TYPE");
        /**
         * A Boolean kept in an INTEGER column: true is written as 1 and false as 0, and on reading
         * any non-zero value counts as true.
         */
        public final static Property IsUpdated = new Property(22, Boolean.class, "isUpdated", false, "IS_UPDATED");
        public final static Property VisceralFat = new Property(23, Double.class, "visceralFat", false, "VISCERAL_FAT");
        public final static Property BasalMetabolism = new Property(24, Double.class, "basalMetabolism", false, "BASAL_METABOLISM");
        public final static Property Protein = new Property(25, Double.class, "protein", false, "PROTEIN");
        public final static Property Age = new Property(26, Integer.class, "age", false, "AGE");
        public final static Property Sex = new Property(27, Integer.class, "sex", false, "SEX");
        public final static Property SkeletonMuscle = new Property(28, Double.class, "skeletonMuscle", false, "SKELETON_MUSCLE");
        public final static Property Fat = new Property(29, Double.class, "fat", false, "FAT");
        public final static Property RateOfMuscle = new Property(30, Double.class, "rateOfMuscle", false, "RATE_OF_MUSCLE");
        public final static Property LeanBodyWeight = new Property(31, Double.class, "leanBodyWeight", false, "LEAN_BODY_WEIGHT");
        public final static Property MuscleControl = new Property(32, Double.class, "muscleControl", false, "MUSCLE_CONTROL");
        /**
         * Ordinal 33 is the highest, so the table has 34 columns. A new column needs a new ordinal
         * here, a line in createTable, a bind in both bindValues overloads and a read in both
         * readEntity methods, all at the same position.
         */
        public final static Property FatControl = new Property(33, Double.class, "fatControl", false, "FAT_CONTROL");
    }


    /**
     * Builds the DAO from a DaoConfig alone; the constructor body only passes the config to
     * LSAbstractDao.
     */
    public WeightRecordDao(DaoConfig config) {
        super(config);
    }

    /**
     * Same as the single-argument constructor, but also passes a DaoSession on to LSAbstractDao.
     */
    public WeightRecordDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, the statement becomes CREATE TABLE IF NOT EXISTS, so a second
        // call is harmless. With false, calling it when the table already exists makes SQLite
        // report an error.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Columns are listed in ordinal order, so column n here is Property n and cursor offset n.
        // ID is a TEXT primary key declared NOT NULL, so a record without an id cannot be stored.
        // Double fields map to REAL, and Long, Integer, Date and Boolean fields map to INTEGER.
        db.execSQL("CREATE TABLE " + constraint + "\"WEIGHT_RECORD\" (" +
                "\"ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: id
                "\"USER_ID\" INTEGER," + // 1: userId
                "\"WEIGHT\" REAL," + // 2: weight
                "\"BMI\" REAL," + // 3: bmi
                "\"PBF\" REAL," + // 4: pbf
                "\"MUSCLE\" REAL," + // 5: muscle
                "\"BONE\" REAL," + // 6: bone
                "\"WATER\" REAL," + // 7: water
                "\"LEVEL\" INTEGER," + // 8: level
                "\"MEASUREMENT_DATE\" TEXT," + // 9: measurementDate
                "\"DEVICE_ID\" TEXT," + // 10: deviceId
                "\"DEVICE_USER_NO\" INTEGER," + // 11: deviceUserNo
                "\"IP\" TEXT," + // 12: Ip
                "\"RESISTANCE50K\" REAL," + // 13: resistance50k
                "\"RESISTANCE5K\" REAL," + // 14: resistance5k
                "\"CLIENT_ID\" TEXT," + // 15: clientId
                "\"CREATED\" TEXT," + // 16: created
                "\"MEASUREMENT_DATE__DATE\" INTEGER," + // 17: measurementDate_Date
                "\"UPDATED\" INTEGER," + // 18: updated
                "\"DELETED\" INTEGER," + // 19: deleted
                "\"APP_TYPE\" INTEGER," + // 20: appType
                "\"DEVICE_TYPE\" INTEGER," + // 21: deviceType
                "\"IS_UPDATED\" INTEGER," + // 22: IsUpdated
                "\"VISCERAL_FAT\" REAL," + // 23: VisceralFat
                "\"BASAL_METABOLISM\" REAL," + // 24: BasalMetabolism
                "\"PROTEIN\" REAL," + // 25: Protein
                "\"AGE\" INTEGER," + // 26: Age
                "\"SEX\" INTEGER," + // 27: Sex
                "\"SKELETON_MUSCLE\" REAL," + // 28: SkeletonMuscle
                "\"FAT\" REAL," + // 29: Fat
                "\"RATE_OF_MUSCLE\" REAL," + // 30: RateOfMuscle
                "\"LEAN_BODY_WEIGHT\" REAL," + // 31: LeanBodyWeight
                "\"MUSCLE_CONTROL\" REAL," + // 32: MuscleControl
                "\"FAT_CONTROL\" REAL);"); // 33: FatControl
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is absent makes SQLite report an error. With
        // true, the call does nothing in that case. Dropping removes every stored record.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"WEIGHT_RECORD\"";
        db.execSQL(sql);
    }

    /**
     * Binds a record's fields to a DatabaseStatement for a write. Each field goes to its ordinal
     * plus one, because SQLite parameters are numbered from 1; for example, Ip at ordinal 12 is
     * bound at index 13. A null field is skipped and so stays NULL in the row.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, WeightRecord entity) {
        // Clearing first resets every parameter to NULL. Without it, a field skipped for being
        // null would keep the value left over from the previous record bound to the same
        // statement.
        stmt.clearBindings();

        // A null id is left unbound, so the ID column would receive NULL and the NOT NULL primary
        // key would reject the row.
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }

        Long userId = entity.getUserId();
        if (userId != null) {
            stmt.bindLong(2, userId);
        }

        // Boxed Doubles are unboxed and bound as REAL values; a null check always comes first,
        // because unboxing null would throw.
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

        // Integer values are widened to long, since the statement binds integers only through
        // bindLong; for example, a level of 3 is bound as 3L.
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

        // The local variable keeps the field's capitalised name Ip; only the getter call and the
        // index 13 matter for binding.
        String Ip = entity.getIp();
        if (Ip != null) {
            stmt.bindString(13, Ip);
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

        // The Date is stored as getTime() milliseconds. For example, a Date holding 1500 ms is
        // bound as 1500L, and readEntity rebuilds it as new Date(1500).
        java.util.Date measurementDate_Date = entity.getMeasurementDate_Date();
        if (measurementDate_Date != null) {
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

        // Boolean true becomes 1L and false becomes 0L, matching the non-zero test in readEntity.
        Boolean IsUpdated = entity.getIsUpdated();
        if (IsUpdated != null) {
            stmt.bindLong(23, IsUpdated ? 1L : 0L);
        }

        Double VisceralFat = entity.getVisceralFat();
        if (VisceralFat != null) {
            stmt.bindDouble(24, VisceralFat);
        }

        Double BasalMetabolism = entity.getBasalMetabolism();
        if (BasalMetabolism != null) {
            stmt.bindDouble(25, BasalMetabolism);
        }

        Double Protein = entity.getProtein();
        if (Protein != null) {
            stmt.bindDouble(26, Protein);
        }

        Integer Age = entity.getAge();
        if (Age != null) {
            stmt.bindLong(27, Age);
        }

        Integer Sex = entity.getSex();
        if (Sex != null) {
            stmt.bindLong(28, Sex);
        }

        Double SkeletonMuscle = entity.getSkeletonMuscle();
        if (SkeletonMuscle != null) {
            stmt.bindDouble(29, SkeletonMuscle);
        }

        Double Fat = entity.getFat();
        if (Fat != null) {
            stmt.bindDouble(30, Fat);
        }

        Double RateOfMuscle = entity.getRateOfMuscle();
        if (RateOfMuscle != null) {
            stmt.bindDouble(31, RateOfMuscle);
        }

        Double LeanBodyWeight = entity.getLeanBodyWeight();
        if (LeanBodyWeight != null) {
            stmt.bindDouble(32, LeanBodyWeight);
        }

        Double MuscleControl = entity.getMuscleControl();
        if (MuscleControl != null) {
            stmt.bindDouble(33, MuscleControl);
        }

        // Index 34 is the last parameter, matching ordinal 33. A write statement for this table is
        // expected to have exactly 34 placeholders in this order.
        Double FatControl = entity.getFatControl();
        if (FatControl != null) {
            stmt.bindDouble(34, FatControl);
        }
    }

    /**
     * Same binding as the DatabaseStatement overload, but for a WCDB SQLiteStatement used
     * directly. The two bodies must stay identical, or records written through one path would
     * differ from records written through the other.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, WeightRecord entity) {
        // Clears bindings left from an earlier record, for the same reason as in the other
        // overload.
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

        String Ip = entity.getIp();
        if (Ip != null) {
            stmt.bindString(13, Ip);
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

        // Date to milliseconds, as in the other overload; the two must use the same unit, or
        // readEntity would rebuild a different moment.
        java.util.Date measurementDate_Date = entity.getMeasurementDate_Date();
        if (measurementDate_Date != null) {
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

        // Boolean to 1 or 0, mirroring the other overload.
        Boolean IsUpdated = entity.getIsUpdated();
        if (IsUpdated != null) {
            stmt.bindLong(23, IsUpdated ? 1L : 0L);
        }

        Double VisceralFat = entity.getVisceralFat();
        if (VisceralFat != null) {
            stmt.bindDouble(24, VisceralFat);
        }

        Double BasalMetabolism = entity.getBasalMetabolism();
        if (BasalMetabolism != null) {
            stmt.bindDouble(25, BasalMetabolism);
        }

        Double Protein = entity.getProtein();
        if (Protein != null) {
            stmt.bindDouble(26, Protein);
        }

        Integer Age = entity.getAge();
        if (Age != null) {
            stmt.bindLong(27, Age);
        }

        Integer Sex = entity.getSex();
        if (Sex != null) {
            stmt.bindLong(28, Sex);
        }

        Double SkeletonMuscle = entity.getSkeletonMuscle();
        if (SkeletonMuscle != null) {
            stmt.bindDouble(29, SkeletonMuscle);
        }

        Double Fat = entity.getFat();
        if (Fat != null) {
            stmt.bindDouble(30, Fat);
        }

        Double RateOfMuscle = entity.getRateOfMuscle();
        if (RateOfMuscle != null) {
            stmt.bindDouble(31, RateOfMuscle);
        }

        Double LeanBodyWeight = entity.getLeanBodyWeight();
        if (LeanBodyWeight != null) {
            stmt.bindDouble(32, LeanBodyWeight);
        }

        Double MuscleControl = entity.getMuscleControl();
        if (MuscleControl != null) {
            stmt.bindDouble(33, MuscleControl);
        }

        // Last parameter, index 34 for ordinal 33, as in the other overload.
        Double FatControl = entity.getFatControl();
        if (FatControl != null) {
            stmt.bindDouble(34, FatControl);
        }
    }

    /**
     * Reads only the primary key from the row, without building a record. The key sits at the
     * record's first column, offset+0, and a NULL there is returned as null.
     */
    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    /**
     * Builds a new WeightRecord from the cursor row, starting at column offset. The offset is the
     * index of this record's first column, so with offset 0, FatControl is read from column 33;
     * with offset 5, it is read from column 38. Each column is checked with isNull first, so SQL
     * NULL becomes a null field instead of 0 or 0.0.
     */
    @Override
    public WeightRecord readEntity(Cursor cursor, int offset) {
        // The constructor arguments must follow ordinal order 0 to 33, since the constructor takes
        // them by position. Dates are rebuilt with new Date(millis), and IS_UPDATED is read as a
        // short and compared with 0.
        WeightRecord entity = new WeightRecord( //
                cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // userId
                cursor.isNull(offset + 2) ? null : cursor.getDouble(offset + 2), // weight
                cursor.isNull(offset + 3) ? null : cursor.getDouble(offset + 3), // bmi
                cursor.isNull(offset + 4) ? null : cursor.getDouble(offset + 4), // pbf
                cursor.isNull(offset + 5) ? null : cursor.getDouble(offset + 5), // muscle
                cursor.isNull(offset + 6) ? null : cursor.getDouble(offset + 6), // bone
                cursor.isNull(offset + 7) ? null : cursor.getDouble(offset + 7), // water
                cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8), // level
                cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // measurementDate
                cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // deviceId
                cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11), // deviceUserNo
                cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // Ip
                cursor.isNull(offset + 13) ? null : cursor.getDouble(offset + 13), // resistance50k
                cursor.isNull(offset + 14) ? null : cursor.getDouble(offset + 14), // resistance5k
                cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // clientId
                cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // created
                cursor.isNull(offset + 17) ? null : new java.util.Date(cursor.getLong(offset + 17)), // measurementDate_Date
                cursor.isNull(offset + 18) ? null : cursor.getLong(offset + 18), // updated
                cursor.isNull(offset + 19) ? null : cursor.getInt(offset + 19), // deleted
                cursor.isNull(offset + 20) ? null : cursor.getInt(offset + 20), // appType
                cursor.isNull(offset + 21) ? null : cursor.getInt(offset + 21), // deviceType
                cursor.isNull(offset + 22) ? null : cursor.getShort(offset + 22) != 0, // IsUpdated
                cursor.isNull(offset + 23) ? null : cursor.getDouble(offset + 23), // VisceralFat
                cursor.isNull(offset + 24) ? null : cursor.getDouble(offset + 24), // BasalMetabolism
                cursor.isNull(offset + 25) ? null : cursor.getDouble(offset + 25), // Protein
                cursor.isNull(offset + 26) ? null : cursor.getInt(offset + 26), // Age
                cursor.isNull(offset + 27) ? null : cursor.getInt(offset + 27), // Sex
                cursor.isNull(offset + 28) ? null : cursor.getDouble(offset + 28), // SkeletonMuscle
                cursor.isNull(offset + 29) ? null : cursor.getDouble(offset + 29), // Fat
                cursor.isNull(offset + 30) ? null : cursor.getDouble(offset + 30), // RateOfMuscle
                cursor.isNull(offset + 31) ? null : cursor.getDouble(offset + 31), // LeanBodyWeight
                cursor.isNull(offset + 32) ? null : cursor.getDouble(offset + 32), // MuscleControl
                cursor.isNull(offset + 33) ? null : cursor.getDouble(offset + 33) // FatControl
        );
        // The returned record holds exactly what the row held; no defaults are filled in for NULL
        // columns.
        return entity;
    }

    /**
     * Fills an existing WeightRecord from the cursor row instead of allocating a new one, using
     * the same offsets and conversions as the other readEntity. Every field is overwritten,
     * including the id, and a NULL column sets the field to null instead of keeping its old value.
     */
    @Override
    public void readEntity(Cursor cursor, WeightRecord entity, int offset) {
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
        // A NULL column clears the date; otherwise the stored milliseconds become a new Date.
        entity.setMeasurementDate_Date(cursor.isNull(offset + 17) ? null : new java.util.Date(cursor.getLong(offset + 17)));
        entity.setUpdated(cursor.isNull(offset + 18) ? null : cursor.getLong(offset + 18));
        entity.setDeleted(cursor.isNull(offset + 19) ? null : cursor.getInt(offset + 19));
        entity.setAppType(cursor.isNull(offset + 20) ? null : cursor.getInt(offset + 20));
        entity.setDeviceType(cursor.isNull(offset + 21) ? null : cursor.getInt(offset + 21));
        // Any non-zero stored value gives true; for example, 1 and 2 both read as true, and 0
        // reads as false.
        entity.setIsUpdated(cursor.isNull(offset + 22) ? null : cursor.getShort(offset + 22) != 0);
        entity.setVisceralFat(cursor.isNull(offset + 23) ? null : cursor.getDouble(offset + 23));
        entity.setBasalMetabolism(cursor.isNull(offset + 24) ? null : cursor.getDouble(offset + 24));
        entity.setProtein(cursor.isNull(offset + 25) ? null : cursor.getDouble(offset + 25));
        entity.setAge(cursor.isNull(offset + 26) ? null : cursor.getInt(offset + 26));
        entity.setSex(cursor.isNull(offset + 27) ? null : cursor.getInt(offset + 27));
        entity.setSkeletonMuscle(cursor.isNull(offset + 28) ? null : cursor.getDouble(offset + 28));
        entity.setFat(cursor.isNull(offset + 29) ? null : cursor.getDouble(offset + 29));
        entity.setRateOfMuscle(cursor.isNull(offset + 30) ? null : cursor.getDouble(offset + 30));
        entity.setLeanBodyWeight(cursor.isNull(offset + 31) ? null : cursor.getDouble(offset + 31));
        entity.setMuscleControl(cursor.isNull(offset + 32) ? null : cursor.getDouble(offset + 32));
        entity.setFatControl(cursor.isNull(offset + 33) ? null : cursor.getDouble(offset + 33));
    }

    /**
     * Returns the record's own id and ignores rowId, because the key is a TEXT primary key chosen
     * by the caller rather than the SQLite row number. Insertion does not change the key.
     */
    @Override
    protected final String updateKeyAfterInsert(WeightRecord entity, long rowId) {
        return entity.getId();
    }

    /**
     * Returns the id, or null when the record itself is null.
     */
    @Override
    public String getKey(WeightRecord entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * Reports whether the record has an id. Unlike getKey, it reads entity.getId() without a null
     * check, so the caller must pass a non-null record.
     */
    @Override
    public boolean hasKey(WeightRecord entity) {
        return entity.getId() != null;
    }

    /**
     * Returning true declares that rows of this table may be updated after they are inserted.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
