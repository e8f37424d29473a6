/*
 * Reassembles a frame that a device sends over several notifications, keeping it as hex text, and
 * passes the decoded DeviceDataPackage to the package listener. The buffer, expected size and
 * start flag persist between decodePackage calls, so chunks must arrive in order.
 * decodeDataPackage splits the fixed header fields and runs protobuf decoding for pedometer
 * protocol types.
 */
package com.calrovia.ble.protocol.parser;

import android.text.TextUtils;

import com.calrovia.ble.bean.LsDeviceInfo;
import com.calrovia.ble.bean.constant.ProtocolType;
import com.calrovia.ble.protocol.frame.DeviceDataPackage;
import com.calrovia.ble.protocol.protobuf.ProtobufManager;
import com.calrovia.ble.tools.DataFormatUtils;

import java.util.UUID;

/*
 * 微信协议数据处理类；
 * 
 * 将分包从设备上传来的数据放在 StringBuffer 对象中，然后进行后面的处理；
 * StringBuffer的长度 达到设备发送数据的容量 就不再追加
 * 
 * */
public class WechatProtocolParser extends BaseProtocolParser {
	private StringBuffer receiveData;

	private boolean isFirst;

	/**
	 * Frame length in bytes, read from the header; the buffer must reach twice this many hex
	 * characters.
	 */
	private int dataSize;

	private static final String HEADER = "FE01";

	private OnDataPackageParseListener mPackageParseListener;

	private LsDeviceInfo mDevice;

	public WechatProtocolParser(LsDeviceInfo device, OnDataPackageParseListener packageParseListener) {
		mDevice = device;
		mPackageParseListener = packageParseListener;

		isFirst = true;
		receiveData = new StringBuffer();
	}

	@Override
	public void decodePackage(UUID CharaHandle, byte[] ResultCode, String mac) {
		StringBuilder stringBuilder = null;
		if (ResultCode == null || ResultCode.length == 0) {
			return;
		}
		if (ResultCode != null && ResultCode.length > 0) {
			stringBuilder = new StringBuilder(ResultCode.length);
			for (byte byteChar : ResultCode) {
				stringBuilder.append(String.format("%02X ", byteChar));
			}
		}

		// Each byte became two upper-case hex digits and a space, so after stripping spaces every
		// offset counts two characters per byte.
		String changeStr = stringBuilder.toString().replace(" ", "");

		if (isFirst) {
			if (changeStr.length() >= 8
			        && (changeStr.contains(HEADER) || changeStr.contains(HEADER.toLowerCase()))) {
				// A chunk starting FE010014 gives dataSize 0x14 = 20 bytes, so 40 hex characters
				// are awaited; isFirst stays false until that many arrive.
				dataSize = Integer.valueOf(changeStr.substring(4, 8), 16);
				isFirst = false;
			} else {
				// With no header, dataSize 0 makes the empty buffer count as complete below, and
				// decodeDataPackage returns null for it.
				dataSize = 0;
			}
			receiveData.replace(0, receiveData.length(), "");
		}

		if (receiveData.length() < dataSize * 2) {
			receiveData.append(changeStr);
		}

		if (receiveData.toString().length() >= (dataSize * 2)) {
			// Any hex beyond the announced length in the last chunk is dropped; resetting isFirst
			// makes the next chunk start a new frame.
			String cutPackage = receiveData.toString().substring(0, dataSize * 2);
			isFirst = true;
			DeviceDataPackage dataPackage = decodeDataPackage(cutPackage);
			mPackageParseListener.onWechatProtocolDataPackeage(mDevice.getMacAddress(), dataPackage);
		}

	}

	private DeviceDataPackage decodeDataPackage(String packet) {
		if (TextUtils.isEmpty(packet))
			return null;
		DeviceDataPackage dataPackage = new DeviceDataPackage();
		packet = packet.replace(" ", "");
		if (packet.length() < 16)
			return null;
		// Layout in hex characters: 0-4 header, 4-8 length, 8-12 type, 12-16 serial, then the
		// body.
		String type = packet.substring(8, 12);
		int dataType = Integer.valueOf(type, 16);

		String packetSerialNumber = packet.substring(12, 16);

		int sizeInt = Integer.valueOf(packet.substring(4, 8), 16);
		// The length includes the 8-byte header, so length 20 yields a 12-byte body at characters
		// 16 to 40; smaller lengths or truncated text give null.
		if (sizeInt < 8 || 16 + (sizeInt - 8) * 2 > packet.length())
			return null;
		String data = packet.substring(16, 16 + (sizeInt - 8) * 2);

		dataPackage.setData(data);
		dataPackage.setDataType(dataType);
		dataPackage.setPacketSerialNumber(packetSerialNumber);

		if (0x2711 == dataType) {
			return dataPackage;
		}
		if (0x2713 == dataType) {
			return dataPackage;
		}
		if (0x2712 == dataType) {
			// 计步以外的调用不同的pb解析方法
			if (ProtocolType.WECHAT_PEDOMETER.toString().equalsIgnoreCase(mDevice.getProtocolType())) {
				byte[] dataArr = DataFormatUtils.hexStringToBytes(data);
				String protobuf = "";
				String packetCommand = "";
				// If hexStringToBytes returns null, data and command stay empty; otherwise the
				// decoded text's first two characters become the command.
				if (dataArr != null) {
					protobuf = ProtobufManager.getData(dataArr);

					if (protobuf != null && !protobuf.equals("")) {
						packetCommand = protobuf.substring(0, 2);
					}
				}
				dataPackage.setData(protobuf);
				dataPackage.setPacketCommand(packetCommand);
			} else if (ProtocolType.WECHAT_CALL_PEDOMETER.toString().equalsIgnoreCase(mDevice.getProtocolType())) {

				byte[] dataArr = DataFormatUtils.hexStringToBytes(data);
				String protobuf = "";
				String packetCommand = "";
				if (dataArr != null) {
					protobuf = ProtobufManager.getNewData(dataArr);
					if (protobuf != null && protobuf.length() != 0) {
						packetCommand = protobuf.substring(0, 2);

					}
				}
				dataPackage.setData(protobuf);
				dataPackage.setPacketCommand(packetCommand);

			}
			return dataPackage;
		}
		return dataPackage;

	}
}
