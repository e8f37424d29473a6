package com.calrovia.component.devicemanager.constant;

/**
 * default smart device types.
 *
 */
public enum AerobicStatus {

	/**
	 * Mirrors DeviceType without ALI_PAY and PELREREX, so UNKNOWN's ordinal differs between them.
	 */
	WEIGHT, // 体重秤
	FAT_SCALE, // 脂肪称
	PEDOMETER, // 计步器
	BLOOD_GLUCOSE, // 血糖仪
	BLOOD_PRESSURE, // 血压计
	UNKNOWN // 未知类型
};
