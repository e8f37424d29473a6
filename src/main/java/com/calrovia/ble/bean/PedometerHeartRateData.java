/*
 * Holds a run of heart-rate values that start at utc and are spaced deltaUtc apart, so value i
 * belongs to utc + i * deltaUtc. For example, with utc 1000 and deltaUtc 60, the value at i = 2
 * belongs to 1120. Values are added one at a time with addHeartRates or replaced all at once with
 * setHeartRates.
 */
package com.calrovia.ble.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * Heart rate samples of a band from one UTC on at a fixed interval.
 */
public class PedometerHeartRateData {
    private String deviceId;
    private String broadcastId;
    private String measureTime;
    private long utc;
    private int deltaUtc;
    private int remainCount;
    private int type;
    /**
     * Starts empty so addHeartRates works without a set call. After setHeartRates, new values go
     * into the list that was passed in.
     */
    private List<Integer> heartRates = new ArrayList<Integer>();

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

    public String getMeasureTime() {
        return measureTime;
    }

    public void setMeasureTime(String measureTime) {
        this.measureTime = measureTime;
    }

    public long getUtc() {
        return utc;
    }

    public void setUtc(long utc) {
        this.utc = utc;
    }

    public int getDeltaUtc() {
        return deltaUtc;
    }

    public void setDeltaUtc(int deltaUtc) {
        this.deltaUtc = deltaUtc;
    }

    public int getRemainCount() {
        return remainCount;
    }

    public void setRemainCount(int remainCount) {
        this.remainCount = remainCount;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public List<Integer> getHeartRates() {
        return heartRates;
    }

    public void setHeartRates(List<Integer> heartRates) {
        this.heartRates = heartRates;
    }

    public void addHeartRates(int heartRate) {
        // Appends in call order, and the time of each value depends on that order.
        heartRates.add(heartRate);
    }
}
