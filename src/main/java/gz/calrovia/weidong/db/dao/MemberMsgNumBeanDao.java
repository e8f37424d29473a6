/*
 * Converts MemberMsgNumBean objects to and from the two-column MEMBER_MSG_NUM_BEAN table for the
 * LSAbstractDao base class; the numeric userId is the primary key. The bindValues overloads write
 * userId and the unread count to parameters 1 and 2. readEntity reads them back from offset and
 * offset plus one. After an insert, the key is taken from the rowid that SQLite returns.
 */
package gz.calrovia.weidong.db.dao;

import com.calrovia.foundation.sqliteaccess.Property;
import com.calrovia.foundation.sqliteaccess.database.Database;
import com.calrovia.foundation.sqliteaccess.database.DatabaseStatement;
import com.calrovia.foundation.sqliteaccess.ext.LSAbstractDao;
import com.calrovia.foundation.sqliteaccess.internal.DaoConfig;
import com.tencent.wcdb.Cursor;
import com.tencent.wcdb.database.SQLiteStatement;

import gz.calrovia.weidong.logic.member.manager.MemberMsgNumBean;

/**
 * Maps MemberMsgNumBean entities to the MEMBER_MSG_NUM_BEAN table, keyed by userId.
 */
public class MemberMsgNumBeanDao extends LSAbstractDao<MemberMsgNumBean, Long> {

    public static final String TABLENAME = "MEMBER_MSG_NUM_BEAN";

    /**
     * Properties of entity MemberMsgNumBean.
     */
    public static class Properties {
        /**
         * USER_ID is declared INTEGER PRIMARY KEY, which in SQLite makes it an alias of the rowid.
         */
        public final static Property UserId = new Property(0, long.class, "userId", true, "USER_ID");
        public final static Property BpUnreadCount = new Property(1, int.class, "bpUnreadCount", false, "BP_UNREAD_COUNT");
    }

    /**
     * Both constructors only pass their arguments to LSAbstractDao; the second also passes a
     * DaoSession.
     */
    public MemberMsgNumBeanDao(DaoConfig config) {
        super(config);
    }

    public MemberMsgNumBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"MEMBER_MSG_NUM_BEAN\" (" +
                "\"USER_ID\" INTEGER PRIMARY KEY NOT NULL," + // 0: userId
                "\"BP_UNREAD_COUNT\" INTEGER NOT NULL);"); // 1: bpUnreadCount
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MEMBER_MSG_NUM_BEAN\"");
    }

    /**
     * Both fields are bound on every call without null checks, to match the NOT NULL columns;
     * clearBindings still drops anything left from an earlier entity.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, MemberMsgNumBean entity) {
        stmt.clearBindings();
        stmt.bindLong(1, entity.getUserId());
        stmt.bindLong(2, entity.getBpUnreadCount());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, MemberMsgNumBean entity) {
        stmt.clearBindings();
        stmt.bindLong(1, entity.getUserId());
        stmt.bindLong(2, entity.getBpUnreadCount());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.getLong(offset + 0);
    }

    @Override
    public MemberMsgNumBean readEntity(Cursor cursor, int offset) {
        MemberMsgNumBean entity = new MemberMsgNumBean();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, MemberMsgNumBean entity, int offset) {
        entity.setUserId(cursor.getLong(offset + 0));
        entity.setBpUnreadCount(cursor.getInt(offset + 1));
    }

    /**
     * Because USER_ID aliases the rowid, the rowId from the insert equals the bound userId. It is
     * written back to the entity and returned as the key; for example, inserting userId 42 gives
     * rowId 42.
     */
    @Override
    protected final Long updateKeyAfterInsert(MemberMsgNumBean entity, long rowId) {
        entity.setUserId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(MemberMsgNumBean entity) {
        return entity != null ? entity.getUserId() : null;
    }

    /**
     * Every entity is treated as keyed, since userId is mapped as a primitive long and always
     * holds a value.
     */
    @Override
    public boolean hasKey(MemberMsgNumBean entity) {
        return true;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
