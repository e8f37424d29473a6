/*
 * A mutable holder for a scale time setting with three optional parts, utc, time zone and a
 * six-field date and time, each with a boolean flag beside it. Setters store values unchanged and
 * never change a flag, so the flags and values are set independently.
 */
package com.calrovia.ble.bean;

/**
 * Time setting of a scale.
 */
public class WeightScaleTime {
    /**
     * Each flag starts false, and setting utc, timeZone or the date parts leaves its flag
     * untouched.
     */
    private boolean settingUtc;
    /**
     * utc is a long and the time zone an int, and nothing here relates them.
     */
    private long utc;
    private boolean settingTimeZone;
    private int timeZone;
    private boolean settingTimeStamp;
    /**
     * The six date and time parts have no range checks, and unlike in WeightInitForA6, no single
     * setter fills them together.
     */
    private int year;
    private int month;
    private int day;
    private int hour;
    private int min;
    private int second;

    public boolean isSettingUtc() {
        return settingUtc;
    }

    public void setSettingUtc(boolean settingUtc) {
        this.settingUtc = settingUtc;
    }

    public long getUtc() {
        return utc;
    }

    public void setUtc(long utc) {
        this.utc = utc;
    }

    public boolean isSettingTimeZone() {
        return settingTimeZone;
    }

    public void setSettingTimeZone(boolean settingTimeZone) {
        this.settingTimeZone = settingTimeZone;
    }

    public int getTimeZone() {
        return timeZone;
    }

    public void setTimeZone(int timeZone) {
        this.timeZone = timeZone;
    }

    public boolean isSettingTimeStamp() {
        return settingTimeStamp;
    }

    public void setSettingTimeStamp(boolean settingTimeStamp) {
        this.settingTimeStamp = settingTimeStamp;
    }

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public int getMonth() {
        return month;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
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

    public int getSecond() {
        return second;
    }

    public void setSecond(int second) {
        this.second = second;
    }
}
