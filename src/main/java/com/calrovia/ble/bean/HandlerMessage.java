/*
 * Bundles the details of one worker event so they can reach a handler thread as a single object:
 * the device it concerns, a raw payload, the GATT service and characteristic UUIDs it came
 * through, and the context for user-info and sport-mode events. The fields are independent and
 * mutable. A reader uses only the fields its kind of event sets, and the rest stay null or 0.
 */
package com.calrovia.ble.bean;

import com.calrovia.ble.bean.constant.*;
import java.util.UUID;

/**
 * Carries a worker event (device, raw data, GATT names) to a centre's handler thread.
 */
public class HandlerMessage {
    private String macAddress;
    private LsDeviceInfo lsDevice;
    /**
     * data is an untyped Object, so its runtime type must be checked before casting.
     */
    private Object data;
    private UUID serviceName;
    private UUID characteristicName;
    private ProductUserInfoType userInfoType;
    private PedometerSportsType sportMode;
    /**
     * userNumber stays 0 when the event carries no user.
     */
    private int userNumber;

    public String getMacAddress() {
        return macAddress;
    }

    public void setMacAddress(String macAddress) {
        this.macAddress = macAddress;
    }

    public LsDeviceInfo getLsDevice() {
        return lsDevice;
    }

    public void setLsDevice(LsDeviceInfo lsDevice) {
        this.lsDevice = lsDevice;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }

    public UUID getServiceName() {
        return serviceName;
    }

    public void setServiceName(UUID serviceName) {
        this.serviceName = serviceName;
    }

    public UUID getCharacteristicName() {
        return characteristicName;
    }

    public void setCharacteristicName(UUID characteristicName) {
        this.characteristicName = characteristicName;
    }

    public ProductUserInfoType getUserInfoType() {
        return userInfoType;
    }

    public void setUserInfoType(ProductUserInfoType userInfoType) {
        this.userInfoType = userInfoType;
    }

    public PedometerSportsType getSportMode() {
        return sportMode;
    }

    public void setSportMode(PedometerSportsType sportMode) {
        this.sportMode = sportMode;
    }

    public int getUserNumber() {
        return userNumber;
    }

    public void setUserNumber(int userNumber) {
        this.userNumber = userNumber;
    }
}
