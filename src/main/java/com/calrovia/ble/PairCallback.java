/*
 * Receives the outcomes of pairing, unbinding and device configuration runs, with one callback per
 * kind of event, each keyed by the device or its MAC address. Every method is an empty default, so
 * a subclass overrides only the events it needs and the rest are dropped silently.
 */
package com.calrovia.ble;

import com.calrovia.ble.bean.DeviceUserInfo;
import com.calrovia.ble.bean.LsDeviceInfo;
import com.calrovia.ble.bean.constant.OperationCommand;
import com.calrovia.ble.bean.constant.ProductUserInfoType;

import java.util.List;

/**
 * Events of a pairing, unbinding or configuration run; the app overrides what it handles.
 */
public abstract class PairCallback {

    public void onPairResults(LsDeviceInfo device, int status) {
    }

    public void onUnbindResults(LsDeviceInfo device, int status) {
    }

    public void onDiscoverUserInfo(String macAddress, List<DeviceUserInfo> userList) {
    }

    /**
     * data is an untyped Object, so a handler has to check its runtime type before casting it.
     */
    public void onDeviceOperationCommandUpdate(String macAddress, OperationCommand command, Object data) {
    }

    public void onDeviceConfigInfoSettingSuccess(String macAddress, ProductUserInfoType type) {
    }

    public void onClearUserRecordsStateChange(String macAddress, int errorCode) {
    }

    public void onDeviceUnitUpdateStateChange(String macAddress, int errorCode) {
    }

    public void onWifiPasswordConfigResults(LsDeviceInfo device, boolean success, int errorCode) {
    }
}
