/*
 * Links one device to one user, with an activity flag and the time of its latest data; a plain
 * holder filled through its setters.
 */
package com.calrovia.component.devicemanager.bean;

import java.util.Date;

/**
 * 设备的激活状态（isActive 为 1 时是当前数据源）及最后数据时间
 */
public class ActiveDeviceInfo {

    private String id;
    private String deviceId;
    private long userId;
    /**
     * Boxed, so unlike the primitive fields it may be null; code that compares it with 1 must
     * allow for that.
     */
    private Integer isActive;
    private Date lastDataTime;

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

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public Integer getIsActive() {
        return isActive;
    }

    public void setIsActive(Integer isActive) {
        this.isActive = isActive;
    }

    public Date getLastDataTime() {
        return lastDataTime;
    }

    public void setLastDataTime(Date lastDataTime) {
        this.lastDataTime = lastDataTime;
    }

}
