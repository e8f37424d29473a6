/*
 * Holds an on/off flag with a lower and an upper heart-rate bound, all set separately.
 */
package com.calrovia.ble.bean;

/**
 * Heart rate alarm range.
 */
public class PedometerHeartRateAlert {
    private boolean enable;
    /**
     * The two bounds are never compared, so a minimum above the maximum is stored as given.
     */
    private int minHeartRate;
    private int maxHeartRate;

    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public int getMinHeartRate() {
        return minHeartRate;
    }

    public void setMinHeartRate(int minHeartRate) {
        this.minHeartRate = minHeartRate;
    }

    public int getMaxHeartRate() {
        return maxHeartRate;
    }

    public void setMaxHeartRate(int maxHeartRate) {
        this.maxHeartRate = maxHeartRate;
    }
}
