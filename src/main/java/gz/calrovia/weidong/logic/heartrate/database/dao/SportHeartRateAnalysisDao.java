/*
 * Maps SportHeartRateAnalysis objects to rows of the SPORT_HEART_RATE_ANALYSIS table through
 * greenDAO's AbstractDao, keyed by the Long id in column _id. Properties fixes the position of
 * each of the thirty columns. bindValues writes an entity's fields into a statement by those
 * positions, readEntity(cursor, offset) builds a new object from a cursor row through the entity's
 * constructor, and readEntity(cursor, entity, offset) fills an existing one through setters. After
 * an insert, updateKeyAfterInsert stores the new row id in the entity, and getKey then returns it.
 * These three mappings must list the columns in the same order.
 */
package gz.calrovia.weidong.logic.heartrate.database.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

import gz.calrovia.weidong.db.DaoSession;
import gz.calrovia.weidong.logic.heartrate.database.module.SportHeartRateAnalysis;

/**
 * greenDAO 2 DAO for table "SPORT_HEART_RATE_ANALYSIS" (columns as in gz.calrovia.weidong.db.dao.SportHeartRateAnalysisDao), held by
 * gz.calrovia.weidong.db.DaoSession.
 */
public class SportHeartRateAnalysisDao extends AbstractDao<SportHeartRateAnalysis, Long> {

    public static final String TABLENAME = "SPORT_HEART_RATE_ANALYSIS";

    /**
     * Each Property gives an ordinal, Java type, property name, primary-key flag and column name,
     * and only Id is the key. Ordinals run from 0 to 29 without gaps. Each ordinal is both the
     * cursor position after offset and one less than the bind index in bindValues.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property UserId = new Property(1, Long.class, "userId", false, "USER_ID");
        public final static Property DeviceId = new Property(2, String.class, "deviceId", false, "DEVICE_ID");
        public final static Property QuantityOfHeartRate = new Property(3, Integer.class, "quantityOfHeartRate", false, "QUANTITY_OF_HEART_RATE");
        public final static Property HeartRates = new Property(4, String.class, "heartRates", false, "HEART_RATES");
        /**
         * Ordinals 0 to 4 match HeartRateDao's first five columns. From here the single
         * measurement date becomes a begin and an end date, so CREATED and UPDATED sit one place
         * later than in HEART_RATE, at 7 and 8 against 6 and 7.
         */
        public final static Property BeginMeasurementDate = new Property(5, String.class, "beginMeasurementDate", false, "BEGIN_MEASUREMENT_DATE");
        public final static Property EndMeasurementDate = new Property(6, String.class, "endMeasurementDate", false, "END_MEASUREMENT_DATE");
        public final static Property Created = new Property(7, String.class, "created", false, "CREATED");
        public final static Property Updated = new Property(8, Long.class, "updated", false, "UPDATED");
        public final static Property MaxHeartRate = new Property(9, Integer.class, "maxHeartRate", false, "MAX_HEART_RATE");
        public final static Property MinHeartRate = new Property(10, Integer.class, "minHeartRate", false, "MIN_HEART_RATE");
        public final static Property ExetimeWp = new Property(11, Integer.class, "exetimeWp", false, "EXETIME_WP");
        public final static Property ExetimeLf = new Property(12, Integer.class, "exetimeLf", false, "EXETIME_LF");
        public final static Property ExetimeCpm = new Property(13, Integer.class, "exetimeCpm", false, "EXETIME_CPM");
        public final static Property ExetimeSup = new Property(14, Integer.class, "exetimeSup", false, "EXETIME_SUP");
        /**
         * IS_UPLOAD is ordinal 15 here but 9 in HeartRateDao, so column positions cannot be copied
         * between the two classes.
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
        public final static Property AnalysisType = new Property(29, Integer.class, "analysisType", false, "ANALYSIS_TYPE");
    }

    public SportHeartRateAnalysisDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, SportHeartRateAnalysis entity) {
        // Clearing matters when a statement is reused. A null field below is left unbound, so it
        // goes in as SQL NULL instead of keeping the previous entity's value. Without the clear,
        // an entity with a null age would silently take the age bound for the entity before it.
        stmt.clearBindings();
        Long id = entity.getId();
        // With a null id, index 1 stays unbound, and updateKeyAfterInsert writes the row id
        // reported by the insert back into the entity.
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
            // Integer fields are widened to long for bindLong, and readEntity reads them back
            // through getInt, so each stored value stays within int range.
            stmt.bindLong(4, quantityOfHeartRate);
        }
        String heartRates = entity.getHeartRates();
        if (heartRates != null) {
            stmt.bindString(5, heartRates);
        }
        String beginMeasurementDate = entity.getBeginMeasurementDate();
        if (beginMeasurementDate != null) {
            // The begin and end dates take indexes 6 and 7, which pushes CREATED to 8 and UPDATED
            // to 9.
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
        // Each bind index is the ordinal plus one. MAX_HEART_RATE, ordinal 9, goes to index 10,
        // and the last field, ANALYSIS_TYPE at ordinal 29, goes to index 30. Adding a column means
        // adding a new Property with the next ordinal, a bind here at the next index and a read in
        // both readEntity methods.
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
        Integer analysisType = entity.getAnalysisType();
        // ANALYSIS_TYPE is the last placeholder, index 30; SQLiteStatement rejects a bind index
        // beyond the statement's parameter count, so the statement must hold all thirty columns.
        if (analysisType != null) {
            stmt.bindLong(30, analysisType);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first column of the entity's block, so with offset 5 it is read from
        // column 5. A NULL yields null rather than the 0 that getLong would return.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public SportHeartRateAnalysis readEntity(Cursor cursor, int offset) {
        // The thirty constructor arguments are positional and follow cursor columns offset+0 to
        // offset+29 in ordinal order, so the constructor's parameter order has to match
        // Properties. If two columns of the same Java type were swapped, the code would still
        // compile and the values would be silently exchanged. Each column is tested with isNull
        // first so numeric NULLs stay null instead of becoming 0. With offset 3, ANALYSIS_TYPE is
        // read from column 32.
        SportHeartRateAnalysis entity = new SportHeartRateAnalysis(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0),
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1),
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2),
            cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3),
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4),
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5),
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6),
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7),
            cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8),
            cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9),
            cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10),
            cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11),
            cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12),
            cursor.isNull(offset + 13) ? null : cursor.getInt(offset + 13),
            cursor.isNull(offset + 14) ? null : cursor.getInt(offset + 14),
            cursor.isNull(offset + 15) ? null : cursor.getInt(offset + 15),
            cursor.isNull(offset + 16) ? null : cursor.getInt(offset + 16),
            cursor.isNull(offset + 17) ? null : cursor.getInt(offset + 17),
            cursor.isNull(offset + 18) ? null : cursor.getInt(offset + 18),
            cursor.isNull(offset + 19) ? null : cursor.getInt(offset + 19),
            cursor.isNull(offset + 20) ? null : cursor.getInt(offset + 20),
            cursor.isNull(offset + 21) ? null : cursor.getInt(offset + 21),
            cursor.isNull(offset + 22) ? null : cursor.getInt(offset + 22),
            cursor.isNull(offset + 23) ? null : cursor.getInt(offset + 23),
            cursor.isNull(offset + 24) ? null : cursor.getInt(offset + 24),
            cursor.isNull(offset + 25) ? null : cursor.getInt(offset + 25),
            cursor.isNull(offset + 26) ? null : cursor.getInt(offset + 26),
            cursor.isNull(offset + 27) ? null : cursor.getInt(offset + 27),
            cursor.isNull(offset + 28) ? null : cursor.getInt(offset + 28),
            cursor.isNull(offset + 29) ? null : cursor.getInt(offset + 29)
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, SportHeartRateAnalysis entity, int offset) {
        // Fills an existing object through setters using the same mapping as the constructor call
        // above, so a column change must be made in both places. With offset 0, CREATED is read
        // from column 7 and IS_CHANGED from column 16.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUserId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setDeviceId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setQuantityOfHeartRate(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setHeartRates(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setBeginMeasurementDate(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setEndMeasurementDate(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setCreated(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        // UPDATED and the first two columns are the only ones read with getLong. Every other
        // numeric column uses getInt, matching the Long and Integer types in Properties.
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
        // This is the last column, offset+29, so the cursor must supply all thirty columns after
        // offset for this read to succeed.
        entity.setAnalysisType(cursor.isNull(offset + 29) ? null : cursor.getInt(offset + 29));
     }

    @Override
    protected final Long updateKeyAfterInsert(SportHeartRateAnalysis entity, long rowId) {
        // Keeps the entity's id equal to its new row so getKey finds it for later updates and
        // deletes.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(SportHeartRateAnalysis entity) {
        // A null entity gives a null key instead of a NullPointerException, and a non-null entity
        // whose id is unset also returns null.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // True tells AbstractDao that loaded objects may be changed in place, as
        // readEntity(cursor, entity, offset) does.
        return true;
    }
}
