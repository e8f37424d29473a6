/*
 * Carries the Wi-Fi provisioning status that GetMatchingWifiInfoResponse parses; the constants
 * give its four codes.
 */
package com.calrovia.component.devicemanager.net.bean;

/**
 *
 * wifi连接结果
 */
public class GetMatchingWifiInfo implements LSJSONSerializable {

    /**
     * 未开始
     */
    public static final int WIFI_STATUS_MATCHING_START = 0;
    /**
     * 配网中
     */
    public static final int WIFI_STATUS_MATCHING_ING =1;
    /**
     * 配网成功
     */
    public static final int WIFI_STATUS_MATCHING_SUCCESS = 2;
    /**
     * 配网失败
     */
    public static final int WIFI_STATUS_MATCHING_FAIL = 3;
    /**
     * wifi连接结果
     * 0：未开始
     * 1：进度中
     * 2：成功
     * 3：失败
     */
    private int wifiStatus;

    /**
     * An absent wifiStatus key leaves the int default 0, which equals WIFI_STATUS_MATCHING_START.
     */
    public int getWifiStatus() {
        return wifiStatus;
    }

    public void setWifiStatus(int wifiStatus) {
        this.wifiStatus = wifiStatus;
    }
}
