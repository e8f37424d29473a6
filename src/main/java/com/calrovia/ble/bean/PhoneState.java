/*
 * Phone call states, each mapped to the integer code 0, 1 or 2 that getValue returns.
 */
package com.calrovia.ble.bean;

/** 手机状态 */
public enum PhoneState
{
	RINGING(0),
	/** 手机当前处于通话状态 */
	OFFHOOK(1),
	/** 电话闲置状态 */
	IDLE(2);
	private int value;
	private PhoneState(int value)
	{
		this.value = value;
	}
	public int getValue()
	{
		return value;
	}
}
