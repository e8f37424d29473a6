/*
 * Declares the scanning side of the business centre. Subclasses start and stop scans, and filter
 * results by device filter info, broadcast names, broadcast type and device type. They also track
 * target devices by MAC address and manage a scan timeout. There are two ways to start: startScan
 * with a ScanMode and an IDeviceBusinessListener, or scanBleDevice with a SearchCallback, and each
 * has its own stop method.
 */
package com.calrovia.ble.business.scan;

import com.calrovia.ble.SearchCallback;
import com.calrovia.ble.bean.DeviceFilterInfo;
import com.calrovia.ble.bean.LsDeviceInfo;
import com.calrovia.ble.bean.constant.BroadcastType;
import com.calrovia.ble.bean.constant.DeviceType;
import com.calrovia.ble.bean.constant.ScanMode;
import com.calrovia.ble.business.BusinessCentreStatus;
import com.calrovia.ble.business.IBaseBusinessCentre;
import com.calrovia.ble.business.IDeviceBusinessListener;

import java.util.List;
import java.util.Map;

public abstract class IDeviceScanBusiness extends IBaseBusinessCentre {
	
	
	/**
	 * 500l is 500 as a long, and SCAN_WORKING_PERIOD multiplies out to 15000, thirty times the
	 * waiting period.
	 */
	final long SCAN_WAITING_PERIOD = 500l;
	
	final long SCAN_WORKING_PERIOD = 15*1000l;  //15 second
	
	/**
	 * Codes 1 to 5 reuse numbers from the push centre's codes, so they only mean something within
	 * a scan subclass.
	 */
	final int MSG_START_SCAN = 1;

	final int MSG_STOP_SCAN = 2;

	final int MSG_PARSE_SCAN_RESULTS = 3;
	
	final int MSG_SCAN_FAILURE = 4;
	
	final int MSG_SCAN_NO_RESPONSE = 5;
	
	final String KEY_SCAN_RSSI = "kScanRssi";
	
	final String KEY_SCAN_RECORD = "kScanRecord";
	
	public abstract void startScan(ScanMode scanMode, IDeviceBusinessListener callback);
	
	public abstract void stopScan(String macAddress);

	public abstract void destoryInstance();
	
	public abstract void setScanTimeout(int timeOut, BusinessCentreStatus currentStatus);
	
	public abstract boolean addScanFilter(List<DeviceFilterInfo> deviceFilterInfo,ScanMode mode);
	
	public abstract void setScanTargetDevices(Map<String, LsDeviceInfo> scanDevices);
	
	public abstract void addScanTargetDevice(String macAddress);
	
	public abstract Map<String, List<DeviceFilterInfo>> getDeviceFilterInfo();
	
	public abstract void setBroadcastNameFilter(List<String> broadcastNameFilterList);
	/**清除扫描结果缓存信息*/
	public abstract void clearScanResultsCaches();
	
	public abstract void cancelScanTimeout();
	
	public abstract int getScanCountWithSyncDataMode();
	
	public abstract boolean isFirstScanWithSyncDataMode();
	
	public abstract void resetFirstScanCount();
	
	public abstract void setScanFilter(BroadcastType broadcastType, List<DeviceType> deviceList);
	
	public abstract void scanBleDevice(BroadcastType broadcastType, List<DeviceType> deviceList, SearchCallback searchCallback);
	
	public abstract void stopScanBleDevice();
	
	public abstract boolean checkBluetoothScanStatus();

}
