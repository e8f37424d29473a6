package com.calrovia.ble;

import com.calrovia.ble.bean.constant.DeviceUpgradeStatus;

/**
 * Progress and state of a firmware upgrade.
 */
public interface OnDeviceUpgradeListener {

    void onDeviceUpdradeStateChange(String macAddress, DeviceUpgradeStatus status, int errorCode);

    void onDeviceUpgradeProcess(int progress);
}
