/*
 * Holds one int type code, 0 until set; any int is accepted.
 */
package com.calrovia.component.devicemanager.bean.devicesetting;

/**
 * 时间制式配置
 */
public class TimeFormatCfg {

    private int type;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

}
