/*
 * Holds one flag, false by default until setEnable turns it on.
 */
package com.calrovia.component.devicemanager.bean.devicesetting;

/**
 * 来电提醒配置
 */
public class CallReminderCfg {

    private boolean enable;

    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

}
