/*
 * Pairs a user number with a target weight value for a scale, adding both ints to
 * BaseDeviceProperty.
 */
package com.calrovia.ble.bean;

/**
 * Target weight of a scale user.
 */
public class WeightScaleTarget extends BaseDeviceProperty {
    private int userNumber;
    private int target;

    public int getUserNumber() {
        return userNumber;
    }

    public void setUserNumber(int userNumber) {
        this.userNumber = userNumber;
    }

    public int getTarget() {
        return target;
    }

    public void setTarget(int target) {
        this.target = target;
    }

    /**
     * Declaring this constructor removes the default one, so both values are needed to create an
     * instance.
     */
    public WeightScaleTarget(int userNumber, int target) {
        this.userNumber = userNumber;
        this.target = target;
    }
}
