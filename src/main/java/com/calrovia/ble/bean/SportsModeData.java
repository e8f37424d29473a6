/*
 * Carries one sport-mode message: request type, sport status, sport type, device id and a raw byte
 * payload. Every field is set and read independently through plain setters and getters.
 */
package com.calrovia.ble.bean;

import java.util.Arrays;

public class SportsModeData {
	private int requestType;
	private int sportStatus;
	private byte[] data;
	private String deviceId;
	private int sportsType;

	public int getRequestType() {
		return requestType;
	}

	public void setRequestType(int requestType) {
		this.requestType = requestType;
	}

	public int getSportStatus() {
		return sportStatus;
	}

	public void setSportStatus(int sportStatus) {
		this.sportStatus = sportStatus;
	}

	public byte[] getData() {
		return data;
	}

	/**
	 * Stores the array reference without copying, so later writes to the caller's array change
	 * this payload.
	 */
	public void setData(byte[] data) {
		this.data = data;
	}

	public String getDeviceId() {
		return deviceId;
	}

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}


	public int getSportsType() {
		return sportsType;
	}

	public void setSportsType(int sportsType) {
		this.sportsType = sportsType;
	}

	@Override
	public String toString() {
		// Arrays.toString prints the byte values rather than the array identity, and prints "null"
		// when no payload is set.
		return "SportsModeData [deviceId=" + deviceId + ", requestType=" + requestType + ", sportStatus=" + sportStatus + ", sportsType=" + sportsType + ", data=" + Arrays.toString(data) + "]";
	}

}
