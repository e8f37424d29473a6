/*
 * Pairs one sport type with an on/off flag, so covering several sports takes several instances.
 */
package com.calrovia.ble.bean;

import com.calrovia.ble.bean.constant.*;

/**
 * Automatic recognition of one sport on the band.
 */
public class PedometerAutoRecognition {
    /**
     * Null until setType is called, since no constructor sets it.
     */
    private PedometerSportsType type;
    private boolean enable;

    public PedometerSportsType getType() {
        return type;
    }

    public void setType(PedometerSportsType type) {
        this.type = type;
    }

    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }
}
