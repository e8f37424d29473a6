// Stand-in for the older BLE SDK's user profile for a band, under its obfuscated name
// com.calrovia.ble.bean.u_2 (the older BleService fills one per pedometer).
package com.calrovia.ble.bean;

public class u_2 {

	private String deviceId;
	private String mac;
	private int sex;
	private boolean metric;
	private boolean hourFormat24;
	private float weight;
	private float height;
	private t goalType;
	private int goal;

	public void a(String deviceId) {
		this.deviceId = deviceId;
	}

	public void d(String mac) {
		this.mac = mac;
	}

	public void a(int sex) {
		this.sex = sex;
	}

	public void a(boolean metric) {
		this.metric = metric;
	}

	public void b(boolean hourFormat24) {
		this.hourFormat24 = hourFormat24;
	}

	/** Weight in kg. */
	public void b(float weight) {
		this.weight = weight;
	}

	/** Height in metres. */
	public void a(float height) {
		this.height = height;
	}

	public void a(t goalType) {
		this.goalType = goalType;
	}

	/** The week's goal. */
	public void b(int goal) {
		this.goal = goal;
	}

	@Override
	public String toString() {
		return "u_2[" + deviceId + "," + mac + ",sex=" + sex + ",metric=" + metric + ",24h=" + hourFormat24
				+ ",weight=" + weight + ",height=" + height + "," + goalType + "=" + goal + "]";
	}
}
