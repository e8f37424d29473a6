/*
 * Carries a phone brand string, null until setBrand is called.
 */
package com.calrovia.ble.bean;

/**
 * Phone brand information.
 */
public class PhoneMessage {
    private String brand;

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }
}
