/*
 * Data holder for a bind answer: the device, its users and settings, its status and its activation
 * info. Each setter stores the value as given, and each getter returns that same reference without
 * checks or copies.
 */
package com.calrovia.component.devicemanager.net.bean;

import com.calrovia.component.devicemanager.database.entity.Device;
import com.calrovia.component.devicemanager.database.entity.DeviceSetting;
import com.calrovia.component.devicemanager.database.entity.DeviceUser;
import com.calrovia.component.devicemanager.database.entity.DeviceStatus;
import com.calrovia.component.devicemanager.bean.ActiveDeviceInfo;

import java.util.List;

/**
 * 绑定设备的应答：设备、使用者、设置、状态及激活信息
 */
public class BindRespondData {

    private Device device;
    private List<DeviceUser> deviceUsers;
    private List<DeviceSetting> deviceSettings;
    private DeviceStatus deviceStatus;
    /**
     * The activation info is held under the name deviceUserExts, not under an activation-related
     * name.
     */
    private List<ActiveDeviceInfo> deviceUserExts;

    /**
     * A part missing from the answer stays null, so callers need to check each object and list
     * before use.
     */
    public Device getDevice() {
        return device;
    }

    public void setDevice(Device device) {
        this.device = device;
    }

    public List<DeviceUser> getDeviceUsers() {
        return deviceUsers;
    }

    public void setDeviceUsers(List<DeviceUser> deviceUsers) {
        this.deviceUsers = deviceUsers;
    }

    public List<DeviceSetting> getDeviceSettings() {
        return deviceSettings;
    }

    public void setDeviceSettings(List<DeviceSetting> deviceSettings) {
        this.deviceSettings = deviceSettings;
    }

    public DeviceStatus getDeviceStatus() {
        return deviceStatus;
    }

    public void setDeviceStatus(DeviceStatus deviceStatus) {
        this.deviceStatus = deviceStatus;
    }

    public List<ActiveDeviceInfo> getDeviceUserExts() {
        return deviceUserExts;
    }

    public void setDeviceUserExts(List<ActiveDeviceInfo> deviceUserExts) {
        this.deviceUserExts = deviceUserExts;
    }

}
