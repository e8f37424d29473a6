/*
 * Maps MobileStep objects to rows of the MOBILE_STEP table through hooks called by LSAbstractDao.
 * Each field has a fixed column position from 0 to 10. That position is shared by the Properties
 * list, the CREATE TABLE statement and the cursor readers, while the statement binders use it
 * shifted up by one. The id primary key and DAY_TIME are the only columns that accept NULL; every
 * other column mirrors a primitive field and is NOT NULL. updateKeyAfterInsert writes the new row
 * id back into the entity, so the stored row and the object share one key.
 */
package com.calrovia.component.devicemanager.database.entity;

import com.calrovia.foundation.sqliteaccess.Property;
import com.calrovia.foundation.sqliteaccess.database.Database;
import com.calrovia.foundation.sqliteaccess.database.DatabaseStatement;
import com.calrovia.foundation.sqliteaccess.ext.LSAbstractDao;
import com.calrovia.foundation.sqliteaccess.internal.DaoConfig;
import com.tencent.wcdb.Cursor;
import com.tencent.wcdb.database.SQLiteStatement;

public class MobileStepDao extends LSAbstractDao<MobileStep, Long> {

    /**
     * Matches the table name quoted in createTable and dropTable.
     */
    public static final String TABLENAME = "MOBILE_STEP";

    /**
     * Properties of entity MobileStep.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument equals the cursor offset that readEntity uses for the field, and Id
         * is the only entry marked true.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "ID");
        public final static Property DayTime = new Property(1, Long.class, "dayTime", false, "DAY_TIME");
        /**
         * Integer.TYPE and the other primitive types here go with NOT NULL columns. Long.class on
         * Id and DayTime goes with the two nullable ones.
         */
        public final static Property TotalStep = new Property(2, Integer.TYPE, "totalStep", false, "TOTAL_STEP");
        public final static Property CacheStep = new Property(3, Integer.TYPE, "cacheStep", false, "CACHE_STEP");
        public final static Property LastCacheStep = new Property(4, Integer.TYPE, "lastCacheStep", false, "LAST_CACHE_STEP");
        public final static Property CacheDistance = new Property(5, Integer.TYPE, "cacheDistance", false, "CACHE_DISTANCE");
        public final static Property CacheCalories = new Property(6, Double.TYPE, "cacheCalories", false, "CACHE_CALORIES");
        public final static Property CalTime = new Property(7, Long.TYPE, "calTime", false, "CAL_TIME");
        public final static Property UpdateTime = new Property(8, Long.TYPE, "updateTime", false, "UPDATE_TIME");
        public final static Property FirstData = new Property(9, Boolean.TYPE, "firstData", false, "FIRST_DATA");
        public final static Property StepOffset = new Property(10, Integer.TYPE, "stepOffset", false, "STEP_OFFSET");
    }


    public MobileStepDao(DaoConfig config) {
        super(config);
    }
    
    public MobileStepDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement reads CREATE TABLE IF NOT EXISTS, so calling it when
        // the table already exists does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // In SQLite an INTEGER PRIMARY KEY column is the rowid, so a row inserted with a NULL ID
        // gets a new id assigned. FIRST_DATA holds the boolean as 0 or 1.
        db.execSQL("CREATE TABLE " + constraint + "\"MOBILE_STEP\" (" + //
                "\"ID\" INTEGER PRIMARY KEY ," + // 0: id
                "\"DAY_TIME\" INTEGER," + // 1: dayTime
                "\"TOTAL_STEP\" INTEGER NOT NULL ," + // 2: totalStep
                "\"CACHE_STEP\" INTEGER NOT NULL ," + // 3: cacheStep
                "\"LAST_CACHE_STEP\" INTEGER NOT NULL ," + // 4: lastCacheStep
                "\"CACHE_DISTANCE\" INTEGER NOT NULL ," + // 5: cacheDistance
                "\"CACHE_CALORIES\" REAL NOT NULL ," + // 6: cacheCalories
                "\"CAL_TIME\" INTEGER NOT NULL ," + // 7: calTime
                "\"UPDATE_TIME\" INTEGER NOT NULL ," + // 8: updateTime
                "\"FIRST_DATA\" INTEGER NOT NULL ," + // 9: firstData
                "\"STEP_OFFSET\" INTEGER NOT NULL );"); // 10: stepOffset
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, SQLite reports an error when the table is absent.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MOBILE_STEP\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(DatabaseStatement stmt, MobileStep entity) {
        // The statement may be reused, and a null id or dayTime skips its bind. Without this
        // clear, the previous entity's value would stay bound in place of NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // Bind indexes are 1-based, one above the Property ordinal: id at 1 and dayTime at 2,
            // through stepOffset at 11.
            stmt.bindLong(1, id);
        }
 
        Long dayTime = entity.getDayTime();
        if (dayTime != null) {
            stmt.bindLong(2, dayTime);
        }
        stmt.bindLong(3, entity.getTotalStep());
        stmt.bindLong(4, entity.getCacheStep());
        stmt.bindLong(5, entity.getLastCacheStep());
        stmt.bindLong(6, entity.getCacheDistance());
        stmt.bindDouble(7, entity.getCacheCalories());
        stmt.bindLong(8, entity.getCalTime());
        stmt.bindLong(9, entity.getUpdateTime());
        // true binds 1 and false binds 0; readEntity turns these back with != 0.
        stmt.bindLong(10, entity.getFirstData() ? 1L: 0L);
        stmt.bindLong(11, entity.getStepOffset());
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(SQLiteStatement stmt, MobileStep entity) {
        // Same bindings as the DatabaseStatement overload, but for WCDB's SQLiteStatement; both
        // overloads must change together.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long dayTime = entity.getDayTime();
        if (dayTime != null) {
            stmt.bindLong(2, dayTime);
        }
        stmt.bindLong(3, entity.getTotalStep());
        stmt.bindLong(4, entity.getCacheStep());
        stmt.bindLong(5, entity.getLastCacheStep());
        stmt.bindLong(6, entity.getCacheDistance());
        stmt.bindDouble(7, entity.getCacheCalories());
        stmt.bindLong(8, entity.getCalTime());
        stmt.bindLong(9, entity.getUpdateTime());
        stmt.bindLong(10, entity.getFirstData() ? 1L: 0L);
        stmt.bindLong(11, entity.getStepOffset());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is column offset + 0, and a NULL there returns null rather than 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public MobileStep readEntity(Cursor cursor, int offset) {
        // Each column is read at offset plus its Property ordinal, so the row may start partway
        // into the cursor. Only columns 0 and 1 are checked for NULL.
        MobileStep entity = new MobileStep( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // dayTime
            cursor.getInt(offset + 2), // totalStep
            cursor.getInt(offset + 3), // cacheStep
            cursor.getInt(offset + 4), // lastCacheStep
            cursor.getInt(offset + 5), // cacheDistance
            cursor.getDouble(offset + 6), // cacheCalories
            cursor.getLong(offset + 7), // calTime
            cursor.getLong(offset + 8), // updateTime
            cursor.getShort(offset + 9) != 0, // firstData
            cursor.getInt(offset + 10) // stepOffset
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, MobileStep entity, int offset) {
        // Refills an existing entity using the same column mapping as the constructing readEntity.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setDayTime(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setTotalStep(cursor.getInt(offset + 2));
        entity.setCacheStep(cursor.getInt(offset + 3));
        entity.setLastCacheStep(cursor.getInt(offset + 4));
        entity.setCacheDistance(cursor.getInt(offset + 5));
        entity.setCacheCalories(cursor.getDouble(offset + 6));
        entity.setCalTime(cursor.getLong(offset + 7));
        entity.setUpdateTime(cursor.getLong(offset + 8));
        entity.setFirstData(cursor.getShort(offset + 9) != 0);
        entity.setStepOffset(cursor.getInt(offset + 10));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(MobileStep entity, long rowId) {
        // ID is the rowid column, so the SQLite row id is stored directly as the entity's key.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(MobileStep entity) {
        // A null entity yields a null key instead of an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(MobileStep entity) {
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets rows of this entity be updated in place.
        return true;
    }
    
}
