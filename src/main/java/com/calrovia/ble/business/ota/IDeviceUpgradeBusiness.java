/*
 * This abstract business centre declares the firmware-upgrade contract for devices keyed by MAC
 * address. The contract covers starting an upgrade from a file with a listener, cancelling one or
 * all upgrades, and listing or querying active upgrades and their workers. It also covers checking
 * initialisation and releasing resources. Apart from the scan timeout constant, all behaviour is
 * left to subclasses.
 */
package com.calrovia.ble.business.ota;

import com.calrovia.ble.OnDeviceUpgradeListener;
import com.calrovia.ble.bean.LsDeviceInfo;
import com.calrovia.ble.business.IBaseBusinessCentre;
import com.calrovia.ble.protocol.worker.IBaseDeviceWorker;

import java.io.File;
import java.util.Set;

/**
 * 设备固件升级API类
 * 
 *
 */

public abstract class IDeviceUpgradeBusiness extends IBaseBusinessCentre {
	/**
	 * 扫描超时时间，单位毫秒
	 */
	static final int SCAN_TIMEOUT = 120000;

	/**
	 * Takes the target device, the firmware file and a listener that receives the upgrade results.
	 */
	abstract public void upgradeDevice(LsDeviceInfo device, File upgradFile, OnDeviceUpgradeListener listener);

	/**
	 * 取消指定设备固件升级
	 * 
	 * @param macAddress
	 */
	abstract public void cancelDeviceUpgrade(String macAddress);

	/**
	 * 取消所有设备固件升级
	 */
	abstract public void cancelAllDeviceUpgrade();

	/**
	 * 升级中设备列表
	 * 
	 * @return
	 */

	abstract public Set<String> getAllUpgradeWorkerKey();

	/**
	 * 查询设备是否正在升级中
	 * 
	 * @param macAddress 设备mac地址
	 * @return
	 */
	abstract public boolean isUpgradingDevice(String macAddress);

	/**
	 * 查询升级前是否已初始化
	 * 
	 * @return
	 */
	abstract public boolean isUpgradeCentreInit();

	/**
	 * 释放资源
	 * 
	 */
	abstract public void releaseResourses();

	/**
	 * 获取指定设备的升级worker
	 * 
	 * @param macAddress
	 * 
	 */
	abstract public IBaseDeviceWorker getUpgradeWorker(String macAddress);

}
