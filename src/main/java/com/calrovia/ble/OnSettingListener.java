package com.calrovia.ble;

/**
 * Result of a device setting: written, failed with a code, or the device's current config.
 */
public abstract class OnSettingListener extends BasePushListener {

    public void onConfigInfo(Object configInfo) {
    }
}
