/*
 * Receives the outcome of DeviceNetManager.syncUpload. On success, both lists come from the sent
 * request rather than the server reply, so they are what the caller uploaded; on failure, the
 * callback gets the error text and code.
 */
package com.calrovia.component.devicemanager.net;

import com.calrovia.businesslogic.base.logicmanager.AppLogicCallback;
import com.calrovia.component.devicemanager.database.entity.Device;
import com.calrovia.component.devicemanager.database.entity.DeviceSetting;

import java.util.List;

public interface SyncUploadCallback extends AppLogicCallback {

    /**
     * 同步成功
     * @param devices
     * @param deviceSettings
     */
    void onUploadSuccess(List<Device> devices, List<DeviceSetting> deviceSettings);

    void onError(String error, int errorCode);
}
