/*
 * Signals an unbind result through onSuccess, or through onFailed with a code and a message.
 */
package com.calrovia.component.devicemanager.callback;

/**
 * 解绑设备结果回调
 */
public interface UnbindCallback {

    void onSuccess();

    void onFailed(int code, String msg);
}
