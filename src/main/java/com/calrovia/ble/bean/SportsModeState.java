/*
 * Integer codes for a sport session state: START is 0 and END is 1.
 */
package com.calrovia.ble.bean;

public class SportsModeState {
	public static final int START = 0;
	public static final int END = 1;
}
