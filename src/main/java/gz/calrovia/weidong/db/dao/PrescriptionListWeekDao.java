/*
 * Converts PrescriptionListWeek objects to and from rows of one SQLite table. Its primary key is
 * the text appId that the entity supplies, so the database never generates it. createTable and
 * dropTable manage the table. The two bindValues overloads write an entity's sixteen fields into a
 * prepared statement, and readKey with the readEntity pair rebuild values from a cursor row.
 * Writing and reading rely on one fixed column sequence, so a column change must be made in
 * Properties, createTable, both bindValues bodies and readEntity together. Null fields round-trip
 * as SQL NULL in both directions.
 */
package gz.calrovia.weidong.db.dao;

import com.calrovia.foundation.sqliteaccess.Property;
import com.calrovia.foundation.sqliteaccess.database.Database;
import com.calrovia.foundation.sqliteaccess.database.DatabaseStatement;
import com.calrovia.foundation.sqliteaccess.ext.LSAbstractDao;
import com.calrovia.foundation.sqliteaccess.internal.DaoConfig;
import com.tencent.wcdb.Cursor;
import com.tencent.wcdb.database.SQLiteStatement;

import gz.calrovia.weidong.logic.prescription.database.module.PrescriptionListWeek;

/**
 * Maps PrescriptionListWeek entities to the PRESCRIPTION_LIST_WEEK table, keyed by appId. Ordinals, bind indexes and
 * cursor offsets follow the createTable column order.
 */
public class PrescriptionListWeekDao extends LSAbstractDao<PrescriptionListWeek, String> {

    /**
     * Holds the same name as the quoted literal in createTable and dropTable. Those statements do
     * not use this constant, so a rename must touch all three places.
     */
    public static final String TABLENAME = "PRESCRIPTION_LIST_WEEK";

    /**
     * Properties of entity PrescriptionListWeek.
     */
    public static class Properties {
        /**
         * Only AppId carries true, which matches the single PRIMARY KEY column. The leading
         * ordinal is the offset readEntity adds to the cursor position, and the bind index in
         * bindValues is that ordinal plus one.
         */
        public final static Property AppId = new Property(0, String.class, "appId", true, "APP_ID");
        public final static Property PrescriptionId = new Property(1, Long.class, "prescriptionId", false, "PRESCRIPTION_ID");
        public final static Property UserId = new Property(2, Long.class, "userId", false, "USER_ID");
        public final static Property PhaseId = new Property(3, Long.class, "phaseId", false, "PHASE_ID");
        public final static Property Stage = new Property(4, Integer.class, "stage", false, "STAGE");
        public final static Property PrescriptionType = new Property(5, Integer.class, "prescriptionType", false, "PRESCRIPTION_TYPE");
        public final static Property Cycle = new Property(6, Integer.class, "cycle", false, "CYCLE");
        public final static Property WeekName = new Property(7, String.class, "weekName", false, "WEEK_NAME");
        public final static Property CurrentProgress = new Property(8, Integer.class, "currentProgress", false, "CURRENT_PROGRESS");
        public final static Property TotlaProgress = new Property(9, Integer.class, "totlaProgress", false, "TOTLA_PROGRESS");
        public final static Property CreateTime = new Property(10, String.class, "createTime", false, "CREATE_TIME");
        public final static Property IsStandard = new Property(11, Integer.class, "isStandard", false, "IS_STANDARD");
        public final static Property CompleteAtLeastCount = new Property(12, Integer.class, "completeAtLeastCount", false, "COMPLETE_AT_LEAST_COUNT");
        public final static Property SportTime = new Property(13, Integer.class, "sportTime", false, "SPORT_TIME");
        public final static Property Strength = new Property(14, Integer.class, "strength", false, "STRENGTH");
        public final static Property IsUpload = new Property(15, Integer.class, "isUpload", false, "IS_UPLOAD");
    }

    public PrescriptionListWeekDao(DaoConfig config) {
        super(config);
    }

    /**
     * Also hands the session to the superclass along with the config.
     */
    public PrescriptionListWeekDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement reads CREATE TABLE IF NOT EXISTS, so a second call
        // on a database that already has the table changes nothing. With false, SQLite reports an
        // error in that case.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"PRESCRIPTION_LIST_WEEK\" (" +
                "\"APP_ID\" TEXT PRIMARY KEY NOT NULL," + // 0: appId
                "\"PRESCRIPTION_ID\" INTEGER," + // 1: prescriptionId
                "\"USER_ID\" INTEGER," + // 2: userId
                "\"PHASE_ID\" INTEGER," + // 3: phaseId
                "\"STAGE\" INTEGER," + // 4: stage
                "\"PRESCRIPTION_TYPE\" INTEGER," + // 5: prescriptionType
                "\"CYCLE\" INTEGER," + // 6: cycle
                "\"WEEK_NAME\" TEXT," + // 7: weekName
                "\"CURRENT_PROGRESS\" INTEGER," + // 8: currentProgress
                "\"TOTLA_PROGRESS\" INTEGER," + // 9: totlaProgress
                "\"CREATE_TIME\" TEXT," + // 10: createTime
                "\"IS_STANDARD\" INTEGER," + // 11: isStandard
                "\"COMPLETE_AT_LEAST_COUNT\" INTEGER," + // 12: completeAtLeastCount
                "\"SPORT_TIME\" INTEGER," + // 13: sportTime
                "\"STRENGTH\" INTEGER," + // 14: strength
                "\"IS_UPLOAD\" INTEGER);"); // 15: isUpload
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists true, dropping an absent table is a no-op rather than an SQLite error.
        // Every stored row is lost either way.
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PRESCRIPTION_LIST_WEEK\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, PrescriptionListWeek entity) {
        // Resets every parameter to NULL first. Bindings persist on a statement, so without this
        // reset a value bound for a previous entity would stay at any index whose field is null
        // now.
        stmt.clearBindings();
        String appId = entity.getAppId();
        if (appId != null) {
            // Bind indexes are 1-based while column ordinals are 0-based, so appId at ordinal 0
            // goes to index 1. A null appId leaves the parameter NULL, which the NOT NULL key
            // column rejects when the statement writes APP_ID.
            stmt.bindString(1, appId);
        }
        Long prescriptionId = entity.getPrescriptionId();
        if (prescriptionId != null) {
            stmt.bindLong(2, prescriptionId);
        }
        Long userId = entity.getUserId();
        if (userId != null) {
            stmt.bindLong(3, userId);
        }
        Long phaseId = entity.getPhaseId();
        if (phaseId != null) {
            stmt.bindLong(4, phaseId);
        }
        Integer stage = entity.getStage();
        if (stage != null) {
            // Integer fields are widened to long for bindLong and come back through getInt in
            // readEntity. For example, stage 3 is stored as INTEGER 3 at index 5.
            stmt.bindLong(5, stage);
        }
        Integer prescriptionType = entity.getPrescriptionType();
        if (prescriptionType != null) {
            stmt.bindLong(6, prescriptionType);
        }
        Integer cycle = entity.getCycle();
        if (cycle != null) {
            stmt.bindLong(7, cycle);
        }
        String weekName = entity.getWeekName();
        if (weekName != null) {
            stmt.bindString(8, weekName);
        }
        Integer currentProgress = entity.getCurrentProgress();
        if (currentProgress != null) {
            stmt.bindLong(9, currentProgress);
        }
        Integer totlaProgress = entity.getTotlaProgress();
        if (totlaProgress != null) {
            stmt.bindLong(10, totlaProgress);
        }
        String createTime = entity.getCreateTime();
        if (createTime != null) {
            // createTime is stored as text exactly as the entity holds it, with no date parsing
            // here.
            stmt.bindString(11, createTime);
        }
        Integer isStandard = entity.getIsStandard();
        if (isStandard != null) {
            stmt.bindLong(12, isStandard);
        }
        Integer completeAtLeastCount = entity.getCompleteAtLeastCount();
        if (completeAtLeastCount != null) {
            stmt.bindLong(13, completeAtLeastCount);
        }
        Integer sportTime = entity.getSportTime();
        if (sportTime != null) {
            stmt.bindLong(14, sportTime);
        }
        Integer strength = entity.getStrength();
        if (strength != null) {
            stmt.bindLong(15, strength);
        }
        Integer isUpload = entity.getIsUpload();
        if (isUpload != null) {
            // Index 16 is the last parameter, matching the sixteen columns in createTable.
            stmt.bindLong(16, isUpload);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, PrescriptionListWeek entity) {
        // Runs the same sequence as the DatabaseStatement overload, written against the WCDB
        // statement type. Both overloads must change together or the two statement paths will
        // write different columns.
        stmt.clearBindings();
        String appId = entity.getAppId();
        if (appId != null) {
            stmt.bindString(1, appId);
        }
        Long prescriptionId = entity.getPrescriptionId();
        if (prescriptionId != null) {
            stmt.bindLong(2, prescriptionId);
        }
        Long userId = entity.getUserId();
        if (userId != null) {
            stmt.bindLong(3, userId);
        }
        Long phaseId = entity.getPhaseId();
        if (phaseId != null) {
            stmt.bindLong(4, phaseId);
        }
        Integer stage = entity.getStage();
        if (stage != null) {
            stmt.bindLong(5, stage);
        }
        Integer prescriptionType = entity.getPrescriptionType();
        if (prescriptionType != null) {
            stmt.bindLong(6, prescriptionType);
        }
        Integer cycle = entity.getCycle();
        if (cycle != null) {
            stmt.bindLong(7, cycle);
        }
        String weekName = entity.getWeekName();
        if (weekName != null) {
            stmt.bindString(8, weekName);
        }
        Integer currentProgress = entity.getCurrentProgress();
        if (currentProgress != null) {
            stmt.bindLong(9, currentProgress);
        }
        Integer totlaProgress = entity.getTotlaProgress();
        if (totlaProgress != null) {
            stmt.bindLong(10, totlaProgress);
        }
        String createTime = entity.getCreateTime();
        if (createTime != null) {
            stmt.bindString(11, createTime);
        }
        Integer isStandard = entity.getIsStandard();
        if (isStandard != null) {
            stmt.bindLong(12, isStandard);
        }
        Integer completeAtLeastCount = entity.getCompleteAtLeastCount();
        if (completeAtLeastCount != null) {
            stmt.bindLong(13, completeAtLeastCount);
        }
        Integer sportTime = entity.getSportTime();
        if (sportTime != null) {
            stmt.bindLong(14, sportTime);
        }
        Integer strength = entity.getStrength();
        if (strength != null) {
            stmt.bindLong(15, strength);
        }
        Integer isUpload = entity.getIsUpload();
        if (isUpload != null) {
            stmt.bindLong(16, isUpload);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key sits at the first column of this table's block in the cursor row. A NULL cell
        // yields null.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    public PrescriptionListWeek readEntity(Cursor cursor, int offset) {
        PrescriptionListWeek entity = new PrescriptionListWeek();
        // Fills a fresh instance through the three-argument overload, so both read paths share one
        // column mapping.
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, PrescriptionListWeek entity, int offset) {
        // offset is where this table's columns begin in the cursor row. For example, with offset
        // 4, appId comes from column 4 and isUpload from column 19. Each isNull check keeps SQL
        // NULL as a Java null instead of the 0 that getInt or getLong would return.
        entity.setAppId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setPrescriptionId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setUserId(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setPhaseId(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setStage(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        entity.setPrescriptionType(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
        entity.setCycle(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
        entity.setWeekName(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setCurrentProgress(cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8));
        entity.setTotlaProgress(cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9));
        entity.setCreateTime(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setIsStandard(cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11));
        entity.setCompleteAtLeastCount(cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12));
        entity.setSportTime(cursor.isNull(offset + 13) ? null : cursor.getInt(offset + 13));
        entity.setStrength(cursor.isNull(offset + 14) ? null : cursor.getInt(offset + 14));
        entity.setIsUpload(cursor.isNull(offset + 15) ? null : cursor.getInt(offset + 15));
    }

    @Override
    protected final String updateKeyAfterInsert(PrescriptionListWeek entity, long rowId) {
        // The key is the caller-supplied appId, so the SQLite rowId is ignored and the entity is
        // left unchanged.
        return entity.getAppId();
    }

    @Override
    public String getKey(PrescriptionListWeek entity) {
        // Tolerates null: a null entity gives a null key.
        return entity != null ? entity.getAppId() : null;
    }

    @Override
    public boolean hasKey(PrescriptionListWeek entity) {
        // Unlike getKey, this dereferences the entity, so the argument must not be null. An entity
        // without an appId counts as having no key.
        return entity.getAppId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
