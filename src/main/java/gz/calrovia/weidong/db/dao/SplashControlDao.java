/*
 * Persists splash-control rows in SPLASH_CONTROL through a DAO on LSAbstractDao. createTable and
 * dropTable manage the schema, the two bindValues overloads write an entity's four fields into
 * statement slots 1 to 4, and the readEntity pair rebuilds an entity from cursor columns starting
 * at a given offset. All four columns are declared NOT NULL, so every field is bound and read
 * without null checks. The key is the INTEGER splashId column, which SQLite treats as an alias of
 * the rowid, so the bound splashId becomes the row's rowid.
 */
package gz.calrovia.weidong.db.dao;

import com.calrovia.foundation.sqliteaccess.Property;
import com.calrovia.foundation.sqliteaccess.database.Database;
import com.calrovia.foundation.sqliteaccess.database.DatabaseStatement;
import com.calrovia.foundation.sqliteaccess.ext.LSAbstractDao;
import com.calrovia.foundation.sqliteaccess.internal.DaoConfig;
import com.tencent.wcdb.Cursor;
import com.tencent.wcdb.database.SQLiteStatement;

import gz.calrovia.weidong.logic.splash.database.module.SplashControl;

/**
 * Maps SplashControl entities to the SPLASH_CONTROL table, keyed by splashId. Ordinals, bind indexes and
 * cursor offsets follow the createTable column order.
 */
public class SplashControlDao extends LSAbstractDao<SplashControl, Long> {

    public static final String TABLENAME = "SPLASH_CONTROL";

    /**
     * Properties of entity SplashControl.
     */
    public static class Properties {
        /**
         * Only SplashId passes true as its fourth argument, matching the single PRIMARY KEY column
         * in createTable.
         */
        public final static Property SplashId = new Property(0, Long.class, "splashId", true, "SPLASH_ID");
        public final static Property ShowCount = new Property(1, Integer.class, "showCount", false, "SHOW_COUNT");
        public final static Property UserId = new Property(2, Long.class, "userId", false, "USER_ID");
        public final static Property LastShowTime = new Property(3, Long.class, "lastShowTime", false, "LAST_SHOW_TIME");
    }

    public SplashControlDao(DaoConfig config) {
        super(config);
    }

    public SplashControlDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the SQL reads CREATE TABLE IF NOT EXISTS "SPLASH_CONTROL" (...),
        // so running it on an existing table does nothing instead of failing; the trailing space
        // in the fragment keeps the words apart.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"SPLASH_CONTROL\" (" +
                "\"SPLASH_ID\" INTEGER PRIMARY KEY NOT NULL," + // 0: splashId
                "\"SHOW_COUNT\" INTEGER NOT NULL," + // 1: showCount
                "\"USER_ID\" INTEGER NOT NULL," + // 2: userId
                "\"LAST_SHOW_TIME\" INTEGER NOT NULL);"); // 3: lastShowTime
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SPLASH_CONTROL\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, SplashControl entity) {
        // Clearing resets every slot to NULL before the four binds, so nothing from an earlier use
        // of the statement remains; slot numbers are ordinal plus one, e.g. showCount (ordinal 1)
        // goes to slot 2.
        stmt.clearBindings();
        stmt.bindLong(1, entity.getSplashId());
        stmt.bindLong(2, entity.getShowCount());
        stmt.bindLong(3, entity.getUserId());
        stmt.bindLong(4, entity.getLastShowTime());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, SplashControl entity) {
        stmt.clearBindings();
        stmt.bindLong(1, entity.getSplashId());
        stmt.bindLong(2, entity.getShowCount());
        stmt.bindLong(3, entity.getUserId());
        stmt.bindLong(4, entity.getLastShowTime());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public SplashControl readEntity(Cursor cursor, int offset) {
        SplashControl entity = new SplashControl();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, SplashControl entity, int offset) {
        // With offset 3, splashId comes from column 3 and lastShowTime from column 6; there are no
        // isNull checks because every column is NOT NULL.
        entity.setSplashId(cursor.getLong(offset + 0));
        entity.setShowCount(cursor.getInt(offset + 1));
        entity.setUserId(cursor.getLong(offset + 2));
        entity.setLastShowTime(cursor.getLong(offset + 3));
    }

    @Override
    protected final Long updateKeyAfterInsert(SplashControl entity, long rowId) {
        // Because SPLASH_ID is an INTEGER PRIMARY KEY, the rowid equals the bound splashId:
        // inserting splashId 42 gives rowId 42, and 42 is written back and returned.
        entity.setSplashId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(SplashControl entity) {
        return entity != null ? entity.getSplashId() : null;
    }

    @Override
    public boolean hasKey(SplashControl entity) {
        // Returns true for every entity, including null, without reading splashId.
        return true;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
