/*
 * Holds the summary of one fitness-dance session: device and broadcast identifiers, sport time,
 * average and maximum heart rate and total calories. It also keeps an ordered list of
 * SportsWalkingState samples. Its only behaviour beyond field access is in the constructor, which
 * sets the inherited sportsMode to FITNESS_DANCE, and in add, which lazily restores a null sample
 * list. Callers build an instance with setters and add, then read it back through the getters or
 * toString.
 */
package com.calrovia.ble.bean;

import com.calrovia.ble.bean.constant.PedometerSportsType;

import java.util.ArrayList;
import java.util.List;

public class FitnessDanceData extends PedometerSportsStatus {
    private String deviceId;
    private String broadcastId;
    /**
     * Initialised eagerly, so a newly constructed object returns an empty list rather than null
     * from getStateList.
     */
    private List<SportsWalkingState> stateList = new ArrayList<>();
    private int sportTime;
    private int avgHeartRate;
    private int maxHeartRate;
    /**
     * Deprecated and has no getter; it is read only when toString builds its text.
     */
    @Deprecated
    private int totalSteps;
    private float totalCalories;
    @Deprecated
    private float maxSpeed;
    @Deprecated
    private float avgSpeed;
    @Deprecated
    private int distance;
    @Deprecated
    private int maxPitch;
    @Deprecated
    private int avgPitch;
    public static final int DATA_TYPE_MANUAL = 0;
    public static final int DATA_TYPE_AUTO = 1;

    public FitnessDanceData() {
        this.sportsMode = PedometerSportsType.FITNESS_DANCE;
    }

    /**
     * If setStateList(null) has cleared the field, a new ArrayList is made before appending. The
     * order of calls is the order of the samples.
     */
    public void add(SportsWalkingState state) {
        if (stateList == null) {
            stateList = new ArrayList<>();
        }
        stateList.add(state);
    }


    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getBroadcastId() {
        return broadcastId;
    }

    /**
     * Returns the live list, not a copy, so changes a caller makes are seen by this object and by
     * toString.
     */
    public List<SportsWalkingState> getStateList() {
        return stateList;
    }

    /**
     * Stores the reference as given; null is accepted and later replaced by add with a new empty
     * list.
     */
    public void setStateList(List<SportsWalkingState> stateList) {
        this.stateList = stateList;
    }

    public int getSportTime() {
        return sportTime;
    }

    public void setSportTime(int sportTime) {
        this.sportTime = sportTime;
    }

    public int getMaxHeartRate() {
        return maxHeartRate;
    }

    public void setMaxHeartRate(int maxHeartRate) {
        this.maxHeartRate = maxHeartRate;
    }

    public int getAvgHeartRate() {
        return avgHeartRate;
    }

    public void setAvgHeartRate(int avgHeartRate) {
        this.avgHeartRate = avgHeartRate;
    }

    public void setBroadcastId(String broadcastId) {
        this.broadcastId = broadcastId;
    }

    public void setTotalSteps(int totalSteps) {
        this.totalSteps = totalSteps;
    }

    public void setTotalCalories(float totalCalories) {
        this.totalCalories = totalCalories;
    }

    public float getTotalCalories() {
        return totalCalories;
    }

    public void setMaxSpeed(float maxSpeed) {
        this.maxSpeed = maxSpeed;
    }

    public void setAvgSpeed(float avgSpeed) {
        this.avgSpeed = avgSpeed;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

    public void setMaxPitch(int maxPitch) {
        this.maxPitch = maxPitch;
    }

    public void setAvgPitch(int avgPitch) {
        this.avgPitch = avgPitch;
    }

    @Override
    public String toString() {
        // Includes the deprecated step, speed, distance and pitch values next to the active
        // fields.
        return "GamingData [deviceId=" + deviceId + ", broadcastId=" + broadcastId + ", stateList=" + stateList
                + ", sportTime=" + sportTime + ", totalSteps=" + totalSteps + ", totalCalories=" + totalCalories
                + ", maxHeartRate=" + maxHeartRate + ", avgHeartRate=" + avgHeartRate + ", maxSpeed=" + maxSpeed
                + ", avgSpeed=" + avgSpeed + ", distance=" + distance + ", maxPitch=" + maxPitch + ", avgPitch="
                + avgPitch + "]";
    }


}
