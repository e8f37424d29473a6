/*
 * Holds two int settings, distance and speed, both 0 until set; the class attaches no units or
 * ranges to them.
 */
package com.calrovia.component.devicemanager.bean.devicesetting;

/**
 * 运动信息配置
 */
public class LSESportsInfoCfg {

    private int distance;
    private int speed;

    public int getDistance() {
        return distance;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

    public int getSpeed() {
        return speed;
    }

    public void setSpeed(int speed) {
        this.speed = speed;
    }

}
