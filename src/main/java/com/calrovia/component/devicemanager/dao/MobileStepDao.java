/*
 * Maps MobileStep beans to rows of the MOBILE_STEP table for greenDAO's AbstractDao, keyed by an
 * auto-incremented long ID. bindValues writes an entity into a reused statement, the readEntity
 * pair and readKey read a cursor row back, and updateKeyAfterInsert puts the id that SQLite
 * assigned onto the entity. The Properties ordinals, the CREATE TABLE column order, the 1-based
 * bind indexes and the cursor offsets share one sequence, so they must change together. Booleans
 * are stored as 1 or 0.
 */
package com.calrovia.component.devicemanager.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "MOBILE_STEP".
 */
public class MobileStepDao extends AbstractDao<MobileStep, Long> {

    public static final String TABLENAME = "MOBILE_STEP";

    /**
     * Properties of entity MobileStep.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal N is column N in the table and in a cursor row, and bind index N+1. For example,
         * CacheCalories, ordinal 6, is bound at index 7 and read from offset + 6.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "ID");
        public final static Property DayTime = new Property(1, Long.class, "dayTime", false, "DAY_TIME");
        public final static Property TotalStep = new Property(2, int.class, "totalStep", false, "TOTAL_STEP");
        public final static Property CacheStep = new Property(3, int.class, "cacheStep", false, "CACHE_STEP");
        public final static Property LastCacheStep = new Property(4, int.class, "lastCacheStep", false, "LAST_CACHE_STEP");
        public final static Property CacheDistance = new Property(5, int.class, "cacheDistance", false, "CACHE_DISTANCE");
        public final static Property CacheCalories = new Property(6, double.class, "cacheCalories", false, "CACHE_CALORIES");
        public final static Property CalTime = new Property(7, long.class, "calTime", false, "CAL_TIME");
        public final static Property UpdateTime = new Property(8, long.class, "updateTime", false, "UPDATE_TIME");
        public final static Property FirstData = new Property(9, boolean.class, "firstData", false, "FIRST_DATA");
    }


    public MobileStepDao(DaoConfig config) {
        super(config);
    }
    
    public MobileStepDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // ID is an INTEGER PRIMARY KEY, so it aliases the SQLite row id, and AUTOINCREMENT stops
        // the ids of deleted rows from being handed out again. DAY_TIME is the only other column
        // that accepts NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"MOBILE_STEP\" (" + //
                "\"ID\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"DAY_TIME\" INTEGER," + // 1: dayTime
                "\"TOTAL_STEP\" INTEGER NOT NULL ," + // 2: totalStep
                "\"CACHE_STEP\" INTEGER NOT NULL ," + // 3: cacheStep
                "\"LAST_CACHE_STEP\" INTEGER NOT NULL ," + // 4: lastCacheStep
                "\"CACHE_DISTANCE\" INTEGER NOT NULL ," + // 5: cacheDistance
                "\"CACHE_CALORIES\" REAL NOT NULL ," + // 6: cacheCalories
                "\"CAL_TIME\" INTEGER NOT NULL ," + // 7: calTime
                "\"UPDATE_TIME\" INTEGER NOT NULL ," + // 8: updateTime
                "\"FIRST_DATA\" INTEGER NOT NULL );"); // 9: firstData
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // ifExists adds IF EXISTS, so dropping a missing table is not an error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MOBILE_STEP\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, MobileStep entity) {
        // Bindings are cleared first because the statement is reused: a null id or dayTime must
        // reach SQLite as NULL, not as the previous entity's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves ID NULL, and SQLite then assigns the next id; an id that is already set
        // is inserted as given.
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
        // CACHE_CALORIES is a REAL column, so it is the one value bound as a double.
        stmt.bindDouble(7, entity.getCacheCalories());
        stmt.bindLong(8, entity.getCalTime());
        stmt.bindLong(9, entity.getUpdateTime());
        stmt.bindLong(10, entity.getFirstData() ? 1L: 0L);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads ID at the entity's offset and returns null for a NULL column instead of 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public MobileStep readEntity(Cursor cursor, int offset) {
        // offset is the cursor column of ID: with offset 0 FIRST_DATA is column 9, and with offset
        // 4 it is column 13. The arguments follow MobileStep's full constructor in column order.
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
            cursor.getShort(offset + 9) != 0 // firstData
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, MobileStep entity, int offset) {
        // Refills an existing instance using the same offsets as the constructor-based readEntity,
        // so the two methods must stay in step.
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
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(MobileStep entity, long rowId) {
        // Because ID aliases the row id, rowId is the new key. The first insert into a newly
        // created table returns 1, so the entity's id becomes 1 and later updates and deletes can
        // find the row.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(MobileStep entity) {
        // Returns null for a null entity and for an entity not yet inserted.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        return true;
    }
    
}
