/*
 * Holds one MAF-180 aerobic run as plain fields on top of the sport mode, data type and reserved
 * value inherited from PedometerSportsStatus. It keeps device and broadcast identifiers, a list of
 * RunningState stretches, and run totals for time, steps, calories, heart rate, speed, distance
 * and pitch, plus three durations around the MAF-180 value. Nothing is computed or checked; each
 * setter stores its value as given.
 */
package com.calrovia.ble.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * A MAF-180 aerobic run record.
 */
public class PedometerMaf180AerobicRunData extends PedometerSportsStatus {
    private String deviceId;
    private String broadcastId;
    /**
     * Starts as an empty ArrayList, so a new record returns a non-null list. getStateList hands
     * out this same list rather than a copy, so additions through it change the record.
     * setStateList replaces the list object itself, null included.
     */
    private List<RunningState> stateList = new ArrayList<RunningState>();
    private int sportTime;
    private int totalSteps;
    /**
     * Calories and the two speeds are floats while the other totals are ints, so only these three
     * fields keep fractions.
     */
    private float totalCalories;
    private int maxHeartRate;
    private int avgHeartRate;
    private float maxSpeed;
    private float avgSpeed;
    private int distance;
    private int maxPitch;
    private int avgPitch;
    /**
     * These three durations are independent ints. Nothing checks that the over and under values
     * add up to, or stay within, maf180Time, so any such rule rests on whoever fills them.
     */
    private int maf180Time;
    private int overMaf180Time;
    private int underMaf180Time;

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

    public int getSportTime() {
        return sportTime;
    }

    public void setSportTime(int sportTime) {
        this.sportTime = sportTime;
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

    public int getMaf180Time() {
        return maf180Time;
    }

    public void setMaf180Time(int maf180Time) {
        this.maf180Time = maf180Time;
    }

    public int getOverMaf180Time() {
        return overMaf180Time;
    }

    public void setOverMaf180Time(int overMaf180Time) {
        this.overMaf180Time = overMaf180Time;
    }

    public int getUnderMaf180Time() {
        return underMaf180Time;
    }

    public void setUnderMaf180Time(int underMaf180Time) {
        this.underMaf180Time = underMaf180Time;
    }
}
