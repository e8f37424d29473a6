/*
 * Collects one block of raw band samples: a start utc, a deltaUtc value, a remainCount, the sizes
 * of the g-sensor, heart rate and step data, and the samples themselves, appended in order through
 * addMeasureData. Each MeasureData holds all five values of one sample point. The size fields are
 * set apart from the list, so nothing here keeps them equal to its length.
 */
package com.calrovia.ble.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * Raw measurement block of a band: g-sensor, heart rate and step samples from one UTC on.
 */
public class NewMeasureData {
    private String deviceId;
    private String broadcastId;
    private long utc;
    private int deltaUtc;
    private int remainCount;
    /**
     * gSensorSize has two setters, setGSensorSize and setgSensorSize, that write the same field,
     * and either may be called.
     */
    private int gSensorSize;
    private int heartRateSize;
    private int stepSize;
    /**
     * Starts empty so that addMeasureData works at once. setMeasureDatas swaps in the given list,
     * and null there makes a later add throw NullPointerException.
     */
    private List<MeasureData> measureDatas = new ArrayList<MeasureData>();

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

    public int getGSensorSize() {
        return gSensorSize;
    }

    public void setGSensorSize(int gSensorSize) {
        this.gSensorSize = gSensorSize;
    }

    public int getHeartRateSize() {
        return heartRateSize;
    }

    public void setHeartRateSize(int heartRateSize) {
        this.heartRateSize = heartRateSize;
    }

    public int getStepSize() {
        return stepSize;
    }

    public void setStepSize(int stepSize) {
        this.stepSize = stepSize;
    }

    public List<MeasureData> getMeasureDatas() {
        return measureDatas;
    }

    public void setMeasureDatas(List<MeasureData> measureDatas) {
        this.measureDatas = measureDatas;
    }

    /**
     * Overload that takes an int and widens it to long, so for any int it stores the same value as
     * the long setter.
     */
    public void setUtc(int utc) {
        this.utc = utc;
    }

    public void setgSensorSize(int gSensorSize) {
        this.gSensorSize = gSensorSize;
    }

    public void addMeasureData(MeasureData data) {
        measureDatas.add(data);
    }

    /**
     * One sample: the three g-sensor axes, the heart rate and the step count.
     */
    public static class MeasureData {
        /**
         * Public fields with no setters. The constructor fills all five in the order x, y, z,
         * heartRate, step, so swapped arguments are not caught.
         */
        public int x;
        public int y;
        public int z;
        public int heartRate;
        public int step;

        public MeasureData(int x, int y, int z, int heartRate, int step) {
            this.x = x;
            this.y = y;
            this.z = z;
            this.heartRate = heartRate;
            this.step = step;
        }
    }
}
