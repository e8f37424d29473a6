/*
 * A plain holder for one AEROBIC sports record: summary values plus a list of SportsWalkingState
 * entries. The constructor stores that mode in the inherited sportsMode field, and values arrive
 * through the setters and add.
 */
package com.calrovia.ble.bean;

import com.calrovia.ble.bean.constant.PedometerSportsType;

import java.util.ArrayList;
import java.util.List;

public class AerobicSportData extends PedometerSportsStatus {

	private String deviceId;
	private String broadcastId;
	/**
	 * getStateList and setStateList hand out and take this same reference directly, so changes a
	 * caller makes to the list alter this record.
	 */
	private List<SportsWalkingState> stateList = new ArrayList<SportsWalkingState>();
	private int sportTime;
	/**
	 * Deprecated fields are still stored and are printed by toString.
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

	/**
	 * maxPitch and avgPitch have setters but no getters here, so their values are visible only
	 * through toString.
	 */
	@Deprecated
	private int maxPitch;
	@Deprecated
	private int avgPitch;

	public static final int DATA_TYPE_MANUAL = 0;
	public static final int DATA_TYPE_AUTO = 1;

	public AerobicSportData() {
		this.sportsMode = PedometerSportsType.AEROBIC;
	}

	/**
	 * Re-creates the list if setStateList left it null, then appends in call order and keeps
	 * duplicates.
	 */
	public void add(SportsWalkingState sportsWalk) {
		if (stateList == null) {
			stateList = new ArrayList<SportsWalkingState>();
		}
		stateList.add(sportsWalk);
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

	public List<SportsWalkingState> getStateList() {
		return stateList;
	}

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

	/**
	 * Setters store values unchecked, so zero and negative numbers pass through as given.
	 */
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
		// The text begins with the label GamingData rather than the class name, which matters when
		// searching logs for these records.
		return "GamingData [deviceId=" + deviceId + ", broadcastId="
				+ broadcastId + ", stateList=" + stateList + ", sportTime="
				+ sportTime + ", totalSteps=" + totalSteps
				+ ", totalCalories=" + totalCalories + ", maxHeartRate="
				+ maxHeartRate + ", avgHeartRate=" + avgHeartRate
				+ ", maxSpeed=" + maxSpeed + ", avgSpeed=" + avgSpeed
				+ ", distance=" + distance + ", maxPitch=" + maxPitch
				+ ", avgPitch=" + avgPitch + "]";
	}

}
