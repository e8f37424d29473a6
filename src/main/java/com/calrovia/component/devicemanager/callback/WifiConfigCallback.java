/*
 * Receives Wi-Fi setup updates: the final result as a code, config type, progress and raw JSON
 * reply, plus progress updates with the device MAC and time remaining.
 */
package com.calrovia.component.devicemanager.callback;

import com.calrovia.component.devicemanager.constant.LSEWifiConfigType;
import com.calrovia.component.devicemanager.constant.WifiConfigCode;

public interface WifiConfigCallback {

    /**
    * 配网结果回调
    */
    void onWifiConfigResult(WifiConfigCode errorCode, LSEWifiConfigType configType, int progress, String respondJson);

    /**
    * 配网进度回调
     */
    void onWifiConfigProgress(String macAddress, int progress, long timeRemain);
}
