/*
 * Maps User entities to the USER table for LSAbstractDao. createTable and dropTable manage the
 * schema, two matching bindValues overloads write entity fields to a DatabaseStatement or a WCDB
 * SQLiteStatement, and readKey and the readEntity variants rebuild entities from cursor rows.
 * Every step depends on one column order, given by the first argument of each Property: binding
 * uses that number plus one, and cursor reads use offset plus it. Only the sixteen fields in
 * User's long constructor are stored, so qq and clientId never reach the table. The row id from an
 * insert becomes the entity's id through updateKeyAfterInsert.
 */
package com.calrovia.component.usermanager.database.entity;

import com.calrovia.foundation.sqliteaccess.Property;
import com.calrovia.foundation.sqliteaccess.database.Database;
import com.calrovia.foundation.sqliteaccess.database.DatabaseStatement;
import com.calrovia.foundation.sqliteaccess.ext.LSAbstractDao;
import com.calrovia.foundation.sqliteaccess.internal.DaoConfig;
import com.tencent.wcdb.Cursor;
import com.tencent.wcdb.database.SQLiteStatement;

/** 
 * DAO for table "USER".
*/
public class UserDao extends LSAbstractDao<User, Long> {

    public static final String TABLENAME = "USER";

    /**
     * Properties of entity User.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Only Id is marked as the key; its nullable Long type lets an entity exist before it has
         * a row.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "ID");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property Mobile = new Property(2, String.class, "mobile", false, "MOBILE");
        public final static Property HeadImg = new Property(3, String.class, "headImg", false, "HEAD_IMG");
        /**
         * Primitive fields such as sex, height, weight and waist map to NOT NULL columns, while
         * String and Date fields map to nullable ones.
         */
        public final static Property Sex = new Property(4, int.class, "sex", false, "SEX");
        /**
         * Date properties are stored as INTEGER epoch milliseconds.
         */
        public final static Property Birthday = new Property(5, java.util.Date.class, "birthday", false, "BIRTHDAY");
        public final static Property Height = new Property(6, double.class, "height", false, "HEIGHT");
        public final static Property Weight = new Property(7, double.class, "weight", false, "WEIGHT");
        public final static Property Waist = new Property(8, double.class, "waist", false, "WAIST");
        public final static Property CalroviaId = new Property(9, String.class, "calroviaId", false, "CALROVIA_ID");
        public final static Property LengthUnit = new Property(10, int.class, "lengthUnit", false, "LENGTH_UNIT");
        public final static Property WeightUnit = new Property(11, int.class, "weightUnit", false, "WEIGHT_UNIT");
        /**
         * Booleans are INTEGER 1 or 0 in the table.
         */
        public final static Property Wechat = new Property(12, boolean.class, "wechat", false, "WECHAT");
        public final static Property Created = new Property(13, java.util.Date.class, "created", false, "CREATED");
        public final static Property Updated = new Property(14, long.class, "updated", false, "UPDATED");
        public final static Property UploadFlag = new Property(15, boolean.class, "uploadFlag", false, "UPLOAD_FLAG");
    }


    public UserDao(DaoConfig config) {
        super(config);
    }
    
    public UserDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // Leaving ifNotExists false makes the statement fail when USER already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The column list must stay in the same order as the Property ordinals, the bind indices
        // and the cursor offsets; REAL holds the three double measurements.
        db.execSQL("CREATE TABLE " + constraint + "\"USER\" (" + //
                "\"ID\" INTEGER PRIMARY KEY ," + // 0: id
                "\"NAME\" TEXT," + // 1: name
                "\"MOBILE\" TEXT," + // 2: mobile
                "\"HEAD_IMG\" TEXT," + // 3: headImg
                "\"SEX\" INTEGER NOT NULL ," + // 4: sex
                "\"BIRTHDAY\" INTEGER," + // 5: birthday
                "\"HEIGHT\" REAL NOT NULL ," + // 6: height
                "\"WEIGHT\" REAL NOT NULL ," + // 7: weight
                "\"WAIST\" REAL NOT NULL ," + // 8: waist
                "\"CALROVIA_ID\" TEXT," + // 9: calroviaId
                "\"LENGTH_UNIT\" INTEGER NOT NULL ," + // 10: lengthUnit
                "\"WEIGHT_UNIT\" INTEGER NOT NULL ," + // 11: weightUnit
                "\"WECHAT\" INTEGER NOT NULL ," + // 12: wechat
                "\"CREATED\" INTEGER," + // 13: created
                "\"UPDATED\" INTEGER NOT NULL ," + // 14: updated
                "\"UPLOAD_FLAG\" INTEGER NOT NULL );"); // 15: uploadFlag
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a missing table is an error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"USER\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, User entity) {
        // Clearing first sets every parameter to NULL, so each null String or Date skipped below
        // is stored as NULL, not as a value left from the previous entity on a reused statement.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }

        String mobile = entity.getMobile();
        if (mobile != null) {
            stmt.bindString(3, mobile);
        }

        String headImg = entity.getHeadImg();
        if (headImg != null) {
            stmt.bindString(4, headImg);
        }
        // sex, the three measurements, both unit fields and the booleans are bound every time
        // because their columns are NOT NULL.
        stmt.bindLong(5, entity.getSex());

        java.util.Date birthday = entity.getBirthday();
        if (birthday != null) {
            // Birthday is bound as getTime() milliseconds; readEntity rebuilds it with new
            // Date(long).
            stmt.bindLong(6, birthday.getTime());
        }
        stmt.bindDouble(7, entity.getHeight());
        stmt.bindDouble(8, entity.getWeight());
        stmt.bindDouble(9, entity.getWaist());

        String calroviaId = entity.getCalroviaId();
        if (calroviaId != null) {
            stmt.bindString(10, calroviaId);
        }
        stmt.bindLong(11, entity.getLengthUnit());
        stmt.bindLong(12, entity.getWeightUnit());
        // true becomes 1 and false becomes 0; readEntity treats any nonzero value as true.
        stmt.bindLong(13, entity.getWechat() ? 1L: 0L);

        java.util.Date created = entity.getCreated();
        if (created != null) {
            stmt.bindLong(14, created.getTime());
        }
        stmt.bindLong(15, entity.getUpdated());
        // Parameter 16 is the last column, uploadFlag; a new column would need index 17 here and
        // in the other overload.
        stmt.bindLong(16, entity.getUploadFlag() ? 1L: 0L);
    }

    /**
     * Mirrors the DatabaseStatement overload for WCDB's SQLiteStatement, so both must bind the
     * same values at the same indices.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, User entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }

        String mobile = entity.getMobile();
        if (mobile != null) {
            stmt.bindString(3, mobile);
        }

        String headImg = entity.getHeadImg();
        if (headImg != null) {
            stmt.bindString(4, headImg);
        }
        stmt.bindLong(5, entity.getSex());

        java.util.Date birthday = entity.getBirthday();
        if (birthday != null) {
            stmt.bindLong(6, birthday.getTime());
        }
        stmt.bindDouble(7, entity.getHeight());
        stmt.bindDouble(8, entity.getWeight());
        stmt.bindDouble(9, entity.getWaist());

        String calroviaId = entity.getCalroviaId();
        if (calroviaId != null) {
            stmt.bindString(10, calroviaId);
        }
        stmt.bindLong(11, entity.getLengthUnit());
        stmt.bindLong(12, entity.getWeightUnit());
        stmt.bindLong(13, entity.getWechat() ? 1L: 0L);

        java.util.Date created = entity.getCreated();
        if (created != null) {
            stmt.bindLong(14, created.getTime());
        }
        stmt.bindLong(15, entity.getUpdated());
        stmt.bindLong(16, entity.getUploadFlag() ? 1L: 0L);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first column of the row at offset, with NULL read as null instead of 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public User readEntity(Cursor cursor, int offset) {
        // Arguments follow the constructor order, which matches the column order. Each nullable
        // column is checked with isNull first, so a NULL becomes null instead of going through
        // getLong or getString.
        User entity = new User( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // mobile
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // headImg
            cursor.getInt(offset + 4), // sex
            cursor.isNull(offset + 5) ? null : new java.util.Date(cursor.getLong(offset + 5)), // birthday
            cursor.getDouble(offset + 6), // height
            cursor.getDouble(offset + 7), // weight
            cursor.getDouble(offset + 8), // waist
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // calroviaId
            cursor.getInt(offset + 10), // lengthUnit
            cursor.getInt(offset + 11), // weightUnit
            cursor.getShort(offset + 12) != 0, // wechat
            cursor.isNull(offset + 13) ? null : new java.util.Date(cursor.getLong(offset + 13)), // created
            cursor.getLong(offset + 14), // updated
            cursor.getShort(offset + 15) != 0 // uploadFlag
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, User entity, int offset) {
        // Refills an existing entity column by column; qq and clientId have no column, so they
        // keep whatever the entity already held.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setMobile(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setHeadImg(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setSex(cursor.getInt(offset + 4));
        entity.setBirthday(cursor.isNull(offset + 5) ? null : new java.util.Date(cursor.getLong(offset + 5)));
        entity.setHeight(cursor.getDouble(offset + 6));
        entity.setWeight(cursor.getDouble(offset + 7));
        entity.setWaist(cursor.getDouble(offset + 8));
        entity.setCalroviaId(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setLengthUnit(cursor.getInt(offset + 10));
        entity.setWeightUnit(cursor.getInt(offset + 11));
        entity.setWechat(cursor.getShort(offset + 12) != 0);
        entity.setCreated(cursor.isNull(offset + 13) ? null : new java.util.Date(cursor.getLong(offset + 13)));
        entity.setUpdated(cursor.getLong(offset + 14));
        entity.setUploadFlag(cursor.getShort(offset + 15) != 0);
     }
    
    @Override
    protected final Long updateKeyAfterInsert(User entity, long rowId) {
        // Because ID is INTEGER PRIMARY KEY it is the SQLite row id, so the insert's rowId is the
        // entity's id.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(User entity) {
        // Accepts a null entity, unlike hasKey, which calls getId on its argument and so needs a
        // non-null entity.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(User entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
