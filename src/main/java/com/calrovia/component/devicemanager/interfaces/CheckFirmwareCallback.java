/*
 * Receives a firmware check result as FirmwareInfo, or an error code and message.
 */
package com.calrovia.component.devicemanager.interfaces;

import com.calrovia.component.devicemanager.bean.FirmwareInfo;

public interface CheckFirmwareCallback {

    void onSuccess(FirmwareInfo firmwareInfo);

    void onFailed(int code, String msg);
}
