/*
 * Holds one day of weather: a state index, two temperatures and an aqi value. The code puts no
 * order on temperature1 and temperature2, so which one is the high and which the low is decided by
 * whoever fills them.
 */
package com.calrovia.component.devicemanager.bean;

/**
 * 某一天的天气（weatherState 为 PedometerWeatherState 的序号）
 */
public class WeatherFuture {

    private int weatherState;
    private int temperature1;
    private int temperature2;
    private int aqi;

    public int getWeatherState() {
        return weatherState;
    }

    public void setWeatherState(int weatherState) {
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
