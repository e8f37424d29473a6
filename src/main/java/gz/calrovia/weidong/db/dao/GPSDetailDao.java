/*
 * Persists GPSDetail location samples, which carry a sport id, in a SQLite table keyed by an
 * autoincrementing integer rowid. The layout repeats GPSCacheDao's with SPORT_ID inserted as
 * column 1, so every later column, Property ordinal, bind index and cursor offset sits one place
 * further along. All non-key columns are nullable, so the bindValues overloads bind only non-null
 * fields, and readEntity turns SQL NULL into null. updateKeyAfterInsert writes the new rowid back
 * into the entity after an insert.
 */
package gz.calrovia.weidong.db.dao;

import com.calrovia.foundation.sqliteaccess.Property;
import com.calrovia.foundation.sqliteaccess.database.Database;
import com.calrovia.foundation.sqliteaccess.database.DatabaseStatement;
import com.calrovia.foundation.sqliteaccess.ext.LSAbstractDao;
import com.calrovia.foundation.sqliteaccess.internal.DaoConfig;
import com.tencent.wcdb.Cursor;
import com.tencent.wcdb.database.SQLiteStatement;

import gz.calrovia.weidong.logic.track.database.module.GPSDetail;

/**
 * Maps GPSDetail entities to the GPSDETAIL table, keyed by id. Ordinals, bind indexes and
 * cursor offsets follow the createTable column order.
 */
public class GPSDetailDao extends LSAbstractDao<GPSDetail, Long> {

    /**
     * Must match the quoted table name in createTable and dropTable.
     */
    public static final String TABLENAME = "GPSDETAIL";

    /**
     * Properties of entity GPSDetail.
     */
    public static class Properties {
        /**
         * Ordinals 0 to 11 equal the cursor offsets in readEntity, and each bind index is the
         * ordinal plus one, so SPORT_ID is ordinal 1 with bind index 2 and ACCURACY is ordinal 11
         * with bind index 12.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property SportId = new Property(1, String.class, "sportId", false, "SPORT_ID");
        public final static Property Deviceid = new Property(2, String.class, "deviceid", false, "DEVICEID");
        public final static Property Time = new Property(3, Long.class, "time", false, "TIME");
        public final static Property Latitude = new Property(4, Double.class, "latitude", false, "LATITUDE");
        public final static Property Longitude = new Property(5, Double.class, "longitude", false, "LONGITUDE");
        public final static Property OldLatitude = new Property(6, Double.class, "oldLatitude", false, "OLD_LATITUDE");
        public final static Property OldLongitude = new Property(7, Double.class, "oldLongitude", false, "OLD_LONGITUDE");
        public final static Property Distance = new Property(8, Float.class, "distance", false, "DISTANCE");
        public final static Property Elevation = new Property(9, Float.class, "elevation", false, "ELEVATION");
        public final static Property Speed = new Property(10, Float.class, "speed", false, "SPEED");
        public final static Property Accuracy = new Property(11, Float.class, "accuracy", false, "ACCURACY");
    }

    public GPSDetailDao(DaoConfig config) {
        super(config);
    }

    public GPSDetailDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, a second call leaves the existing table and its rows untouched
        // instead of failing.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"GPSDETAIL\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT," + // 0: id
                "\"SPORT_ID\" TEXT," + // 1: sportId
                "\"DEVICEID\" TEXT," + // 2: deviceid
                "\"TIME\" INTEGER," + // 3: time
                "\"LATITUDE\" REAL," + // 4: latitude
                "\"LONGITUDE\" REAL," + // 5: longitude
                "\"OLD_LATITUDE\" REAL," + // 6: oldLatitude
                "\"OLD_LONGITUDE\" REAL," + // 7: oldLongitude
                "\"DISTANCE\" REAL," + // 8: distance
                "\"ELEVATION\" REAL," + // 9: elevation
                "\"SPEED\" REAL," + // 10: speed
                "\"ACCURACY\" REAL);"); // 11: accuracy
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Without ifExists, dropping a table that is not there raises a SQLite error.
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"GPSDETAIL\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, GPSDetail entity) {
        // clearBindings resets every parameter to NULL, which each skipped null field below relies
        // on; otherwise the previous entity's value would be reused.
        stmt.clearBindings();
        Long id = entity.getId();
        // A null id leaves _id NULL, so SQLite picks the next AUTOINCREMENT value.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String sportId = entity.getSportId();
        if (sportId != null) {
            stmt.bindString(2, sportId);
        }
        String deviceid = entity.getDeviceid();
        if (deviceid != null) {
            stmt.bindString(3, deviceid);
        }
        Long time = entity.getTime();
        if (time != null) {
            stmt.bindLong(4, time);
        }
        Double latitude = entity.getLatitude();
        if (latitude != null) {
            stmt.bindDouble(5, latitude);
        }
        Double longitude = entity.getLongitude();
        if (longitude != null) {
            stmt.bindDouble(6, longitude);
        }
        Double oldLatitude = entity.getOldLatitude();
        if (oldLatitude != null) {
            stmt.bindDouble(7, oldLatitude);
        }
        Double oldLongitude = entity.getOldLongitude();
        if (oldLongitude != null) {
            stmt.bindDouble(8, oldLongitude);
        }
        // Float fields are widened to double; for example, 2.5f binds as exactly 2.5 while 0.1f
        // binds as 0.10000000149011612, and getFloat in readEntity restores the original float in
        // both cases.
        Float distance = entity.getDistance();
        if (distance != null) {
            stmt.bindDouble(9, distance);
        }
        Float elevation = entity.getElevation();
        if (elevation != null) {
            stmt.bindDouble(10, elevation);
        }
        Float speed = entity.getSpeed();
        if (speed != null) {
            stmt.bindDouble(11, speed);
        }
        Float accuracy = entity.getAccuracy();
        if (accuracy != null) {
            stmt.bindDouble(12, accuracy);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, GPSDetail entity) {
        // Same as the DatabaseStatement overload, for WCDB's SQLiteStatement; both must keep the
        // same twelve indexes.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String sportId = entity.getSportId();
        if (sportId != null) {
            stmt.bindString(2, sportId);
        }
        String deviceid = entity.getDeviceid();
        if (deviceid != null) {
            stmt.bindString(3, deviceid);
        }
        Long time = entity.getTime();
        if (time != null) {
            stmt.bindLong(4, time);
        }
        Double latitude = entity.getLatitude();
        if (latitude != null) {
            stmt.bindDouble(5, latitude);
        }
        Double longitude = entity.getLongitude();
        if (longitude != null) {
            stmt.bindDouble(6, longitude);
        }
        Double oldLatitude = entity.getOldLatitude();
        if (oldLatitude != null) {
            stmt.bindDouble(7, oldLatitude);
        }
        Double oldLongitude = entity.getOldLongitude();
        if (oldLongitude != null) {
            stmt.bindDouble(8, oldLongitude);
        }
        Float distance = entity.getDistance();
        if (distance != null) {
            stmt.bindDouble(9, distance);
        }
        Float elevation = entity.getElevation();
        if (elevation != null) {
            stmt.bindDouble(10, elevation);
        }
        Float speed = entity.getSpeed();
        if (speed != null) {
            stmt.bindDouble(11, speed);
        }
        Float accuracy = entity.getAccuracy();
        if (accuracy != null) {
            stmt.bindDouble(12, accuracy);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is read from the entity's first column and is null when that column is NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public GPSDetail readEntity(Cursor cursor, int offset) {
        // Delegates to the three-argument readEntity so there is a single column mapping.
        GPSDetail entity = new GPSDetail();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, GPSDetail entity, int offset) {
        // offset is the entity's first cursor column; with offset 0, SPORT_ID is column 1 and
        // ACCURACY column 11, while with offset 5 they are columns 6 and 16.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        // Every column is guarded by isNull because none is declared NOT NULL; getLong, getDouble
        // and getFloat return primitives and so could never yield null on their own.
        entity.setSportId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setDeviceid(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setTime(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setLatitude(cursor.isNull(offset + 4) ? null : cursor.getDouble(offset + 4));
        entity.setLongitude(cursor.isNull(offset + 5) ? null : cursor.getDouble(offset + 5));
        entity.setOldLatitude(cursor.isNull(offset + 6) ? null : cursor.getDouble(offset + 6));
        entity.setOldLongitude(cursor.isNull(offset + 7) ? null : cursor.getDouble(offset + 7));
        entity.setDistance(cursor.isNull(offset + 8) ? null : cursor.getFloat(offset + 8));
        entity.setElevation(cursor.isNull(offset + 9) ? null : cursor.getFloat(offset + 9));
        entity.setSpeed(cursor.isNull(offset + 10) ? null : cursor.getFloat(offset + 10));
        entity.setAccuracy(cursor.isNull(offset + 11) ? null : cursor.getFloat(offset + 11));
    }

    @Override
    protected final Long updateKeyAfterInsert(GPSDetail entity, long rowId) {
        // _id is INTEGER PRIMARY KEY, an alias of the rowid, so rowId is the new key; afterwards
        // getKey and hasKey report it.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(GPSDetail entity) {
        // Returns null for a null entity, while hasKey dereferences its argument and needs a
        // non-null entity.
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(GPSDetail entity) {
        // False for an entity built without an id and not yet inserted.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true tells the base class that GPSDetail entities may be updated.
        return true;
    }
}
