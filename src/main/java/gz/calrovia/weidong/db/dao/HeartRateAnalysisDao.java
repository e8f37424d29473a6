/*
 * Maps HeartRateAnalysis objects to and from rows of the HEART_RATE_ANALYSIS SQLite table through
 * the LSAbstractDao base class. The nested Properties class gives each of the 27 columns an
 * ordinal, a Java type, a property name and a column name. createTable declares the columns in
 * that same order, both bindValues overloads write the entity's fields into statement parameters
 * numbered ordinal plus one, and both readEntity methods read them back from cursor position
 * offset plus ordinal. The Property ordinals, the DDL order, the bind indexes and the cursor
 * positions must stay aligned, so adding or moving a column means editing all of them together.
 * updateKeyAfterInsert writes the inserted row id back into the entity, and getKey and hasKey then
 * read it.
 */
package gz.calrovia.weidong.db.dao;

import com.calrovia.foundation.sqliteaccess.Property;
import com.calrovia.foundation.sqliteaccess.database.Database;
import com.calrovia.foundation.sqliteaccess.database.DatabaseStatement;
import com.calrovia.foundation.sqliteaccess.ext.LSAbstractDao;
import com.calrovia.foundation.sqliteaccess.internal.DaoConfig;
import com.tencent.wcdb.Cursor;
import com.tencent.wcdb.database.SQLiteStatement;

import gz.calrovia.weidong.logic.heartrate.database.module.HeartRateAnalysis;

/**
 * The key type is Long because the id column is a nullable Long on the entity. A null id is what
 * lets an insert take a new key from SQLite instead of supplying one.
 */
public class HeartRateAnalysisDao extends LSAbstractDao<HeartRateAnalysis, Long> {

    /**
     * createTable and dropTable hard-code this same quoted table name instead of using the
     * constant, so a rename has to change all three places.
     */
    public static final String TABLENAME = "HEART_RATE_ANALYSIS";

    /**
     * Properties of entity HeartRateAnalysis.<br/>
     * Can be used for referencing column names.
     */
    public static class Properties {
        /**
         * Id is the only property with the primary-key flag set, and the only one whose column
         * name, "_id", does not follow the upper-case pattern of the others. Its ordinal 0 is the
         * cursor position readKey uses.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property UserId = new Property(1, Long.class, "userId", false, "USER_ID");
        public final static Property DeviceId = new Property(2, String.class, "deviceId", false, "DEVICE_ID");
        /**
         * Integer properties are declared as SQLite INTEGER columns. bindValues widens them to
         * long with bindLong, and readEntity narrows them back with getInt.
         */
        public final static Property QuantityOfHeartRate = new Property(3, Integer.class, "quantityOfHeartRate", false, "QUANTITY_OF_HEART_RATE");
        /**
         * The heart-rate series is kept as a single TEXT value. This DAO stores and returns the
         * string unchanged and does not look inside it.
         */
        public final static Property HeartRates = new Property(4, String.class, "heartRates", false, "HEART_RATES");
        /**
         * MeasurementDate and Created are TEXT while Updated, DateStamp and SilentTime are
         * INTEGER. Conditions on the text columns compare strings, not numbers, so their ordering
         * depends on how the strings are written.
         */
        public final static Property MeasurementDate = new Property(5, String.class, "measurementDate", false, "MEASUREMENT_DATE");
        public final static Property Created = new Property(6, String.class, "created", false, "CREATED");
        public final static Property Updated = new Property(7, Long.class, "updated", false, "UPDATED");
        public final static Property MaxHeartRate = new Property(8, Integer.class, "maxHeartRate", false, "MAX_HEART_RATE");
        public final static Property MinHeartRate = new Property(9, Integer.class, "minHeartRate", false, "MIN_HEART_RATE");
        public final static Property ExetimeWp = new Property(10, Integer.class, "exetimeWp", false, "EXETIME_WP");
        public final static Property ExetimeLf = new Property(11, Integer.class, "exetimeLf", false, "EXETIME_LF");
        public final static Property ExetimeCpm = new Property(12, Integer.class, "exetimeCpm", false, "EXETIME_CPM");
        public final static Property ExetimeSup = new Property(13, Integer.class, "exetimeSup", false, "EXETIME_SUP");
        public final static Property SilentHeartRate = new Property(14, Integer.class, "silentHeartRate", false, "SILENT_HEART_RATE");
        public final static Property SleepCalculate = new Property(15, Integer.class, "sleepCalculate", false, "SLEEP_CALCULATE");
        public final static Property DateStamp = new Property(16, Long.class, "dateStamp", false, "DATE_STAMP");
        public final static Property IsUpload = new Property(17, Integer.class, "isUpload", false, "IS_UPLOAD");
        public final static Property IsChanged = new Property(18, Integer.class, "isChanged", false, "IS_CHANGED");
        public final static Property Age = new Property(19, Integer.class, "age", false, "AGE");
        public final static Property CustomHeartrate = new Property(20, Integer.class, "customHeartrate", false, "CUSTOM_HEARTRATE");
        public final static Property WarningHeartrateFlag = new Property(21, Integer.class, "warningHeartrateFlag", false, "WARNING_HEARTRATE_FLAG");
        public final static Property WarningHeartrate = new Property(22, Integer.class, "warningHeartrate", false, "WARNING_HEARTRATE");
        public final static Property FeedbackContent = new Property(23, String.class, "feedbackContent", false, "FEEDBACK_CONTENT");
        public final static Property SilentTime = new Property(24, Long.class, "silentTime", false, "SILENT_TIME");
        public final static Property HighBurning = new Property(25, Integer.class, "highBurning", false, "HIGH_BURNING");
        /**
         * ReCalculate has the highest ordinal, 26, so the table has 27 columns and the bind
         * indexes run from 1 to 27.
         */
        public final static Property ReCalculate = new Property(26, Integer.class, "reCalculate", false, "RE_CALCULATE");
    }


    /**
     * Builds the DAO from a DaoConfig alone, with no DaoSession passed to the base class.
     */
    public HeartRateAnalysisDao(DaoConfig config) {
        super(config);
    }

    /**
     * Builds the DAO with both a DaoConfig and the DaoSession, and hands both to the base class.
     */
    public HeartRateAnalysisDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, the statement does nothing when the table already exists. With
        // false, SQLite reports an error if the table is already there.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Declaring "_id" as INTEGER PRIMARY KEY makes it an alias of SQLite's rowid, so an insert
        // that leaves the id unbound gets a new id from SQLite. No other column has NOT NULL,
        // UNIQUE or DEFAULT, so every other field may be NULL, and the schema allows duplicate
        // rows for the same user and date.
        db.execSQL("CREATE TABLE " + constraint + "\"HEART_RATE_ANALYSIS\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"USER_ID\" INTEGER," + // 1: userId
                "\"DEVICE_ID\" TEXT," + // 2: deviceId
                "\"QUANTITY_OF_HEART_RATE\" INTEGER," + // 3: quantityOfHeartRate
                "\"HEART_RATES\" TEXT," + // 4: heartRates
                "\"MEASUREMENT_DATE\" TEXT," + // 5: measurementDate
                "\"CREATED\" TEXT," + // 6: created
                "\"UPDATED\" INTEGER," + // 7: updated
                "\"MAX_HEART_RATE\" INTEGER," + // 8: maxHeartRate
                "\"MIN_HEART_RATE\" INTEGER," + // 9: minHeartRate
                "\"EXETIME_WP\" INTEGER," + // 10: exetimeWp
                "\"EXETIME_LF\" INTEGER," + // 11: exetimeLf
                "\"EXETIME_CPM\" INTEGER," + // 12: exetimeCpm
                "\"EXETIME_SUP\" INTEGER," + // 13: exetimeSup
                "\"SILENT_HEART_RATE\" INTEGER," + // 14: silentHeartRate
                "\"SLEEP_CALCULATE\" INTEGER," + // 15: sleepCalculate
                "\"DATE_STAMP\" INTEGER," + // 16: dateStamp
                "\"IS_UPLOAD\" INTEGER," + // 17: isUpload
                "\"IS_CHANGED\" INTEGER," + // 18: isChanged
                "\"AGE\" INTEGER," + // 19: age
                "\"CUSTOM_HEARTRATE\" INTEGER," + // 20: customHeartrate
                "\"WARNING_HEARTRATE_FLAG\" INTEGER," + // 21: warningHeartrateFlag
                "\"WARNING_HEARTRATE\" INTEGER," + // 22: warningHeartrate
                "\"FEEDBACK_CONTENT\" TEXT," + // 23: feedbackContent
                "\"SILENT_TIME\" INTEGER," + // 24: silentTime
                "\"HIGH_BURNING\" INTEGER," + // 25: highBurning
                "\"RE_CALCULATE\" INTEGER);"); // 26: reCalculate
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists true, dropping a table that is not there is a no-op instead of an error.
        // Either way a successful drop deletes every stored analysis row.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"HEART_RATE_ANALYSIS\"";
        db.execSQL(sql);
    }

    /**
     * Fills a statement through the Database wrapper's DatabaseStatement type. The SQLiteStatement
     * overload below repeats the same mapping, and the two must change together.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, HeartRateAnalysis entity) {
        // Clearing first resets every parameter to NULL. A field that is null on this entity is
        // skipped below and so is stored as NULL, instead of keeping a value bound earlier on the
        // same statement for another entity.
        stmt.clearBindings();

        // Parameter 1 is the id. When the id is null it stays NULL, and because "_id" aliases the
        // rowid, SQLite assigns a key on insert; for example, the first insert into an empty table
        // gets id 1.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        Long userId = entity.getUserId();
        if (userId != null) {
            stmt.bindLong(2, userId);
        }

        String deviceId = entity.getDeviceId();
        if (deviceId != null) {
            stmt.bindString(3, deviceId);
        }

        // Each parameter index is the Property ordinal plus one. QuantityOfHeartRate has ordinal
        // 3, so it binds to index 4; a value of 72 is widened to 72L by bindLong.
        Integer quantityOfHeartRate = entity.getQuantityOfHeartRate();
        if (quantityOfHeartRate != null) {
            stmt.bindLong(4, quantityOfHeartRate);
        }

        String heartRates = entity.getHeartRates();
        if (heartRates != null) {
            stmt.bindString(5, heartRates);
        }

        String measurementDate = entity.getMeasurementDate();
        if (measurementDate != null) {
            stmt.bindString(6, measurementDate);
        }

        String created = entity.getCreated();
        if (created != null) {
            stmt.bindString(7, created);
        }

        Long updated = entity.getUpdated();
        if (updated != null) {
            stmt.bindLong(8, updated);
        }

        // Following the same rule, MaxHeartRate with ordinal 8 binds to index 9, and MinHeartRate
        // with ordinal 9 binds to index 10.
        Integer maxHeartRate = entity.getMaxHeartRate();
        if (maxHeartRate != null) {
            stmt.bindLong(9, maxHeartRate);
        }

        Integer minHeartRate = entity.getMinHeartRate();
        if (minHeartRate != null) {
            stmt.bindLong(10, minHeartRate);
        }

        Integer exetimeWp = entity.getExetimeWp();
        if (exetimeWp != null) {
            stmt.bindLong(11, exetimeWp);
        }

        Integer exetimeLf = entity.getExetimeLf();
        if (exetimeLf != null) {
            stmt.bindLong(12, exetimeLf);
        }

        Integer exetimeCpm = entity.getExetimeCpm();
        if (exetimeCpm != null) {
            stmt.bindLong(13, exetimeCpm);
        }

        Integer exetimeSup = entity.getExetimeSup();
        if (exetimeSup != null) {
            stmt.bindLong(14, exetimeSup);
        }

        Integer silentHeartRate = entity.getSilentHeartRate();
        if (silentHeartRate != null) {
            stmt.bindLong(15, silentHeartRate);
        }

        Integer sleepCalculate = entity.getSleepCalculate();
        if (sleepCalculate != null) {
            stmt.bindLong(16, sleepCalculate);
        }

        // DateStamp is already a Long, so it is bound without widening; the same applies to
        // userId, updated and silentTime.
        Long dateStamp = entity.getDateStamp();
        if (dateStamp != null) {
            stmt.bindLong(17, dateStamp);
        }

        Integer isUpload = entity.getIsUpload();
        if (isUpload != null) {
            stmt.bindLong(18, isUpload);
        }

        Integer isChanged = entity.getIsChanged();
        if (isChanged != null) {
            stmt.bindLong(19, isChanged);
        }

        Integer age = entity.getAge();
        if (age != null) {
            stmt.bindLong(20, age);
        }

        Integer customHeartrate = entity.getCustomHeartrate();
        if (customHeartrate != null) {
            stmt.bindLong(21, customHeartrate);
        }

        Integer warningHeartrateFlag = entity.getWarningHeartrateFlag();
        if (warningHeartrateFlag != null) {
            stmt.bindLong(22, warningHeartrateFlag);
        }

        Integer warningHeartrate = entity.getWarningHeartrate();
        if (warningHeartrate != null) {
            stmt.bindLong(23, warningHeartrate);
        }

        // FeedbackContent is the only TEXT column after index 7. Like the other strings, it uses
        // bindString and is left NULL when absent.
        String feedbackContent = entity.getFeedbackContent();
        if (feedbackContent != null) {
            stmt.bindString(24, feedbackContent);
        }

        Long silentTime = entity.getSilentTime();
        if (silentTime != null) {
            stmt.bindLong(25, silentTime);
        }

        Integer highBurning = entity.getHighBurning();
        if (highBurning != null) {
            stmt.bindLong(26, highBurning);
        }

        // reCalculate fills the last parameter, index 27, which matches the 27 columns declared by
        // createTable.
        Integer reCalculate = entity.getReCalculate();
        if (reCalculate != null) {
            stmt.bindLong(27, reCalculate);
        }
    }

    /**
     * Same field-to-parameter mapping as the DatabaseStatement overload, but for the WCDB
     * SQLiteStatement type. Any change to one overload's indexes has to be made in the other as
     * well.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, HeartRateAnalysis entity) {
        // As in the other overload, clearing resets all 27 parameters to NULL, so fields skipped
        // below are stored as NULL instead of keeping values from an earlier binding.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        Long userId = entity.getUserId();
        if (userId != null) {
            stmt.bindLong(2, userId);
        }

        String deviceId = entity.getDeviceId();
        if (deviceId != null) {
            stmt.bindString(3, deviceId);
        }

        Integer quantityOfHeartRate = entity.getQuantityOfHeartRate();
        if (quantityOfHeartRate != null) {
            stmt.bindLong(4, quantityOfHeartRate);
        }

        String heartRates = entity.getHeartRates();
        if (heartRates != null) {
            stmt.bindString(5, heartRates);
        }

        String measurementDate = entity.getMeasurementDate();
        if (measurementDate != null) {
            stmt.bindString(6, measurementDate);
        }

        String created = entity.getCreated();
        if (created != null) {
            stmt.bindString(7, created);
        }

        Long updated = entity.getUpdated();
        if (updated != null) {
            stmt.bindLong(8, updated);
        }

        Integer maxHeartRate = entity.getMaxHeartRate();
        if (maxHeartRate != null) {
            stmt.bindLong(9, maxHeartRate);
        }

        Integer minHeartRate = entity.getMinHeartRate();
        if (minHeartRate != null) {
            stmt.bindLong(10, minHeartRate);
        }

        Integer exetimeWp = entity.getExetimeWp();
        if (exetimeWp != null) {
            stmt.bindLong(11, exetimeWp);
        }

        Integer exetimeLf = entity.getExetimeLf();
        if (exetimeLf != null) {
            stmt.bindLong(12, exetimeLf);
        }

        Integer exetimeCpm = entity.getExetimeCpm();
        if (exetimeCpm != null) {
            stmt.bindLong(13, exetimeCpm);
        }

        Integer exetimeSup = entity.getExetimeSup();
        if (exetimeSup != null) {
            stmt.bindLong(14, exetimeSup);
        }

        Integer silentHeartRate = entity.getSilentHeartRate();
        if (silentHeartRate != null) {
            stmt.bindLong(15, silentHeartRate);
        }

        Integer sleepCalculate = entity.getSleepCalculate();
        if (sleepCalculate != null) {
            stmt.bindLong(16, sleepCalculate);
        }

        Long dateStamp = entity.getDateStamp();
        if (dateStamp != null) {
            stmt.bindLong(17, dateStamp);
        }

        Integer isUpload = entity.getIsUpload();
        if (isUpload != null) {
            stmt.bindLong(18, isUpload);
        }

        Integer isChanged = entity.getIsChanged();
        if (isChanged != null) {
            stmt.bindLong(19, isChanged);
        }

        Integer age = entity.getAge();
        if (age != null) {
            stmt.bindLong(20, age);
        }

        Integer customHeartrate = entity.getCustomHeartrate();
        if (customHeartrate != null) {
            stmt.bindLong(21, customHeartrate);
        }

        Integer warningHeartrateFlag = entity.getWarningHeartrateFlag();
        if (warningHeartrateFlag != null) {
            stmt.bindLong(22, warningHeartrateFlag);
        }

        Integer warningHeartrate = entity.getWarningHeartrate();
        if (warningHeartrate != null) {
            stmt.bindLong(23, warningHeartrate);
        }

        String feedbackContent = entity.getFeedbackContent();
        if (feedbackContent != null) {
            stmt.bindString(24, feedbackContent);
        }

        Long silentTime = entity.getSilentTime();
        if (silentTime != null) {
            stmt.bindLong(25, silentTime);
        }

        Integer highBurning = entity.getHighBurning();
        if (highBurning != null) {
            stmt.bindLong(26, highBurning);
        }

        Integer reCalculate = entity.getReCalculate();
        if (reCalculate != null) {
            stmt.bindLong(27, reCalculate);
        }
    }

    /**
     * Reads only the key column, at position offset + 0, and returns null when it is NULL. The
     * offset lets the entity's columns start partway through a wider row; with offset 3, the key
     * is read from cursor column 3.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /**
     * @inheritdoc
     */
    @Override
    public HeartRateAnalysis readEntity(Cursor cursor, int offset) {
        // Arguments are passed positionally, so their order must match the HeartRateAnalysis
        // constructor's parameter order as well as the column order. A NULL column becomes null,
        // and anything else is read with the getter for that property's type. For example, with
        // offset 2, maxHeartRate is read from cursor column 10.
        HeartRateAnalysis entity = new HeartRateAnalysis( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // userId
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // deviceId
                cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3), // quantityOfHeartRate
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // heartRates
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // measurementDate
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // created
                cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7), // updated
                cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8), // maxHeartRate
                cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9), // minHeartRate
                cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10), // exetimeWp
                cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11), // exetimeLf
                cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12), // exetimeCpm
                cursor.isNull(offset + 13) ? null : cursor.getInt(offset + 13), // exetimeSup
                cursor.isNull(offset + 14) ? null : cursor.getInt(offset + 14), // silentHeartRate
                cursor.isNull(offset + 15) ? null : cursor.getInt(offset + 15), // sleepCalculate
                cursor.isNull(offset + 16) ? null : cursor.getLong(offset + 16), // dateStamp
                cursor.isNull(offset + 17) ? null : cursor.getInt(offset + 17), // isUpload
                cursor.isNull(offset + 18) ? null : cursor.getInt(offset + 18), // isChanged
                cursor.isNull(offset + 19) ? null : cursor.getInt(offset + 19), // age
                cursor.isNull(offset + 20) ? null : cursor.getInt(offset + 20), // customHeartrate
                cursor.isNull(offset + 21) ? null : cursor.getInt(offset + 21), // warningHeartrateFlag
                cursor.isNull(offset + 22) ? null : cursor.getInt(offset + 22), // warningHeartrate
                cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23), // feedbackContent
                cursor.isNull(offset + 24) ? null : cursor.getLong(offset + 24), // silentTime
                cursor.isNull(offset + 25) ? null : cursor.getInt(offset + 25), // highBurning
                cursor.isNull(offset + 26) ? null : cursor.getInt(offset + 26) // reCalculate
        );
        // Returns a new object on every call. The entity below is refilled in place instead.
        return entity;
    }

    /**
     * @inheritdoc
     */
    @Override
    public void readEntity(Cursor cursor, HeartRateAnalysis entity, int offset) {
        // Refreshes an existing object in place with the same column mapping as the constructor
        // form. Every field is overwritten, including the id, and any column that is NULL sets its
        // field to null rather than keeping the old value.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUserId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setDeviceId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setQuantityOfHeartRate(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setHeartRates(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setMeasurementDate(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setCreated(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setUpdated(cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7));
        entity.setMaxHeartRate(cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8));
        entity.setMinHeartRate(cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9));
        entity.setExetimeWp(cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10));
        entity.setExetimeLf(cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11));
        entity.setExetimeCpm(cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12));
        entity.setExetimeSup(cursor.isNull(offset + 13) ? null : cursor.getInt(offset + 13));
        entity.setSilentHeartRate(cursor.isNull(offset + 14) ? null : cursor.getInt(offset + 14));
        entity.setSleepCalculate(cursor.isNull(offset + 15) ? null : cursor.getInt(offset + 15));
        entity.setDateStamp(cursor.isNull(offset + 16) ? null : cursor.getLong(offset + 16));
        entity.setIsUpload(cursor.isNull(offset + 17) ? null : cursor.getInt(offset + 17));
        entity.setIsChanged(cursor.isNull(offset + 18) ? null : cursor.getInt(offset + 18));
        entity.setAge(cursor.isNull(offset + 19) ? null : cursor.getInt(offset + 19));
        entity.setCustomHeartrate(cursor.isNull(offset + 20) ? null : cursor.getInt(offset + 20));
        entity.setWarningHeartrateFlag(cursor.isNull(offset + 21) ? null : cursor.getInt(offset + 21));
        entity.setWarningHeartrate(cursor.isNull(offset + 22) ? null : cursor.getInt(offset + 22));
        entity.setFeedbackContent(cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23));
        // silentTime is read with getLong, matching its Long property type; a getInt here would
        // not match how the column is bound.
        entity.setSilentTime(cursor.isNull(offset + 24) ? null : cursor.getLong(offset + 24));
        entity.setHighBurning(cursor.isNull(offset + 25) ? null : cursor.getInt(offset + 25));
        entity.setReCalculate(cursor.isNull(offset + 26) ? null : cursor.getInt(offset + 26));
    }

    /**
     * Stores the row id SQLite reported for the insert as the entity's id and returns it boxed.
     * Because "_id" aliases the rowid, this equals the stored key; for example, rowId 5 sets id to
     * 5L.
     */
    @Override
    protected final Long updateKeyAfterInsert(HeartRateAnalysis entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    /**
     * Accepts a null entity and returns null for it, as well as for an entity whose id has not
     * been set yet.
     */
    @Override
    public Long getKey(HeartRateAnalysis entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(HeartRateAnalysis entity) {
        // Unlike getKey, this dereferences the entity directly, so passing null throws a
        // NullPointerException. A freshly built entity with no id returns false until
        // updateKeyAfterInsert sets one.
        return entity.getId() != null;
    }

    /**
     * Returning true reports to the base DAO that entities of this type may be updated in place,
     * not only inserted or deleted.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
