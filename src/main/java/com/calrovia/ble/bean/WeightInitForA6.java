/*
 * A mutable holder for what an A6 scale requests at start: three connection parameters, each
 * tested for presence through an isX method, and three optional time settings, each a flag next to
 * its value or values. Setters store values as given, and no setter changes a flag, so a caller
 * sets the flag and the value separately.
 */
package com.calrovia.ble.bean;

/**
 * What an A6 scale asks for when it starts: connection parameters (0 = not asked) and time settings.
 */
public class WeightInitForA6 {
    /**
     * The checks further down treat each of these three as absent unless it is positive.
     */
    private int mtu;
    private int slaveLatency;
    private int supervisoryTimeOut;
    /**
     * settingUtc says whether utc is wanted, and setUtc leaves it false, so both must be set.
     */
    private boolean settingUtc;
    private long utc;
    /**
     * settingTimeZone likewise pairs with timeZone and is not set by setTimeZone.
     */
    private boolean settingTimeZone;
    private int timeZone;
    private boolean settingTimeStamp;
    private int year;
    private int month;
    private int day;
    private int hour;
    private int min;
    private int second;

    public int getMtu() {
        return mtu;
    }

    public void setMtu(int mtu) {
        this.mtu = mtu;
    }

    public int getSlaveLatency() {
        return slaveLatency;
    }

    public void setSlaveLatency(int slaveLatency) {
        this.slaveLatency = slaveLatency;
    }

    public int getSupervisoryTimeOut() {
        return supervisoryTimeOut;
    }

    public void setSupervisoryTimeOut(int supervisoryTimeOut) {
        this.supervisoryTimeOut = supervisoryTimeOut;
    }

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

    /**
     * Tests for a positive value, so a negative mtu counts as not asked just like 0, while mtu 23
     * gives true.
     */
    public boolean isMtu() {
        return mtu > 0;
    }

    public boolean isSlaveLatency() {
        return slaveLatency > 0;
    }

    public boolean isSupervisoryTimeOut() {
        return supervisoryTimeOut > 0;
    }

    /**
     * Fills all six date and time parts in one call but leaves settingTimeStamp as it was, so that
     * flag needs its own setter call.
     */
    public void setTimeStamp(int year, int month, int day, int hour, int min, int second) {
        this.year = year;
        this.month = month;
        this.day = day;
        this.hour = hour;
        this.min = min;
        this.second = second;
    }
}
