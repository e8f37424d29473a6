package com.calrovia.ble;

/**
 * Result of a push (a setting or message written to a device); the caller overrides what it needs.
 */
public abstract class BasePushListener {

    public void onSuccess(String macAddress) {
    }

    public void onFailure(int errorCode) {
    }
}
