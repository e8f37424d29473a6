/*
 * Receives the outcome of DeviceNetManager.bindDevice: the parsed bind data on success, or the
 * server's error message and code on failure.
 */
package com.calrovia.component.devicemanager.net;

import com.calrovia.businesslogic.base.logicmanager.AppLogicCallback;
import com.calrovia.component.devicemanager.net.bean.BindRespondData;

/**
 * 绑定设备回调
 */
public interface BindDeviceCallback extends AppLogicCallback {
    void onBindSuccess(BindRespondData bindRespondData);

    void onError(String errorMessage, int errorCode);
}
