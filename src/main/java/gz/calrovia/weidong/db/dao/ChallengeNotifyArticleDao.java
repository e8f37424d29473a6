/*
 * Stores ChallengeNotifyArticle rows keyed by challengeRecordId. The entity supplies this value on
 * every bind instead of SQLite choosing it. Unlike the other fields, the key is bound and read
 * without null handling, and hasKey reports a key for every entity. createTable and dropTable
 * manage the table, bindValues writes parameters 1 to 4, readEntity rebuilds an entity from a
 * cursor row, and updateKeyAfterInsert writes the inserted row's id back into the key field.
 */
package gz.calrovia.weidong.db.dao;

import com.calrovia.foundation.sqliteaccess.Property;
import com.calrovia.foundation.sqliteaccess.database.Database;
import com.calrovia.foundation.sqliteaccess.database.DatabaseStatement;
import com.calrovia.foundation.sqliteaccess.ext.LSAbstractDao;
import com.calrovia.foundation.sqliteaccess.internal.DaoConfig;
import com.tencent.wcdb.Cursor;
import com.tencent.wcdb.database.SQLiteStatement;

import gz.calrovia.weidong.logic.challenge.database.module.ChallengeNotifyArticle;

/**
 * Maps ChallengeNotifyArticle entities to the CHALLENGE_NOTIFY_ARTICLE table, keyed by challengeRecordId. Ordinals, bind indexes and
 * cursor offsets follow the createTable column order.
 */
public class ChallengeNotifyArticleDao extends LSAbstractDao<ChallengeNotifyArticle, Long> {

    /**
     * The name is also hard-coded in the SQL of createTable and dropTable.
     */
    public static final String TABLENAME = "CHALLENGE_NOTIFY_ARTICLE";

    /**
     * Properties of entity ChallengeNotifyArticle.
     */
    public static class Properties {
        /**
         * The key column is CHALLENGE_RECORD_ID itself, declared INTEGER PRIMARY KEY NOT NULL, so
         * it serves as the SQLite rowid.
         */
        public final static Property ChallengeRecordId = new Property(0, Long.class, "challengeRecordId", true, "CHALLENGE_RECORD_ID");
        public final static Property ChallengeSuccessName = new Property(1, String.class, "challengeSuccessName", false, "CHALLENGE_SUCCESS_NAME");
        public final static Property MsgRecordId = new Property(2, String.class, "msgRecordId", false, "MSG_RECORD_ID");
        public final static Property Bonus = new Property(3, Integer.class, "bonus", false, "BONUS");
    }

    public ChallengeNotifyArticleDao(DaoConfig config) {
        super(config);
    }

    public ChallengeNotifyArticleDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, IF NOT EXISTS is added, so an existing table is left untouched.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"CHALLENGE_NOTIFY_ARTICLE\" (" +
                "\"CHALLENGE_RECORD_ID\" INTEGER PRIMARY KEY NOT NULL," + // 0: challengeRecordId
                "\"CHALLENGE_SUCCESS_NAME\" TEXT," + // 1: challengeSuccessName
                "\"MSG_RECORD_ID\" TEXT," + // 2: msgRecordId
                "\"BONUS\" INTEGER);"); // 3: bonus
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CHALLENGE_NOTIFY_ARTICLE\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ChallengeNotifyArticle entity) {
        // Clearing resets every parameter to NULL, so the three optional fields skipped below are
        // not carried over from a previous entity.
        stmt.clearBindings();
        // The key is bound unconditionally, so each insert uses the entity's own challengeRecordId
        // and SQLite never picks the key for this table.
        stmt.bindLong(1, entity.getChallengeRecordId());
        String challengeSuccessName = entity.getChallengeSuccessName();
        if (challengeSuccessName != null) {
            stmt.bindString(2, challengeSuccessName);
        }
        String msgRecordId = entity.getMsgRecordId();
        if (msgRecordId != null) {
            stmt.bindString(3, msgRecordId);
        }
        Integer bonus = entity.getBonus();
        if (bonus != null) {
            // bonus is an Integer, widened to long for bindLong.
            stmt.bindLong(4, bonus);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ChallengeNotifyArticle entity) {
        // Same mapping as the DatabaseStatement overload; the two must change together.
        stmt.clearBindings();
        stmt.bindLong(1, entity.getChallengeRecordId());
        String challengeSuccessName = entity.getChallengeSuccessName();
        if (challengeSuccessName != null) {
            stmt.bindString(2, challengeSuccessName);
        }
        String msgRecordId = entity.getMsgRecordId();
        if (msgRecordId != null) {
            stmt.bindString(3, msgRecordId);
        }
        Integer bonus = entity.getBonus();
        if (bonus != null) {
            stmt.bindLong(4, bonus);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads the key at offset + 0 with an isNull check, whereas readEntity below reads the
        // same column without one.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public ChallengeNotifyArticle readEntity(Cursor cursor, int offset) {
        ChallengeNotifyArticle entity = new ChallengeNotifyArticle();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, ChallengeNotifyArticle entity, int offset) {
        // The key column is NOT NULL, so it is read directly as a long with no isNull check.
        entity.setChallengeRecordId(cursor.getLong(offset + 0));
        entity.setChallengeSuccessName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setMsgRecordId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        // Each nullable column i is read at offset + i; with offset 4, BONUS is cursor column 7.
        entity.setBonus(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
    }

    @Override
    protected final Long updateKeyAfterInsert(ChallengeNotifyArticle entity, long rowId) {
        // Because the key is the rowid, rowId matches the bound challengeRecordId. For example,
        // binding 1001 yields rowId 1001, and the entity keeps 1001.
        entity.setChallengeRecordId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(ChallengeNotifyArticle entity) {
        // A null entity returns null.
        return entity != null ? entity.getChallengeRecordId() : null;
    }

    @Override
    public boolean hasKey(ChallengeNotifyArticle entity) {
        // Always true, so every entity is treated as keyed, consistent with its key being bound on
        // every write.
        return true;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
