/*
 * Receives the result of sending a Wi-Fi SSID and password through DeviceNetManager.matchingWifi,
 * or its error message and code.
 */
package com.calrovia.component.devicemanager.net;

import com.calrovia.businesslogic.base.logicmanager.AppLogicCallback;
import com.calrovia.component.devicemanager.net.bean.MatchingWifi;

/**
 * 设备配网回调
 */
public interface MatchingWifiCallback extends AppLogicCallback {
    void onMatchingWifiSuccess(MatchingWifi matchingWifi);

    void onError(String errorMessage, int errorCode);
}
