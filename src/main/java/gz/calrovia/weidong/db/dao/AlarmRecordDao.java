/*
 * Converts AlarmRecord objects to and from rows of one SQLite table through WCDB's Cursor and
 * statement types. createTable and dropTable manage the schema. The two bindValues overloads write
 * an entity's fields into statement parameters, and the readEntity pair rebuilds an entity from a
 * cursor row. After an insert, updateKeyAfterInsert copies the row id SQLite assigned back into
 * the entity, which lets getKey and hasKey report it afterwards. Column order has to agree in four
 * places: Properties, the CREATE statement, the bind indexes and the cursor offsets.
 */
package gz.calrovia.weidong.db.dao;

import com.calrovia.foundation.sqliteaccess.Property;
import com.calrovia.foundation.sqliteaccess.database.Database;
import com.calrovia.foundation.sqliteaccess.database.DatabaseStatement;
import com.calrovia.foundation.sqliteaccess.ext.LSAbstractDao;
import com.calrovia.foundation.sqliteaccess.internal.DaoConfig;
import com.tencent.wcdb.Cursor;
import com.tencent.wcdb.database.SQLiteStatement;

import gz.calrovia.weidong.utils.alarm.AlarmRecord;

/**
 * Maps AlarmRecord entities to the ALARM_RECORD table, keyed by id. Ordinals, bind indexes and
 * cursor offsets follow the createTable column order.
 */
public class AlarmRecordDao extends LSAbstractDao<AlarmRecord, Long> {

    /**
     * The CREATE and DROP strings below spell this name out again, so renaming the table means
     * changing all three.
     */
    public static final String TABLENAME = "ALARM_RECORD";

    /**
     * Properties of entity AlarmRecord.
     */
    public static class Properties {
        /**
         * The boolean argument is true only on this property, marking the key. Its column _id is
         * declared INTEGER PRIMARY KEY, which in SQLite makes it the table's rowid.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property AlarmId = new Property(1, String.class, "alarmId", false, "ALARM_ID");
        public final static Property Title = new Property(2, String.class, "title", false, "TITLE");
        public final static Property Content = new Property(3, String.class, "content", false, "CONTENT");
        public final static Property Extra = new Property(4, String.class, "extra", false, "EXTRA");
        public final static Property StartMillis = new Property(5, Long.class, "startMillis", false, "START_MILLIS");
        public final static Property IntervalMillis = new Property(6, Long.class, "intervalMillis", false, "INTERVAL_MILLIS");
    }

    public AlarmRecordDao(DaoConfig config) {
        super(config);
    }

    public AlarmRecordDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS and does nothing
        // when the table already exists. With false, SQLite rejects a second CREATE.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"ALARM_RECORD\" (" +
                "\"_id\" INTEGER PRIMARY KEY," + // 0: id
                "\"ALARM_ID\" TEXT," + // 1: alarmId
                "\"TITLE\" TEXT," + // 2: title
                "\"CONTENT\" TEXT," + // 3: content
                "\"EXTRA\" TEXT," + // 4: extra
                "\"START_MILLIS\" INTEGER NOT NULL," + // 5: startMillis
                "\"INTERVAL_MILLIS\" INTEGER NOT NULL);"); // 6: intervalMillis
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ALARM_RECORD\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, AlarmRecord entity) {
        // The statement may be reused, so it is cleared first. A null field below is simply not
        // bound, and after clearBindings that parameter is NULL instead of the previous entity's
        // value.
        stmt.clearBindings();
        Long id = entity.getId();
        // A null id leaves parameter 1 NULL, and SQLite then picks a new rowid for _id on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String alarmId = entity.getAlarmId();
        if (alarmId != null) {
            stmt.bindString(2, alarmId);
        }
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(3, title);
        }
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(4, content);
        }
        String extra = entity.getExtra();
        if (extra != null) {
            stmt.bindString(5, extra);
        }
        // These two fields are bound with no null check, matching their NOT NULL columns.
        // Parameter numbers are the ordinal plus one; for example, ordinal 5 binds at 6.
        stmt.bindLong(6, entity.getStartMillis());
        stmt.bindLong(7, entity.getIntervalMillis());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, AlarmRecord entity) {
        // This overload makes the same bindings on WCDB's own statement type. Both overloads must
        // change together, or rows written through one path will differ from the other.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String alarmId = entity.getAlarmId();
        if (alarmId != null) {
            stmt.bindString(2, alarmId);
        }
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(3, title);
        }
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(4, content);
        }
        String extra = entity.getExtra();
        if (extra != null) {
            stmt.bindString(5, extra);
        }
        stmt.bindLong(6, entity.getStartMillis());
        stmt.bindLong(7, entity.getIntervalMillis());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first column of this entity's block, so it sits exactly at offset.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public AlarmRecord readEntity(Cursor cursor, int offset) {
        AlarmRecord entity = new AlarmRecord();
        // Delegates to the filling overload so the column mapping is defined only once.
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, AlarmRecord entity, int offset) {
        // Entity column i is read at offset + i; with offset 3, TITLE (ordinal 2) comes from
        // cursor column 5. Nullable columns go through isNull so that SQL NULL maps to a Java
        // null.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setAlarmId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setTitle(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setContent(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setExtra(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        // No isNull check is made here because both of these columns are declared NOT NULL.
        entity.setStartMillis(cursor.getLong(offset + 5));
        entity.setIntervalMillis(cursor.getLong(offset + 6));
    }

    @Override
    protected final Long updateKeyAfterInsert(AlarmRecord entity, long rowId) {
        // Because _id aliases the rowid, the rowId from the insert is the key itself. For example,
        // inserting with a null id and getting rowId 42 leaves the entity with id 42, after which
        // hasKey is true.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(AlarmRecord entity) {
        // A null entity yields null instead of throwing.
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(AlarmRecord entity) {
        // Unlike getKey, this throws NullPointerException when passed a null entity.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
