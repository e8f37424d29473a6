/*
 * Receives the outcome of DeviceNetManager.pairDevice: the same BindRespondData type that
 * bindDevice returns, or the error message and code.
 */
package com.calrovia.component.devicemanager.net;

import com.calrovia.businesslogic.base.logicmanager.AppLogicCallback;
import com.calrovia.component.devicemanager.net.bean.BindRespondData;

/**
 * 设备配对回调
 */
public interface PairDeviceCallback extends AppLogicCallback {
    void onPairSuccess(BindRespondData bindRespondData);

    void onError(String errorMessage, int errorCode);
}
