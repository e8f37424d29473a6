package com.calrovia.component.devicemanager.manager;

import com.calrovia.component.devicemanager.database.DeviceDbHelper;
import com.calrovia.component.devicemanager.database.entity.DeviceUser;

/**
 * The users kept for each bound device (a scale's user slots), as binding a device stores them.
 */
public class DeviceUserManager {

    private static final DeviceUserManager INSTANCE = new DeviceUserManager();

    public static DeviceUserManager getInstance() {
        return INSTANCE;
    }

    public DeviceUser getDeviceUser(String deviceId, long userId) {
        return DeviceDbHelper.getDeviceUser(deviceId, userId);
    }
}
