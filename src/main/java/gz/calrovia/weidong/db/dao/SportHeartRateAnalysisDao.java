/*
 * Maps SportHeartRateAnalysis objects to rows of the SPORT_HEART_RATE_ANALYSIS SQLite table and
 * back, and creates or drops that table. Four places must list the thirty columns in the same
 * order: the Properties ordinals, the CREATE TABLE statement, the bind indexes in both bindValues
 * overloads (ordinal plus one) and the cursor offsets in both readEntity methods (ordinal added to
 * offset). Writes go through whichever bindValues overload matches the statement type, and reads
 * rebuild or refill an entity starting at a given cursor offset. After an insert,
 * updateKeyAfterInsert stores the new row id in the entity, so getKey and hasKey see it from then
 * on.
 */
package gz.calrovia.weidong.db.dao;

import com.calrovia.foundation.sqliteaccess.Property;
import com.calrovia.foundation.sqliteaccess.database.Database;
import com.calrovia.foundation.sqliteaccess.database.DatabaseStatement;
import com.calrovia.foundation.sqliteaccess.ext.LSAbstractDao;
import com.calrovia.foundation.sqliteaccess.internal.DaoConfig;
import com.tencent.wcdb.Cursor;
import com.tencent.wcdb.database.SQLiteStatement;

import gz.calrovia.weidong.logic.heartrate.database.module.SportHeartRateAnalysis;

/** 
 * DAO for table "SPORT_HEART_RATE_ANALYSIS".
*/
public class SportHeartRateAnalysisDao extends LSAbstractDao<SportHeartRateAnalysis, Long> {

    /**
     * createTable and dropTable spell this name out again in their SQL strings, so renaming the
     * table means changing those literals as well.
     */
    public static final String TABLENAME = "SPORT_HEART_RATE_ANALYSIS";

    /**
     * Properties of entity SportHeartRateAnalysis.<br/>
     * Can be used for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the column ordinal that readEntity adds to the cursor offset, and
         * bindValues uses ordinal plus one as the parameter index. Id is the only property marked
         * as primary key, and it maps to the "_id" column rather than an upper-case name.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property UserId = new Property(1, Long.class, "userId", false, "USER_ID");
        public final static Property DeviceId = new Property(2, String.class, "deviceId", false, "DEVICE_ID");
        public final static Property QuantityOfHeartRate = new Property(3, Integer.class, "quantityOfHeartRate", false, "QUANTITY_OF_HEART_RATE");
        /**
         * All heart rate samples sit in this single TEXT column, so any encoding or decoding of
         * the list happens outside this class.
         */
        public final static Property HeartRates = new Property(4, String.class, "heartRates", false, "HEART_RATES");
        public final static Property BeginMeasurementDate = new Property(5, String.class, "beginMeasurementDate", false, "BEGIN_MEASUREMENT_DATE");
        public final static Property EndMeasurementDate = new Property(6, String.class, "endMeasurementDate", false, "END_MEASUREMENT_DATE");
        /**
         * Created is kept as text while Updated below is an INTEGER read as Long, so the two
         * timestamps are stored in different forms.
         */
        public final static Property Created = new Property(7, String.class, "created", false, "CREATED");
        public final static Property Updated = new Property(8, Long.class, "updated", false, "UPDATED");
        public final static Property MaxHeartRate = new Property(9, Integer.class, "maxHeartRate", false, "MAX_HEART_RATE");
        public final static Property MinHeartRate = new Property(10, Integer.class, "minHeartRate", false, "MIN_HEART_RATE");
        public final static Property ExetimeWp = new Property(11, Integer.class, "exetimeWp", false, "EXETIME_WP");
        public final static Property ExetimeLf = new Property(12, Integer.class, "exetimeLf", false, "EXETIME_LF");
        public final static Property ExetimeCpm = new Property(13, Integer.class, "exetimeCpm", false, "EXETIME_CPM");
        public final static Property ExetimeSup = new Property(14, Integer.class, "exetimeSup", false, "EXETIME_SUP");
        /**
         * IsUpload and IsChanged are plain Integer columns; no value range is enforced here or in
         * the table schema.
         */
        public final static Property IsUpload = new Property(15, Integer.class, "isUpload", false, "IS_UPLOAD");
        public final static Property IsChanged = new Property(16, Integer.class, "isChanged", false, "IS_CHANGED");
        public final static Property Age = new Property(17, Integer.class, "age", false, "AGE");
        public final static Property CustomHeartrate = new Property(18, Integer.class, "customHeartrate", false, "CUSTOM_HEARTRATE");
        public final static Property WarningHeartrateFlag = new Property(19, Integer.class, "warningHeartrateFlag", false, "WARNING_HEARTRATE_FLAG");
        public final static Property WarningHeartrate = new Property(20, Integer.class, "warningHeartrate", false, "WARNING_HEARTRATE");
        public final static Property HighBurning = new Property(21, Integer.class, "highBurning", false, "HIGH_BURNING");
        public final static Property CustomStartIntervalValue = new Property(22, Integer.class, "customStartIntervalValue", false, "CUSTOM_START_INTERVAL_VALUE");
        public final static Property CustomEndIntervalValue = new Property(23, Integer.class, "customEndIntervalValue", false, "CUSTOM_END_INTERVAL_VALUE");
        public final static Property CustomValue = new Property(24, Integer.class, "customValue", false, "CUSTOM_VALUE");
        public final static Property StartMafValue = new Property(25, Integer.class, "startMafValue", false, "START_MAF_VALUE");
        public final static Property EndMafValue = new Property(26, Integer.class, "endMafValue", false, "END_MAF_VALUE");
        public final static Property MafTimeValue = new Property(27, Integer.class, "mafTimeValue", false, "MAF_TIME_VALUE");
        public final static Property NotMafTimeValue = new Property(28, Integer.class, "notMafTimeValue", false, "NOT_MAF_TIME_VALUE");
        /**
         * AnalysisType holds the last ordinal, 29, which gives thirty columns in all (0 to 29). A
         * new column must take ordinal 30 and be added to the CREATE statement, both bind
         * overloads and both read methods in the same position.
         */
        public final static Property AnalysisType = new Property(29, Integer.class, "analysisType", false, "ANALYSIS_TYPE");
    }


    /**
     * Builds the DAO from table configuration alone, with no session passed to the base class.
     */
    public SportHeartRateAnalysisDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Same as the other constructor, but also hands the session to the base class; DaoSession
     * resolves from this package without an import.
     */
    public SportHeartRateAnalysisDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // For example, ifNotExists true gives "CREATE TABLE IF NOT EXISTS
        // \"SPORT_HEART_RATE_ANALYSIS\" (...", which does nothing when the table already exists.
        // With false the prefix is empty, and SQLite reports an error if the table is already
        // there.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // "_id" is declared INTEGER PRIMARY KEY, which makes it an alias of the SQLite rowid, so
        // an insert with a NULL id gets the next rowid assigned. No other column has NOT NULL,
        // which matches bindValues leaving null fields unbound.
        db.execSQL("CREATE TABLE " + constraint + "\"SPORT_HEART_RATE_ANALYSIS\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"USER_ID\" INTEGER," + // 1: userId
                "\"DEVICE_ID\" TEXT," + // 2: deviceId
                "\"QUANTITY_OF_HEART_RATE\" INTEGER," + // 3: quantityOfHeartRate
                "\"HEART_RATES\" TEXT," + // 4: heartRates
                "\"BEGIN_MEASUREMENT_DATE\" TEXT," + // 5: beginMeasurementDate
                "\"END_MEASUREMENT_DATE\" TEXT," + // 6: endMeasurementDate
                "\"CREATED\" TEXT," + // 7: created
                "\"UPDATED\" INTEGER," + // 8: updated
                "\"MAX_HEART_RATE\" INTEGER," + // 9: maxHeartRate
                "\"MIN_HEART_RATE\" INTEGER," + // 10: minHeartRate
                "\"EXETIME_WP\" INTEGER," + // 11: exetimeWp
                "\"EXETIME_LF\" INTEGER," + // 12: exetimeLf
                "\"EXETIME_CPM\" INTEGER," + // 13: exetimeCpm
                "\"EXETIME_SUP\" INTEGER," + // 14: exetimeSup
                "\"IS_UPLOAD\" INTEGER," + // 15: isUpload
                "\"IS_CHANGED\" INTEGER," + // 16: isChanged
                "\"AGE\" INTEGER," + // 17: age
                "\"CUSTOM_HEARTRATE\" INTEGER," + // 18: customHeartrate
                "\"WARNING_HEARTRATE_FLAG\" INTEGER," + // 19: warningHeartrateFlag
                "\"WARNING_HEARTRATE\" INTEGER," + // 20: warningHeartrate
                "\"HIGH_BURNING\" INTEGER," + // 21: highBurning
                "\"CUSTOM_START_INTERVAL_VALUE\" INTEGER," + // 22: customStartIntervalValue
                "\"CUSTOM_END_INTERVAL_VALUE\" INTEGER," + // 23: customEndIntervalValue
                "\"CUSTOM_VALUE\" INTEGER," + // 24: customValue
                "\"START_MAF_VALUE\" INTEGER," + // 25: startMafValue
                "\"END_MAF_VALUE\" INTEGER," + // 26: endMafValue
                "\"MAF_TIME_VALUE\" INTEGER," + // 27: mafTimeValue
                "\"NOT_MAF_TIME_VALUE\" INTEGER," + // 28: notMafTimeValue
                "\"ANALYSIS_TYPE\" INTEGER);"); // 29: analysisType
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // For example, ifExists false gives "DROP TABLE \"SPORT_HEART_RATE_ANALYSIS\"", which
        // fails when the table is missing. With true the drop is skipped in that case.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SPORT_HEART_RATE_ANALYSIS\"";
        // Dropping the table deletes every stored analysis row along with it.
        db.execSQL(sql);
    }

    /**
     * Binds the entity's fields to a statement built from this table's columns in ordinal order,
     * using the library's DatabaseStatement wrapper.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, SportHeartRateAnalysis entity) {
        // Clearing first resets every parameter to NULL, so a field that is skipped below because
        // it is null writes NULL instead of a value left from an earlier binding on the same
        // statement.
        stmt.clearBindings();
 
        // When id is null, parameter 1 stays NULL, and on insert SQLite assigns the rowid that
        // updateKeyAfterInsert later receives.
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
 
        // Integer fields are bound with bindLong, so the value is unboxed and widened to long. For
        // example, 120 is stored as the SQLite integer 120.
        Integer quantityOfHeartRate = entity.getQuantityOfHeartRate();
        if (quantityOfHeartRate != null) {
            stmt.bindLong(4, quantityOfHeartRate);
        }
 
        // Index 5 is HeartRates, ordinal 4 plus one. Strings are bound as given, including an
        // empty string, which stays distinct from NULL.
        String heartRates = entity.getHeartRates();
        if (heartRates != null) {
            stmt.bindString(5, heartRates);
        }
 
        String beginMeasurementDate = entity.getBeginMeasurementDate();
        if (beginMeasurementDate != null) {
            stmt.bindString(6, beginMeasurementDate);
        }
 
        String endMeasurementDate = entity.getEndMeasurementDate();
        if (endMeasurementDate != null) {
            stmt.bindString(7, endMeasurementDate);
        }
 
        String created = entity.getCreated();
        if (created != null) {
            stmt.bindString(8, created);
        }
 
        // Updated is a Long and goes through bindLong without any narrowing.
        Long updated = entity.getUpdated();
        if (updated != null) {
            stmt.bindLong(9, updated);
        }
 
        Integer maxHeartRate = entity.getMaxHeartRate();
        if (maxHeartRate != null) {
            stmt.bindLong(10, maxHeartRate);
        }
 
        Integer minHeartRate = entity.getMinHeartRate();
        if (minHeartRate != null) {
            stmt.bindLong(11, minHeartRate);
        }
 
        Integer exetimeWp = entity.getExetimeWp();
        if (exetimeWp != null) {
            stmt.bindLong(12, exetimeWp);
        }
 
        Integer exetimeLf = entity.getExetimeLf();
        if (exetimeLf != null) {
            stmt.bindLong(13, exetimeLf);
        }
 
        Integer exetimeCpm = entity.getExetimeCpm();
        if (exetimeCpm != null) {
            stmt.bindLong(14, exetimeCpm);
        }
 
        Integer exetimeSup = entity.getExetimeSup();
        if (exetimeSup != null) {
            stmt.bindLong(15, exetimeSup);
        }
 
        Integer isUpload = entity.getIsUpload();
        if (isUpload != null) {
            stmt.bindLong(16, isUpload);
        }
 
        Integer isChanged = entity.getIsChanged();
        if (isChanged != null) {
            stmt.bindLong(17, isChanged);
        }
 
        Integer age = entity.getAge();
        if (age != null) {
            stmt.bindLong(18, age);
        }
 
        Integer customHeartrate = entity.getCustomHeartrate();
        if (customHeartrate != null) {
            stmt.bindLong(19, customHeartrate);
        }
 
        Integer warningHeartrateFlag = entity.getWarningHeartrateFlag();
        if (warningHeartrateFlag != null) {
            stmt.bindLong(20, warningHeartrateFlag);
        }
 
        Integer warningHeartrate = entity.getWarningHeartrate();
        if (warningHeartrate != null) {
            stmt.bindLong(21, warningHeartrate);
        }
 
        Integer highBurning = entity.getHighBurning();
        if (highBurning != null) {
            stmt.bindLong(22, highBurning);
        }
 
        Integer customStartIntervalValue = entity.getCustomStartIntervalValue();
        if (customStartIntervalValue != null) {
            stmt.bindLong(23, customStartIntervalValue);
        }
 
        Integer customEndIntervalValue = entity.getCustomEndIntervalValue();
        if (customEndIntervalValue != null) {
            stmt.bindLong(24, customEndIntervalValue);
        }
 
        Integer customValue = entity.getCustomValue();
        if (customValue != null) {
            stmt.bindLong(25, customValue);
        }
 
        Integer startMafValue = entity.getStartMafValue();
        if (startMafValue != null) {
            stmt.bindLong(26, startMafValue);
        }
 
        Integer endMafValue = entity.getEndMafValue();
        if (endMafValue != null) {
            stmt.bindLong(27, endMafValue);
        }
 
        Integer mafTimeValue = entity.getMafTimeValue();
        if (mafTimeValue != null) {
            stmt.bindLong(28, mafTimeValue);
        }
 
        Integer notMafTimeValue = entity.getNotMafTimeValue();
        if (notMafTimeValue != null) {
            stmt.bindLong(29, notMafTimeValue);
        }
 
        // Index 30 is the last parameter (AnalysisType, ordinal 29 plus one), so the statement
        // must have exactly thirty placeholders in property order.
        Integer analysisType = entity.getAnalysisType();
        if (analysisType != null) {
            stmt.bindLong(30, analysisType);
        }
    }

    /**
     * Does the same work as the DatabaseStatement overload, but for a WCDB SQLiteStatement. The
     * two bodies must stay identical, or rows written through one statement type will differ from
     * rows written through the other.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, SportHeartRateAnalysis entity) {
        // Clearing here has the same purpose: skipped null fields end up NULL rather than keeping
        // an earlier value.
        stmt.clearBindings();
 
        // The id binding follows the same rule as the other overload: a null id leaves parameter 1
        // NULL so SQLite assigns the key.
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
 
        String beginMeasurementDate = entity.getBeginMeasurementDate();
        if (beginMeasurementDate != null) {
            stmt.bindString(6, beginMeasurementDate);
        }
 
        String endMeasurementDate = entity.getEndMeasurementDate();
        if (endMeasurementDate != null) {
            stmt.bindString(7, endMeasurementDate);
        }
 
        String created = entity.getCreated();
        if (created != null) {
            stmt.bindString(8, created);
        }
 
        Long updated = entity.getUpdated();
        if (updated != null) {
            stmt.bindLong(9, updated);
        }
 
        Integer maxHeartRate = entity.getMaxHeartRate();
        if (maxHeartRate != null) {
            stmt.bindLong(10, maxHeartRate);
        }
 
        Integer minHeartRate = entity.getMinHeartRate();
        if (minHeartRate != null) {
            stmt.bindLong(11, minHeartRate);
        }
 
        Integer exetimeWp = entity.getExetimeWp();
        if (exetimeWp != null) {
            stmt.bindLong(12, exetimeWp);
        }
 
        Integer exetimeLf = entity.getExetimeLf();
        if (exetimeLf != null) {
            stmt.bindLong(13, exetimeLf);
        }
 
        Integer exetimeCpm = entity.getExetimeCpm();
        if (exetimeCpm != null) {
            stmt.bindLong(14, exetimeCpm);
        }
 
        Integer exetimeSup = entity.getExetimeSup();
        if (exetimeSup != null) {
            stmt.bindLong(15, exetimeSup);
        }
 
        Integer isUpload = entity.getIsUpload();
        if (isUpload != null) {
            stmt.bindLong(16, isUpload);
        }
 
        Integer isChanged = entity.getIsChanged();
        if (isChanged != null) {
            stmt.bindLong(17, isChanged);
        }
 
        Integer age = entity.getAge();
        if (age != null) {
            stmt.bindLong(18, age);
        }
 
        Integer customHeartrate = entity.getCustomHeartrate();
        if (customHeartrate != null) {
            stmt.bindLong(19, customHeartrate);
        }
 
        Integer warningHeartrateFlag = entity.getWarningHeartrateFlag();
        if (warningHeartrateFlag != null) {
            stmt.bindLong(20, warningHeartrateFlag);
        }
 
        Integer warningHeartrate = entity.getWarningHeartrate();
        if (warningHeartrate != null) {
            stmt.bindLong(21, warningHeartrate);
        }
 
        Integer highBurning = entity.getHighBurning();
        if (highBurning != null) {
            stmt.bindLong(22, highBurning);
        }
 
        Integer customStartIntervalValue = entity.getCustomStartIntervalValue();
        if (customStartIntervalValue != null) {
            stmt.bindLong(23, customStartIntervalValue);
        }
 
        Integer customEndIntervalValue = entity.getCustomEndIntervalValue();
        if (customEndIntervalValue != null) {
            stmt.bindLong(24, customEndIntervalValue);
        }
 
        Integer customValue = entity.getCustomValue();
        if (customValue != null) {
            stmt.bindLong(25, customValue);
        }
 
        Integer startMafValue = entity.getStartMafValue();
        if (startMafValue != null) {
            stmt.bindLong(26, startMafValue);
        }
 
        Integer endMafValue = entity.getEndMafValue();
        if (endMafValue != null) {
            stmt.bindLong(27, endMafValue);
        }
 
        Integer mafTimeValue = entity.getMafTimeValue();
        if (mafTimeValue != null) {
            stmt.bindLong(28, mafTimeValue);
        }
 
        Integer notMafTimeValue = entity.getNotMafTimeValue();
        if (notMafTimeValue != null) {
            stmt.bindLong(29, notMafTimeValue);
        }
 
        // This final bind at index 30 must match the last bind in the other overload.
        Integer analysisType = entity.getAnalysisType();
        if (analysisType != null) {
            stmt.bindLong(30, analysisType);
        }
    }

    /**
     * Reads only the key column, which sits at offset plus 0 because Id has ordinal 0.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // A NULL "_id" comes back as null rather than a number, so callers can tell that no key is
        // present.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /**
     * Builds a new entity from the cursor row, where offset is the index of the first column of
     * this table in the cursor. For example, with offset 5, AnalysisType is read from column 34.
     */
    @Override
    public SportHeartRateAnalysis readEntity(Cursor cursor, int offset) {
        // The constructor takes its arguments by position in ordinal order. Several neighbouring
        // arguments share the type Integer or String, so swapping two of them would still compile
        // but fill the wrong fields.
        SportHeartRateAnalysis entity = new SportHeartRateAnalysis(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // userId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // deviceId
            cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3), // quantityOfHeartRate
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // heartRates
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // beginMeasurementDate
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // endMeasurementDate
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // created
            cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8), // updated
            cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9), // maxHeartRate
            cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10), // minHeartRate
            cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11), // exetimeWp
            cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12), // exetimeLf
            cursor.isNull(offset + 13) ? null : cursor.getInt(offset + 13), // exetimeCpm
            cursor.isNull(offset + 14) ? null : cursor.getInt(offset + 14), // exetimeSup
            cursor.isNull(offset + 15) ? null : cursor.getInt(offset + 15), // isUpload
            cursor.isNull(offset + 16) ? null : cursor.getInt(offset + 16), // isChanged
            cursor.isNull(offset + 17) ? null : cursor.getInt(offset + 17), // age
            cursor.isNull(offset + 18) ? null : cursor.getInt(offset + 18), // customHeartrate
            cursor.isNull(offset + 19) ? null : cursor.getInt(offset + 19), // warningHeartrateFlag
            cursor.isNull(offset + 20) ? null : cursor.getInt(offset + 20), // warningHeartrate
            cursor.isNull(offset + 21) ? null : cursor.getInt(offset + 21), // highBurning
            cursor.isNull(offset + 22) ? null : cursor.getInt(offset + 22), // customStartIntervalValue
            cursor.isNull(offset + 23) ? null : cursor.getInt(offset + 23), // customEndIntervalValue
            cursor.isNull(offset + 24) ? null : cursor.getInt(offset + 24), // customValue
            cursor.isNull(offset + 25) ? null : cursor.getInt(offset + 25), // startMafValue
            cursor.isNull(offset + 26) ? null : cursor.getInt(offset + 26), // endMafValue
            cursor.isNull(offset + 27) ? null : cursor.getInt(offset + 27), // mafTimeValue
            cursor.isNull(offset + 28) ? null : cursor.getInt(offset + 28), // notMafTimeValue
            cursor.isNull(offset + 29) ? null : cursor.getInt(offset + 29) // analysisType
        );
        // The entity returned here has its id set from the row; it is a fresh instance, not one
        // shared with any other read.
        return entity;
    }
     
    /**
     * Fills an existing entity from the cursor row instead of creating a new one. Every field is
     * overwritten, including with null when a column is NULL, so no earlier value survives.
     */
    @Override
    public void readEntity(Cursor cursor, SportHeartRateAnalysis entity, int offset) {
        // The key is overwritten as well, so after this call the entity carries the id of the row
        // that was read.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUserId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setDeviceId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setQuantityOfHeartRate(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setHeartRates(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setBeginMeasurementDate(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setEndMeasurementDate(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setCreated(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setUpdated(cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8));
        entity.setMaxHeartRate(cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9));
        entity.setMinHeartRate(cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10));
        entity.setExetimeWp(cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11));
        entity.setExetimeLf(cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12));
        entity.setExetimeCpm(cursor.isNull(offset + 13) ? null : cursor.getInt(offset + 13));
        entity.setExetimeSup(cursor.isNull(offset + 14) ? null : cursor.getInt(offset + 14));
        entity.setIsUpload(cursor.isNull(offset + 15) ? null : cursor.getInt(offset + 15));
        entity.setIsChanged(cursor.isNull(offset + 16) ? null : cursor.getInt(offset + 16));
        entity.setAge(cursor.isNull(offset + 17) ? null : cursor.getInt(offset + 17));
        entity.setCustomHeartrate(cursor.isNull(offset + 18) ? null : cursor.getInt(offset + 18));
        entity.setWarningHeartrateFlag(cursor.isNull(offset + 19) ? null : cursor.getInt(offset + 19));
        entity.setWarningHeartrate(cursor.isNull(offset + 20) ? null : cursor.getInt(offset + 20));
        entity.setHighBurning(cursor.isNull(offset + 21) ? null : cursor.getInt(offset + 21));
        entity.setCustomStartIntervalValue(cursor.isNull(offset + 22) ? null : cursor.getInt(offset + 22));
        entity.setCustomEndIntervalValue(cursor.isNull(offset + 23) ? null : cursor.getInt(offset + 23));
        entity.setCustomValue(cursor.isNull(offset + 24) ? null : cursor.getInt(offset + 24));
        entity.setStartMafValue(cursor.isNull(offset + 25) ? null : cursor.getInt(offset + 25));
        entity.setEndMafValue(cursor.isNull(offset + 26) ? null : cursor.getInt(offset + 26));
        entity.setMafTimeValue(cursor.isNull(offset + 27) ? null : cursor.getInt(offset + 27));
        entity.setNotMafTimeValue(cursor.isNull(offset + 28) ? null : cursor.getInt(offset + 28));
        // This setter for ordinal 29 must stay in line with the last constructor argument in the
        // other readEntity and with bind index 30.
        entity.setAnalysisType(cursor.isNull(offset + 29) ? null : cursor.getInt(offset + 29));
     }
    
    /**
     * Receives the rowid of the row just inserted. Because "_id" is INTEGER PRIMARY KEY, that
     * rowid is the row's key, so storing it in the entity lets later updates and deletes find the
     * row. For example, with rowId 42 the entity's id becomes 42 and 42 is returned.
     */
    @Override
    protected final Long updateKeyAfterInsert(SportHeartRateAnalysis entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
    /**
     * Returns null for a null entity, and also for an entity whose id has not been assigned yet.
     */
    @Override
    public Long getKey(SportHeartRateAnalysis entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * Returns true only when the id is set, as it is after readEntity or updateKeyAfterInsert.
     * Unlike getKey, this method reads from the entity without a null check, so it needs a
     * non-null argument.
     */
    @Override
    public boolean hasKey(SportHeartRateAnalysis entity) {
        return entity.getId() != null;
    }

    /**
     * Always returns true, so the base DAO treats entities of this type as updatable.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
