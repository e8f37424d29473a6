/*
 * Plain holder for the fields sent when applying for a third-party device id. BindManager fills
 * vendor id and model with fixed values and the mac from the scanned device, fills key, auth and
 * extra from what the connected device returned, then passes the object to
 * DeviceNetManager.apply3rdDeviceId.
 */
package com.calrovia.component.devicemanager.third.bean;

/**
 * 设备信息实体
 * <p/>
 * 申请第三方设备码所用的字段
 */
public class DeviceRegistrationInfo {
    private String mac;      // mac
    private String key;      // 密钥
    private String name;
    private int vendorId;   // 设备厂商id
    private String model;    // 产品型号
    private String auth;
    private String extra; // 附加信息

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getName() {
        return name;
    }

    public int getVendorId() {
        return vendorId;
    }

    public void setVendorId(int vendorId) {
        this.vendorId = vendorId;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getAuth() {
        return auth;
    }

    public void setAuth(String auth) {
        this.auth = auth;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }
}
