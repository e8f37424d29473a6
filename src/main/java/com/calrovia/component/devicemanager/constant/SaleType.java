/*
 * Product model categories for devices; the trailing comment on each constant matches its
 * ordinal(), so inserting or reordering constants shifts every later number.
 */
package com.calrovia.component.devicemanager.constant;

public enum SaleType {

	Unknown, // 0
	i3, // 1
	i5Gprs, // 2
	i5Wifi, // 3
	i5Doctor, // 4
	i6, // 5
	i8, // 6
	Bonbon, // 7
	BonbonC, // 8
	Mambo, // 9
	MamboCall, // 10
	MamboHR, // 11
	MamboGold, // 12
	MamboMT, // 13
	MamboWatch, // 14
	MamboDD, // 15
	MamboMid, // 16
	MamboAir, // 17
	Mambo3, // 18
	A3LCD, // 19
	A3, // 20
	Q3, // 21
	S3, // 22
	S1, // 23
	A4Ble, // 24
	A4Wifi, // 25
	S7, // 26
	S5, // 27
	MelodyBle,//28
	MelodyWifi,//29
	A3F,//30
	LS202,//31
	LS206,//32
	/**
	 * Ordinal 33; groups the interconnect product series under one value.
	 */
	InterConnection,  // "互联"系列产品归类
	S5Mini,//34
	S9Fit, //35
	S12Fit, //36
	M5, //37
	M5S, //38
	HR2,//39
	LSWatch,//40 LS418J,LS412B,LS9308
	AliPayCard,//41 花呗手环
    BP1597,//42
	LS818_B,//43手表
	LSA6//44 A6 protocol devices (DeviceTypeListActivity)
}
