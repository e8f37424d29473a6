/*
 * Bundles a step target with a sex code, age, height and weight, so one object carries the goal
 * and the body details together. Each value is a plain field, 0 until set, with no checks or unit
 * conversion.
 */
package com.calrovia.component.devicemanager.bean.devicesetting;

/**
 * 步数目标配置
 */
public class StepTargetCfg {

    private int step;
    private int sex;
    private int age;
    private float height;
    private float weight;

    public int getStep() {
        return step;
    }

    public void setStep(int step) {
        this.step = step;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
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

}
