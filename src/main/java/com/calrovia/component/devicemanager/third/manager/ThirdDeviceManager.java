/*
 * Entry point for third-party devices. It checks whether a stored Device belongs to the Pillow
 * integration, runs a continuous BLE search that turns each newly seen address into an
 * LSEDeviceInfo for the chosen product, and passes bind, cancel and stop requests on to
 * BindManager and BleScanner. It also keeps its own copy of a device list plus a map keyed by
 * converted mac; setDeviceList fills only the list, so rebuildDeviceMap must follow before the map
 * reflects it.
 */
package com.calrovia.component.devicemanager.third.manager;

import com.calrovia.component.deviceconfig.database.entity.DisplayProduct;
import com.calrovia.component.devicemanager.bean.LSEDeviceInfo;
import com.calrovia.component.devicemanager.callback.DeviceCallbackAdapter;
import com.calrovia.component.devicemanager.callback.DeviceSearchCallback;
import com.calrovia.component.devicemanager.database.entity.Device;
import com.calrovia.component.devicemanager.third.bean.BleScanResult;
import com.calrovia.component.devicemanager.third.pillow.PillowManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 第三方设备管理类
 */
public class ThirdDeviceManager {

    private static volatile ThirdDeviceManager instance;

    /**
     * The key is Device.getMacConvert(); when two devices share a key, the later one in the list
     * wins.
     */
    private Map<String, Device> deviceMap = new HashMap<>();
    private List<Device> deviceList = new ArrayList<>();

    private ThirdDeviceManager() {
    }

    public static ThirdDeviceManager getInstance() {
        if (instance == null) {
            synchronized (ThirdDeviceManager.class) {
                if (instance == null) {
                    instance = new ThirdDeviceManager();
                }
            }
        }
        return instance;
    }

    /**
     * 判断设备有效性
     *
     * @param device 待判断的设备
     */
    public boolean isDeviceValid(Device device) {
        return PillowManager.getInstance().isPillowDevice(device);
    }

    /**
     * 搜索第三方设备
     * 扫描附近的设备，扫描到的设备通过回调返回给调用者进行展示
     */
    public void searchDevices(final DisplayProduct product, final DeviceSearchCallback callback) {
        // resumeScan sets no timer, so the search runs until stopScan is called or a bind stops
        // the scanner.
        BleScanner.getInstance().resumeScan(new ScanListener() {
            @Override
            public void onDeviceFound(BleScanResult result) {
                LSEDeviceInfo deviceInfo = toDeviceInfo(product, result);
                callback.onDeviceFound(deviceInfo, result.getRssi());
            }

            @Override
            public void onScanFinished() {
            }
        });
    }

    private LSEDeviceInfo toDeviceInfo(DisplayProduct product, BleScanResult result) {
        return new LSEDeviceInfo(product, result.getAddress(), result.getDeviceName(), result.getScanRecord());
    }

    /**
     * 绑定
     */
    public void bindDevice(long accountId, LSEDeviceInfo info, DeviceCallbackAdapter callback) {
        BindManager.getInstance().bindDevice(accountId, info, callback);
    }

    /**
     * 取消绑定
     */
    public void cancelBind(LSEDeviceInfo info) {
        BindManager.getInstance().cancelBind(info);
    }

    /**
     * 停止扫描
     */
    public void stopScan() {
        BleScanner.getInstance().stop();
    }

    /**
     * 设置设备数据
     */
    public void setDeviceList(List<Device> deviceList) {
        // Copies the elements into this manager's own list, so later changes to the caller's list
        // do not affect it.
        this.deviceList.clear();
        this.deviceList.addAll(deviceList);
    }

    /**
     * 重新构建map
     */
    public void rebuildDeviceMap() {
        deviceMap.clear();
        // Runs while the map is empty, before the map is refilled from the list.
        onDevicesChanged();

        for (Device device : deviceList) {
            deviceMap.put(device.getMacConvert(), device);
        }
    }

    /**
     * 清除所有的第三方设备
     */
    public void clearDevices() {
        deviceList.clear();
        deviceMap.clear();
        onDevicesChanged();
    }

    /**
     * 设备数据改变
     */
    private void onDevicesChanged() {
    }
}
