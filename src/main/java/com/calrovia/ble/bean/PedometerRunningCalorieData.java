/*
 * Collects calorie values from one device together with identifiers, a UTC value, a deltaUtc value
 * and a count of remaining items. The values are filled through setCalories or one at a time with
 * addCalorie.
 */
package com.calrovia.ble.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * Calories burned during a run, per interval.
 */
public class PedometerRunningCalorieData {
    /**
     * Set separately from the list and not tied to calories.size(), so the count and the list
     * length can differ unless the caller keeps them in step.
     */
    private int currentUploadingCount;

    private String deviceId;
    private String broadcastId;
    private long utc;
    private int deltaUtc;
    private int remainCount;
    private List<Float> calories = new ArrayList<Float>();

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

    public int getDeltaUtc() {
        return deltaUtc;
    }

    public void setDeltaUtc(int deltaUtc) {
        this.deltaUtc = deltaUtc;
    }

    public int getRemainCount() {
        return remainCount;
    }

    public void setRemainCount(int remainCount) {
        this.remainCount = remainCount;
    }

    public List<Float> getCalories() {
        return calories;
    }

    public void setCalories(List<Float> calories) {
        this.calories = calories;
    }

    /**
     * Appends to whatever list is current. After setCalories(null) this throws
     * NullPointerException. After setCalories with a fixed-size or unmodifiable list, it throws
     * UnsupportedOperationException.
     */
    public void addCalorie(float calorie) {
        calories.add(calorie);
    }

    /**
     * Number of calorie values in this packet.
     */
    public int getCurrentUploadingCount() {
        return currentUploadingCount;
    }

    public void setCurrentUploadingCount(int currentUploadingCount) {
        this.currentUploadingCount = currentUploadingCount;
    }
}
