/*
 * Reassembles framed notifications from one device into whole packets and builds the framed
 * replies sent back. Each frame starts with two bytes: the high nibble of the first is the frame
 * count, its low nibble is the frame serial, and the second is the payload length.
 * parsingDataPackage treats a serial-0 frame as the start of a packet and classifies it. It
 * collects frames until the count is reached, then joins their hex payloads, checks the CRC and
 * routes the result to the listener. framesMap, headerDataPackage and currentDataPackageStyle
 * persist between calls, so one instance should get one device's frames in arrival order.
 * formatResponsePacket and getAckPacket write the same header layout in the other direction.
 */
package com.calrovia.ble.protocol.parser;

import com.calrovia.ble.bean.constant.PacketProfile;
import com.calrovia.ble.protocol.frame.DeviceDataPackage;
import com.calrovia.ble.tools.DataFormatUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/***
 * 小乐A6系列(血压测量仪)的数据返回处理对象
 */
public class A6ProtocolParser extends BaseProtocolParser {

	/**
	 * Set on each serial-0 frame and read later by callbackParseResults, so it picks the listener
	 * method for the whole packet.
	 */
	private DataPackageStyle currentDataPackageStyle;
	private OnDataPackageParseListener dataPackageHandlerListener;
	/**
	 * Frames of the packet in progress, keyed by frame serial; a repeated serial replaces the
	 * earlier frame rather than adding to the count.
	 */
	private Map<Integer, DeviceDataPackage> framesMap = new HashMap<Integer, DeviceDataPackage>();
	/**
	 * The serial-0 frame of the current packet; it receives the joined content of all frames
	 * before being reported.
	 */
	private DeviceDataPackage headerDataPackage;

	private String currentDevieMacAddress;

	public A6ProtocolParser(String macAddres, OnDataPackageParseListener _handlerListener) {
		this.currentDevieMacAddress = macAddres;
		this.dataPackageHandlerListener = _handlerListener;
	}

	@Override
	public void decodePackage(UUID characteristicUUid, byte[] sourceDatas, String deviceMacAddress) {
	}

	/*
	 * 响应数据包组包处理
	 */
	public void parsingDataPackage(UUID characteristicUUid, byte[] srcDatas) {
		// parseToPedometerDataPackage returns null for arrays of two bytes or fewer, so a frame
		// needs at least three bytes.
		if (srcDatas != null) {
			DeviceDataPackage receiveFrame = parseToPedometerDataPackage(srcDatas);
			boolean isHeaderFrame = this.isHeaderFrame(receiveFrame);
			if (isHeaderFrame) {
				// A new header while frames are still held means the previous packet never
				// completed; those frames go to onUntreatedDataPackage before being replaced.
				if (framesMap != null && framesMap.size() > 0) {
					dataPackageHandlerListener.onUntreatedDataPackage(currentDevieMacAddress, framesMap.values());
				}
				headerDataPackage = receiveFrame;
				framesMap = new HashMap<Integer, DeviceDataPackage>();
				if (isLoginPackage(receiveFrame)) {
					currentDataPackageStyle = DataPackageStyle.LOGIN_REQUEST_PACKAGE;
				} else if (isInitPackage(headerDataPackage)) {
					currentDataPackageStyle = DataPackageStyle.INIT_REQUEST_PACKAGE;
				} else if (isAckPackage(receiveFrame)) {
					currentDataPackageStyle = DataPackageStyle.ACK_DATA_PACKAGE;
				} else if (isSettingPackage(receiveFrame) || isBPSettingPackage(receiveFrame)) {
					currentDataPackageStyle = DataPackageStyle.SETTING_RESPONSE_DATA_PACKAGE;
				} else if (isUserInfoPackage(receiveFrame)) {
					currentDataPackageStyle = DataPackageStyle.USER_INFO_DATA_PACKAGE;
				} else {
					currentDataPackageStyle = DataPackageStyle.MEASURE_DATA_PACKAGE;
				}
			}
			framesMap.put(receiveFrame.getFrameSerialNumber(), receiveFrame);
			// Complete when the distinct serials held equal the declared count, or at once for an
			// ack, which is a single frame declaring count 0.
			if (this.checkDataPackageIntegrity(receiveFrame)) {
				String content = this.getPacketContent(framesMap);
				headerDataPackage.setData(content);
				callbackParseResults(headerDataPackage);
				// Cleared only after the callback, because getPacketContent and the callback both
				// read the collected frames first.
				framesMap.clear();
			}
		}

	}

	/**
	 * Splits hex-encoded data into frames of at most 36 hex chars (18 bytes), each led by a
	 * two-byte header. A CRC string is appended only when the data needs more than one frame,
	 * matching the check in callbackParseResults. Example: 10 bytes give 20 hex chars, no CRC,
	 * count 1, and header bytes 0x10 0x0A.
	 */
	public byte[] formatResponsePacket(byte[] responsePacketData) {
		StringBuffer packetString = new StringBuffer(DataFormatUtils.byte2hexString(responsePacketData));
		String crc32String = DataFormatUtils.get_crc32_string(packetString.toString());
		if (packetString.length() > 36) {
			packetString.append(crc32String);
		}
		// Ceiling division: 37 to 72 chars give 2 frames. The count is stored in a 4-bit nibble,
		// so only counts up to 15 survive the shift.
		int packetCount = packetString.length() / 36 + (packetString.length() % 36 > 0 ? 1 : 0);
		for (int packetSerial = 0; packetSerial < packetCount; packetSerial++) {
			int totalLength = packetString.length();
			// The stride is 40 because each earlier frame now holds 36 payload chars plus a 4-char
			// header. totalLength also includes those headers, so totalLength - startIndex is the
			// payload still left.
			int startIndex = packetSerial * 40;
			int endIndex = Math.min(totalLength - startIndex, 36);
			byte[] headerDatas = new byte[2];
			headerDatas[0] = (byte) ((packetSerial & 0xff) | ((packetCount << 4) & 0xff));
			headerDatas[1] = (byte) (endIndex / 2);
			String headerString = DataFormatUtils.byte2hexString(headerDatas);
			packetString.insert(startIndex, headerString);
		}
		return DataFormatUtils.decodeHex(packetString.toString().toCharArray());
	}

	/**
	 * 获取设Ack包(包含要设置的状态)
	 * 
	 * @param isSuccess
	 *            成功或失败
	 */
	public byte[] getAckPacket(boolean isSuccess) {
		int state = isSuccess ? AckState.SUCCESS.getCommand() : AckState.FAIL.getCommand();
		// Header byte 0x00 means count 0 and serial 0, the layout isAckPackage recognises; 0x01 is
		// the one-byte length, followed by the AckState value.
		return new byte[] { 0x00, 0x01, (byte) state };
	}

	private DeviceDataPackage parseToPedometerDataPackage(byte[] srcDatas) {
		DeviceDataPackage pedometerDataPackage = null;
		if (srcDatas.length > 2) {
			// Masking after the shift drops sign extension, so a first byte of 0x21 gives count 2,
			// serial 1.
			int pageCount = (srcDatas[0] >> 4) & 0x0f;
			int frameSerialNumber = srcDatas[0] & 0x0f;
			int frameLength = srcDatas[1] & 0xff;
			String decodeData = "";
			String packetCommand = "";
			// If the declared length exceeds the bytes received, data and command stay empty
			// strings but a frame is still returned.
			if (frameLength + 2 <= srcDatas.length) {
				// Only the first frame of a multi-frame packet carries the two-byte command at the
				// start of its payload; this is also included in the frame's data.
				if (frameSerialNumber == 0 && pageCount != 0) {
					// 取得命令
					byte[] tempDatas = new byte[2];
					System.arraycopy(srcDatas, 2, tempDatas, 0, tempDatas.length);
					packetCommand = DataFormatUtils.byte2hexString(tempDatas);
				}
				byte[] tempDatas = new byte[frameLength];
				System.arraycopy(srcDatas, 2, tempDatas, 0, tempDatas.length);
				decodeData = DataFormatUtils.byte2hexString(tempDatas);
			}
			pedometerDataPackage = new DeviceDataPackage();
			pedometerDataPackage.setFrameCount(pageCount);
			pedometerDataPackage.setFrameSerialNumber(frameSerialNumber);
			pedometerDataPackage.setFrameLength(frameLength);
			pedometerDataPackage.setData(decodeData);
			pedometerDataPackage.setPacketCommand(packetCommand);
		}
		return pedometerDataPackage;
	}

	/**
	 * 判断当前数据包是否为包头包
	 */
	private boolean isHeaderFrame(DeviceDataPackage receiveFrame) {
		boolean isHeaderFrame = false;
		int currentSerialNumber = receiveFrame.getFrameSerialNumber();
		if (currentSerialNumber == 0) {
			isHeaderFrame = true;
		}
		return isHeaderFrame;
	}

	/**
	 * 检查多模数据包完整性
	 * 
	 * @param frame
	 */
	private boolean checkDataPackageIntegrity(DeviceDataPackage frame) {
		// Also true for a null frame's opposite case: a null frame is never complete.
		boolean isIntegrity = frame == null ? false : (frame.getFrameCount() == framesMap.keySet().size() || isAckPackage(frame));
		return isIntegrity;
	}

	/**
	 * 判断是否是Ack返回包
	 */
	private boolean isAckPackage(DeviceDataPackage receiveFrame) {
		boolean isAckPackage = receiveFrame.getFrameCount() == 0 && receiveFrame.getFrameSerialNumber() == 0;
		return isAckPackage;
	}

	/**
	 * 判断是否是登录返回包
	 */
	private boolean isLoginPackage(DeviceDataPackage receiveFrame) {
		boolean isLoginPackage = false;
		// The command value is cast to short before to4Bytes, so only its low 16 bits take part,
		// and the hex result is matched as a prefix of the frame data.
		String loginString = DataFormatUtils.byte2hexString(DataFormatUtils.to4Bytes((short) PacketProfile.DEVICE_A6_RECEIVER_AUTH.getCommndValue()));
		if (receiveFrame.getData().startsWith(loginString)) {
			isLoginPackage = true;
		}
		return isLoginPackage;
	}

	/**
	 * 判断是否是获取初始化数据返回包
	 */
	private boolean isInitPackage(DeviceDataPackage receiveFrame) {
		boolean isInitPackage = false;
		String initString = DataFormatUtils.byte2hexString(DataFormatUtils.to4Bytes((short) PacketProfile.DEVICE_A6_RECEIVER_INIT.getCommndValue()));
		if (receiveFrame.getData().startsWith(initString)) {
			isInitPackage = true;
		}
		return isInitPackage;
	}

	/**
	 * 判断是否是设置数据返回包
	 */
	private boolean isSettingPackage(DeviceDataPackage receiveFrame) {
		boolean isInitPackage = false;
		String initString = DataFormatUtils.byte2hexString(DataFormatUtils.to4Bytes((short) PacketProfile.DEVICE_A6_SETTING_CALLBACK.getCommndValue()));
		if (receiveFrame.getData().startsWith(initString)) {
			isInitPackage = true;
		}
		return isInitPackage;
	}
	
	/**
	 * 判断是否是血压设置数据返回包
	 */
	private boolean isBPSettingPackage(DeviceDataPackage receiveFrame) {
		boolean isInitPackage = false;
		String initString = DataFormatUtils.byte2hexString(DataFormatUtils.to4Bytes((short) PacketProfile.BP_SETTING_CALLBACK.getCommndValue()));
		if (receiveFrame.getData().startsWith(initString)) {
			isInitPackage = true;
		}
		return isInitPackage;
	}

	/**
	 * 判断是否是用户修改返回包
	 */
	private boolean isUserInfoPackage(DeviceDataPackage receiveFrame) {
		boolean isInitPackage = false;
		// Parses the hex command string, so "2010" gives 0x2010.
		int commandValue = Integer.parseInt(receiveFrame.getPacketCommand(), 16);
		// Both bounds are exclusive, so 0x2001 to 0x2ffe match and 0x2000 does not.
		if (commandValue > 0x2000 && commandValue < 0x2ffF) {
			isInitPackage = true;
		}
		return isInitPackage;
	}

	/*
	 * 获取数据包的原始内容
	 */
	private String getPacketContent(Map<Integer, DeviceDataPackage> allFrames) {
		StringBuffer contentBuf = new StringBuffer();
		// Reads serials 0 to size-1 in order, so the payload is rebuilt in frame order whatever
		// the arrival order; the keys are expected to run from 0 without gaps.
		for (int i = 0; i < allFrames.size(); i++) {
			DeviceDataPackage frame = allFrames.get(i);
			contentBuf.append(frame.getData());
		}
		return contentBuf.toString().replace(" ", "");
	}

	private void callbackParseResults(DeviceDataPackage headerDataPackage) {
		if (dataPackageHandlerListener != null) {
			// The listener gets a fresh copy, separate from headerDataPackage, which is replaced
			// on the next header frame.
			DeviceDataPackage result = new DeviceDataPackage();
			result.setData(headerDataPackage.getData());
			result.setCrc32Value(headerDataPackage.getCrc32Value());
			result.setFrameLength(headerDataPackage.getFrameLength());
			result.setFrameSerialNumber(headerDataPackage.getFrameSerialNumber());
			result.setPacketCommand(headerDataPackage.getPacketCommand());
			result.setPacketSerialNumber(headerDataPackage.getPacketSerialNumber());
			result.setTotalPacketLength(headerDataPackage.getTotalPacketLength());
			result.setFrameCount(headerDataPackage.getFrameCount());
			result.setCommandVersion(headerDataPackage.getCommandVersion());
			boolean isVerified = true;
			// Multi-frame packets end with 8 hex chars (4 bytes) of CRC32. These are split off and
			// compared case-insensitively with a CRC computed over the remaining data.
			// Single-frame packets carry no CRC and count as verified.
			if (result.getFrameCount() > 1) {
				String data = result.getData();
				String crc = data.substring(data.length() - 8);
				data = data.substring(0, data.length() - 8);
				result.setCrc32Value(crc);
				result.setData(data);
				String cacCrc = DataFormatUtils.get_crc32_string(result.getData());
				DataFormatUtils.equal(crc, cacCrc);
				isVerified = cacCrc != null && crc.equalsIgnoreCase(cacCrc);
			}
			result.setVerified(isVerified);
			// Chosen by the style set when this packet's header arrived; any style not matched
			// below goes to onMeasuredDataDataPackage.
			if (currentDataPackageStyle == DataPackageStyle.LOGIN_REQUEST_PACKAGE) {
				dataPackageHandlerListener.onLoginRequestDataPackage(currentDevieMacAddress, result);
			} else if (currentDataPackageStyle == DataPackageStyle.INIT_REQUEST_PACKAGE) {
				dataPackageHandlerListener.onInitRequestDataPackage(currentDevieMacAddress, result);
			} else if (currentDataPackageStyle == DataPackageStyle.ACK_DATA_PACKAGE) {
				dataPackageHandlerListener.onReceiveAckDataPackage(currentDevieMacAddress, result);
			} else if (currentDataPackageStyle == DataPackageStyle.SETTING_RESPONSE_DATA_PACKAGE) {
				dataPackageHandlerListener.onReceiveSettingDataPackage(currentDevieMacAddress, result);
			} else if (currentDataPackageStyle == DataPackageStyle.USER_INFO_DATA_PACKAGE) {
				dataPackageHandlerListener.onReceiveUserInfoDataPackage(currentDevieMacAddress, result);
			} else {
				dataPackageHandlerListener.onMeasuredDataDataPackage(currentDevieMacAddress, result);
			}
		}
	}

	private enum DataPackageStyle {
		/** 未知数据数据包 */
		UNKNOWN,

		/** 登陆认证包 */
		LOGIN_REQUEST_PACKAGE,

		/** 初始化认证后的包 */
		INIT_REQUEST_PACKAGE,

		/** 测量数据包 */
		MEASURE_DATA_PACKAGE,

		/** Ack返回包 */
		ACK_DATA_PACKAGE,

		/** 设备设置的返回包 */
		SETTING_RESPONSE_DATA_PACKAGE,

		/** 用户资料返回包 */
		USER_INFO_DATA_PACKAGE

	}

	/**
	 * The command value becomes the third byte of the packet built by getAckPacket.
	 */
	public enum AckState {
		/** 成功 */
		SUCCESS(0x01),

		/** 失败 */
		FAIL(0x02);

		private int command;

		AckState(int role) {
			this.command = role;
		}

		public int getCommand() {
			return command;
		}

	}

}
