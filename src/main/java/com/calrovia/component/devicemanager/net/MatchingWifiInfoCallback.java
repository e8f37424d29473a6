/*
 * Receives the Wi-Fi info that DeviceNetManager.getMatchingWifiInfo parsed for a chip id, or the
 * error message and code on failure.
 */
package com.calrovia.component.devicemanager.net;

import com.calrovia.businesslogic.base.logicmanager.AppLogicCallback;
import com.calrovia.component.devicemanager.net.bean.GetMatchingWifiInfo;

/**
 * 获取设备已匹配的Wifi信息回调
 */
public interface MatchingWifiInfoCallback extends AppLogicCallback {
    void onMatchingWifiInfoSuccess(GetMatchingWifiInfo info);

    void onError(String errorMessage, int errorCode);
}
