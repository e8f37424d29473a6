/*
 * Holds a do-not-disturb period with an enable switch, a separate raise flag, and start and end
 * hour and minute. It is filled through the setters or by the four-argument constructor, which
 * parses two "hour:minute" strings.
 */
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

    /**
     * enable has a getter but no setter, so it can only be set through the four-argument
     * constructor. The no-argument constructor leaves it false.
     */
    private boolean enable;

    public PedometerNoDisturbMode() {
    }

    /** Start and end as "hour:minute". */
    public PedometerNoDisturbMode(boolean enable, String start, String end, boolean enableRaise) {
        // Both strings are split before any field is assigned, and parsing trims each part and
        // ignores parts after the second. A missing ':' throws ArrayIndexOutOfBoundsException and
        // a non-number throws NumberFormatException, so the constructor returns no object. Hours
        // and minutes are not range-checked.
        String[] s = start.split(":"), e = end.split(":");
        this.enable = enable;
        this.enableRaise = enableRaise;
        startHour = Integer.parseInt(s[0].trim());
        startMinute = Integer.parseInt(s[1].trim());
        endHour = Integer.parseInt(e[0].trim());
        endMinute = Integer.parseInt(e[1].trim());
    }

    public boolean isEnable() {
        return enable;
    }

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
