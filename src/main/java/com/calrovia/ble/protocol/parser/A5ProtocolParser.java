package com.calrovia.ble.protocol.parser;

import com.calrovia.ble.bean.constant.PacketProfile;
import com.calrovia.ble.protocol.frame.DeviceDataPackage;
import com.calrovia.ble.tools.DataFormatUtils;
import com.calrovia.ble.tools.DataParseUtils;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;
import java.util.UUID;

/**
 * Frames of the A5 band protocol (service A500), and the WeChat AirSync packets the same bands
 * send on FEC8.
 * <p>
 * An A5 message is cut into frames of at most 20 bytes: packet serial number (2 bytes, top bit
 * set), frame count, frame index, then up to 16 bytes of the message. The message is the
 * command version (AA01), the command byte, the data, and a checksum byte (sum of the message
 * bytes before it). Replies carry the serial number of the packet they answer.
 * <p>
 * A device opens a connection with a login request (command 0x02).
 */
public class A5ProtocolParser extends BaseProtocolParser {

    public static final int LOGIN_REQUEST_COMMAND = 0x02;

    private static final int FRAME_HEADER_LENGTH = 4;
    private static final int FRAME_DATA_LENGTH = 16;

    private final String mDeviceAddress;
    private final OnDataPackageParseListener mParseListener;

    private final TreeMap<Integer, byte[]> mFrames = new TreeMap<Integer, byte[]>();
    private String mFramesSerialNumber;
    private int mFrameCount;

    private byte[] mProtobufBuffer;
    private int mProtobufLength;

    public A5ProtocolParser(String deviceAddress, OnDataPackageParseListener listener) {
        this.mDeviceAddress = deviceAddress;
        this.mParseListener = listener;
    }

    /**
     * The packet kind of a command (hex text); EXCEPTION when it is no command.
     */
    public static PacketProfile parsePackageCommand(String packetCommand) {
        if (packetCommand == null || packetCommand.length() == 0) {
            return PacketProfile.EXCEPTION;
        }
        try {
            return DataParseUtils.getCommandCode(Integer.parseInt(packetCommand, 16));
        } catch (NumberFormatException e) {
            return PacketProfile.EXCEPTION;
        }
    }

    /**
     * The caller of a ringing call as ANCS packets (hex): call type 0x03, frame count (high
     * nibble) and index (low nibble), then up to 18 bytes of the caller in UTF-8.
     */
    public static List<String> formatTelephonyCallMessage(String caller) {
        byte[] text = (caller == null ? "" : caller).getBytes(Charset.forName("UTF-8"));
        List<String> packets = new ArrayList<String>();
        int count = Math.max(1, (text.length + 17) / 18);
        for (int i = 0; i < count && i < 16; i++) {
            int start = i * 18;
            int end = Math.min(text.length, start + 18);
            byte[] packet = new byte[2 + end - start];
            packet[0] = 0x03;
            packet[1] = (byte) ((count << 4) | i);
            System.arraycopy(text, start, packet, 2, end - start);
            packets.add(DataFormatUtils.byte2hexString(packet));
        }
        return packets;
    }

    /**
     * Frames a reply (or a push) to the device under the serial number it answers.
     */
    @Override
    public byte[] encodePackage(String serialNumber, byte[] content, String commandVersion) {
        if (content == null) {
            return null;
        }
        byte[] version = commandVersion != null && commandVersion.length() > 2 ? DataFormatUtils.hexStringToBytes(commandVersion) : new byte[0];
        byte[] message = new byte[version.length + content.length + 1];
        System.arraycopy(version, 0, message, 0, version.length);
        System.arraycopy(content, 0, message, version.length, content.length);
        message[message.length - 1] = checksum(message, message.length - 1);
        byte[] serial = serialNumber == null ? new byte[]{(byte) 0x80, 0x00} : DataFormatUtils.hexStringToBytes(DataFormatUtils.formatWithZero(serialNumber, 4));
        serial[0] = (byte) (serial[0] | 0x80);
        int count = (message.length + FRAME_DATA_LENGTH - 1) / FRAME_DATA_LENGTH;
        byte[] frames = new byte[message.length + count * FRAME_HEADER_LENGTH];
        int write = 0;
        for (int i = 0; i < count; i++) {
            int start = i * FRAME_DATA_LENGTH;
            int length = Math.min(FRAME_DATA_LENGTH, message.length - start);
            frames[write++] = serial[0];
            frames[write++] = serial[1];
            frames[write++] = (byte) count;
            frames[write++] = (byte) i;
            System.arraycopy(message, start, frames, write, length);
            write += length;
        }
        return frames;
    }

    /**
     * Collects the frames of a message; when the last one is in, the message goes to the listener
     * as a login request or as a data packet. Without a command version the bytes are WeChat
     * AirSync data.
     */
    @Override
    public synchronized void decodePackage(UUID characteristicUUID, byte[] sourceDatas, String commandVersion) {
        if (sourceDatas == null || sourceDatas.length == 0) {
            return;
        }
        if (commandVersion == null) {
            parsingProtobufDataPacket(characteristicUUID, sourceDatas);
            return;
        }
        if (!DataParseUtils.isContainsPacketSerialNumber(sourceDatas) || sourceDatas.length <= FRAME_HEADER_LENGTH) {
            return;
        }
        String serial = DataFormatUtils.byte2hexString(DataFormatUtils.subByte(sourceDatas, 0, 2));
        int count = sourceDatas[2] & 0xFF;
        int index = sourceDatas[3] & 0xFF;
        if (index == 0 || !serial.equals(mFramesSerialNumber)) {
            if (!mFrames.isEmpty()) {
                List<DeviceDataPackage> untreated = new ArrayList<DeviceDataPackage>();
                untreated.add(toPackage(mFramesSerialNumber, joinFrames(), commandVersion));
                mParseListener.onUntreatedDataPackage(mDeviceAddress, untreated);
            }
            mFrames.clear();
            mFramesSerialNumber = serial;
            mFrameCount = count;
        }
        mFrames.put(index, DataFormatUtils.subByte(sourceDatas, FRAME_HEADER_LENGTH, sourceDatas.length));
        if (mFrames.size() < mFrameCount) {
            return;
        }
        DeviceDataPackage dataPackage = toPackage(mFramesSerialNumber, joinFrames(), commandVersion);
        mFrames.clear();
        mFramesSerialNumber = null;
        if (dataPackage == null) {
            return;
        }
        if (Integer.parseInt(dataPackage.getPacketCommand(), 16) == LOGIN_REQUEST_COMMAND) {
            mParseListener.onLoginRequestDataPackage(mDeviceAddress, dataPackage);
        } else {
            mParseListener.onMeasuredDataDataPackage(mDeviceAddress, dataPackage);
        }
    }

    /**
     * Collects a WeChat AirSync packet (0xFE, version, total length (2), command (2), sequence
     * (2), body) that may span several indications, and hands it on whole as hex.
     */
    public synchronized void parsingProtobufDataPacket(UUID characteristicUUID, byte[] sourceDatas) {
        if (sourceDatas == null || sourceDatas.length == 0) {
            return;
        }
        if ((sourceDatas[0] & 0xFF) == 0xFE && sourceDatas.length >= 4) {
            mProtobufLength = ((sourceDatas[2] & 0xFF) << 8) | (sourceDatas[3] & 0xFF);
            mProtobufBuffer = new byte[0];
        }
        if (mProtobufBuffer == null) {
            return;
        }
        byte[] joined = new byte[mProtobufBuffer.length + sourceDatas.length];
        System.arraycopy(mProtobufBuffer, 0, joined, 0, mProtobufBuffer.length);
        System.arraycopy(sourceDatas, 0, joined, mProtobufBuffer.length, sourceDatas.length);
        mProtobufBuffer = joined;
        if (mProtobufBuffer.length >= mProtobufLength) {
            String hex = DataFormatUtils.byte2hexString(mProtobufBuffer);
            mProtobufBuffer = null;
            mParseListener.onReceiveProtobufDataPacket(mDeviceAddress, hex);
        }
    }

    private byte[] joinFrames() {
        int length = 0;
        for (byte[] frame : mFrames.values()) {
            length += frame.length;
        }
        byte[] message = new byte[length];
        int write = 0;
        for (byte[] frame : mFrames.values()) {
            System.arraycopy(frame, 0, message, write, frame.length);
            write += frame.length;
        }
        return message;
    }

    private DeviceDataPackage toPackage(String serial, byte[] message, String commandVersion) {
        int versionLength = commandVersion.length() / 2;
        if (message.length < versionLength + 2) {
            return null;
        }
        DeviceDataPackage dataPackage = new DeviceDataPackage();
        dataPackage.setPacketSerialNumber(serial);
        dataPackage.setFrameCount(mFrameCount);
        dataPackage.setCommandVersion(DataFormatUtils.byte2hexString(DataFormatUtils.subByte(message, 0, versionLength)));
        dataPackage.setPacketCommand(DataFormatUtils.byte2hexString(new byte[]{message[versionLength]}));
        byte[] content = DataFormatUtils.subByte(message, 0, message.length - 1);
        dataPackage.setData(DataFormatUtils.byte2hexString(content));
        dataPackage.setContentData(DataFormatUtils.subByte(message, versionLength, message.length - 1));
        dataPackage.setTotalPacketLength(message.length);
        dataPackage.setVerified(checksum(message, message.length - 1) == message[message.length - 1]);
        return dataPackage;
    }

    private static byte checksum(byte[] message, int length) {
        int sum = 0;
        for (int i = 0; i < length; i++) {
            sum += message[i] & 0xFF;
        }
        return (byte) sum;
    }
}
