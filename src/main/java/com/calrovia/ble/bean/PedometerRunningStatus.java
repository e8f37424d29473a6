/*
 * Holds one run record as plain fields on top of the sport mode, data type and reserved value from
 * PedometerSportsStatus. It keeps device and broadcast identifiers, a list of RunningState
 * stretches, and the run's time, steps, calories, heart rate, pitch, speed and distance. Nothing
 * is derived or validated; each setter stores its value as given and each getter returns it
 * unchanged.
 */
package com.calrovia.ble.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * A run record: states, time, steps, calories, heart rate and pitch.
 */
public class PedometerRunningStatus extends PedometerSportsStatus {
    private String deviceId;
    private String broadcastId;
    /**
     * Initialised to an empty ArrayList so a new record never returns null here. The list is
     * shared with callers, not copied, in both directions, and setStateList may replace it with
     * null.
     */
    private List<RunningState> stateList = new ArrayList<RunningState>();
    private int runningTime;
    private int totalSteps;
    /**
     * Named maxCalories where PedometerMaf180AerobicRunData has totalCalories, and runningTime
     * sits where that class has sportTime. Code copying values between the two records must map
     * these fields by hand.
     */
    private float maxCalories;
    private int maxHeartRate;
    private int avgHeartRate;
    private int maxPitch;
    private int avgPitch;
    private float maxSpeed;
    private float avgSpeed;
    /**
     * An int here, while PedometerSportsInfo keeps distance as a float, so moving a value from
     * there into this field drops its fraction.
     */
    private int distance;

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

    public List<RunningState> getStateList() {
        return stateList;
    }

    public void setStateList(List<RunningState> stateList) {
        this.stateList = stateList;
    }

    public int getRunningTime() {
        return runningTime;
    }

    public void setRunningTime(int runningTime) {
        this.runningTime = runningTime;
    }

    public int getTotalSteps() {
        return totalSteps;
    }

    public void setTotalSteps(int totalSteps) {
        this.totalSteps = totalSteps;
    }

    public float getMaxCalories() {
        return maxCalories;
    }

    public void setMaxCalories(float maxCalories) {
        this.maxCalories = maxCalories;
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

    public int getMaxPitch() {
        return maxPitch;
    }

    public void setMaxPitch(int maxPitch) {
        this.maxPitch = maxPitch;
    }

    public int getAvgPitch() {
        return avgPitch;
    }

    public void setAvgPitch(int avgPitch) {
        this.avgPitch = avgPitch;
    }

    public float getMaxSpeed() {
        return maxSpeed;
    }

    public void setMaxSpeed(float maxSpeed) {
        this.maxSpeed = maxSpeed;
    }

    public float getAvgSpeed() {
        return avgSpeed;
    }

    public void setAvgSpeed(float avgSpeed) {
        this.avgSpeed = avgSpeed;
    }

    public int getDistance() {
        return distance;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }
}
