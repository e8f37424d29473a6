/*
 * Collects one badminton session's results on top of the shared sports-status base: a list of
 * SportsWalkingState entries plus totals such as sport time, calories and heart rates, and the
 * device and broadcast identifiers. The constructor creates an empty list and sets the inherited
 * sportsMode to PedometerSportsType.BADMINTON, so a new object already reports its sport. add
 * appends states one at a time, while setStateList swaps the whole list.
 */
package com.calrovia.ble.bean;

import com.calrovia.ble.bean.constant.PedometerSportsType;

import java.util.ArrayList;
import java.util.List;

public class BadmintonData extends PedometerSportsStatus {
    public static final int DATA_TYPE_MANUAL = 0;//手动模式
    public static final int DATA_TYPE_AUTO = 1;//自动模式
    private List<SportsWalkingState> stateList;
    private int sportTime;
    @Deprecated
    private int totalSteps;
    private float totalCalories;
    private int maxHeartRate;
    private int avgHeartRate;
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
    private String deviceId;
    private String broadcastId;

    public BadmintonData() {
        stateList = new ArrayList<>();
        sportsMode = PedometerSportsType.BADMINTON;
    }

    /**
     * Recreates the list when it is null, which happens only after setStateList(null), so add does
     * not throw on a null list; duplicates and null states are appended as given.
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
     * Returns the live list, not a copy, so changes the caller makes show up in this object and in
     * toString.
     */
    public List<SportsWalkingState> getStateList() {
        return stateList;
    }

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
        // Prints totalCalories under the label calories and shows the states through the list's
        // own toString, which calls toString on each element.
        return "BadmintonData [deviceId=" + deviceId + ", broadcastId="
                + broadcastId + ", stateList=" + stateList + ", sportTime="
                + sportTime + ", totalSteps=" + totalSteps + ", calories="
                + totalCalories + ", maxHeartRate=" + maxHeartRate
                + ", avgHeartRate=" + avgHeartRate + ", maxSpeed=" + maxSpeed
                + ", avgSpeed=" + avgSpeed + ", distance=" + distance
                + ", maxPitch=" + maxPitch + ", avgPitch=" + avgPitch + "]";
    }

}
