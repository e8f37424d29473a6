/*
 * Holds one forecast day as a weather state, two temperatures and an air quality index, all stored
 * as given.
 */
package com.calrovia.ble.bean;

import com.calrovia.ble.bean.constant.*;

/**
 * A forecast day for the band weather page.
 */
public class PedometerWeatherFuture {
    private PedometerWeatherState weatherState;
    /**
     * The two temperatures are separate ints and nothing orders them, so neither is guaranteed to
     * be the higher or the lower.
     */
    private int temperature1;
    private int temperature2;
    private int aqi;

    public PedometerWeatherState getWeatherState() {
        return weatherState;
    }

    public void setWeatherState(PedometerWeatherState weatherState) {
        this.weatherState = weatherState;
    }

    public int getTemperature1() {
        return temperature1;
    }

    public void setTemperature1(int temperature1) {
        this.temperature1 = temperature1;
    }

    public int getTemperature2() {
        return temperature2;
    }

    public void setTemperature2(int temperature2) {
        this.temperature2 = temperature2;
    }

    public int getAqi() {
        return aqi;
    }

    public void setAqi(int aqi) {
        this.aqi = aqi;
    }
}
