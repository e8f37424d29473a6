/*
 * Chips whose firmware version can be requested, each tied to a fixed integer code (0x00 to 0x02)
 * that getValue returns.
 */
package com.calrovia.ble;

/** 获取当前固件版本信息的类型
 * 
 *
 */
public enum FlashInfoType
{
	/** 获取蓝牙芯片的硬件版本和软件版本 */
	BLUETOOTH_CHIP(0x00),
	/** 获取外部FLASH存储芯片的硬件版本和软件版本 */
	EXTERNAL_FALSH_CHIP(0x01),
	/** 获取外部MCU的固件版本 */
	EXTERNAL_MCU_FLASH_CHIP(0x02);
	
	private int value;
	private FlashInfoType(int value)
	{
		this.value = value;
	}
	public int getValue()
	{
		return this.value;
	}
}
