/*
 * Holds a reminder window, an interval and a weekday mask string; the constructor seeds the window
 * and interval, and each setter stores its argument unchanged with no checks.
 */
package com.calrovia.component.devicemanager.bean.devicesetting;

/**
 * 久坐提醒配置（weeks：7个字符 '0'/'1'，sedentaryTime：分钟）
 */
public class SedentaryCfg {

    private boolean enable;
    private int startHour;
    private int startMin;
    private int endHour;
    private int endMin;
    private int sedentaryTime;
    /**
     * The constructor does not set this, so it stays null until setWeeks; reading its characters
     * before then throws a NullPointerException.
     */
    private String weeks;

    /**
     * A fresh setting (DeviceSitActivity takes one for a stored all-zero setting): off, every hour
     * from 09:00 to 18:00.
     */
    public SedentaryCfg() {
        startHour = 9;
        endHour = 18;
        // With the 9 to 18 default window this fits nine intervals: 540 minutes divided by 60.
        sedentaryTime = 60;
    }

    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public int getStartHour() {
        return startHour;
    }

    public void setStartHour(int startHour) {
        this.startHour = startHour;
    }

    public int getStartMin() {
        return startMin;
    }

    public void setStartMin(int startMin) {
        this.startMin = startMin;
    }

    public int getEndHour() {
        return endHour;
    }

    public void setEndHour(int endHour) {
        this.endHour = endHour;
    }

    public int getEndMin() {
        return endMin;
    }

    public void setEndMin(int endMin) {
        this.endMin = endMin;
    }

    public int getSedentaryTime() {
        return sedentaryTime;
    }

    public void setSedentaryTime(int sedentaryTime) {
        this.sedentaryTime = sedentaryTime;
    }

    public String getWeeks() {
        return weeks;
    }

    public void setWeeks(String weeks) {
        this.weeks = weeks;
    }

}
