/*
 * Holds an enable flag and a target step count, which default to false and 0. Each getter and
 * setter is synchronized on the instance, so values written on one thread are visible to another.
 */
package com.calrovia.ble.business.push.msg;

public class EncourageMessage {
	
	private boolean enable;
	
	private int targetSteps;

	public synchronized boolean isEnable() {
		return enable;
	}

	public synchronized void setEnable(boolean enable) {
		this.enable = enable;
	}

	public synchronized int getTargetSteps() {
		return targetSteps;
	}

	public synchronized void setTargetSteps(int targetSteps) {
		this.targetSteps = targetSteps;
	}

	@Override
	public String toString() {
		return "EncourageInfo [enable=" + enable + ", targetSteps="
				+ targetSteps + "]";
	}
 
	
	
	
	
 
}
