/*
 * Carries the inputs of one sync: the device, its DeviceUser (user id for login, sex for the
 * history download), the height and weight sent to the download, and the result callback.
 * PillowManager builds one for each accepted startSync and checks callbacks against the current
 * one by reference.
 */
package com.calrovia.component.devicemanager.third.pillow;

import com.calrovia.component.devicemanager.database.entity.Device;
import com.calrovia.component.devicemanager.database.entity.DeviceUser;

public class SyncRequest {
    private Device device;
    private DeviceUser user;
    private long height;
    private long weight;
    private PillowCallback callback;

    public void setDevice(Device device) {
        this.device = device;
    }

    public DeviceUser getUser() {
        return user;
    }

    public void setUser(DeviceUser user) {
        this.user = user;
    }

    public long getHeight() {
        return height;
    }

    public void setHeight(long height) {
        this.height = height;
    }

    public long getWeight() {
        return weight;
    }

    public void setWeight(long weight) {
        this.weight = weight;
    }

    public PillowCallback getCallback() {
        return callback;
    }

    public void setCallback(PillowCallback callback) {
        this.callback = callback;
    }
}
