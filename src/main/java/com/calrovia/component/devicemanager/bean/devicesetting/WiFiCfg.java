/*
 * Holds one ssid string, null until set; the setter stores it unchanged.
 */
package com.calrovia.component.devicemanager.bean.devicesetting;

/**
 * Wi-Fi 配置
 */
public class WiFiCfg {

    private String ssid;

    public String getSsid() {
        return ssid;
    }

    public void setSsid(String ssid) {
        this.ssid = ssid;
    }

}
