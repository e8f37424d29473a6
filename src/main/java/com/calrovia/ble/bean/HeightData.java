/*
 * Holds one height reading with its source ids and serial, the value, a unit string and a date
 * string, all as mutable and unchecked fields.
 */
package com.calrovia.ble.bean;

/**
 * A height ruler reading.
 */
public class HeightData {
    private String deviceId;
    private String broadcastId;
    private String deviceSn;
    /**
     * height carries no unit of its own and must be read together with unit, since the same number
     * means different lengths in different units.
     */
    private double height;
    private String unit;
    private String date;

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

    public String getDeviceSn() {
        return deviceSn;
    }

    public void setDeviceSn(String deviceSn) {
        this.deviceSn = deviceSn;
    }

    public double getHeight() {
        return height;
    }

    public void setHeight(double height) {
        this.height = height;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }
}
