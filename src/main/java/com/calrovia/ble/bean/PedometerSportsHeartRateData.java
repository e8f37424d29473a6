/*
 * Pairs a device identifier with a list of heart rates on top of the sport mode, data type and
 * reserved value inherited from PedometerSportsStatus.
 */
package com.calrovia.ble.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * Heart rates of a sport session.
 */
public class PedometerSportsHeartRateData extends PedometerSportsStatus {
    private String deviceId;
    /**
     * Empty ArrayList until replaced; the getter and setter share the list with callers rather
     * than copying it.
     */
    private List<Integer> heartRates = new ArrayList<Integer>();

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public List<Integer> getHeartRates() {
        return heartRates;
    }

    public void setHeartRates(List<Integer> heartRates) {
        this.heartRates = heartRates;
    }
}
