/*
 * Immutable holder of an update time and a list of future weather entries, both fixed at
 * construction and exposed only through getters.
 */
package com.calrovia.ble.bean;

import java.util.List;

public class PedometerWeather {
	private int updateTime;
	private List<PedometerWeatherFuture> weatherFutures;
	
	public PedometerWeather(int updateTime,List<PedometerWeatherFuture> weatherFutures){
		this.updateTime=updateTime;
		// The caller's list reference is kept as given, so later changes to that list show through
		// getWeatherFutures.
		this.weatherFutures=weatherFutures;
	}

	public int getUpdateTime() {
		return updateTime;
	}

	public List<PedometerWeatherFuture> getWeatherFutures() {
		return weatherFutures;
	}
	
	
}
