/*
 * Stores and loads HomeNotificationMsg objects in a nine-column SQLite table keyed by a text id.
 * bindValues writes each non-null field at a one-based index. readEntity reads each field from the
 * column at offset plus its ordinal, and both follow createTable's column order. The id is never
 * generated here: it must be set before saving, and updateKeyAfterInsert returns that id and
 * ignores the row id. Fields left null are stored as NULL and come back as null.
 */
package gz.calrovia.weidong.db.dao;

import com.calrovia.foundation.sqliteaccess.Property;
import com.calrovia.foundation.sqliteaccess.database.Database;
import com.calrovia.foundation.sqliteaccess.database.DatabaseStatement;
import com.calrovia.foundation.sqliteaccess.ext.LSAbstractDao;
import com.calrovia.foundation.sqliteaccess.internal.DaoConfig;
import com.tencent.wcdb.Cursor;
import com.tencent.wcdb.database.SQLiteStatement;

import gz.calrovia.weidong.logic.banner.module.HomeNotificationMsg;

/**
 * Maps HomeNotificationMsg entities to the HOME_NOTIFICATION_MSG table, keyed by id.
 */
public class HomeNotificationMsgDao extends LSAbstractDao<HomeNotificationMsg, String> {

    /**
     * Equal to the table name spelled out in createTable and dropTable; keep them in step.
     */
    public static final String TABLENAME = "HOME_NOTIFICATION_MSG";

    /**
     * Properties of entity HomeNotificationMsg.
     */
    public static class Properties {
        /**
         * This key column is "ID", a text primary key rather than a numeric "_id". The true flag
         * marks it as the only key property.
         */
        public final static Property Id = new Property(0, String.class, "id", true, "ID");
        /**
         * serverId is separate from the text id; it is an ordinary nullable INTEGER column with no
         * key role here.
         */
        public final static Property ServerId = new Property(1, Long.class, "serverId", false, "SERVER_ID");
        public final static Property UserId = new Property(2, Long.class, "userId", false, "USER_ID");
        public final static Property Type = new Property(3, Integer.class, "type", false, "TYPE");
        public final static Property Priority = new Property(4, Integer.class, "priority", false, "PRIORITY");
        public final static Property Message = new Property(5, String.class, "message", false, "MESSAGE");
        public final static Property IsDisplayed = new Property(6, Integer.class, "isDisplayed", false, "IS_DISPLAYED");
        public final static Property CreateTime = new Property(7, Long.class, "createTime", false, "CREATE_TIME");
        /**
         * lastShowDate is an Integer stored as INTEGER and read back with getInt, while createTime
         * is a Long read with getLong.
         */
        public final static Property LastShowDate = new Property(8, Integer.class, "lastShowDate", false, "LAST_SHOW_DATE");
    }

    public HomeNotificationMsgDao(DaoConfig config) {
        super(config);
    }

    public HomeNotificationMsgDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, an existing table stays as it is. With false, the statement fails
        // when the table already exists.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"HOME_NOTIFICATION_MSG\" (" +
                "\"ID\" TEXT PRIMARY KEY NOT NULL," + // 0: id
                "\"SERVER_ID\" INTEGER," + // 1: serverId
                "\"USER_ID\" INTEGER," + // 2: userId
                "\"TYPE\" INTEGER," + // 3: type
                "\"PRIORITY\" INTEGER," + // 4: priority
                "\"MESSAGE\" TEXT," + // 5: message
                "\"IS_DISPLAYED\" INTEGER," + // 6: isDisplayed
                "\"CREATE_TIME\" INTEGER," + // 7: createTime
                "\"LAST_SHOW_DATE\" INTEGER);"); // 8: lastShowDate
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, the statement fails if the table is missing.
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"HOME_NOTIFICATION_MSG\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, HomeNotificationMsg entity) {
        // Null fields are not bound and must end up NULL. Clearing keeps an earlier entity's
        // values out of those indexes.
        stmt.clearBindings();
        String id = entity.getId();
        // A null id leaves index 1 unbound. The NOT NULL primary key rejects that, so the insert
        // fails.
        if (id != null) {
            stmt.bindString(1, id);
        }
        Long serverId = entity.getServerId();
        if (serverId != null) {
            stmt.bindLong(2, serverId);
        }
        Long userId = entity.getUserId();
        if (userId != null) {
            stmt.bindLong(3, userId);
        }
        Integer type = entity.getType();
        if (type != null) {
            // type has ordinal 3, so it binds at index 4 and is read at offset + 3.
            stmt.bindLong(4, type);
        }
        Integer priority = entity.getPriority();
        if (priority != null) {
            stmt.bindLong(5, priority);
        }
        String message = entity.getMessage();
        if (message != null) {
            stmt.bindString(6, message);
        }
        Integer isDisplayed = entity.getIsDisplayed();
        if (isDisplayed != null) {
            stmt.bindLong(7, isDisplayed);
        }
        Long createTime = entity.getCreateTime();
        if (createTime != null) {
            stmt.bindLong(8, createTime);
        }
        Integer lastShowDate = entity.getLastShowDate();
        if (lastShowDate != null) {
            stmt.bindLong(9, lastShowDate);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, HomeNotificationMsg entity) {
        // Must keep the same index order as the DatabaseStatement overload, since rows written by
        // either are read by the same readEntity.
        stmt.clearBindings();
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
        Long serverId = entity.getServerId();
        if (serverId != null) {
            stmt.bindLong(2, serverId);
        }
        Long userId = entity.getUserId();
        if (userId != null) {
            stmt.bindLong(3, userId);
        }
        Integer type = entity.getType();
        if (type != null) {
            stmt.bindLong(4, type);
        }
        Integer priority = entity.getPriority();
        if (priority != null) {
            stmt.bindLong(5, priority);
        }
        String message = entity.getMessage();
        if (message != null) {
            stmt.bindString(6, message);
        }
        Integer isDisplayed = entity.getIsDisplayed();
        if (isDisplayed != null) {
            stmt.bindLong(7, isDisplayed);
        }
        Long createTime = entity.getCreateTime();
        if (createTime != null) {
            stmt.bindLong(8, createTime);
        }
        Integer lastShowDate = entity.getLastShowDate();
        if (lastShowDate != null) {
            stmt.bindLong(9, lastShowDate);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // Reads only the first entity column, so offset must point at ID.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    public HomeNotificationMsg readEntity(Cursor cursor, int offset) {
        // Fills a new entity through the three-argument overload so the column mapping stays in
        // one place.
        HomeNotificationMsg entity = new HomeNotificationMsg();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, HomeNotificationMsg entity, int offset) {
        // With offset 1, for example, ID comes from column 1 and LAST_SHOW_DATE from column 9.
        // Each NULL column gives a null field.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setServerId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setUserId(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setType(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setPriority(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        entity.setMessage(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setIsDisplayed(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
        entity.setCreateTime(cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7));
        entity.setLastShowDate(cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8));
    }

    @Override
    protected final String updateKeyAfterInsert(HomeNotificationMsg entity, long rowId) {
        // rowId is discarded; the text id the entity already holds is the key.
        return entity.getId();
    }

    @Override
    public String getKey(HomeNotificationMsg entity) {
        // A null entity yields null, as does an entity with no id.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(HomeNotificationMsg entity) {
        // Needs a non-null entity; passing null throws NullPointerException.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
