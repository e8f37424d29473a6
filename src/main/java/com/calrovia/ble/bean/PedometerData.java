/*
 * Holds one step record read from a band, along with the band's identity, battery state and a
 * count of records still to come. Parsing code fills it one field at a time through the setters,
 * and readers use the getters. The only derived values are the summary text from toString and the
 * Date from getUtcDate.
 */
package com.calrovia.ble.bean;

/**
 * Steps and activity a band recorded for one moment (daily or per-hour record).
 */
public class PedometerData {
    /**
     * Defaults to 0, which is why getBattery returns 0 when no level was set.
     */
    private int battery;

    private String deviceId;
    private String broadcastId;
    private String deviceSn;
    private String measureTime;
    /**
     * Seconds since the epoch, as getUtcDate multiplies it by 1000 to get the milliseconds Date
     * expects.
     */
    private long utc;
    private String date;
    private int walkSteps;
    private int runSteps;
    /**
     * Kept apart from walkSteps and runSteps; nothing here adds them up, so step holds whatever
     * total its setter was given.
     */
    private int step;
    private double examount;
    /**
     * Calories and examount are doubles, so fractions are kept, while distance and exerciseTime
     * are whole ints.
     */
    private double calories;
    private int exerciseTime;
    private int distance;
    private int intensityLevel;
    private int sleepStatus;
    /**
     * A voltage, stored next to the percent in battery; the two are set separately and never
     * derived from each other.
     */
    private double batteryVoltage;
    private int remainCount;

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

    public String getDeviceSn() {
        return deviceSn;
    }

    public void setDeviceSn(String deviceSn) {
        this.deviceSn = deviceSn;
    }

    public String getMeasureTime() {
        return measureTime;
    }

    public void setMeasureTime(String measureTime) {
        this.measureTime = measureTime;
    }

    public long getUtc() {
        return utc;
    }

    public void setUtc(long utc) {
        this.utc = utc;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public int getWalkSteps() {
        return walkSteps;
    }

    public void setWalkSteps(int walkSteps) {
        this.walkSteps = walkSteps;
    }

    public int getRunSteps() {
        return runSteps;
    }

    public void setRunSteps(int runSteps) {
        this.runSteps = runSteps;
    }

    public int getStep() {
        return step;
    }

    public void setStep(int step) {
        this.step = step;
    }

    public double getExamount() {
        return examount;
    }

    public void setExamount(double examount) {
        this.examount = examount;
    }

    public double getCalories() {
        return calories;
    }

    public void setCalories(double calories) {
        this.calories = calories;
    }

    public int getExerciseTime() {
        return exerciseTime;
    }

    public void setExerciseTime(int exerciseTime) {
        this.exerciseTime = exerciseTime;
    }

    public int getDistance() {
        return distance;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

    public int getIntensityLevel() {
        return intensityLevel;
    }

    public void setIntensityLevel(int intensityLevel) {
        this.intensityLevel = intensityLevel;
    }

    public int getSleepStatus() {
        return sleepStatus;
    }

    public void setSleepStatus(int sleepStatus) {
        this.sleepStatus = sleepStatus;
    }

    public double getBatteryVoltage() {
        return batteryVoltage;
    }

    public void setBatteryVoltage(double batteryVoltage) {
        this.batteryVoltage = batteryVoltage;
    }

    public int getRemainCount() {
        return remainCount;
    }

    public void setRemainCount(int remainCount) {
        this.remainCount = remainCount;
    }

    @Override
    public String toString() {
        // Only six fields appear in this text, so battery, walk and run steps, sleep status and
        // the other values are missing from any log built from it.
        return "PedometerData [deviceId=" + deviceId + ", measureTime=" + measureTime + ", step=" + step
                + ", calories=" + calories + ", distance=" + distance + ", exerciseTime=" + exerciseTime + "]";
    }

    /**
     * Battery level in percent (0 when the band did not report it).
     */
    public int getBattery() {
        return battery;
    }

    public void setBattery(int battery) {
        this.battery = battery;
    }

    /** Time of the record (its UTC seconds). */
    public java.util.Date getUtcDate() {
        // Builds a new Date on each call, so changing the returned Date leaves this record
        // unchanged. For example, a utc of 1700000000 gives 1700000000000 ms, and a utc of 0 gives
        // the epoch start.
        return new java.util.Date(utc * 1000L);
    }
}
