/*
 * Extends PedometerSportsStatus with the totals of one health walk: duration, steps, calories,
 * heart rates, speeds, distance and pitch, plus a list of HealthWalkingState entries. Callers set
 * every total directly. Nothing here sums the state list into the totals, so the list and the
 * totals match only if the caller fills both consistently.
 */
package com.calrovia.ble.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * A health walk record.
 */
public class PedometerHealthWalking extends PedometerSportsStatus {
    /**
     * These fields belong to this class, and the getters here read them and not any field of
     * PedometerSportsStatus.
     */
    private String deviceId;
    private String broadcastId;
    /**
     * Starts empty, and getStateList returns the same list, so entries added through it stay in
     * this record.
     */
    private List<HealthWalkingState> stateList = new ArrayList<HealthWalkingState>();
    private int healthWalkingTime;
    private int totalSteps;
    /**
     * Calories and speeds are floats, so their fractions are kept, while steps, heart rates,
     * distance and pitch are whole ints.
     */
    private float totalCalories;
    private int maxHeartRate;
    private int avgHeartRate;
    private float maxSpeed;
    private float avgSpeed;
    /**
     * An int, so a fractional distance from the sender has to be rounded or truncated before it is
     * set.
     */
    private int distance;
    private int maxPitch;
    private int avgPitch;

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

    public List<HealthWalkingState> getStateList() {
        return stateList;
    }

    public void setStateList(List<HealthWalkingState> stateList) {
        this.stateList = stateList;
    }

    public int getHealthWalkingTime() {
        return healthWalkingTime;
    }

    public void setHealthWalkingTime(int healthWalkingTime) {
        this.healthWalkingTime = healthWalkingTime;
    }

    public int getTotalSteps() {
        return totalSteps;
    }

    public void setTotalSteps(int totalSteps) {
        this.totalSteps = totalSteps;
    }

    public float getTotalCalories() {
        return totalCalories;
    }

    public void setTotalCalories(float totalCalories) {
        this.totalCalories = totalCalories;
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
}
