/*
 * Pairs a device identifier with a list of pace values on top of the sport mode, data type and
 * reserved value inherited from PedometerSportsStatus.
 */
package com.calrovia.ble.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * Paces of a sport session.
 */
public class PedometerSportsPace extends PedometerSportsStatus {
    private String deviceId;
    /**
     * Empty ArrayList until replaced; the list is shared with callers, not copied.
     */
    private List<Integer> paces = new ArrayList<Integer>();

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public List<Integer> getPaces() {
        return paces;
    }

    public void setPaces(List<Integer> paces) {
        this.paces = paces;
    }
}
