/*
 * Ties a goal type to an on/off flag and a whole-number target.
 */
package com.calrovia.ble.bean;

import com.calrovia.ble.bean.constant.*;

/**
 * A goal the band encourages.
 */
public class PedometerEncourage {
    private PedometerEncourageType pedometerEncourageType;
    private long target;
    private boolean enable;


    /**
     * Leaves the type null, the flag false and the target 0.
     */
    public PedometerEncourage() {
    }

    /**
     * The float target is cast to long, which drops any fraction toward zero: 7.9f becomes 7 and
     * -2.5f becomes -2. NaN becomes 0, and huge values clamp to the long limits.
     */
    public PedometerEncourage(PedometerEncourageType pedometerEncourageType, boolean enable, float target) {
        this.pedometerEncourageType = pedometerEncourageType;
        this.enable = enable;
        this.target = (long) target;
    }

    public PedometerEncourageType getPedometerEncourageType() {
        return pedometerEncourageType;
    }

    public void setPedometerEncourageType(PedometerEncourageType pedometerEncourageType) {
        this.pedometerEncourageType = pedometerEncourageType;
    }

    public long getTarget() {
        return target;
    }

    public void setTarget(long target) {
        this.target = target;
    }

    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }
}
