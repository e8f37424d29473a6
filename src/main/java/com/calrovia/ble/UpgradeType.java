/*
 * Upgrade modes, each carrying a fixed integer code from 0x01 to 0x03 that getValue returns.
 */
package com.calrovia.ble;

/**
 * 
 * 升级模式
 *
 */
public enum UpgradeType
{
	/**升级旧手环的固件*/
	UPGRADE_FOR_OLD_FIRMWARE(0x01),
	/**Mombo Plus的升级模式*/
	UPGRADE_FOR_MOMBO_PLUS(0x02),
    /**Apollo升级MCU的模式*/
    APOLLO_MCU(0x03);
	
	private int value;
	private UpgradeType(int value)
	{
		this.value = value;
	}
	public int getValue()
	{
		return this.value;
	}
}
