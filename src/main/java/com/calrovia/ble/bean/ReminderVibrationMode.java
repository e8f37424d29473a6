/*
 * Vibration patterns for reminders. Each carries an integer code that getValue returns: 0x00 for
 * continuous vibration, and 0x01 to 0x04 for the four intermittent patterns.
 */
package com.calrovia.ble.bean;

/** 提醒振动模式
 * 
 *
 */
public enum ReminderVibrationMode
{
	/** 持续振动 */
    CONTINUOUS_VIBRATION(0x00),
    /** 间歇振动1 */
    INTERMITTENT_VIBRATION1(0x01),
    /** 间歇振动2 */
    INTERMITTENT_VIBRATION2(0x02),
    /** 间歇振动3 */
    INTERMITTENT_VIBRATION3(0x03),
    /** 间歇振动4 */
    INTERMITTENT_VIBRATION4(0x04);
    private int vibrationModeValue;
    
    private ReminderVibrationMode(int value)
    {
    	this.vibrationModeValue=value;
    }
    public int getValue()
    {
    	return vibrationModeValue;
    }
}
