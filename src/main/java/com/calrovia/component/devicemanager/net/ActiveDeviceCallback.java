/*
 * Receives the outcome of DeviceNetManager.setActiveDevice: the parsed active-device reply after
 * its list has been saved, or the error message and code.
 */
package com.calrovia.component.devicemanager.net;

import com.calrovia.businesslogic.base.logicmanager.AppLogicCallback;
import com.calrovia.component.devicemanager.net.bean.ActiveDeviceRespond;

/**
 * 设置激活设备回调
 */
public interface ActiveDeviceCallback extends AppLogicCallback {
    void onActiveDeviceSuccess(ActiveDeviceRespond activeDeviceRespond);

    void onError(String errorMessage, int errorCode);
}
