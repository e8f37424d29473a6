package com.calrovia.ble.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * PPG signal of a band.
 */
public class PedometerPpgData {
    private String deviceId;
    private long utc;
    private int remainCount;
    private List<Integer> ppgs = new ArrayList<Integer>();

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

    public List<Integer> getPpgs() {
        return ppgs;
    }

    public void setPpgs(List<Integer> ppgs) {
        this.ppgs = ppgs;
    }
}
