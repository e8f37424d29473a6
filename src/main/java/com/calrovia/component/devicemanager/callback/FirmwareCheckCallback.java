/*
 * Returns a FirmwareInfo on success, or an int code and a message on failure.
 */
package com.calrovia.component.devicemanager.callback;

import com.calrovia.component.devicemanager.bean.FirmwareInfo;

/**
 * 固件检查结果回调
 */
public interface FirmwareCheckCallback {

    void onSuccess(FirmwareInfo info);

    void onFailed(int code, String msg);
}
