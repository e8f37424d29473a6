package com.calrovia.ble.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * A piece of ECG signal from a band.
 */
public class PedometerEcgData {
    private String deviceId;
    private int ID;
    private long utc;
    private int dataSource;
    private int remainCount;
    private int heart;
    private List<Integer> ecgRate = new ArrayList<Integer>();

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public int getID() {
        return ID;
    }

    public void setID(int ID) {
        this.ID = ID;
    }

    public long getUtc() {
        return utc;
    }

    public void setUtc(long utc) {
        this.utc = utc;
    }

    public int getDataSource() {
        return dataSource;
    }

    public void setDataSource(int dataSource) {
        this.dataSource = dataSource;
    }

    public int getRemainCount() {
        return remainCount;
    }

    public void setRemainCount(int remainCount) {
        this.remainCount = remainCount;
    }

    public int getHeart() {
        return heart;
    }

    public void setHeart(int heart) {
        this.heart = heart;
    }

    public List<Integer> getEcgRate() {
        return ecgRate;
    }

    public void setEcgRate(List<Integer> ecgRate) {
        this.ecgRate = ecgRate;
    }
}
