/*
 * Maps EcgRecord objects to rows of the ECG_RECORD SQLite table and back, on top of the
 * LSAbstractDao base class. Properties fixes each field's column position, and createTable lays
 * out the columns in that same order. bindValues writes an entity into statement parameters at
 * position plus one, while readKey and the readEntity methods read cursor columns at offset plus
 * position. The text id is the primary key and is supplied with the entity, not taken from the
 * SQLite row id. Booleans are stored as INTEGER 1 or 0, and any nonzero value is read back as
 * true.
 */
package gz.calrovia.weidong.db.dao;

import com.calrovia.foundation.sqliteaccess.Property;
import com.calrovia.foundation.sqliteaccess.database.Database;
import com.calrovia.foundation.sqliteaccess.database.DatabaseStatement;
import com.calrovia.foundation.sqliteaccess.ext.LSAbstractDao;
import com.calrovia.foundation.sqliteaccess.internal.DaoConfig;
import com.tencent.wcdb.Cursor;
import com.tencent.wcdb.database.SQLiteStatement;

import gz.calrovia.weidong.logic.ecg.module.EcgRecord;

/** 
 * DAO for table "ECG_RECORD".
*/
public class EcgRecordDao extends LSAbstractDao<EcgRecord, String> {

    /**
     * The same name also appears as a literal in the SQL of createTable and dropTable, so a rename
     * must change all three places.
     */
    public static final String TABLENAME = "ECG_RECORD";

    /**
     * Properties of entity EcgRecord.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The first argument is the column position shared by createTable, the cursor reads
         * (offset plus this number) and the bind calls (this number plus one); Id is the only
         * property flagged true, which marks the primary key.
         */
        public final static Property Id = new Property(0, String.class, "id", true, "ID");
        public final static Property UserId = new Property(1, long.class, "userId", false, "USER_ID");
        public final static Property MeasureTime = new Property(2, long.class, "measureTime", false, "MEASURE_TIME");
        public final static Property EndTime = new Property(3, long.class, "endTime", false, "END_TIME");
        public final static Property DeviceId = new Property(4, String.class, "deviceId", false, "DEVICE_ID");
        public final static Property AvgHeartRate = new Property(5, int.class, "avgHeartRate", false, "AVG_HEART_RATE");
        public final static Property HeartAge = new Property(6, int.class, "heartAge", false, "HEART_AGE");
        public final static Property Amount = new Property(7, int.class, "amount", false, "AMOUNT");
        public final static Property RawDataUrl = new Property(8, String.class, "rawDataUrl", false, "RAW_DATA_URL");
        /**
         * Position 9 gives bind parameter 10 and cursor column offset plus 9, for example column 9
         * when offset is 0.
         */
        public final static Property RawDataFileMd5 = new Property(9, String.class, "rawDataFileMd5", false, "RAW_DATA_FILE_MD5");
        public final static Property Rate = new Property(10, int.class, "rate", false, "RATE");
        public final static Property Hrv = new Property(11, int.class, "hrv", false, "HRV");
        public final static Property Created = new Property(12, long.class, "created", false, "CREATED");
        public final static Property Updated = new Property(13, long.class, "updated", false, "UPDATED");
        public final static Property Deleted = new Property(14, boolean.class, "deleted", false, "DELETED");
        public final static Property DataSource = new Property(15, int.class, "dataSource", false, "DATA_SOURCE");
        public final static Property BestEcgData = new Property(16, String.class, "bestEcgData", false, "BEST_ECG_DATA");
        public final static Property IsUpload = new Property(17, boolean.class, "isUpload", false, "IS_UPLOAD");
        public final static Property CurrentAnalyzeSize = new Property(18, int.class, "currentAnalyzeSize", false, "CURRENT_ANALYZE_SIZE");
        public final static Property Complete = new Property(19, boolean.class, "complete", false, "COMPLETE");
        public final static Property Diagnosis = new Property(20, int.class, "diagnosis", false, "DIAGNOSIS");
    }


    /**
     * Constructor without a session; both constructors only pass their arguments to the base
     * class.
     */
    public EcgRecordDao(DaoConfig config) {
        super(config);
    }
    
    public EcgRecordDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // The trailing space keeps "IF NOT EXISTS" apart from the quoted table name; with
        // ifNotExists false, SQLite rejects the statement if the table already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Column order here must match the Properties positions; primitive fields map to NOT NULL
        // INTEGER columns, while every String field other than ID may hold NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"ECG_RECORD\" (" + //
                "\"ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: id
                "\"USER_ID\" INTEGER NOT NULL ," + // 1: userId
                "\"MEASURE_TIME\" INTEGER NOT NULL ," + // 2: measureTime
                "\"END_TIME\" INTEGER NOT NULL ," + // 3: endTime
                "\"DEVICE_ID\" TEXT," + // 4: deviceId
                "\"AVG_HEART_RATE\" INTEGER NOT NULL ," + // 5: avgHeartRate
                "\"HEART_AGE\" INTEGER NOT NULL ," + // 6: heartAge
                "\"AMOUNT\" INTEGER NOT NULL ," + // 7: amount
                "\"RAW_DATA_URL\" TEXT," + // 8: rawDataUrl
                "\"RAW_DATA_FILE_MD5\" TEXT," + // 9: rawDataFileMd5
                "\"RATE\" INTEGER NOT NULL ," + // 10: rate
                "\"HRV\" INTEGER NOT NULL ," + // 11: hrv
                "\"CREATED\" INTEGER NOT NULL ," + // 12: created
                "\"UPDATED\" INTEGER NOT NULL ," + // 13: updated
                "\"DELETED\" INTEGER NOT NULL ," + // 14: deleted
                "\"DATA_SOURCE\" INTEGER NOT NULL ," + // 15: dataSource
                "\"BEST_ECG_DATA\" TEXT," + // 16: bestEcgData
                "\"IS_UPLOAD\" INTEGER NOT NULL ," + // 17: isUpload
                "\"CURRENT_ANALYZE_SIZE\" INTEGER NOT NULL ," + // 18: currentAnalyzeSize
                "\"COMPLETE\" INTEGER NOT NULL ," + // 19: complete
                "\"DIAGNOSIS\" INTEGER NOT NULL );"); // 20: diagnosis
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Without ifExists, dropping a table that does not exist makes execSQL fail.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ECG_RECORD\"";
        db.execSQL(sql);
    }

    /**
     * Fills the insert or update statement's parameters in column order; they are 1-based, so
     * position n binds at n+1, for example DIAGNOSIS at position 20 binds at 21.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, EcgRecord entity) {
        // Clearing first resets every parameter to NULL, so a null String field skipped below is
        // stored as NULL rather than keeping the value bound for the previous entity when the
        // statement is reused.
        stmt.clearBindings();
 
        String id = entity.getId();
        // A null id leaves parameter 1 NULL, which the NOT NULL primary key rejects on insert.
        if (id != null) {
            stmt.bindString(1, id);
        }
        stmt.bindLong(2, entity.getUserId());
        stmt.bindLong(3, entity.getMeasureTime());
        stmt.bindLong(4, entity.getEndTime());
 
        String deviceId = entity.getDeviceId();
        if (deviceId != null) {
            stmt.bindString(5, deviceId);
        }
        stmt.bindLong(6, entity.getAvgHeartRate());
        stmt.bindLong(7, entity.getHeartAge());
        stmt.bindLong(8, entity.getAmount());
 
        String rawDataUrl = entity.getRawDataUrl();
        if (rawDataUrl != null) {
            stmt.bindString(9, rawDataUrl);
        }
 
        String rawDataFileMd5 = entity.getRawDataFileMd5();
        if (rawDataFileMd5 != null) {
            stmt.bindString(10, rawDataFileMd5);
        }
        stmt.bindLong(11, entity.getRate());
        stmt.bindLong(12, entity.getHrv());
        stmt.bindLong(13, entity.getCreated());
        stmt.bindLong(14, entity.getUpdated());
        // Booleans are written as 1L or 0L because the column is INTEGER.
        stmt.bindLong(15, entity.getDeleted() ? 1L: 0L);
        stmt.bindLong(16, entity.getDataSource());
 
        String bestEcgData = entity.getBestEcgData();
        if (bestEcgData != null) {
            stmt.bindString(17, bestEcgData);
        }
        stmt.bindLong(18, entity.getIsUpload() ? 1L: 0L);
        stmt.bindLong(19, entity.getCurrentAnalyzeSize());
        stmt.bindLong(20, entity.getComplete() ? 1L: 0L);
        stmt.bindLong(21, entity.getDiagnosis());
    }

    /**
     * Same bindings as the DatabaseStatement overload, but for the SQLiteStatement type from the
     * wcdb package; any column change must be made identically in both methods.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, EcgRecord entity) {
        stmt.clearBindings();
 
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
        stmt.bindLong(2, entity.getUserId());
        stmt.bindLong(3, entity.getMeasureTime());
        stmt.bindLong(4, entity.getEndTime());
 
        String deviceId = entity.getDeviceId();
        if (deviceId != null) {
            stmt.bindString(5, deviceId);
        }
        stmt.bindLong(6, entity.getAvgHeartRate());
        stmt.bindLong(7, entity.getHeartAge());
        stmt.bindLong(8, entity.getAmount());
 
        String rawDataUrl = entity.getRawDataUrl();
        if (rawDataUrl != null) {
            stmt.bindString(9, rawDataUrl);
        }
 
        String rawDataFileMd5 = entity.getRawDataFileMd5();
        if (rawDataFileMd5 != null) {
            stmt.bindString(10, rawDataFileMd5);
        }
        stmt.bindLong(11, entity.getRate());
        stmt.bindLong(12, entity.getHrv());
        stmt.bindLong(13, entity.getCreated());
        stmt.bindLong(14, entity.getUpdated());
        stmt.bindLong(15, entity.getDeleted() ? 1L: 0L);
        stmt.bindLong(16, entity.getDataSource());
 
        String bestEcgData = entity.getBestEcgData();
        if (bestEcgData != null) {
            stmt.bindString(17, bestEcgData);
        }
        stmt.bindLong(18, entity.getIsUpload() ? 1L: 0L);
        stmt.bindLong(19, entity.getCurrentAnalyzeSize());
        stmt.bindLong(20, entity.getComplete() ? 1L: 0L);
        stmt.bindLong(21, entity.getDiagnosis());
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // Reads only the primary key, from column offset plus 0, and returns null when that column
        // is NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public EcgRecord readEntity(Cursor cursor, int offset) {
        // Arguments follow column order, so the EcgRecord constructor's parameter order must match
        // positions 0 to 20. Nullable text columns are tested with isNull before reading; numeric
        // columns are read directly. Boolean columns read with getShort count as true for any
        // nonzero value, so a stored 1 gives true and 0 gives false.
        EcgRecord entity = new EcgRecord( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // id
            cursor.getLong(offset + 1), // userId
            cursor.getLong(offset + 2), // measureTime
            cursor.getLong(offset + 3), // endTime
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // deviceId
            cursor.getInt(offset + 5), // avgHeartRate
            cursor.getInt(offset + 6), // heartAge
            cursor.getInt(offset + 7), // amount
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // rawDataUrl
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // rawDataFileMd5
            cursor.getInt(offset + 10), // rate
            cursor.getInt(offset + 11), // hrv
            cursor.getLong(offset + 12), // created
            cursor.getLong(offset + 13), // updated
            cursor.getShort(offset + 14) != 0, // deleted
            cursor.getInt(offset + 15), // dataSource
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // bestEcgData
            cursor.getShort(offset + 17) != 0, // isUpload
            cursor.getInt(offset + 18), // currentAnalyzeSize
            cursor.getShort(offset + 19) != 0, // complete
            cursor.getInt(offset + 20) // diagnosis
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, EcgRecord entity, int offset) {
        // Refills an existing object from the same columns instead of allocating a new one; each
        // index must match the one used for that field by the other readEntity.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setUserId(cursor.getLong(offset + 1));
        entity.setMeasureTime(cursor.getLong(offset + 2));
        entity.setEndTime(cursor.getLong(offset + 3));
        entity.setDeviceId(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setAvgHeartRate(cursor.getInt(offset + 5));
        entity.setHeartAge(cursor.getInt(offset + 6));
        entity.setAmount(cursor.getInt(offset + 7));
        entity.setRawDataUrl(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setRawDataFileMd5(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setRate(cursor.getInt(offset + 10));
        entity.setHrv(cursor.getInt(offset + 11));
        entity.setCreated(cursor.getLong(offset + 12));
        entity.setUpdated(cursor.getLong(offset + 13));
        entity.setDeleted(cursor.getShort(offset + 14) != 0);
        entity.setDataSource(cursor.getInt(offset + 15));
        entity.setBestEcgData(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setIsUpload(cursor.getShort(offset + 17) != 0);
        entity.setCurrentAnalyzeSize(cursor.getInt(offset + 18));
        entity.setComplete(cursor.getShort(offset + 19) != 0);
        entity.setDiagnosis(cursor.getInt(offset + 20));
     }
    
    /** @inheritdoc */
    @Override
    protected final String updateKeyAfterInsert(EcgRecord entity, long rowId) {
        // The row id that SQLite assigns is ignored because the key is the text id already on the
        // entity, so the key returned is whatever id was bound on insert.
        return entity.getId();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(EcgRecord entity) {
        // A null entity yields a null key rather than an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */    
    @Override
    public boolean hasKey(EcgRecord entity) {
        // Expects a non-null entity; returns true as soon as an id is set, whether or not a
        // matching row exists in the table.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Always reports that records of this type can be updated in place.
        return true;
    }
    
}
