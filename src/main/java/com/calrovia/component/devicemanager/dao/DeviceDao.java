/*
 * Maps Device objects to rows of the DEVICE SQLite table through greenDAO's AbstractDao base
 * class. createTable and dropTable manage the schema. bindValues writes an entity's fields into a
 * prepared statement in column order, and the two readEntity overloads turn a cursor row back into
 * a Device, either a new one or an existing one refilled in place. Properties, the CREATE
 * statement, the bind indices and the cursor offsets must all agree on one column order. The key
 * is the TEXT ID column supplied by the entity, so getKey, readKey and updateKeyAfterInsert all
 * yield that string and never a SQLite row id. Booleans are stored as 0/1 integers and Dates as
 * epoch milliseconds.
 */
package com.calrovia.component.devicemanager.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.calrovia.component.devicemanager.database.entity.Device;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Date;

/**
 * DAO for table "DEVICE".
*/
public class DeviceDao extends AbstractDao<Device, String> {

    /**
     * Table name used in the CREATE and DROP statements below; renaming it does not migrate an
     * existing table.
     */
    public static final String TABLENAME = "DEVICE";

    /**
     * Properties of entity Device.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Each Property ordinal is the column's position in createTable, the bind index minus one
         * in bindValues, and the cursor offset in readEntity. Reordering or inserting a property
         * means updating all four places together, or values land in the wrong columns.
         */
        public final static Property Id = new Property(0, String.class, "id", true, "ID");
        /**
         * String properties map to nullable TEXT columns; a null field is stored as NULL and read
         * back as null.
         */
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property Sn = new Property(2, String.class, "sn", false, "SN");
        public final static Property Sn8 = new Property(3, String.class, "sn8", false, "SN8");
        public final static Property Qrcode = new Property(4, String.class, "qrcode", false, "QRCODE");
        public final static Property Mac = new Property(5, String.class, "mac", false, "MAC");
        public final static Property ProtocolType = new Property(6, String.class, "protocolType", false, "PROTOCOL_TYPE");
        public final static Property BroadcastId = new Property(7, String.class, "broadcastId", false, "BROADCAST_ID");
        public final static Property Picture = new Property(8, String.class, "picture", false, "PICTURE");
        public final static Property ProductTypeCode = new Property(9, String.class, "productTypeCode", false, "PRODUCT_TYPE_CODE");
        /**
         * A primitive int maps to an INTEGER NOT NULL column, so the value is always written, and
         * 0 is stored when it was never set.
         */
        public final static Property CommunicationType = new Property(10, int.class, "communicationType", false, "COMMUNICATION_TYPE");
        public final static Property MaxUserQuantity = new Property(11, int.class, "maxUserQuantity", false, "MAX_USER_QUANTITY");
        public final static Property HardwareVersion = new Property(12, String.class, "hardwareVersion", false, "HARDWARE_VERSION");
        public final static Property SoftwareVersion = new Property(13, String.class, "softwareVersion", false, "SOFTWARE_VERSION");
        public final static Property Password = new Property(14, String.class, "password", false, "PASSWORD");
        public final static Property Model = new Property(15, String.class, "model", false, "MODEL");
        public final static Property SalesModel = new Property(16, String.class, "salesModel", false, "SALES_MODEL");
        public final static Property Imsi = new Property(17, String.class, "imsi", false, "IMSI");
        public final static Property Battery = new Property(18, int.class, "battery", false, "BATTERY");
        /**
         * Primitive boolean maps to an INTEGER NOT NULL column holding 1 or 0. On read, any
         * non-zero value gives true.
         */
        public final static Property SleepSupport = new Property(19, boolean.class, "sleepSupport", false, "SLEEP_SUPPORT");
        public final static Property ImgUrl = new Property(20, String.class, "imgUrl", false, "IMG_URL");
        public final static Property BindTime = new Property(21, String.class, "bindTime", false, "BIND_TIME");
        public final static Property ProductProperties = new Property(22, String.class, "productProperties", false, "PRODUCT_PROPERTIES");
        public final static Property VenderId = new Property(23, String.class, "venderId", false, "VENDER_ID");
        /**
         * Declared as Integer, not int, so the column can hold NULL and reads back as null rather
         * than 0.
         */
        public final static Property IsActive = new Property(24, Integer.class, "isActive", false, "IS_ACTIVE");
        /**
         * Stored as epoch milliseconds in an INTEGER column, not as text.
         */
        public final static Property LastDataTime = new Property(25, Date.class, "lastDataTime", false, "LAST_DATA_TIME");
        /**
         * Boxed Boolean gives three states in storage: NULL, 0 or 1.
         */
        public final static Property IsForeign = new Property(26, Boolean.class, "isForeign", false, "IS_FOREIGN");
        public final static Property SimpleName = new Property(27, String.class, "simpleName", false, "SIMPLE_NAME");
        /**
         * Same storage as LastDataTime: nullable epoch milliseconds.
         */
        public final static Property Created = new Property(28, Date.class, "created", false, "CREATED");
        /**
         * Primitive long, so the column is NOT NULL and an unset value is stored as 0.
         */
        public final static Property Updated = new Property(29, long.class, "updated", false, "UPDATED");
        public final static Property UploadFlag = new Property(30, boolean.class, "uploadFlag", false, "UPLOAD_FLAG");
        public final static Property Deleted = new Property(31, boolean.class, "deleted", false, "DELETED");
        public final static Property OperationGuide = new Property(32, String.class, "operationGuide", false, "OPERATION_GUIDE");
    }

    /**
     * Constructor without a session, for use where no DaoSession is available.
     */
    public DeviceDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Hands the session to the base class unchanged; this class itself never uses it.
     */
    public DeviceDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true, calling this on a database that already has the table does
        // nothing instead of throwing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Column order here must match the Properties ordinals. Primitive-typed fields are NOT
        // NULL, and boxed or object fields allow NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"DEVICE\" (" +
                "\"ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: id
                "\"NAME\" TEXT," + // 1: name
                "\"SN\" TEXT," + // 2: sn
                "\"SN8\" TEXT," + // 3: sn8
                "\"QRCODE\" TEXT," + // 4: qrcode
                "\"MAC\" TEXT," + // 5: mac
                "\"PROTOCOL_TYPE\" TEXT," + // 6: protocolType
                "\"BROADCAST_ID\" TEXT," + // 7: broadcastId
                "\"PICTURE\" TEXT," + // 8: picture
                "\"PRODUCT_TYPE_CODE\" TEXT," + // 9: productTypeCode
                "\"COMMUNICATION_TYPE\" INTEGER NOT NULL ," + // 10: communicationType
                "\"MAX_USER_QUANTITY\" INTEGER NOT NULL ," + // 11: maxUserQuantity
                "\"HARDWARE_VERSION\" TEXT," + // 12: hardwareVersion
                "\"SOFTWARE_VERSION\" TEXT," + // 13: softwareVersion
                "\"PASSWORD\" TEXT," + // 14: password
                "\"MODEL\" TEXT," + // 15: model
                "\"SALES_MODEL\" TEXT," + // 16: salesModel
                "\"IMSI\" TEXT," + // 17: imsi
                "\"BATTERY\" INTEGER NOT NULL ," + // 18: battery
                "\"SLEEP_SUPPORT\" INTEGER NOT NULL ," + // 19: sleepSupport
                "\"IMG_URL\" TEXT," + // 20: imgUrl
                "\"BIND_TIME\" TEXT," + // 21: bindTime
                "\"PRODUCT_PROPERTIES\" TEXT," + // 22: productProperties
                "\"VENDER_ID\" TEXT," + // 23: venderId
                "\"IS_ACTIVE\" INTEGER," + // 24: isActive
                "\"LAST_DATA_TIME\" INTEGER," + // 25: lastDataTime
                "\"IS_FOREIGN\" INTEGER," + // 26: isForeign
                "\"SIMPLE_NAME\" TEXT," + // 27: simpleName
                "\"CREATED\" INTEGER," + // 28: created
                "\"UPDATED\" INTEGER NOT NULL ," + // 29: updated
                "\"UPLOAD_FLAG\" INTEGER NOT NULL ," + // 30: uploadFlag
                "\"DELETED\" INTEGER NOT NULL ," + // 31: deleted
                "\"OPERATION_GUIDE\" TEXT);"); // 32: operationGuide
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there throws.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DEVICE\"";
        // Runs at once and discards every stored device row along with the table.
        db.execSQL(sql);
    }

    /**
     * Bind indices are 1-based, so the column with ordinal n is bound at index n + 1. For example,
     * communicationType has ordinal 10 and is bound at index 11, and operationGuide has ordinal 32
     * and is bound at index 33.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, Device entity) {
        // Resets every parameter to NULL first. The null checks below skip binding, so without
        // this reset a reused statement would keep the previous entity's value wherever this
        // entity's field is null.
        stmt.clearBindings();
 
        String id = entity.getId();
        if (id != null) {
            // A null id leaves index 1 NULL, which the NOT NULL primary key rejects when the
            // statement runs.
            stmt.bindString(1, id);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        String sn = entity.getSn();
        if (sn != null) {
            stmt.bindString(3, sn);
        }
 
        String sn8 = entity.getSn8();
        if (sn8 != null) {
            stmt.bindString(4, sn8);
        }
 
        String qrcode = entity.getQrcode();
        if (qrcode != null) {
            stmt.bindString(5, qrcode);
        }
 
        String mac = entity.getMac();
        if (mac != null) {
            stmt.bindString(6, mac);
        }
 
        String protocolType = entity.getProtocolType();
        if (protocolType != null) {
            stmt.bindString(7, protocolType);
        }
 
        String broadcastId = entity.getBroadcastId();
        if (broadcastId != null) {
            stmt.bindString(8, broadcastId);
        }
 
        String picture = entity.getPicture();
        if (picture != null) {
            stmt.bindString(9, picture);
        }
 
        String productTypeCode = entity.getProductTypeCode();
        if (productTypeCode != null) {
            stmt.bindString(10, productTypeCode);
        }
        // Primitive fields are bound with no null check, matching their NOT NULL columns.
        stmt.bindLong(11, entity.getCommunicationType());
        stmt.bindLong(12, entity.getMaxUserQuantity());
 
        String hardwareVersion = entity.getHardwareVersion();
        if (hardwareVersion != null) {
            stmt.bindString(13, hardwareVersion);
        }
 
        String softwareVersion = entity.getSoftwareVersion();
        if (softwareVersion != null) {
            stmt.bindString(14, softwareVersion);
        }
 
        String password = entity.getPassword();
        if (password != null) {
            stmt.bindString(15, password);
        }
 
        String model = entity.getModel();
        if (model != null) {
            stmt.bindString(16, model);
        }
 
        String salesModel = entity.getSalesModel();
        if (salesModel != null) {
            stmt.bindString(17, salesModel);
        }
 
        String imsi = entity.getImsi();
        if (imsi != null) {
            stmt.bindString(18, imsi);
        }
        stmt.bindLong(19, entity.getBattery());
        // SQLite has no boolean type, so true is stored as 1 and false as 0.
        stmt.bindLong(20, entity.getSleepSupport() ? 1L: 0L);
 
        String imgUrl = entity.getImgUrl();
        if (imgUrl != null) {
            stmt.bindString(21, imgUrl);
        }
 
        String bindTime = entity.getBindTime();
        if (bindTime != null) {
            stmt.bindString(22, bindTime);
        }
 
        String productProperties = entity.getProductProperties();
        if (productProperties != null) {
            stmt.bindString(23, productProperties);
        }
 
        String venderId = entity.getVenderId();
        if (venderId != null) {
            stmt.bindString(24, venderId);
        }
 
        Integer isActive = entity.getIsActive();
        if (isActive != null) {
            // The Integer is unboxed to a long only after the null check, so a null isActive stays
            // NULL in the row.
            stmt.bindLong(25, isActive);
        }
 
        java.util.Date lastDataTime = entity.getLastDataTime();
        if (lastDataTime != null) {
            // Stored as getTime() milliseconds. A Date one second after the epoch, for example, is
            // stored as 1000.
            stmt.bindLong(26, lastDataTime.getTime());
        }
 
        Boolean isForeign = entity.getIsForeign();
        if (isForeign != null) {
            // A null isForeign leaves NULL; otherwise it is stored as 1 or 0, which keeps the
            // three states apart.
            stmt.bindLong(27, isForeign ? 1L: 0L);
        }
 
        String simpleName = entity.getSimpleName();
        if (simpleName != null) {
            stmt.bindString(28, simpleName);
        }
 
        java.util.Date created = entity.getCreated();
        if (created != null) {
            stmt.bindLong(29, created.getTime());
        }
        // Always bound; an entity whose updated was never set writes 0.
        stmt.bindLong(30, entity.getUpdated());
        stmt.bindLong(31, entity.getUploadFlag() ? 1L: 0L);
        stmt.bindLong(32, entity.getDeleted() ? 1L: 0L);
 
        String operationGuide = entity.getOperationGuide();
        if (operationGuide != null) {
            // Index 33 is the last parameter and matches the 33rd column, OPERATION_GUIDE.
            stmt.bindString(33, operationGuide);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // Reads only the ID column at the given offset. The offset lets this work on joined
        // cursors where this table's columns do not start at 0.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Device readEntity(Cursor cursor, int offset) {
        // Builds a new Device through its all-fields constructor, so the argument order here must
        // match that constructor's parameter order as well as the column order. NOT NULL columns
        // are read directly, with no isNull check.
        Device entity = new Device(
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // sn
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // sn8
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // qrcode
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // mac
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // protocolType
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // broadcastId
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // picture
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // productTypeCode
            cursor.getInt(offset + 10), // communicationType
            cursor.getInt(offset + 11), // maxUserQuantity
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // hardwareVersion
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // softwareVersion
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // password
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // model
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // salesModel
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // imsi
            cursor.getInt(offset + 18), // battery
            cursor.getShort(offset + 19) != 0, // sleepSupport
            cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // imgUrl
            cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21), // bindTime
            cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22), // productProperties
            cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23), // venderId
            cursor.isNull(offset + 24) ? null : cursor.getInt(offset + 24), // isActive
            cursor.isNull(offset + 25) ? null : new java.util.Date(cursor.getLong(offset + 25)), // lastDataTime
            cursor.isNull(offset + 26) ? null : cursor.getShort(offset + 26) != 0, // isForeign
            cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27), // simpleName
            cursor.isNull(offset + 28) ? null : new java.util.Date(cursor.getLong(offset + 28)), // created
            cursor.getLong(offset + 29), // updated
            cursor.getShort(offset + 30) != 0, // uploadFlag
            cursor.getShort(offset + 31) != 0, // deleted
            cursor.isNull(offset + 32) ? null : cursor.getString(offset + 32) // operationGuide
        );
        // The new entity is returned as built; nothing else is attached to it here.
        return entity;
    }

     

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Device entity, int offset) {
        // Refills an existing Device in place with the same offsets as the constructor-based
        // overload. Every field is overwritten, so none of the entity's earlier state survives.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setSn(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setSn8(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setQrcode(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setMac(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setProtocolType(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setBroadcastId(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setPicture(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setProductTypeCode(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setCommunicationType(cursor.getInt(offset + 10));
        entity.setMaxUserQuantity(cursor.getInt(offset + 11));
        entity.setHardwareVersion(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setSoftwareVersion(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setPassword(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setModel(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setSalesModel(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setImsi(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setBattery(cursor.getInt(offset + 18));
        // Read as a short and compared with 0, the same as in the constructor-based overload.
        entity.setSleepSupport(cursor.getShort(offset + 19) != 0);
        entity.setImgUrl(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setBindTime(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        entity.setProductProperties(cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22));
        entity.setVenderId(cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23));
        // A NULL column stays null here too, so the three-state meaning of isActive is kept when
        // refilling.
        entity.setIsActive(cursor.isNull(offset + 24) ? null : cursor.getInt(offset + 24));
        entity.setLastDataTime(cursor.isNull(offset + 25) ? null : new java.util.Date(cursor.getLong(offset + 25)));
        entity.setIsForeign(cursor.isNull(offset + 26) ? null : cursor.getShort(offset + 26) != 0);
        entity.setSimpleName(cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27));
        // A NULL CREATED column sets created to null and overwrites any earlier Date on the
        // entity.
        entity.setCreated(cursor.isNull(offset + 28) ? null : new java.util.Date(cursor.getLong(offset + 28)));
        entity.setUpdated(cursor.getLong(offset + 29));
        entity.setUploadFlag(cursor.getShort(offset + 30) != 0);
        entity.setDeleted(cursor.getShort(offset + 31) != 0);
        entity.setOperationGuide(cursor.isNull(offset + 32) ? null : cursor.getString(offset + 32));
     }
    
    /** @inheritdoc */
    @Override
    protected final String updateKeyAfterInsert(Device entity, long rowId) {
        // ID is entity-supplied TEXT, so the SQLite rowId from the insert is ignored and the
        // entity's own id stays the key.
        return entity.getId();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(Device entity) {
        // A null entity returns a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true tells the base class that Device objects may be refilled in place through
        // the three-argument readEntity.
        return true;
    }
    
}
