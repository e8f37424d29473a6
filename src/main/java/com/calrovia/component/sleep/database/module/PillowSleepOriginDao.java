/*
 * Maps PillowSleepOrigin entities to rows of the PILLOW_SLEEP_ORIGIN SQLite table. The static
 * helpers create and drop the table. Each bindValues overload writes an entity's sixteen fields
 * into statement parameters 1 to 16, and readKey and readEntity rebuild keys and entities from
 * cursor columns offset+0 to offset+15. Four orderings must stay aligned: the column order in
 * createTable, the Property ordinals, the bind positions and the cursor offsets; changing one
 * alone shifts every later field into the wrong column. The uploadId key may be null, in which
 * case it stays unbound so SQLite assigns the row id, and updateKeyAfterInsert then copies that id
 * back into the entity.
 */
package com.calrovia.component.sleep.database.module;

import com.calrovia.foundation.sqliteaccess.Property;
import com.calrovia.foundation.sqliteaccess.database.Database;
import com.calrovia.foundation.sqliteaccess.database.DatabaseStatement;
import com.calrovia.foundation.sqliteaccess.ext.LSAbstractDao;
import com.calrovia.foundation.sqliteaccess.internal.DaoConfig;
import com.tencent.wcdb.Cursor;
import com.tencent.wcdb.database.SQLiteStatement;

/**
 * The Long key type is the entity's uploadId, stored in the ID column.
 */
public class PillowSleepOriginDao extends LSAbstractDao<PillowSleepOrigin, Long> {

    /**
     * Must equal the quoted table name used in createTable and dropTable.
     */
    public static final String TABLENAME = "PILLOW_SLEEP_ORIGIN";

    /**
     * Properties of entity PillowSleepOrigin.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first Property argument is the ordinal: it is both the cursor offset and the bind
         * position minus one. The true flag marks the primary key, and the Java name uploadId maps
         * to the column ID, not UPLOAD_ID.
         */
        public final static Property UploadId = new Property(0, Long.class, "uploadId", true, "ID");
        /**
         * Properties with primitive types (long, int) correspond to NOT NULL columns, while Long
         * and String properties correspond to nullable ones.
         */
        public final static Property UserId = new Property(1, long.class, "userId", false, "USER_ID");
        public final static Property DeviceId = new Property(2, String.class, "deviceId", false, "DEVICE_ID");
        public final static Property Uploaded = new Property(3, int.class, "uploaded", false, "UPLOADED");
        public final static Property SyncTime = new Property(4, long.class, "syncTime", false, "SYNC_TIME");
        public final static Property Quantity = new Property(5, int.class, "quantity", false, "QUANTITY");
        public final static Property ReceiveTime = new Property(6, String.class, "receiveTime", false, "RECEIVE_TIME");
        public final static Property UpdateTime = new Property(7, String.class, "updateTime", false, "UPDATE_TIME");
        public final static Property UploadTime = new Property(8, String.class, "uploadTime", false, "UPLOAD_TIME");
        public final static Property StartTime = new Property(9, String.class, "startTime", false, "START_TIME");
        public final static Property EndTime = new Property(10, String.class, "endTime", false, "END_TIME");
        public final static Property Model = new Property(11, String.class, "model", false, "MODEL");
        public final static Property SoftwareVersion = new Property(12, String.class, "softwareVersion", false, "SOFTWARE_VERSION");
        public final static Property SummaryStr = new Property(13, String.class, "summaryStr", false, "SUMMARY_STR");
        public final static Property DetailStr = new Property(14, String.class, "detailStr", false, "DETAIL_STR");
        public final static Property AnalysisStr = new Property(15, String.class, "analysisStr", false, "ANALYSIS_STR");

    }


    public PillowSleepOriginDao(DaoConfig config) {
        super(config);
    }

    /**
     * The session is passed straight to the base class.
     */
    public PillowSleepOriginDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, the SQL reads "CREATE TABLE IF NOT EXISTS ...", so calling this
        // on an existing table does nothing instead of failing.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // "INTEGER PRIMARY KEY AUTOINCREMENT" makes SQLite pick a new id whenever NULL is
        // inserted, and it never reuses ids of deleted rows. The NOT NULL columns are exactly
        // those backed by primitive fields.
        db.execSQL("CREATE TABLE " + constraint + "\"PILLOW_SLEEP_ORIGIN\" (" +
                "\"ID\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: uploadId
                "\"USER_ID\" INTEGER NOT NULL ," + // 1: userId
                "\"DEVICE_ID\" TEXT," + // 2: deviceId
                "\"UPLOADED\" INTEGER NOT NULL ," + // 3: uploaded
                "\"SYNC_TIME\" INTEGER NOT NULL ," + // 4: syncTime
                "\"QUANTITY\" INTEGER NOT NULL ," + // 5: quantity
                "\"RECEIVE_TIME\" TEXT," + // 6: receiveTime
                "\"UPDATE_TIME\" TEXT," + // 7: updateTime
                "\"UPLOAD_TIME\" TEXT," + // 8: uploadTime
                "\"START_TIME\" TEXT," + // 9: startTime
                "\"END_TIME\" TEXT," + // 10: endTime
                "\"MODEL\" TEXT," + // 11: model
                "\"SOFTWARE_VERSION\" TEXT," + // 12: softwareVersion
                "\"SUMMARY_STR\" TEXT," + // 13: summaryStr
                "\"DETAIL_STR\" TEXT," + // 14: detailStr
                "\"ANALYSIS_STR\" TEXT);"); // 15: analysisStr
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, SQLite reports an error when the table does not exist.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PILLOW_SLEEP_ORIGIN\"";
        db.execSQL(sql);
    }

    /**
     * @inheritdoc
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, PillowSleepOrigin entity) {
        // The statement may be reused across entities, and null fields below are skipped rather
        // than bound. Without clearing, a skipped parameter would keep the previous entity's value
        // instead of becoming NULL.
        stmt.clearBindings();

        // A null uploadId leaves parameter 1 as NULL, so an insert gets an auto-assigned id.
        Long uploadId = entity.getUploadId();
        if (uploadId != null) {
            stmt.bindLong(1, uploadId);
        }
        // The parameter position is the Property ordinal plus one, because SQL parameters are
        // 1-based. For example, userId has ordinal 1 and binds at position 2.
        stmt.bindLong(2, entity.getUserId());

        String deviceId = entity.getDeviceId();
        if (deviceId != null) {
            stmt.bindString(3, deviceId);
        }
        // The int fields uploaded and quantity are widened to long for binding and read back with
        // getInt.
        stmt.bindLong(4, entity.getUploaded());
        stmt.bindLong(5, entity.getSyncTime());
        stmt.bindLong(6, entity.getQuantity());

        String receiveTime = entity.getReceiveTime();
        if (receiveTime != null) {
            stmt.bindString(7, receiveTime);
        }

        String updateTime = entity.getUpdateTime();
        if (updateTime != null) {
            stmt.bindString(8, updateTime);
        }

        String uploadTime = entity.getUploadTime();
        if (uploadTime != null) {
            stmt.bindString(9, uploadTime);
        }

        String startTime = entity.getStartTime();
        if (startTime != null) {
            stmt.bindString(10, startTime);
        }

        String endTime = entity.getEndTime();
        if (endTime != null) {
            stmt.bindString(11, endTime);
        }

        String model = entity.getModel();
        if (model != null) {
            stmt.bindString(12, model);
        }

        String softwareVersion = entity.getSoftwareVersion();
        if (softwareVersion != null) {
            stmt.bindString(13, softwareVersion);
        }

        String summaryStr = entity.getSummaryStr();
        if (summaryStr != null) {
            stmt.bindString(14, summaryStr);
        }

        String detailStr = entity.getDetailStr();
        if (detailStr != null) {
            stmt.bindString(15, detailStr);
        }

        String analysisStr = entity.getAnalysisStr();
        if (analysisStr != null) {
            stmt.bindString(16, analysisStr);
        }
    }

    /**
     * @inheritdoc
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, PillowSleepOrigin entity) {
        // Repeats the same binding sequence for the other statement type; any change to the column
        // mapping must be made in both overloads.
        stmt.clearBindings();

        Long uploadId = entity.getUploadId();
        if (uploadId != null) {
            stmt.bindLong(1, uploadId);
        }
        stmt.bindLong(2, entity.getUserId());

        String deviceId = entity.getDeviceId();
        if (deviceId != null) {
            stmt.bindString(3, deviceId);
        }
        stmt.bindLong(4, entity.getUploaded());
        stmt.bindLong(5, entity.getSyncTime());
        stmt.bindLong(6, entity.getQuantity());

        String receiveTime = entity.getReceiveTime();
        if (receiveTime != null) {
            stmt.bindString(7, receiveTime);
        }

        String updateTime = entity.getUpdateTime();
        if (updateTime != null) {
            stmt.bindString(8, updateTime);
        }

        String uploadTime = entity.getUploadTime();
        if (uploadTime != null) {
            stmt.bindString(9, uploadTime);
        }

        String startTime = entity.getStartTime();
        if (startTime != null) {
            stmt.bindString(10, startTime);
        }

        String endTime = entity.getEndTime();
        if (endTime != null) {
            stmt.bindString(11, endTime);
        }

        String model = entity.getModel();
        if (model != null) {
            stmt.bindString(12, model);
        }

        String softwareVersion = entity.getSoftwareVersion();
        if (softwareVersion != null) {
            stmt.bindString(13, softwareVersion);
        }

        String summaryStr = entity.getSummaryStr();
        if (summaryStr != null) {
            stmt.bindString(14, summaryStr);
        }

        String detailStr = entity.getDetailStr();
        if (detailStr != null) {
            stmt.bindString(15, detailStr);
        }

        String analysisStr = entity.getAnalysisStr();
        if (analysisStr != null) {
            stmt.bindString(16, analysisStr);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key column. The offset lets callers read rows whose entity columns start
        // after other columns.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /**
     * @inheritdoc
     */
    @Override
    public PillowSleepOrigin readEntity(Cursor cursor, int offset) {
        // Arguments follow the entity constructor's order, which matches the column order. isNull
        // checks appear only for nullable columns; primitive columns are read directly.
        PillowSleepOrigin entity = new PillowSleepOrigin( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // uploadId
                cursor.getLong(offset + 1), // userId
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // deviceId
                cursor.getInt(offset + 3), // uploaded
                cursor.getLong(offset + 4), // syncTime
                cursor.getInt(offset + 5), // quantity
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // receiveTime
                cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // updateTime
                cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // uploadTime
                cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // startTime
                cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // endTime
                cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // model
                cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // softwareVersion
                cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // summaryStr
                cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // detailStr
                cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15) // analysisStr
        );
        return entity;
    }

    /**
     * @inheritdoc
     */
    @Override
    public void readEntity(Cursor cursor, PillowSleepOrigin entity, int offset) {
        // Fills an existing instance rather than allocating a new one, using the same
        // column-to-field mapping as the constructor form above.
        entity.setUploadId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUserId(cursor.getLong(offset + 1));
        entity.setDeviceId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setUploaded(cursor.getInt(offset + 3));
        entity.setSyncTime(cursor.getLong(offset + 4));
        entity.setQuantity(cursor.getInt(offset + 5));
        entity.setReceiveTime(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setUpdateTime(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setUploadTime(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setStartTime(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setEndTime(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setModel(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setSoftwareVersion(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setSummaryStr(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setDetailStr(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setAnalysisStr(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
    }

    @Override
    protected final Long updateKeyAfterInsert(PillowSleepOrigin entity, long rowId) {
        // Stores the row id SQLite assigned into the entity, so later updates and deletes of this
        // entity can find its row. The same value is returned as the key.
        entity.setUploadId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(PillowSleepOrigin entity) {
        // A null entity yields a null key instead of an exception.
        if (entity != null) {
            return entity.getUploadId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(PillowSleepOrigin entity) {
        // Returns true only when uploadId is set. Unlike getKey, it does not guard against a null
        // entity.
        return entity.getUploadId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
