package com.calrovia.ble.bean;

/**
 * A control state pushed to the band.
 */
public class PedometerControlStatus {
    private int workStaus;

    public int getWorkStaus() {
        return workStaus;
    }

    public void setWorkStaus(int workStaus) {
        this.workStaus = workStaus;
    }
}
