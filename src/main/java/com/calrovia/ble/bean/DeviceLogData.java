/*
 * Groups the log entries one device uploads under its device id, broadcast id and a flag. Entries
 * are appended one at a time through addLog.
 */
package com.calrovia.ble.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * The log entries a device uploads.
 */
public class DeviceLogData {
    private String deviceId;
    private String broadcastId;
    private int flag;
    /**
     * Starts as an empty list so that addLog works at once. setLogs replaces the list, and passing
     * null there makes a later addLog throw NullPointerException.
     */
    private List<DeviceLogObject> logs = new ArrayList<DeviceLogObject>();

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

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public List<DeviceLogObject> getLogs() {
        return logs;
    }

    public void setLogs(List<DeviceLogObject> logs) {
        this.logs = logs;
    }

    public void addLog(DeviceLogObject log) {
        logs.add(log);
    }
}
