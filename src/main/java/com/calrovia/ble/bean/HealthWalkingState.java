package com.calrovia.ble.bean;

/**
 * A stretch of a health walk with one state between two UTC times.
 */
public class HealthWalkingState {
    private long startUTC;
    private long endUTC;
    private int state;

    public long getStartUTC() {
        return startUTC;
    }

    public void setStartUTC(long startUTC) {
        this.startUTC = startUTC;
    }

    public long getEndUTC() {
        return endUTC;
    }

    public void setEndUTC(long endUTC) {
        this.endUTC = endUTC;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }
}
