/*
 * Base class for device requests: subclasses must handle failures and a device's user list, while
 * the pairing-reply handler does nothing unless overridden.
 */
package com.calrovia.component.devicemanager.callback;

import com.calrovia.component.devicemanager.bean.LSEPairRespondData;
import com.calrovia.component.devicemanager.database.entity.Device;
import com.calrovia.component.devicemanager.database.entity.DeviceUser;

import java.util.List;

public abstract class DeviceCallbackAdapter {
    public abstract void onFailure(int code, String msg);

    public abstract void onDeviceUsersLoaded(Device device, List<DeviceUser> userList);

    public void onPairRespond(LSEPairRespondData data) {

    }
}
