/*
 * Holds the figures for one yoga session as a mutable bean, with sportsMode fixed to YOGA by the
 * constructor on top of the inherited PedometerSportsStatus state. Per-moment SportsWalkingState
 * samples accumulate in one list through add, while setters fill in the session totals and
 * heart-rate figures.
 */
package com.calrovia.ble.bean;

import com.calrovia.ble.bean.constant.PedometerSportsType;

import java.util.ArrayList;
import java.util.List;

public class YogaData extends PedometerSportsStatus {

	public static final int DATA_TYPE_MANUAL = 0;// 手动运动
	public static final int DATA_TYPE_AUTO = 1;// 自动运动
	private String deviceId;
	private String broadcastId;
	private List<SportsWalkingState> stateList = new ArrayList<SportsWalkingState>();;
	private int sportTime;
	/**
	 * The deprecated fields have setters but no getters, so their values are read back only
	 * through toString.
	 */
	@Deprecated
	private int totalSteps;
	private float totalCalories;
	private int maxHeartRate;
	private int avgHeartRate;
	@Deprecated
	private float maxSpeed;
	@Deprecated
	private float avgSpeed;
	@Deprecated
	private int distance;
	@Deprecated
	private int maxPitch;
	@Deprecated
	private int avgPitch;

	public YogaData() {
		super();
		// sportsMode is inherited; assigning it after super() means this yoga value replaces
		// whatever the parent constructor set.
		this.sportsMode = PedometerSportsType.YOGA;
	}

	/**
	 * The null check covers a list cleared by setStateList(null), so add still works afterwards.
	 */
	public void add(SportsWalkingState state) {
		if (stateList == null) {
			stateList = new ArrayList<SportsWalkingState>();
		}
		stateList.add(state);
	}

	public String getDeviceId() {
		return deviceId;
	}

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	public String getBroadcastId() {
		return broadcastId;
	}

	/**
	 * Returns the stored list itself, so callers that change it change this record's samples.
	 */
	public List<SportsWalkingState> getStateList() {
		return stateList;
	}

	/**
	 * Keeps the caller's list reference as given; null is accepted.
	 */
	public void setStateList(List<SportsWalkingState> stateList) {
		this.stateList = stateList;
	}

	public int getSportTime() {
		return sportTime;
	}

	public void setSportTime(int sportTime) {
		this.sportTime = sportTime;
	}

	public int getMaxHeartRate() {
		return maxHeartRate;
	}

	public void setMaxHeartRate(int maxHeartRate) {
		this.maxHeartRate = maxHeartRate;
	}

	public int getAvgHeartRate() {
		return avgHeartRate;
	}

	public void setAvgHeartRate(int avgHeartRate) {
		this.avgHeartRate = avgHeartRate;
	}

	public void setBroadcastId(String broadcastId) {
		this.broadcastId = broadcastId;
	}

	public void setTotalSteps(int totalSteps) {
		this.totalSteps = totalSteps;
	}

	public void setTotalCalories(float totalCalories) {
		this.totalCalories = totalCalories;
	}

	public float getTotalCalories() {
		return totalCalories;
	}

	public void setMaxSpeed(float maxSpeed) {
		this.maxSpeed = maxSpeed;
	}

	public void setAvgSpeed(float avgSpeed) {
		this.avgSpeed = avgSpeed;
	}

	public void setDistance(int distance) {
		this.distance = distance;
	}

	public void setMaxPitch(int maxPitch) {
		this.maxPitch = maxPitch;
	}

	public void setAvgPitch(int avgPitch) {
		this.avgPitch = avgPitch;
	}

	@Override
	public String toString() {
		// totalCalories is printed under the label "calories", not under its field name.
		return "YogaData [deviceId=" + deviceId + ", broadcastId=" + broadcastId + ", stateList=" + stateList
				+ ", sportTime=" + sportTime + ", totalSteps=" + totalSteps + ", calories=" + totalCalories
				+ ", maxHeartRate=" + maxHeartRate + ", avgHeartRate=" + avgHeartRate + ", maxSpeed=" + maxSpeed
				+ ", avgSpeed=" + avgSpeed + ", distance=" + distance + ", maxPitch=" + maxPitch + ", avgPitch="
				+ avgPitch + "]";
	}

}
