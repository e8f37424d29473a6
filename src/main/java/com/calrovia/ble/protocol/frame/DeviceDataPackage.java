/*
 * Holds one reassembled device message as A5ProtocolParser.toPackage builds it. That method fills
 * the serial number, frame count, command version, command, hex data, content bytes, total length
 * and checksum flag. The frame index, frame length, data type, oid, sid and crc32 fields keep
 * their defaults there.
 */
package com.calrovia.ble.protocol.frame;

/**
 * A packet received from a device: its frame header (serial number, frame count and index), command, command version and hex payload, and whether its checksum held.
 */
public class DeviceDataPackage {
    private String packetSerialNumber;
    private int frameCount;
    private int frameSerialNumber;
    private int frameLength;
    private int totalPacketLength;
    private String commandVersion;
    private String packetCommand;
    /**
     * Hex of the message without its last (checksum) byte, so it starts with the command version:
     * for message bytes AA 01 05 11 22 E3 with a two-byte version, this is the hex of AA 01 05 11
     * 22.
     */
    private String data;
    /**
     * Raw bytes from the command byte up to, but not including, the checksum; in the same example,
     * 05 11 22.
     */
    private byte[] contentData;
    private int dataType;
    private byte oid;
    private byte sid;
    private String crc32Value;
    /**
     * True when the low byte of the sum of all bytes before the last equals the last byte; in the
     * example 0xAA+0x01+0x05+0x11+0x22 = 0xE3, so it holds.
     */
    private boolean verified;

    public String getPacketSerialNumber() {
        return packetSerialNumber;
    }

    public void setPacketSerialNumber(String packetSerialNumber) {
        this.packetSerialNumber = packetSerialNumber;
    }

    public int getFrameCount() {
        return frameCount;
    }

    public void setFrameCount(int frameCount) {
        this.frameCount = frameCount;
    }

    public int getFrameSerialNumber() {
        return frameSerialNumber;
    }

    public void setFrameSerialNumber(int frameSerialNumber) {
        this.frameSerialNumber = frameSerialNumber;
    }

    public int getFrameLength() {
        return frameLength;
    }

    public void setFrameLength(int frameLength) {
        this.frameLength = frameLength;
    }

    public int getTotalPacketLength() {
        return totalPacketLength;
    }

    public void setTotalPacketLength(int totalPacketLength) {
        this.totalPacketLength = totalPacketLength;
    }

    public String getCommandVersion() {
        return commandVersion;
    }

    public void setCommandVersion(String commandVersion) {
        this.commandVersion = commandVersion;
    }

    public String getPacketCommand() {
        return packetCommand;
    }

    public void setPacketCommand(String packetCommand) {
        this.packetCommand = packetCommand;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public byte[] getContentData() {
        return contentData;
    }

    public void setContentData(byte[] contentData) {
        this.contentData = contentData;
    }

    public int getDataType() {
        return dataType;
    }

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    public byte getOid() {
        return oid;
    }

    public void setOid(byte oid) {
        this.oid = oid;
    }

    public byte getSid() {
        return sid;
    }

    public void setSid(byte sid) {
        this.sid = sid;
    }

    public String getCrc32Value() {
        return crc32Value;
    }

    public void setCrc32Value(String crc32Value) {
        this.crc32Value = crc32Value;
    }

    public boolean isVerified() {
        return verified;
    }

    public void setVerified(boolean verified) {
        this.verified = verified;
    }

    /**
     * The command as a number (0 when it is not hex).
     */
    public byte getPacketCommandValue() {
        // Parses the command as hex and narrows it to a byte, so "C3" (195) comes back as -61;
        // null or non-hex text throws inside and yields 0, which looks the same as a real command
        // 00.
        try {
            return (byte) Integer.parseInt(packetCommand, 16);
        } catch (Exception e) {
            return 0;
        }
    }

    @Override
    public String toString() {
        return "DeviceDataPackage [serial=" + packetSerialNumber + ", cmd=" + packetCommand + ", version=" + commandVersion
                + ", frames=" + frameCount + ", verified=" + verified + ", data=" + data + "]";
    }
}
