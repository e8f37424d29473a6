/*
 * Stores one zone as a min and a max int. The no-argument constructor leaves both at 0, and
 * nothing checks that min is not above max.
 */
package com.calrovia.ble.bean;

/**
 * One heart rate zone.
 */
public class PedometerHeartRateRange {
    private int min;
    private int max;

    public PedometerHeartRateRange() {
    }

    public PedometerHeartRateRange(int min, int max) {
        this.min = min;
        this.max = max;
    }

    public int getMin() {
        return min;
    }

    public void setMin(int min) {
        this.min = min;
    }

    public int getMax() {
        return max;
    }

    public void setMax(int max) {
        this.max = max;
    }
}
