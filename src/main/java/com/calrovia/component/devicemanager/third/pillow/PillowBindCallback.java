/*
 * Reports a bind outcome: device info on success, otherwise an error code and message.
 */
package com.calrovia.component.devicemanager.third.pillow;

public interface PillowBindCallback {

    void onBound(ConnectedDeviceInfo info);

    void onError(int errorCode, String errorMsg);
}
