/*
 * Collects strength-training session data: a per-instance list of SportsWalkingState entries plus
 * summary values such as sport time, calories and heart rates. The constructor sets the inherited
 * sportsMode to PedometerSportsType.AEROBIC, so every instance reports that type. States are
 * appended through add, or the whole list is replaced through setStateList. The fields marked
 * deprecated have setters but no getters and appear only in toString.
 */
package com.calrovia.ble.bean;

import com.calrovia.ble.bean.constant.PedometerSportsType;

import java.util.ArrayList;
import java.util.List;

/**
 * 力量训练模式实时数据
 */
public class StrengthTrainingData extends PedometerSportsStatus{
	public static final int DATA_TYPE_MANUAL = 0;// 手动数据
	public static final int DATA_TYPE_AUTO = 1;// 自动数据
	private String deviceId;
	private String broadcastId;
	/**
	 * Starts as an empty list so add and getStateList work at once; setStateList may later store
	 * null or a list shared with the caller.
	 */
	private List<SportsWalkingState> stateList = new ArrayList<SportsWalkingState>();
	private int sportTime;
	/**
	 * Write-only through setTotalSteps; its value is seen only in toString output.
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

	public StrengthTrainingData() {
		// sportsMode is declared in PedometerSportsStatus; assigning it here fixes the type for
		// each new instance.
		this.sportsMode = PedometerSportsType.AEROBIC;
	}

	public void add(SportsWalkingState state) {
		// Guards against a null list stored by setStateList, so add cannot throw a
		// NullPointerException after such a call.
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
	 * Returns the live list, so callers that modify it change this object's recorded states.
	 */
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
		// The output is labelled GamingData, so log filters or parsers must match that label, not
		// the class name.
		return "GamingData [deviceId=" + deviceId + ", broadcastId=" + broadcastId + ", stateList=" + stateList + ", sportTime=" + sportTime + ", totalSteps=" + totalSteps + ", totalCalories=" + totalCalories + ", maxHeartRate=" + maxHeartRate + ", avgHeartRate=" + avgHeartRate + ", maxSpeed=" + maxSpeed + ", avgSpeed=" + avgSpeed
				+ ", distance=" + distance + ", maxPitch=" + maxPitch + ", avgPitch=" + avgPitch + "]";
	}

	
}
