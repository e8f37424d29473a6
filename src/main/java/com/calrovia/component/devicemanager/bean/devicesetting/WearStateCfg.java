/*
 * Holds one int type code, 0 until set; any int is accepted.
 */
package com.calrovia.component.devicemanager.bean.devicesetting;

/**
 * 佩戴方式（左右手）配置
 */
public class WearStateCfg {

    private int type;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

}
