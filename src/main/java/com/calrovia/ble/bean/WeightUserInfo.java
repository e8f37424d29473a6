/*
 * A mutable holder for one scale user: slot number, sex, age, height, weight, athlete flag and
 * level, and unit, plus device id, waistline and goal weight. getBytes packs five of these into
 * the bytes written to a scale, and toString lists every field. Weight, unit, waistline, goal
 * weight and device id are not in the byte form.
 */
package com.calrovia.ble.bean;

import com.calrovia.ble.bean.constant.*;

/**
 * The user of a scale slot: sex, age, height, weight and athlete level.
 */
public class WeightUserInfo extends BaseDeviceProperty {
    private String deviceId;
    private float waistline;
    private float goalWeight;

    private int productUserNumber;
    private SexType sex;
    private int age;
    private float height;
    private float weight;
    private boolean athlete;
    private int athleteActivityLevel;
    private String unit;

    public int getProductUserNumber() {
        return productUserNumber;
    }

    public void setProductUserNumber(int productUserNumber) {
        this.productUserNumber = productUserNumber;
    }

    public SexType getSex() {
        return sex;
    }

    public void setSex(SexType sex) {
        this.sex = sex;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public float getHeight() {
        return height;
    }

    public void setHeight(float height) {
        this.height = height;
    }

    public float getWeight() {
        return weight;
    }

    public void setWeight(float weight) {
        this.weight = weight;
    }

    public boolean isAthlete() {
        return athlete;
    }

    public void setAthlete(boolean athlete) {
        this.athlete = athlete;
    }

    public int getAthleteActivityLevel() {
        return athleteActivityLevel;
    }

    public void setAthleteActivityLevel(int athleteActivityLevel) {
        this.athleteActivityLevel = athleteActivityLevel;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    /**
     * The user info as written to a scale: user, sex, age, height (cm), athlete level.
     */
    public byte[] getBytes() {
        byte[] bytes = new byte[5];
        bytes[0] = (byte) productUserNumber;
        // A null sex is sent as 1; otherwise the SexType's own command value is used.
        bytes[1] = (byte) (sex == null ? 1 : sex.getCommand());
        // The cast keeps the low 8 bits, so an age above 127 reads as negative in Java but keeps
        // its unsigned value on the wire.
        bytes[2] = (byte) age;
        // Heights under 3 are taken as metres and scaled by 100, so 1.75 gives 175 while 170 is
        // kept as 170, and Math.round then gives the nearest whole number.
        bytes[3] = (byte) Math.round(height * (height < 3 ? 100 : 1));
        // The level is sent only when athlete is true; otherwise 0 is written, whatever the level
        // holds.
        bytes[4] = (byte) (athlete ? athleteActivityLevel : 0);
        return bytes;
    }

    /**
     * The device the user info is for.
     */
    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    /**
     * Waistline (cm).
     */
    public float getWaistline() {
        return waistline;
    }

    public void setWaistline(float waistline) {
        this.waistline = waistline;
    }

    /**
     * Goal weight (kg).
     */
    public float getGoalWeight() {
        return goalWeight;
    }

    public void setGoalWeight(float goalWeight) {
        this.goalWeight = goalWeight;
    }

    /**
     * Lists every field, including those getBytes leaves out.
     */
    @Override
    public String toString() {
        return "WeightUserInfo [user=" + productUserNumber + ", sex=" + sex + ", age=" + age + ", height=" + height
                + ", weight=" + weight + ", athlete=" + athlete + ", level=" + athleteActivityLevel + ", unit=" + unit
                + ", waistline=" + waistline + ", goalWeight=" + goalWeight + ", device=" + deviceId + "]";
    }
}
