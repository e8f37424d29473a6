/*
 * A mutable holder for one A2 weight record: device ids and serial, a date string, weight, two
 * resistance values, a user number, two int status codes, body composition figures, battery, unit
 * and a remaining count. All accessors store and return fields unchanged, with no validation,
 * conversion or link between fields, so a record is only as consistent as the code that fills it.
 * Unset numbers read as 0, unset strings as null, and the append flag as false.
 */
package com.calrovia.ble.bean;

/**
 * A weight record of an A2 scale.
 */
public class WeightData_A2 {
    /**
     * pbf sits apart from the other body figures and is filled only through setPbf, so until then
     * it reads 0.0.
     */
    private double pbf;

    private String deviceId;
    private String broadcastId;
    private String deviceSn;
    /**
     * The date is kept as text exactly as supplied, and nothing here parses or checks its format.
     */
    private String date;
    private double weight;
    /**
     * These are two separate resistance readings, and no impedance value is derived from them
     * here.
     */
    private double resistance_1;
    private double resistance_2;
    /**
     * userNo is a plain int, and this class does not check it against any slot range.
     */
    private int userNo;
    /**
     * Both status fields are raw int codes here, whereas WeightData_A3 holds them as text and
     * offers code-to-text helpers.
     */
    private int impedanceStatus;
    private int weightStatus;
    private double basalMetabolism;
    private double bodyFatRatio;
    private double bodyWaterRatio;
    private double boneDensity;
    private double muscleMassRatio;
    private double visceralFatLevel;
    /**
     * Battery is a float with no range enforced.
     */
    private float battery;
    /**
     * The getter follows the boolean JavaBean pattern, which gives the name
     * isHasAppendMeasurement.
     */
    private boolean hasAppendMeasurement;
    /**
     * The selected unit is free text, and nothing checks it against the UnitType constants used by
     * WeightScaleUnit.
     */
    private String deviceSelectedUnit;
    /**
     * remainCount is stored as any int, including zero or negative values.
     */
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

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public double getWeight() {
        return weight;
    }

    public void setWeight(double weight) {
        this.weight = weight;
    }

    public double getResistance_1() {
        return resistance_1;
    }

    public void setResistance_1(double resistance_1) {
        this.resistance_1 = resistance_1;
    }

    public double getResistance_2() {
        return resistance_2;
    }

    public void setResistance_2(double resistance_2) {
        this.resistance_2 = resistance_2;
    }

    public int getUserNo() {
        return userNo;
    }

    public void setUserNo(int userNo) {
        this.userNo = userNo;
    }

    public int getImpedanceStatus() {
        return impedanceStatus;
    }

    public void setImpedanceStatus(int impedanceStatus) {
        this.impedanceStatus = impedanceStatus;
    }

    public int getWeightStatus() {
        return weightStatus;
    }

    public void setWeightStatus(int weightStatus) {
        this.weightStatus = weightStatus;
    }

    public double getBasalMetabolism() {
        return basalMetabolism;
    }

    public void setBasalMetabolism(double basalMetabolism) {
        this.basalMetabolism = basalMetabolism;
    }

    public double getBodyFatRatio() {
        return bodyFatRatio;
    }

    public void setBodyFatRatio(double bodyFatRatio) {
        this.bodyFatRatio = bodyFatRatio;
    }

    public double getBodyWaterRatio() {
        return bodyWaterRatio;
    }

    public void setBodyWaterRatio(double bodyWaterRatio) {
        this.bodyWaterRatio = bodyWaterRatio;
    }

    public double getBoneDensity() {
        return boneDensity;
    }

    public void setBoneDensity(double boneDensity) {
        this.boneDensity = boneDensity;
    }

    public double getMuscleMassRatio() {
        return muscleMassRatio;
    }

    public void setMuscleMassRatio(double muscleMassRatio) {
        this.muscleMassRatio = muscleMassRatio;
    }

    public double getVisceralFatLevel() {
        return visceralFatLevel;
    }

    public void setVisceralFatLevel(double visceralFatLevel) {
        this.visceralFatLevel = visceralFatLevel;
    }

    public float getBattery() {
        return battery;
    }

    public void setBattery(float battery) {
        this.battery = battery;
    }

    public boolean isHasAppendMeasurement() {
        return hasAppendMeasurement;
    }

    public void setHasAppendMeasurement(boolean hasAppendMeasurement) {
        this.hasAppendMeasurement = hasAppendMeasurement;
    }

    public String getDeviceSelectedUnit() {
        return deviceSelectedUnit;
    }

    public void setDeviceSelectedUnit(String deviceSelectedUnit) {
        this.deviceSelectedUnit = deviceSelectedUnit;
    }

    public int getRemainCount() {
        return remainCount;
    }

    public void setRemainCount(int remainCount) {
        this.remainCount = remainCount;
    }

    /**
     * Percent body fat of an appended measurement.
     */
    public double getPbf() {
        return pbf;
    }

    public void setPbf(double pbf) {
        this.pbf = pbf;
    }
}
