package com.calrovia.gps;

/**
 * GPS矫正后状态
 */
public class GpsStatus {
    /**
     * 当前GPS点为空
     */
    public static final int GPS_NULL = 0;

    /**
     * 当前GPS点为错误点
     */
    public static final int GPS_INVALID = 1;

    /**
     * 状态初始化
     */
    public static final int GPS_INIT = 2;

    /**
     * 当前GPS点为正常点
     */
    public static final int GPS_OK = 3;

    /**
     * GPS丢失
     */
    public static final int GPS_LOST = 4;

    /**
     * GPS结束
     */
    public static final int GPS_STOP = 5;
}
