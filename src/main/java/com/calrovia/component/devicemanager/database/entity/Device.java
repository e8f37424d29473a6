/*
 * Holds one device record and lets it be written to and rebuilt from a Parcel, where the parcel
 * constructor must read values back in exactly the order writeToParcel writes them. Next to the
 * plain accessors, several methods derive facts from the stored codes: getSaleType from salesModel
 * or, failing that, model and softwareVersion; getDeviceType from that sale type and
 * productTypeCode; and the link checks from communicationType. Apart from setters and
 * constructors, only hasChangeInfo changes the record, folding reported model and version strings
 * into it.
 */
package com.calrovia.component.devicemanager.database.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.calrovia.ble.tools.DataParseUtils;
import com.calrovia.component.devicemanager.constant.DeviceType;
import com.calrovia.component.devicemanager.constant.ProductType;
import com.calrovia.component.devicemanager.constant.SaleType;
import com.calrovia.component.devicemanager.manager.capability.DeviceCapability;
import com.calrovia.component.devicemanager.manager.convert.DeviceUtils;

/**
 * Entity of table DEVICE, mapped by DeviceDao.
 */
public class Device implements Parcelable {

    private String id;
    private String name;
    private String sn;
    private String sn8;
    private String qrcode;
    private String mac;
    private String protocolType;
    private String broadcastId;
    private String picture;
    private String productTypeCode;
    /**
     * Read by the link checks: 1 gives isGprs, 2 gives isWifi, 4 gives isBluetooth, and any other
     * value matches none of them.
     */
    private int communicationType;
    private int maxUserQuantity;
    private String hardwareVersion;
    private String softwareVersion;
    private String password;
    private String model;
    /**
     * Compared with SaleType constant names by getSaleType; when it matches none, model and
     * softwareVersion decide.
     */
    private String salesModel;
    private String imsi;
    private int battery;
    private boolean sleepSupport;
    private String imgUrl;
    private String bindTime;
    /**
     * JSON text; getDialProperties parses it as a list on each call.
     */
    private String productProperties;
    private String venderId;
    /**
     * Boxed and possibly null; isActive() treats only the value 1 as active.
     */
    private Integer isActive;
    private java.util.Date lastDataTime;
    private Boolean isForeign;
    private String simpleName;
    private java.util.Date created;
    /**
     * Primitive long, so an unset value is 0, unlike the Date fields, which stay null.
     */
    private long updated;
    private boolean uploadFlag;
    private boolean deleted;
    private String operationGuide;

    /**
     * Leaves every field at its default: null, 0 or false.
     */
    public Device() {
    }

    /**
     * Sets only the id; every other field keeps its default.
     */
    public Device(String id) {
        this.id = id;
    }

    /**
     * Parameters follow the declaration order of the fields, which is also the order writeToParcel
     * writes them and the parcel constructor reads them; reordering any one of the three breaks
     * the round trip.
     */
    public Device(String id, String name, String sn, String sn8, String qrcode, String mac, String protocolType, String broadcastId, String picture, String productTypeCode, int communicationType, int maxUserQuantity, String hardwareVersion, String softwareVersion, String password, String model, String salesModel, String imsi, int battery, boolean sleepSupport, String imgUrl, String bindTime, String productProperties, String venderId, Integer isActive, java.util.Date lastDataTime, Boolean isForeign, String simpleName, java.util.Date created, long updated, boolean uploadFlag, boolean deleted, String operationGuide) {
        this.id = id;
        this.name = name;
        this.sn = sn;
        this.sn8 = sn8;
        this.qrcode = qrcode;
        this.mac = mac;
        this.protocolType = protocolType;
        this.broadcastId = broadcastId;
        this.picture = picture;
        this.productTypeCode = productTypeCode;
        this.communicationType = communicationType;
        this.maxUserQuantity = maxUserQuantity;
        this.hardwareVersion = hardwareVersion;
        this.softwareVersion = softwareVersion;
        this.password = password;
        this.model = model;
        this.salesModel = salesModel;
        this.imsi = imsi;
        this.battery = battery;
        this.sleepSupport = sleepSupport;
        this.imgUrl = imgUrl;
        this.bindTime = bindTime;
        this.productProperties = productProperties;
        this.venderId = venderId;
        this.isActive = isActive;
        this.lastDataTime = lastDataTime;
        this.isForeign = isForeign;
        this.simpleName = simpleName;
        this.created = created;
        this.updated = updated;
        this.uploadFlag = uploadFlag;
        this.deleted = deleted;
        this.operationGuide = operationGuide;
    }

    /**
     * Reads the 33 values back in writeToParcel's order and hands them to the full constructor.
     * The Integer, Long and Boolean casts unbox into primitive parameters, so each position must
     * hold the type written there, and a value of the wrong type in a slot throws
     * ClassCastException.
     */
    protected Device(Parcel in) {
        this(
                (String) in.readValue(Device.class.getClassLoader()),
                (String) in.readValue(Device.class.getClassLoader()),
                (String) in.readValue(Device.class.getClassLoader()),
                (String) in.readValue(Device.class.getClassLoader()),
                (String) in.readValue(Device.class.getClassLoader()),
                (String) in.readValue(Device.class.getClassLoader()),
                (String) in.readValue(Device.class.getClassLoader()),
                (String) in.readValue(Device.class.getClassLoader()),
                (String) in.readValue(Device.class.getClassLoader()),
                (String) in.readValue(Device.class.getClassLoader()),
                (Integer) in.readValue(Device.class.getClassLoader()),
                (Integer) in.readValue(Device.class.getClassLoader()),
                (String) in.readValue(Device.class.getClassLoader()),
                (String) in.readValue(Device.class.getClassLoader()),
                (String) in.readValue(Device.class.getClassLoader()),
                (String) in.readValue(Device.class.getClassLoader()),
                (String) in.readValue(Device.class.getClassLoader()),
                (String) in.readValue(Device.class.getClassLoader()),
                (Integer) in.readValue(Device.class.getClassLoader()),
                (Boolean) in.readValue(Device.class.getClassLoader()),
                (String) in.readValue(Device.class.getClassLoader()),
                (String) in.readValue(Device.class.getClassLoader()),
                (String) in.readValue(Device.class.getClassLoader()),
                (String) in.readValue(Device.class.getClassLoader()),
                (Integer) in.readValue(Device.class.getClassLoader()),
                (java.util.Date) in.readValue(Device.class.getClassLoader()),
                (Boolean) in.readValue(Device.class.getClassLoader()),
                (String) in.readValue(Device.class.getClassLoader()),
                (java.util.Date) in.readValue(Device.class.getClassLoader()),
                (Long) in.readValue(Device.class.getClassLoader()),
                (Boolean) in.readValue(Device.class.getClassLoader()),
                (Boolean) in.readValue(Device.class.getClassLoader()),
                (String) in.readValue(Device.class.getClassLoader()));
    }

    @Override
    public int describeContents() {
        // 0 means the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue tags each value with its type, so primitives are boxed here and nulls in
        // object fields survive; the order must stay in step with the parcel constructor.
        dest.writeValue(id);
        dest.writeValue(name);
        dest.writeValue(sn);
        dest.writeValue(sn8);
        dest.writeValue(qrcode);
        dest.writeValue(mac);
        dest.writeValue(protocolType);
        dest.writeValue(broadcastId);
        dest.writeValue(picture);
        dest.writeValue(productTypeCode);
        dest.writeValue(communicationType);
        dest.writeValue(maxUserQuantity);
        dest.writeValue(hardwareVersion);
        dest.writeValue(softwareVersion);
        dest.writeValue(password);
        dest.writeValue(model);
        dest.writeValue(salesModel);
        dest.writeValue(imsi);
        dest.writeValue(battery);
        dest.writeValue(sleepSupport);
        dest.writeValue(imgUrl);
        dest.writeValue(bindTime);
        dest.writeValue(productProperties);
        dest.writeValue(venderId);
        dest.writeValue(isActive);
        dest.writeValue(lastDataTime);
        dest.writeValue(isForeign);
        dest.writeValue(simpleName);
        dest.writeValue(created);
        dest.writeValue(updated);
        dest.writeValue(uploadFlag);
        dest.writeValue(deleted);
        dest.writeValue(operationGuide);
    }

    /**
     * Required by Parcelable; createFromParcel delegates to the parcel constructor, and newArray
     * only allocates an empty array of the given size.
     */
    public static final Parcelable.Creator<Device> CREATOR = new Parcelable.Creator<Device>() {
        @Override
        public Device createFromParcel(Parcel source) {
            return new Device(source);
        }

        @Override
        public Device[] newArray(int size) {
            return new Device[size];
        }
    };

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public String getSn8() {
        return sn8;
    }

    public void setSn8(String sn8) {
        this.sn8 = sn8;
    }

    public String getQrcode() {
        return qrcode;
    }

    public void setQrcode(String qrcode) {
        this.qrcode = qrcode;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public String getProtocolType() {
        return protocolType;
    }

    public void setProtocolType(String protocolType) {
        this.protocolType = protocolType;
    }

    public String getBroadcastId() {
        return broadcastId;
    }

    public void setBroadcastId(String broadcastId) {
        this.broadcastId = broadcastId;
    }

    public String getPicture() {
        return picture;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public String getProductTypeCode() {
        return productTypeCode;
    }

    public void setProductTypeCode(String productTypeCode) {
        this.productTypeCode = productTypeCode;
    }

    public int getCommunicationType() {
        return communicationType;
    }

    public void setCommunicationType(int communicationType) {
        this.communicationType = communicationType;
    }

    public int getMaxUserQuantity() {
        return maxUserQuantity;
    }

    public void setMaxUserQuantity(int maxUserQuantity) {
        this.maxUserQuantity = maxUserQuantity;
    }

    public String getHardwareVersion() {
        return hardwareVersion;
    }

    public void setHardwareVersion(String hardwareVersion) {
        this.hardwareVersion = hardwareVersion;
    }

    public String getSoftwareVersion() {
        return softwareVersion;
    }

    public void setSoftwareVersion(String softwareVersion) {
        this.softwareVersion = softwareVersion;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getSalesModel() {
        return salesModel;
    }

    public void setSalesModel(String salesModel) {
        this.salesModel = salesModel;
    }

    public String getImsi() {
        return imsi;
    }

    public void setImsi(String imsi) {
        this.imsi = imsi;
    }

    public int getBattery() {
        return battery;
    }

    public void setBattery(int battery) {
        this.battery = battery;
    }

    public boolean getSleepSupport() {
        return sleepSupport;
    }

    public void setSleepSupport(boolean sleepSupport) {
        this.sleepSupport = sleepSupport;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getBindTime() {
        return bindTime;
    }

    public void setBindTime(String bindTime) {
        this.bindTime = bindTime;
    }

    public String getProductProperties() {
        return productProperties;
    }

    /** The dial faces listed in the product properties (a JSON list), or null when there are none. */
    public java.util.List<com.calrovia.component.devicemanager.bean.PdctProertyValue> getDialProperties() {
        if (productProperties == null || productProperties.isEmpty()) return null;
        try {
            // Parses the whole string as a JSON array of PdctProertyValue; malformed text raises
            // JSONException and yields null, while other runtime exceptions are not caught here.
            return com.alibaba.fastjson.JSON.parseArray(productProperties, com.calrovia.component.devicemanager.bean.PdctProertyValue.class);
        } catch (com.alibaba.fastjson.JSONException e) {
            return null;
        }
    }

    public void setProductProperties(String productProperties) {
        this.productProperties = productProperties;
    }

    public String getVenderId() {
        return venderId;
    }

    public void setVenderId(String venderId) {
        this.venderId = venderId;
    }

    /**
     * Raw stored value, which may be null; isActive() gives the boolean reading.
     */
    public Integer getIsActive() {
        return isActive;
    }

    public void setIsActive(Integer isActive) {
        this.isActive = isActive;
    }

    public java.util.Date getLastDataTime() {
        return lastDataTime;
    }

    public void setLastDataTime(java.util.Date lastDataTime) {
        this.lastDataTime = lastDataTime;
    }

    public Boolean getIsForeign() {
        return isForeign;
    }

    public void setIsForeign(Boolean isForeign) {
        this.isForeign = isForeign;
    }

    public String getSimpleName() {
        return simpleName;
    }

    public void setSimpleName(String simpleName) {
        this.simpleName = simpleName;
    }

    public java.util.Date getCreated() {
        return created;
    }

    public void setCreated(java.util.Date created) {
        this.created = created;
    }

    public long getUpdated() {
        return updated;
    }

    public void setUpdated(long updated) {
        this.updated = updated;
    }

    public boolean getUploadFlag() {
        return uploadFlag;
    }

    public void setUploadFlag(boolean uploadFlag) {
        this.uploadFlag = uploadFlag;
    }

    public boolean getDeleted() {
        return deleted;
    }

    public void setDeleted(boolean deleted) {
        this.deleted = deleted;
    }

    public String getOperationGuide() {
        return operationGuide;
    }

    public void setOperationGuide(String operationGuide) {
        this.operationGuide = operationGuide;
    }

    /**
     * The sale type the record's sales model names, else the one its model gives.
     */
    public SaleType getSaleType() {
        // Exact, case-sensitive match against each constant's name, so a null salesModel matches
        // none; for example, "S5Mini" returns SaleType.S5Mini without consulting the model.
        for (SaleType saleType : SaleType.values()) {
            if (saleType.name().equals(salesModel)) return saleType;
        }
        // Reached when salesModel names no constant; the result depends on model and
        // softwareVersion, which hasChangeInfo may have replaced.
        return DeviceUtils.getSaleType(model, softwareVersion);
    }

    /**
     * The mac as the BLE SDK takes it: colon-separated, upper case.
     */
    public String getMacConvert() {
        // Computed from mac on every call; the stored mac is left as it is.
        return DataParseUtils.formatStringWithMacAddress(mac);
    }

    public DeviceCapability getFunction() {
        // Built from this record on each call; the device keeps no capability field of its own.
        return DeviceCapability.create(this);
    }

    public boolean isActive() {
        // The null check comes first so the unboxing in isActive == 1 cannot throw; null, 0 and
        // any value other than 1 all give false.
        return isActive != null && isActive == 1;
    }

    public boolean isPedometer() {
        // equals is called on the constant, so a null productTypeCode gives false instead of
        // throwing.
        return ProductType.PEDOMETER.equals(productTypeCode);
    }

    public boolean isWeight() {
        return ProductType.WEIGHT.equals(productTypeCode);
    }

    /**
     * The A6 scales (the ones that also measure body fat).
     */
    public boolean isFatScale() {
        // Example: a weight product whose salesModel is "S9Fit" is a fat scale, while the same
        // sale type on a pedometer is not.
        SaleType saleType = getSaleType();
        return isWeight() && (saleType == SaleType.InterConnection || saleType == SaleType.S5Mini
                || saleType == SaleType.S9Fit || saleType == SaleType.S12Fit);
    }

    public boolean isBluetooth() {
        // Example: communicationType 4 gives true here and false from isWifi and isGprs, while 3
        // gives false from all three.
        return communicationType == 4;
    }

    public boolean isWifi() {
        return communicationType == 2;
    }

    public boolean isGprs() {
        return communicationType == 1;
    }

    /**
     * Takes the model, hardware and firmware (software) versions the device reported, as
     * ObjectConvertTools.toLsDeviceInfo maps them the other way; true when any of them changed.
     * Empty reported values are ignored.
     */
    public boolean hasChangeInfo(com.calrovia.ble.bean.LsDeviceInfo info) {
        // info must not be null, since its getters are called without a check. The three checks
        // run independently, so every differing value is copied, and only this object changes:
        // nothing here writes to the database. Example: stored model "A", reported "B" and an
        // empty reported hardware version make model "B", leave hardwareVersion alone and return
        // true.
        boolean changed = false;
        if (!android.text.TextUtils.isEmpty(info.getModelNumber()) && !info.getModelNumber().equals(model)) {
            model = info.getModelNumber();
            changed = true;
        }
        if (!android.text.TextUtils.isEmpty(info.getHardwareVersion()) && !info.getHardwareVersion().equals(hardwareVersion)) {
            hardwareVersion = info.getHardwareVersion();
            changed = true;
        }
        if (!android.text.TextUtils.isEmpty(info.getFirmwareVersion()) && !info.getFirmwareVersion().equals(softwareVersion)) {
            softwareVersion = info.getFirmwareVersion();
            changed = true;
        }
        return changed;
    }

    public boolean isAlipayCard() {
        // True when getSaleType resolves to AliPayCard, whether by name or through the model
        // fallback.
        return getSaleType() == SaleType.AliPayCard;
    }

    /**
     * Only Wi-Fi scales take a unit setting from the app.
     */
    public boolean canSetUnit() {
        // Needs both the weight product code and communicationType 2; a fat scale on Wi-Fi
        // qualifies too.
        return isWeight() && isWifi();
    }

    public DeviceType getDeviceType() {
        // Order matters: the AliPayCard check runs before the product code is looked at, so such a
        // device reports ALI_PAY even if its productTypeCode is a weight code.
        if (isAlipayCard()) return DeviceType.ALI_PAY;
        if (isPedometer()) return DeviceType.PEDOMETER;
        // Weight products split by isFatScale: an S12Fit sale type gives FAT_SCALE, and any sale
        // type outside the four gives WEIGHT.
        if (isWeight()) return isFatScale() ? DeviceType.FAT_SCALE : DeviceType.WEIGHT;
        if (ProductType.BLOOD_GLUCOSE.equals(productTypeCode)) return DeviceType.BLOOD_GLUCOSE;
        if (ProductType.BLOOD_PRESSURE.equals(productTypeCode)) return DeviceType.BLOOD_PRESSURE;
        // Any product code not matched above, including null, ends here.
        return DeviceType.UNKNOWN;
    }

    public String getDefaultImgUrl() {
        // Same value as getImgUrl.
        return imgUrl;
    }

    public String getShadowImgUrl() {
        // Returns the picture field, the same value as getPicture.
        return picture;
    }
}
