/*
 * Plain mutable holder for one raw sleep record from a device, with a no-argument constructor, a
 * getter and setter per field, and no logic or validation.
 */
package com.calrovia.component.devicemanager.data.sleep.storage.entity;

/**
 * Entity of table SLEEP_ORIGIN_DATA, mapped by SleepOriginDataDao.
 */
public class SleepOriginData {

    /**
     * Stays null until setId is called; nothing here generates it.
     */
    private String id;
    /**
     * Boxed, so a record can have no user at all, unlike the primitive fields that read 0 until
     * set.
     */
    private Long userId;
    private String deviceId;
    /**
     * Primitive, so an unset time reads as 0 rather than null.
     */
    private long measurementTime;
    private String timeZone;
    private int timeOffset;
    private int dataLen;
    private String hexData;
    private String model;
    private String softwareVersion;
    /**
     * A new object starts with false; only setIsTreated changes it.
     */
    private boolean isTreated;
    /** Seconds per level value, as reported by Mio bands; SleepManager keeps it on their records. */
    private int timeUnit;

    /**
     * Leaves every field at its default: object fields null, numbers 0, the flag false.
     */
    public SleepOriginData() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public Long getUserId() {
        return userId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public long getMeasurementTime() {
        return measurementTime;
    }

    public void setMeasurementTime(long measurementTime) {
        this.measurementTime = measurementTime;
    }

    public String getTimeZone() {
        return timeZone;
    }

    public void setTimeZone(String timeZone) {
        this.timeZone = timeZone;
    }

    public int getTimeOffset() {
        return timeOffset;
    }

    public void setTimeOffset(int timeOffset) {
        this.timeOffset = timeOffset;
    }

    public int getDataLen() {
        return dataLen;
    }

    public void setDataLen(int dataLen) {
        this.dataLen = dataLen;
    }

    public String getHexData() {
        return hexData;
    }

    public void setHexData(String hexData) {
        this.hexData = hexData;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getSoftwareVersion() {
        return softwareVersion;
    }

    public void setSoftwareVersion(String softwareVersion) {
        this.softwareVersion = softwareVersion;
    }

    public boolean getIsTreated() {
        return isTreated;
    }

    public void setIsTreated(boolean isTreated) {
        this.isTreated = isTreated;
    }

    public int getTimeUnit() {
        return timeUnit;
    }

    public void setTimeUnit(int timeUnit) {
        this.timeUnit = timeUnit;
    }
}
