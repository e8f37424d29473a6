/*
 * Converts PpgRecord objects to and from the eleven-column PPG_RECORD table for the LSAbstractDao
 * base class, keyed by the numeric _id. bindValues writes fields to 1-based parameters: the four
 * text fields are left NULL when null, and every other field is bound directly. readEntity reads
 * the fields back at the given offset and turns the stored 0 or 1 integer into the
 * isCompleteUpload boolean. updateKeyAfterInsert copies SQLite's rowid into the entity after an
 * insert, and hasKey reports a key for every entity.
 */
package gz.calrovia.weidong.db.dao;

import com.calrovia.foundation.sqliteaccess.Property;
import com.calrovia.foundation.sqliteaccess.database.Database;
import com.calrovia.foundation.sqliteaccess.database.DatabaseStatement;
import com.calrovia.foundation.sqliteaccess.ext.LSAbstractDao;
import com.calrovia.foundation.sqliteaccess.internal.DaoConfig;
import com.tencent.wcdb.Cursor;
import com.tencent.wcdb.database.SQLiteStatement;

import gz.calrovia.weidong.logic.ppg.database.entity.PpgRecord;

/**
 * Maps PpgRecord entities to the PPG_RECORD table, keyed by id. Ordinals, bind indexes and
 * cursor offsets follow the createTable column order.
 */
public class PpgRecordDao extends LSAbstractDao<PpgRecord, Long> {

    public static final String TABLENAME = "PPG_RECORD";

    /**
     * Properties of entity PpgRecord.
     */
    public static class Properties {
        /**
         * Mapped as a Long, but the column is declared NOT NULL and bindValues binds the id
         * without a null check.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property DataUrl = new Property(1, String.class, "dataUrl", false, "DATA_URL");
        public final static Property DataMd5 = new Property(2, String.class, "dataMd5", false, "DATA_MD5");
        /**
         * Several properties are mapped as boxed types while their columns are NOT NULL; the bind
         * and read code below treats these values as always present.
         */
        public final static Property UserId = new Property(3, Long.class, "userId", false, "USER_ID");
        public final static Property MeasureDay = new Property(4, String.class, "measureDay", false, "MEASURE_DAY");
        public final static Property MeasureHour = new Property(5, Integer.class, "measureHour", false, "MEASURE_HOUR");
        public final static Property MeasureTimestamp = new Property(6, Long.class, "measureTimestamp", false, "MEASURE_TIMESTAMP");
        public final static Property DeviceId = new Property(7, String.class, "deviceId", false, "DEVICE_ID");
        /**
         * Stored in an INTEGER column as 1 for true and 0 for false.
         */
        public final static Property IsCompleteUpload = new Property(8, boolean.class, "isCompleteUpload", false, "IS_COMPLETE_UPLOAD");
        public final static Property CreateTime = new Property(9, Long.class, "createTime", false, "CREATE_TIME");
        public final static Property UpdateTime = new Property(10, Long.class, "updateTime", false, "UPDATE_TIME");
    }

    /**
     * Both constructors only pass their arguments to LSAbstractDao; the second also passes a
     * DaoSession.
     */
    public PpgRecordDao(DaoConfig config) {
        super(config);
    }

    public PpgRecordDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // _id is INTEGER PRIMARY KEY NOT NULL, so it aliases the rowid; the four text columns are
        // the only ones that accept NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"PPG_RECORD\" (" +
                "\"_id\" INTEGER PRIMARY KEY NOT NULL," + // 0: id
                "\"DATA_URL\" TEXT," + // 1: dataUrl
                "\"DATA_MD5\" TEXT," + // 2: dataMd5
                "\"USER_ID\" INTEGER NOT NULL," + // 3: userId
                "\"MEASURE_DAY\" TEXT," + // 4: measureDay
                "\"MEASURE_HOUR\" INTEGER NOT NULL," + // 5: measureHour
                "\"MEASURE_TIMESTAMP\" INTEGER NOT NULL," + // 6: measureTimestamp
                "\"DEVICE_ID\" TEXT," + // 7: deviceId
                "\"IS_COMPLETE_UPLOAD\" INTEGER NOT NULL," + // 8: isCompleteUpload
                "\"CREATE_TIME\" INTEGER NOT NULL," + // 9: createTime
                "\"UPDATE_TIME\" INTEGER NOT NULL);"); // 10: updateTime
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PPG_RECORD\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, PpgRecord entity) {
        // clearBindings resets every parameter to NULL, so a null text field is stored as NULL.
        // The id, userId, hour, timestamp and two time fields are bound on every call without null
        // checks, to match their NOT NULL columns.
        stmt.clearBindings();
        stmt.bindLong(1, entity.getId());
        String dataUrl = entity.getDataUrl();
        if (dataUrl != null) {
            stmt.bindString(2, dataUrl);
        }
        String dataMd5 = entity.getDataMd5();
        if (dataMd5 != null) {
            stmt.bindString(3, dataMd5);
        }
        stmt.bindLong(4, entity.getUserId());
        String measureDay = entity.getMeasureDay();
        if (measureDay != null) {
            stmt.bindString(5, measureDay);
        }
        stmt.bindLong(6, entity.getMeasureHour());
        stmt.bindLong(7, entity.getMeasureTimestamp());
        String deviceId = entity.getDeviceId();
        if (deviceId != null) {
            stmt.bindString(8, deviceId);
        }
        // SQLite has no boolean type, so the flag is stored as 1 or 0.
        stmt.bindLong(9, entity.getIsCompleteUpload() ? 1L : 0L);
        stmt.bindLong(10, entity.getCreateTime());
        stmt.bindLong(11, entity.getUpdateTime());
    }

    /**
     * Same binding for the WCDB SQLiteStatement; the two overloads must stay identical in order
     * and indexes.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, PpgRecord entity) {
        stmt.clearBindings();
        stmt.bindLong(1, entity.getId());
        String dataUrl = entity.getDataUrl();
        if (dataUrl != null) {
            stmt.bindString(2, dataUrl);
        }
        String dataMd5 = entity.getDataMd5();
        if (dataMd5 != null) {
            stmt.bindString(3, dataMd5);
        }
        stmt.bindLong(4, entity.getUserId());
        String measureDay = entity.getMeasureDay();
        if (measureDay != null) {
            stmt.bindString(5, measureDay);
        }
        stmt.bindLong(6, entity.getMeasureHour());
        stmt.bindLong(7, entity.getMeasureTimestamp());
        String deviceId = entity.getDeviceId();
        if (deviceId != null) {
            stmt.bindString(8, deviceId);
        }
        stmt.bindLong(9, entity.getIsCompleteUpload() ? 1L : 0L);
        stmt.bindLong(10, entity.getCreateTime());
        stmt.bindLong(11, entity.getUpdateTime());
    }

    /**
     * Reads only the key column and returns null for a NULL cell.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public PpgRecord readEntity(Cursor cursor, int offset) {
        PpgRecord entity = new PpgRecord();
        readEntity(cursor, entity, offset);
        return entity;
    }

    /**
     * Positions are relative to offset so the row can sit inside a wider cursor; for example, with
     * offset 2, DEVICE_ID is read from column 9. Only the four text columns are null-checked.
     */
    @Override
    public void readEntity(Cursor cursor, PpgRecord entity, int offset) {
        entity.setId(cursor.getLong(offset + 0));
        entity.setDataUrl(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setDataMd5(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setUserId(cursor.getLong(offset + 3));
        entity.setMeasureDay(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setMeasureHour(cursor.getInt(offset + 5));
        entity.setMeasureTimestamp(cursor.getLong(offset + 6));
        entity.setDeviceId(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        // Any non-zero stored value reads as true, so 1 gives true and 0 gives false.
        entity.setIsCompleteUpload(cursor.getShort(offset + 8) != 0);
        entity.setCreateTime(cursor.getLong(offset + 9));
        entity.setUpdateTime(cursor.getLong(offset + 10));
    }

    /**
     * Writes the rowid that SQLite reports for the insert back into the entity and returns it as
     * the key; for example, rowId 15 sets id to 15.
     */
    @Override
    protected final Long updateKeyAfterInsert(PpgRecord entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(PpgRecord entity) {
        return entity != null ? entity.getId() : null;
    }

    /**
     * Returns true without looking at the entity, so every PpgRecord is treated as already having
     * a key.
     */
    @Override
    public boolean hasKey(PpgRecord entity) {
        return true;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
