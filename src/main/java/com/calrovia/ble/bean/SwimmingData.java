/*
 * A plain mutable holder for one swimming record, adding device ids, two pairs of start and end
 * times, a total time, laps, calories and distance to what PedometerSportsStatus carries. Every
 * setter stores its argument unchanged, and no value is derived from another.
 */
package com.calrovia.ble.bean;

/**
 * A swimming record: laps, time and calories.
 */
public class SwimmingData extends PedometerSportsStatus {
    private String deviceId;
    private String broadcastId;
    /**
     * The long start and end pair and the int start and end pair below are separate fields, and
     * setting one pair never touches the other.
     */
    private long startUtc;
    private long endUtc;
    private int startTime;
    private int endTime;
    /**
     * totalTime is stored as given and is not computed from the start and end values, so callers
     * must keep them consistent.
     */
    private int totalTime;
    private int laps;
    /**
     * Calories are a float, while distance and laps are whole numbers.
     */
    private float totalCalories;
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

    public long getStartUtc() {
        return startUtc;
    }

    public void setStartUtc(long startUtc) {
        this.startUtc = startUtc;
    }

    public long getEndUtc() {
        return endUtc;
    }

    public void setEndUtc(long endUtc) {
        this.endUtc = endUtc;
    }

    public int getStartTime() {
        return startTime;
    }

    public void setStartTime(int startTime) {
        this.startTime = startTime;
    }

    public int getEndTime() {
        return endTime;
    }

    public void setEndTime(int endTime) {
        this.endTime = endTime;
    }

    public int getTotalTime() {
        return totalTime;
    }

    public void setTotalTime(int totalTime) {
        this.totalTime = totalTime;
    }

    public int getLaps() {
        return laps;
    }

    public void setLaps(int laps) {
        this.laps = laps;
    }

    public float getTotalCalories() {
        return totalCalories;
    }

    public void setTotalCalories(float totalCalories) {
        this.totalCalories = totalCalories;
    }

    public int getDistance() {
        return distance;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }
}
