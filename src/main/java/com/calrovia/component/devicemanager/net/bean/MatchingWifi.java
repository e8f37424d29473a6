/*
 * Bean that MatchingWifiResponse fills from JSON; wifiConfigType starts at 0 and stays 0 when the
 * key is absent.
 */
package com.calrovia.component.devicemanager.net.bean;

/**
 * 发送wifi连接信息返回
 */
public class MatchingWifi implements LSJSONSerializable {

    /**
     * 错误码
     */
    private int wifiConfigType=0;


    public int getWifiConfigType() {
        return wifiConfigType;
    }

    public void setWifiConfigType(int wifiConfigType) {
        this.wifiConfigType = wifiConfigType;
    }
}
