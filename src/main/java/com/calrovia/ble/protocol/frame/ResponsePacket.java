/*
 * Describes one outgoing write: its target (GATT service and characteristic UUIDs), an int write
 * mode, the hex text it carries, and the command, oid/sid and response type it belongs to. getData
 * is the only logic and turns the hex into bytes on each call.
 */
package com.calrovia.ble.protocol.frame;

import com.calrovia.ble.bean.constant.PacketProfile;
import java.util.UUID;

/**
 * A packet to write to a device: hex data, target characteristic, write mode, and what it answers.
 */
public class ResponsePacket {
    private PacketProfile cmdCode;
    /**
     * Held as int here while DeviceDataPackage keeps oid and sid as bytes, so a byte above 0x7F
     * copied across without & 0xFF arrives negative.
     */
    private int oid;
    private int sid;
    private String responseData;
    private UUID serviceUUID;
    private UUID writeCharacter;
    private int writeMode;
    private ResponseType responseType;

    public PacketProfile getCmdCode() {
        return cmdCode;
    }

    public void setCmdCode(PacketProfile cmdCode) {
        this.cmdCode = cmdCode;
    }

    public int getOid() {
        return oid;
    }

    public void setOid(int oid) {
        this.oid = oid;
    }

    public int getSid() {
        return sid;
    }

    public void setSid(int sid) {
        this.sid = sid;
    }

    public String getResponseData() {
        return responseData;
    }

    public void setResponseData(String responseData) {
        this.responseData = responseData;
    }

    public UUID getServiceUUID() {
        return serviceUUID;
    }

    public void setServiceUUID(UUID serviceUUID) {
        this.serviceUUID = serviceUUID;
    }

    public UUID getWriteCharacter() {
        return writeCharacter;
    }

    public void setWriteCharacter(UUID writeCharacter) {
        this.writeCharacter = writeCharacter;
    }

    public int getWriteMode() {
        return writeMode;
    }

    public void setWriteMode(int writeMode) {
        this.writeMode = writeMode;
    }

    public ResponseType getResponseType() {
        return responseType;
    }

    public void setResponseType(ResponseType responseType) {
        this.responseType = responseType;
    }

    /**
     * The bytes the hex data stands for.
     */
    public byte[] getData() {
        // Decodes responseData on every call, so a change made through setResponseData shows up in
        // the next getData result.
        return com.calrovia.ble.tools.DataFormatUtils.hexStringToBytes(responseData);
    }
}
