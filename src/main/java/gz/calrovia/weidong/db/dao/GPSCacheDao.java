/*
 * Persists GPSCache location samples in a SQLite table keyed by an autoincrementing integer rowid.
 * Every column other than the key is nullable, so both bindValues overloads bind a value only when
 * the boxed getter returns non-null, and readEntity maps SQL NULL back to a null field. After an
 * insert, updateKeyAfterInsert copies the new rowid into the entity, which is how an entity
 * inserted with a null id gains its key. Column order in createTable, Property ordinals, bind
 * indexes and cursor offsets must change together.
 */
package gz.calrovia.weidong.db.dao;

import com.calrovia.foundation.sqliteaccess.Property;
import com.calrovia.foundation.sqliteaccess.database.Database;
import com.calrovia.foundation.sqliteaccess.database.DatabaseStatement;
import com.calrovia.foundation.sqliteaccess.ext.LSAbstractDao;
import com.calrovia.foundation.sqliteaccess.internal.DaoConfig;
import com.tencent.wcdb.Cursor;
import com.tencent.wcdb.database.SQLiteStatement;

import gz.calrovia.weidong.logic.track.database.module.GPSCache;

/**
 * Maps GPSCache entities to the GPSCACHE table, keyed by id. Ordinals, bind indexes and
 * cursor offsets follow the createTable column order.
 */
public class GPSCacheDao extends LSAbstractDao<GPSCache, Long> {

    /**
     * Must match the quoted table name in createTable and dropTable.
     */
    public static final String TABLENAME = "GPSCACHE";

    /**
     * Properties of entity GPSCache.
     */
    public static class Properties {
        /**
         * The key maps to the column named _id rather than ID. Ordinals 0 to 10 match the cursor
         * offsets, and each bind index is the ordinal plus one.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Deviceid = new Property(1, String.class, "deviceid", false, "DEVICEID");
        public final static Property Time = new Property(2, Long.class, "time", false, "TIME");
        public final static Property Latitude = new Property(3, Double.class, "latitude", false, "LATITUDE");
        public final static Property Longitude = new Property(4, Double.class, "longitude", false, "LONGITUDE");
        public final static Property OldLatitude = new Property(5, Double.class, "oldLatitude", false, "OLD_LATITUDE");
        public final static Property OldLongitude = new Property(6, Double.class, "oldLongitude", false, "OLD_LONGITUDE");
        public final static Property Distance = new Property(7, Float.class, "distance", false, "DISTANCE");
        public final static Property Elevation = new Property(8, Float.class, "elevation", false, "ELEVATION");
        public final static Property Speed = new Property(9, Float.class, "speed", false, "SPEED");
        public final static Property Accuracy = new Property(10, Float.class, "accuracy", false, "ACCURACY");
    }

    public GPSCacheDao(DaoConfig config) {
        super(config);
    }

    public GPSCacheDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // IF NOT EXISTS turns a repeat call into a no-op rather than an error.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"GPSCACHE\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT," + // 0: id
                "\"DEVICEID\" TEXT," + // 1: deviceid
                "\"TIME\" INTEGER," + // 2: time
                "\"LATITUDE\" REAL," + // 3: latitude
                "\"LONGITUDE\" REAL," + // 4: longitude
                "\"OLD_LATITUDE\" REAL," + // 5: oldLatitude
                "\"OLD_LONGITUDE\" REAL," + // 6: oldLongitude
                "\"DISTANCE\" REAL," + // 7: distance
                "\"ELEVATION\" REAL," + // 8: elevation
                "\"SPEED\" REAL," + // 9: speed
                "\"ACCURACY\" REAL);"); // 10: accuracy
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Without ifExists, dropping a table that is not there raises a SQLite error.
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"GPSCACHE\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, GPSCache entity) {
        // Resetting all parameters to NULL means each null field skipped below is stored as NULL,
        // not as the value bound for the previous entity.
        stmt.clearBindings();
        Long id = entity.getId();
        // A null id leaves _id NULL, so SQLite assigns the next AUTOINCREMENT value; a non-null id
        // is written as the explicit key.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String deviceid = entity.getDeviceid();
        if (deviceid != null) {
            stmt.bindString(2, deviceid);
        }
        Long time = entity.getTime();
        if (time != null) {
            stmt.bindLong(3, time);
        }
        // Current and old latitude and longitude are Double and are bound without any narrowing.
        Double latitude = entity.getLatitude();
        if (latitude != null) {
            stmt.bindDouble(4, latitude);
        }
        Double longitude = entity.getLongitude();
        if (longitude != null) {
            stmt.bindDouble(5, longitude);
        }
        Double oldLatitude = entity.getOldLatitude();
        if (oldLatitude != null) {
            stmt.bindDouble(6, oldLatitude);
        }
        Double oldLongitude = entity.getOldLongitude();
        if (oldLongitude != null) {
            stmt.bindDouble(7, oldLongitude);
        }
        // Float fields are widened to double for binding; for example, 0.1f becomes
        // 0.10000000149011612, and getFloat in readEntity narrows it back to the same float.
        Float distance = entity.getDistance();
        if (distance != null) {
            stmt.bindDouble(8, distance);
        }
        Float elevation = entity.getElevation();
        if (elevation != null) {
            stmt.bindDouble(9, elevation);
        }
        Float speed = entity.getSpeed();
        if (speed != null) {
            stmt.bindDouble(10, speed);
        }
        Float accuracy = entity.getAccuracy();
        if (accuracy != null) {
            stmt.bindDouble(11, accuracy);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, GPSCache entity) {
        // Mirrors the DatabaseStatement overload above for the WCDB statement; indexes and null
        // checks must stay the same in both.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String deviceid = entity.getDeviceid();
        if (deviceid != null) {
            stmt.bindString(2, deviceid);
        }
        Long time = entity.getTime();
        if (time != null) {
            stmt.bindLong(3, time);
        }
        Double latitude = entity.getLatitude();
        if (latitude != null) {
            stmt.bindDouble(4, latitude);
        }
        Double longitude = entity.getLongitude();
        if (longitude != null) {
            stmt.bindDouble(5, longitude);
        }
        Double oldLatitude = entity.getOldLatitude();
        if (oldLatitude != null) {
            stmt.bindDouble(6, oldLatitude);
        }
        Double oldLongitude = entity.getOldLongitude();
        if (oldLongitude != null) {
            stmt.bindDouble(7, oldLongitude);
        }
        Float distance = entity.getDistance();
        if (distance != null) {
            stmt.bindDouble(8, distance);
        }
        Float elevation = entity.getElevation();
        if (elevation != null) {
            stmt.bindDouble(9, elevation);
        }
        Float speed = entity.getSpeed();
        if (speed != null) {
            stmt.bindDouble(10, speed);
        }
        Float accuracy = entity.getAccuracy();
        if (accuracy != null) {
            stmt.bindDouble(11, accuracy);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads the _id column at the entity's first offset, giving null when the column is NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public GPSCache readEntity(Cursor cursor, int offset) {
        // Creates a blank entity and fills it through the three-argument readEntity, so both share
        // one column mapping.
        GPSCache entity = new GPSCache();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, GPSCache entity, int offset) {
        // offset is where this entity's first column sits in the cursor; with offset 4, _id is
        // read from column 4 and ACCURACY from column 14. Every column is checked with isNull
        // since none is declared NOT NULL.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setDeviceid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setTime(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setLatitude(cursor.isNull(offset + 3) ? null : cursor.getDouble(offset + 3));
        entity.setLongitude(cursor.isNull(offset + 4) ? null : cursor.getDouble(offset + 4));
        entity.setOldLatitude(cursor.isNull(offset + 5) ? null : cursor.getDouble(offset + 5));
        entity.setOldLongitude(cursor.isNull(offset + 6) ? null : cursor.getDouble(offset + 6));
        entity.setDistance(cursor.isNull(offset + 7) ? null : cursor.getFloat(offset + 7));
        entity.setElevation(cursor.isNull(offset + 8) ? null : cursor.getFloat(offset + 8));
        entity.setSpeed(cursor.isNull(offset + 9) ? null : cursor.getFloat(offset + 9));
        entity.setAccuracy(cursor.isNull(offset + 10) ? null : cursor.getFloat(offset + 10));
    }

    @Override
    protected final Long updateKeyAfterInsert(GPSCache entity, long rowId) {
        // INTEGER PRIMARY KEY makes _id an alias of the rowid, so the insert's rowId is the key;
        // storing it means getKey and hasKey now report it.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(GPSCache entity) {
        // Null-safe on the entity; hasKey below requires a non-null entity.
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(GPSCache entity) {
        // False for an entity inserted without an explicit id until updateKeyAfterInsert sets it.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true tells the base class that entities of this type may be updated.
        return true;
    }
}
