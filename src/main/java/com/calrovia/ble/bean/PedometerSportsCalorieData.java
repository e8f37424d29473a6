/*
 * Pairs a device identifier with a list of calorie values on top of the sport mode, data type and
 * reserved value inherited from PedometerSportsStatus.
 */
package com.calrovia.ble.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * Calories of a sport session per interval.
 */
public class PedometerSportsCalorieData extends PedometerSportsStatus {
    private String deviceId;
    /**
     * Empty ArrayList until replaced; the getter and setter share the list with callers rather
     * than copying it.
     */
    private List<Float> calories = new ArrayList<Float>();

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public List<Float> getCalories() {
        return calories;
    }

    public void setCalories(List<Float> calories) {
        this.calories = calories;
    }
}
