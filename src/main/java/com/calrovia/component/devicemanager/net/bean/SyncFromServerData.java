/*
 * Data holder for one download of device data: the devices, their settings and users, plus maxTs.
 * Each part is stored by its setter and returned unchanged by its getter.
 */
package com.calrovia.component.devicemanager.net.bean;

import com.calrovia.component.devicemanager.database.entity.Device;
import com.calrovia.component.devicemanager.database.entity.DeviceSetting;
import com.calrovia.component.devicemanager.database.entity.DeviceUser;

import java.util.List;

/**
 * 从服务器下载的设备数据（maxTs：本次数据的最大更新时间）
 */
public class SyncFromServerData {

    /**
     * maxTs is a primitive long, so it reads 0 when never set, while the three lists read null.
     */
    private long maxTs;
    private List<Device> devices;
    private List<DeviceSetting> deviceSettings;
    private List<DeviceUser> deviceUsers;

    public long getMaxTs() {
        return maxTs;
    }

    public void setMaxTs(long maxTs) {
        this.maxTs = maxTs;
    }

    public List<Device> getDevices() {
        return devices;
    }

    public void setDevices(List<Device> devices) {
        this.devices = devices;
    }

    public List<DeviceSetting> getDeviceSettings() {
        return deviceSettings;
    }

    public void setDeviceSettings(List<DeviceSetting> deviceSettings) {
        this.deviceSettings = deviceSettings;
    }

    public List<DeviceUser> getDeviceUsers() {
        return deviceUsers;
    }

    public void setDeviceUsers(List<DeviceUser> deviceUsers) {
        this.deviceUsers = deviceUsers;
    }

}
