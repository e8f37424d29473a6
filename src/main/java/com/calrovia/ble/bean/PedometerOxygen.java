/*
 * Carries a batch of blood oxygen readings from one device, stamped with a UTC value and a count
 * of remaining items, all as plain mutable fields.
 */
package com.calrovia.ble.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * Blood oxygen samples of a band.
 */
public class PedometerOxygen {
    private String deviceId;
    private long utc;
    private int remainCount;
    /**
     * Begins as an empty ArrayList, and the getter hands out this same list, so readings appended
     * through it are stored here. setOxygens stores whatever list it is given, null included.
     */
    private List<Integer> oxygens = new ArrayList<Integer>();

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

    public List<Integer> getOxygens() {
        return oxygens;
    }

    public void setOxygens(List<Integer> oxygens) {
        this.oxygens = oxygens;
    }
}
