/*
 * Holds a band's battery flag and voltage value with the raw bytes they came from, and reports
 * whether the pair looks readable.
 */
package com.calrovia.ble.bean;

/**
 * Battery level (flag) and voltage read from a band; -1 when they could not be read.
 */
public class PedometerVoltage {
    private int flag;
    private float value;
    private byte[] sourceData;

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public float getValue() {
        return value;
    }

    public void setValue(float value) {
        this.value = value;
    }

    public byte[] getSourceData() {
        return sourceData;
    }

    public void setSourceData(byte[] sourceData) {
        this.sourceData = sourceData;
    }

    public PedometerVoltage(int flag, float value) {
        this.flag = flag;
        this.value = value;
    }

    public boolean isValid() {
        // Needs flag at zero or above and value strictly positive. For example, (-1, -1f) and (3,
        // 0f) both give false, while (0, 3.7f) gives true.
        return flag >= 0 && value > 0;
    }
}
