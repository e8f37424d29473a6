/*
 * Holds a batch of sleep values from one device, plus the nested SleepResult that summarises a
 * finished sleep. The batch carries identifiers, a measure time string, a UTC value, a deltaUtc
 * value, a count of remaining items, the list of sleep values, and an origin data string with its
 * size. The string and size can be set one at a time or together through the two-argument setter.
 * The nested class stands alone and shares no state with the outer one.
 */
package com.calrovia.ble.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * Sleep states of a band from one UTC on at a fixed interval.
 */
public class PedometerSleepData {
    private String deviceId;
    private String broadcastId;
    /**
     * A separate string from utc, and nothing here keeps the two consistent.
     */
    private String measureTime;
    private long utc;
    private int deltaUtc;
    private int remainCount;
    /**
     * Starts as an empty ArrayList and is handed out and taken in without copying, so edits made
     * through getSleeps change this batch.
     */
    private List<Integer> sleeps = new ArrayList<Integer>();
    /**
     * mioSleepOriginSize is not computed from this string. It holds whatever the setters gave, so
     * the string's length and the stored size can disagree.
     */
    private String mioSleepOriginData;
    private int mioSleepOriginSize;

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

    public int getDeltaUtc() {
        return deltaUtc;
    }

    public void setDeltaUtc(int deltaUtc) {
        this.deltaUtc = deltaUtc;
    }

    public int getRemainCount() {
        return remainCount;
    }

    public void setRemainCount(int remainCount) {
        this.remainCount = remainCount;
    }

    public List<Integer> getSleeps() {
        return sleeps;
    }

    public void setSleeps(List<Integer> sleeps) {
        this.sleeps = sleeps;
    }

    public String getMioSleepOriginData() {
        return mioSleepOriginData;
    }

    public void setMioSleepOriginData(String mioSleepOriginData) {
        this.mioSleepOriginData = mioSleepOriginData;
    }

    public int getMioSleepOriginSize() {
        return mioSleepOriginSize;
    }

    public void setMioSleepOriginSize(int mioSleepOriginSize) {
        this.mioSleepOriginSize = mioSleepOriginSize;
    }

    /**
     * Sets the data and its size in one call so both come from the same source. Using the two
     * single setters in turn can leave them out of step.
     */
    public void setMioSleepOriginData(String data, int size) {
        this.mioSleepOriginData = data;
        this.mioSleepOriginSize = size;
    }

    /**
     * A finished sleep analysed by the band.
     */
    public static class SleepResult {
        private String deviceId;
        private String broadcastId;
        private int residue;
        /**
         * sleepTimeUtc and getupTimeUtc are longs like the outer utc, while every duration below
         * is an int. Nothing checks that getupTimeUtc comes after sleepTimeUtc, or that the
         * durations fit between the two.
         */
        private long sleepTimeUtc;
        private long getupTimeUtc;
        private int awakeDuration;
        private int awakeCount;
        private int deepDuration;
        private int lightDuration;
        private int remDuration;
        /**
         * numSleepSegments and sleepCycleFinish are plain ints not derived from details, so they
         * agree with the details string only if whoever fills them keeps them so.
         */
        private int numSleepSegments;
        private int sleepCycleFinish;
        /**
         * Free text stored as given, null until set.
         */
        private String details;

        public String getDeviceId() { return deviceId; }
        public void setDeviceId(String deviceId) { this.deviceId = deviceId; }
        public String getBroadcastId() { return broadcastId; }
        public void setBroadcastId(String broadcastId) { this.broadcastId = broadcastId; }
        public int getResidue() { return residue; }
        public void setResidue(int residue) { this.residue = residue; }
        public long getSleepTimeUtc() { return sleepTimeUtc; }
        public void setSleepTimeUtc(long sleepTimeUtc) { this.sleepTimeUtc = sleepTimeUtc; }
        public long getGetupTimeUtc() { return getupTimeUtc; }
        public void setGetupTimeUtc(long getupTimeUtc) { this.getupTimeUtc = getupTimeUtc; }
        public int getAwakeDuration() { return awakeDuration; }
        public void setAwakeDuration(int awakeDuration) { this.awakeDuration = awakeDuration; }
        public int getAwakeCount() { return awakeCount; }
        public void setAwakeCount(int awakeCount) { this.awakeCount = awakeCount; }
        public int getDeepDuration() { return deepDuration; }
        public void setDeepDuration(int deepDuration) { this.deepDuration = deepDuration; }
        public int getLightDuration() { return lightDuration; }
        public void setLightDuration(int lightDuration) { this.lightDuration = lightDuration; }
        public int getRemDuration() { return remDuration; }
        public void setRemDuration(int remDuration) { this.remDuration = remDuration; }
        public int getNumSleepSegments() { return numSleepSegments; }
        public void setNumSleepSegments(int numSleepSegments) { this.numSleepSegments = numSleepSegments; }
        public int getSleepCycleFinish() { return sleepCycleFinish; }
        public void setSleepCycleFinish(int sleepCycleFinish) { this.sleepCycleFinish = sleepCycleFinish; }
        public String getDetails() { return details; }
        public void setDetails(String details) { this.details = details; }
    }
}
