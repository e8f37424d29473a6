/*
 * A plain record for one step reading: steps, distance, calories, the owning user and a measure
 * time in seconds. The two static factories stamp a record with the current time and leave the id
 * null. One of them derives distance and calories from the user's height and weight through
 * SportsAlgorithm before delegating to the other.
 */
package com.calrovia.component.devicemanager.database.entity;

import com.calrovia.component.devicemanager.bean.DeviceUserInfo;
import com.calrovia.component.devicemanager.utils.formula.SportsAlgorithm;

/**
 * Entity of table STEP_DATA, mapped by StepDataDao.
 */
public class StepData {

    /**
     * Nullable; both factories leave it null.
     */
    private Long id;
    private Long userId;
    private int step;
    private int distance;
    private double calories;
    /**
     * Seconds since the epoch when built by newInstance, not milliseconds.
     */
    private long measureTime;

    public StepData() {
    }

    public StepData(Long id, Long userId, int step, int distance, double calories, long measureTime) {
        this.id = id;
        this.userId = userId;
        this.step = step;
        this.distance = distance;
        this.calories = calories;
        this.measureTime = measureTime;
    }

    /** A record stamped now, in seconds. */
    public static StepData newInstance(long userId, int step, int distance, double calories) {
        // Integer division turns milliseconds into whole seconds, e.g. 90_500 ms becomes 90.
        return new StepData(null, userId, step, distance, calories, System.currentTimeMillis() / 1000);
    }

    /** Steps walked over {@code spendTime} ms, with distance and calories from the user's body. */
    public static StepData newInstance(int step, DeviceUserInfo userInfo, int spendTime) {
        // Truncates to whole seconds: a spendTime of 2_999 gives 2, and anything under 1_000 gives
        // 0.
        int seconds = spendTime / 1000;
        // The cast drops any fractional part of the computed mileage.
        int distance = (int) SportsAlgorithm.getMileage(userInfo.getHeight(), step, seconds);
        double calories = SportsAlgorithm.getCalorie(userInfo.getWeight(), userInfo.getHeight(), step, seconds);
        return newInstance(userInfo.getUserId(), step, distance, calories);
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getUserId() {
        return userId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public int getStep() {
        return step;
    }

    public void setStep(int step) {
        this.step = step;
    }

    public int getDistance() {
        return distance;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

    public double getCalories() {
        return calories;
    }

    public void setCalories(double calories) {
        this.calories = calories;
    }

    public long getMeasureTime() {
        return measureTime;
    }

    public void setMeasureTime(long measureTime) {
        this.measureTime = measureTime;
    }

}
