/*
 * Plain mutable holder with no logic: every setter stores its argument unchanged and every getter
 * returns it, with no range checks or conversion, so units and valid ranges are up to whoever
 * fills it.
 */
package com.calrovia.gps;

/**
 * The pace of one split of a run (seconds per unit), its running total time, position and kind.
 */
public class GpsPace {
    private int pace;
    private int totalTime;
    private int n_split;
    private int type;
    /**
     * Only the position is double; pace, totalTime, n_split and type are int, so fractional values
     * are lost before they reach here.
     */
    private double lat;
    private double lon;

    public int getPace() {
        return pace;
    }

    public void setPace(int pace) {
        this.pace = pace;
    }

    public int getTotalTime() {
        return totalTime;
    }

    public void setTotalTime(int totalTime) {
        this.totalTime = totalTime;
    }

    public int getN_split() {
        return n_split;
    }

    public void setN_split(int n_split) {
        this.n_split = n_split;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLon() {
        return lon;
    }

    public void setLon(double lon) {
        this.lon = lon;
    }
}
