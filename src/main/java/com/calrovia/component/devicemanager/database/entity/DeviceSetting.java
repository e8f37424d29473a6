/*
 * Holds one settings row of a device for the DEVICE_SETTING table, with its content, timestamps
 * and upload and deleted flags. The three-argument constructor gives the row a random id and a
 * creation date, then runs update. Update stamps the times, clears both flags and saves the row
 * through DeviceDbHelper. DeviceSettingDao fills objects through the empty constructor and the
 * setters when it reads rows back.
 */
package com.calrovia.component.devicemanager.database.entity;

import com.calrovia.common.StringUtil;
import com.calrovia.component.devicemanager.database.DeviceDbHelper;

/**
 * Entity of table DEVICE_SETTING, mapped by DeviceSettingDao.
 */
public class DeviceSetting {

    private String id;
    private String deviceId;
    private String settingClass;
    private String content;
    /**
     * Milliseconds since the epoch, as produced by System.currentTimeMillis in update.
     */
    private long settingTime;
    private java.util.Date created;
    /**
     * Also stored as epoch milliseconds; update sets it equal to settingTime.
     */
    private long updated;
    private boolean uploadFlag;
    private boolean deleted;

    public DeviceSetting() {
    }

    /**
     * A new, not yet uploaded setting row of a device.
     */
    public DeviceSetting(String deviceId, String settingClass, String content) {
        // The id must be set before update(content) runs, because update only saves when id is
        // non-null; moving this line after the call would skip the first save.
        this.id = StringUtil.randomUuid();
        this.deviceId = deviceId;
        this.settingClass = settingClass;
        this.created = new java.util.Date();
        update(content);
    }

    /**
     * Replaces the content, stamps the time, marks the row for upload and stores it.
     */
    public void update(String content) {
        this.content = content;
        this.settingTime = System.currentTimeMillis();
        // Both times take the same clock reading, so a clock value of 1000 gives settingTime 1000
        // and updated 1000.
        this.updated = settingTime;
        this.uploadFlag = false;
        // Clearing deleted here means that updating a row flagged as deleted makes it live again.
        this.deleted = false;
        // An object built with the empty constructor and never given an id changes only in memory
        // here; nothing is written.
        if (id != null) DeviceDbHelper.saveDeviceSetting(this);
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

    public String getSettingClass() {
        return settingClass;
    }

    public void setSettingClass(String settingClass) {
        this.settingClass = settingClass;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getSettingTime() {
        return settingTime;
    }

    public void setSettingTime(long settingTime) {
        this.settingTime = settingTime;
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

}
