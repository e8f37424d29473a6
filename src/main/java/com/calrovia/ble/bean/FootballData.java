/*
 * Holds the summary of one football session: device and broadcast identifiers, sport time, total
 * calories, average and maximum heart rate, and an ordered list of SportsWalkingState samples. The
 * constructor marks the object as FOOTBALL through the inherited sportsMode field. The sample list
 * can be read, swapped or extended, and all three operations act on the same shared list
 * reference.
 */
package com.calrovia.ble.bean;

import com.calrovia.ble.bean.constant.PedometerSportsType;

import java.util.ArrayList;
import java.util.List;

public class FootballData extends PedometerSportsStatus {
    private String deviceId;
    private String broadcastId;
    /**
     * Begins empty so add can run without setup; only setStateList(null) makes it null.
     */
    private List<SportsWalkingState> stateList = new ArrayList<>();
    private int sportTime;
    /**
     * Deprecated; set only through setTotalSteps and readable only in the toString output, since
     * no getter exists.
     */
    @Deprecated
    private int totalSteps;
    private float totalCalories;
    private int avgHeartRate;
    private int maxHeartRate;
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

    public FootballData() {
        this.sportsMode = PedometerSportsType.FOOTBALL;
    }

    /**
     * Recreates the list when the field is null, then appends; for example, after
     * setStateList(null) a single add leaves a list of size 1.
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
     * Hands out the stored list itself, so callers can change the object's samples directly.
     */
    public List<SportsWalkingState> getStateList() {
        return stateList;
    }

    /**
     * No defensive copy: the object and the caller share the list afterwards, and an unmodifiable
     * list would make add throw.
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
        // totalCalories is printed under the key calories here, and the list's text comes from
        // each sample's toString.
        return "FootballData [deviceId=" + deviceId + ", broadcastId=" + broadcastId + ", stateList=" + stateList
                + ", sportTime=" + sportTime + ", totalSteps=" + totalSteps + ", calories=" + totalCalories + ", maxHeartRate=" + maxHeartRate
                + ", avgHeartRate=" + avgHeartRate + ", maxSpeed=" + maxSpeed + ", avgSpeed=" + avgSpeed + ", distance=" + distance
                + ", maxPitch=" + maxPitch + ", avgPitch=" + avgPitch + "]";
    }

}
