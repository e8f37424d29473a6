/*
 * Gathers a list of heartbeat interval values with the band id, a UTC value and a remaining count,
 * all set one by one.
 */
package com.calrovia.ble.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * Heartbeat intervals of a band.
 */
public class PedometerHeartbeatData {
    private String deviceId;
    private long utc;
    private int remainCount;
    /**
     * Starts empty, so getHeartbeats returns a list before any set. The same list is returned each
     * time, so callers can add entries to it directly.
     */
    private List<Integer> heartbeats = new ArrayList<Integer>();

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

    public List<Integer> getHeartbeats() {
        return heartbeats;
    }

    public void setHeartbeats(List<Integer> heartbeats) {
        this.heartbeats = heartbeats;
    }
}
