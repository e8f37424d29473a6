/*
 * Maps SleepRemark objects to and from the SLEEP_REMARK table through LSAbstractDao, keyed by the
 * caller-supplied string sleepId. Four places share one column order and must change together: the
 * Properties ordinals, the CREATE TABLE column list, the bind indexes (ordinal + 1) and the cursor
 * offsets (offset + ordinal). Writes go through either bindValues overload, which clears earlier
 * bindings and binds only non-null fields, so a null field becomes SQL NULL. Reads rebuild or
 * refill an entity from one cursor row, turning NULL into null everywhere except CUSTOM_REMARK,
 * which comes back as "".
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
 * DAO for table "SLEEP_REMARK".
*/
public class SleepRemarkDao extends LSAbstractDao<SleepRemark, String> {

    /**
     * Matches the literal table name in createTable and dropTable, which do not reference this
     * constant, so a rename has to touch all three.
     */
    public static final String TABLENAME = "SLEEP_REMARK";

    /**
     * Properties of entity SleepRemark.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The true flag marks the primary key. Each ordinal is the cursor offset step and one less
         * than the bind index, e.g. CustomRemark with ordinal 6 is read at offset + 6 and bound at
         * index 7.
         */
        public final static Property SleepId = new Property(0, String.class, "sleepId", true, "SLEEP_ID");
        public final static Property UserId = new Property(1, Long.class, "userId", false, "USER_ID");
        public final static Property Content = new Property(2, String.class, "content", false, "CONTENT");
        public final static Property RemarkDate = new Property(3, Long.class, "remarkDate", false, "REMARK_DATE");
        public final static Property Uploaded = new Property(4, Integer.class, "uploaded", false, "UPLOADED");
        public final static Property DataSource = new Property(5, Integer.class, "dataSource", false, "DATA_SOURCE");
        public final static Property CustomRemark = new Property(6, String.class, "customRemark", false, "CUSTOM_REMARK");
    }


    public SleepRemarkDao(DaoConfig config) {
        super(config);
    }
    
    public SleepRemarkDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the SQL becomes CREATE TABLE IF NOT EXISTS "SLEEP_REMARK" (...)
        // and does nothing on an existing table; with false, an existing table makes execSQL fail.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Only SLEEP_ID carries a constraint; the other six columns accept NULL, which the
        // null-skipping binds rely on.
        db.execSQL("CREATE TABLE " + constraint + "\"SLEEP_REMARK\" (" + //
                "\"SLEEP_ID\" TEXT PRIMARY KEY ," + // 0: sleepId
                "\"USER_ID\" INTEGER," + // 1: userId
                "\"CONTENT\" TEXT," + // 2: content
                "\"REMARK_DATE\" INTEGER," + // 3: remarkDate
                "\"UPLOADED\" INTEGER," + // 4: uploaded
                "\"DATA_SOURCE\" INTEGER," + // 5: dataSource
                "\"CUSTOM_REMARK\" TEXT);"); // 6: customRemark
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SLEEP_REMARK\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, SleepRemark entity) {
        // Clearing first makes a skipped null field leave its index NULL instead of keeping a
        // value bound for an earlier entity on the same statement.
        stmt.clearBindings();

        String sleepId = entity.getSleepId();
        if (sleepId != null) {
            stmt.bindString(1, sleepId);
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
            // Integer fields are widened to long for binding and read back with getInt.
            stmt.bindLong(5, uploaded);
        }

        Integer dataSource = entity.getDataSource();
        if (dataSource != null) {
            stmt.bindLong(6, dataSource);
        }

        String customRemark = entity.getCustomRemark();
        if (customRemark != null) {
            // An empty customRemark is bound as "", while a null one stays NULL; both readers
            // return "" in either case.
            stmt.bindString(7, customRemark);
        }
    }

    /**
     * Same binding against the raw WCDB statement; the indexes must stay identical to the
     * DatabaseStatement overload.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, SleepRemark entity) {
        stmt.clearBindings();

        String sleepId = entity.getSleepId();
        if (sleepId != null) {
            stmt.bindString(1, sleepId);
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

        Integer dataSource = entity.getDataSource();
        if (dataSource != null) {
            stmt.bindLong(6, dataSource);
        }

        String customRemark = entity.getCustomRemark();
        if (customRemark != null) {
            stmt.bindString(7, customRemark);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns begin in the cursor row, so the key is read at
        // offset + 0.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    @Override
    public SleepRemark readEntity(Cursor cursor, int offset) {
        // Arguments follow column order and the seven-argument constructor; a NULL CUSTOM_REMARK
        // becomes "" while every other NULL column becomes null.
        SleepRemark entity = new SleepRemark( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // sleepId
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // userId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // content
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // remarkDate
            cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4), // uploaded
            cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5), // dataSource
            cursor.isNull(offset + 6) ? "" : cursor.getString(offset + 6) // customRemark
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, SleepRemark entity, int offset) {
        // Overwrites every field of the given entity, setting null for NULL columns, so no value
        // from its earlier state survives; CUSTOM_REMARK again maps NULL to "".
        entity.setSleepId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setUserId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setContent(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setRemarkDate(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setUploaded(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        entity.setDataSource(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
        entity.setCustomRemark(cursor.isNull(offset + 6) ? "" : cursor.getString(offset + 6));
     }
    
    @Override
    protected final String updateKeyAfterInsert(SleepRemark entity, long rowId) {
        // The key is the sleepId the caller set, so the SQLite rowId is not used; an entity
        // inserted without a sleepId yields null here.
        return entity.getSleepId();
    }
    
    @Override
    public String getKey(SleepRemark entity) {
        if(entity != null) {
            return entity.getSleepId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(SleepRemark entity) {
        // Unlike getKey, this dereferences entity without a null check, so a null argument throws
        // NullPointerException.
        return entity.getSleepId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
