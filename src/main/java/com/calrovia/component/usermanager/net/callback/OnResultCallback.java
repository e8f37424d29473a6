/*
 * Signals success with no data, or failure with code and message.
 */
package com.calrovia.component.usermanager.net.callback;

/**
 *返回回调
 */
public interface OnResultCallback {
    void onSuccess();
    void onFailed(int code,String msg);
}
