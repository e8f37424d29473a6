/*
 * Immutable record of one bluetooth exception. The code, firmware and model are fixed by the
 * constructor, and the time is taken when the object is created.
 */
package com.calrovia.ble.bean;

/**
 * A recorded bluetooth exception: its code and the device's firmware and model.
 */
public class ExcepetionRecord {

    private final int code;
    private final String firmware;
    private final String model;
    /**
     * Milliseconds since the epoch at construction, so it marks when the record was built.
     */
    private final long time = System.currentTimeMillis();

    public ExcepetionRecord(int code, String firmware, String model) {
        this.code = code;
        this.firmware = firmware;
        this.model = model;
    }

    public int getCode() {
        return code;
    }

    public String getFirmware() {
        return firmware;
    }

    public String getModel() {
        return model;
    }

    public long getTime() {
        return time;
    }
}
