/*
 * Mutable bean for one error report: every field starts at its Java default (0 or null) and is
 * filled through its own setter. A record is complete only once each setter has run, and nothing
 * here checks the values or ties them together.
 */
package com.calrovia.ble.log.report.bean;

/**
 * A Bluetooth error the SDK reports to the app (through
 * {@code ReceiveDataCallback.onReceiveErrorReport}) for upload: the device it happened with, the
 * error and when. The app stamps it with the user before sending it as JSON.
 */
public class ErrorRecord {
    /**
     * Primitive long, so a record whose user was never set carries 0 rather than null.
     */
    private long userId;
    private String macAddress;
    private String deviceId;
    private String model;
    private String firmwareVersion;
    /**
     * An int code kept beside errorType and description; the three are set separately and nothing
     * here keeps them consistent.
     */
    private int errorCode;
    private String errorType;
    private String description;
    private long occurTime;

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public String getMacAddress() {
        return macAddress;
    }

    public void setMacAddress(String macAddress) {
        this.macAddress = macAddress;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getFirmwareVersion() {
        return firmwareVersion;
    }

    public void setFirmwareVersion(String firmwareVersion) {
        this.firmwareVersion = firmwareVersion;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorType() {
        return errorType;
    }

    public void setErrorType(String errorType) {
        this.errorType = errorType;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public long getOccurTime() {
        return occurTime;
    }

    public void setOccurTime(long occurTime) {
        this.occurTime = occurTime;
    }

    @Override
    public String toString() {
        // Prints only the MAC address, code, type and time, so log lines built from it leave out
        // the user, device id, model, firmware version and description.
        return "ErrorRecord [mac=" + macAddress + ", code=" + errorCode + ", type=" + errorType + ", time=" + occurTime + "]";
    }
}
