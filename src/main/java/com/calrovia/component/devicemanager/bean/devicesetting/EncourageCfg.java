/*
 * Holds a goal-encouragement setting: a type code, an on/off flag, a value, and separate step,
 * distance and calorle figures. It can be filled in one call through the six-argument constructor
 * or field by field through the setters; the empty constructor leaves every number 0 and open
 * false.
 */
package com.calrovia.component.devicemanager.bean.devicesetting;

/**
 * 目标激励配置（type：1 步数，2 卡路里，3 距离）
 */
public class EncourageCfg {

    private int type;
    private boolean open;
    /**
     * A single float whatever the type is; nothing here checks it against step, distance or
     * calorle.
     */
    private float value;
    private float step;
    private float distance;
    private float calorle;

    public EncourageCfg() {
    }

    public EncourageCfg(int type, boolean open, float value, float step, float distance, float calorle) {
        this.type = type;
        this.open = open;
        this.value = value;
        this.step = step;
        this.distance = distance;
        this.calorle = calorle;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean isOpen() {
        return open;
    }

    public void setOpen(boolean open) {
        this.open = open;
    }

    public float getValue() {
        return value;
    }

    public void setValue(float value) {
        this.value = value;
    }

    public float getStep() {
        return step;
    }

    public void setStep(float step) {
        this.step = step;
    }

    public float getDistance() {
        return distance;
    }

    public void setDistance(float distance) {
        this.distance = distance;
    }

    public float getCalorle() {
        return calorle;
    }

    public void setCalorle(float calorle) {
        this.calorle = calorle;
    }

}
