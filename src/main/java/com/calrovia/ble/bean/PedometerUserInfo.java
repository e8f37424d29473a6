/*
 * Holds the settings sent for a band user as plain mutable fields. These cover device and MAC
 * identifiers, age, weight and height, a target state with weekly step, calorie, distance and
 * exercise targets, a previous step count, a clear flag, and a heart rate detection switch with
 * start and end times as strings. No field is derived from another and nothing is checked, so
 * keeping the targets consistent with targetState rests on the caller.
 */
package com.calrovia.ble.bean;

import com.calrovia.ble.bean.constant.*;

/**
 * The band user: body data, weekly target and heart rate detection hours.
 */
public class PedometerUserInfo {
    private String deviceId;
    private String macAddress;
    private int age;
    private float weight;
    private float height;
    /**
     * Starts null, unlike the numeric fields, which start at zero, so readers must handle null
     * when it was never set.
     */
    private PedometerTargetState targetState;
    private int weekTargetSteps;
    /**
     * The calorie and distance targets are doubles while steps and exercise amount are ints, so
     * only these two keep fractions.
     */
    private double weekTargetCalories;
    private double weekTargetDistance;
    private int weekTargetExerciseAmount;
    private int previousDeviceSteps;
    /**
     * Defaults to false; this class only stores the flag and acts on nothing.
     */
    private boolean clearData;
    private boolean enableHeartRateDetect;
    /**
     * Both detection times are strings, not parsed hour and minute fields as in
     * PedometerNightMode, so a wrong format passes through unnoticed. They start null.
     */
    private String disableDetectStartTime;
    private String disableDetectEndTime;

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getMacAddress() {
        return macAddress;
    }

    public void setMacAddress(String macAddress) {
        this.macAddress = macAddress;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public float getWeight() {
        return weight;
    }

    public void setWeight(float weight) {
        this.weight = weight;
    }

    public float getHeight() {
        return height;
    }

    public void setHeight(float height) {
        this.height = height;
    }

    public PedometerTargetState getTargetState() {
        return targetState;
    }

    public void setTargetState(PedometerTargetState targetState) {
        this.targetState = targetState;
    }

    public int getWeekTargetSteps() {
        return weekTargetSteps;
    }

    public void setWeekTargetSteps(int weekTargetSteps) {
        this.weekTargetSteps = weekTargetSteps;
    }

    public double getWeekTargetCalories() {
        return weekTargetCalories;
    }

    public void setWeekTargetCalories(double weekTargetCalories) {
        this.weekTargetCalories = weekTargetCalories;
    }

    public double getWeekTargetDistance() {
        return weekTargetDistance;
    }

    public void setWeekTargetDistance(double weekTargetDistance) {
        this.weekTargetDistance = weekTargetDistance;
    }

    public int getWeekTargetExerciseAmount() {
        return weekTargetExerciseAmount;
    }

    public void setWeekTargetExerciseAmount(int weekTargetExerciseAmount) {
        this.weekTargetExerciseAmount = weekTargetExerciseAmount;
    }

    public int getPreviousDeviceSteps() {
        return previousDeviceSteps;
    }

    public void setPreviousDeviceSteps(int previousDeviceSteps) {
        this.previousDeviceSteps = previousDeviceSteps;
    }

    public boolean isClearData() {
        return clearData;
    }

    public void setClearData(boolean clearData) {
        this.clearData = clearData;
    }

    public boolean isEnableHeartRateDetect() {
        return enableHeartRateDetect;
    }

    public void setEnableHeartRateDetect(boolean enableHeartRateDetect) {
        this.enableHeartRateDetect = enableHeartRateDetect;
    }

    public String getDisableDetectStartTime() {
        return disableDetectStartTime;
    }

    public void setDisableDetectStartTime(String disableDetectStartTime) {
        this.disableDetectStartTime = disableDetectStartTime;
    }

    public String getDisableDetectEndTime() {
        return disableDetectEndTime;
    }

    public void setDisableDetectEndTime(String disableDetectEndTime) {
        this.disableDetectEndTime = disableDetectEndTime;
    }
}
