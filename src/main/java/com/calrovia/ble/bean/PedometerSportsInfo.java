package com.calrovia.ble.bean;

/**
 * Speed and distance of the phone-side sport, pushed to the band.
 */
public class PedometerSportsInfo {
    private float speed;
    private float distance;

    public float getSpeed() {
        return speed;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    public float getDistance() {
        return distance;
    }

    public void setDistance(float distance) {
        this.distance = distance;
    }
}
