/*
 * Holds one body-building session result for a device: its ids, a list of SportsWalkingState
 * samples, time in seconds, calories and heart-rate figures. The constructor tags the inherited
 * sportsMode as BODY_BUILDING and starts with an empty sample list, which add then extends in call
 * order. The deprecated steps, speed, distance and pitch fields have setters but no getters, so
 * their values show only through toString.
 */
package com.calrovia.ble.bean;

import com.calrovia.ble.bean.constant.PedometerSportsType;

import java.util.ArrayList;
import java.util.List;

/**
 * Body Building Result
 * 
 */
public class BodyBuildingData  extends PedometerSportsStatus {
	
	 
	/**
	 * mean of manual device
	 */
	public final static int DATA_TYPE_MANUAL = 0;
	
	/**
	 * mean of automatic device
	 */
	public final static int DATA_TYPE_AUTO = 1;
 
	/**
	 * Device Id
	 */ 
	private String deviceId;
 
	/**
	 * Broadcast Id
	 */
    private String broadcastId;
    
    /**
     * step frequency
     */
    private List<SportsWalkingState> stateList;
    
    /**
     * Sports time (Seconds)
     */
    private int sportTime;
 
    @Deprecated
    private int totalSteps;
 
    private float totalCalories;
    
    /**
     * Maximum heart rate
     */
    private int maxHeartRate;
	
    /**
     * average heart rate
     */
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
	
	public BodyBuildingData(){
		stateList = new ArrayList<SportsWalkingState>();
		// sportsMode is inherited from PedometerSportsStatus; CyclingData sets CYCLING in the same
		// way, so this field tells the result kinds apart.
		sportsMode = PedometerSportsType.BODY_BUILDING;
	}

	 
	/**
	 * Samples keep the order of the calls. The null check covers a prior setStateList(null), so
	 * add still works after the list was cleared that way.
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
	 * Returns the stored list itself, not a copy, so changes made by the caller change this
	 * object's samples.
	 */
	public List<SportsWalkingState> getStateList() {
		return stateList;
	}


	/**
	 * Keeps the caller's list by reference; passing null is allowed, and the next add replaces it
	 * with a new empty list.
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


	/**
	 * totalSteps has no getter, so this value can be read back only through toString.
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
		// Lists every field, the deprecated ones included; stateList prints through each sample's
		// own toString.
		return "BodyBuildingData [deviceId=" + deviceId + ", broadcastId="
				+ broadcastId + ", stateList=" + stateList + ", sportTime="
				+ sportTime + ", totalSteps=" + totalSteps + ", totalCalories="
				+ totalCalories + ", maxHeartRate=" + maxHeartRate
				+ ", avgHeartRate=" + avgHeartRate + ", maxSpeed=" + maxSpeed
				+ ", avgSpeed=" + avgSpeed + ", distance=" + distance
				+ ", maxPitch=" + maxPitch + ", avgPitch=" + avgPitch + "]";
	}
	
}
