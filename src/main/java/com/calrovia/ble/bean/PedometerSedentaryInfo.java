/*
 * Holds a sedentary reminder setting. It has an on/off flag, an int time value, start and end
 * times as strings, the week days the reminder repeats on, and a vibration mode with a duration
 * and two intensities. All fields are plain mutable values with no parsing or checks.
 */
package com.calrovia.ble.bean;

import com.calrovia.ble.bean.constant.*;
import java.util.ArrayList;
import java.util.List;

/**
 * Band sedentary reminder: period, days and vibration.
 */
public class PedometerSedentaryInfo {
    private boolean enableSedentaryReminder;
    /**
     * An int despite its name; the on/off state lives in enableSedentaryReminder.
     */
    private int enableSedentaryTime;
    /**
     * Kept as strings rather than parsed into hour and minute as PedometerNightMode does, so a
     * malformed time is not caught here. Both times start null.
     */
    private String reminderStartTime;
    private String reminderEndTime;
    /**
     * Starts as an empty ArrayList, so no repeat days are set by default. The list is shared with
     * callers, and adding the same WeekDay twice is not rejected.
     */
    private List<WeekDay> repeatDay = new ArrayList<WeekDay>();
    private VibrationMode vibrationMode;
    private int vibrationDuration;
    /**
     * Both intensities are independent ints stored without range checks, like vibrationDuration.
     */
    private int vibrationIntensity1;
    private int vibrationIntensity2;

    public boolean isEnableSedentaryReminder() {
        return enableSedentaryReminder;
    }

    public void setEnableSedentaryReminder(boolean enableSedentaryReminder) {
        this.enableSedentaryReminder = enableSedentaryReminder;
    }

    public int getEnableSedentaryTime() {
        return enableSedentaryTime;
    }

    public void setEnableSedentaryTime(int enableSedentaryTime) {
        this.enableSedentaryTime = enableSedentaryTime;
    }

    public String getReminderStartTime() {
        return reminderStartTime;
    }

    public void setReminderStartTime(String reminderStartTime) {
        this.reminderStartTime = reminderStartTime;
    }

    public String getReminderEndTime() {
        return reminderEndTime;
    }

    public void setReminderEndTime(String reminderEndTime) {
        this.reminderEndTime = reminderEndTime;
    }

    public List<WeekDay> getRepeatDay() {
        return repeatDay;
    }

    public void setRepeatDay(List<WeekDay> repeatDay) {
        this.repeatDay = repeatDay;
    }

    public VibrationMode getVibrationMode() {
        return vibrationMode;
    }

    public void setVibrationMode(VibrationMode vibrationMode) {
        this.vibrationMode = vibrationMode;
    }

    public int getVibrationDuration() {
        return vibrationDuration;
    }

    public void setVibrationDuration(int vibrationDuration) {
        this.vibrationDuration = vibrationDuration;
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
}
