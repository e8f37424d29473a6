package com.calrovia.ble.bean;

/**
 * Band do-not-disturb hours.
 */
public class PedometerNoDisturbMode {
    private boolean enableRaise;
    private int startHour;
    private int startMinute;
    private int endHour;
    private int endMinute;

    public boolean isEnableRaise() {
        return enableRaise;
    }

    public void setEnableRaise(boolean enableRaise) {
        this.enableRaise = enableRaise;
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
}
