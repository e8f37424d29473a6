/*
 * Pairs a found device with the display product it belongs to. Both constructors leave an
 * LsDeviceInfo in place, and the name, address and id accessors read through it. The second
 * constructor builds one from raw scan results and also keeps the scan record.
 */
package com.calrovia.component.devicemanager.bean;

import com.calrovia.ble.bean.LsDeviceInfo;
import com.calrovia.component.deviceconfig.database.entity.DisplayProduct;
import com.calrovia.component.deviceconfig.manager.constant.FactoryProtocal;

/**
 * 搜索到的设备：所属的展示产品，加上蓝牙 SDK 的设备信息（第三方设备则为地址、名称和广播数据）
 */
public class LSEDeviceInfo {

    private final DisplayProduct product;
    private final LsDeviceInfo lsDeviceInfo;
    private byte[] scanRecord;

    /**
     * The SDK object is used as given and must not be null, since the getters call it directly;
     * scanRecord stays null here.
     */
    public LSEDeviceInfo(DisplayProduct product, LsDeviceInfo lsDeviceInfo) {
        this.product = product;
        this.lsDeviceInfo = lsDeviceInfo;
    }

    public LSEDeviceInfo(DisplayProduct product, String address, String deviceName, byte[] scanRecord) {
        this.product = product;
        this.lsDeviceInfo = new LsDeviceInfo();
        lsDeviceInfo.setMacAddress(address);
        lsDeviceInfo.setDeviceName(deviceName);
        this.scanRecord = scanRecord;
    }

    public DisplayProduct getProduct() {
        return product;
    }

    public LsDeviceInfo getLsDeviceInfo() {
        return lsDeviceInfo;
    }

    /**
     * The protocol of the product's first factory product decides how the device is paired.
     */
    public FactoryProtocal getProtocolType() {
        // Returns null when there is no product or it has no factory products, so callers must
        // handle a missing protocol.
        if (product == null || product.getFactoryProducts() == null || product.getFactoryProducts().isEmpty()) {
            return null;
        }
        return product.getFactoryProducts().get(0).getFactoryProtocal();
    }

    public String getMacAddress() {
        return lsDeviceInfo.getMacAddress();
    }

    public String getDeviceName() {
        return lsDeviceInfo.getDeviceName();
    }

    public void setDeviceName(String deviceName) {
        lsDeviceInfo.setDeviceName(deviceName);
    }

    public String getDeviceId() {
        return lsDeviceInfo.getDeviceId();
    }

    public byte[] getScanRecord() {
        return scanRecord;
    }
}
