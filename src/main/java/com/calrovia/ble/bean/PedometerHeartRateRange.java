package com.calrovia.ble.bean;

/**
 * One heart rate zone.
 */
public class PedometerHeartRateRange {
    private int min;
    private int max;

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
