/*
 * Reports a band's ECG state as a single int, with the same identity, model and firmware fields
 * that PedometerEcgData carries, all set one by one.
 */
package com.calrovia.ble.bean;

/**
 * ECG measuring state of a band.
 */
public class PedometerEcgStatus {
    private String deviceId;
    private String broadcastId;
    private String model;
    private String softwareVersion;
    /**
     * A raw int; this class defines no named values for it, so callers must know the codes.
     */
    private int status;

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

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
