package com.calrovia.ble.bean.constant;

/**
 * Weather kinds of the band weather page; the command is the icon id written.
 */
public enum PedometerWeatherState {
    SUNNY(0),
    CLOUDY(1),
    OVERCAST(2),
    SHOWER(3),
    THUNDERSTORM(4),
    RAIN(5),
    SNOW(6),
    SLEET(7),
    FOG(8),
    HAZE(9),
    DUST(10),
    WINDY(11),
    UNKNOWN(12);

    private final int command;

    PedometerWeatherState(int command) {
        this.command = command;
    }

    public int getCommand() {
        return command;
    }
}
