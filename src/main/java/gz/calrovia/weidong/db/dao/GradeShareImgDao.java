/*
 * Stores and loads GradeShareImg objects in a nine-column SQLite table, keyed by an INTEGER
 * PRIMARY KEY "_id" that holds the entity's id. createTable and dropTable manage the schema. The
 * two bindValues overloads copy an entity's fields into a prepared statement, and the readEntity
 * methods copy a cursor row back into an entity. Both directions share one column order: property
 * ordinal n is bind parameter n + 1 and cursor column offset + n. updateKeyAfterInsert copies the
 * row id it is given into the entity's id.
 */
package gz.calrovia.weidong.db.dao;

import com.calrovia.foundation.sqliteaccess.Property;
import com.calrovia.foundation.sqliteaccess.database.Database;
import com.calrovia.foundation.sqliteaccess.database.DatabaseStatement;
import com.calrovia.foundation.sqliteaccess.ext.LSAbstractDao;
import com.calrovia.foundation.sqliteaccess.internal.DaoConfig;
import com.tencent.wcdb.Cursor;
import com.tencent.wcdb.database.SQLiteStatement;

import gz.calrovia.weidong.logic.step.database.module.GradeShareImg;

/**
 * Maps GradeShareImg entities to the GRADE_SHARE_IMG table, keyed by id. Ordinals, bind indexes and
 * cursor offsets follow the createTable column order.
 */
public class GradeShareImgDao extends LSAbstractDao<GradeShareImg, Long> {

    /**
     * Must match the table name quoted in createTable and dropTable, which spell it out instead of
     * using this constant.
     */
    public static final String TABLENAME = "GRADE_SHARE_IMG";

    /**
     * Properties of entity GradeShareImg.
     */
    public static class Properties {
        /**
         * The first argument matches the cursor offset used in readEntity. The true flag marks the
         * only primary-key property. The last argument is the column name as quoted in
         * createTable.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property UserId = new Property(1, Long.class, "userId", false, "USER_ID");
        public final static Property GradeGroupNo = new Property(2, Long.class, "gradeGroupNo", false, "GRADE_GROUP_NO");
        public final static Property GradeGroupName = new Property(3, String.class, "gradeGroupName", false, "GRADE_GROUP_NAME");
        public final static Property GradeDesc = new Property(4, String.class, "gradeDesc", false, "GRADE_DESC");
        public final static Property WatermarkUrl = new Property(5, String.class, "watermarkUrl", false, "WATERMARK_URL");
        /**
         * lock is an Integer in Java but lives in an INTEGER column; it is bound with bindLong and
         * read back with getInt.
         */
        public final static Property Lock = new Property(6, Integer.class, "lock", false, "LOCK");
        public final static Property Images = new Property(7, String.class, "images", false, "IMAGES");
        public final static Property TextImages = new Property(8, String.class, "textImages", false, "TEXT_IMAGES");
    }

    public GradeShareImgDao(DaoConfig config) {
        super(config);
    }

    public GradeShareImgDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, an existing table is left unchanged, so column changes in the SQL
        // below never reach it. With false, the statement fails if the table already exists.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"GRADE_SHARE_IMG\" (" +
                "\"_id\" INTEGER PRIMARY KEY," + // 0: id
                "\"USER_ID\" INTEGER," + // 1: userId
                "\"GRADE_GROUP_NO\" INTEGER," + // 2: gradeGroupNo
                "\"GRADE_GROUP_NAME\" TEXT," + // 3: gradeGroupName
                "\"GRADE_DESC\" TEXT," + // 4: gradeDesc
                "\"WATERMARK_URL\" TEXT," + // 5: watermarkUrl
                "\"LOCK\" INTEGER," + // 6: lock
                "\"IMAGES\" TEXT," + // 7: images
                "\"TEXT_IMAGES\" TEXT);"); // 8: textImages
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, the statement fails when the table does not exist.
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"GRADE_SHARE_IMG\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, GradeShareImg entity) {
        // The statement may be reused, and a null field skips its bind. Without this clear, the
        // previous entity's value would stay at that index instead of becoming NULL.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            // Bind indexes are one-based, so ordinal 0 binds at 1. A null id stays unbound, which
            // inserts NULL into the INTEGER PRIMARY KEY and lets SQLite choose the row id.
            stmt.bindLong(1, id);
        }
        Long userId = entity.getUserId();
        if (userId != null) {
            stmt.bindLong(2, userId);
        }
        Long gradeGroupNo = entity.getGradeGroupNo();
        if (gradeGroupNo != null) {
            stmt.bindLong(3, gradeGroupNo);
        }
        String gradeGroupName = entity.getGradeGroupName();
        if (gradeGroupName != null) {
            stmt.bindString(4, gradeGroupName);
        }
        String gradeDesc = entity.getGradeDesc();
        if (gradeDesc != null) {
            stmt.bindString(5, gradeDesc);
        }
        String watermarkUrl = entity.getWatermarkUrl();
        if (watermarkUrl != null) {
            stmt.bindString(6, watermarkUrl);
        }
        Integer lock = entity.getLock();
        if (lock != null) {
            // lock is widened to long for binding; ordinal 6 maps to index 7 here and to offset +
            // 6 in readEntity.
            stmt.bindLong(7, lock);
        }
        String images = entity.getImages();
        if (images != null) {
            stmt.bindString(8, images);
        }
        String textImages = entity.getTextImages();
        if (textImages != null) {
            stmt.bindString(9, textImages);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, GradeShareImg entity) {
        // Same mapping as the DatabaseStatement overload, but for a WCDB SQLiteStatement. Both
        // overloads must keep identical indexes, or values saved through one path land in the
        // wrong columns.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        Long userId = entity.getUserId();
        if (userId != null) {
            stmt.bindLong(2, userId);
        }
        Long gradeGroupNo = entity.getGradeGroupNo();
        if (gradeGroupNo != null) {
            stmt.bindLong(3, gradeGroupNo);
        }
        String gradeGroupName = entity.getGradeGroupName();
        if (gradeGroupName != null) {
            stmt.bindString(4, gradeGroupName);
        }
        String gradeDesc = entity.getGradeDesc();
        if (gradeDesc != null) {
            stmt.bindString(5, gradeDesc);
        }
        String watermarkUrl = entity.getWatermarkUrl();
        if (watermarkUrl != null) {
            stmt.bindString(6, watermarkUrl);
        }
        Integer lock = entity.getLock();
        if (lock != null) {
            stmt.bindLong(7, lock);
        }
        String images = entity.getImages();
        if (images != null) {
            stmt.bindString(8, images);
        }
        String textImages = entity.getTextImages();
        if (textImages != null) {
            stmt.bindString(9, textImages);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the first entity column, so offset must point at _id; a NULL there yields a
        // null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public GradeShareImg readEntity(Cursor cursor, int offset) {
        // The new entity is filled by the three-argument overload, so the column-to-field mapping
        // exists in one place.
        GradeShareImg entity = new GradeShareImg();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, GradeShareImg entity, int offset) {
        // offset is where this entity's columns start in the row. With offset 3, for example, _id
        // is read from column 3 and TEXT_IMAGES from column 11. Each NULL column becomes a null
        // field, not 0 or an empty string.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUserId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setGradeGroupNo(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setGradeGroupName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setGradeDesc(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setWatermarkUrl(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setLock(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
        entity.setImages(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setTextImages(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
    }

    @Override
    protected final Long updateKeyAfterInsert(GradeShareImg entity, long rowId) {
        // The row id becomes the entity's id, so an entity inserted with a null id carries its key
        // after this call.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(GradeShareImg entity) {
        // Returns null both for a null entity and for an entity whose id is unset.
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(GradeShareImg entity) {
        // The entity must not be null; unlike getKey, a null argument throws NullPointerException.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
