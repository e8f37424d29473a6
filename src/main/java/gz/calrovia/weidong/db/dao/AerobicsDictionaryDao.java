/*
 * Maps AerobicsDictionary objects to rows of the AEROBICS_DICTIONARY table through the
 * LSAbstractDao base. Static methods create or drop the table, bindValues writes an entity's
 * fields into a prepared statement, and readKey and readEntity rebuild a key or an entity from a
 * cursor row. Column order is fixed in four places that must agree: the Properties ordinals, the
 * CREATE TABLE column list, the 1-based bind indices and the 0-based cursor offsets. The key is
 * the text ID column, taken from the entity itself.
 */
package gz.calrovia.weidong.db.dao;

import com.calrovia.foundation.sqliteaccess.Property;
import com.calrovia.foundation.sqliteaccess.database.Database;
import com.calrovia.foundation.sqliteaccess.database.DatabaseStatement;
import com.calrovia.foundation.sqliteaccess.ext.LSAbstractDao;
import com.calrovia.foundation.sqliteaccess.internal.DaoConfig;
import com.tencent.wcdb.Cursor;
import com.tencent.wcdb.database.SQLiteStatement;

import gz.calrovia.weidong.logic.aerobic.database.module.AerobicsDictionary;

/**
 * DAO for table "AEROBICS_DICTIONARY".
 */
public class AerobicsDictionaryDao extends LSAbstractDao<AerobicsDictionary, String> {

    /**
     * Must stay equal to the quoted table name that createTable and dropTable spell out instead of
     * using this constant.
     */
    public static final String TABLENAME = "AEROBICS_DICTIONARY";

    /**
     * Properties of entity AerobicsDictionary.
     */
    public static class Properties {
        /**
         * The first argument is the column ordinal, the position the cursor reads below add to
         * their offset; the boolean marks ID as the primary key.
         */
        public final static Property Id = new Property(0, String.class, "id", true, "ID");
        public final static Property DataType = new Property(1, int.class, "dataType", false, "DATA_TYPE");
        public final static Property StartAge = new Property(2, int.class, "startAge", false, "START_AGE");
        public final static Property EndAge = new Property(3, int.class, "endAge", false, "END_AGE");
        public final static Property Sex = new Property(4, int.class, "sex", false, "SEX");
        public final static Property DataVersion = new Property(5, int.class, "dataVersion", false, "DATA_VERSION");
        public final static Property Content = new Property(6, String.class, "content", false, "CONTENT");
    }


    public AerobicsDictionaryDao(DaoConfig config) {
        super(config);
    }
    
    public AerobicsDictionaryDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so running it
        // where the table already exists does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"AEROBICS_DICTIONARY\" (" +
                "\"ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: id
                "\"DATA_TYPE\" INTEGER NOT NULL ," + // 1: dataType
                "\"START_AGE\" INTEGER NOT NULL ," + // 2: startAge
                "\"END_AGE\" INTEGER NOT NULL ," + // 3: endAge
                "\"SEX\" INTEGER NOT NULL ," + // 4: sex
                "\"DATA_VERSION\" INTEGER NOT NULL ," + // 5: dataVersion
                "\"CONTENT\" TEXT);"); // 6: content
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"AEROBICS_DICTIONARY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, AerobicsDictionary entity) {
        // Clearing first means a null id or content leaves its parameter unbound, which SQLite
        // treats as NULL, instead of keeping the previous entity's value on a reused statement.
        // Bind index is ordinal plus one, e.g. content at ordinal 6 binds at 7.
        stmt.clearBindings();
 
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
        stmt.bindLong(2, entity.getDataType());
        stmt.bindLong(3, entity.getStartAge());
        stmt.bindLong(4, entity.getEndAge());
        stmt.bindLong(5, entity.getSex());
        stmt.bindLong(6, entity.getDataVersion());
 
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(7, content);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, AerobicsDictionary entity) {
        // Same bindings as the DatabaseStatement overload but on a WCDB SQLiteStatement; both must
        // keep the same indices.
        stmt.clearBindings();
 
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
        stmt.bindLong(2, entity.getDataType());
        stmt.bindLong(3, entity.getStartAge());
        stmt.bindLong(4, entity.getEndAge());
        stmt.bindLong(5, entity.getSex());
        stmt.bindLong(6, entity.getDataVersion());
 
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(7, content);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the row, so the key sits at offset + 0; a
        // NULL ID yields null.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override    
    public AerobicsDictionary readEntity(Cursor cursor, int offset) {
        // Each column is read at offset + ordinal, so with offset 3 dataType comes from column 4
        // and content from column 9. Only the two TEXT columns are null-checked.
        AerobicsDictionary entity = new AerobicsDictionary(
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // id
            cursor.getInt(offset + 1), // dataType
            cursor.getInt(offset + 2), // startAge
            cursor.getInt(offset + 3), // endAge
            cursor.getInt(offset + 4), // sex
            cursor.getInt(offset + 5), // dataVersion
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6) // content
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, AerobicsDictionary entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setDataType(cursor.getInt(offset + 1));
        entity.setStartAge(cursor.getInt(offset + 2));
        entity.setEndAge(cursor.getInt(offset + 3));
        entity.setSex(cursor.getInt(offset + 4));
        entity.setDataVersion(cursor.getInt(offset + 5));
        entity.setContent(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
     }
    
    /** @inheritdoc */
    @Override
    protected final String updateKeyAfterInsert(AerobicsDictionary entity, long rowId) {
        // The key is the entity's own text id, so the rowId from the insert is not used.
        return entity.getId();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(AerobicsDictionary entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(AerobicsDictionary entity) {
        // Unlike getKey this does not check entity for null, so callers must pass a non-null
        // entity.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
