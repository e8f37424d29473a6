/*
 * Outcomes of a Wi-Fi device configuration attempt: network error, success or timeout.
 */
package com.calrovia.component.devicemanager.constant;

public enum WifiConfigCode {
    NET_ERR,
    WIFI_CONFIG_SUCCESS,
    /**
     * wifi设备配置超时
     */
    WIFI_CONFIG_TIMEOUT

}
