/*
 * Holds a night mode period as start and end hour and minute. The fields are filled either through
 * the setters or by parsing two "hour:minute" strings in the second constructor.
 */
package com.calrovia.ble.bean;

/**
 * Band night mode hours.
 */
public class PedometerNightMode {
    private int startHour;
    private int startMinute;
    private int endHour;
    private int endMinute;

    public PedometerNightMode() {
    }

    /** Start and end as "hour:minute". */
    public PedometerNightMode(String start, String end) {
        // Each string is split on ':' and both parts are trimmed before parsing, so "22 : 30"
        // gives 22 and 30, and a third part is ignored. A string without ':' throws
        // ArrayIndexOutOfBoundsException, a non-number throws NumberFormatException, and a null
        // string throws NullPointerException. No range check is made, so "25:99" is accepted.
        String[] s = start.split(":"), e = end.split(":");
        startHour = Integer.parseInt(s[0].trim());
        startMinute = Integer.parseInt(s[1].trim());
        endHour = Integer.parseInt(e[0].trim());
        endMinute = Integer.parseInt(e[1].trim());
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
