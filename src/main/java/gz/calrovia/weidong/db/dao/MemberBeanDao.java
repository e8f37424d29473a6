/*
 * Converts MemberBean objects to and from rows of the MEMBER_BEAN table for the LSAbstractDao base
 * class, using a string id as the primary key. createTable and dropTable manage the schema. The
 * two bindValues overloads copy an entity's ten fields into 1-based statement parameters, one for
 * the generic Database statement and one for the WCDB statement. The readEntity methods copy
 * cursor columns back at 0-based positions shifted by an offset. The CREATE TABLE column order,
 * the Property ordinals, the bind indexes minus one and the cursor offsets all line up, so adding
 * or moving a column means changing all four together.
 */
package gz.calrovia.weidong.db.dao;

import com.calrovia.foundation.sqliteaccess.Property;
import com.calrovia.foundation.sqliteaccess.database.Database;
import com.calrovia.foundation.sqliteaccess.database.DatabaseStatement;
import com.calrovia.foundation.sqliteaccess.ext.LSAbstractDao;
import com.calrovia.foundation.sqliteaccess.internal.DaoConfig;
import com.tencent.wcdb.Cursor;
import com.tencent.wcdb.database.SQLiteStatement;

import gz.calrovia.weidong.logic.member.manager.MemberBean;

/**
 * Maps MemberBean entities to the MEMBER_BEAN table, keyed by id.
 */
public class MemberBeanDao extends LSAbstractDao<MemberBean, String> {

    /**
     * Table name for outside callers; the SQL strings below repeat it as a literal, so renaming it
     * means editing them too.
     */
    public static final String TABLENAME = "MEMBER_BEAN";

    /**
     * Properties of entity MemberBean.
     */
    public static class Properties {
        /**
         * Ordinal 0 and the true flag mark the primary key; the ordinal equals the column's
         * position in createTable and its cursor offset.
         */
        public final static Property Id = new Property(0, String.class, "id", true, "ID");
        public final static Property UserId = new Property(1, long.class, "userId", false, "USER_ID");
        public final static Property AdminID = new Property(2, long.class, "adminID", false, "ADMIN_ID");
        public final static Property Name = new Property(3, String.class, "name", false, "NAME");
        public final static Property Nickname = new Property(4, String.class, "nickname", false, "NICKNAME");
        public final static Property HeadImgurl = new Property(5, String.class, "headImgurl", false, "HEAD_IMGURL");
        public final static Property Sex = new Property(6, int.class, "sex", false, "SEX");
        public final static Property Birthday = new Property(7, long.class, "birthday", false, "BIRTHDAY");
        public final static Property Height = new Property(8, int.class, "height", false, "HEIGHT");
        public final static Property Weight = new Property(9, double.class, "weight", false, "WEIGHT");
    }

    /**
     * Both constructors only pass their arguments to LSAbstractDao; the second also passes a
     * DaoSession.
     */
    public MemberBeanDao(DaoConfig config) {
        super(config);
    }

    public MemberBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so running it
        // against a database that already has the table does nothing instead of failing.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"MEMBER_BEAN\" (" +
                "\"ID\" TEXT PRIMARY KEY NOT NULL," + // 0: id
                "\"USER_ID\" INTEGER NOT NULL," + // 1: userId
                "\"ADMIN_ID\" INTEGER NOT NULL," + // 2: adminID
                "\"NAME\" TEXT," + // 3: name
                "\"NICKNAME\" TEXT," + // 4: nickname
                "\"HEAD_IMGURL\" TEXT," + // 5: headImgurl
                "\"SEX\" INTEGER NOT NULL," + // 6: sex
                "\"BIRTHDAY\" INTEGER NOT NULL," + // 7: birthday
                "\"HEIGHT\" INTEGER NOT NULL," + // 8: height
                "\"WEIGHT\" REAL NOT NULL);"); // 9: weight
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // ifExists true turns this into DROP TABLE IF EXISTS, which avoids an error when the table
        // is absent.
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MEMBER_BEAN\"");
    }

    /**
     * clearBindings first resets every parameter to NULL, so a null string field leaves its slot
     * NULL; without the reset, a reused statement could keep the previous entity's value.
     * Primitive fields are bound on every call. The id column is TEXT PRIMARY KEY NOT NULL, so an
     * entity must have a non-null id to be inserted.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, MemberBean entity) {
        stmt.clearBindings();
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
        stmt.bindLong(2, entity.getUserId());
        stmt.bindLong(3, entity.getAdminID());
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(4, name);
        }
        String nickname = entity.getNickname();
        if (nickname != null) {
            stmt.bindString(5, nickname);
        }
        String headImgurl = entity.getHeadImgurl();
        if (headImgurl != null) {
            stmt.bindString(6, headImgurl);
        }
        stmt.bindLong(7, entity.getSex());
        stmt.bindLong(8, entity.getBirthday());
        stmt.bindLong(9, entity.getHeight());
        stmt.bindDouble(10, entity.getWeight());
    }

    /**
     * Same binding as the Database overload, for the WCDB SQLiteStatement; a change to one must be
     * made in the other.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, MemberBean entity) {
        stmt.clearBindings();
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
        stmt.bindLong(2, entity.getUserId());
        stmt.bindLong(3, entity.getAdminID());
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(4, name);
        }
        String nickname = entity.getNickname();
        if (nickname != null) {
            stmt.bindString(5, nickname);
        }
        String headImgurl = entity.getHeadImgurl();
        if (headImgurl != null) {
            stmt.bindString(6, headImgurl);
        }
        stmt.bindLong(7, entity.getSex());
        stmt.bindLong(8, entity.getBirthday());
        stmt.bindLong(9, entity.getHeight());
        stmt.bindDouble(10, entity.getWeight());
    }

    /**
     * Reads only the key column at offset and returns null for a NULL cell.
     */
    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    public MemberBean readEntity(Cursor cursor, int offset) {
        MemberBean entity = new MemberBean();
        readEntity(cursor, entity, offset);
        return entity;
    }

    /**
     * Fills an existing entity. offset lets the row start after other columns in a wider cursor;
     * for example, with offset 5, id is read from column 5 and weight from column 14. Only the
     * four text columns are null-checked, because the numeric columns are NOT NULL in the schema.
     */
    @Override
    public void readEntity(Cursor cursor, MemberBean entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setUserId(cursor.getLong(offset + 1));
        entity.setAdminID(cursor.getLong(offset + 2));
        entity.setName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setNickname(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setHeadImgurl(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setSex(cursor.getInt(offset + 6));
        entity.setBirthday(cursor.getLong(offset + 7));
        entity.setHeight(cursor.getInt(offset + 8));
        entity.setWeight(cursor.getDouble(offset + 9));
    }

    /**
     * The key is the caller-supplied string id, so the SQLite rowId is ignored and the entity is
     * left unchanged.
     */
    @Override
    protected final String updateKeyAfterInsert(MemberBean entity, long rowId) {
        return entity.getId();
    }

    @Override
    public String getKey(MemberBean entity) {
        return entity != null ? entity.getId() : null;
    }

    /**
     * An entity counts as keyed only when its id is non-null.
     */
    @Override
    public boolean hasKey(MemberBean entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
