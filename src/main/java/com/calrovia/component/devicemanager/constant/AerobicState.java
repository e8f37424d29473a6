/*
 * Five states of an outdoor run session, driven by whether GPS is on and whether the user has
 * started, finished or backed out.
 */
package com.calrovia.component.devicemanager.constant;

public enum AerobicState {
	/**
	 * GPS没有打开
	 */
	GPS_NOT_OPEN,
	/**
	 * GPS打开了,但是GPS信号还没好或还没震动以判断用户是否起跑
	 */
	GPS_OPEN,
	/**
	 * GPS打开了,用户也已起跑，进即时模式
	 */
	GPS_READY,
	/**
	 * 本次训练结束，但此时用户已经停止跑步，gps已经关闭，这样可以停止定时计算，
	 * 当再次进入前台时回到GPS_READY状态
	 */
	ISRUNNING,
	/**
	 * 用户按了返回键，但是还有后台跑步的定时计算,则GPS还是打开的,这样可以停止定时计算
	 * 实现上还是先进入了ISRUNNING状态，但再次进入前台时马上判断发现是USER_BACK，就将其回退到GPS_READY状态
	 *
	 */
	USER_BACK
}
