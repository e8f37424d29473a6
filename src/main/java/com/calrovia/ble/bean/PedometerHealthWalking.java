package com.calrovia.ble.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * A health walk record.
 */
public class PedometerHealthWalking extends PedometerSportsStatus {
    private String deviceId;
    private String broadcastId;
    private List<HealthWalkingState> stateList = new ArrayList<HealthWalkingState>();
    private int maxPitch;
    private int avgPitch;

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

    public List<HealthWalkingState> getStateList() {
        return stateList;
    }

    public void setStateList(List<HealthWalkingState> stateList) {
        this.stateList = stateList;
    }

    public int getMaxPitch() {
        return maxPitch;
    }

    public void setMaxPitch(int maxPitch) {
        this.maxPitch = maxPitch;
    }

    public int getAvgPitch() {
        return avgPitch;
    }

    public void setAvgPitch(int avgPitch) {
        this.avgPitch = avgPitch;
    }
}
