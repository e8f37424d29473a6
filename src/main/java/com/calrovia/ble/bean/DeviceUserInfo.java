/*
 * Describes one user slot of a device by number and name, along with the device id and a
 * product-side user number. The two-argument constructor fills in the number and name and leaves
 * both ids null.
 */
package com.calrovia.ble.bean;

/**
 * A user slot of a multi-user device.
 */
public class DeviceUserInfo {
    private int userNumber;
    private String userName;
    private String deviceId;
    /**
     * productUserNumber is a String while userNumber is an int, and the two are never compared or
     * converted here.
     */
    private String productUserNumber;

    public int getUserNumber() {
        return userNumber;
    }

    public void setUserNumber(int userNumber) {
        this.userNumber = userNumber;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getProductUserNumber() {
        return productUserNumber;
    }

    public void setProductUserNumber(String productUserNumber) {
        this.productUserNumber = productUserNumber;
    }

    public DeviceUserInfo() {
    }

    public DeviceUserInfo(int userNumber, String userName) {
        this.userNumber = userNumber;
        this.userName = userName;
    }
}
