/*
 * A plain holder for one AEROBICS_WALK_6MINS sports record: summary values plus a list of
 * SportsWalkingState entries. The constructor stores that mode in the inherited sportsMode field.
 * Values arrive through the setters and add, and the getters return them as stored.
 */
package com.calrovia.ble.bean;

import com.calrovia.ble.bean.constant.PedometerSportsType;

import java.util.ArrayList;
import java.util.List;

public class AerobicWalk6Data extends PedometerSportsStatus {
    public static final int DATA_TYPE_MANUAL = 0;
    public static final int DATA_TYPE_AUTO = 1;
    private String deviceId;
    private String broadcastId;
    /**
     * Starts empty. getStateList and setStateList pass this reference directly, so changes a
     * caller makes alter this record.
     */
    private List<SportsWalkingState> stateList = new ArrayList<SportsWalkingState>();
    private int sportTime;
    /**
     * Deprecated fields still have getters and setters and are printed by toString.
     */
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

    public AerobicWalk6Data() {
        this.sportsMode = PedometerSportsType.AEROBICS_WALK_6MINS;
    }

    /**
     * Returns whatever setTotalSteps stored, or 0 if it was never called.
     */
    public int getTotalSteps() {
        return this.totalSteps;
    }

    public float getMaxSpeed() {
        return this.maxSpeed;
    }

    public float getAvgSpeed() {
        return this.avgSpeed;
    }

    public int getDistance() {
        return this.distance;
    }

    public int getMaxPitch() {
        return this.maxPitch;
    }

    public int getAvgPitch() {
        return this.avgPitch;
    }

    /**
     * Re-creates the list when setStateList left it null, then appends in call order and keeps
     * duplicates.
     */
    public void add(SportsWalkingState state) {
        if(this.stateList == null) {
            this.stateList = new ArrayList<SportsWalkingState>();
        }

        this.stateList.add(state);
    }

    public String getDeviceId() {
        return this.deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getBroadcastId() {
        return this.broadcastId;
    }

    /**
     * Can return null after setStateList(null) until add runs again.
     */
    public List<SportsWalkingState> getStateList() {
        return this.stateList;
    }

    /**
     * Accepts null, in which case the next add starts a fresh empty list.
     */
    public void setStateList(List<SportsWalkingState> stateList) {
        this.stateList = stateList;
    }

    /**
     * sportTime is an int stored as given, with no unit conversion in this class.
     */
    public int getSportTime() {
        return this.sportTime;
    }

    public void setSportTime(int sportTime) {
        this.sportTime = sportTime;
    }

    public int getMaxHeartRate() {
        return this.maxHeartRate;
    }

    public void setMaxHeartRate(int maxHeartRate) {
        this.maxHeartRate = maxHeartRate;
    }

    public int getAvgHeartRate() {
        return this.avgHeartRate;
    }

    public void setAvgHeartRate(int avgHeartRate) {
        this.avgHeartRate = avgHeartRate;
    }

    public void setBroadcastId(String broadcastId) {
        this.broadcastId = broadcastId;
    }

    /**
     * Setters store values unchecked, so zero and negative numbers pass through as given.
     */
    public void setTotalSteps(int totalSteps) {
        this.totalSteps = totalSteps;
    }

    public void setTotalCalories(float totalCalories) {
        this.totalCalories = totalCalories;
    }

    public float getTotalCalories() {
        return this.totalCalories;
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
        // A one-line text starting with the AEROBICS_WALK_6MINS label. stateList is printed
        // through the list's own toString, which prints null if the list was set to null.
        return "AEROBICS_WALK_6MINS [deviceId=" + this.deviceId + ", broadcastId=" + this.broadcastId + ", stateList=" + this.stateList + ", sportTime=" + this.sportTime + ", totalSteps=" + this.totalSteps + ", totalCalories=" + this.totalCalories + ", maxHeartRate=" + this.maxHeartRate + ", avgHeartRate=" + this.avgHeartRate + ", maxSpeed=" + this.maxSpeed + ", avgSpeed=" + this.avgSpeed + ", distance=" + this.distance + ", maxPitch=" + this.maxPitch + ", avgPitch=" + this.avgPitch + "]";
    }
}
