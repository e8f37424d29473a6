/*
 * Binds each DeviceItem row of a device list to its name, image and connection-status views, and
 * keeps the list sorted by DeviceItem's natural ordering. The adapter holds one selected device,
 * and every change to it goes through setSelectedDevice, which re-sorts the data and redraws all
 * rows. When a row is bound, convert hands it to bindDeviceStatus. That method first hides the
 * retry, battery and connecting views, then picks one status branch from the item's flags, and
 * finally lets the selected-device check override that branch with the connecting indicator.
 * bindByNetwork is the shared fallback for non-Bluetooth items in the Bluetooth branches.
 */
package gz.calrovia.weidong.ui.activity.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.calrovia.component.devicemanager.manager.BleDeviceManager;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.logic.device.DeviceItem;
import gz.calrovia.weidong.utils.DeviceBindUtils;
import gz.calrovia.weidong.utils.ImageUtils;

import java.util.Collections;

/**
 * 设备状态列表
 */
public class DeviceStatusListAdapter extends BaseQuickAdapter<DeviceItem, BaseViewHolder> {

    // 当前选中的设备
    private DeviceItem selectedDevice;

    /**
     * Passes null as the initial data, so the list starts with no rows.
     */
    public DeviceStatusListAdapter() {
        super(R.layout.item_device_status_list, null);
    }

    /**
     * Stores the choice and at once re-sorts and redraws every row, because the selection decides
     * which row shows the connecting layout; null means no row is selected.
     */
    public void setSelectedDevice(DeviceItem selectedDevice) {
        this.selectedDevice = selectedDevice;
        sortAndRefresh();
    }

    public void clearSelection() {
        setSelectedDevice(null);
    }

    /**
     * Clears the selection only when a device is selected and that device reports
     * hasBatteryStatus; otherwise the selection stays as it is and nothing is redrawn.
     */
    public void clearSelectedIfConnecting() {
        if (selectedDevice != null && selectedDevice.hasBatteryStatus()) {
            clearSelection();
        }
    }

    /**
     * Does exactly what clearSelection does: sets the selection to null and refreshes.
     */
    public void resetSelection() {
        setSelectedDevice(null);
    }

    /**
     * Sorts the backing list in place with DeviceItem's compareTo, then redraws all rows, so both
     * order and status reflect the current item state.
     */
    public void sortAndRefresh() {
        Collections.sort(getData());
        notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseViewHolder helper, DeviceItem item) {
        bindDeviceStatus(helper, item);
    }

    /**
     * The status branches are tried in a fixed order and only the first matching flag is used; for
     * example, an item that both hasBatteryStatus and isConnectable is drawn by
     * bindBluetoothStatus. Hiding the optional views first matters because holders are reused, and
     * a row would otherwise keep the retry button or battery of the previous item.
     */
    protected void bindDeviceStatus(BaseViewHolder helper, DeviceItem item) {
        // 重置各状态控件
        helper.setGone(R.id.tv_retry_connect, false);
        helper.setGone(R.id.tv_device_battery, false);
        helper.setGone(R.id.iv_device_battery, false);
        helper.setGone(R.id.layout_connecting, false);
        helper.setText(R.id.tv_name, item.getDevice().getName());
        ImageUtils.loadImage(item.getDevice().getDefaultImgUrl(), (ImageView) helper.getView(R.id.iv_device), R.mipmap.ic_place_holder);
        if (item.hasBatteryStatus()) {
            bindBluetoothStatus(helper, item);
        } else if (item.isConnectable()) {
            bindBluetoothConnection(helper, item);
        } else if (item.isReconnectable()) {
            bindBluetoothReconnect(helper, item);
        } else if (item.isCloudWaiting()) {
            bindCloudWaiting(helper, item);
        } else if (item.isCloudPending()) {
            bindCloudPending(helper, item);
        } else {
            // Items matching none of the flags fall through to the connection-type display.
            bindByNetwork(helper, item);
        }
        // 连接中状态
        if ((selectedDevice != null && selectedDevice.getDeviceId().equalsIgnoreCase(item.getDeviceId())) && item.getDevice().isBluetooth() && BleDeviceManager.getInstance().isBleEnabled() && !item.isConnected()) {
            // Runs after the branch above, so it overrides it. The selected Bluetooth device,
            // matched by id ignoring case, that is not yet connected while Bluetooth is on shows
            // only the connecting layout, and any retry or battery views the branch turned on are
            // hidden again.
            helper.setGone(R.id.tv_retry_connect, false);
            helper.setGone(R.id.tv_device_battery, false);
            helper.setGone(R.id.iv_device_battery, false);
            helper.setGone(R.id.layout_connecting, true);
        }
        // Registers the retry button as a child-click target on every bind, though it is visible
        // only in the disconnected or not-enabled cases.
        helper.addOnClickListener(R.id.tv_retry_connect);
    }

    /**
     * bindCloudPending and bindCloudWaiting render the same way, both delegating to
     * bindAlreadyBound.
     */
    private void bindCloudPending(BaseViewHolder mViewHolder, DeviceItem item) {
        bindAlreadyBound(mViewHolder, item);
    }

    private void bindCloudWaiting(BaseViewHolder mViewHolder, DeviceItem item) {
        bindAlreadyBound(mViewHolder, item);
    }

    /**
     * 显示已绑定（云端）状态
     */
    private void bindAlreadyBound(BaseViewHolder mViewHolder, DeviceItem item) {
        mViewHolder.setText(R.id.tv_connect_status, mContext.getString(R.string.already_bind_device));
        mViewHolder.setImageResource(R.id.iv_connect_status, R.mipmap.ic_cloud_state_connected);
    }

    /**
     * 根据蓝牙连接状态显示连接
     */
    private void bindBluetoothConnection(BaseViewHolder helper, DeviceItem mBindableDevice) {
        // Only a connected device with Bluetooth on shows the connected state. A disconnected
        // device, or any device while Bluetooth is off, shows the disconnected status with the
        // retry button.
        if (mBindableDevice.getDevice().isBluetooth()) {// 蓝牙
            if (BleDeviceManager.getInstance().isBleEnabled()) {// 蓝牙已打开
                if (mBindableDevice.isConnected()) {// 已连接
                    helper.setText(R.id.tv_connect_status, R.string.s_bluetooth_connected);
                    helper.setImageResource(R.id.iv_connect_status, R.mipmap.ic_bluetooth_connected);
                } else {// 未连接
                    helper.setGone(R.id.tv_retry_connect, true);
                    helper.setText(R.id.tv_retry_connect, R.string.s_retry_connected);
                    helper.setText(R.id.tv_connect_status, R.string.s_bluetooth_disconnect);
                    helper.setImageResource(R.id.iv_connect_status, R.mipmap.ic_bluetooth_disconnect);
                }
            } else {// 蓝牙未打开
                helper.setGone(R.id.tv_retry_connect, true);
                helper.setText(R.id.tv_retry_connect, R.string.s_retry_connected);
                helper.setText(R.id.tv_connect_status, R.string.s_bluetooth_disconnect);
                helper.setImageResource(R.id.iv_connect_status, R.mipmap.ic_bluetooth_disconnect);
            }
        } else {// 网络数据交换的设备
            bindByNetwork(helper, mBindableDevice);
        }
    }

    /**
     * The connected state needs both Bluetooth on and the device connected; if either is missing,
     * the row shows the disconnected state with retry. A device that is not enabled gets the retry
     * button relabelled with s_device_enabled and the not-enabled status.
     */
    private void bindBluetoothStatus(BaseViewHolder helper, DeviceItem mBindableDevice) {
        if (mBindableDevice.getDevice().isBluetooth()) {// 蓝牙
            if (mBindableDevice.isEnabled()) {// 设备已启用
                if (BleDeviceManager.getInstance().isBleEnabled() && mBindableDevice.isConnected()) {// 蓝牙已打开且已连接
                    helper.setText(R.id.tv_connect_status, R.string.s_bluetooth_connected);
                    helper.setImageResource(R.id.iv_connect_status, R.mipmap.ic_bluetooth_connected);
                    // Charge state 0 shows the level and 1 shows charging; any other value leaves
                    // both battery views hidden from the reset.
                    switch (mBindableDevice.getChargeState()) {
                        case 0:// 显示电量
                            // A level of 0 or below is not shown. For example, level 65 shows
                            // "65%" with the icon DeviceBindUtils picks for 65.
                            if (mBindableDevice.getBatteryLevel() > 0) {
                                helper.setGone(R.id.tv_device_battery, true);
                                helper.setGone(R.id.iv_device_battery, true);
                                helper.setText(R.id.tv_device_battery, mBindableDevice.getBatteryLevel() + "%");
                                helper.setImageResource(R.id.iv_device_battery, DeviceBindUtils.getBatteryIcon(mBindableDevice.getBatteryLevel()));
                            }
                            break;
                        case 1:// 充电中...
                            helper.setGone(R.id.tv_device_battery, true);
                            helper.setGone(R.id.iv_device_battery, true);
                            helper.setText(R.id.tv_device_battery, R.string.charging);
                            helper.setImageResource(R.id.iv_device_battery, R.mipmap.ic_device_battery_charging);
                            break;
                        default:
                            break;
                    }
                } else {// 未连接
                    helper.setText(R.id.tv_connect_status, R.string.s_bluetooth_disconnect);
                    helper.setImageResource(R.id.iv_connect_status, R.mipmap.ic_bluetooth_disconnect);
                    helper.setGone(R.id.tv_retry_connect, true);
                    helper.setText(R.id.tv_retry_connect, R.string.s_retry_connected);
                }
            } else {// 设备未启用
                helper.setGone(R.id.tv_retry_connect, true);
                helper.setText(R.id.tv_retry_connect, R.string.s_device_enabled);
                helper.setText(R.id.tv_connect_status, R.string.s_device_bluetooth_not_enable);
                helper.setImageResource(R.id.iv_connect_status, R.mipmap.ic_bluetooth_disconnect);
            }
        } else {// 网络数据交换的设备
            bindByNetwork(helper, mBindableDevice);
        }
    }

    /**
     * Renders the same way as bindBluetoothConnection, but serves the isReconnectable branch.
     */
    private void bindBluetoothReconnect(BaseViewHolder helper, DeviceItem mBindableDevice) {
        if (mBindableDevice.getDevice().isBluetooth()) {// 蓝牙
            if (BleDeviceManager.getInstance().isBleEnabled()) {// 蓝牙已打开
                if (mBindableDevice.isConnected()) {// 已连接
                    helper.setText(R.id.tv_connect_status, R.string.s_bluetooth_connected);
                    helper.setImageResource(R.id.iv_connect_status, R.mipmap.ic_bluetooth_connected);
                } else {// 未连接
                    helper.setGone(R.id.tv_retry_connect, true);
                    helper.setText(R.id.tv_retry_connect, R.string.s_retry_connected);
                    helper.setText(R.id.tv_connect_status, R.string.s_bluetooth_disconnect);
                    helper.setImageResource(R.id.iv_connect_status, R.mipmap.ic_bluetooth_disconnect);
                }
            } else {// 蓝牙未打开
                helper.setGone(R.id.tv_retry_connect, true);
                helper.setText(R.id.tv_retry_connect, R.string.s_retry_connected);
                helper.setText(R.id.tv_connect_status, R.string.s_bluetooth_disconnect);
                helper.setImageResource(R.id.iv_connect_status, R.mipmap.ic_bluetooth_disconnect);
            }
        } else {// 网络数据交换的设备
            bindByNetwork(helper, mBindableDevice);
        }
    }

    /**
     * Connection type is checked in the order GPRS, Wi-Fi, NB, so a device reporting more than one
     * type shows the first; a device with none shows the already-bound cloud status. GPRS and
     * Wi-Fi are asked of the wrapped device, while NB is asked of the DeviceItem itself.
     */
    private void bindByNetwork(BaseViewHolder mViewHolder, DeviceItem item) {
        if (item.getDevice().isGprs()) {// Gprs连接方式
            bindGprsStatus(mViewHolder, item);
        } else if (item.getDevice().isWifi()) {// Wifi连接方式
            bindWifiStatus(mViewHolder, item);
        } else if (item.isNbDevice()) {// Nb连接方式
            bindNbStatus(mViewHolder, item);
        } else {// 已绑定
            bindAlreadyBound(mViewHolder, item);
        }
    }

    private void bindWifiStatus(BaseViewHolder helper, DeviceItem mBindableDevice) {
        helper.setText(R.id.tv_connect_status, mContext.getString(R.string.s_type_wifi));
        helper.setImageResource(R.id.iv_connect_status, R.mipmap.ic_wifi_state_connected);
    }

    private void bindGprsStatus(BaseViewHolder helper, DeviceItem mBindableDevice) {
        helper.setText(R.id.tv_connect_status, mContext.getString(R.string.s_type_gprs));
        helper.setImageResource(R.id.iv_connect_status, R.mipmap.ic_gprs_state_connected);
    }

    private void bindNbStatus(BaseViewHolder mViewHolder, DeviceItem item) {
        mViewHolder.setText(R.id.tv_connect_status, mContext.getString(R.string.s_type_nb));
        // NB devices reuse the GPRS icon; only the label differs.
        mViewHolder.setImageResource(R.id.iv_connect_status, R.mipmap.ic_gprs_state_connected);
    }
}
