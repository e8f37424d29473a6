/*
 * Receives the outcome of DeviceNetManager.setWeightUnit. Success carries no data, and failure
 * carries the error message and code.
 */
package com.calrovia.component.devicemanager.net;

import com.calrovia.businesslogic.base.logicmanager.AppLogicCallback;

/**
 * 设置单位回调
 */
public interface UnitCallback extends AppLogicCallback {
    void onUnitSuccess();

    void onError(String errorMessage, int errorCode);
}
