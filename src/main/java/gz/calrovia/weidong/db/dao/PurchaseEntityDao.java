/*
 * Maps PurchaseEntity objects to and from rows of the PURCHASE_ENTITY SQLite table, which has 35
 * columns and a text ID primary key. The same column order appears in five places: the Properties
 * ordinals, the CREATE TABLE statement, the 1-based parameter indexes in both bindValues
 * overloads, and the 0-based cursor offsets in readKey and both readEntity methods. Writes go
 * through bindValues, which fills an insert or update statement from the entity's getters. Reads
 * go through readEntity, which either builds a new entity or overwrites an existing one. Adding,
 * removing or reordering a column means editing all five places in step.
 */
package gz.calrovia.weidong.db.dao;

import com.calrovia.foundation.sqliteaccess.Property;
import com.calrovia.foundation.sqliteaccess.database.Database;
import com.calrovia.foundation.sqliteaccess.database.DatabaseStatement;
import com.calrovia.foundation.sqliteaccess.ext.LSAbstractDao;
import com.calrovia.foundation.sqliteaccess.internal.DaoConfig;
import com.tencent.wcdb.Cursor;
import com.tencent.wcdb.database.SQLiteStatement;

import gz.calrovia.weidong.logic.purchase.database.PurchaseEntity;

/**
 * DAO for the PURCHASE_ENTITY table.
 */
public class PurchaseEntityDao extends LSAbstractDao<PurchaseEntity, String> {

    /**
     * createTable and dropTable repeat this name as a hard-coded quoted literal instead of using
     * this constant, so renaming the table means changing the constant and both statements.
     */
    public static final String TABLENAME = "PURCHASE_ENTITY";

    /**
     * Properties of entity PurchaseEntity.<br/>
     * Can be used for referencing column names.
     */
    public static class Properties {
        /**
         * The first Property argument is the column ordinal, which equals the cursor offset in
         * readEntity and is one less than the bind index in bindValues. For example, Name has
         * ordinal 4, is read at offset + 4 and is bound at index 5. The boolean is true only for
         * Id, the column declared PRIMARY KEY.
         */
        public final static Property RelationStatus = new Property(0, Integer.class, "relationStatus", false, "RELATION_STATUS");
        public final static Property StatusMessage = new Property(1, String.class, "statusMessage", false, "STATUS_MESSAGE");
        /**
         * userId has a primitive type, as do doctorType and the four counts; each of these maps to
         * a NOT NULL column and is bound and read without a null check.
         */
        public final static Property UserId = new Property(2, long.class, "userId", false, "USER_ID");
        /**
         * The key is this caller-supplied text value, not the SQLite rowid, which is why
         * updateKeyAfterInsert ignores the rowId it is given.
         */
        public final static Property Id = new Property(3, String.class, "id", true, "ID");
        public final static Property Name = new Property(4, String.class, "name", false, "NAME");
        public final static Property Sex = new Property(5, Integer.class, "sex", false, "SEX");
        public final static Property Mobile = new Property(6, String.class, "mobile", false, "MOBILE");
        public final static Property Headimgurl = new Property(7, String.class, "headimgurl", false, "HEADIMGURL");
        public final static Property HospitalId = new Property(8, String.class, "hospitalId", false, "HOSPITAL_ID");
        public final static Property HospitalName = new Property(9, String.class, "hospitalName", false, "HOSPITAL_NAME");
        public final static Property HospitalLogoUrl = new Property(10, String.class, "hospitalLogoUrl", false, "HOSPITAL_LOGO_URL");
        public final static Property OrganType = new Property(11, String.class, "organType", false, "ORGAN_TYPE");
        public final static Property DoctorType = new Property(12, int.class, "doctorType", false, "DOCTOR_TYPE");
        public final static Property Major = new Property(13, String.class, "major", false, "MAJOR");
        public final static Property TitleId = new Property(14, String.class, "titleId", false, "TITLE_ID");
        public final static Property Title = new Property(15, String.class, "title", false, "TITLE");
        public final static Property LicenseNum = new Property(16, String.class, "licenseNum", false, "LICENSE_NUM");
        public final static Property Email = new Property(17, String.class, "email", false, "EMAIL");
        public final static Property Introduction = new Property(18, String.class, "introduction", false, "INTRODUCTION");
        public final static Property Qrcode = new Property(19, String.class, "qrcode", false, "QRCODE");
        public final static Property QrcodeUrl = new Property(20, String.class, "qrcodeUrl", false, "QRCODE_URL");
        public final static Property CertificationStatus = new Property(21, Integer.class, "certificationStatus", false, "CERTIFICATION_STATUS");
        public final static Property InvitationCode = new Property(22, Integer.class, "invitationCode", false, "INVITATION_CODE");
        /**
         * Created, Centificationed and LastLoginTime are nullable Long values stored as INTEGER; a
         * null leaves the column NULL instead of storing 0.
         */
        public final static Property Created = new Property(23, Long.class, "created", false, "CREATED");
        public final static Property Deleted = new Property(24, Integer.class, "deleted", false, "DELETED");
        public final static Property Token = new Property(25, String.class, "token", false, "TOKEN");
        public final static Property Accid = new Property(26, String.class, "accid", false, "ACCID");
        public final static Property Centificationed = new Property(27, Long.class, "centificationed", false, "CENTIFICATIONED");
        public final static Property DepartmentName = new Property(28, String.class, "departmentName", false, "DEPARTMENT_NAME");
        public final static Property DepartmentId = new Property(29, String.class, "departmentId", false, "DEPARTMENT_ID");
        public final static Property UserCount = new Property(30, int.class, "userCount", false, "USER_COUNT");
        public final static Property AssistantCount = new Property(31, int.class, "assistantCount", false, "ASSISTANT_COUNT");
        public final static Property FollowCount = new Property(32, int.class, "followCount", false, "FOLLOW_COUNT");
        public final static Property DoctorCount = new Property(33, int.class, "doctorCount", false, "DOCTOR_COUNT");
        public final static Property LastLoginTime = new Property(34, Long.class, "lastLoginTime", false, "LAST_LOGIN_TIME");
    }

    /**
     * Passes the table configuration straight to the base DAO without extra setup.
     */
    public PurchaseEntityDao(DaoConfig config) {
        super(config);
    }

    /**
     * Same as the single-argument constructor, but also hands the DaoSession to the base class.
     */
    public PurchaseEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // The trailing space lets the clause sit directly before the quoted table name. With true,
        // the statement begins CREATE TABLE IF NOT EXISTS "PURCHASE_ENTITY"; with false, it fails
        // if the table already exists.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Column positions here must match the ordinals in Properties and the offsets in
        // readEntity, because rows are read by position and not by name. Inserting a column in the
        // middle would shift every later index. With ifNotExists set, an existing table is left as
        // it is even if its columns differ from this list.
        db.execSQL("CREATE TABLE " + constraint + "\"PURCHASE_ENTITY\" (" + //
                "\"RELATION_STATUS\" INTEGER," + // 0: relationStatus
                "\"STATUS_MESSAGE\" TEXT," + // 1: statusMessage
                "\"USER_ID\" INTEGER NOT NULL ," + // 2: userId
                "\"ID\" TEXT PRIMARY KEY NOT NULL ," + // 3: id
                "\"NAME\" TEXT," + // 4: name
                "\"SEX\" INTEGER," + // 5: sex
                "\"MOBILE\" TEXT," + // 6: mobile
                "\"HEADIMGURL\" TEXT," + // 7: headimgurl
                "\"HOSPITAL_ID\" TEXT," + // 8: hospitalId
                "\"HOSPITAL_NAME\" TEXT," + // 9: hospitalName
                "\"HOSPITAL_LOGO_URL\" TEXT," + // 10: hospitalLogoUrl
                "\"ORGAN_TYPE\" TEXT," + // 11: organType
                "\"DOCTOR_TYPE\" INTEGER NOT NULL ," + // 12: doctorType
                "\"MAJOR\" TEXT," + // 13: major
                "\"TITLE_ID\" TEXT," + // 14: titleId
                "\"TITLE\" TEXT," + // 15: title
                "\"LICENSE_NUM\" TEXT," + // 16: licenseNum
                "\"EMAIL\" TEXT," + // 17: email
                "\"INTRODUCTION\" TEXT," + // 18: introduction
                "\"QRCODE\" TEXT," + // 19: qrcode
                "\"QRCODE_URL\" TEXT," + // 20: qrcodeUrl
                "\"CERTIFICATION_STATUS\" INTEGER," + // 21: certificationStatus
                "\"INVITATION_CODE\" INTEGER," + // 22: invitationCode
                "\"CREATED\" INTEGER," + // 23: created
                "\"DELETED\" INTEGER," + // 24: deleted
                "\"TOKEN\" TEXT," + // 25: token
                "\"ACCID\" TEXT," + // 26: accid
                "\"CENTIFICATIONED\" INTEGER," + // 27: centificationed
                "\"DEPARTMENT_NAME\" TEXT," + // 28: departmentName
                "\"DEPARTMENT_ID\" TEXT," + // 29: departmentId
                "\"USER_COUNT\" INTEGER NOT NULL ," + // 30: userCount
                "\"ASSISTANT_COUNT\" INTEGER NOT NULL ," + // 31: assistantCount
                "\"FOLLOW_COUNT\" INTEGER NOT NULL ," + // 32: followCount
                "\"DOCTOR_COUNT\" INTEGER NOT NULL ," + // 33: doctorCount
                "\"LAST_LOGIN_TIME\" INTEGER);"); // 34: lastLoginTime
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, the drop fails when the table is absent; with true, that case is a
        // no-op.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PURCHASE_ENTITY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, PurchaseEntity entity) {
        // Clearing comes first because a null field skips its bind. On a reused statement, that
        // slot would otherwise keep the value bound for the previous entity instead of becoming
        // NULL.
        stmt.clearBindings();

        // Each nullable field is bound only when non-null, so after clearBindings a missing value
        // is written as SQL NULL. Integer values are unboxed and widened to long for bindLong.
        Integer relationStatus = entity.getRelationStatus();
        if (relationStatus != null) {
            stmt.bindLong(1, relationStatus);
        }

        String statusMessage = entity.getStatusMessage();
        if (statusMessage != null) {
            stmt.bindString(2, statusMessage);
        }
        // userId is a primitive long, so it is always bound; its index 3 is the USER_ID ordinal 2
        // plus one.
        stmt.bindLong(3, entity.getUserId());

        // A null id leaves parameter 4 as NULL, which the NOT NULL PRIMARY KEY constraint on ID
        // rejects when the statement executes.
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(4, id);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(5, name);
        }

        Integer sex = entity.getSex();
        if (sex != null) {
            stmt.bindLong(6, sex);
        }

        String mobile = entity.getMobile();
        if (mobile != null) {
            stmt.bindString(7, mobile);
        }

        String headimgurl = entity.getHeadimgurl();
        if (headimgurl != null) {
            stmt.bindString(8, headimgurl);
        }

        String hospitalId = entity.getHospitalId();
        if (hospitalId != null) {
            stmt.bindString(9, hospitalId);
        }

        String hospitalName = entity.getHospitalName();
        if (hospitalName != null) {
            stmt.bindString(10, hospitalName);
        }

        String hospitalLogoUrl = entity.getHospitalLogoUrl();
        if (hospitalLogoUrl != null) {
            stmt.bindString(11, hospitalLogoUrl);
        }

        String organType = entity.getOrganType();
        if (organType != null) {
            stmt.bindString(12, organType);
        }
        // doctorType is a primitive int, always bound at index 13 (ordinal 12 plus one), matching
        // the NOT NULL DOCTOR_TYPE column.
        stmt.bindLong(13, entity.getDoctorType());

        String major = entity.getMajor();
        if (major != null) {
            stmt.bindString(14, major);
        }

        String titleId = entity.getTitleId();
        if (titleId != null) {
            stmt.bindString(15, titleId);
        }

        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(16, title);
        }

        String licenseNum = entity.getLicenseNum();
        if (licenseNum != null) {
            stmt.bindString(17, licenseNum);
        }

        String email = entity.getEmail();
        if (email != null) {
            stmt.bindString(18, email);
        }

        String introduction = entity.getIntroduction();
        if (introduction != null) {
            stmt.bindString(19, introduction);
        }

        String qrcode = entity.getQrcode();
        if (qrcode != null) {
            stmt.bindString(20, qrcode);
        }

        String qrcodeUrl = entity.getQrcodeUrl();
        if (qrcodeUrl != null) {
            stmt.bindString(21, qrcodeUrl);
        }

        Integer certificationStatus = entity.getCertificationStatus();
        if (certificationStatus != null) {
            stmt.bindLong(22, certificationStatus);
        }

        Integer invitationCode = entity.getInvitationCode();
        if (invitationCode != null) {
            stmt.bindLong(23, invitationCode);
        }

        // Long values bind directly with bindLong after unboxing; a null created value leaves
        // CREATED as NULL.
        Long created = entity.getCreated();
        if (created != null) {
            stmt.bindLong(24, created);
        }

        Integer deleted = entity.getDeleted();
        if (deleted != null) {
            stmt.bindLong(25, deleted);
        }

        String token = entity.getToken();
        if (token != null) {
            stmt.bindString(26, token);
        }

        String accid = entity.getAccid();
        if (accid != null) {
            stmt.bindString(27, accid);
        }

        Long centificationed = entity.getCentificationed();
        if (centificationed != null) {
            stmt.bindLong(28, centificationed);
        }

        String departmentName = entity.getDepartmentName();
        if (departmentName != null) {
            stmt.bindString(29, departmentName);
        }

        String departmentId = entity.getDepartmentId();
        if (departmentId != null) {
            stmt.bindString(30, departmentId);
        }
        // The four counts are primitive ints bound unconditionally at indexes 31 to 34, matching
        // their NOT NULL columns; an entity that never set them writes 0.
        stmt.bindLong(31, entity.getUserCount());
        stmt.bindLong(32, entity.getAssistantCount());
        stmt.bindLong(33, entity.getFollowCount());
        stmt.bindLong(34, entity.getDoctorCount());

        // lastLoginTime is the last of the 35 parameters, one for each column, at index 35 for
        // ordinal 34.
        Long lastLoginTime = entity.getLastLoginTime();
        if (lastLoginTime != null) {
            stmt.bindLong(35, lastLoginTime);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, PurchaseEntity entity) {
        // This overload for the WCDB SQLiteStatement mirrors the DatabaseStatement overload index
        // for index. A change to one must be copied to the other, or the two statement paths would
        // write different columns for the same entity.
        stmt.clearBindings();

        Integer relationStatus = entity.getRelationStatus();
        if (relationStatus != null) {
            stmt.bindLong(1, relationStatus);
        }

        String statusMessage = entity.getStatusMessage();
        if (statusMessage != null) {
            stmt.bindString(2, statusMessage);
        }
        // Always bound, as in the other overload, because userId cannot be null.
        stmt.bindLong(3, entity.getUserId());

        String id = entity.getId();
        if (id != null) {
            stmt.bindString(4, id);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(5, name);
        }

        Integer sex = entity.getSex();
        if (sex != null) {
            stmt.bindLong(6, sex);
        }

        String mobile = entity.getMobile();
        if (mobile != null) {
            stmt.bindString(7, mobile);
        }

        String headimgurl = entity.getHeadimgurl();
        if (headimgurl != null) {
            stmt.bindString(8, headimgurl);
        }

        String hospitalId = entity.getHospitalId();
        if (hospitalId != null) {
            stmt.bindString(9, hospitalId);
        }

        String hospitalName = entity.getHospitalName();
        if (hospitalName != null) {
            stmt.bindString(10, hospitalName);
        }

        String hospitalLogoUrl = entity.getHospitalLogoUrl();
        if (hospitalLogoUrl != null) {
            stmt.bindString(11, hospitalLogoUrl);
        }

        String organType = entity.getOrganType();
        if (organType != null) {
            stmt.bindString(12, organType);
        }
        // Always bound at 13, matching the NOT NULL DOCTOR_TYPE column.
        stmt.bindLong(13, entity.getDoctorType());

        String major = entity.getMajor();
        if (major != null) {
            stmt.bindString(14, major);
        }

        String titleId = entity.getTitleId();
        if (titleId != null) {
            stmt.bindString(15, titleId);
        }

        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(16, title);
        }

        String licenseNum = entity.getLicenseNum();
        if (licenseNum != null) {
            stmt.bindString(17, licenseNum);
        }

        String email = entity.getEmail();
        if (email != null) {
            stmt.bindString(18, email);
        }

        String introduction = entity.getIntroduction();
        if (introduction != null) {
            stmt.bindString(19, introduction);
        }

        String qrcode = entity.getQrcode();
        if (qrcode != null) {
            stmt.bindString(20, qrcode);
        }

        String qrcodeUrl = entity.getQrcodeUrl();
        if (qrcodeUrl != null) {
            stmt.bindString(21, qrcodeUrl);
        }

        Integer certificationStatus = entity.getCertificationStatus();
        if (certificationStatus != null) {
            stmt.bindLong(22, certificationStatus);
        }

        Integer invitationCode = entity.getInvitationCode();
        if (invitationCode != null) {
            stmt.bindLong(23, invitationCode);
        }

        Long created = entity.getCreated();
        if (created != null) {
            stmt.bindLong(24, created);
        }

        Integer deleted = entity.getDeleted();
        if (deleted != null) {
            stmt.bindLong(25, deleted);
        }

        String token = entity.getToken();
        if (token != null) {
            stmt.bindString(26, token);
        }

        String accid = entity.getAccid();
        if (accid != null) {
            stmt.bindString(27, accid);
        }

        Long centificationed = entity.getCentificationed();
        if (centificationed != null) {
            stmt.bindLong(28, centificationed);
        }

        String departmentName = entity.getDepartmentName();
        if (departmentName != null) {
            stmt.bindString(29, departmentName);
        }

        String departmentId = entity.getDepartmentId();
        if (departmentId != null) {
            stmt.bindString(30, departmentId);
        }
        // Always bound at 31 to 34, as in the DatabaseStatement overload.
        stmt.bindLong(31, entity.getUserCount());
        stmt.bindLong(32, entity.getAssistantCount());
        stmt.bindLong(33, entity.getFollowCount());
        stmt.bindLong(34, entity.getDoctorCount());

        Long lastLoginTime = entity.getLastLoginTime();
        if (lastLoginTime != null) {
            stmt.bindLong(35, lastLoginTime);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key sits at offset + 3 because ID is ordinal 3. The offset allows the entity's
        // columns to begin later in a wider cursor: with offset 0 this reads cursor column 3, and
        // with offset 10 it reads column 13. A NULL ID yields a null key.
        return cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3);
    }

    /**
     * @inheritdoc
     */
    @Override
    public PurchaseEntity readEntity(Cursor cursor, int offset) {
        // Builds a new entity by passing all 35 columns to the constructor in ordinal order. Each
        // nullable column is checked with isNull first, so SQL NULL becomes a Java null and not a
        // value read from the empty column. The six NOT NULL columns (userId, doctorType and the
        // four counts) are read directly as primitives.
        PurchaseEntity entity = new PurchaseEntity( //
                cursor.isNull(offset + 0) ? null : cursor.getInt(offset + 0), // relationStatus
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // statusMessage
                cursor.getLong(offset + 2), // userId
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // id
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // name
                cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5), // sex
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // mobile
                cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // headimgurl
                cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // hospitalId
                cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // hospitalName
                cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // hospitalLogoUrl
                cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // organType
                cursor.getInt(offset + 12), // doctorType
                cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // major
                cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // titleId
                cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // title
                cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // licenseNum
                cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // email
                cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // introduction
                cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // qrcode
                cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // qrcodeUrl
                cursor.isNull(offset + 21) ? null : cursor.getInt(offset + 21), // certificationStatus
                cursor.isNull(offset + 22) ? null : cursor.getInt(offset + 22), // invitationCode
                cursor.isNull(offset + 23) ? null : cursor.getLong(offset + 23), // created
                cursor.isNull(offset + 24) ? null : cursor.getInt(offset + 24), // deleted
                cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25), // token
                cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26), // accid
                cursor.isNull(offset + 27) ? null : cursor.getLong(offset + 27), // centificationed
                cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28), // departmentName
                cursor.isNull(offset + 29) ? null : cursor.getString(offset + 29), // departmentId
                cursor.getInt(offset + 30), // userCount
                cursor.getInt(offset + 31), // assistantCount
                cursor.getInt(offset + 32), // followCount
                cursor.getInt(offset + 33), // doctorCount
                cursor.isNull(offset + 34) ? null : cursor.getLong(offset + 34) // lastLoginTime
        );
        // The entity is returned as built; nothing here adds it to any cache or session.
        return entity;
    }

    /**
     * @inheritdoc
     */
    @Override
    public void readEntity(Cursor cursor, PurchaseEntity entity, int offset) {
        // Overwrites every field of an existing instance from the row. Any field whose column is
        // NULL is set to null, so nothing from the instance's earlier state survives except what
        // the row repeats.
        entity.setRelationStatus(cursor.isNull(offset + 0) ? null : cursor.getInt(offset + 0));
        entity.setStatusMessage(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        // userId is read without a null check because USER_ID is NOT NULL and the setter takes a
        // primitive.
        entity.setUserId(cursor.getLong(offset + 2));
        entity.setId(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setSex(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
        entity.setMobile(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setHeadimgurl(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setHospitalId(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setHospitalName(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setHospitalLogoUrl(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setOrganType(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        // doctorType is read without a null check, matching its NOT NULL column.
        entity.setDoctorType(cursor.getInt(offset + 12));
        entity.setMajor(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setTitleId(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setTitle(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setLicenseNum(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setEmail(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setIntroduction(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setQrcode(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setQrcodeUrl(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setCertificationStatus(cursor.isNull(offset + 21) ? null : cursor.getInt(offset + 21));
        entity.setInvitationCode(cursor.isNull(offset + 22) ? null : cursor.getInt(offset + 22));
        // CREATED is read as a long and boxed, or set to null when the column is NULL.
        entity.setCreated(cursor.isNull(offset + 23) ? null : cursor.getLong(offset + 23));
        entity.setDeleted(cursor.isNull(offset + 24) ? null : cursor.getInt(offset + 24));
        entity.setToken(cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25));
        entity.setAccid(cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26));
        entity.setCentificationed(cursor.isNull(offset + 27) ? null : cursor.getLong(offset + 27));
        entity.setDepartmentName(cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28));
        entity.setDepartmentId(cursor.isNull(offset + 29) ? null : cursor.getString(offset + 29));
        // The four counts are read directly as ints, matching their NOT NULL columns and the
        // unconditional binds at indexes 31 to 34.
        entity.setUserCount(cursor.getInt(offset + 30));
        entity.setAssistantCount(cursor.getInt(offset + 31));
        entity.setFollowCount(cursor.getInt(offset + 32));
        entity.setDoctorCount(cursor.getInt(offset + 33));
        // lastLoginTime is the final column at offset + 34; the offsets 0 to 34 cover all 35
        // columns.
        entity.setLastLoginTime(cursor.isNull(offset + 34) ? null : cursor.getLong(offset + 34));
    }

    /**
     * The key is the text ID the entity already carries, so the SQLite rowId returned by the
     * insert is ignored and the entity's id is returned unchanged.
     */
    @Override
    protected final String updateKeyAfterInsert(PurchaseEntity entity, long rowId) {
        return entity.getId();
    }

    @Override
    public String getKey(PurchaseEntity entity) {
        // Returns null for a null entity, and for an entity whose id is null.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(PurchaseEntity entity) {
        // Unlike getKey, this calls getId directly and so expects a non-null entity. An entity
        // whose id is null counts as having no key.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Answers true for every PurchaseEntity, without looking at the entity's state.
        return true;
    }

}
