package com.calrovia.ble.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * Heart rate zone statistics of a band.
 */
public class PedometerHeartRateStatisticsData {
    private String deviceId;
    private long utc;
    private int remainCount;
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
}
