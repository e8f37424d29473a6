/*
 * Maps DeviceUser objects to rows of the SQLite table DEVICE_USER through greenDAO's AbstractDao.
 * createTable and dropTable manage the table, bindValues writes an entity into an insert or update
 * statement, and readKey and the two readEntity methods read rows back from a cursor. The
 * Properties ordinals, the CREATE TABLE column order, the bind indexes (ordinal plus one) and the
 * cursor offsets (offset plus ordinal) all describe the same column order. Adding or moving a
 * column means changing all four together. The key is the entity's own string id, not a row id
 * SQLite assigns.
 */
package com.calrovia.component.devicemanager.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.calrovia.component.devicemanager.database.entity.DeviceUser;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Date;

/**
 * DAO for table "DEVICE_USER".
*/
public class DeviceUserDao extends AbstractDao<DeviceUser, String> {
    /**
     * createTable and dropTable spell the quoted name out instead of using this constant, so a
     * rename has to touch both.
     */
    public static final String TABLENAME = "DEVICE_USER";
    /**
     * Properties of entity DeviceUser, one per column.
     */
    public static class Properties {
        /**
         * The first argument is the column's position in a row, the boolean true marks the primary
         * key, and the last argument is the column name the SQL uses.
         */
        public static final Property Id = new Property(0, String.class, "id", true, "ID");
        public static final Property DeviceId = new Property(1, String.class, "deviceId", false, "DEVICE_ID");
        public static final Property UserId = new Property(2, Long.class, "userId", false, "USER_ID");
        public static final Property UserNo = new Property(3, int.class, "userNo", false, "USER_NO");
        public static final Property Nickname = new Property(4, String.class, "nickname", false, "NICKNAME");
        /**
         * Dates are kept as INTEGER milliseconds since the epoch. A null Date leaves the column
         * NULL, and reading turns NULL back into null.
         */
        public static final Property Birthday = new Property(5, Date.class, "birthday", false, "BIRTHDAY");
        public static final Property Sex = new Property(6, int.class, "sex", false, "SEX");
        public static final Property Weight = new Property(7, double.class, "weight", false, "WEIGHT");
        public static final Property Height = new Property(8, double.class, "height", false, "HEIGHT");
        public static final Property Headimg = new Property(9, String.class, "headimg", false, "HEADIMG");
        public static final Property Created = new Property(10, Date.class, "created", false, "CREATED");
        public static final Property Updated = new Property(11, long.class, "updated", false, "UPDATED");
        /**
         * Booleans are kept as INTEGER 1 or 0.
         */
        public static final Property UploadFlag = new Property(12, boolean.class, "uploadFlag", false, "UPLOAD_FLAG");
        public static final Property Deleted = new Property(13, boolean.class, "deleted", false, "DELETED");
    };

    public DeviceUserDao(DaoConfig config) {
        super(config);
    }

    public DeviceUserDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the statement begins CREATE TABLE IF NOT EXISTS, so running it
        // against an existing table leaves that table as it is.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"DEVICE_USER\" (" +
                "\"ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: id
                "\"DEVICE_ID\" TEXT," + // 1: deviceId
                "\"USER_ID\" INTEGER NOT NULL ," + // 2: userId
                "\"USER_NO\" INTEGER NOT NULL ," + // 3: userNo
                "\"NICKNAME\" TEXT," + // 4: nickname
                "\"BIRTHDAY\" INTEGER," + // 5: birthday
                "\"SEX\" INTEGER NOT NULL ," + // 6: sex
                "\"WEIGHT\" REAL NOT NULL ," + // 7: weight
                "\"HEIGHT\" REAL NOT NULL ," + // 8: height
                "\"HEADIMG\" TEXT," + // 9: headimg
                "\"CREATED\" INTEGER," + // 10: created
                "\"UPDATED\" INTEGER NOT NULL ," + // 11: updated
                "\"UPLOAD_FLAG\" INTEGER NOT NULL ," + // 12: uploadFlag
                "\"DELETED\" INTEGER NOT NULL );"); // 13: deleted
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DEVICE_USER\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, DeviceUser entity) {
        // Statements are reused across entities. Clearing first means a null field below binds
        // NULL instead of keeping the previous entity's value.
        stmt.clearBindings();

        String id = entity.getId();
        if (id != null) {
            // Bind indexes start at 1, one above the property ordinal: id has ordinal 0 and binds
            // at index 1.
            stmt.bindString(1, id);
        }

        String deviceId = entity.getDeviceId();
        if (deviceId != null) {
            stmt.bindString(2, deviceId);
        }
        // Columns declared NOT NULL are bound with no null check.
        stmt.bindLong(3, entity.getUserId());
        stmt.bindLong(4, entity.getUserNo());

        String nickname = entity.getNickname();
        if (nickname != null) {
            stmt.bindString(5, nickname);
        }

        Date birthday = entity.getBirthday();
        if (birthday != null) {
            // For example, a birthday of new Date(86400000) is stored as 86400000 and read back as
            // the same instant.
            stmt.bindLong(6, birthday.getTime());
        }
        stmt.bindLong(7, entity.getSex());
        stmt.bindDouble(8, entity.getWeight());
        stmt.bindDouble(9, entity.getHeight());

        String headimg = entity.getHeadimg();
        if (headimg != null) {
            stmt.bindString(10, headimg);
        }

        Date created = entity.getCreated();
        if (created != null) {
            stmt.bindLong(11, created.getTime());
        }
        stmt.bindLong(12, entity.getUpdated());
        // true is stored as 1 and false as 0; readEntity treats any nonzero value as true.
        stmt.bindLong(13, entity.getUploadFlag() ? 1L: 0L);
        stmt.bindLong(14, entity.getDeleted() ? 1L: 0L);
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor row. Reading at offset plus
        // ordinal keeps this mapping correct when those columns come later in a wider row.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    public DeviceUser readEntity(Cursor cursor, int offset) {
        // The constructor arguments follow column order 0 to 13. Nullable columns are checked with
        // isNull; NOT NULL columns are read directly.
        DeviceUser entity = new DeviceUser(
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // deviceId
            cursor.getLong(offset + 2), // userId
            cursor.getInt(offset + 3), // userNo
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // nickname
            cursor.isNull(offset + 5) ? null : new Date(cursor.getLong(offset + 5)), // birthday
            cursor.getInt(offset + 6), // sex
            cursor.getDouble(offset + 7), // weight
            cursor.getDouble(offset + 8), // height
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // headimg
            cursor.isNull(offset + 10) ? null : new Date(cursor.getLong(offset + 10)), // created
            cursor.getLong(offset + 11), // updated
            cursor.getShort(offset + 12) != 0, // uploadFlag
            cursor.getShort(offset + 13) != 0 // deleted
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, DeviceUser entity, int offset) {
        // Fills an existing instance with the same column mapping the constructor path uses,
        // instead of creating a new one.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setDeviceId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setUserId(cursor.getLong(offset + 2));
        entity.setUserNo(cursor.getInt(offset + 3));
        entity.setNickname(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setBirthday(cursor.isNull(offset + 5) ? null : new Date(cursor.getLong(offset + 5)));
        entity.setSex(cursor.getInt(offset + 6));
        entity.setWeight(cursor.getDouble(offset + 7));
        entity.setHeight(cursor.getDouble(offset + 8));
        entity.setHeadimg(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setCreated(cursor.isNull(offset + 10) ? null : new Date(cursor.getLong(offset + 10)));
        entity.setUpdated(cursor.getLong(offset + 11));
        entity.setUploadFlag(cursor.getShort(offset + 12) != 0);
        entity.setDeleted(cursor.getShort(offset + 13) != 0);
    }

    @Override
    protected final String updateKeyAfterInsert(DeviceUser entity, long rowId) {
        // The SQLite row id from the insert is ignored because the key is the string id. That id
        // must be set before inserting, since ID is PRIMARY KEY NOT NULL.
        return entity.getId();
    }

    @Override
    public String getKey(DeviceUser entity) {
        // A null entity yields a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
