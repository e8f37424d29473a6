/*
 * Holds one int type code, 0 until set; any int is accepted.
 */
package com.calrovia.component.devicemanager.bean.devicesetting;

/**
 * 屏幕方向配置
 */
public class ScreenDirectionCfg {

    private int type;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

}
