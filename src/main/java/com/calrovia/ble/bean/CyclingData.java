/*
 * Holds one cycling session result for a device: its ids, SportsWalkingState samples, time in
 * seconds, calories, heart rate, speeds and distance. The constructor only tags the inherited
 * sportsMode as CYCLING. Unlike BodyBuildingData it creates no sample list, so the list stays null
 * until the first add or a setStateList call. Every field has both a getter and a setter.
 */
package com.calrovia.ble.bean;

import com.calrovia.ble.bean.constant.PedometerSportsType;

import java.util.ArrayList;
import java.util.List;

/**
 * Cycling information
 * 
 */
public class CyclingData  extends PedometerSportsStatus {
	
	/**
	 * mean of riding
	 */
	public final static int DATA_TYPE_RIDING = 0;
	
	/**
	 * mean of automatic riding
	 */
	public final static int DATA_TYPE_AUTO_RIDING = 1;
	
	
	/**
	 * Device Id
	 */ 
	private String deviceId;
 
	/**
	 * Broadcast Id
	 */
    private String broadcastId;
    
    /**
     *step frequency
     */
    private List<SportsWalkingState> stateList;
    
    /**
     * Sports time (Seconds)
     */
    private int sportTime;

    /**
     * total calories
     */
    private float totalCalories;
    
    /**
     * Maximum heart rate
     */
    private int maxHeartRate;
	
    /**
     * average heart rate
     */
    private int avgHeartRate;
    
    
    private float maxSpeed;
	
    private float avgSpeed;
    
    private int distance;
    
    
    
	public CyclingData(){
		// No list is made here, so getStateList returns null for a new object until samples are
		// added.
		sportsMode = PedometerSportsType.CYCLING;
	}

	 
	/**
	 * Makes the list on the first call, then appends in call order; this is the only place the
	 * list is created.
	 */
	public void add(SportsWalkingState state){
		if(stateList == null){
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
	 * May return null when no sample was ever added; otherwise it returns the stored list itself,
	 * not a copy.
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

 
	public float getTotalCalories() {
		return totalCalories;
	}


	public void setTotalCalories(float totalCalories) {
		this.totalCalories = totalCalories;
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

 
	public float getMaxSpeed() {
		return maxSpeed;
	}


	public void setMaxSpeed(float maxSpeed) {
		this.maxSpeed = maxSpeed;
	}


	public float getAvgSpeed() {
		return avgSpeed;
	}


	public void setAvgSpeed(float avgSpeed) {
		this.avgSpeed = avgSpeed;
	}


	public int getDistance() {
		return distance;
	}


	public void setDistance(int distance) {
		this.distance = distance;
	}


	public void setBroadcastId(String broadcastId) {
		this.broadcastId = broadcastId;
	}


	@Override
	public String toString() {
		// With no samples added, stateList prints as "null" here rather than as an empty list.
		return "CyclingData [deviceId=" + deviceId + ", broadcastId="
				+ broadcastId + ", stateList=" + stateList + ", sportTime="
				+ sportTime + ", totalCalories=" + totalCalories
				+ ", maxHeartRate=" + maxHeartRate + ", avgHeartRate="
				+ avgHeartRate + ", maxSpeed=" + maxSpeed + ", avgSpeed="
				+ avgSpeed + ", distance=" + distance + "]";
	}

	
}
