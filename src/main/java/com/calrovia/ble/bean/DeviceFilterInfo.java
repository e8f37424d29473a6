/*
 * Holds the criteria of one scan filter as five nullable strings, all null until set. It only
 * carries the values and does no matching itself.
 */
package com.calrovia.ble.bean;

/**
 * A scan filter: which device types and broadcast ids a scan reports.
 */
public class DeviceFilterInfo {
    /**
     * protocolType and deviceType are free strings rather than enums, so a misspelled value is
     * stored without complaint.
     */
    private String protocolType;
    private String deviceType;
    private String broadcastId;
    private String broadcastName;
    private String macAddress;

    public String getProtocolType() {
        return protocolType;
    }

    public void setProtocolType(String protocolType) {
        this.protocolType = protocolType;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public String getBroadcastId() {
        return broadcastId;
    }

    public void setBroadcastId(String broadcastId) {
        this.broadcastId = broadcastId;
    }

    public String getBroadcastName() {
        return broadcastName;
    }

    public void setBroadcastName(String broadcastName) {
        this.broadcastName = broadcastName;
    }

    public String getMacAddress() {
        return macAddress;
    }

    public void setMacAddress(String macAddress) {
        this.macAddress = macAddress;
    }
}
