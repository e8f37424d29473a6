/*
 * Holds a band's identity, model, firmware and hardware versions, time zone, battery voltage and
 * the number of records still to come. Each value is set on its own with no checks. Only
 * measurementDataSize can be null.
 */
package com.calrovia.ble.bean;

/**
 * Band status sent before a sync: model, firmware, battery and how many records follow.
 */
public class PedometerInfo {
    private String deviceId;
    private String broadcastId;
    private String macAddress;
    private String modelNumber;
    private String softwareVersion;
    private String hardwareVersion;
    /**
     * A raw int, stored without any unit conversion.
     */
    private int currentTimeZone;
    /**
     * An Integer, unlike the other numbers, so it can stay null when the count was not reported.
     * Assigning a null to an int throws NullPointerException.
     */
    private Integer measurementDataSize;
    /**
     * A voltage rather than a percent; this class has no battery-percent field like the one in
     * PedometerData.
     */
    private double batteryVoltage;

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

    public String getMacAddress() {
        return macAddress;
    }

    public void setMacAddress(String macAddress) {
        this.macAddress = macAddress;
    }

    public String getModelNumber() {
        return modelNumber;
    }

    public void setModelNumber(String modelNumber) {
        this.modelNumber = modelNumber;
    }

    public String getSoftwareVersion() {
        return softwareVersion;
    }

    public void setSoftwareVersion(String softwareVersion) {
        this.softwareVersion = softwareVersion;
    }

    public String getHardwareVersion() {
        return hardwareVersion;
    }

    public void setHardwareVersion(String hardwareVersion) {
        this.hardwareVersion = hardwareVersion;
    }

    public int getCurrentTimeZone() {
        return currentTimeZone;
    }

    public void setCurrentTimeZone(int currentTimeZone) {
        this.currentTimeZone = currentTimeZone;
    }

    public Integer getMeasurementDataSize() {
        return measurementDataSize;
    }

    public void setMeasurementDataSize(Integer measurementDataSize) {
        this.measurementDataSize = measurementDataSize;
    }

    public double getBatteryVoltage() {
        return batteryVoltage;
    }

    public void setBatteryVoltage(double batteryVoltage) {
        this.batteryVoltage = batteryVoltage;
    }
}
