/*
 * Adds a durationTime count to the on/off flag and the start and end hour and minute fields used
 * by the other timed settings. Every field is a plain value with no range check, defaulting to 0
 * or false.
 */
package com.calrovia.component.devicemanager.bean.devicesetting;

/**
 * PPG（散点图）监测配置，durationTime：小时
 */
public class PpgCfg {

    private boolean open;
    private int startHour;
    private int startMinute;
    private int endHour;
    private int endMinute;
    /**
     * Kept apart from the start and end window; nothing derives one from the other, so an 08:00 to
     * 10:00 window does not set this to 2.
     */
    private int durationTime;

    public boolean isOpen() {
        return open;
    }

    public void setOpen(boolean open) {
        this.open = open;
    }

    public int getStartHour() {
        return startHour;
    }

    public void setStartHour(int startHour) {
        this.startHour = startHour;
    }

    public int getStartMinute() {
        return startMinute;
    }

    public void setStartMinute(int startMinute) {
        this.startMinute = startMinute;
    }

    public int getEndHour() {
        return endHour;
    }

    public void setEndHour(int endHour) {
        this.endHour = endHour;
    }

    public int getEndMinute() {
        return endMinute;
    }

    public void setEndMinute(int endMinute) {
        this.endMinute = endMinute;
    }

    public int getDurationTime() {
        return durationTime;
    }

    public void setDurationTime(int durationTime) {
        this.durationTime = durationTime;
    }

}
