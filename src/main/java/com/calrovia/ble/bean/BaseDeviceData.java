package com.calrovia.ble.bean;

/**
 * Common part of a measurement: the device it came from.
 */
public class BaseDeviceData {
    protected String deviceId;
    protected String broadcastId;

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getBroadcastId() {
        return broadcastId;
    }

    public void setBroadcastId(String broadcastId) {
        this.broadcastId = broadcastId;
    }
}
