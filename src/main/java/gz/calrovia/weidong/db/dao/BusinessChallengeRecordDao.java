/*
 * Persists BusinessChallengeRecord rows, each holding a challengeRecordId and a userId under an
 * _id that SQLite can assign, using WCDB's Cursor and SQLiteStatement. The bindValues overloads
 * turn an entity into statement parameters 1 to 3, and readEntity turns a cursor row back into an
 * entity. updateKeyAfterInsert writes the id SQLite assigned into the entity so that later getKey
 * and hasKey calls see it. All three Long fields may be null and are then stored as NULL.
 */
package gz.calrovia.weidong.db.dao;

import com.calrovia.foundation.sqliteaccess.Property;
import com.calrovia.foundation.sqliteaccess.database.Database;
import com.calrovia.foundation.sqliteaccess.database.DatabaseStatement;
import com.calrovia.foundation.sqliteaccess.ext.LSAbstractDao;
import com.calrovia.foundation.sqliteaccess.internal.DaoConfig;
import com.tencent.wcdb.Cursor;
import com.tencent.wcdb.database.SQLiteStatement;

import gz.calrovia.weidong.logic.challenge.database.module.BusinessChallengeRecord;

/**
 * Maps BusinessChallengeRecord entities to the BUSINESS_CHALLENGE_RECORD table, keyed by id. Ordinals, bind indexes and
 * cursor offsets follow the createTable column order.
 */
public class BusinessChallengeRecordDao extends LSAbstractDao<BusinessChallengeRecord, Long> {

    /**
     * The name is repeated literally inside the CREATE and DROP statements.
     */
    public static final String TABLENAME = "BUSINESS_CHALLENGE_RECORD";

    /**
     * Properties of entity BusinessChallengeRecord.
     */
    public static class Properties {
        /**
         * This property has ordinal 0 and the key flag set to true. Its column _id is INTEGER
         * PRIMARY KEY, which makes it SQLite's rowid.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property ChallengeRecordId = new Property(1, Long.class, "challengeRecordId", false, "CHALLENGE_RECORD_ID");
        public final static Property UserId = new Property(2, Long.class, "userId", false, "USER_ID");
    }

    public BusinessChallengeRecordDao(DaoConfig config) {
        super(config);
    }

    public BusinessChallengeRecordDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // A true argument yields IF NOT EXISTS, so calling this again on an existing table does
        // nothing instead of failing.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"BUSINESS_CHALLENGE_RECORD\" (" +
                "\"_id\" INTEGER PRIMARY KEY," + // 0: id
                "\"CHALLENGE_RECORD_ID\" INTEGER," + // 1: challengeRecordId
                "\"USER_ID\" INTEGER);"); // 2: userId
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"BUSINESS_CHALLENGE_RECORD\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, BusinessChallengeRecord entity) {
        // Parameters left unbound after clearBindings are NULL. That is how null fields get stored
        // when the statement is reused for several entities.
        stmt.clearBindings();
        Long id = entity.getId();
        // With a null id, SQLite assigns the next rowid on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        Long challengeRecordId = entity.getChallengeRecordId();
        if (challengeRecordId != null) {
            stmt.bindLong(2, challengeRecordId);
        }
        Long userId = entity.getUserId();
        if (userId != null) {
            stmt.bindLong(3, userId);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, BusinessChallengeRecord entity) {
        // These are the same three bindings as in the DatabaseStatement overload, and the two must
        // stay identical.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        Long challengeRecordId = entity.getChallengeRecordId();
        if (challengeRecordId != null) {
            stmt.bindLong(2, challengeRecordId);
        }
        Long userId = entity.getUserId();
        if (userId != null) {
            stmt.bindLong(3, userId);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key occupies the first column of this entity's block, at offset itself.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public BusinessChallengeRecord readEntity(Cursor cursor, int offset) {
        BusinessChallengeRecord entity = new BusinessChallengeRecord();
        // Fills a fresh entity through the three-argument overload, so the column mapping is
        // defined once.
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, BusinessChallengeRecord entity, int offset) {
        // Columns are read at offset + ordinal; with offset 2, USER_ID comes from cursor column 4.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setChallengeRecordId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setUserId(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
    }

    @Override
    protected final Long updateKeyAfterInsert(BusinessChallengeRecord entity, long rowId) {
        // Because of the rowid alias, rowId equals _id here. The entity receives it, and it is
        // returned as the key.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(BusinessChallengeRecord entity) {
        // A null entity gives a null key.
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(BusinessChallengeRecord entity) {
        // Expects a non-null entity and returns true once its id is set.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
