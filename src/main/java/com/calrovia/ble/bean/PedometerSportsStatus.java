package com.calrovia.ble.bean;

import com.calrovia.ble.bean.constant.*;

/**
 * Common part of a band sport record: the sport, the record format and a reserved byte.
 */
public class PedometerSportsStatus {
    protected PedometerSportsType sportsMode;
    private int dataType;
    private int reserved;

    public PedometerSportsType getSportsMode() {
        return sportsMode;
    }

    public void setSportsMode(PedometerSportsType sportsMode) {
        this.sportsMode = sportsMode;
    }

    public int getDataType() {
        return dataType;
    }

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    public int getReserved() {
        return reserved;
    }

    public void setReserved(int reserved) {
        this.reserved = reserved;
    }

    /**
     * The data type code of an LS A6 record, kept so paired codes stay distinguishable.
     */
    public int LSA6DataType;
}
