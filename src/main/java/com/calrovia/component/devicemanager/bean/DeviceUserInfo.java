/*
 * Carries the body data and step target of one device user. The empty constructor leaves every
 * field at zero; the six-argument constructor fills all but waistline and goalWeight, which stay 0
 * until they are set.
 */
package com.calrovia.component.devicemanager.bean;

/**
 * 设备使用者信息（性别 1 为男，身高 cm，体重 kg）
 */
public class DeviceUserInfo {

    private long userId;
    private int sex;
    private int height;
    private int age;
    /**
     * A double here, while goalWeight is a float, so comparing the two needs a conversion.
     */
    private double weight;
    private int targetSteps;
    private float waistline;
    private float goalWeight;

    public DeviceUserInfo() {
    }

    /**
     * The arguments come in the order sex, userId, height, age, weight, targetSteps, which differs
     * from the field order.
     */
    public DeviceUserInfo(int sex, long userId, int height, int age, double weight, int targetSteps) {
        this.sex = sex;
        this.userId = userId;
        this.height = height;
        this.age = age;
        this.weight = weight;
        this.targetSteps = targetSteps;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public double getWeight() {
        return weight;
    }

    public void setWeight(double weight) {
        this.weight = weight;
    }

    public int getTargetSteps() {
        return targetSteps;
    }

    public void setTargetSteps(int targetSteps) {
        this.targetSteps = targetSteps;
    }

    public float getWaistline() {
        return waistline;
    }

    public void setWaistline(float waistline) {
        this.waistline = waistline;
    }

    public float getGoalWeight() {
        return goalWeight;
    }

    public void setGoalWeight(float goalWeight) {
        this.goalWeight = goalWeight;
    }

}
