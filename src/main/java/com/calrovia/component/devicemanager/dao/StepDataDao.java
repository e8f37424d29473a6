/*
 * Maps StepData rows, each holding a step count, distance, calories and measure time for a user,
 * to the SQLite table STEP_DATA through greenDAO's AbstractDao. The Properties ordinals, the
 * CREATE TABLE column order, the bind indexes (ordinal plus one) and the cursor offsets must stay
 * in the same order. Unlike a string-keyed table, ID here is an INTEGER PRIMARY KEY. An entity
 * inserted with a null id therefore gets a number from SQLite, which updateKeyAfterInsert copies
 * back into the entity.
 */
package com.calrovia.component.devicemanager.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.calrovia.component.devicemanager.database.entity.StepData;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

public class StepDataDao extends AbstractDao<StepData, Long> {

    public static final String TABLENAME = "STEP_DATA";

    /**
     * Properties of entity StepData.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Id is a nullable Long, so a new entity can leave it unset and let SQLite choose it.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "ID");
        public final static Property UserId = new Property(1, Long.class, "userId", false, "USER_ID");
        public final static Property Step = new Property(2, int.class, "step", false, "STEP");
        public final static Property Distance = new Property(3, int.class, "distance", false, "DISTANCE");
        public final static Property Calories = new Property(4, double.class, "calories", false, "CALORIES");
        public final static Property MeasureTime = new Property(5, long.class, "measureTime", false, "MEASURE_TIME");
    }

    public StepDataDao(DaoConfig config) {
        super(config);
    }

    public StepDataDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // An INTEGER PRIMARY KEY column is SQLite's row id, so inserting NULL there stores the
        // next free number.
        db.execSQL("CREATE TABLE " + constraint + "\"STEP_DATA\" (" + //
                "\"ID\" INTEGER PRIMARY KEY ," + // 0: id
                "\"USER_ID\" INTEGER," + // 1: userId
                "\"STEP\" INTEGER NOT NULL ," + // 2: step
                "\"DISTANCE\" INTEGER NOT NULL ," + // 3: distance
                "\"CALORIES\" REAL NOT NULL ," + // 4: calories
                "\"MEASURE_TIME\" INTEGER NOT NULL );"); // 5: measureTime
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"STEP_DATA\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, StepData entity) {
        // Clearing first matters because statements are reused. A null id or userId then binds
        // NULL instead of an earlier entity's value.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        // userId is the only nullable value column; step, distance, calories and measureTime are
        // NOT NULL and bound directly.
        Long userId = entity.getUserId();
        if (userId != null) {
            stmt.bindLong(2, userId);
        }
        stmt.bindLong(3, entity.getStep());
        stmt.bindLong(4, entity.getDistance());
        stmt.bindDouble(5, entity.getCalories());
        stmt.bindLong(6, entity.getMeasureTime());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns begin in the cursor row; a NULL id reads as null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /**
     * @inheritdoc
     */
    @Override
    public StepData readEntity(Cursor cursor, int offset) {
        // The constructor arguments follow column order 0 to 5.
        StepData entity = new StepData( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // userId
                cursor.getInt(offset + 2), // step
                cursor.getInt(offset + 3), // distance
                cursor.getDouble(offset + 4), // calories
                cursor.getLong(offset + 5) // measureTime
        );
        return entity;
    }

    /**
     * @inheritdoc
     */
    @Override
    public void readEntity(Cursor cursor, StepData entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUserId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setStep(cursor.getInt(offset + 2));
        entity.setDistance(cursor.getInt(offset + 3));
        entity.setCalories(cursor.getDouble(offset + 4));
        entity.setMeasureTime(cursor.getLong(offset + 5));
    }

    /**
     * @inheritdoc
     */
    @Override
    protected final Long updateKeyAfterInsert(StepData entity, long rowId) {
        // For example, the first insert into an empty table returns row id 1, so the entity's id
        // becomes 1. Later updates and deletes through this DAO then find that row.
        entity.setId(rowId);
        return rowId;
    }

    /**
     * @inheritdoc
     */
    @Override
    public Long getKey(StepData entity) {
        // A null entity yields a null key instead of throwing.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * @inheritdoc
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
