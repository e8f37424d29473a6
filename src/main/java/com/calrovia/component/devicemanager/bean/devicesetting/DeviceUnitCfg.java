/*
 * Holds one int unit code, 0 until set; the class gives no meaning to the values.
 */
package com.calrovia.component.devicemanager.bean.devicesetting;

/**
 * 设备单位配置
 */
public class DeviceUnitCfg {

    private int unit;

    public int getUnit() {
        return unit;
    }

    public void setUnit(int unit) {
        this.unit = unit;
    }

}
