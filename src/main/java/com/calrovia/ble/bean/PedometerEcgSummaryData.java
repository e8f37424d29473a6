/*
 * Sums up one ECG session: start and stop UTC values, a sample count, heart figures and a rate,
 * plus the band's identity. measureTime is a Date kept apart from the two UTC longs. Nothing here
 * derives one from the other, so a caller who sets only the UTC values gets null from
 * getMeasureTime.
 */
package com.calrovia.ble.bean;

/**
 * Summary of one ECG measurement.
 */
public class PedometerEcgSummaryData {
    private String deviceId;
    private String broadcastId;
    private String model;
    private String softwareVersion;
    /**
     * Stored exactly as given, so subtracting startUtc from stopUtc gives the session length in
     * whatever unit the sender used.
     */
    private long startUtc;
    private long stopUtc;
    /**
     * Set by the caller; it is not checked against the length of any byte array.
     */
    private int size;
    private int heart;
    private int heartAge;
    private int hrv;
    private int hz;
    /**
     * The Date is stored by reference, so changing the Date passed to setMeasureTime also changes
     * what getMeasureTime returns.
     */
    private java.util.Date measureTime;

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

    public long getStartUtc() {
        return startUtc;
    }

    public void setStartUtc(long startUtc) {
        this.startUtc = startUtc;
    }

    public long getStopUtc() {
        return stopUtc;
    }

    public void setStopUtc(long stopUtc) {
        this.stopUtc = stopUtc;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public int getHeart() {
        return heart;
    }

    public void setHeart(int heart) {
        this.heart = heart;
    }

    public int getHeartAge() {
        return heartAge;
    }

    public void setHeartAge(int heartAge) {
        this.heartAge = heartAge;
    }

    public int getHrv() {
        return hrv;
    }

    public void setHrv(int hrv) {
        this.hrv = hrv;
    }

    public int getHz() {
        return hz;
    }

    public void setHz(int hz) {
        this.hz = hz;
    }

    public java.util.Date getMeasureTime() {
        return measureTime;
    }

    public void setMeasureTime(java.util.Date measureTime) {
        this.measureTime = measureTime;
    }
}
