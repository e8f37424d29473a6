/*
 * Stores a minimum and a maximum int that both start at 0 and are set independently. Their getters
 * and setters synchronize on the instance.
 */
package com.calrovia.ble.business.push.msg;

public class HRRangeMessage {
	
	private int minValue;
	
	private int maxValue;

	public synchronized int getMinValue() {
		return minValue;
	}

	public synchronized void setMinValue(int minValue) {
		this.minValue = minValue;
	}

	public synchronized int getMaxValue() {
		return maxValue;
	}

	public synchronized void setMaxValue(int maxValue) {
		this.maxValue = maxValue;
	}

	@Override
	public String toString() {
		return "HeartRateRangeInfo [minValue=" + minValue + ", maxValue="
				+ maxValue + "]";
	}
	
	

	
	
}
