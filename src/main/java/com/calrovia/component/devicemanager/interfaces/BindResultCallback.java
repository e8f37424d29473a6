/*
 * Receives the outcome of a bind: the bound Device with its DeviceUser list, or an error code and
 * message.
 */
package com.calrovia.component.devicemanager.interfaces;

import com.calrovia.component.devicemanager.database.entity.Device;
import com.calrovia.component.devicemanager.database.entity.DeviceUser;

import java.util.List;

public interface BindResultCallback {

    /**
     * 绑定成功
     */
    void onSuccess(Device info, List<DeviceUser> users);

    /**
     * 绑定失败
     */
    void onFailed(int code, String msg);
}
