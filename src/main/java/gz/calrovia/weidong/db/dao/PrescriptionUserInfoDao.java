/*
 * Converts PrescriptionUserInfo objects to and from rows of one SQLite table whose key column
 * "_id" is declared INTEGER PRIMARY KEY, which SQLite treats as the rowid. An entity may be
 * inserted with a null id; SQLite then picks the rowid, and updateKeyAfterInsert writes it back
 * into the entity. The bindValues overloads and readEntity walk the same eighteen columns in
 * createTable order, mixing TEXT, INTEGER and REAL types. Nulls map to SQL NULL in both
 * directions.
 */
package gz.calrovia.weidong.db.dao;

import com.calrovia.foundation.sqliteaccess.Property;
import com.calrovia.foundation.sqliteaccess.database.Database;
import com.calrovia.foundation.sqliteaccess.database.DatabaseStatement;
import com.calrovia.foundation.sqliteaccess.ext.LSAbstractDao;
import com.calrovia.foundation.sqliteaccess.internal.DaoConfig;
import com.tencent.wcdb.Cursor;
import com.tencent.wcdb.database.SQLiteStatement;

import gz.calrovia.weidong.logic.prescription.database.module.PrescriptionUserInfo;

/**
 * Maps PrescriptionUserInfo entities to the PRESCRIPTION_USER_INFO table, keyed by id. Ordinals, bind indexes and
 * cursor offsets follow the createTable column order.
 */
public class PrescriptionUserInfoDao extends LSAbstractDao<PrescriptionUserInfo, Long> {

    /**
     * Holds the same name as the quoted literal in createTable and dropTable. Those statements do
     * not use this constant, so a rename must touch all three places.
     */
    public static final String TABLENAME = "PRESCRIPTION_USER_INFO";

    /**
     * Properties of entity PrescriptionUserInfo.
     */
    public static class Properties {
        /**
         * The key column is named "_id", unlike the upper-case names of the other columns. Id is
         * the only property flagged true, and each ordinal equals the cursor offset readEntity
         * adds.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property UserId = new Property(1, Long.class, "userId", false, "USER_ID");
        public final static Property ModeId = new Property(2, Long.class, "modeId", false, "MODE_ID");
        public final static Property ModeName = new Property(3, String.class, "modeName", false, "MODE_NAME");
        public final static Property SimpleDescription = new Property(4, String.class, "simpleDescription", false, "SIMPLE_DESCRIPTION");
        public final static Property Url = new Property(5, String.class, "url", false, "URL");
        public final static Property UrlMiddle = new Property(6, String.class, "urlMiddle", false, "URL_MIDDLE");
        public final static Property UrlSmall = new Property(7, String.class, "urlSmall", false, "URL_SMALL");
        public final static Property DescriptionUrl = new Property(8, String.class, "descriptionUrl", false, "DESCRIPTION_URL");
        public final static Property Algorithm = new Property(9, Integer.class, "algorithm", false, "ALGORITHM");
        /**
         * Weight and Height are the only Double properties. They map to REAL columns, are bound
         * with bindDouble and are read with getDouble.
         */
        public final static Property Weight = new Property(10, Double.class, "weight", false, "WEIGHT");
        public final static Property Height = new Property(11, Double.class, "height", false, "HEIGHT");
        public final static Property Status = new Property(12, Integer.class, "status", false, "STATUS");
        public final static Property StandardDay = new Property(13, Integer.class, "standardDay", false, "STANDARD_DAY");
        public final static Property DeleteReason = new Property(14, String.class, "deleteReason", false, "DELETE_REASON");
        public final static Property PhaseCount = new Property(15, Integer.class, "phaseCount", false, "PHASE_COUNT");
        public final static Property PhaseIndex = new Property(16, Integer.class, "phaseIndex", false, "PHASE_INDEX");
        public final static Property Description = new Property(17, String.class, "description", false, "DESCRIPTION");
    }

    public PrescriptionUserInfoDao(DaoConfig config) {
        super(config);
    }

    public PrescriptionUserInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, repeating the call on an existing table does nothing. With false,
        // SQLite reports an error if the table is already there.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"PRESCRIPTION_USER_INFO\" (" +
                "\"_id\" INTEGER PRIMARY KEY," + // 0: id
                "\"USER_ID\" INTEGER," + // 1: userId
                "\"MODE_ID\" INTEGER," + // 2: modeId
                "\"MODE_NAME\" TEXT," + // 3: modeName
                "\"SIMPLE_DESCRIPTION\" TEXT," + // 4: simpleDescription
                "\"URL\" TEXT," + // 5: url
                "\"URL_MIDDLE\" TEXT," + // 6: urlMiddle
                "\"URL_SMALL\" TEXT," + // 7: urlSmall
                "\"DESCRIPTION_URL\" TEXT," + // 8: descriptionUrl
                "\"ALGORITHM\" INTEGER," + // 9: algorithm
                "\"WEIGHT\" REAL," + // 10: weight
                "\"HEIGHT\" REAL," + // 11: height
                "\"STATUS\" INTEGER," + // 12: status
                "\"STANDARD_DAY\" INTEGER," + // 13: standardDay
                "\"DELETE_REASON\" TEXT," + // 14: deleteReason
                "\"PHASE_COUNT\" INTEGER," + // 15: phaseCount
                "\"PHASE_INDEX\" INTEGER," + // 16: phaseIndex
                "\"DESCRIPTION\" TEXT);"); // 17: description
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists true, dropping an absent table is a no-op instead of an SQLite error. All
        // rows go with the table.
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PRESCRIPTION_USER_INFO\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, PrescriptionUserInfo entity) {
        // Resets all eighteen parameters to NULL, so a value left from an earlier entity cannot
        // leak into an index whose field is null now.
        stmt.clearBindings();
        Long id = entity.getId();
        // A null id leaves parameter 1 NULL. For an INTEGER PRIMARY KEY column SQLite then assigns
        // a new rowid on insert, while a non-null id becomes that row's rowid.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        Long userId = entity.getUserId();
        if (userId != null) {
            stmt.bindLong(2, userId);
        }
        Long modeId = entity.getModeId();
        if (modeId != null) {
            stmt.bindLong(3, modeId);
        }
        String modeName = entity.getModeName();
        if (modeName != null) {
            stmt.bindString(4, modeName);
        }
        String simpleDescription = entity.getSimpleDescription();
        if (simpleDescription != null) {
            stmt.bindString(5, simpleDescription);
        }
        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(6, url);
        }
        String urlMiddle = entity.getUrlMiddle();
        if (urlMiddle != null) {
            stmt.bindString(7, urlMiddle);
        }
        String urlSmall = entity.getUrlSmall();
        if (urlSmall != null) {
            stmt.bindString(8, urlSmall);
        }
        String descriptionUrl = entity.getDescriptionUrl();
        if (descriptionUrl != null) {
            stmt.bindString(9, descriptionUrl);
        }
        Integer algorithm = entity.getAlgorithm();
        if (algorithm != null) {
            // algorithm is an Integer widened to long. It lands at index 10 because its ordinal is
            // 9.
            stmt.bindLong(10, algorithm);
        }
        Double weight = entity.getWeight();
        if (weight != null) {
            // Doubles keep their fraction; for example, weight 62.5 is stored as REAL 62.5 at
            // index 11.
            stmt.bindDouble(11, weight);
        }
        Double height = entity.getHeight();
        if (height != null) {
            stmt.bindDouble(12, height);
        }
        Integer status = entity.getStatus();
        if (status != null) {
            stmt.bindLong(13, status);
        }
        Integer standardDay = entity.getStandardDay();
        if (standardDay != null) {
            stmt.bindLong(14, standardDay);
        }
        String deleteReason = entity.getDeleteReason();
        if (deleteReason != null) {
            stmt.bindString(15, deleteReason);
        }
        Integer phaseCount = entity.getPhaseCount();
        if (phaseCount != null) {
            stmt.bindLong(16, phaseCount);
        }
        Integer phaseIndex = entity.getPhaseIndex();
        if (phaseIndex != null) {
            stmt.bindLong(17, phaseIndex);
        }
        String description = entity.getDescription();
        if (description != null) {
            // Index 18 is the last parameter, one above description's ordinal 17.
            stmt.bindString(18, description);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, PrescriptionUserInfo entity) {
        // Mirrors the DatabaseStatement overload for the WCDB statement type. Both overloads must
        // keep identical indexes and types.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        Long userId = entity.getUserId();
        if (userId != null) {
            stmt.bindLong(2, userId);
        }
        Long modeId = entity.getModeId();
        if (modeId != null) {
            stmt.bindLong(3, modeId);
        }
        String modeName = entity.getModeName();
        if (modeName != null) {
            stmt.bindString(4, modeName);
        }
        String simpleDescription = entity.getSimpleDescription();
        if (simpleDescription != null) {
            stmt.bindString(5, simpleDescription);
        }
        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(6, url);
        }
        String urlMiddle = entity.getUrlMiddle();
        if (urlMiddle != null) {
            stmt.bindString(7, urlMiddle);
        }
        String urlSmall = entity.getUrlSmall();
        if (urlSmall != null) {
            stmt.bindString(8, urlSmall);
        }
        String descriptionUrl = entity.getDescriptionUrl();
        if (descriptionUrl != null) {
            stmt.bindString(9, descriptionUrl);
        }
        Integer algorithm = entity.getAlgorithm();
        if (algorithm != null) {
            stmt.bindLong(10, algorithm);
        }
        Double weight = entity.getWeight();
        if (weight != null) {
            stmt.bindDouble(11, weight);
        }
        Double height = entity.getHeight();
        if (height != null) {
            stmt.bindDouble(12, height);
        }
        Integer status = entity.getStatus();
        if (status != null) {
            stmt.bindLong(13, status);
        }
        Integer standardDay = entity.getStandardDay();
        if (standardDay != null) {
            stmt.bindLong(14, standardDay);
        }
        String deleteReason = entity.getDeleteReason();
        if (deleteReason != null) {
            stmt.bindString(15, deleteReason);
        }
        Integer phaseCount = entity.getPhaseCount();
        if (phaseCount != null) {
            stmt.bindLong(16, phaseCount);
        }
        Integer phaseIndex = entity.getPhaseIndex();
        if (phaseIndex != null) {
            stmt.bindLong(17, phaseIndex);
        }
        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(18, description);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads the Long key from the first column of this table's block, returning null when the
        // cell is NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public PrescriptionUserInfo readEntity(Cursor cursor, int offset) {
        PrescriptionUserInfo entity = new PrescriptionUserInfo();
        // Delegates to the three-argument overload so both read paths use one column mapping.
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, PrescriptionUserInfo entity, int offset) {
        // Columns are read at offset plus ordinal. For example, with offset 0, description comes
        // from column 17, and with offset 5 it comes from column 22. The isNull checks keep NULL
        // as Java null rather than the 0 a getter would return.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUserId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setModeId(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setModeName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setSimpleDescription(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setUrl(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setUrlMiddle(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setUrlSmall(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setDescriptionUrl(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setAlgorithm(cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9));
        // Uses getDouble for the REAL columns, so stored fractions survive the read.
        entity.setWeight(cursor.isNull(offset + 10) ? null : cursor.getDouble(offset + 10));
        entity.setHeight(cursor.isNull(offset + 11) ? null : cursor.getDouble(offset + 11));
        entity.setStatus(cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12));
        entity.setStandardDay(cursor.isNull(offset + 13) ? null : cursor.getInt(offset + 13));
        entity.setDeleteReason(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setPhaseCount(cursor.isNull(offset + 15) ? null : cursor.getInt(offset + 15));
        entity.setPhaseIndex(cursor.isNull(offset + 16) ? null : cursor.getInt(offset + 16));
        entity.setDescription(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
    }

    @Override
    protected final Long updateKeyAfterInsert(PrescriptionUserInfo entity, long rowId) {
        // Copies the SQLite rowid into the entity so it carries its key afterwards. For example,
        // rowId 42 sets id to 42 and returns 42. When the id was bound explicitly, rowId already
        // equals it, so the value does not change.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(PrescriptionUserInfo entity) {
        // Tolerates null: a null entity gives a null key.
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(PrescriptionUserInfo entity) {
        // Dereferences the entity, so it must not be null. An entity whose id is still null, such
        // as one not yet inserted, reports no key.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
