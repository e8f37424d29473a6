/*
 * Maps GroupInfo to the GROUP_INFO table for the LSAbstractDao base class. It declares the columns
 * and creates or drops the table. It binds entity fields to statement parameters for writes and
 * rebuilds entities from cursor rows for reads. Column position is the shared rule across the
 * file: Properties ordinals, the CREATE TABLE order, bind indexes (ordinal plus one) and cursor
 * offsets (offset plus ordinal) must all agree, so adding or moving a field means changing each of
 * them together. After an insert, the new row id is written back into the entity as its key.
 */
package com.calrovia.component.groupmanager.database.module;

import com.calrovia.foundation.sqliteaccess.Property;
import com.calrovia.foundation.sqliteaccess.database.Database;
import com.calrovia.foundation.sqliteaccess.database.DatabaseStatement;
import com.calrovia.foundation.sqliteaccess.ext.LSAbstractDao;
import com.calrovia.foundation.sqliteaccess.internal.DaoConfig;
import com.tencent.wcdb.Cursor;
import com.tencent.wcdb.database.SQLiteStatement;

/** 
 * DAO for table "GROUP_INFO".
*/
public class GroupInfoDao extends LSAbstractDao<GroupInfo, Long> {

    /**
     * Table name used by the quoted SQL in createTable and dropTable.
     */
    public static final String TABLENAME = "GROUP_INFO";

    /**
     * Properties of entity GroupInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "ID");
        public final static Property Groupid = new Property(1, Long.class, "groupid", false, "GROUPID");
        public final static Property Name = new Property(2, String.class, "name", false, "NAME");
        public final static Property Icon = new Property(3, String.class, "icon", false, "ICON");
        public final static Property Summary = new Property(4, String.class, "summary", false, "SUMMARY");
        public final static Property Owner = new Property(5, Long.class, "owner", false, "OWNER");
        public final static Property Membernumber = new Property(6, Integer.class, "membernumber", false, "MEMBERNUMBER");
        public final static Property Matchnumber = new Property(7, Integer.class, "matchnumber", false, "MATCHNUMBER");
        public final static Property Level = new Property(8, Integer.class, "level", false, "LEVEL");
        public final static Property Isjoined = new Property(9, Boolean.class, "isjoined", false, "ISJOINED");
        public final static Property Isprivate = new Property(10, Boolean.class, "isprivate", false, "ISPRIVATE");
        /**
         * The column name IS_PUBLISH_MATCH splits the camel-case field name, unlike the other
         * columns. SQL written by hand must use the column name, not the field name.
         */
        public final static Property IsPublishMatch = new Property(11, Integer.class, "isPublishMatch", false, "IS_PUBLISH_MATCH");
        public final static Property Grouptype = new Property(12, Integer.class, "grouptype", false, "GROUPTYPE");
        public final static Property Province = new Property(13, String.class, "province", false, "PROVINCE");
        public final static Property City = new Property(14, String.class, "city", false, "CITY");
        public final static Property Area = new Property(15, String.class, "area", false, "AREA");
        public final static Property Latitude = new Property(16, Double.class, "latitude", false, "LATITUDE");
        public final static Property Longitude = new Property(17, Double.class, "longitude", false, "LONGITUDE");
        public final static Property Labels = new Property(18, String.class, "labels", false, "LABELS");
        public final static Property Qrcode = new Property(19, String.class, "qrcode", false, "QRCODE");
        public final static Property BackgroundUrl = new Property(20, String.class, "backgroundUrl", false, "BACKGROUND_URL");
        public final static Property Updatetime = new Property(21, Long.class, "updatetime", false, "UPDATETIME");
    }


    public GroupInfoDao(DaoConfig config) {
        super(config);
    }
    
    public GroupInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists the statement leaves an existing table alone instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // In SQLite, ID INTEGER PRIMARY KEY is the row id. An insert that leaves it unbound gets a
        // new id, which updateKeyAfterInsert copies into the entity. Boolean fields are stored as
        // INTEGER 0 or 1, and coordinates as REAL.
        db.execSQL("CREATE TABLE " + constraint + "\"GROUP_INFO\" (" + //
                "\"ID\" INTEGER PRIMARY KEY ," + // 0: id
                "\"GROUPID\" INTEGER," + // 1: groupid
                "\"NAME\" TEXT," + // 2: name
                "\"ICON\" TEXT," + // 3: icon
                "\"SUMMARY\" TEXT," + // 4: summary
                "\"OWNER\" INTEGER," + // 5: owner
                "\"MEMBERNUMBER\" INTEGER," + // 6: membernumber
                "\"MATCHNUMBER\" INTEGER," + // 7: matchnumber
                "\"LEVEL\" INTEGER," + // 8: level
                "\"ISJOINED\" INTEGER," + // 9: isjoined
                "\"ISPRIVATE\" INTEGER," + // 10: isprivate
                "\"IS_PUBLISH_MATCH\" INTEGER," + // 11: isPublishMatch
                "\"GROUPTYPE\" INTEGER," + // 12: grouptype
                "\"PROVINCE\" TEXT," + // 13: province
                "\"CITY\" TEXT," + // 14: city
                "\"AREA\" TEXT," + // 15: area
                "\"LATITUDE\" REAL," + // 16: latitude
                "\"LONGITUDE\" REAL," + // 17: longitude
                "\"LABELS\" TEXT," + // 18: labels
                "\"QRCODE\" TEXT," + // 19: qrcode
                "\"BACKGROUND_URL\" TEXT," + // 20: backgroundUrl
                "\"UPDATETIME\" INTEGER);"); // 21: updatetime
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists, dropping a missing table does not fail.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"GROUP_INFO\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, GroupInfo entity) {
        // Null fields are skipped rather than bound. Clearing first makes them NULL; without it, a
        // reused statement would keep the previous entity's value in those slots.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            // Bind indexes start at 1, so id goes to 1 and updatetime to 22. An unbound id lets
            // SQLite assign one on insert.
            stmt.bindLong(1, id);
        }

        Long groupid = entity.getGroupid();
        if (groupid != null) {
            stmt.bindLong(2, groupid);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }

        String icon = entity.getIcon();
        if (icon != null) {
            stmt.bindString(4, icon);
        }

        String summary = entity.getSummary();
        if (summary != null) {
            stmt.bindString(5, summary);
        }

        Long owner = entity.getOwner();
        if (owner != null) {
            stmt.bindLong(6, owner);
        }

        Integer membernumber = entity.getMembernumber();
        if (membernumber != null) {
            stmt.bindLong(7, membernumber);
        }

        Integer matchnumber = entity.getMatchnumber();
        if (matchnumber != null) {
            stmt.bindLong(8, matchnumber);
        }

        Integer level = entity.getLevel();
        if (level != null) {
            stmt.bindLong(9, level);
        }

        Boolean isjoined = entity.getIsjoined();
        if (isjoined != null) {
            // true is stored as 1 and false as 0. readEntity reads any non-zero value back as
            // true.
            stmt.bindLong(10, isjoined ? 1L: 0L);
        }

        Boolean isprivate = entity.getIsprivate();
        if (isprivate != null) {
            stmt.bindLong(11, isprivate ? 1L: 0L);
        }

        Integer isPublishMatch = entity.getIsPublishMatch();
        if (isPublishMatch != null) {
            stmt.bindLong(12, isPublishMatch);
        }

        Integer grouptype = entity.getGrouptype();
        if (grouptype != null) {
            stmt.bindLong(13, grouptype);
        }

        String province = entity.getProvince();
        if (province != null) {
            stmt.bindString(14, province);
        }

        String city = entity.getCity();
        if (city != null) {
            stmt.bindString(15, city);
        }

        String area = entity.getArea();
        if (area != null) {
            stmt.bindString(16, area);
        }

        Double latitude = entity.getLatitude();
        if (latitude != null) {
            // Coordinates are bound as doubles, matching the REAL columns.
            stmt.bindDouble(17, latitude);
        }

        Double longitude = entity.getLongitude();
        if (longitude != null) {
            stmt.bindDouble(18, longitude);
        }

        String labels = entity.getLabels();
        if (labels != null) {
            stmt.bindString(19, labels);
        }

        String qrcode = entity.getQrcode();
        if (qrcode != null) {
            stmt.bindString(20, qrcode);
        }

        String backgroundUrl = entity.getBackgroundUrl();
        if (backgroundUrl != null) {
            stmt.bindString(21, backgroundUrl);
        }

        Long updatetime = entity.getUpdatetime();
        if (updatetime != null) {
            // The last slot, 22, matches ordinal 21 plus one.
            stmt.bindLong(22, updatetime);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, GroupInfo entity) {
        // Same binding as the overload above, but for a WCDB SQLiteStatement. The two must stay
        // identical, or rows written through one path would differ from rows written through the
        // other.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        Long groupid = entity.getGroupid();
        if (groupid != null) {
            stmt.bindLong(2, groupid);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }

        String icon = entity.getIcon();
        if (icon != null) {
            stmt.bindString(4, icon);
        }

        String summary = entity.getSummary();
        if (summary != null) {
            stmt.bindString(5, summary);
        }

        Long owner = entity.getOwner();
        if (owner != null) {
            stmt.bindLong(6, owner);
        }

        Integer membernumber = entity.getMembernumber();
        if (membernumber != null) {
            stmt.bindLong(7, membernumber);
        }

        Integer matchnumber = entity.getMatchnumber();
        if (matchnumber != null) {
            stmt.bindLong(8, matchnumber);
        }

        Integer level = entity.getLevel();
        if (level != null) {
            stmt.bindLong(9, level);
        }

        Boolean isjoined = entity.getIsjoined();
        if (isjoined != null) {
            stmt.bindLong(10, isjoined ? 1L: 0L);
        }

        Boolean isprivate = entity.getIsprivate();
        if (isprivate != null) {
            stmt.bindLong(11, isprivate ? 1L: 0L);
        }

        Integer isPublishMatch = entity.getIsPublishMatch();
        if (isPublishMatch != null) {
            stmt.bindLong(12, isPublishMatch);
        }

        Integer grouptype = entity.getGrouptype();
        if (grouptype != null) {
            stmt.bindLong(13, grouptype);
        }

        String province = entity.getProvince();
        if (province != null) {
            stmt.bindString(14, province);
        }

        String city = entity.getCity();
        if (city != null) {
            stmt.bindString(15, city);
        }

        String area = entity.getArea();
        if (area != null) {
            stmt.bindString(16, area);
        }

        Double latitude = entity.getLatitude();
        if (latitude != null) {
            stmt.bindDouble(17, latitude);
        }

        Double longitude = entity.getLongitude();
        if (longitude != null) {
            stmt.bindDouble(18, longitude);
        }

        String labels = entity.getLabels();
        if (labels != null) {
            stmt.bindString(19, labels);
        }

        String qrcode = entity.getQrcode();
        if (qrcode != null) {
            stmt.bindString(20, qrcode);
        }

        String backgroundUrl = entity.getBackgroundUrl();
        if (backgroundUrl != null) {
            stmt.bindString(21, backgroundUrl);
        }

        Long updatetime = entity.getUpdatetime();
        if (updatetime != null) {
            stmt.bindLong(22, updatetime);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first entity column at the offset. A NULL ID gives a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public GroupInfo readEntity(Cursor cursor, int offset) {
        // offset lets the entity's columns start after other columns in a wider row. With offset
        // 3, id is read from column 3 and updatetime from column 24.
        GroupInfo entity = new GroupInfo( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // groupid
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // name
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // icon
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // summary
            cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5), // owner
            cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6), // membernumber
            cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7), // matchnumber
            cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8), // level
            cursor.isNull(offset + 9) ? null : cursor.getShort(offset + 9) != 0, // isjoined
            cursor.isNull(offset + 10) ? null : cursor.getShort(offset + 10) != 0, // isprivate
            cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11), // isPublishMatch
            cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12), // grouptype
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // province
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // city
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // area
            cursor.isNull(offset + 16) ? null : cursor.getDouble(offset + 16), // latitude
            cursor.isNull(offset + 17) ? null : cursor.getDouble(offset + 17), // longitude
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // labels
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // qrcode
            cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // backgroundUrl
            cursor.isNull(offset + 21) ? null : cursor.getLong(offset + 21) // updatetime
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, GroupInfo entity, int offset) {
        // Refills an existing entity and overwrites every stored field, nulls included.
        // channelList is not among the columns, so it keeps whatever the entity already held.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setGroupid(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setIcon(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setSummary(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setOwner(cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5));
        entity.setMembernumber(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
        entity.setMatchnumber(cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7));
        entity.setLevel(cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8));
        entity.setIsjoined(cursor.isNull(offset + 9) ? null : cursor.getShort(offset + 9) != 0);
        entity.setIsprivate(cursor.isNull(offset + 10) ? null : cursor.getShort(offset + 10) != 0);
        entity.setIsPublishMatch(cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11));
        entity.setGrouptype(cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12));
        entity.setProvince(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setCity(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setArea(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setLatitude(cursor.isNull(offset + 16) ? null : cursor.getDouble(offset + 16));
        entity.setLongitude(cursor.isNull(offset + 17) ? null : cursor.getDouble(offset + 17));
        entity.setLabels(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setQrcode(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setBackgroundUrl(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setUpdatetime(cursor.isNull(offset + 21) ? null : cursor.getLong(offset + 21));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(GroupInfo entity, long rowId) {
        // Copies the new row id into the entity, so later updates and deletes can find the row by
        // its key.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(GroupInfo entity) {
        // Null-safe: a null entity gives a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(GroupInfo entity) {
        // Unlike getKey, this needs a non-null entity, because it calls getId directly. An entity
        // that has not been inserted has a null id and returns false.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Updates are allowed, so existing rows can be rewritten through the base class.
        return true;
    }
    
}
