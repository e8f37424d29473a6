/*
 * Carries one PPG packet from a device as plain mutable fields. It holds identifiers, a UTC value,
 * a residue count, a signal quality value, the values bytes and the raw packet bytes.
 */
package com.calrovia.ble.bean;

/**
 * PPG (RR interval) signal of a band: the raw values and their signal quality.
 */
public class PedometerPpgData {
    private String deviceId;
    private String broadcastId;
    private long utc;
    private int residue;
    private int sqi;
    /**
     * Both byte arrays are stored and returned as the same array object. Writing into an array
     * taken from a getter, or into one passed to a setter afterwards, therefore changes what this
     * packet holds. Both arrays are null until set.
     */
    private byte[] values;
    private byte[] sourceData;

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

    public long getUtc() {
        return utc;
    }

    public void setUtc(long utc) {
        this.utc = utc;
    }

    public int getResidue() {
        return residue;
    }

    public void setResidue(int residue) {
        this.residue = residue;
    }

    public int getSqi() {
        return sqi;
    }

    public void setSqi(int sqi) {
        this.sqi = sqi;
    }

    public byte[] getValues() {
        return values;
    }

    public void setValues(byte[] values) {
        this.values = values;
    }

    public byte[] getSourceData() {
        return sourceData;
    }

    public void setSourceData(byte[] sourceData) {
        this.sourceData = sourceData;
    }
}
