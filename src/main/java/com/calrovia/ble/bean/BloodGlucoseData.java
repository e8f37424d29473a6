/*
 * Holds one blood-glucose reading: an int utc value, a float concentration and a unit label, with
 * deviceId and broadcastId inherited from BaseDeviceData and printed by toString.
 */
package com.calrovia.ble.bean;

import com.calrovia.ble.bean.constant.BloodGlucoseMeasureUnit;

public class BloodGlucoseData extends BaseDeviceData {
    private int utc;
    private float concentration;
    private String unit;

    public int getUtc() {
        return utc;
    }

    public void setUtc(int utc) {
        this.utc = utc;
    }

    public float getConcentration() {
        return concentration;
    }

    public void setConcentration(float concentration) {
        this.concentration = concentration;
    }

    public String getUnit() {
        return unit;
    }

    /**
     * Stores a label, not the enum: kg/L only for KG_PER_L, otherwise mmol/L, including when null
     * is passed.
     */
    public void setUnit(BloodGlucoseMeasureUnit unitType) {
        this.unit = "mmol/L";
        if (BloodGlucoseMeasureUnit.KG_PER_L == unitType)
            this.unit = "kg/L";
    }

    @Override
    public String toString() {
        return "BloodGlucoseData [utc=" + utc + ", concentration="
                + concentration + ", unit=" + unit + ", deviceId=" + deviceId
                + ", broadcastId=" + broadcastId + "]";
    }

}
