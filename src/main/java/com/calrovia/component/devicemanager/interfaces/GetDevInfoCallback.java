/*
 * Delivers one Device entity on success, or an integer code and message on failure.
 */
package com.calrovia.component.devicemanager.interfaces;

import com.calrovia.component.devicemanager.database.entity.Device;

public interface GetDevInfoCallback {

    /**
     * 获取目标设备信息
     *
     * @param info 返回对应的设备
     */
    void onSuccess(Device info);

    void onFailed(int code, String msg);
}
