/*
 * Wraps a single UnitType value for a scale, on top of BaseDeviceProperty.
 */
package com.calrovia.ble.bean;

import com.calrovia.ble.bean.constant.*;

/**
 * Unit a scale shows.
 */
public class WeightScaleUnit extends BaseDeviceProperty {
    private UnitType unit;

    public UnitType getUnit() {
        return unit;
    }

    public void setUnit(UnitType unit) {
        this.unit = unit;
    }

    /**
     * This is the only constructor, and the unit is stored as given, null included.
     */
    public WeightScaleUnit(UnitType unit) {
        this.unit = unit;
    }
}
