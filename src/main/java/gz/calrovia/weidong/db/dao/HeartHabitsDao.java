/*
 * Stores and loads HeartHabits objects in a five-column SQLite table keyed by the text heartId
 * rather than a generated number. bindValues copies fields into a statement at one-based indexes.
 * readEntity copies a cursor row back from offset-based columns, and both follow the column order
 * of createTable. Because the key is text, heartId must be set before saving; updateKeyAfterInsert
 * ignores the row id it is given and returns the existing heartId.
 */
package gz.calrovia.weidong.db.dao;

import com.calrovia.foundation.sqliteaccess.Property;
import com.calrovia.foundation.sqliteaccess.database.Database;
import com.calrovia.foundation.sqliteaccess.database.DatabaseStatement;
import com.calrovia.foundation.sqliteaccess.ext.LSAbstractDao;
import com.calrovia.foundation.sqliteaccess.internal.DaoConfig;
import com.tencent.wcdb.Cursor;
import com.tencent.wcdb.database.SQLiteStatement;

import gz.calrovia.weidong.logic.heartrate.database.module.HeartHabits;

/**
 * Maps HeartHabits entities to the HEART_HABITS table, keyed by heartId. Ordinals, bind indexes and
 * cursor offsets follow the createTable column order.
 */
public class HeartHabitsDao extends LSAbstractDao<HeartHabits, String> {

    public static final String TABLENAME = "HEART_HABITS";

    /**
     * Properties of entity HeartHabits.
     */
    public static class Properties {
        /**
         * Text primary key. The true flag marks it as the only key property, matching HEART_ID in
         * createTable.
         */
        public final static Property HeartId = new Property(0, String.class, "heartId", true, "HEART_ID");
        public final static Property UserId = new Property(1, Long.class, "userId", false, "USER_ID");
        public final static Property Content = new Property(2, String.class, "content", false, "CONTENT");
        public final static Property RemarkDate = new Property(3, Long.class, "remarkDate", false, "REMARK_DATE");
        public final static Property Uploaded = new Property(4, Integer.class, "uploaded", false, "UPLOADED");
    }

    public HeartHabitsDao(DaoConfig config) {
        super(config);
    }

    public HeartHabitsDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, an existing table keeps its old columns. With false, the
        // statement fails if the table is already there.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"HEART_HABITS\" (" +
                "\"HEART_ID\" TEXT PRIMARY KEY NOT NULL," + // 0: heartId
                "\"USER_ID\" INTEGER," + // 1: userId
                "\"CONTENT\" TEXT," + // 2: content
                "\"REMARK_DATE\" INTEGER," + // 3: remarkDate
                "\"UPLOADED\" INTEGER);"); // 4: uploaded
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"HEART_HABITS\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, HeartHabits entity) {
        // Clearing stops a reused statement from keeping the previous entity's value at an index
        // whose field is now null.
        stmt.clearBindings();
        String heartId = entity.getHeartId();
        // A null heartId stays unbound and so is NULL. The NOT NULL primary key rejects that, so
        // the insert fails.
        if (heartId != null) {
            stmt.bindString(1, heartId);
        }
        Long userId = entity.getUserId();
        if (userId != null) {
            stmt.bindLong(2, userId);
        }
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(3, content);
        }
        Long remarkDate = entity.getRemarkDate();
        if (remarkDate != null) {
            stmt.bindLong(4, remarkDate);
        }
        Integer uploaded = entity.getUploaded();
        if (uploaded != null) {
            // uploaded is an Integer widened to long for binding; it is read back with getInt at
            // offset + 4.
            stmt.bindLong(5, uploaded);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, HeartHabits entity) {
        // Must bind the same fields at the same indexes as the DatabaseStatement overload, since
        // either may write a row that readEntity later reads.
        stmt.clearBindings();
        String heartId = entity.getHeartId();
        if (heartId != null) {
            stmt.bindString(1, heartId);
        }
        Long userId = entity.getUserId();
        if (userId != null) {
            stmt.bindLong(2, userId);
        }
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(3, content);
        }
        Long remarkDate = entity.getRemarkDate();
        if (remarkDate != null) {
            stmt.bindLong(4, remarkDate);
        }
        Integer uploaded = entity.getUploaded();
        if (uploaded != null) {
            stmt.bindLong(5, uploaded);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // Reads the key from the first entity column, so offset must point at HEART_ID.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    public HeartHabits readEntity(Cursor cursor, int offset) {
        // Delegates to the filling overload so the column mapping is written once.
        HeartHabits entity = new HeartHabits();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, HeartHabits entity, int offset) {
        // With offset 2, for example, HEART_ID is read from column 2 and UPLOADED from column 6.
        // NULL columns become null fields.
        entity.setHeartId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setUserId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setContent(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setRemarkDate(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setUploaded(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
    }

    @Override
    protected final String updateKeyAfterInsert(HeartHabits entity, long rowId) {
        // rowId is ignored because the key is the text heartId the entity already holds; nothing
        // is written back.
        return entity.getHeartId();
    }

    @Override
    public String getKey(HeartHabits entity) {
        return entity != null ? entity.getHeartId() : null;
    }

    @Override
    public boolean hasKey(HeartHabits entity) {
        // Throws NullPointerException on a null entity, unlike getKey.
        return entity.getHeartId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
