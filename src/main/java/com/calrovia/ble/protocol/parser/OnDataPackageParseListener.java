/*
 * Declares one callback per kind of packet, each with an empty body, so a subclass overrides only
 * the kinds it handles and the rest are dropped silently. Each callback gets the device's MAC
 * address. Most also get one assembled packet; unhandled packets come as a collection, protobuf
 * packets as a hex string, and a parsed result as a plain Object.
 */
package com.calrovia.ble.protocol.parser;

import com.calrovia.ble.protocol.frame.DeviceDataPackage;

import java.util.Collection;

/**
 * Packets a protocol parser has put together, by kind; a worker overrides the kinds it speaks.
 */
public abstract class OnDataPackageParseListener {

    public void onLoginRequestDataPackage(String macAddress, DeviceDataPackage dataPackage) {
    }

    public void onInitRequestDataPackage(String macAddress, DeviceDataPackage dataPackage) {
    }

    public void onReceiveAckDataPackage(String macAddress, DeviceDataPackage dataPackage) {
    }

    public void onReceiveSettingDataPackage(String macAddress, DeviceDataPackage dataPackage) {
    }

    public void onReceiveUserInfoDataPackage(String macAddress, DeviceDataPackage dataPackage) {
    }

    public void onMeasuredDataDataPackage(String macAddress, DeviceDataPackage dataPackage) {
    }

    public void onWechatProtocolDataPackeage(String macAddress, DeviceDataPackage dataPackage) {
    }

    /**
     * Receives packets the parser put together but matched to no other callback, delivered
     * together as one collection.
     */
    public void onUntreatedDataPackage(String macAddress, Collection<DeviceDataPackage> dataPackages) {
    }

    public void onReceiveProtobufDataPacket(String macAddress, String hexData) {
    }

    /**
     * Result is typed Object, so the receiver must check its runtime class before using it.
     */
    public void onDeviceDataParseResult(String macAddress, Object result) {
    }
}
