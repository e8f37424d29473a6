package com.calrovia.ble.bean;

/**
 * Hex codes for sport modes; 0x06 to 0x09 and 0x10 are not assigned here, so the values are not
 * contiguous.
 */
public class SportsModeType {
	public static final int RUNNABLE = 0x01;// 跑步模式
	public static final int HEALTH_WALKING = 0x02;// walking
	public static final int RIDING = 0x03;// 骑行
	public static final int SWIMMING = 0x04;// 游泳
	public static final int BODYBUILDING = 0x05;// 健身
	
	public static final int	BASKETBALL = 0x0a;//篮球
	public static final int	FOOTBALL = 0x0b;//足球
	public static final int	BADMINTON = 0x0c;//羽毛球
	public static final int	VOLLEYBALL = 0x0d;//排球
	public static final int	PING_PONG = 0x0e;//乒乓球
	public static final int YOGA = 0x0F;//瑜伽
	public static final int AEROBICS_RUN_12MINS = 0x11;//跑步模式运动
	public static final int AEROBICS_WALK_6MINS = 0x12;//行走模式运动
	
}
