package com.calrovia.ble.bean;

/**
 * Pool length for band swim counting.
 */
public class PedometerSwimmingInfo {
    private int poolLength;

    public int getPoolLength() {
        return poolLength;
    }

    public void setPoolLength(int poolLength) {
        this.poolLength = poolLength;
    }
}
