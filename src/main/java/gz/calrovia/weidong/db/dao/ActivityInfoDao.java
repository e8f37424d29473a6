/*
 * Maps ActivityInfo objects to rows of the ACTIVITY_INFO table for the sqliteaccess DAO base.
 * createTable and dropTable manage the table, the two bindValues methods copy an entity's twelve
 * fields into statement parameters, and readKey and readEntity read them back from a cursor.
 * Column order is shared by Properties, the CREATE statement, the bind indexes (ordinal plus one)
 * and the cursor offsets, so a column that is added or moved must change all four together. The
 * key is the text msgId, which the caller supplies and the database never generates.
 */
package gz.calrovia.weidong.db.dao;

import com.calrovia.foundation.sqliteaccess.Property;
import com.calrovia.foundation.sqliteaccess.database.Database;
import com.calrovia.foundation.sqliteaccess.database.DatabaseStatement;
import com.calrovia.foundation.sqliteaccess.ext.LSAbstractDao;
import com.calrovia.foundation.sqliteaccess.internal.DaoConfig;
import com.tencent.wcdb.Cursor;
import com.tencent.wcdb.database.SQLiteStatement;

import gz.calrovia.weidong.logic.activitys.database.module.ActivityInfo;

/**
 * Maps ActivityInfo entities to the ACTIVITY_INFO table, keyed by msgId.
 */
public class ActivityInfoDao extends LSAbstractDao<ActivityInfo, String> {

    public static final String TABLENAME = "ACTIVITY_INFO";

    /**
     * Properties of entity ActivityInfo.
     */
    public static class Properties {
        /**
         * Ordinal 0 is the key column (the true flag). Each ordinal is the column's cursor offset,
         * and its bind index is one more.
         */
        public final static Property MsgId = new Property(0, String.class, "msgId", true, "MSG_ID");
        public final static Property UserId = new Property(1, Long.class, "userId", false, "USER_ID");
        public final static Property Title = new Property(2, String.class, "title", false, "TITLE");
        public final static Property Content = new Property(3, String.class, "content", false, "CONTENT");
        public final static Property AppPicUrl = new Property(4, String.class, "appPicUrl", false, "APP_PIC_URL");
        public final static Property Url = new Property(5, String.class, "url", false, "URL");
        public final static Property Closetime = new Property(6, Long.class, "closetime", false, "CLOSETIME");
        public final static Property Isclosed = new Property(7, String.class, "isclosed", false, "ISCLOSED");
        public final static Property TopPost = new Property(8, String.class, "topPost", false, "TOP_POST");
        public final static Property IsRead = new Property(9, Integer.class, "isRead", false, "IS_READ");
        public final static Property Deleted = new Property(10, Integer.class, "deleted", false, "DELETED");
        public final static Property CreateTime = new Property(11, Long.class, "createTime", false, "CREATE_TIME");
    }

    public ActivityInfoDao(DaoConfig config) {
        super(config);
    }

    public ActivityInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists the create does nothing on a table that is already there; without it, a
        // second create fails.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // MSG_ID is a TEXT PRIMARY KEY NOT NULL, so SQLite never fills it in, and an entity whose
        // msgId is null cannot be inserted.
        db.execSQL("CREATE TABLE " + constraint + "\"ACTIVITY_INFO\" (" +
                "\"MSG_ID\" TEXT PRIMARY KEY NOT NULL," + // 0: msgId
                "\"USER_ID\" INTEGER," + // 1: userId
                "\"TITLE\" TEXT," + // 2: title
                "\"CONTENT\" TEXT," + // 3: content
                "\"APP_PIC_URL\" TEXT," + // 4: appPicUrl
                "\"URL\" TEXT," + // 5: url
                "\"CLOSETIME\" INTEGER," + // 6: closetime
                "\"ISCLOSED\" TEXT," + // 7: isclosed
                "\"TOP_POST\" TEXT," + // 8: topPost
                "\"IS_READ\" INTEGER," + // 9: isRead
                "\"DELETED\" INTEGER," + // 10: deleted
                "\"CREATE_TIME\" INTEGER);"); // 11: createTime
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists, dropping a table that is not there does not fail.
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ACTIVITY_INFO\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ActivityInfo entity) {
        // A null field is skipped below, so clearing first is what makes its column NULL instead
        // of a value left bound by an earlier use of the statement.
        stmt.clearBindings();
        String msgId = entity.getMsgId();
        if (msgId != null) {
            // Bind index 1 matches column 0, MSG_ID; every later field follows the same
            // ordinal-plus-one rule.
            stmt.bindString(1, msgId);
        }
        Long userId = entity.getUserId();
        if (userId != null) {
            stmt.bindLong(2, userId);
        }
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(3, title);
        }
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(4, content);
        }
        String appPicUrl = entity.getAppPicUrl();
        if (appPicUrl != null) {
            stmt.bindString(5, appPicUrl);
        }
        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(6, url);
        }
        Long closetime = entity.getClosetime();
        if (closetime != null) {
            stmt.bindLong(7, closetime);
        }
        String isclosed = entity.getIsclosed();
        if (isclosed != null) {
            stmt.bindString(8, isclosed);
        }
        String topPost = entity.getTopPost();
        if (topPost != null) {
            stmt.bindString(9, topPost);
        }
        Integer isRead = entity.getIsRead();
        if (isRead != null) {
            // The Integer flags are bound through bindLong, and readEntity reads them back with
            // getInt.
            stmt.bindLong(10, isRead);
        }
        Integer deleted = entity.getDeleted();
        if (deleted != null) {
            stmt.bindLong(11, deleted);
        }
        Long createTime = entity.getCreateTime();
        if (createTime != null) {
            stmt.bindLong(12, createTime);
        }
    }

    /**
     * This does the same binding as the DatabaseStatement form, for a raw wcdb statement; the two
     * must stay identical field by field.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, ActivityInfo entity) {
        stmt.clearBindings();
        String msgId = entity.getMsgId();
        if (msgId != null) {
            stmt.bindString(1, msgId);
        }
        Long userId = entity.getUserId();
        if (userId != null) {
            stmt.bindLong(2, userId);
        }
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(3, title);
        }
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(4, content);
        }
        String appPicUrl = entity.getAppPicUrl();
        if (appPicUrl != null) {
            stmt.bindString(5, appPicUrl);
        }
        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(6, url);
        }
        Long closetime = entity.getClosetime();
        if (closetime != null) {
            stmt.bindLong(7, closetime);
        }
        String isclosed = entity.getIsclosed();
        if (isclosed != null) {
            stmt.bindString(8, isclosed);
        }
        String topPost = entity.getTopPost();
        if (topPost != null) {
            stmt.bindString(9, topPost);
        }
        Integer isRead = entity.getIsRead();
        if (isRead != null) {
            stmt.bindLong(10, isRead);
        }
        Integer deleted = entity.getDeleted();
        if (deleted != null) {
            stmt.bindLong(11, deleted);
        }
        Long createTime = entity.getCreateTime();
        if (createTime != null) {
            stmt.bindLong(12, createTime);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor row, so the key is read from
        // the first of them.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    public ActivityInfo readEntity(Cursor cursor, int offset) {
        ActivityInfo entity = new ActivityInfo();
        // The one-argument form creates an empty entity and fills it through the three-argument
        // form, so the column mapping lives in one place.
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, ActivityInfo entity, int offset) {
        // Each NULL column becomes a null field instead of 0 or an empty string, the reverse of
        // the skipped binds.
        entity.setMsgId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setUserId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setTitle(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setContent(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setAppPicUrl(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setUrl(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setClosetime(cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6));
        entity.setIsclosed(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setTopPost(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        // IS_READ and DELETED come back as Integer, and CLOSETIME and CREATE_TIME as Long,
        // matching the types in Properties.
        entity.setIsRead(cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9));
        entity.setDeleted(cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10));
        entity.setCreateTime(cursor.isNull(offset + 11) ? null : cursor.getLong(offset + 11));
    }

    @Override
    protected final String updateKeyAfterInsert(ActivityInfo entity, long rowId) {
        // rowId is not used: the text key was already set before the insert and is returned
        // unchanged.
        return entity.getMsgId();
    }

    @Override
    public String getKey(ActivityInfo entity) {
        // A null entity gives a null key, while hasKey below calls getMsgId directly and so needs
        // a non-null entity.
        if (entity != null) {
            return entity.getMsgId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(ActivityInfo entity) {
        // This is true only when a msgId is set, whether or not a row with it exists.
        return entity.getMsgId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
