/*
 * Maps SleepAnalysisResult objects to rows of the SLEEP_ANALYSIS_RESULT table; greenDAO's
 * AbstractDao calls these overrides whenever it inserts, updates, loads or refreshes an entity.
 * The ordinals in Properties fix the column order that bindValues, readKey and both readEntity
 * methods share: the column with ordinal n is bound at statement index n + 1, since SQLite bind
 * indexes start at 1, and read at cursor position offset + n. The key is the entity's own String
 * id, not the SQLite row id, so an entity must have its id set before it is stored.
 */
package gz.calrovia.weidong.logic.sleep.database.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

import gz.calrovia.weidong.db.DaoSession;
import gz.calrovia.weidong.logic.sleep.database.module.SleepAnalysisResult;

/**
 * greenDAO 2 DAO for table "SLEEP_ANALYSIS_RESULT" (columns as in gz.calrovia.weidong.db.dao.SleepAnalysisResultDao), held by
 * gz.calrovia.weidong.db.DaoSession.
 */
public class SleepAnalysisResultDao extends AbstractDao<SleepAnalysisResult, String> {

    /**
     * Table that the statements built from this DAO's config address.
     */
    public static final String TABLENAME = "SLEEP_ANALYSIS_RESULT";

    /**
     * Column metadata for building query conditions and orderings; each ordinal must equal the
     * column's position, and Id is the only column flagged as primary key.
     */
    public static class Properties {
        public final static Property Id = new Property(0, String.class, "id", true, "ID");
        /**
         * userId is stored as a Long here, while the times and dates are kept as strings.
         */
        public final static Property UserId = new Property(1, Long.class, "userId", false, "USER_ID");
        public final static Property DeviceId = new Property(2, String.class, "deviceId", false, "DEVICE_ID");
        public final static Property SleepTime = new Property(3, String.class, "sleepTime", false, "SLEEP_TIME");
        public final static Property AwakeningTime = new Property(4, String.class, "awakeningTime", false, "AWAKENING_TIME");
        /**
         * Durations and counts are nullable Integers, stored as SQLite integers.
         */
        public final static Property DeepSleep = new Property(5, Integer.class, "deepSleep", false, "DEEP_SLEEP");
        public final static Property ShallowSleep = new Property(6, Integer.class, "shallowSleep", false, "SHALLOW_SLEEP");
        public final static Property Awakening = new Property(7, Integer.class, "awakening", false, "AWAKENING");
        public final static Property AwakeningCount = new Property(8, Integer.class, "awakeningCount", false, "AWAKENING_COUNT");
        public final static Property AnalysisTime = new Property(9, String.class, "analysisTime", false, "ANALYSIS_TIME");
        public final static Property ResetSleepTime = new Property(10, String.class, "resetSleepTime", false, "RESET_SLEEP_TIME");
        public final static Property ResetAwakeningTime = new Property(11, String.class, "resetAwakeningTime", false, "RESET_AWAKENING_TIME");
        public final static Property Created = new Property(12, String.class, "created", false, "CREATED");
        public final static Property Updated = new Property(13, String.class, "updated", false, "UPDATED");
        public final static Property SleepStateDetail = new Property(14, String.class, "sleepStateDetail", false, "SLEEP_STATE_DETAIL");
        public final static Property IsCompleted = new Property(15, Integer.class, "isCompleted", false, "IS_COMPLETED");
        public final static Property Uploaded = new Property(16, Integer.class, "uploaded", false, "UPLOADED");
    }

    /**
     * Built by DaoSession with the DaoConfig for this table.
     */
    public SleepAnalysisResultDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, SleepAnalysisResult entity) {
        // Clears every earlier binding first because null fields are skipped below; without this,
        // a value bound for a previous entity on the same statement would be written into this
        // row.
        stmt.clearBindings();
        // Each field follows the same rule: bind it only when non-null, so a null field leaves its
        // parameter NULL. A null id is therefore inserted as a NULL key.
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
        Long userId = entity.getUserId();
        if (userId != null) {
            stmt.bindLong(2, userId);
        }
        String deviceId = entity.getDeviceId();
        if (deviceId != null) {
            stmt.bindString(3, deviceId);
        }
        String sleepTime = entity.getSleepTime();
        if (sleepTime != null) {
            stmt.bindString(4, sleepTime);
        }
        String awakeningTime = entity.getAwakeningTime();
        if (awakeningTime != null) {
            stmt.bindString(5, awakeningTime);
        }
        Integer deepSleep = entity.getDeepSleep();
        if (deepSleep != null) {
            // The Integer widens to long for bindLong.
            stmt.bindLong(6, deepSleep);
        }
        Integer shallowSleep = entity.getShallowSleep();
        if (shallowSleep != null) {
            stmt.bindLong(7, shallowSleep);
        }
        Integer awakening = entity.getAwakening();
        if (awakening != null) {
            stmt.bindLong(8, awakening);
        }
        Integer awakeningCount = entity.getAwakeningCount();
        if (awakeningCount != null) {
            stmt.bindLong(9, awakeningCount);
        }
        String analysisTime = entity.getAnalysisTime();
        if (analysisTime != null) {
            stmt.bindString(10, analysisTime);
        }
        String resetSleepTime = entity.getResetSleepTime();
        if (resetSleepTime != null) {
            stmt.bindString(11, resetSleepTime);
        }
        String resetAwakeningTime = entity.getResetAwakeningTime();
        if (resetAwakeningTime != null) {
            stmt.bindString(12, resetAwakeningTime);
        }
        String created = entity.getCreated();
        if (created != null) {
            stmt.bindString(13, created);
        }
        String updated = entity.getUpdated();
        if (updated != null) {
            stmt.bindString(14, updated);
        }
        String sleepStateDetail = entity.getSleepStateDetail();
        if (sleepStateDetail != null) {
            stmt.bindString(15, sleepStateDetail);
        }
        Integer isCompleted = entity.getIsCompleted();
        if (isCompleted != null) {
            stmt.bindLong(16, isCompleted);
        }
        // uploaded has ordinal 16 and so binds at index 17, the last parameter; a new column needs
        // matching changes in Properties, here and in both readEntity methods.
        Integer uploaded = entity.getUploaded();
        if (uploaded != null) {
            stmt.bindLong(17, uploaded);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is column 0 of this entity's block, read as a string, or null when the column is
        // NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    public SleepAnalysisResult readEntity(Cursor cursor, int offset) {
        // Passes all 17 columns to the constructor in ordinal order, each null-checked so a NULL
        // integer column yields null instead of a number. The constructor's parameters must follow
        // the same order: swapping two same-typed columns, such as sleepTime and awakeningTime,
        // would still compile but mix the values.
        SleepAnalysisResult entity = new SleepAnalysisResult(
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0),
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1),
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2),
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3),
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4),
            cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5),
            cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6),
            cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7),
            cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8),
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9),
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10),
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11),
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12),
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13),
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14),
            cursor.isNull(offset + 15) ? null : cursor.getInt(offset + 15),
            cursor.isNull(offset + 16) ? null : cursor.getInt(offset + 16)
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, SleepAnalysisResult entity, int offset) {
        // Fills an existing entity in place with the same column mapping and null checks as the
        // constructing variant; greenDAO uses this form when it refreshes an entity already in
        // memory.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setUserId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setDeviceId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setSleepTime(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setAwakeningTime(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setDeepSleep(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
        entity.setShallowSleep(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
        entity.setAwakening(cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7));
        entity.setAwakeningCount(cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8));
        entity.setAnalysisTime(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setResetSleepTime(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setResetAwakeningTime(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setCreated(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setUpdated(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setSleepStateDetail(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setIsCompleted(cursor.isNull(offset + 15) ? null : cursor.getInt(offset + 15));
        entity.setUploaded(cursor.isNull(offset + 16) ? null : cursor.getInt(offset + 16));
     }

    @Override
    protected final String updateKeyAfterInsert(SleepAnalysisResult entity, long rowId) {
        // rowId is ignored: the key is the String id the entity already carries, so nothing is
        // copied back after insert.
        return entity.getId();
    }

    @Override
    public String getKey(SleepAnalysisResult entity) {
        // Tolerates a null entity by returning null instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // true lets AbstractDao update and refresh these entities in place.
        return true;
    }
}
