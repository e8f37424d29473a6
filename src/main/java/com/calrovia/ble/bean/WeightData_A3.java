/*
 * A mutable holder for one A3/A6 weight record that carries a utc value and a time zone beside a
 * date string, plus BMI, fat, muscle, water, impedance and bone figures, battery and unit. Plain
 * accessors store fields unchanged. Two extra helpers turn int status codes into text without
 * touching the fields, and their results can be passed to the String status setters. The date can
 * be set either as raw text or from six int parts; both write the same field, so the last call
 * wins.
 */
package com.calrovia.ble.bean;

/**
 * A weight record of an A3/A6 scale.
 */
public class WeightData_A3 {
    private String deviceId;
    private String broadcastId;
    private String deviceSn;
    private String date;
    /**
     * weight is a double with no unit attached, and the unit the scale showed is kept separately
     * as deviceSelectedUnit text.
     */
    private double weight;
    private int userId;
    /**
     * utc and timeZone are stored independently of the date text, so setting one never updates the
     * others.
     */
    private long utc;
    private int timeZone;
    private double bmi;
    private double bodyFatRatio;
    private double basalMetabolism;
    private double muscleMassRatio;
    private double muscleMass;
    private double fatFreeMass;
    private double softLeanMass;
    private double bodyWaterRatio;
    /**
     * This is a single impedance value, where WeightData_A2 keeps two resistance readings.
     */
    private double impedance;
    private double boneDensity;
    private String deviceSelectedUnit;
    /**
     * remainCount is stored as given, zero and negative values included.
     */
    private int remainCount;
    private boolean appendMeasurement;
    private float battery;
    /**
     * Status is held as text here, and getImpedanceStatus(int) and getWeightStatus(int) produce
     * suitable strings from raw codes.
     */
    private String impedanceStatus;
    private String weightStatus;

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

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public long getUtc() {
        return utc;
    }

    public void setUtc(long utc) {
        this.utc = utc;
    }

    public int getTimeZone() {
        return timeZone;
    }

    public void setTimeZone(int timeZone) {
        this.timeZone = timeZone;
    }

    public double getBmi() {
        return bmi;
    }

    public void setBmi(double bmi) {
        this.bmi = bmi;
    }

    public double getBodyFatRatio() {
        return bodyFatRatio;
    }

    public void setBodyFatRatio(double bodyFatRatio) {
        this.bodyFatRatio = bodyFatRatio;
    }

    public double getBasalMetabolism() {
        return basalMetabolism;
    }

    public void setBasalMetabolism(double basalMetabolism) {
        this.basalMetabolism = basalMetabolism;
    }

    public double getMuscleMassRatio() {
        return muscleMassRatio;
    }

    public void setMuscleMassRatio(double muscleMassRatio) {
        this.muscleMassRatio = muscleMassRatio;
    }

    public double getMuscleMass() {
        return muscleMass;
    }

    public void setMuscleMass(double muscleMass) {
        this.muscleMass = muscleMass;
    }

    public double getFatFreeMass() {
        return fatFreeMass;
    }

    public void setFatFreeMass(double fatFreeMass) {
        this.fatFreeMass = fatFreeMass;
    }

    public double getSoftLeanMass() {
        return softLeanMass;
    }

    public void setSoftLeanMass(double softLeanMass) {
        this.softLeanMass = softLeanMass;
    }

    public double getBodyWaterRatio() {
        return bodyWaterRatio;
    }

    public void setBodyWaterRatio(double bodyWaterRatio) {
        this.bodyWaterRatio = bodyWaterRatio;
    }

    public double getImpedance() {
        return impedance;
    }

    public void setImpedance(double impedance) {
        this.impedance = impedance;
    }

    public double getBoneDensity() {
        return boneDensity;
    }

    public void setBoneDensity(double boneDensity) {
        this.boneDensity = boneDensity;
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

    public boolean isAppendMeasurement() {
        return appendMeasurement;
    }

    public void setAppendMeasurement(boolean appendMeasurement) {
        this.appendMeasurement = appendMeasurement;
    }

    public float getBattery() {
        return battery;
    }

    public void setBattery(float battery) {
        this.battery = battery;
    }

    public String getImpedanceStatus() {
        return impedanceStatus;
    }

    public void setImpedanceStatus(String impedanceStatus) {
        this.impedanceStatus = impedanceStatus;
    }

    public String getWeightStatus() {
        return weightStatus;
    }

    public void setWeightStatus(String weightStatus) {
        this.weightStatus = weightStatus;
    }

    /**
     * Text of an impedance status code of the scale (0 = measured).
     */
    public String getImpedanceStatus(int code) {
        // Reads neither status field. Code 0 gives "normal", and any other code, negative
        // included, is embedded in the text, so 3 gives "error(3)".
        return code == 0 ? "normal" : "error(" + code + ")";
    }

    /**
     * Text of a weight status code of the scale (0 = stable).
     */
    public String getWeightStatus(int code) {
        // Uses the same scheme as the impedance helper: 0 gives "stable" and 2 gives
        // "unstable(2)", while the weightStatus field is left unchanged.
        return code == 0 ? "stable" : "unstable(" + code + ")";
    }

    /**
     * Locale.US keeps the digits ASCII whatever the default locale. Each part is zero-padded, the
     * year to four places and the rest to two, so year 7 prints as 0007 and minute 5 as 05.
     * Nothing checks ranges, so month 13 prints as 13 and a negative part keeps its minus sign.
     */
    public void setDate(int year, int month, int day, int hour, int minute, int second) {
        this.date = String.format(java.util.Locale.US, "%04d-%02d-%02d %02d:%02d:%02d", year, month, day, hour, minute, second);
    }
}
