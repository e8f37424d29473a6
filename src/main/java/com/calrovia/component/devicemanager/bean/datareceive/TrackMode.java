/*
 * Pairs a device id with a mode number for that device; a plain holder with no constructor of its
 * own, so mode is 0 and deviceId null until set.
 */
package com.calrovia.component.devicemanager.bean.datareceive;

/**
 * 手环通知的运动（轨迹）模式
 */
public class TrackMode {

    private String deviceId;
    private int mode;

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

}
