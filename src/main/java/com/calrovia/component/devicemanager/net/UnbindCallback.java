/*
 * Receives the outcome of DeviceNetManager.unbindDevice: the ActiveDeviceRespond from the reply,
 * which the manager does not save, or the error message and code.
 */
package com.calrovia.component.devicemanager.net;

import com.calrovia.businesslogic.base.logicmanager.AppLogicCallback;
import com.calrovia.component.devicemanager.net.bean.ActiveDeviceRespond;

/**
 * 解绑设备回调
 */
public interface UnbindCallback extends AppLogicCallback {
    void onUnbindSuccess(ActiveDeviceRespond activeDeviceRespond);

    void onError(String errorMessage, int errorCode);
}
