package com.calrovia.component.devicemanager.interfaces;

/**
 * Result of a settings write: success, or a reason code and a message.
 */
public interface OnSettingListener {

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
