package com.calrovia.ble.bean;

import com.calrovia.ble.bean.constant.PedometerSportsType;

import java.util.ArrayList;
import java.util.List;

/**
 * 太极拳运动数据
 */
public class TaijiData extends PedometerSportsStatus {

	/**
	 * 手动暂停运动
	 */
	public static final int DATA_TYPE_MANUAL = 0;
	/**
	 * 自动暂停运动
	 */
	public static final int DATA_TYPE_AUTO = 0x01;

	
	/**
	 * 设备id
	 */
	private String deviceId;
	/**
	 * bt4.0 广播id
	 */
	private String broadcastId;

	/**
	 * 运动状态信息列表
	 */
	private List<SportsWalkingState> stateList = new ArrayList<SportsWalkingState>();

	/**
	 * 运动总时间 单位(秒)
	 */
	private int sportTime;

	

	/**
	 * 最大心率 单位 bpm
	 */
	private int maxHeartRate;

	/**
	 * 平均心率 单位 bpm
	 */
	private int avgHeartRate;


	/**
	 * Deprecated. It has a setter but no getter, as do the speed, distance and pitch fields, so
	 * toString is the only place their values are read.
	 */
	@Deprecated
	private int totalSteps;
	/**
	 * 卡路里
	 */
	private float totalCalories;

	/**
	 * 最大速度
	 */
	@Deprecated
	private float maxSpeed;

	/**
	 * 平均速度
	 */
	@Deprecated
	private float avgSpeed;

	/**
	 * 距离
	 */
	@Deprecated
	private int distance;

	/**
	 * 最大节奏
	 */
	@Deprecated
	private int maxPitch;

	/**
	 * 平均节奏
	 */
	@Deprecated
	private int avgPitch;

	public TaijiData() {
		// Sets the inherited sportsMode to PedometerSportsType.TAI_JI, so every instance reports
		// this mode without a setter call.
		this.sportsMode = PedometerSportsType.TAI_JI;
	}

	public void add(SportsWalkingState data) {
		// setStateList may leave the list null, so add builds an empty list before appending. A
		// null entry is appended as given.
		if (this.stateList == null) {
			this.stateList = new ArrayList<SportsWalkingState>();
		}
		this.stateList.add(data);
	}

	/**
	 * 设备id
	 * @return
	 */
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
	 * 运动状态信息列表
	 * @return
	 */
	public List<SportsWalkingState> getStateList() {
		// Returns the live list, not a copy, so changes made by the caller show up in this object
		// and in toString.
		return stateList;
	}

	public void setStateList(List<SportsWalkingState> stateList) {
		// Keeps the caller's list by reference. Null is accepted and is replaced by a new list on
		// the next add.
		this.stateList = stateList;
	}

	/**
	 * 运动总时间 秒
	 * @return
	 */
	public int getSportTime() {
		return sportTime;
	}

	public void setSportTime(int sportTime) {
		this.sportTime = sportTime;
	}

	/**
	 * 最大心率
	 * @return
	 */
	public int getMaxHeartRate() {
		return maxHeartRate;
	}

	public void setMaxHeartRate(int maxHeartRate) {
		this.maxHeartRate = maxHeartRate;
	}

	/**
	 * 平均心率
	 * @return
	 */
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
	 * 不建议使用，请使用 {@link #getStateList ()} 中的数据
	 * @param totalSteps
	 */
	public void setTotalSteps(int totalSteps) {
		this.totalSteps = totalSteps;
	}

	/**
	 * 卡路里
	 * @param calories
	 */
	public void setTotalCalories(float calories) {
		this.totalCalories = calories;
	}
/**
 * 卡路里
 * @return
 */
	public float getTotalCalories() {
		return totalCalories;
	}

	/**
	 * 不建议使用，请使用 {@link #getStateList ()} 中的数据
	 * @param maxSpeed
	 */
	public void setMaxSpeed(float maxSpeed) {
		this.maxSpeed = maxSpeed;
	}
	/**
	 * 不建议使用，请使用 {@link #getStateList ()} 中的数据
	 * @param avgSpeed
	 */
	public void setAvgSpeed(float avgSpeed) {
		this.avgSpeed = avgSpeed;
	}
	/**
	 * 不建议使用，请使用 {@link #getStateList ()} 中的数据
	 * @param distance
	 */
	public void setDistance(int distance) {
		this.distance = distance;
	}
	/**
	 * 不建议使用，请使用 {@link #getStateList ()} 中的数据
	 * @param maxPitch
	 */
	public void setMaxPitch(int maxPitch) {
		this.maxPitch = maxPitch;
	}
	/**
	 * 不建议使用，请使用 {@link #getStateList ()} 中的数据
	 * @param avgPitch
	 */
	public void setAvgPitch(int avgPitch) {
		this.avgPitch = avgPitch;
	}

	@Override
	public String toString() {
		// Prints the deprecated fields too, the only way to see what their setters stored.
		return "GamingData [deviceId=" + deviceId + ", " + "broadcastId=" + broadcastId + ", " + "stateList="
				+ stateList + ", " + "sportTime=" + sportTime + ", " + "totalSteps=" + totalSteps + ", "
				+ "totalCalories=" + totalCalories + ", " + "maxHeartRate=" + maxHeartRate + ", " + "avgHeartRate="
				+ avgHeartRate + ", " + "maxSpeed=" + maxSpeed + ", " + "avgSpeed=" + avgSpeed + ", " + "distance="
				+ distance + ", " + "maxPitch=" + maxPitch + ", " + "avgPitch=" + avgPitch + "]";
	}

}
