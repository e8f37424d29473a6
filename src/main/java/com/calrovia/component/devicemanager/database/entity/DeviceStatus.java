/*
 * Holds one device status row as plain fields with getters and setters: battery level, network
 * type, online flag, change times, creation time and the upload and deleted flags. The full
 * constructor copies every field. getBatteryStatus builds a fresh row for a new battery reading
 * and sets its id to the device id, so every reading of one device carries the same id.
 */
package com.calrovia.component.devicemanager.database.entity;

/**
 * Entity of table DEVICE_STATUS, mapped by DeviceStatusDao.
 */
public class DeviceStatus {

    private String id;
    private String deviceId;
    /**
     * The battery change time is a Date, while statusChangeTime is a long in milliseconds;
     * getBatteryStatus sets only this one.
     */
    private java.util.Date batteryChangeTime;
    private int battery;
    private int netType;
    private boolean online;
    private long statusChangeTime;
    private java.util.Date created;
    private long updated;
    private boolean uploadFlag;
    private boolean deleted;

    public DeviceStatus() {
    }

    public DeviceStatus(String id, String deviceId, java.util.Date batteryChangeTime, int battery, int netType, boolean online, long statusChangeTime, java.util.Date created, long updated, boolean uploadFlag, boolean deleted) {
        this.id = id;
        this.deviceId = deviceId;
        this.batteryChangeTime = batteryChangeTime;
        this.battery = battery;
        this.netType = netType;
        this.online = online;
        this.statusChangeTime = statusChangeTime;
        this.created = created;
        this.updated = updated;
        this.uploadFlag = uploadFlag;
        this.deleted = deleted;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public java.util.Date getBatteryChangeTime() {
        return batteryChangeTime;
    }

    public void setBatteryChangeTime(java.util.Date batteryChangeTime) {
        this.batteryChangeTime = batteryChangeTime;
    }

    public int getBattery() {
        return battery;
    }

    public void setBattery(int battery) {
        this.battery = battery;
    }

    public int getNetType() {
        return netType;
    }

    public void setNetType(int netType) {
        this.netType = netType;
    }

    public boolean getOnline() {
        return online;
    }

    public void setOnline(boolean online) {
        this.online = online;
    }

    public long getStatusChangeTime() {
        return statusChangeTime;
    }

    public void setStatusChangeTime(long statusChangeTime) {
        this.statusChangeTime = statusChangeTime;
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

    /**
     * The status row of a device (one per device, keyed by its id) with a new battery reading.
     */
    public static DeviceStatus getBatteryStatus(String deviceId, int battery) {
        // One Date feeds batteryChangeTime, created and updated, so all three agree to the
        // millisecond.
        java.util.Date now = new java.util.Date();
        DeviceStatus status = new DeviceStatus();
        status.setId(deviceId);
        status.setDeviceId(deviceId);
        status.setBattery(battery);
        status.setBatteryChangeTime(now);
        status.setCreated(now);
        // updated keeps the same instant as a long, for example 5000 when now.getTime() is 5000.
        status.setUpdated(now.getTime());
        // Fields not set here keep Java defaults: netType 0, online false, statusChangeTime 0,
        // uploadFlag false and deleted false. A caller that needs the stored values has to set
        // them again.
        return status;
    }
}
