/*
 * Groups the call-reminder settings as plain mutable fields: an on/off flag, an integer reminder
 * kind, a vibration delay and length, and a vibration mode with two intensities. Nothing here
 * checks ranges or packs the values into bytes, so the code that sends them decides what each
 * integer means.
 */
package com.calrovia.ble.bean;

import com.calrovia.ble.bean.constant.*;

/**
 * How the band reminds of an incoming call.
 */
public class PedometerCallReminderInfo {
    private boolean enableRemind;

    /**
     * A raw int rather than an enum, so no value passed to the setter is rejected.
     */
    private int remindType;
    private int vibrationDelay;
    private int vibrationTime;
    /**
     * Null until set, because no constructor gives it a default.
     */
    private VibrationMode vibrationMode;
    /**
     * Both intensities are stored as unbounded ints and stay 0 if never set.
     */
    private int vibrationIntensity1;
    private int vibrationIntensity2;

    public int getRemindType() {
        return remindType;
    }

    public void setRemindType(int remindType) {
        this.remindType = remindType;
    }

    public int getVibrationDelay() {
        return vibrationDelay;
    }

    public void setVibrationDelay(int vibrationDelay) {
        this.vibrationDelay = vibrationDelay;
    }

    public int getVibrationTime() {
        return vibrationTime;
    }

    public void setVibrationTime(int vibrationTime) {
        this.vibrationTime = vibrationTime;
    }

    public VibrationMode getVibrationMode() {
        return vibrationMode;
    }

    public void setVibrationMode(VibrationMode vibrationMode) {
        this.vibrationMode = vibrationMode;
    }

    public int getVibrationIntensity1() {
        return vibrationIntensity1;
    }

    public void setVibrationIntensity1(int vibrationIntensity1) {
        this.vibrationIntensity1 = vibrationIntensity1;
    }

    public int getVibrationIntensity2() {
        return vibrationIntensity2;
    }

    public void setVibrationIntensity2(int vibrationIntensity2) {
        this.vibrationIntensity2 = vibrationIntensity2;
    }

    /**
     * Whether the band reminds of incoming calls.
     */
    public boolean isEnableRemind() {
        return enableRemind;
    }

    public void setEnableRemind(boolean enableRemind) {
        this.enableRemind = enableRemind;
    }
}
