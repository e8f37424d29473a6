/*
 * Maps each GPS input stage to the integer command sent to the native library: 1 for start, 0
 * while running, -1 for stop.
 */
package com.calrovia.gps;

/**
 * gps输入参数
 */
public enum GpsSignal {
    /**
     * 正常定位
     */
    GPS_ON(0),
    /**
     * 开始定位
     */
    GPS_START(1),
    /**
     * 结束定位
     */
    GPS_STOP(-1);

    private int command;

    private GpsSignal(int command) {
        this.command = command;
    }

    public int getCommand() {
        return command;
    }
}
