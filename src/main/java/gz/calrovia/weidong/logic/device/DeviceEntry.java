package gz.calrovia.weidong.logic.device;

import com.calrovia.ble.bean.constant.DeviceConnectState;
import com.calrovia.component.devicemanager.database.entity.Device;

/**
 * Classname: DeviceEntry <br>
 * Description:设备项封装类
 */
public class DeviceEntry implements Cloneable, Comparable {
    /**
     * 设备信息
     */
    private Device device;
    /**
     * 容器类型
     */
    private int listType;
    /**
     * 连接状态
     */
    private DeviceConnectState connectState;
    /**
     * 电量 (-1: unknown)
     */
    private int voltage = -1;

    @Override
    public Object clone() throws CloneNotSupportedException {
        return this.copyEntry();
    }

    public Device getDevice() {
        return device;
    }

    public void setDevice(Device device) {
        this.device = device;
    }

    public int getListType() {
        return listType;
    }

    public void setListType(int listType) {
        this.listType = listType;
    }

    public DeviceConnectState getConnectState() {
        return connectState;
    }

    public void setConnectState(DeviceConnectState connectState) {
        this.connectState = connectState;
    }

    /**
     * Returns false when no device is set.
     */
    public boolean isActiveDevice() {
        boolean active = false;
        if (device != null) {
            active = device.isActive();
        }
        return active;
    }

    public DeviceEntry copyEntry() throws CloneNotSupportedException {
        // This is a shallow copy. The copy shares the same Device instance.
        return (DeviceEntry) super.clone();
    }

    @Override
    public int compareTo(Object another) {
        // Active entries are pushed ahead: the method returns 1 when only the other entry is
        // active. Two active or two inactive entries compare as equal, and an entry without a device compares as
        // equal to anything.
        DeviceEntry entry2 = (DeviceEntry) another;
        if (entry2.getDevice() == null || this.getDevice() == null) {
            return 0;
        }
        if (entry2.getDevice().isActive()) {
            return this.getDevice().isActive() ? 0 : 1;
        }
        if (!entry2.getDevice().isActive() && !this.getDevice().isActive()) {
            return 0;
        } else {
            return -1;
        }
    }

    public int getVoltage() {
        return voltage;
    }

    public void setVoltage(int voltage) {
        this.voltage = voltage;
    }
}
