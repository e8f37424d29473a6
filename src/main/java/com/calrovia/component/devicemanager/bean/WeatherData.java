/*
 * Bundles the weather for one city: the city, the time it was updated and one WeatherFuture per
 * day. It is a plain holder with no checks, and the list stays null until it is set.
 */
package com.calrovia.component.devicemanager.bean;

import java.util.List;

/**
 * 发送到手环的天气（updateTime 毫秒）
 */
public class WeatherData {

    private String city;
    private long updateTime;
    private List<WeatherFuture> weatherFutures;

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public List<WeatherFuture> getWeatherFutures() {
        return weatherFutures;
    }

    public void setWeatherFutures(List<WeatherFuture> weatherFutures) {
        this.weatherFutures = weatherFutures;
    }

}
