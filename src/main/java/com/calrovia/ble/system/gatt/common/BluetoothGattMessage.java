/*
 * Carries the details of one GATT callback event as a single object: status codes, connection
 * state, signal strength, the device address, the service, characteristic or descriptor involved,
 * and an optional outgoing packet. The packet constructor finds the packet's target characteristic
 * among the services discovered on the connection and sets its write type before the message is
 * passed on. All fields are mutable properties that can be set after construction. toString and
 * logString build log text from them.
 */
package com.calrovia.ble.system.gatt.common;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;

import com.calrovia.ble.bean.constant.CharacteristicStatus;
import com.calrovia.ble.protocol.frame.ResponsePacket;
import com.calrovia.ble.tools.CommonlyUtils;

import java.util.UUID;

/**
 * Gatt 回调消息分发对象：用于各种Gatt 事件携带的信息，包括状态码和待写入数据包等
 * */
@SuppressLint("NewApi")
public class BluetoothGattMessage {
    private int status;
    private int newState;
    private int rssi;
    /**
     * Starts as true; the only code that reads it here is the getter.
     */
    private boolean logfilePermission = true;
    private String tag;
    public BluetoothGattMessage(BluetoothGatt gatt) {
        this.gatt = gatt;
        // The address is copied only when both gatt and its device are non-null; otherwise
        // macAddress stays null until setMacAddress is called.
        if (null != gatt && null != gatt.getDevice())
        this.macAddress = gatt.getDevice().getAddress();
    }
    /**
     * 构建携带待写入数据包的消息
     * */
    public BluetoothGattMessage(BluetoothGatt gatt, ResponsePacket dataPacket) {
        super();
        this.gatt = gatt;
        this.dataPacket = dataPacket;
        if (null != gatt && null != gatt.getDevice())
        this.macAddress = gatt.getDevice().getAddress();
        //将待写入特征值构建写入方式后存入属性
        if (null != dataPacket && null != gatt) {
            // Matches the packet's write characteristic against the connection's discovered
            // services; if nothing matches, characteristic stays null and no write type is
            // applied.
            this.characteristic = BluetoothGattUtils.findCharacteristic(gatt.getServices(), dataPacket.getWriteCharacter());
            if (null != characteristic) {
                //确认当前数据包期望写入模式，进行有效封装
                int writeType = (1 == dataPacket.getWriteMode() ? BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE : BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT);
                characteristic.setWriteType(writeType);
            }
        }
    }
    public int getStatus() {
        return status;
    }
    public void setStatus(int status) {
        this.status = status;
    }
    public int getNewState() {
        return newState;
    }
    public void setNewState(int newState) {
        this.newState = newState;
    }
    public int getRssi() {
        return rssi;
    }
    public void setRssi(int rssi) {
        this.rssi = rssi;
    }
    
    public BluetoothGatt getGatt() {
        return gatt;
    }
    public void setGatt(BluetoothGatt gatt) {
        this.gatt = gatt;
    }
    public String getMacAddress() {
        return macAddress;
    }
    public void setMacAddress(String macAddress) {
        this.macAddress = macAddress;
    }
    public BluetoothGattCharacteristic getCharacteristic() {
        return characteristic;
    }
    public void setCharacteristic(BluetoothGattCharacteristic characteristic) {
        this.characteristic = characteristic;
    }
    public BluetoothGattDescriptor getDescriptor() {
        return descriptor;
    }
    public void setDescriptor(BluetoothGattDescriptor descriptor) {
        this.descriptor = descriptor;
    }
    public CharacteristicStatus getAction() {
        return action;
    }
    public void setAction(CharacteristicStatus action) {
        this.action = action;
    }
    public ResponsePacket getDataPacket() {
        return dataPacket;
    }
    public void setDataPacket(ResponsePacket dataPacket) {
        this.dataPacket = dataPacket;
    }
    public BluetoothGattService getService() {
        return service;
    }
    
    public String getTag() {
        return tag;
    }
    public void setTag(String tag) {
        this.tag = tag;
    }
    /**
     * This field is independent of characteristic; getCharacteristicServiceUUID reads the
     * characteristic's own parent service, not this value.
     */
    public void setService(BluetoothGattService service) {
        this.service = service;
    }
    public boolean isLogfilePermission() {
        return logfilePermission;
    }
    public void setLogfilePermission(boolean logfilePermission) {
        this.logfilePermission = logfilePermission;
    }
    @Override
    public String toString() {
        // Any exception while formatting, including one from getLogogram, yields the fixed text
        // "error" so logging never throws.
        try {
            return "BluetoothGattMessage [status=" + status + ", newState=" + newState + ", rssi=" + rssi + ", gatt=" + gatt
                    + ", macAddress=" + macAddress + ", service="+ CommonlyUtils.getLogogram(getCharacteristicServiceUUID())+", characteristic="+CommonlyUtils.getLogogram(getCharacteristicUUID())+", descriptor="
                    + descriptor + ", action=" + action + ", dataPacket=" + dataPacket
                    + "]";    
        } catch (Exception e) {
            return "error";
        }
    }
    
    public String logString(){
        // Shorter log form that names the gatt by an id from CommonlyUtils and leaves out status,
        // state, rssi, address and descriptor; unlike toString it has no exception guard.
        return "BluetoothGattMessage [gatt=" + CommonlyUtils.getBluetoothGattObjectId(gatt) + ", service="+CommonlyUtils.getLogogram(getCharacteristicServiceUUID())+", characteristic="+CommonlyUtils.getLogogram(getCharacteristicUUID())+", action=" + action
                + ", dataPacket=" + dataPacket +"]";
    }
    /**
     * 数据特征ID
     * */
    public UUID getCharacteristicUUID(){
        // Null when no characteristic was resolved or set, such as a packet whose characteristic
        // was not found.
        if(null == characteristic)return null;
        return characteristic.getUuid();
	}
    /**
     * 数据特征归属的服务ID
     * */
    public UUID getCharacteristicServiceUUID(){
        if(null == characteristic) return null;
        // Covers a characteristic with no parent service; in both null cases getLogogram receives
        // null.
        if(null == characteristic.getService()) return null;
        return characteristic.getService().getUuid();
	}
    
    private BluetoothGatt gatt;
    /**
     * Set from gatt only in the constructors, so setGatt or setMacAddress used alone can leave the
     * two out of step.
     */
    private String macAddress;
    private BluetoothGattService service;
    private BluetoothGattCharacteristic characteristic;
    private BluetoothGattDescriptor descriptor;
    private CharacteristicStatus action;
    private ResponsePacket dataPacket;
}
