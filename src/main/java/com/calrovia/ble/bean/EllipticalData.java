/*
 * Holds the summary of one elliptical workout: device and broadcast IDs, sport time, heart-rate
 * figures and total calories. It also keeps an ordered list of SportsWalkingState samples. The
 * constructor tags each instance with the ELLIPTICAL sports mode through the inherited sportsMode
 * field, and everything else is plain mutable state filled in through setters and add. The sample
 * list is shared by reference, so getStateList, setStateList and add all work on whichever list
 * object the field currently holds.
 */
package com.calrovia.ble.bean;

import com.calrovia.ble.bean.constant.PedometerSportsType;

import java.util.ArrayList;
import java.util.List;

public class EllipticalData extends PedometerSportsStatus {
    private String deviceId;
    private String broadcastId;
    /**
     * Starts as an empty list so add and getStateList work on a new object; it becomes null only
     * if setStateList(null) is called.
     */
    private List<SportsWalkingState> stateList = new ArrayList<>();
    private int sportTime;
    private int avgHeartRate;
    private int maxHeartRate;
    /**
     * Like the other deprecated fields, this one is written only through its setter and has no
     * getter, so its value shows up only in toString.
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

    public EllipticalData() {
        this.sportsMode = PedometerSportsType.ELLIPTICAL;
    }

    /**
     * Appends samples in call order. If setStateList left the field null, a new list is created
     * first, so add still works; a null state is appended as is.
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

    public List<SportsWalkingState> getStateList() {
        return stateList;
    }

    /**
     * Keeps the caller's reference without copying, so later add calls append into that same list.
     * If the list is unmodifiable, add will throw UnsupportedOperationException.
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
        // Prints every field, deprecated ones included; stateList is rendered by List.toString,
        // which calls each sample's own toString.
        return "GamingData [deviceId=" + deviceId + ", broadcastId=" + broadcastId + ", stateList=" + stateList
                + ", sportTime=" + sportTime + ", totalSteps=" + totalSteps + ", totalCalories=" + totalCalories
                + ", maxHeartRate=" + maxHeartRate + ", avgHeartRate=" + avgHeartRate + ", maxSpeed=" + maxSpeed
                + ", avgSpeed=" + avgSpeed + ", distance=" + distance + ", maxPitch=" + maxPitch + ", avgPitch="
                + avgPitch + "]";
    }


}
