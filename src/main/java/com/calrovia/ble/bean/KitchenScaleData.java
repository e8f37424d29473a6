/*
 * Holds one kitchen scale reading with its source ids and serial, the weight, a unit string and a
 * date string, all as mutable and unchecked fields.
 */
package com.calrovia.ble.bean;

/**
 * A kitchen scale reading.
 */
public class KitchenScaleData {
    private String deviceId;
    private String broadcastId;
    private String deviceSn;
    /**
     * weight only has meaning together with unit, and nothing here converts between units.
     */
    private double weight;
    private String unit;
    /**
     * date is a free string with no format enforced here.
     */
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

    public double getWeight() {
        return weight;
    }

    public void setWeight(double weight) {
        this.weight = weight;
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
