/*
 * Maps PrescriptionListDay objects to rows of the SQLite table PRESCRIPTION_LIST_DAY and back,
 * keyed by the text column APP_ID. Properties gives each of the fourteen fields an ordinal,
 * createTable declares the columns in that same order, the bindValues overloads write fields to
 * 1-based statement parameters (ordinal plus one), and the readEntity and readKey methods read
 * them back from cursor columns (offset plus ordinal). Changing, adding or reordering a column
 * means updating all of these places together. The static createTable and dropTable run raw SQL
 * and need no DAO instance.
 */
package gz.calrovia.weidong.db.dao;

import com.calrovia.foundation.sqliteaccess.Property;
import com.calrovia.foundation.sqliteaccess.database.Database;
import com.calrovia.foundation.sqliteaccess.database.DatabaseStatement;
import com.calrovia.foundation.sqliteaccess.ext.LSAbstractDao;
import com.calrovia.foundation.sqliteaccess.internal.DaoConfig;
import com.tencent.wcdb.Cursor;
import com.tencent.wcdb.database.SQLiteStatement;

import gz.calrovia.weidong.logic.prescription.database.module.PrescriptionListDay;

/**
 * DAO for table "PRESCRIPTION_LIST_DAY".
*/
public class PrescriptionListDayDao extends LSAbstractDao<PrescriptionListDay, String> {

    /**
     * The SQL in createTable and dropTable writes this name as a literal rather than using the
     * constant, so a rename must touch all three.
     */
    public static final String TABLENAME = "PRESCRIPTION_LIST_DAY";

    /**
     * Properties of entity PrescriptionListDay.
     */
    public static class Properties {
        /**
         * Each Property's first argument is its column ordinal, which must match its place in
         * createTable, its bind index minus one, and its cursor offset in readEntity; AppId is the
         * only one flagged true, marking it as the primary key.
         */
        public final static Property AppId = new Property(0, String.class, "appId", true, "APP_ID");
        public final static Property WeekId = new Property(1, String.class, "weekId", false, "WEEK_ID");
        public final static Property UserId = new Property(2, Long.class, "userId", false, "USER_ID");
        public final static Property PrescriptionId = new Property(3, Long.class, "prescriptionId", false, "PRESCRIPTION_ID");
        public final static Property PhaseId = new Property(4, Long.class, "phaseId", false, "PHASE_ID");
        public final static Property Stage = new Property(5, Integer.class, "stage", false, "STAGE");
        public final static Property PrescriptionType = new Property(6, Integer.class, "prescriptionType", false, "PRESCRIPTION_TYPE");
        public final static Property DayName = new Property(7, String.class, "dayName", false, "DAY_NAME");
        public final static Property CurrentDate = new Property(8, String.class, "currentDate", false, "CURRENT_DATE");
        public final static Property DateStamp = new Property(9, Long.class, "dateStamp", false, "DATE_STAMP");
        public final static Property ActualValue = new Property(10, Integer.class, "actualValue", false, "ACTUAL_VALUE");
        public final static Property StandartResult = new Property(11, Integer.class, "standartResult", false, "STANDART_RESULT");
        public final static Property IsStandard = new Property(12, Integer.class, "isStandard", false, "IS_STANDARD");
        public final static Property IsUpload = new Property(13, Integer.class, "isUpload", false, "IS_UPLOAD");
    }


    public PrescriptionListDayDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Same as the one-argument constructor, but also hands the DaoSession to the base class.
     */
    public PrescriptionListDayDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement reads CREATE TABLE IF NOT EXISTS
        // "PRESCRIPTION_LIST_DAY" (...), so calling it on an existing table does nothing instead
        // of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // APP_ID is TEXT PRIMARY KEY NOT NULL, so an insert whose appId is null is rejected by
        // SQLite; every other column accepts NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"PRESCRIPTION_LIST_DAY\" (" +
                "\"APP_ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: appId
                "\"WEEK_ID\" TEXT," + // 1: weekId
                "\"USER_ID\" INTEGER," + // 2: userId
                "\"PRESCRIPTION_ID\" INTEGER," + // 3: prescriptionId
                "\"PHASE_ID\" INTEGER," + // 4: phaseId
                "\"STAGE\" INTEGER," + // 5: stage
                "\"PRESCRIPTION_TYPE\" INTEGER," + // 6: prescriptionType
                "\"DAY_NAME\" TEXT," + // 7: dayName
                "\"CURRENT_DATE\" TEXT," + // 8: currentDate
                "\"DATE_STAMP\" INTEGER," + // 9: dateStamp
                "\"ACTUAL_VALUE\" INTEGER," + // 10: actualValue
                "\"STANDART_RESULT\" INTEGER," + // 11: standartResult
                "\"IS_STANDARD\" INTEGER," + // 12: isStandard
                "\"IS_UPLOAD\" INTEGER);"); // 13: isUpload
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // For ifExists true this builds DROP TABLE IF EXISTS "PRESCRIPTION_LIST_DAY"; for false a
        // missing table makes execSQL fail.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PRESCRIPTION_LIST_DAY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, PrescriptionListDay entity) {
        // The statement may be reused across entities, and null fields below are skipped rather
        // than bound; clearing first makes every skipped parameter SQL NULL instead of the
        // previous entity's value.
        stmt.clearBindings();

        // Parameter indexes are 1-based, so appId at ordinal 0 goes to index 1 and isUpload at
        // ordinal 13 goes to index 14.
        String appId = entity.getAppId();
        if (appId != null) {
            stmt.bindString(1, appId);
        }
 
        String weekId = entity.getWeekId();
        if (weekId != null) {
            stmt.bindString(2, weekId);
        }
 
        Long userId = entity.getUserId();
        if (userId != null) {
            stmt.bindLong(3, userId);
        }
 
        Long prescriptionId = entity.getPrescriptionId();
        if (prescriptionId != null) {
            stmt.bindLong(4, prescriptionId);
        }
 
        Long phaseId = entity.getPhaseId();
        if (phaseId != null) {
            stmt.bindLong(5, phaseId);
        }
 
        // Integer fields are bound with bindLong, widening the int; readEntity narrows them back
        // with getInt.
        Integer stage = entity.getStage();
        if (stage != null) {
            stmt.bindLong(6, stage);
        }
 
        Integer prescriptionType = entity.getPrescriptionType();
        if (prescriptionType != null) {
            stmt.bindLong(7, prescriptionType);
        }
 
        String dayName = entity.getDayName();
        if (dayName != null) {
            stmt.bindString(8, dayName);
        }
 
        String currentDate = entity.getCurrentDate();
        if (currentDate != null) {
            stmt.bindString(9, currentDate);
        }
 
        Long dateStamp = entity.getDateStamp();
        if (dateStamp != null) {
            stmt.bindLong(10, dateStamp);
        }
 
        Integer actualValue = entity.getActualValue();
        if (actualValue != null) {
            stmt.bindLong(11, actualValue);
        }
 
        Integer standartResult = entity.getStandartResult();
        if (standartResult != null) {
            stmt.bindLong(12, standartResult);
        }
 
        Integer isStandard = entity.getIsStandard();
        if (isStandard != null) {
            stmt.bindLong(13, isStandard);
        }
 
        Integer isUpload = entity.getIsUpload();
        if (isUpload != null) {
            stmt.bindLong(14, isUpload);
        }
    }

    /**
     * Same mapping as the DatabaseStatement overload but for the WCDB SQLiteStatement type; both
     * overloads must be kept identical when columns change.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, PrescriptionListDay entity) {
        stmt.clearBindings();
 
        String appId = entity.getAppId();
        if (appId != null) {
            stmt.bindString(1, appId);
        }
 
        String weekId = entity.getWeekId();
        if (weekId != null) {
            stmt.bindString(2, weekId);
        }
 
        Long userId = entity.getUserId();
        if (userId != null) {
            stmt.bindLong(3, userId);
        }
 
        Long prescriptionId = entity.getPrescriptionId();
        if (prescriptionId != null) {
            stmt.bindLong(4, prescriptionId);
        }
 
        Long phaseId = entity.getPhaseId();
        if (phaseId != null) {
            stmt.bindLong(5, phaseId);
        }
 
        Integer stage = entity.getStage();
        if (stage != null) {
            stmt.bindLong(6, stage);
        }
 
        Integer prescriptionType = entity.getPrescriptionType();
        if (prescriptionType != null) {
            stmt.bindLong(7, prescriptionType);
        }
 
        String dayName = entity.getDayName();
        if (dayName != null) {
            stmt.bindString(8, dayName);
        }
 
        String currentDate = entity.getCurrentDate();
        if (currentDate != null) {
            stmt.bindString(9, currentDate);
        }
 
        Long dateStamp = entity.getDateStamp();
        if (dateStamp != null) {
            stmt.bindLong(10, dateStamp);
        }
 
        Integer actualValue = entity.getActualValue();
        if (actualValue != null) {
            stmt.bindLong(11, actualValue);
        }
 
        Integer standartResult = entity.getStandartResult();
        if (standartResult != null) {
            stmt.bindLong(12, standartResult);
        }
 
        Integer isStandard = entity.getIsStandard();
        if (isStandard != null) {
            stmt.bindLong(13, isStandard);
        }
 
        Integer isUpload = entity.getIsUpload();
        if (isUpload != null) {
            stmt.bindLong(14, isUpload);
        }
    }

    
    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key sits in the first entity column, so offset shifts it when the entity's columns
        // do not start at cursor column 0; a NULL cell yields a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    @Override
    public PrescriptionListDay readEntity(Cursor cursor, int offset) {
        // Arguments are positional and must follow the PrescriptionListDay constructor's parameter
        // order; each cell is checked with isNull first so SQL NULL becomes a Java null rather
        // than 0 or an empty string.
        PrescriptionListDay entity = new PrescriptionListDay( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // appId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // weekId
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // userId
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // prescriptionId
            cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4), // phaseId
            cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5), // stage
            cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6), // prescriptionType
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // dayName
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // currentDate
            cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9), // dateStamp
            cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10), // actualValue
            cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11), // standartResult
            cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12), // isStandard
            cursor.isNull(offset + 13) ? null : cursor.getInt(offset + 13) // isUpload
        );
        // A new object is returned on each call; the three-argument overload below refills an
        // existing one instead.
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, PrescriptionListDay entity, int offset) {
        // Overwrites every field of the given entity from the row, including setting fields to
        // null where the cell is NULL, so no value from before the call survives.
        entity.setAppId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setWeekId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setUserId(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setPrescriptionId(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setPhaseId(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
        entity.setStage(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
        entity.setPrescriptionType(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
        entity.setDayName(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setCurrentDate(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setDateStamp(cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9));
        entity.setActualValue(cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10));
        entity.setStandartResult(cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11));
        entity.setIsStandard(cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12));
        entity.setIsUpload(cursor.isNull(offset + 13) ? null : cursor.getInt(offset + 13));
    }
    
    @Override
    protected final String updateKeyAfterInsert(PrescriptionListDay entity, long rowId) {
        // The key is the caller-supplied appId text, not SQLite's rowid, so rowId is ignored and
        // the entity's existing key is returned unchanged.
        return entity.getAppId();
    }
    
    @Override
    public String getKey(PrescriptionListDay entity) {
        // A null entity yields a null key rather than an exception.
        if(entity != null) {
            return entity.getAppId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(PrescriptionListDay entity) {
        // True exactly when appId has been set; an entity with a null appId counts as having no
        // key.
        return entity.getAppId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returns true unconditionally, reporting to the base class that entities of this type can
        // be updated.
        return true;
    }
    
}
