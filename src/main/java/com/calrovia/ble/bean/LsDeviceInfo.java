/*
 * Describes one device with three kinds of data: what a scan saw (name, MAC, broadcast id and
 * data, RSSI, manufacturer data, discovery time), what the device reports about itself (model,
 * firmware, hardware and software versions, manufacturer, system id), and its pairing and
 * user-slot state. It is a plain mutable bean; every field is set on its own and nothing ties the
 * fields together. It implements Serializable, so an instance can be written with Java
 * serialization, and every field is part of that form.
 */
package com.calrovia.ble.bean;

/**
 * A device the SDK knows: its address and broadcast, its model and firmware, its protocol and pairing state.
 */
public class LsDeviceInfo implements java.io.Serializable {
    private String deviceName;
    private String macAddress;
    /**
     * broadcastID and deviceId are separate identifiers. broadcastID is spelled with a capital ID,
     * unlike broadcastId in the data beans, so lookups must use the right accessor.
     */
    private String broadcastID;
    private String deviceId;
    private String deviceSn;
    private String deviceType;
    private String protocolType;
    private String modelNumber;
    private String firmwareVersion;
    private String hardwareVersion;
    private String softwareVersion;
    private String manufactureName;
    private String systemId;
    /**
     * deviceUnit is a free string, and no unit names are checked.
     */
    private String deviceUnit;
    private String serviceUuid;
    /**
     * pairStatus and registerStatus are raw ints with no constants defined here, so their meaning
     * comes from whatever code sets them. Both start at 0.
     */
    private int pairStatus;
    private int registerStatus;
    /**
     * userNo, maxUserQuantity and deviceUserNumber are three separate counts, and nothing here
     * keeps userNo within maxUserQuantity.
     */
    private int userNo;
    private int maxUserQuantity;
    /**
     * companyID and manufactureId are strings, while manufactureData holds the raw bytes.
     */
    private String companyID;
    private String manufactureId;
    /**
     * manufactureData is kept by reference as given, so later changes to the caller's array show
     * through.
     */
    private byte[] manufactureData;
    private String broadcastData;
    /**
     * discoveryTime is a long set by the caller; no clock is read here.
     */
    private long discoveryTime;
    private int rssi;
    private String password;
    private boolean clearUserRecords;
    /**
     * deviceUserNumber is an int, unlike the String productUserNumber in DeviceUserInfo.
     */
    private int deviceUserNumber;

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getMacAddress() {
        return macAddress;
    }

    public void setMacAddress(String macAddress) {
        this.macAddress = macAddress;
    }

    public String getBroadcastID() {
        return broadcastID;
    }

    public void setBroadcastID(String broadcastID) {
        this.broadcastID = broadcastID;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getDeviceSn() {
        return deviceSn;
    }

    public void setDeviceSn(String deviceSn) {
        this.deviceSn = deviceSn;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public String getProtocolType() {
        return protocolType;
    }

    public void setProtocolType(String protocolType) {
        this.protocolType = protocolType;
    }

    public String getModelNumber() {
        return modelNumber;
    }

    public void setModelNumber(String modelNumber) {
        this.modelNumber = modelNumber;
    }

    public String getFirmwareVersion() {
        return firmwareVersion;
    }

    public void setFirmwareVersion(String firmwareVersion) {
        this.firmwareVersion = firmwareVersion;
    }

    public String getHardwareVersion() {
        return hardwareVersion;
    }

    public void setHardwareVersion(String hardwareVersion) {
        this.hardwareVersion = hardwareVersion;
    }

    public String getSoftwareVersion() {
        return softwareVersion;
    }

    public void setSoftwareVersion(String softwareVersion) {
        this.softwareVersion = softwareVersion;
    }

    public String getManufactureName() {
        return manufactureName;
    }

    public void setManufactureName(String manufactureName) {
        this.manufactureName = manufactureName;
    }

    public String getSystemId() {
        return systemId;
    }

    public void setSystemId(String systemId) {
        this.systemId = systemId;
    }

    public String getDeviceUnit() {
        return deviceUnit;
    }

    public void setDeviceUnit(String deviceUnit) {
        this.deviceUnit = deviceUnit;
    }

    public String getServiceUuid() {
        return serviceUuid;
    }

    public void setServiceUuid(String serviceUuid) {
        this.serviceUuid = serviceUuid;
    }

    public int getPairStatus() {
        return pairStatus;
    }

    public void setPairStatus(int pairStatus) {
        this.pairStatus = pairStatus;
    }

    public int getRegisterStatus() {
        return registerStatus;
    }

    public void setRegisterStatus(int registerStatus) {
        this.registerStatus = registerStatus;
    }

    public int getUserNo() {
        return userNo;
    }

    public void setUserNo(int userNo) {
        this.userNo = userNo;
    }

    public int getMaxUserQuantity() {
        return maxUserQuantity;
    }

    public void setMaxUserQuantity(int maxUserQuantity) {
        this.maxUserQuantity = maxUserQuantity;
    }

    public String getCompanyID() {
        return companyID;
    }

    public void setCompanyID(String companyID) {
        this.companyID = companyID;
    }

    public String getManufactureId() {
        return manufactureId;
    }

    public void setManufactureId(String manufactureId) {
        this.manufactureId = manufactureId;
    }

    public byte[] getManufactureData() {
        return manufactureData;
    }

    public void setManufactureData(byte[] manufactureData) {
        this.manufactureData = manufactureData;
    }

    public String getBroadcastData() {
        return broadcastData;
    }

    public void setBroadcastData(String broadcastData) {
        this.broadcastData = broadcastData;
    }

    public long getDiscoveryTime() {
        return discoveryTime;
    }

    public void setDiscoveryTime(long discoveryTime) {
        this.discoveryTime = discoveryTime;
    }

    public int getRssi() {
        return rssi;
    }

    public void setRssi(int rssi) {
        this.rssi = rssi;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public boolean isClearUserRecords() {
        return clearUserRecords;
    }

    public void setClearUserRecords(boolean clearUserRecords) {
        this.clearUserRecords = clearUserRecords;
    }

    public int getDeviceUserNumber() {
        return deviceUserNumber;
    }

    public void setDeviceUserNumber(int deviceUserNumber) {
        this.deviceUserNumber = deviceUserNumber;
    }

    /**
     * Prints only nine fields: name, MAC, broadcast id, device id, type, protocol, model, firmware
     * and pair status. The rest, including password and manufactureData, stay out of log output,
     * and a null field prints as the text null.
     */
    @Override
    public String toString() {
        return "LsDeviceInfo [name=" + deviceName + ", mac=" + macAddress + ", broadcastID=" + broadcastID
                + ", deviceId=" + deviceId + ", type=" + deviceType + ", protocol=" + protocolType
                + ", model=" + modelNumber + ", firmware=" + firmwareVersion + ", pairStatus=" + pairStatus + "]";
    }
}
