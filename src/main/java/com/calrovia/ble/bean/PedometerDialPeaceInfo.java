/*
 * Wraps one dial style value; the no-argument constructor leaves it null until setDialPeace, while
 * the other constructor sets it at once.
 */
package com.calrovia.ble.bean;

import com.calrovia.ble.bean.constant.*;

/**
 * The watch face style of a band.
 */
public class PedometerDialPeaceInfo {
    private DialPeaceStyle dialPeace;

    public PedometerDialPeaceInfo() {
    }

    public PedometerDialPeaceInfo(DialPeaceStyle dialPeace) {
        this.dialPeace = dialPeace;
    }

    public DialPeaceStyle getDialPeace() {
        return dialPeace;
    }

    public void setDialPeace(DialPeaceStyle dialPeace) {
        this.dialPeace = dialPeace;
    }
}
