/*
 * Describes one reminder as a slot index, a text, an on/off flag, an hour and minute, repeat days
 * and vibration settings. Unlike PedometerAlarmClock, which keeps a "HH:mm" string and packs its
 * own bytes, this class stores hour and minute as separate ints and has no byte form, so encoding
 * is left to its callers. setTime sets both time parts in one call.
 */
package com.calrovia.ble.bean;

import com.calrovia.ble.bean.constant.*;
import java.util.ArrayList;
import java.util.List;

/**
 * A band event reminder with its text, time and vibration.
 */
public class PedometerEventReminder {

    /**
     * Not range-checked, so any int can be stored.
     */
    private int index;
    /**
     * Stored as given; this class sets no length or charset limit on the text.
     */
    private String reminderContent;
    private boolean enable;
    /**
     * Hour and minute are not checked, so values such as 25 or -1 stay as given.
     */
    private int hour;
    private int min;
    /**
     * Starts as an empty list so getRepeatDay returns a list before any set. The list is returned
     * by reference, so adding to it changes this reminder.
     */
    private List<WeekDay> repeatDay = new ArrayList<WeekDay>();
    private VibrationMode vibrationMode;
    private int vibrationDuration;
    /**
     * Two separate intensity ints with no bound; this class does not pack them into nibbles.
     */
    private int vibrationIntensity1;
    private int vibrationIntensity2;

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public String getReminderContent() {
        return reminderContent;
    }

    public void setReminderContent(String reminderContent) {
        this.reminderContent = reminderContent;
    }

    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public int getHour() {
        return hour;
    }

    public void setHour(int hour) {
        this.hour = hour;
    }

    public int getMin() {
        return min;
    }

    public void setMin(int min) {
        this.min = min;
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

    /**
     * The time of the reminder as hour and minute.
     */
    public void setTime(int hour, int min) {
        this.hour = hour;
        this.min = min;
    }
}
