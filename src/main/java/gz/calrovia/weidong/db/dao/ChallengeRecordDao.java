/*
 * Maps ChallengeRecord objects to rows of the CHALLENGE_RECORD table and back, with a Long key.
 * The Properties ordinals, the column order in createTable, the 1-based bind indexes in both
 * bindValues methods and the cursor offsets in readKey and readEntity all describe the same eight
 * columns in the same order, so adding or moving a column means changing all of them together.
 * Writes go through bindValues and reads through readEntity. After an insert, updateKeyAfterInsert
 * copies the SQLite row id back into the entity as its key.
 */
package gz.calrovia.weidong.db.dao;

import com.calrovia.foundation.sqliteaccess.Property;
import com.calrovia.foundation.sqliteaccess.database.Database;
import com.calrovia.foundation.sqliteaccess.database.DatabaseStatement;
import com.calrovia.foundation.sqliteaccess.ext.LSAbstractDao;
import com.calrovia.foundation.sqliteaccess.internal.DaoConfig;
import com.tencent.wcdb.Cursor;
import com.tencent.wcdb.database.SQLiteStatement;

import gz.calrovia.weidong.logic.challenge.database.module.ChallengeRecord;

/**
 * The Long key type matches the INTEGER PRIMARY KEY column, which SQLite uses as the rowid.
 */
public class ChallengeRecordDao extends LSAbstractDao<ChallengeRecord, Long> {

    /**
     * createTable and dropTable repeat this name as a literal, so renaming the table means editing
     * those strings too.
     */
    public static final String TABLENAME = "CHALLENGE_RECORD";

    /**
     * Properties of entity ChallengeRecord.
     */
    public static class Properties {
        /**
         * The true flag marks the primary key, and each ordinal is the column position: ordinal n
         * is bound at index n+1 and read at cursor offset+n.
         */
        public final static Property ChallengeRecordId = new Property(0, Long.class, "challengeRecordId", true, "CHALLENGE_RECORD_ID");
        public final static Property ChallengeRuleId = new Property(1, Long.class, "challengeRuleId", false, "CHALLENGE_RULE_ID");
        public final static Property CurrentNumbers = new Property(2, String.class, "currentNumbers", false, "CURRENT_NUMBERS");
        public final static Property CurrentNumber = new Property(3, Long.class, "currentNumber", false, "CURRENT_NUMBER");
        public final static Property JoinDate = new Property(4, Long.class, "joinDate", false, "JOIN_DATE");
        public final static Property ActualStartDate = new Property(5, Long.class, "actualStartDate", false, "ACTUAL_START_DATE");
        public final static Property ActualEndDate = new Property(6, Long.class, "actualEndDate", false, "ACTUAL_END_DATE");
        public final static Property Success = new Property(7, Integer.class, "success", false, "SUCCESS");
    }


    public ChallengeRecordDao(DaoConfig config) {
        super(config);
    }
    
    public ChallengeRecordDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, running this against a database that already has the table does
        // nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // CHALLENGE_RECORD_ID is INTEGER PRIMARY KEY without NOT NULL, so inserting it as NULL
        // lets SQLite choose the next rowid; every other column is nullable.
        db.execSQL("CREATE TABLE " + constraint + "\"CHALLENGE_RECORD\" (" +
                "\"CHALLENGE_RECORD_ID\" INTEGER PRIMARY KEY ," + // 0: challengeRecordId
                "\"CHALLENGE_RULE_ID\" INTEGER," + // 1: challengeRuleId
                "\"CURRENT_NUMBERS\" TEXT," + // 2: currentNumbers
                "\"CURRENT_NUMBER\" INTEGER," + // 3: currentNumber
                "\"JOIN_DATE\" INTEGER," + // 4: joinDate
                "\"ACTUAL_START_DATE\" INTEGER," + // 5: actualStartDate
                "\"ACTUAL_END_DATE\" INTEGER," + // 6: actualEndDate
                "\"SUCCESS\" INTEGER);"); // 7: success
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CHALLENGE_RECORD\"";
        db.execSQL(sql);
    }

    /**
     * Parameter i gets the field with ordinal i-1, and a null field is left unbound, which SQLite
     * stores as NULL. Clearing first matters if the statement was bound before, since otherwise a
     * null field would keep the earlier entity's value.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, ChallengeRecord entity) {
        stmt.clearBindings();
 
        Long challengeRecordId = entity.getChallengeRecordId();
        if (challengeRecordId != null) {
            stmt.bindLong(1, challengeRecordId);
        }
 
        Long challengeRuleId = entity.getChallengeRuleId();
        if (challengeRuleId != null) {
            stmt.bindLong(2, challengeRuleId);
        }
 
        String currentNumbers = entity.getCurrentNumbers();
        if (currentNumbers != null) {
            stmt.bindString(3, currentNumbers);
        }
 
        Long currentNumber = entity.getCurrentNumber();
        if (currentNumber != null) {
            stmt.bindLong(4, currentNumber);
        }
 
        Long joinDate = entity.getJoinDate();
        if (joinDate != null) {
            stmt.bindLong(5, joinDate);
        }
 
        Long actualStartDate = entity.getActualStartDate();
        if (actualStartDate != null) {
            stmt.bindLong(6, actualStartDate);
        }
 
        Long actualEndDate = entity.getActualEndDate();
        if (actualEndDate != null) {
            stmt.bindLong(7, actualEndDate);
        }
 
        Integer success = entity.getSuccess();
        if (success != null) {
            stmt.bindLong(8, success);
        }
    }

    /**
     * Same binding as the DatabaseStatement version, for the WCDB statement type; the two must be
     * changed in step.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, ChallengeRecord entity) {
        stmt.clearBindings();
 
        Long challengeRecordId = entity.getChallengeRecordId();
        if (challengeRecordId != null) {
            stmt.bindLong(1, challengeRecordId);
        }
 
        Long challengeRuleId = entity.getChallengeRuleId();
        if (challengeRuleId != null) {
            stmt.bindLong(2, challengeRuleId);
        }
 
        String currentNumbers = entity.getCurrentNumbers();
        if (currentNumbers != null) {
            stmt.bindString(3, currentNumbers);
        }
 
        Long currentNumber = entity.getCurrentNumber();
        if (currentNumber != null) {
            stmt.bindLong(4, currentNumber);
        }
 
        Long joinDate = entity.getJoinDate();
        if (joinDate != null) {
            stmt.bindLong(5, joinDate);
        }
 
        Long actualStartDate = entity.getActualStartDate();
        if (actualStartDate != null) {
            stmt.bindLong(6, actualStartDate);
        }
 
        Long actualEndDate = entity.getActualEndDate();
        if (actualEndDate != null) {
            stmt.bindLong(7, actualEndDate);
        }
 
        Integer success = entity.getSuccess();
        if (success != null) {
            stmt.bindLong(8, success);
        }
    }

    /**
     * The key is the first column of the entity's block, so it is read at offset + 0, and it is
     * null when that column is NULL.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /**
     * Reads eight consecutive columns starting at offset and maps SQL NULL to a Java null. For
     * example, with offset 3, challengeRecordId comes from column 3 and success from column 10.
     * The constructor arguments must follow the ordinals.
     */
    @Override
    public ChallengeRecord readEntity(Cursor cursor, int offset) {
        ChallengeRecord entity = new ChallengeRecord(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // challengeRecordId
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // challengeRuleId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // currentNumbers
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // currentNumber
            cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4), // joinDate
            cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5), // actualStartDate
            cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6), // actualEndDate
            cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7) // success
        );
        return entity;
    }
     
    /**
     * Overwrites every field of an existing instance from the same columns, so fields become null
     * where the row holds NULL.
     */
    @Override
    public void readEntity(Cursor cursor, ChallengeRecord entity, int offset) {
        entity.setChallengeRecordId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setChallengeRuleId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setCurrentNumbers(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setCurrentNumber(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setJoinDate(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
        entity.setActualStartDate(cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5));
        entity.setActualEndDate(cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6));
        entity.setSuccess(cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7));
     }
    
    /**
     * The key column is the rowid, so the insert's rowId is the key. An entity inserted with a
     * null id and given rowId 42 gets 42 written into challengeRecordId, and 42 is returned.
     */
    @Override
    protected final Long updateKeyAfterInsert(ChallengeRecord entity, long rowId) {
        entity.setChallengeRecordId(rowId);
        return rowId;
    }
    
    /**
     * A null entity yields a null key rather than an exception.
     */
    @Override
    public Long getKey(ChallengeRecord entity) {
        if(entity != null) {
            return entity.getChallengeRecordId();
        } else {
            return null;
        }
    }

    /**
     * Unlike getKey, this dereferences entity, so the entity must be non-null; false means no id
     * has been assigned yet.
     */
    @Override    
    public boolean hasKey(ChallengeRecord entity) {
        return entity.getChallengeRecordId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
