/*
 * Receives the result of DeviceNetManager.checkNewFirmware. onFirmwareSuccess is called inside a
 * try block, so exceptions it throws are only logged.
 */
package com.calrovia.component.devicemanager.net;

import com.calrovia.businesslogic.base.logicmanager.AppLogicCallback;
import com.calrovia.component.devicemanager.bean.FirmwareInfo;

/**
 * 获取固件回调
 */
public interface FirmwareCallback extends AppLogicCallback {
    void onFirmwareSuccess(FirmwareInfo firmwareInfo);

    void onError(String errorMessage, int errorCode);
}
