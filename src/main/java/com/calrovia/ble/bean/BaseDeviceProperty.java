/*
 * Holds the two identifiers shared by scale setting results, the device id and the broadcast id.
 * They are private fields, so other code reaches them only through the accessors, and both start
 * null.
 */
package com.calrovia.ble.bean;

/**
 * Common part of a setting a scale reports back.
 */
public class BaseDeviceProperty {
    private String deviceId;
    private String broadcastId;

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
