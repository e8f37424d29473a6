/*
 * Holds one blood pressure reading as plain mutable fields: the source device's ids and serial,
 * the pressure and pulse values, when the reading was taken, which user slot it belongs to, and
 * the battery level. It does not extend BaseDeviceData and declares deviceId and broadcastId
 * itself, so code written for BaseDeviceData won't accept it.
 */
package com.calrovia.ble.bean;

/**
 * A blood pressure reading.
 */
public class BloodPressureData {
    private String deviceId;
    private String broadcastId;
    private String deviceSn;
    private float systolic;
    private float diastolic;
    private float meanArterialPressure;
    private float pulseRate;
    /**
     * date and measurementTime are both free strings and no format is checked here, so producers
     * and readers must agree on one.
     */
    private String date;
    private String measurementTime;
    /**
     * userNo stays 0 when no user slot is set.
     */
    private int userNo;
    /**
     * irregularPulse is an int, not a boolean, and any value is stored as given.
     */
    private int irregularPulse;
    /**
     * battery is stored as a float with no range check.
     */
    private float battery;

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

    public float getSystolic() {
        return systolic;
    }

    public void setSystolic(float systolic) {
        this.systolic = systolic;
    }

    public float getDiastolic() {
        return diastolic;
    }

    public void setDiastolic(float diastolic) {
        this.diastolic = diastolic;
    }

    public float getMeanArterialPressure() {
        return meanArterialPressure;
    }

    public void setMeanArterialPressure(float meanArterialPressure) {
        this.meanArterialPressure = meanArterialPressure;
    }

    public float getPulseRate() {
        return pulseRate;
    }

    public void setPulseRate(float pulseRate) {
        this.pulseRate = pulseRate;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getMeasurementTime() {
        return measurementTime;
    }

    public void setMeasurementTime(String measurementTime) {
        this.measurementTime = measurementTime;
    }

    public int getUserNo() {
        return userNo;
    }

    public void setUserNo(int userNo) {
        this.userNo = userNo;
    }

    public int getIrregularPulse() {
        return irregularPulse;
    }

    public void setIrregularPulse(int irregularPulse) {
        this.irregularPulse = irregularPulse;
    }

    public float getBattery() {
        return battery;
    }

    public void setBattery(float battery) {
        this.battery = battery;
    }
}
