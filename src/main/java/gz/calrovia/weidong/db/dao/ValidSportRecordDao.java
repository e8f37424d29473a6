/*
 * Persists ValidSportRecord rows under a String id that the caller must supply, since SQLite does
 * not generate text keys. Apart from beginMeasurementDate, every column is NOT NULL, and those
 * fields are bound and read without null checks, while id and beginMeasurementDate use the
 * nullable pattern. Because the key is text, updateKeyAfterInsert ignores the row id and the
 * entity keeps its own id.
 */
package gz.calrovia.weidong.db.dao;

import com.calrovia.foundation.sqliteaccess.Property;
import com.calrovia.foundation.sqliteaccess.database.Database;
import com.calrovia.foundation.sqliteaccess.database.DatabaseStatement;
import com.calrovia.foundation.sqliteaccess.ext.LSAbstractDao;
import com.calrovia.foundation.sqliteaccess.internal.DaoConfig;
import com.tencent.wcdb.Cursor;
import com.tencent.wcdb.database.SQLiteStatement;

import gz.calrovia.weidong.logic.validsport.database.module.ValidSportRecord;

/**
 * Maps ValidSportRecord entities to the VALID_SPORT_RECORD table, keyed by id. Ordinals, bind indexes and
 * cursor offsets follow the createTable column order.
 */
public class ValidSportRecordDao extends LSAbstractDao<ValidSportRecord, String> {

    /**
     * Also written literally in the createTable and dropTable SQL.
     */
    public static final String TABLENAME = "VALID_SPORT_RECORD";

    /**
     * Properties of entity ValidSportRecord.
     */
    public static class Properties {
        /**
         * Id is the only key property and is a String, matching the TEXT PRIMARY KEY column and
         * the DAO's String key type.
         */
        public final static Property Id = new Property(0, String.class, "id", true, "ID");
        public final static Property UserId = new Property(1, Long.class, "userId", false, "USER_ID");
        public final static Property BeginMeasurementDate = new Property(2, String.class, "beginMeasurementDate", false, "BEGIN_MEASUREMENT_DATE");
        public final static Property ExetimeLf = new Property(3, Integer.class, "exetimeLf", false, "EXETIME_LF");
        public final static Property ExetimeCpm = new Property(4, Integer.class, "exetimeCpm", false, "EXETIME_CPM");
        public final static Property Created = new Property(5, Long.class, "created", false, "CREATED");
        public final static Property Updated = new Property(6, Long.class, "updated", false, "UPDATED");
    }

    public ValidSportRecordDao(DaoConfig config) {
        super(config);
    }

    public ValidSportRecordDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // A TEXT primary key is not a rowid alias, so SQLite never fills ID in; together with NOT
        // NULL, every insert must carry an id. Only BEGIN_MEASUREMENT_DATE may hold NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"VALID_SPORT_RECORD\" (" +
                "\"ID\" TEXT PRIMARY KEY NOT NULL," + // 0: id
                "\"USER_ID\" INTEGER NOT NULL," + // 1: userId
                "\"BEGIN_MEASUREMENT_DATE\" TEXT," + // 2: beginMeasurementDate
                "\"EXETIME_LF\" INTEGER NOT NULL," + // 3: exetimeLf
                "\"EXETIME_CPM\" INTEGER NOT NULL," + // 4: exetimeCpm
                "\"CREATED\" INTEGER NOT NULL," + // 5: created
                "\"UPDATED\" INTEGER NOT NULL);"); // 6: updated
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"VALID_SPORT_RECORD\"");
    }

    /**
     * Parameters count from 1, so ordinal n binds at n+1: exetimeCpm, ordinal 4, goes to parameter
     * 5. The NOT NULL fields are bound directly; only id and beginMeasurementDate are skipped when
     * null, which leaves NULL after clearBindings.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, ValidSportRecord entity) {
        stmt.clearBindings();
        // If id is null, parameter 1 stays NULL and the NOT NULL key column rejects the insert, so
        // the id must be set before writing.
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
        stmt.bindLong(2, entity.getUserId());
        String beginMeasurementDate = entity.getBeginMeasurementDate();
        if (beginMeasurementDate != null) {
            stmt.bindString(3, beginMeasurementDate);
        }
        stmt.bindLong(4, entity.getExetimeLf());
        stmt.bindLong(5, entity.getExetimeCpm());
        stmt.bindLong(6, entity.getCreated());
        stmt.bindLong(7, entity.getUpdated());
    }

    /**
     * Same binding for WCDB statements; keep both overloads identical.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, ValidSportRecord entity) {
        stmt.clearBindings();
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
        stmt.bindLong(2, entity.getUserId());
        String beginMeasurementDate = entity.getBeginMeasurementDate();
        if (beginMeasurementDate != null) {
            stmt.bindString(3, beginMeasurementDate);
        }
        stmt.bindLong(4, entity.getExetimeLf());
        stmt.bindLong(5, entity.getExetimeCpm());
        stmt.bindLong(6, entity.getCreated());
        stmt.bindLong(7, entity.getUpdated());
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    public ValidSportRecord readEntity(Cursor cursor, int offset) {
        ValidSportRecord entity = new ValidSportRecord();
        readEntity(cursor, entity, offset);
        return entity;
    }

    /**
     * NOT NULL columns are read with plain getters and no isNull test; only columns 0 and 2 map
     * NULL to null. Offsets add to the block start, so with offset 0 updated comes from column 6.
     */
    @Override
    public void readEntity(Cursor cursor, ValidSportRecord entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setUserId(cursor.getLong(offset + 1));
        entity.setBeginMeasurementDate(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setExetimeLf(cursor.getInt(offset + 3));
        entity.setExetimeCpm(cursor.getInt(offset + 4));
        entity.setCreated(cursor.getLong(offset + 5));
        entity.setUpdated(cursor.getLong(offset + 6));
    }

    /**
     * The rowId is not used: a text key is not the rowid, so the key returned is the id the entity
     * already holds.
     */
    @Override
    protected final String updateKeyAfterInsert(ValidSportRecord entity, long rowId) {
        return entity.getId();
    }

    @Override
    public String getKey(ValidSportRecord entity) {
        return entity != null ? entity.getId() : null;
    }

    /**
     * Must be given a non-null entity; true once an id has been set.
     */
    @Override
    public boolean hasKey(ValidSportRecord entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
