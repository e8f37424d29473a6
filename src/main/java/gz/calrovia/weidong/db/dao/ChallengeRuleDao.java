/*
 * Maps ChallengeRule objects to rows of the SQLite table CHALLENGE_RULE and back, with the primary
 * key challengeRuleId as the Long key. The Properties ordinals, the column order in createTable,
 * the statement parameter indexes in both bindValues overloads and the cursor offsets in
 * readEntity all describe the same 23-column layout. Each column's ordinal is its cursor position
 * and its parameter index minus one. Writing goes entity to bindValues to statement. Reading goes
 * cursor to readEntity or readKey. After an insert, updateKeyAfterInsert copies the new row id
 * back into the entity.
 */
package gz.calrovia.weidong.db.dao;

import com.calrovia.foundation.sqliteaccess.Property;
import com.calrovia.foundation.sqliteaccess.database.Database;
import com.calrovia.foundation.sqliteaccess.database.DatabaseStatement;
import com.calrovia.foundation.sqliteaccess.ext.LSAbstractDao;
import com.calrovia.foundation.sqliteaccess.internal.DaoConfig;
import com.tencent.wcdb.Cursor;
import com.tencent.wcdb.database.SQLiteStatement;

import gz.calrovia.weidong.logic.challenge.database.module.ChallengeRule;

/**
 * The Long type argument is the key type, taken from challengeRuleId by getKey and readKey and set
 * by updateKeyAfterInsert.
 */
public class ChallengeRuleDao extends LSAbstractDao<ChallengeRule, Long> {

    /**
     * The same table name is also hard-coded as a quoted literal in createTable and dropTable, so
     * renaming the table means changing all three places.
     */
    public static final String TABLENAME = "CHALLENGE_RULE";

    /**
     * Properties of entity ChallengeRule and the columns they map to.
     */
    public static class Properties {
        /**
         * Ordinal 0 is the only property whose primary-key flag is true, matching the INTEGER
         * PRIMARY KEY column. Every ordinal here must equal the column's position in createTable
         * and its offset in readEntity.
         */
        public final static Property ChallengeRuleId = new Property(0, Long.class, "challengeRuleId", true, "CHALLENGE_RULE_ID");
        public final static Property ChallengeRecordId = new Property(1, Long.class, "challengeRecordId", false, "CHALLENGE_RECORD_ID");
        public final static Property Type = new Property(2, Integer.class, "type", false, "TYPE");
        /**
         * TargetType is a Long, unlike Type, so it is bound with bindLong and read back with
         * getLong rather than getInt.
         */
        public final static Property TargetType = new Property(3, Long.class, "targetType", false, "TARGET_TYPE");
        public final static Property Name = new Property(4, String.class, "name", false, "NAME");
        public final static Property IconSuccess = new Property(5, String.class, "iconSuccess", false, "ICON_SUCCESS");
        public final static Property IconFailed = new Property(6, String.class, "iconFailed", false, "ICON_FAILED");
        public final static Property IconNotFinish = new Property(7, String.class, "iconNotFinish", false, "ICON_NOT_FINISH");
        public final static Property Cover = new Property(8, String.class, "cover", false, "COVER");
        public final static Property Desc = new Property(9, String.class, "desc", false, "DESC");
        public final static Property BeginDate = new Property(10, Long.class, "beginDate", false, "BEGIN_DATE");
        public final static Property EndDate = new Property(11, Long.class, "endDate", false, "END_DATE");
        public final static Property TargetNumber = new Property(12, Long.class, "targetNumber", false, "TARGET_NUMBER");
        public final static Property Indicator = new Property(13, Integer.class, "indicator", false, "INDICATOR");
        public final static Property IndicatorType = new Property(14, Integer.class, "indicatorType", false, "INDICATOR_TYPE");
        public final static Property Cost = new Property(15, Integer.class, "cost", false, "COST");
        public final static Property Bonus = new Property(16, Integer.class, "bonus", false, "BONUS");
        public final static Property Rule = new Property(17, String.class, "rule", false, "RULE");
        public final static Property EnrollingDeadLine = new Property(18, Long.class, "enrollingDeadLine", false, "ENROLLING_DEAD_LINE");
        /**
         * Boolean properties are stored in INTEGER columns as 1 or 0, so queries on this column
         * compare against numbers.
         */
        public final static Property IsActivityRule = new Property(19, Boolean.class, "isActivityRule", false, "IS_ACTIVITY_RULE");
        public final static Property ContinuiousDays = new Property(20, Integer.class, "continuiousDays", false, "CONTINUIOUS_DAYS");
        /**
         * The column name is ISNEW with no underscore, so raw SQL against this field must use that
         * exact spelling.
         */
        public final static Property IsNew = new Property(21, Boolean.class, "isNew", false, "ISNEW");
        /**
         * Sorts has the last ordinal, 22, so the statement parameter count is 23.
         */
        public final static Property Sorts = new Property(22, Long.class, "sorts", false, "SORTS");
    }


    public ChallengeRuleDao(DaoConfig config) {
        super(config);
    }

    /**
     * Passes the session along with the config to the superclass. The one-argument constructor
     * above supplies only the config.
     */
    public ChallengeRuleDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so calling it on
        // an existing table does nothing instead of failing.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Because CHALLENGE_RULE_ID is declared INTEGER PRIMARY KEY, SQLite makes it an alias of
        // the rowid. Inserting a row with a NULL id therefore gets a new id assigned. The column
        // order below must stay in step with the Properties ordinals.
        db.execSQL("CREATE TABLE " + constraint + "\"CHALLENGE_RULE\" (" + //
                "\"CHALLENGE_RULE_ID\" INTEGER PRIMARY KEY ," + // 0: challengeRuleId
                "\"CHALLENGE_RECORD_ID\" INTEGER," + // 1: challengeRecordId
                "\"TYPE\" INTEGER," + // 2: type
                "\"TARGET_TYPE\" INTEGER," + // 3: targetType
                "\"NAME\" TEXT," + // 4: name
                "\"ICON_SUCCESS\" TEXT," + // 5: iconSuccess
                "\"ICON_FAILED\" TEXT," + // 6: iconFailed
                "\"ICON_NOT_FINISH\" TEXT," + // 7: iconNotFinish
                "\"COVER\" TEXT," + // 8: cover
                "\"DESC\" TEXT," + // 9: desc
                "\"BEGIN_DATE\" INTEGER," + // 10: beginDate
                "\"END_DATE\" INTEGER," + // 11: endDate
                "\"TARGET_NUMBER\" INTEGER," + // 12: targetNumber
                "\"INDICATOR\" INTEGER," + // 13: indicator
                "\"INDICATOR_TYPE\" INTEGER," + // 14: indicatorType
                "\"COST\" INTEGER," + // 15: cost
                "\"BONUS\" INTEGER," + // 16: bonus
                "\"RULE\" TEXT," + // 17: rule
                "\"ENROLLING_DEAD_LINE\" INTEGER," + // 18: enrollingDeadLine
                "\"IS_ACTIVITY_RULE\" INTEGER," + // 19: isActivityRule
                "\"CONTINUIOUS_DAYS\" INTEGER," + // 20: continuiousDays
                "\"ISNEW\" INTEGER," + // 21: isNew
                "\"SORTS\" INTEGER);"); // 22: sorts
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there makes SQLite raise an error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CHALLENGE_RULE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ChallengeRule entity) {
        // A field that is null is skipped, not bound. Clearing first resets every parameter to
        // NULL, so a reused statement cannot carry a value left over from the previous entity into
        // that slot.
        stmt.clearBindings();

        Long challengeRuleId = entity.getChallengeRuleId();
        if (challengeRuleId != null) {
            // SQL parameters are 1-based, so each index is the property ordinal plus one. For
            // example, challengeRuleId has ordinal 0 and goes to parameter 1, and sorts has
            // ordinal 22 and goes to parameter 23. A null id leaves parameter 1 NULL, letting
            // SQLite assign the rowid on insert.
            stmt.bindLong(1, challengeRuleId);
        }

        Long challengeRecordId = entity.getChallengeRecordId();
        if (challengeRecordId != null) {
            stmt.bindLong(2, challengeRecordId);
        }

        Integer type = entity.getType();
        if (type != null) {
            // Integer fields are widened and bound with bindLong. readEntity reads them back with
            // getInt.
            stmt.bindLong(3, type);
        }

        Long targetType = entity.getTargetType();
        if (targetType != null) {
            stmt.bindLong(4, targetType);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(5, name);
        }

        String iconSuccess = entity.getIconSuccess();
        if (iconSuccess != null) {
            stmt.bindString(6, iconSuccess);
        }

        String iconFailed = entity.getIconFailed();
        if (iconFailed != null) {
            stmt.bindString(7, iconFailed);
        }

        String iconNotFinish = entity.getIconNotFinish();
        if (iconNotFinish != null) {
            stmt.bindString(8, iconNotFinish);
        }

        String cover = entity.getCover();
        if (cover != null) {
            stmt.bindString(9, cover);
        }

        String desc = entity.getDesc();
        if (desc != null) {
            stmt.bindString(10, desc);
        }

        Long beginDate = entity.getBeginDate();
        if (beginDate != null) {
            stmt.bindLong(11, beginDate);
        }

        Long endDate = entity.getEndDate();
        if (endDate != null) {
            stmt.bindLong(12, endDate);
        }

        Long targetNumber = entity.getTargetNumber();
        if (targetNumber != null) {
            stmt.bindLong(13, targetNumber);
        }

        Integer indicator = entity.getIndicator();
        if (indicator != null) {
            stmt.bindLong(14, indicator);
        }

        Integer indicatorType = entity.getIndicatorType();
        if (indicatorType != null) {
            stmt.bindLong(15, indicatorType);
        }

        Integer cost = entity.getCost();
        if (cost != null) {
            stmt.bindLong(16, cost);
        }

        Integer bonus = entity.getBonus();
        if (bonus != null) {
            stmt.bindLong(17, bonus);
        }

        String rule = entity.getRule();
        if (rule != null) {
            stmt.bindString(18, rule);
        }

        Long enrollingDeadLine = entity.getEnrollingDeadLine();
        if (enrollingDeadLine != null) {
            stmt.bindLong(19, enrollingDeadLine);
        }

        Boolean isActivityRule = entity.getIsActivityRule();
        if (isActivityRule != null) {
            // True is written as 1 and false as 0. On reading, getShort != 0 treats any non-zero
            // stored value as true.
            stmt.bindLong(20, isActivityRule ? 1L: 0L);
        }

        Integer continuiousDays = entity.getContinuiousDays();
        if (continuiousDays != null) {
            stmt.bindLong(21, continuiousDays);
        }

        Boolean isNew = entity.getIsNew();
        if (isNew != null) {
            // The isNew flag is encoded the same way as isActivityRule, into parameter 22 for
            // column ISNEW.
            stmt.bindLong(22, isNew ? 1L: 0L);
        }

        Long sorts = entity.getSorts();
        if (sorts != null) {
            // Parameter 23 is the last one and matches the 23 columns in createTable.
            stmt.bindLong(23, sorts);
        }
    }

    /**
     * This overload does the same mapping for the SQLiteStatement type. Any change to the
     * parameter indexes or null handling must be made in both overloads, or the two write paths
     * will store different rows.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, ChallengeRule entity) {
        // Clearing is needed here for the same reason as in the other overload, since null fields
        // are likewise left unbound.
        stmt.clearBindings();

        Long challengeRuleId = entity.getChallengeRuleId();
        if (challengeRuleId != null) {
            stmt.bindLong(1, challengeRuleId);
        }

        Long challengeRecordId = entity.getChallengeRecordId();
        if (challengeRecordId != null) {
            stmt.bindLong(2, challengeRecordId);
        }

        Integer type = entity.getType();
        if (type != null) {
            stmt.bindLong(3, type);
        }

        Long targetType = entity.getTargetType();
        if (targetType != null) {
            stmt.bindLong(4, targetType);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(5, name);
        }

        String iconSuccess = entity.getIconSuccess();
        if (iconSuccess != null) {
            stmt.bindString(6, iconSuccess);
        }

        String iconFailed = entity.getIconFailed();
        if (iconFailed != null) {
            stmt.bindString(7, iconFailed);
        }

        String iconNotFinish = entity.getIconNotFinish();
        if (iconNotFinish != null) {
            stmt.bindString(8, iconNotFinish);
        }

        String cover = entity.getCover();
        if (cover != null) {
            stmt.bindString(9, cover);
        }

        String desc = entity.getDesc();
        if (desc != null) {
            stmt.bindString(10, desc);
        }

        Long beginDate = entity.getBeginDate();
        if (beginDate != null) {
            stmt.bindLong(11, beginDate);
        }

        Long endDate = entity.getEndDate();
        if (endDate != null) {
            stmt.bindLong(12, endDate);
        }

        Long targetNumber = entity.getTargetNumber();
        if (targetNumber != null) {
            stmt.bindLong(13, targetNumber);
        }

        Integer indicator = entity.getIndicator();
        if (indicator != null) {
            stmt.bindLong(14, indicator);
        }

        Integer indicatorType = entity.getIndicatorType();
        if (indicatorType != null) {
            stmt.bindLong(15, indicatorType);
        }

        Integer cost = entity.getCost();
        if (cost != null) {
            stmt.bindLong(16, cost);
        }

        Integer bonus = entity.getBonus();
        if (bonus != null) {
            stmt.bindLong(17, bonus);
        }

        String rule = entity.getRule();
        if (rule != null) {
            stmt.bindString(18, rule);
        }

        Long enrollingDeadLine = entity.getEnrollingDeadLine();
        if (enrollingDeadLine != null) {
            stmt.bindLong(19, enrollingDeadLine);
        }

        Boolean isActivityRule = entity.getIsActivityRule();
        if (isActivityRule != null) {
            stmt.bindLong(20, isActivityRule ? 1L: 0L);
        }

        Integer continuiousDays = entity.getContinuiousDays();
        if (continuiousDays != null) {
            stmt.bindLong(21, continuiousDays);
        }

        Boolean isNew = entity.getIsNew();
        if (isNew != null) {
            stmt.bindLong(22, isNew ? 1L: 0L);
        }

        Long sorts = entity.getSorts();
        if (sorts != null) {
            stmt.bindLong(23, sorts);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor row, so the key is at offset +
        // 0. The isNull check keeps a NULL key as null instead of a number.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public ChallengeRule readEntity(Cursor cursor, int offset) {
        // Each constructor argument reads the column at offset plus its ordinal, in constructor
        // parameter order. With offset 5, for example, challengeRuleId is read from column 5 and
        // sorts from column 27. Every column is null-checked, so NULL becomes a null field.
        ChallengeRule entity = new ChallengeRule( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // challengeRuleId
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // challengeRecordId
            cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2), // type
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // targetType
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // name
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // iconSuccess
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // iconFailed
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // iconNotFinish
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // cover
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // desc
            cursor.isNull(offset + 10) ? null : cursor.getLong(offset + 10), // beginDate
            cursor.isNull(offset + 11) ? null : cursor.getLong(offset + 11), // endDate
            cursor.isNull(offset + 12) ? null : cursor.getLong(offset + 12), // targetNumber
            cursor.isNull(offset + 13) ? null : cursor.getInt(offset + 13), // indicator
            cursor.isNull(offset + 14) ? null : cursor.getInt(offset + 14), // indicatorType
            cursor.isNull(offset + 15) ? null : cursor.getInt(offset + 15), // cost
            cursor.isNull(offset + 16) ? null : cursor.getInt(offset + 16), // bonus
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // rule
            cursor.isNull(offset + 18) ? null : cursor.getLong(offset + 18), // enrollingDeadLine
            cursor.isNull(offset + 19) ? null : cursor.getShort(offset + 19) != 0, // isActivityRule
            cursor.isNull(offset + 20) ? null : cursor.getInt(offset + 20), // continuiousDays
            cursor.isNull(offset + 21) ? null : cursor.getShort(offset + 21) != 0, // isNew
            cursor.isNull(offset + 22) ? null : cursor.getLong(offset + 22) // sorts
        );
        // A new object is built on every call; the overload below fills an existing one instead.
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, ChallengeRule entity, int offset) {
        // Every setter is called, including with null for NULL columns, so after this call no
        // field of the passed entity keeps its earlier value.
        entity.setChallengeRuleId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setChallengeRecordId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setType(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setTargetType(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setIconSuccess(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setIconFailed(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setIconNotFinish(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setCover(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setDesc(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setBeginDate(cursor.isNull(offset + 10) ? null : cursor.getLong(offset + 10));
        entity.setEndDate(cursor.isNull(offset + 11) ? null : cursor.getLong(offset + 11));
        entity.setTargetNumber(cursor.isNull(offset + 12) ? null : cursor.getLong(offset + 12));
        entity.setIndicator(cursor.isNull(offset + 13) ? null : cursor.getInt(offset + 13));
        entity.setIndicatorType(cursor.isNull(offset + 14) ? null : cursor.getInt(offset + 14));
        entity.setCost(cursor.isNull(offset + 15) ? null : cursor.getInt(offset + 15));
        entity.setBonus(cursor.isNull(offset + 16) ? null : cursor.getInt(offset + 16));
        entity.setRule(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setEnrollingDeadLine(cursor.isNull(offset + 18) ? null : cursor.getLong(offset + 18));
        // Booleans are read back through getShort != 0, matching the 1 or 0 written by bindValues.
        entity.setIsActivityRule(cursor.isNull(offset + 19) ? null : cursor.getShort(offset + 19) != 0);
        entity.setContinuiousDays(cursor.isNull(offset + 20) ? null : cursor.getInt(offset + 20));
        entity.setIsNew(cursor.isNull(offset + 21) ? null : cursor.getShort(offset + 21) != 0);
        // Offset + 22 is the last column, sorts, matching parameter 23 in bindValues.
        entity.setSorts(cursor.isNull(offset + 22) ? null : cursor.getLong(offset + 22));
    }

    @Override
    protected final Long updateKeyAfterInsert(ChallengeRule entity, long rowId) {
        // The id column is an alias of the rowid, so the rowid returned by the insert is the row's
        // CHALLENGE_RULE_ID. Writing it into the entity makes the object carry the key its row
        // received, even if it was inserted with a null id.
        entity.setChallengeRuleId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(ChallengeRule entity) {
        // A null entity yields a null key here rather than an exception.
        if(entity != null) {
            return entity.getChallengeRuleId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(ChallengeRule entity) {
        // Unlike getKey, this dereferences the entity without a check, so callers must pass a
        // non-null entity. It returns false for an entity not yet given an id.
        return entity.getChallengeRuleId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true marks ChallengeRule objects as updateable by this DAO, which matches the
        // three-argument readEntity overload that refills an existing object in place.
        return true;
    }
    
}
