/*
 * Holds zone totals for a band: three named fields for the first three ranges and a statistics
 * list of any length, along with a device id, a UTC value and a remaining count. The three fields
 * and the list are set separately, and nothing copies values between them, so readers must know
 * which one the sender filled.
 */
package com.calrovia.ble.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * Heart rate zone statistics of a band.
 */
public class PedometerHeartRateStatisticsData {
    private int heartRateRange1;
    private int heartRateRange2;
    private int heartRateRange3;

    private String deviceId;
    private long utc;
    private int remainCount;
    /**
     * Starts empty and is returned by reference, so callers can append to it directly or replace
     * it with setStatistics.
     */
    private List<Integer> statistics = new ArrayList<Integer>();

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public long getUtc() {
        return utc;
    }

    public void setUtc(long utc) {
        this.utc = utc;
    }

    public int getRemainCount() {
        return remainCount;
    }

    public void setRemainCount(int remainCount) {
        this.remainCount = remainCount;
    }

    public List<Integer> getStatistics() {
        return statistics;
    }

    public void setStatistics(List<Integer> statistics) {
        this.statistics = statistics;
    }

    /**
     * Minutes in the first heart rate range.
     */
    public int getHeartRateRange1() {
        return heartRateRange1;
    }

    public void setHeartRateRange1(int heartRateRange1) {
        this.heartRateRange1 = heartRateRange1;
    }

    /**
     * Minutes in the second heart rate range.
     */
    public int getHeartRateRange2() {
        return heartRateRange2;
    }

    public void setHeartRateRange2(int heartRateRange2) {
        this.heartRateRange2 = heartRateRange2;
    }

    /**
     * Minutes in the third heart rate range.
     */
    public int getHeartRateRange3() {
        return heartRateRange3;
    }

    public void setHeartRateRange3(int heartRateRange3) {
        this.heartRateRange3 = heartRateRange3;
    }
}
