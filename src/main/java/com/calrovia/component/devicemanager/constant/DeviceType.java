package com.calrovia.component.devicemanager.constant;

/**
 * default smart device types.
 *
 */
public enum DeviceType {

	WEIGHT, // 体重秤
	FAT_SCALE, // 脂肪称
	PEDOMETER, // 计步器
	BLOOD_GLUCOSE, // 血糖仪
	BLOOD_PRESSURE, // 血压计
	/**
	 * ALI_PAY and PELREREX come before UNKNOWN, which makes UNKNOWN ordinal 7.
	 */
	ALI_PAY,//花呗业务
	PELREREX,
	UNKNOWN // 未知类型
};
