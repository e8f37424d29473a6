package com.calrovia.ble.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * A MAF-180 aerobic run record.
 */
public class PedometerMaf180AerobicRunData extends PedometerSportsStatus {
    private String deviceId;
    private List<RunningState> stateList = new ArrayList<RunningState>();

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public List<RunningState> getStateList() {
        return stateList;
    }

    public void setStateList(List<RunningState> stateList) {
        this.stateList = stateList;
    }
}
