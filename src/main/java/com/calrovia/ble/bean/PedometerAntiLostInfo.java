/*
 * Carries the two anti-lost settings as mutable fields with no checks, so callers supply both
 * values.
 */
package com.calrovia.ble.bean;

/**
 * Band anti-lost reminder: on/off and the disconnect time that triggers it.
 */
public class PedometerAntiLostInfo {
    private boolean enableAntiLost;
    /**
     * Kept as a long and passed through unchanged; this class does no unit conversion on it.
     */
    private long enableDisconnectTime;

    public boolean isEnableAntiLost() {
        return enableAntiLost;
    }

    public void setEnableAntiLost(boolean enableAntiLost) {
        this.enableAntiLost = enableAntiLost;
    }

    public long getEnableDisconnectTime() {
        return enableDisconnectTime;
    }

    public void setEnableDisconnectTime(long enableDisconnectTime) {
        this.enableDisconnectTime = enableDisconnectTime;
    }
}
