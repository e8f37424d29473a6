/*
 * A min/max pair of ints, set together through the two-argument constructor or one at a time;
 * nothing checks that min stays at or below max.
 */
package com.calrovia.component.devicemanager.bean.devicesetting;

/**
 * 心率区间
 */
public class LSEHRSection {

    private int min;
    private int max;

    public LSEHRSection() {
    }

    public LSEHRSection(int min, int max) {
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
