/*
 * Holds one int type code, 0 until set; no values are checked or limited here.
 */
package com.calrovia.component.devicemanager.bean.devicesetting;

/**
 * 心率监测模式配置
 */
public class HeartrateSwitchCfg {

    private int type;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

}
