/*
 * Wraps a stored Device with its last known connection state and its display order for the device
 * list. Type checks for pedometer, watch, weight and product codes feed getSortRank, and compareTo
 * orders items by that rank and then by bind time. The battery, connection and online-status
 * queries read live values from BleDeviceManager and the sport device manager's voltage cache
 * instead of fields, so their results can change while the item stays the same. Checks that read
 * the device answer false, null or -1 when it is null.
 */
package gz.calrovia.weidong.logic.device;

import com.calrovia.ble.bean.constant.DeviceConnectState;
import com.calrovia.component.devicemanager.constant.SaleType;
import com.calrovia.component.devicemanager.database.entity.Device;
import com.calrovia.component.devicemanager.database.entity.DeviceStatus;
import com.calrovia.component.devicemanager.manager.BleDeviceManager;
import com.calrovia.component.devicemanager.manager.convert.DeviceUtils;

import gz.calrovia.weidong.logic.LogicServices;

/**
 * 设备数据封装类，用于设备列表展示
 */
public class DeviceItem implements Cloneable, Comparable {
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
     * 设备显示顺序
     */
    private int order;

    @Override
    public Object clone() throws CloneNotSupportedException {
        return this.cloneItem();
    }

    public DeviceItem() {
        
    }

    public DeviceItem(Device device, DeviceConnectState connectState) {
        this.device = device;
        this.connectState = connectState;
    }

    public String getDeviceId() {
        if (device != null) {
            return device.getId();
        }
        return null;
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

    public void setConnectState(DeviceConnectState connectState) {
        this.connectState = connectState;
    }

    /**
     * 上次的连接状态
     */
    public boolean isConnected() {
        // Reads only the stored state; call refreshConnected first to update it.
        return (connectState != null && connectState == DeviceConnectState.CONNECTED_SUCCESS);
    }

    /**
     * 刷新连接状态
     */
    public boolean refreshConnected() {
        if (device != null) {
            // The stored state is overwritten with the manager's current value; with no device the
            // old state is kept and reported.
            this.connectState = BleDeviceManager.getInstance().getConnectState(device.getId());
        }
        return isConnected();
    }

    /**
     * 体重
     */
    public boolean isWeightDevice() {
        if (device != null) {
            return device.isWeight();
        }
        return false;
    }

    /**
     * 计步
     */
    public boolean isPedometerDevice() {
        return device != null && device.isPedometer();
    }

    /**
     * Watch设备
     */
    public boolean isLsWatchDevice() {
        if (isPedometerDevice() && device.getModel() != null) {
            // Only pedometers with a model are checked, and the model decides the sale type.
            return DeviceUtils.getSaleType(device.getModel(), null) == SaleType.LSWatch;
        }
        return false;
    }

    public boolean isCommunicationType6() {
        return device != null && 6 == device.getCommunicationType();
    }

    public boolean isProductType08() {
        return device != null && device.getProductTypeCode().equals("08");
    }

    public boolean isProductType14() {
        return device != null && device.getProductTypeCode().equals("14");
    }

    public boolean isProductType11() {
        return device != null && device.getProductTypeCode().equals("11");
    }

    /**
     * 激活的计步设备
     */
    public boolean isActivePedometer() {
        return device != null && device.isPedometer() && device.isActive();
    }

    public boolean isActiveDevice() {
        return device != null && device.isActive();
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public DeviceItem cloneItem() throws CloneNotSupportedException {
        return (DeviceItem) super.clone();
    }

    /**
     * 按排序权重排序，权重相同时按绑定时间倒序。
     */
    @Override
    public int compareTo(Object another) {
        DeviceItem compareItem = (DeviceItem) another;
        // An item without a device sorts after any item that has one.
        if (this.getDevice() == null) {
            return 1;
        } else if (compareItem.getDevice() == null) {
            return -1;
        } else {
            // Ranks run from 0 to Integer.MAX_VALUE, so the difference cannot overflow; for
            // example a watch (1) against a scale (2) gives -1, which puts the watch first.
            int difference = (getSortRank(this) - getSortRank(compareItem));
            if (difference == 0) {
                if (this.getDevice().getBindTime() != null && compareItem.getDevice().getBindTime() != null) {
                    // Equal ranks compare bind times in reverse of their natural order, so with
                    // chronological values the newer binding comes first; if either bind time is
                    // missing the items compare as equal.
                    return compareItem.getDevice().getBindTime().compareTo(this.getDevice().getBindTime());
                }
                return 0;
            } else if (difference > 0) {
                return 1;
            }
        }
        return -1;
    }


    /**
     * 设备排序权重，小的优先级越高。
     */
    public int getSortRank(DeviceItem another) {

        // Pedometer is tested first, so a pedometer that is also a weight device still ranks 0 or
        // 1, and plain pedometers come before watches.
        if (another.isPedometerDevice()) {
            if (another.isLsWatchDevice()) {
                return 1;
            } else {
                return 0;
            }
        }

        if (another.isWeightDevice()) {
            return 2;
        }

        if (another.isProductType08()) {
            return 3;
        }

        if (another.isProductType11()) {
            return 4;
        }

        // Everything else shares the last rank and is ordered among itself by bind time.
        return Integer.MAX_VALUE;
    }

    /** Bluetooth bands report their battery. */
    public boolean hasBatteryStatus() {
        return device != null && device.isBluetooth() && device.isPedometer();
    }

    /** The last voltage state read: 0 shows the level, 1 charging; -1 when none was read. */
    public int getChargeState() {
        // Element 0 of the cached status is the state and element 1 the level. With no cached
        // read, a known level from the device status gives 0, and otherwise -1.
        int[] status = device == null ? null : LogicServices.getInstance().getSportDeviceManager().getCacheVoltageStatus(device.getId());
        if (status != null) return status[0];
        return getBatteryLevel() >= 0 ? 0 : -1;
    }

    /** Battery percent, from the last voltage read or else the stored device status; -1 unknown. */
    public int getBatteryLevel() {
        if (device == null) return -1;
        int[] status = LogicServices.getInstance().getSportDeviceManager().getCacheVoltageStatus(device.getId());
        if (status != null) return status[1];
        // When no voltage has been cached, falls back to the battery value stored in
        // BleDeviceManager's device status.
        DeviceStatus deviceStatus = BleDeviceManager.getInstance().getDeviceStatus(device.getId());
        return deviceStatus != null ? deviceStatus.getBattery() : -1;
    }

    /** Whether the device's functions are switched on for this user. */
    public boolean isEnabled() {
        // A device with no function record counts as enabled.
        return device != null && (device.getFunction() == null || device.getFunction().isEnabled());
    }

    /** A Bluetooth device other than a band or scale that keeps a connection. */
    public boolean isConnectable() {
        // A null connection state counts as connectable. isReconnectable covers the same devices
        // only when the state is CONNECTED_FAILED, so the two are never both true.
        return device != null && device.isBluetooth() && !device.isPedometer() && !isWeightDevice()
                && connectState != DeviceConnectState.CONNECTED_FAILED;
    }

    /** Such a device whose last connection failed. */
    public boolean isReconnectable() {
        return device != null && device.isBluetooth() && !device.isPedometer() && !isWeightDevice()
                && connectState == DeviceConnectState.CONNECTED_FAILED;
    }

    /** A network device the server knows to be offline. */
    public boolean isCloudWaiting() {
        if (device == null || device.isBluetooth()) return false;
        // Paired with isCloudPending: no status means pending, an offline status means waiting,
        // and online means neither.
        DeviceStatus status = BleDeviceManager.getInstance().getDeviceStatus(device.getId());
        return status != null && !status.getOnline();
    }

    /** A network device with no status from the server yet. */
    public boolean isCloudPending() {
        return device != null && !device.isBluetooth()
                && BleDeviceManager.getInstance().getDeviceStatus(device.getId()) == null;
    }

    /** NB-IoT devices send over the cellular network, communication type 6. */
    public boolean isNbDevice() {
        return isCommunicationType6();
    }
}
