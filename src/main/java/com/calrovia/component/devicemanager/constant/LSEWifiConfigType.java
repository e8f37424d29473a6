/*
 * Wi-Fi provisioning modes, each carrying a fixed integer code from 0 to 3 that getValue returns.
 */
package com.calrovia.component.devicemanager.constant;

public enum LSEWifiConfigType {
    /**
     * 老的配置方式
     */
    Old(0),
    /**
     * Airkiss配置模式(此模式请发送App所要连接wifi的ssid,密码,以及userid)
     */
    Airkiss(1),
    /**
     * 一键配置 （此模式请发送App所要连接wifi的ssid,密码,以及userid)
     */
    SmartLink(2),
    /**
     * 闪链配置（此模式请发送App所要连接wifi的ssid,密码,以及userid）
     */
    EasyLink(3);

    public int getValue() {
        return value;
    }

    /**
     * Set only by the constructor; the codes follow declaration order, so each value currently
     * equals the constant's ordinal().
     */
    private int value;

    LSEWifiConfigType(int value) {
        this.value = value;

    }
}
