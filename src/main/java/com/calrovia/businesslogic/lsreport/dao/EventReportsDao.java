/*
 * Maps EventReports objects to the EVENT_REPORTS table and back, with twenty columns whose order
 * is fixed by the ordinals in Properties. createTable and dropTable issue the DDL. The two
 * bindValues overloads copy an entity into statement placeholders 1 to 20, and readEntity copies a
 * cursor row back, starting at a caller-given column offset. The primary key is the _id column:
 * readKey and getKey expose it, and updateKeyAfterInsert writes the new row id back into the
 * entity. The column order in Properties, the CREATE TABLE text, the bind indices and the read
 * offsets must all stay in step, or values land in the wrong columns.
 */
package com.calrovia.businesslogic.lsreport.dao;

import com.calrovia.foundation.sqliteaccess.AbstractDao;
import com.calrovia.foundation.sqliteaccess.Property;
import com.calrovia.foundation.sqliteaccess.database.Database;
import com.calrovia.foundation.sqliteaccess.database.DatabaseStatement;
import com.calrovia.foundation.sqliteaccess.internal.DaoConfig;
import com.calrovia.businesslogic.lsreport.module.EventReports;
import com.tencent.wcdb.Cursor;
import com.tencent.wcdb.database.SQLiteStatement;

/**
 * DAO for table "EVENT_REPORTS".
 */
public class EventReportsDao extends AbstractDao<EventReports, Long> {

    /**
     * Unquoted table name; the DDL strings below spell it out again in quotes, so a rename must
     * change both places.
     */
    public static final String TABLENAME = "EVENT_REPORTS";

    /**
     * Properties of entity EventReports: ordinal = column position.
     */
    public static class Properties {
        /**
         * The only Property flagged as primary key (true), and its column is "_id" rather than an
         * upper-cased field name; readKey, getKey and updateKeyAfterInsert all work on this
         * column.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Tm = new Property(1, Long.class, "tm", false, "TM");
        public final static Property Element_id = new Property(2, String.class, "element_id", false, "ELEMENT_ID");
        /**
         * Boxed Integer so a null value can be stored as SQL NULL; the DDL types this column
         * INTEGER.
         */
        public final static Property IsUpload = new Property(3, Integer.class, "isUpload", false, "IS_UPLOAD");
        public final static Property Page_id = new Property(4, String.class, "page_id", false, "PAGE_ID");
        public final static Property Refer_page_id = new Property(5, String.class, "refer_page_id", false, "REFER_PAGE_ID");
        public final static Property Req_id = new Property(6, String.class, "req_id", false, "REQ_ID");
        public final static Property Refer_req_id = new Property(7, String.class, "refer_req_id", false, "REFER_REQ_ID");
        public final static Property Custom = new Property(8, String.class, "custom", false, "CUSTOM");
        public final static Property Nm = new Property(9, String.class, "nm", false, "NM");
        public final static Property Uid = new Property(10, String.class, "uid", false, "UID");
        public final static Property Url = new Property(11, String.class, "url", false, "URL");
        public final static Property Refer_url = new Property(12, String.class, "refer_url", false, "REFER_URL");
        public final static Property Biz_id = new Property(13, String.class, "biz_id", false, "BIZ_ID");
        public final static Property Biz_type = new Property(14, Integer.class, "biz_type", false, "BIZ_TYPE");
        /**
         * Its column name INDEX is an SQL keyword, so the CREATE TABLE text quotes it; every other
         * column is quoted the same way.
         */
        public final static Property Index = new Property(15, Integer.class, "index", false, "INDEX");
        public final static Property Seq = new Property(16, Long.class, "seq", false, "SEQ");
        public final static Property Tag = new Property(17, String.class, "tag", false, "TAG");
        public final static Property Title = new Property(18, String.class, "title", false, "TITLE");
        public final static Property Utm = new Property(19, String.class, "utm", false, "UTM");
    }

    public EventReportsDao(DaoConfig config) {
        super(config);
    }

    public EventReportsDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS "EVENT_REPORTS"
        // (...), so calling it on a database that already has the table does nothing. With false,
        // a second call fails because the table exists.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // In SQLite an INTEGER PRIMARY KEY column aliases the rowid, so inserting a row whose _id
        // is NULL makes SQLite assign a new id; updateKeyAfterInsert depends on that id.
        db.execSQL("CREATE TABLE " + constraint + "\"EVENT_REPORTS\" (" + //
                "\"_id\" INTEGER PRIMARY KEY," + // 0: id
                "\"TM\" INTEGER," + // 1: tm
                "\"ELEMENT_ID\" TEXT," + // 2: element_id
                "\"IS_UPLOAD\" INTEGER," + // 3: isUpload
                "\"PAGE_ID\" TEXT," + // 4: page_id
                "\"REFER_PAGE_ID\" TEXT," + // 5: refer_page_id
                "\"REQ_ID\" TEXT," + // 6: req_id
                "\"REFER_REQ_ID\" TEXT," + // 7: refer_req_id
                "\"CUSTOM\" TEXT," + // 8: custom
                "\"NM\" TEXT," + // 9: nm
                "\"UID\" TEXT," + // 10: uid
                "\"URL\" TEXT," + // 11: url
                "\"REFER_URL\" TEXT," + // 12: refer_url
                "\"BIZ_ID\" TEXT," + // 13: biz_id
                "\"BIZ_TYPE\" INTEGER," + // 14: biz_type
                "\"INDEX\" INTEGER," + // 15: index
                "\"SEQ\" INTEGER," + // 16: seq
                "\"TAG\" TEXT," + // 17: tag
                "\"TITLE\" TEXT," + // 18: title
                "\"UTM\" TEXT);"); // 19: utm
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there fails in SQLite; true makes the
        // call a no-op in that case.
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"EVENT_REPORTS\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, EventReports entity) {
        // Null fields below are skipped instead of bound, so the bindings are cleared first to
        // reset every placeholder to NULL. If this statement is bound again without it, a field
        // that is null now would keep the previous entity's value.
        stmt.clearBindings();
        Long id = entity.getId();
        // Placeholder index is the Property ordinal plus one, e.g. id ordinal 0 goes to 1 and utm
        // ordinal 19 goes to 20. A null id leaves placeholder 1 NULL, so an insert gets a row id
        // from SQLite.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        Long tm = entity.getTm();
        if (tm != null) {
            stmt.bindLong(2, tm);
        }
        String element_id = entity.getElement_id();
        if (element_id != null) {
            stmt.bindString(3, element_id);
        }
        Integer isUpload = entity.getIsUpload();
        // Integer values go through bindLong by widening; there is no separate int binder in this
        // sequence.
        if (isUpload != null) {
            stmt.bindLong(4, isUpload);
        }
        String page_id = entity.getPage_id();
        if (page_id != null) {
            stmt.bindString(5, page_id);
        }
        String refer_page_id = entity.getRefer_page_id();
        if (refer_page_id != null) {
            stmt.bindString(6, refer_page_id);
        }
        String req_id = entity.getReq_id();
        if (req_id != null) {
            stmt.bindString(7, req_id);
        }
        String refer_req_id = entity.getRefer_req_id();
        if (refer_req_id != null) {
            stmt.bindString(8, refer_req_id);
        }
        String custom = entity.getCustom();
        if (custom != null) {
            stmt.bindString(9, custom);
        }
        String nm = entity.getNm();
        if (nm != null) {
            stmt.bindString(10, nm);
        }
        String uid = entity.getUid();
        if (uid != null) {
            stmt.bindString(11, uid);
        }
        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(12, url);
        }
        String refer_url = entity.getRefer_url();
        if (refer_url != null) {
            stmt.bindString(13, refer_url);
        }
        String biz_id = entity.getBiz_id();
        if (biz_id != null) {
            stmt.bindString(14, biz_id);
        }
        Integer biz_type = entity.getBiz_type();
        if (biz_type != null) {
            stmt.bindLong(15, biz_type);
        }
        Integer index = entity.getIndex();
        if (index != null) {
            stmt.bindLong(16, index);
        }
        Long seq = entity.getSeq();
        if (seq != null) {
            stmt.bindLong(17, seq);
        }
        String tag = entity.getTag();
        if (tag != null) {
            stmt.bindString(18, tag);
        }
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(19, title);
        }
        String utm = entity.getUtm();
        if (utm != null) {
            stmt.bindString(20, utm);
        }
    }

    /**
     * Same binding sequence as the DatabaseStatement overload, but on the wcdb SQLiteStatement
     * type; the two must change together, or inserts through one path would fill columns
     * differently from the other.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, EventReports entity) {
        // Cleared for the same reason as above: skipped null fields must read as NULL, not as a
        // leftover value.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        Long tm = entity.getTm();
        if (tm != null) {
            stmt.bindLong(2, tm);
        }
        String element_id = entity.getElement_id();
        if (element_id != null) {
            stmt.bindString(3, element_id);
        }
        Integer isUpload = entity.getIsUpload();
        if (isUpload != null) {
            stmt.bindLong(4, isUpload);
        }
        String page_id = entity.getPage_id();
        if (page_id != null) {
            stmt.bindString(5, page_id);
        }
        String refer_page_id = entity.getRefer_page_id();
        if (refer_page_id != null) {
            stmt.bindString(6, refer_page_id);
        }
        String req_id = entity.getReq_id();
        if (req_id != null) {
            stmt.bindString(7, req_id);
        }
        String refer_req_id = entity.getRefer_req_id();
        if (refer_req_id != null) {
            stmt.bindString(8, refer_req_id);
        }
        String custom = entity.getCustom();
        if (custom != null) {
            stmt.bindString(9, custom);
        }
        String nm = entity.getNm();
        if (nm != null) {
            stmt.bindString(10, nm);
        }
        String uid = entity.getUid();
        if (uid != null) {
            stmt.bindString(11, uid);
        }
        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(12, url);
        }
        String refer_url = entity.getRefer_url();
        if (refer_url != null) {
            stmt.bindString(13, refer_url);
        }
        String biz_id = entity.getBiz_id();
        if (biz_id != null) {
            stmt.bindString(14, biz_id);
        }
        Integer biz_type = entity.getBiz_type();
        if (biz_type != null) {
            stmt.bindLong(15, biz_type);
        }
        Integer index = entity.getIndex();
        if (index != null) {
            stmt.bindLong(16, index);
        }
        Long seq = entity.getSeq();
        if (seq != null) {
            stmt.bindLong(17, seq);
        }
        String tag = entity.getTag();
        if (tag != null) {
            stmt.bindString(18, tag);
        }
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(19, title);
        }
        String utm = entity.getUtm();
        if (utm != null) {
            stmt.bindString(20, utm);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // isNull is checked first, so a NULL _id yields null rather than a number. offset lets the
        // key be read from a cursor whose row does not start at column 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public EventReports readEntity(Cursor cursor, int offset) {
        // Builds an empty entity and fills it through the three-argument readEntity, so both read
        // paths share one column mapping.
        EventReports entity = new EventReports();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, EventReports entity, int offset) {
        // Every column index is offset plus the Property ordinal. With offset 3, for example, id
        // is read from column 3 and utm from column 22, so the cursor must list the twenty columns
        // in Properties order from that offset. Each NULL column sets the field to null, and a
        // non-null column is read with the getter matching its boxed type.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTm(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setElement_id(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        // INTEGER columns for isUpload, biz_type and index are read with getInt to fit their
        // Integer fields; tm and seq use getLong.
        entity.setIsUpload(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setPage_id(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setRefer_page_id(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setReq_id(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setRefer_req_id(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setCustom(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setNm(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setUid(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setUrl(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setRefer_url(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setBiz_id(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setBiz_type(cursor.isNull(offset + 14) ? null : cursor.getInt(offset + 14));
        entity.setIndex(cursor.isNull(offset + 15) ? null : cursor.getInt(offset + 15));
        entity.setSeq(cursor.isNull(offset + 16) ? null : cursor.getLong(offset + 16));
        entity.setTag(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setTitle(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setUtm(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
    }

    @Override
    protected final Long updateKeyAfterInsert(EventReports entity, long rowId) {
        // Copies the row id SQLite assigned back into the entity, so hasKey becomes true and
        // getKey returns the stored id after the insert.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(EventReports entity) {
        // A null entity gives a null key here instead of an exception.
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(EventReports entity) {
        // Requires a non-null entity, since getId is called on it directly; true just when an id
        // has been set or assigned.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
