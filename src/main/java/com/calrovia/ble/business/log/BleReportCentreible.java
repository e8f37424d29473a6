/*
 * Declares the contract for a Bluetooth report centre that manages report workers per device
 * address (creating, starting, stopping, clearing and destroying them), records action events with
 * their outcome against an address, and sets the report file path.
 */
package com.calrovia.ble.business.log;

import android.content.Context;

import com.calrovia.ble.bean.LsDeviceInfo;
import com.calrovia.ble.business.log.report.ActionEvent;
import com.calrovia.ble.business.log.report.ReportWorker;

import java.util.Map;

public interface BleReportCentreible {
    public static final String DEFAULT_APP_VERSION = "0.0.O";
    public static final String DEFAULT_USER_ACCOUUNT_NAME = "Test";

    /**
     * 初始化上报管理单元
     *
     * @param context
     * @param enableFileStrategy true:打开上报文件策略
     */
    void initReportCentre(Context context, boolean enableFileStrategy);

    void initBleReportWorker(Map<String, LsDeviceInfo> lsDeviceInfoMap);

    void setBluetoothSdkPermission(boolean permission);

    void clearBleReportWorker();

    void stopBleReportWorkers(String addr);

    void destoryAllBleReportWorker();

    /**
     * Returns a ReportWorker rather than a boolean, so callers get the worker for the given
     * address.
     */
    ReportWorker isBleReportWorkerExist(String addr);

    void createBleReportWorker(String addr);

    void startBleReportWorkers(String addr);

    void startAllBleReportWorkers();

    /**
     * Records an action event for one address, with its success flag, code and message.
     */
    void addActionEventLog(String addr, ActionEvent actionEvent, boolean success, String code, String msg);

    /**
     * set the path of the report file
     *
     * @param folderName
     * @param fileName
     * @param format
     */
    void setBleReportFilePath(String folderName, String fileName, String format);



}
