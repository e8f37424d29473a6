/*
 * Abstract class, so only onFinish must be implemented; onProgress does nothing by default.
 */
package com.calrovia.component.devicemanager.callback;

/**
 * 固件升级回调
 */
public abstract class OtaCallback {

    public abstract void onFinish(boolean success, int errorCode, String msg);

    public void onProgress(int progress) {
    }
}
