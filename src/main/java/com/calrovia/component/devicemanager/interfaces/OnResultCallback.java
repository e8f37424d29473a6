package com.calrovia.component.devicemanager.interfaces;

/**
 * Generic success or failure result, carrying a reason code and a message.
 */
public interface OnResultCallback {

    /**
     * 成功
     */
    void onSuccess();

    /**
     * 失败
     *
     * @param reason 失败原因
     */
    void onFailed(int reason, String message);

}
