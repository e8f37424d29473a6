/*
 * Persists ValidSportTarget rows keyed by a caller-supplied String id, with five NOT NULL numeric
 * columns. bindValues and readEntity treat only the id as nullable and bind or read the other
 * fields directly by position; ordinal n is parameter n+1 and cursor column offset+n. Because the
 * text key is not a rowid alias, an insert leaves the entity's id as it was.
 */
package gz.calrovia.weidong.db.dao;

import com.calrovia.foundation.sqliteaccess.Property;
import com.calrovia.foundation.sqliteaccess.database.Database;
import com.calrovia.foundation.sqliteaccess.database.DatabaseStatement;
import com.calrovia.foundation.sqliteaccess.ext.LSAbstractDao;
import com.calrovia.foundation.sqliteaccess.internal.DaoConfig;
import com.tencent.wcdb.Cursor;
import com.tencent.wcdb.database.SQLiteStatement;

import gz.calrovia.weidong.logic.validsport.database.module.ValidSportTarget;

/**
 * Maps ValidSportTarget entities to the VALID_SPORT_TARGET table, keyed by id. Ordinals, bind indexes and
 * cursor offsets follow the createTable column order.
 */
public class ValidSportTargetDao extends LSAbstractDao<ValidSportTarget, String> {

    /**
     * Duplicated as a literal in the SQL of createTable and dropTable.
     */
    public static final String TABLENAME = "VALID_SPORT_TARGET";

    /**
     * Properties of entity ValidSportTarget.
     */
    public static class Properties {
        public final static Property Id = new Property(0, String.class, "id", true, "ID");
        /**
         * These properties use primitive types, matching the NOT NULL columns, whereas Id is a
         * String and may be null in the entity.
         */
        public final static Property UserId = new Property(1, long.class, "userId", false, "USER_ID");
        public final static Property StartWeek = new Property(2, int.class, "startWeek", false, "START_WEEK");
        public final static Property Target = new Property(3, int.class, "target", false, "TARGET");
        public final static Property Created = new Property(4, long.class, "created", false, "CREATED");
        public final static Property Updated = new Property(5, long.class, "updated", false, "UPDATED");
    }

    public ValidSportTargetDao(DaoConfig config) {
        super(config);
    }

    public ValidSportTargetDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // ID is TEXT PRIMARY KEY NOT NULL, so SQLite does not generate it and each insert needs an
        // id; the other five columns are NOT NULL as well.
        db.execSQL("CREATE TABLE " + constraint + "\"VALID_SPORT_TARGET\" (" +
                "\"ID\" TEXT PRIMARY KEY NOT NULL," + // 0: id
                "\"USER_ID\" INTEGER NOT NULL," + // 1: userId
                "\"START_WEEK\" INTEGER NOT NULL," + // 2: startWeek
                "\"TARGET\" INTEGER NOT NULL," + // 3: target
                "\"CREATED\" INTEGER NOT NULL," + // 4: created
                "\"UPDATED\" INTEGER NOT NULL);"); // 5: updated
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"VALID_SPORT_TARGET\"");
    }

    /**
     * Binding follows the ordinals: startWeek, ordinal 2, goes to parameter 3, and target to 4.
     * Only id is guarded; when it is null, clearBindings has left parameter 1 as NULL, which the
     * NOT NULL key column will not accept.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, ValidSportTarget entity) {
        stmt.clearBindings();
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
        stmt.bindLong(2, entity.getUserId());
        stmt.bindLong(3, entity.getStartWeek());
        stmt.bindLong(4, entity.getTarget());
        stmt.bindLong(5, entity.getCreated());
        stmt.bindLong(6, entity.getUpdated());
    }

    /**
     * WCDB counterpart of the overload above; both must bind the same values at the same indexes.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, ValidSportTarget entity) {
        stmt.clearBindings();
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
        stmt.bindLong(2, entity.getUserId());
        stmt.bindLong(3, entity.getStartWeek());
        stmt.bindLong(4, entity.getTarget());
        stmt.bindLong(5, entity.getCreated());
        stmt.bindLong(6, entity.getUpdated());
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    public ValidSportTarget readEntity(Cursor cursor, int offset) {
        ValidSportTarget entity = new ValidSportTarget();
        readEntity(cursor, entity, offset);
        return entity;
    }

    /**
     * Reads column offset+n for ordinal n; with offset 0, created comes from column 4. Only the id
     * column is checked for NULL, since the rest are NOT NULL.
     */
    @Override
    public void readEntity(Cursor cursor, ValidSportTarget entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setUserId(cursor.getLong(offset + 1));
        entity.setStartWeek(cursor.getInt(offset + 2));
        entity.setTarget(cursor.getInt(offset + 3));
        entity.setCreated(cursor.getLong(offset + 4));
        entity.setUpdated(cursor.getLong(offset + 5));
    }

    /**
     * Ignores rowId and returns the entity's own id, since ID is not the rowid.
     */
    @Override
    protected final String updateKeyAfterInsert(ValidSportTarget entity, long rowId) {
        return entity.getId();
    }

    @Override
    public String getKey(ValidSportTarget entity) {
        return entity != null ? entity.getId() : null;
    }

    /**
     * The entity must not be null; returns true once an id has been assigned.
     */
    @Override
    public boolean hasKey(ValidSportTarget entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
