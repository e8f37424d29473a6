/*
 * Wraps a single int type, 0 by default; setType accepts any int.
 */
package com.calrovia.component.devicemanager.bean.devicesetting;

/**
 * 表盘样式配置
 */
public class LSEDialModelCfg {

    private int type;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

}
