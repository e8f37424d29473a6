/*
 * Carries one chunk of raw ECG bytes with the band's identity, model and firmware text, a record
 * time and the values read alongside it. Every field is set on its own through a setter, with no
 * checks and no derived values.
 */
package com.calrovia.ble.bean;

/**
 * A piece of ECG signal from a band.
 */
public class PedometerEcgData {
    private String deviceId;
    private String broadcastId;
    private String model;
    private String softwareVersion;
    /**
     * The field name is all capitals, so its accessors are getID and setID rather than getId and
     * setId.
     */
    private int ID;
    /**
     * Kept as the raw value; unlike PedometerData, this class offers no Date conversion.
     */
    private long utc;
    /**
     * The array reference is stored and returned as given, not copied, so later writes to the
     * array by the caller or a reader show up in this object.
     */
    private byte[] dataSource;
    private int remainCount;
    private int heart;
    /**
     * Plain ints with no bound or unit attached here; 0 stays if they are never set.
     */
    private int ecgRate;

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

    public byte[] getDataSource() {
        return dataSource;
    }

    public void setDataSource(byte[] dataSource) {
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

    public int getEcgRate() {
        return ecgRate;
    }

    public void setEcgRate(int ecgRate) {
        this.ecgRate = ecgRate;
    }
}
