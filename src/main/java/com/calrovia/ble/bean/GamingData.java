/*
 * Holds the summary of one session recorded as GamingData: device and broadcast identifiers, sport
 * time, heart-rate averages and maxima, total calories and an ordered list of SportsWalkingState
 * samples. The constructor sets the inherited sportsMode to PedometerSportsType.BODY_BUILDING. The
 * remaining members are setters and getters plus add, which appends samples to whatever list the
 * object holds at the time.
 */
package com.calrovia.ble.bean;

import com.calrovia.ble.bean.constant.PedometerSportsType;

import java.util.ArrayList;
import java.util.List;

public class GamingData extends PedometerSportsStatus {
    private String deviceId;
    private String broadcastId;
    /**
     * Eagerly set to an empty ArrayList, so getStateList returns an empty list, not null, until
     * setStateList replaces it.
     */
    private List<SportsWalkingState> stateList = new ArrayList<>();
    private int sportTime;
    private int avgHeartRate;
    private int maxHeartRate;
    /**
     * Deprecated; it has a setter but no getter, so only toString exposes it.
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

    public GamingData() {
        this.sportsMode = PedometerSportsType.BODY_BUILDING;
    }

    /**
     * Lazily rebuilds the list when it is null, so appending still works after setStateList(null);
     * samples keep insertion order.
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
     * Returns the same list object the class writes to, not a snapshot.
     */
    public List<SportsWalkingState> getStateList() {
        return stateList;
    }

    /**
     * The given list is adopted by reference; later add calls grow the caller's list too.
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
        // Covers both the active and the deprecated fields, with samples printed via their own
        // toString.
        return "GamingData [deviceId=" + deviceId + ", broadcastId=" + broadcastId + ", stateList=" + stateList
                + ", sportTime=" + sportTime + ", totalSteps=" + totalSteps + ", totalCalories=" + totalCalories
                + ", maxHeartRate=" + maxHeartRate + ", avgHeartRate=" + avgHeartRate + ", maxSpeed=" + maxSpeed
                + ", avgSpeed=" + avgSpeed + ", distance=" + distance + ", maxPitch=" + maxPitch + ", avgPitch="
                + avgPitch + "]";
    }


}
