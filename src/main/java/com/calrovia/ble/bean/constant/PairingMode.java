/*
 * Lists the two device pairing modes, each carrying a fixed integer code from getValue.
 */
package com.calrovia.ble.bean.constant;

/**
 * 配对模式
 */
public enum PairingMode {

	   /**
	    *  随机数配对
	    */
		RandomNumber (1),
		
		/**
		 * 设备ID配对
		 */
		DeviceId (2);
		
	private int value = 0;

	PairingMode(int value) {   
		this.value = value;   
	}

	public int getValue() {
		return value;
	}
	
	
}
