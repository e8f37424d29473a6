package com.calrovia.component.devicemanager.third.manager;

import com.calrovia.component.devicemanager.third.bean.BleScanResult;

/**
 * 蓝牙扫描监听接口
 */
public interface ScanListener {
    /**
     * 扫描到设备
     *
     * @param result 扫描结果
     */
    void onDeviceFound(BleScanResult result);

    /**
     * 扫描结束
     */
    void onScanFinished();
}
