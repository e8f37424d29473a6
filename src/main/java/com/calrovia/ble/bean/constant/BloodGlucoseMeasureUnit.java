package com.calrovia.ble.bean.constant;

/**
 * Blood glucose units.
 */
public enum BloodGlucoseMeasureUnit {
    MMOL_PER_L, KG_PER_L
}
