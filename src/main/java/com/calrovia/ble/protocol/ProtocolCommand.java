/*
 * Static builders that turn app-side settings into the byte payloads sent over BLE to pedometers
 * and weight scales, plus one handler that answers a phone-call control packet from the device.
 * Most pedometer payloads start with a one-byte command id from PacketProfile and fill fixed
 * offsets, leaving unset bytes at zero. The A6 scale, device-register and bind/unbind payloads
 * start with a two-byte id from the short overload of DataFormatUtils.to4Bytes. Several are built
 * as hex strings and decoded at the end. Shared helpers parse "HH:mm" times, pack weekdays into a
 * bit mask and derive heart-rate zones; formatPushCommand wraps the A6 builders into
 * BasePushMessage objects. Apart from the constants, the class keeps no state between calls.
 */
package com.calrovia.ble.protocol;

import android.content.Context;

import com.calrovia.ble.bean.DeviceFlashInfo;
import com.calrovia.ble.bean.DeviceFunctionInfo;
import com.calrovia.ble.bean.PedometerAlarmClock;
import com.calrovia.ble.bean.PedometerAntiLostInfo;
import com.calrovia.ble.bean.PedometerAutoRecognition;
import com.calrovia.ble.bean.PedometerCallReminderInfo;
import com.calrovia.ble.bean.PedometerControlStatus;
import com.calrovia.ble.bean.PedometerEncourage;
import com.calrovia.ble.bean.PedometerEventReminder;
import com.calrovia.ble.bean.PedometerHeartRateAlert;
import com.calrovia.ble.bean.PedometerHeartRateRange;
import com.calrovia.ble.bean.PedometerNightMode;
import com.calrovia.ble.bean.PedometerNoDisturbMode;
import com.calrovia.ble.bean.PedometerSedentaryInfo;
import com.calrovia.ble.bean.PedometerSportsInfo;
import com.calrovia.ble.bean.PedometerSwimmingInfo;
import com.calrovia.ble.bean.PedometerUserInfo;
import com.calrovia.ble.bean.PedometerWeather;
import com.calrovia.ble.bean.PedometerWeatherFuture;
import com.calrovia.ble.bean.WeightInitForA6;
import com.calrovia.ble.bean.WeightScaleTarget;
import com.calrovia.ble.bean.WeightScaleTime;
import com.calrovia.ble.bean.WeightUserInfo;
import com.calrovia.ble.bean.constant.AerobicGPSStatus;
import com.calrovia.ble.bean.constant.BindUserState;
import com.calrovia.ble.bean.constant.DeviceConfigInfoType;
import com.calrovia.ble.bean.constant.DeviceLanguage;
import com.calrovia.ble.bean.constant.DeviceRegisterState;
import com.calrovia.ble.bean.constant.DialPeaceStyle;
import com.calrovia.ble.bean.constant.FormulaType;
import com.calrovia.ble.bean.constant.HeartRateDetectionMode;
import com.calrovia.ble.bean.constant.HourSystem;
import com.calrovia.ble.bean.constant.LengthUnit;
import com.calrovia.ble.bean.constant.MessageType;
import com.calrovia.ble.bean.constant.PacketProfile;
import com.calrovia.ble.bean.constant.PairedConfirmState;
import com.calrovia.ble.bean.constant.PedometerEncourageType;
import com.calrovia.ble.bean.constant.PedometerPage;
import com.calrovia.ble.bean.constant.PedometerScreenMode;
import com.calrovia.ble.bean.constant.PedometerTargetState;
import com.calrovia.ble.bean.constant.PedometerWearingStyles;
import com.calrovia.ble.bean.constant.SportsMode;
import com.calrovia.ble.bean.constant.UnitType;
import com.calrovia.ble.bean.constant.VibrationMode;
import com.calrovia.ble.bean.constant.WeekDay;
import com.calrovia.ble.business.log.BleDebugLogger;
import com.calrovia.ble.business.push.msg.BasePushMessage;
import com.calrovia.ble.tools.CommonlyUtils;
import com.calrovia.ble.tools.DataFormatUtils;
import com.calrovia.ble.tools.DataTranslateUtil;
import com.calrovia.ble.tools.PLogUtil;
import com.calrovia.ble.tools.PhoneCall;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;


public final class ProtocolCommand {

	/**
	 * Request ids start at 0x2711 (10001) and each response id is its request id plus 10000, so
	 * 0x2711 pairs with 0x4E21 (20001).
	 */
	public static final int ECI_req_auth = 0x2711;

	public static final int ECI_resp_auth = 0x4E21;

	public static final int ECI_req_sendDataToManufacturerSvr = 0x2712;

	public static final int ECI_resp_sendDataToManufacturerSvr = 0x4E22;

	public static final int ECI_req_init = 0x2713;

	public static final int ECI_resp_init = 0x4E23;

	public static final int ECI_push_pedometerDataToDevice = 0x7531;
	
	public static final String HEADER = "fe01";

	/**
	 * One-byte command ids placed in byte 0 of the "download information" payloads built below.
	 */
	public static final byte DOWNLOAD_INFORMATION_BROADCAST_ID_COMMAND = 0x21;

	public static final byte DOWNLOAD_INFORMATION_ENABLE_DISCONNECT_COMMAND = 0x22;

	public static final byte DOWNLOAD_INFORMATION_CLAIM_USER_NUMBER_IN_PRODUCT_COMMAND = 0x51;

	public static final byte DOWNLOAD_INFORMATION_CLAIM_USER_NUMBER_AND_SET_INFORMATION_IN_PRODUCT = 0x52;

	public static final byte DOWNLOAD_INFORMATION_DELETE_PAIRED_INFORMATION_COMMAND = 0x53;

	public static final byte DOWNLOAD_INFORMATION_COMFIRM_INFORMATION_COMMAND = 0x50;

	public static final byte DOWNLOAD_INFORMATION_OPERATING_PRODUCT_COMMAND = 0x40;

	/**
	 * Sub-command values sent after DOWNLOAD_INFORMATION_OPERATING_PRODUCT_COMMAND (0x40).
	 */
	public static final byte DOWNLOAD_INFORMATION_OPERATING_PRODUCT_INVALID_SUBCOMMAND = 0x00;

	public static final byte DOWNLOAD_INFORMATION_OPERATING_PRODUCT_DELETE_ALL_MEMORY_DATA_SUBCOMMAND = 0x01;

	public static final byte DOWNLOAD_INFORMATION_OPERATING_PRODUCT_POWER_OFF_SUBCOMMAND = 0x02;

	public static final byte DOWNLOAD_INFORMATION_OPERATING_PRODUCT_FLIGHT_MODE_SUBCOMMAND = 0x03;

	public static final byte DOWNLOAD_INFORMATION_ALARM_CLOCK_COMMAND = 0x42;

	public static final byte DOWNLOAD_INFORMATION_DRINKING_REMINDER_COMMAND = 0x43;

	public static final byte DOWNLOAD_INFORMATION_EXERCISE_REMINDER_COMMAND = 0x44;

	/**
	 * These ids (0x01 to 0x09) share their range with nothing else in this group, so the first
	 * byte alone selects the setting.
	 */
	public static final byte DOWNLOAD_INFORMATION_CURRENT_TIME_COMMAND = 0x01;

	public static final byte DOWNLOAD_INFORMATION_UTC_COMMAND = 0x02;

	public static final byte DOWNLOAD_INFORMATION_USER_NAME_COMMAND = 0x03;

	public static final byte DOWNLOAD_INFORMATION_USER_MESSAGE_COMMAND = 0x04;

	public static final byte DOWNLOAD_INFORMATION_CURRENT_STATE_COMMAND = 0x05;

	public static final byte DOWNLOAD_INFORMATION_TARGET_STATE = 0x06;

	public static final byte DOWNLOAD_INFORMATION_DAY_TARGET_COMMAND = 0x07;

	public static final byte DOWNLOAD_INFORMATION_WEEK_TARGET_COMMAND = 0x08;

	public static final byte DOWNLOAD_INFORMATION_DEVICE_NAME_COMMAND = 0x09;

	public static final byte DOWNLOAD_INFORMATION_DISPLAY_AND_FUNCTION_COMMAND = 0x41;

	public static final byte DOWNLOAD_INFORMATION_RESULT_COMMAND = 0x20;

	public static final int CLOCK = 5555555;

	/**
	 * Same number as ECI_push_pedometerDataToDevice, since 0x7531 is 30001.
	 */
	public static final int PUSH = 30001;

	public static final int A6_MEASURED_DATA = 0;

	public static final int A6_BIND = 1;

	public static final int A6_UNBIND = 2;

	/**
	 * Appended as the hex text "02" to the auth and pairing-confirm payloads, where it decodes to
	 * one byte.
	 */
	public static final String DEFAULT_PHONE_PLATFORM = "02";
	public static final String DEFAULT_TIME_ZONE = "08";

	/**
	 * Only static members, so instances are never needed.
	 */
	private ProtocolCommand() {
	};

	/**
	 * Returns null when the XOR helper does, so callers must check for null before sending.
	 */
	public static byte[] getXorResultsCommand(String masterCode, byte[] slaveCode) {
		byte[] results = DataFormatUtils.getXorResultsValue(masterCode, slaveCode);
		if (results == null) {
			return null;
		}
		// Layout is 0x20 followed by the first four XOR result bytes; the helper must return at
		// least four bytes.
		byte[] data = new byte[5];
		data[0] = DOWNLOAD_INFORMATION_RESULT_COMMAND;
		data[1] = results[0];
		data[2] = results[1];
		data[3] = results[2];
		data[4] = results[3];
		return data;
	}


	/**
	 * A fresh random 32-bit id is written big-endian after 0x21; for example 0x12345678 gives 21
	 * 12 34 56 78. Each call yields a different id.
	 */
	public static byte[] getBroadcastIDCommand() {

		byte[] data = new byte[5];
		Random random = new Random();
		int valuetemp = random.nextInt();
		data[0] = DOWNLOAD_INFORMATION_BROADCAST_ID_COMMAND;
		data[1] = (byte) ((valuetemp >> 24) & 0xff);
		data[2] = (byte) ((valuetemp >> 16) & 0xff);
		data[3] = (byte) ((valuetemp >> 8) & 0xff);
		data[4] = (byte) (valuetemp & 0xff);
		return data;
	}

	/**
	 * Two bytes; the second is left at zero.
	 */
	public static byte[] getDeleteUserRecordCommand() {
		byte[] data = new byte[2];
		data[0] = 0x56;
		return data;
	}

	/**
	 * Only the low eight bits of value are sent, and the third byte stays zero.
	 */
	public static byte[] getDeviceUnitCommand(int value) {
		byte[] data = new byte[3];
		data[0] = 0x57;
		data[1] = (byte) value;
		return data;
	}

	/**
	 * Null or empty ids give null. Otherwise id must decode from hex to at least four bytes, and
	 * only the first four are used.
	 */
	public static byte[] getCustomBroadcastIDCommand(String id) {

		if (id == null || id.length() <= 0)
			return null;

		byte[] data = new byte[5];
		data[0] = DOWNLOAD_INFORMATION_BROADCAST_ID_COMMAND;
		byte[] temp = DataFormatUtils.hexStringToBytes(id);
		data[1] = temp[0];
		data[2] = temp[1];
		data[3] = temp[2];
		data[4] = temp[3];
		return data;
	}

	/**
	 * Returns null for a null name or, on an encoding failure, from the catch block.
	 */
	public static byte[] getBindingUserNameCommand(int userNumber, String name) {
		if (name == null)
			return null;
		// The layout is command, user number, then a 16-byte name field. A name longer than 16
		// UTF-8 bytes is cut to its first 16 bytes.
		byte[] data = new byte[18];
		try {
			byte[] temp = name.getBytes("UTF-8");
			data[0] = DOWNLOAD_INFORMATION_USER_NAME_COMMAND;
			data[1] = (byte) userNumber;
			for (int i = 0; i < temp.length && i < data.length - 2; i++) {
				data[i + 2] = temp[i];
			}
			// pad the rest of the name field with spaces
			for (int i = temp.length + 1; i < data.length - 1; i++) {
				data[i + 1] = 0x20;
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			data = null;
		}
		return data;

	}

	/**
	 * Two bytes: 0x53 then the low byte of the user number.
	 */
	public static byte[] getUnbindUserNumberCommand(int userNumber) {
		byte[] data = new byte[2];
		data[0] = DOWNLOAD_INFORMATION_DELETE_PAIRED_INFORMATION_COMMAND;
		data[1] = (byte) userNumber;
		return data;
	}

	/**
	 * Bytes follow the order DataTranslateUtil.getUTCbytes returns them.
	 */
	public static byte[] getUtcCommand() {
		byte[] data = new byte[5];
		byte[] currentTime = DataTranslateUtil.getUTCbytes();
		data[0] = DOWNLOAD_INFORMATION_UTC_COMMAND;
		data[1] = currentTime[0];
		data[2] = currentTime[1];
		data[3] = currentTime[2];
		data[4] = currentTime[3];
		return data;
	}

	/**
	 * Unlike getUtcCommand, this variant puts 0x11 and 0x02 first, adds a 0x01 byte, then writes
	 * the four UTC bytes in reverse order.
	 */
	public static byte[] getBPUtcCommand() {
		byte[] data = new byte[7];
		byte[] currentTime = DataTranslateUtil.getUTCbytes();
		data[0] = 0x11;
		data[1] = DOWNLOAD_INFORMATION_UTC_COMMAND;
		data[2] = 0x1;
		data[3] = currentTime[3];
		data[4] = currentTime[2];
		data[5] = currentTime[1];
		data[6] = currentTime[0];
		return data;
	}

	public static byte[] getDisconnectCommand() {
		byte[] data = new byte[1];
		data[0] = ProtocolCommand.DOWNLOAD_INFORMATION_ENABLE_DISCONNECT_COMMAND;
		return data;
	}

	/**
	 * Defaults: 70 weight, 1.75 height, a weekly step goal of 100000, and heart-rate detection on
	 * outside 08:00 to 22:00.
	 */
	public static PedometerUserInfo getDefaultPedometerUserInfo() {
		PedometerUserInfo userInfo = new PedometerUserInfo();
		userInfo.setWeight(70);
		userInfo.setHeight(1.75f);
		userInfo.setTargetState(PedometerTargetState.STEP);
		userInfo.setWeekTargetSteps(100000);
		userInfo.setPreviousDeviceSteps(0);
		userInfo.setClearData(false);
		userInfo.setEnableHeartRateDetect(true);
		userInfo.setDisableDetectStartTime("08:00");
		userInfo.setDisableDetectEndTime("22:00");
		return userInfo;
	}


	/**
	 * recPhone must be at least seven bytes. Bytes 5 and 6 form a big-endian checksum that must
	 * equal the plain sum of bytes 2, 3 and 4 before any call action runs.
	 */
	public static byte[] receivePhoneCommand(byte[] recPhone, Context context) {
		BleDebugLogger.printMessage(null,"receivePhoneCommand-command:"+DataFormatUtils.byte2hex(recPhone), 1);
		byte cmdId = recPhone[1];
		int value = ((recPhone[5] & 0x000000FF) << 8) + (recPhone[6] & 0x000000FF);
		int actualValue = (recPhone[2] & 0x000000FF) + (recPhone[3] & 0x000000FF) + (recPhone[4] & 0x000000FF);
		BleDebugLogger.printMessage(null,"receivePhoneCommand-commandSum:"+value+"-sum:"+actualValue, 1);
		byte[] respon = new byte[7];
		respon[0] = (byte) 0x01;
		respon[1] = (byte) 0x05;
		respon[2] = (byte) 0xC0;
		respon[3] = recPhone[3];
		// Action 0x01 with sub-value 0x01 answers the call and reports whether that worked; action
		// 0x01 with any other sub-value ends the call and reports 1. Other actions or a bad
		// checksum report 0.
		if (value == actualValue) {
			if (recPhone[3] == 0x01) {
				if (recPhone[4] == 0x01) {
					if (PhoneCall.receiveCall(context)) {
						respon[4] = (byte) 0x01;
					} else {
						respon[4] = (byte) 0x00;
					}
				} else {
					PhoneCall.stopCall(context);
					respon[4] = (byte) 0x01;
				}
			} else {
				respon[4] = (byte) 0x00;
			}
		} else {
			respon[4] = (byte) 0x00;
		}
		respon[5] = (byte) 0x00;
		// The reply checksum is the low byte of C0 + echoed action + result; for action 1 and
		// result 1 that is 0xC2.
		respon[6] = (byte) ((respon[2] & 0x000000FF) + (respon[3] & 0x000000FF) + (respon[4] & 0x000000FF));
		BleDebugLogger.printMessage(null,"receivePhoneCommand-respon:"+DataFormatUtils.byte2hex(respon), 1);
		return respon;
	}

	/**
	 * Types not listed in the chain leave the second byte at zero.
	 */
	public static byte[] getQueryConfigInfoCommand(DeviceConfigInfoType type) {
		byte[] data = new byte[2];
		data[0] = (byte) PacketProfile.QUERY_DEVICE_CONFIG_INFO.getCommndValue();
		if (DeviceConfigInfoType.A5_PEDOMETER_USER_INFO == type) {
			data[1] = 0x01;
		} else if (DeviceConfigInfoType.A5_PEDOMETER_ALARM_CLOCK == type) {
			data[1] = 0x02;
		} else if (DeviceConfigInfoType.PEDOMETER_INCOMING_CALL_MESSAGE == type) {
			data[1] = 0x03;
		}else if (DeviceConfigInfoType.A5_HEART_RATE_DETECTION == type) {
			data[1] = 0x04;
		}else if (DeviceConfigInfoType.A5_PEDOMETER_SEDENTARY == type) {
			data[1] = 0x05;
		}else if (DeviceConfigInfoType.A5_PEDOMETER_ANTI_LOST == type) {
			data[1] = 0x06;
		}

		return data;
	}

	/**
	 * Null info gives null. When on, the packet holds id, remind type, 1, delay, vibration mode
	 * (continuous if unset), time capped at 60, and two intensities.
	 */
	public static byte[] getCallReminderCommand(boolean switchOn, PedometerCallReminderInfo callReminderInfo) {
		if (callReminderInfo == null)
			return null;
		byte[] data = null;
		if (switchOn == true) {
			data = new byte[8];
			data[0] = (byte) PacketProfile.PUSH_CALLS_TO_REMIND_TO_PEDOMETER.getCommndValue();
			data[1] = (byte) callReminderInfo.getRemindType();
			data[2] = 0x01;
			data[3] = (byte) callReminderInfo.getVibrationDelay();
			VibrationMode mode = callReminderInfo.getVibrationMode();
			data[4] = (byte) (mode == null ? VibrationMode.CONTINUOUS_VIBRATION.getValue() : mode.getValue());
			data[5] = (byte) (callReminderInfo.getVibrationTime() <= 60 ? callReminderInfo.getVibrationTime() : 60);
			data[6] = (byte) callReminderInfo.getVibrationIntensity1();
			data[7] = (byte) callReminderInfo.getVibrationIntensity2();
		} else {
			data = new byte[3];
			data[0] = (byte) PacketProfile.PUSH_CALLS_TO_REMIND_TO_PEDOMETER.getCommndValue();
			data[1] = (byte) 0X01;
			data[2] = (byte) 0X00;
		}
		return data;
	}

	/**
	 * Layout is id, 0, flash type, then start and end addresses parsed from hex strings. Any parse
	 * or write error leaves the one-byte array {0} as the result.
	 */
	public static byte[] getQueryFlashInfoCommand(DeviceFlashInfo deviceFlashInfo) {
		if (deviceFlashInfo != null) {
			byte[] result = (new byte[] { 0 });

			try {
				int commandId = PacketProfile.QUERY_DEVICE_CONFIG_INFO.getCommndValue();
				int commandType = deviceFlashInfo.getFlashInfoType().getValue();
				int startAddr = Integer.parseInt(deviceFlashInfo.getStartAddress(), 16);
				int endAddr = Integer.parseInt(deviceFlashInfo.getEndAddress(), 16);
				ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
				byteStream.write(commandId);
				byteStream.write(0);
				byteStream.write(commandType);
				byteStream.write(DataFormatUtils.to4Bytes(startAddr));
				byteStream.write(DataFormatUtils.to4Bytes(endAddr));

				result = byteStream.toByteArray();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			return result;
		}
		return null;

	}

	/**
	 * The payload is the hex concatenation of bluetoothVersion, the pedometer UTC bytes, a
	 * one-byte time zone and the platform code, decoded into bytes.
	 */
	public static byte[] getAuthResponseCommand(String bluetoothVersion, String deviceType) {

		StringBuffer respBuffer;

		String timestamp;
		String timezone;

		// Device types longer than two characters get the helper's time zone code, falling back to
		// "50" when it is null or empty.
		if (deviceType != null && deviceType.length() > 2) {
			String hour = DataTranslateUtil.getTimezoneCode(CommonlyUtils.getCurrentTimezoneOffset());
			
			if (hour != null && hour.length() != 0) {
				timezone = hour;
			}else{
				timezone = "50";
			}
		}
		else {
			// Otherwise whole offset hours are formatted as hex and cut to the last two digits, so
			// +8 hours gives "08" and -5 hours gives "FFFFFFFB" cut to "FB", the two's complement
			// byte.
			String hexString = String.format("%02X", 
					Long.parseLong(Integer.toHexString(CommonlyUtils.getCurrentTimezoneOffsetInMillis() / (60 * 60 * 1000)), 16));
			
			if (hexString != null && hexString.length()>2) {
				hexString = hexString.substring(hexString.length()-2, hexString.length());
			}	
			timezone = hexString;
		}

		timestamp = DataFormatUtils.byte2hexString(DataTranslateUtil.getUTCbytesForPedometer());

		StringBuffer sb = new StringBuffer();
		sb.append(bluetoothVersion).append(timestamp).append(timezone).append(DEFAULT_PHONE_PLATFORM);
		respBuffer = sb;
		byte[] result = DataFormatUtils.decodeHex(respBuffer.toString().toCharArray());
		return result;
	}

	/**
	 * The result is always the single byte decoded from "03".
	 */
	public static byte[] getAuthResponseForRandomPairCommand(String macAddress) {
		StringBuffer temp = new StringBuffer();
		String productType = "03";
		StringBuffer respBuffer = temp.append(productType);

		byte[] result = DataFormatUtils.decodeHex(respBuffer.toString().toCharArray());
		return result;
	}

	/**
	 * Turning off sends id, 1, 0 with no entries. Turning on needs a non-empty list, otherwise
	 * null is returned.
	 */
	public static byte[] getPedometerAlarmClockCommand(boolean isOn, List<PedometerAlarmClock> alarmClocks) {
		if (isOn == false) {
			byte[] result = new byte[3];
			result[0] = (byte) PacketProfile.PUSH_ALARM_CLOCK_TO_PEDOMETER.getCommndValue();
			result[1] = (byte) 1;
			result[2] = (byte) 0;
			return result;
		}else {
			if (alarmClocks == null || alarmClocks.size() <= 0)
				return null;

			int commandId = PacketProfile.PUSH_ALARM_CLOCK_TO_PEDOMETER.getCommndValue();

			// Each entry takes nine bytes after a four-byte header, so two clocks make 22 bytes.
			int commmandLength = 4 + 9 * alarmClocks.size();
			byte[] result = new byte[commmandLength];
			result[0] = (byte) commandId;
			result[1] = (byte) 1;
			result[2] = (byte) 0x01;

			// The count byte holds the full list size, but only the first five clocks are written
			// below; space reserved for later entries stays zero.
			result[3] = (byte) alarmClocks.size();
			int readIndex = 4;

			int maxCount = 5;
			if (alarmClocks.size() < maxCount) {
				maxCount = alarmClocks.size();
			}
			// each entry: index, switch, hour, minute, repeat days, vibration mode, duration, intensity 1 and 2
			for (int i = 0; i < maxCount; i++) {
				// readIndex grows by eight per entry and adding i supplies the ninth byte, so
				// entry i starts at offset 4 + 9 * i: entry 0 at 4, entry 1 at 13.
				result[readIndex + i] = (byte) i;
				readIndex = readIndex + 1;
				PedometerAlarmClock alarmClock = alarmClocks.get(i);
				if (alarmClock != null) {
					result[readIndex + i] = 0x00;
					if (alarmClock.isEnableSwitch()) {
						result[readIndex + i] = 0x01;
					}
					readIndex = readIndex + 1;
					result[readIndex + i] = (byte) getTimeHourValue(alarmClock.getTime());
					result[readIndex + 1 + i] = (byte) getTimeMinuteValue(alarmClock.getTime());
					result[readIndex + 2 + i] = getReminderRepeatDay(alarmClock.getRepeatDay());
					VibrationMode mode = alarmClock.getVibrationMode();
					result[readIndex + 3 + i] = (byte) (mode == null ? VibrationMode.CONTINUOUS_VIBRATION.getValue() : mode.getValue());

					result[readIndex + 4 + i] = (byte)
							(alarmClock.getVibrationDuration() <= 60 ? alarmClock.getVibrationDuration() : 60);
					result[readIndex + 5 + i] = (byte)alarmClock.getVibrationIntensity1();
					result[readIndex + 6 + i] = (byte)alarmClock.getVibrationIntensity2();
					readIndex = readIndex + 6;
				}
			}

			return result;
		}

	}

	/**
	 * Null mode gives null. Layout is id, on flag, start hour and minute, end hour and minute.
	 */
	public static byte[] getPedometerAtNightCommand(boolean isOn, PedometerNightMode pedometerNightMode) {

		if (pedometerNightMode == null)
			return null;
		byte[] data = new byte[6];
		byte commandId = (byte) PacketProfile.PUSH_ATNIGHT.getCommndValue();
		byte flag = 0;
		if (isOn) {
			flag = (byte) 1;
		}
		byte[] startTimeByte = new byte[] { (byte) pedometerNightMode.getStartHour(),
				(byte) pedometerNightMode.getStartMinute() };
		byte[] endTimeByte = new byte[] { (byte) pedometerNightMode.getEndHour(),
				(byte) pedometerNightMode.getEndMinute() };
		data[0] = commandId;
		data[1] = flag;
		System.arraycopy(startTimeByte, 0, data, 2, startTimeByte.length);
		System.arraycopy(endTimeByte, 0, data, 2 + startTimeByte.length, endTimeByte.length);
		return data;
	}

	/**
	 * Null mode gives null. The 14-byte buffer holds id, flag, start and end times, then zero
	 * padding.
	 */
	public static byte[] getPedometerNoDisturbCommand(boolean isOn, PedometerNoDisturbMode pedometerNoDisturbMode) {
		byte[] data;
		if (pedometerNoDisturbMode == null)
			return null;
		boolean isOpenFun = pedometerNoDisturbMode.isEnableRaise();
		data = new byte[14];

		byte commandId = (byte) PacketProfile.PUSH_DISTURB.getCommndValue();
		byte flag = 0;
		if (isOn) {
			flag = (byte) 1;
		}
		byte[] startTimeByte = new byte[] { (byte) pedometerNoDisturbMode.getStartHour(),
				(byte) pedometerNoDisturbMode.getStartMinute() };
		byte[] endTimeByte = new byte[] { (byte) pedometerNoDisturbMode.getEndHour(),
				(byte) pedometerNoDisturbMode.getEndMinute() };
		data[0] = commandId;
		data[1] = flag;
		System.arraycopy(startTimeByte, 0, data, 2, startTimeByte.length);
		System.arraycopy(endTimeByte, 0, data, 2 + startTimeByte.length, endTimeByte.length);
		int offset = 2 + startTimeByte.length + endTimeByte.length;
		// With raise enabled, 0x01 goes at offset 9, three bytes past the end of the times;
		// otherwise that byte stays zero.
		if (isOpenFun) {
			offset += 3;
			data[offset] = 0x01;
		}
		return data;
	}

	/**
	 * Null type gives null. Types without a case map to 0x00, and the flag byte is 1 for on, 0 for
	 * off.
	 */
	public static byte[] getPedometerMessageSettingCommand(boolean isOn, MessageType messageType) {
		if (messageType == null)
			return null;
		byte[] data = new byte[3];
		byte commandId = (byte) PacketProfile.PUSH_CALLS_TO_REMIND_TO_PEDOMETER.getCommndValue();
		byte commandType = 0;
		byte flag = (byte) (isOn == true ? 1 : 0);

		switch (messageType) {
		case ALL:
			commandType = 0x02;
			break;
		case WECHAT:
			commandType = 0x05;
			break;
		case QQ:
			commandType = 0x06;
			break;
		case SE_WELLNESS:
			commandType = (byte) 0xFE;
			break;
		case FACEBOOK:
			commandType = (byte) 0x7;
			break;

		case TWITTER:
			commandType = (byte) 0x8;
			break;

		case LINE:
			commandType = (byte) 0x9;
			break;

		case GMAIL:
			commandType = (byte) 0xA;
			break;

		case KAKAO:
			commandType = (byte) 0xB;
			break;

		case WHATSAPP:
			commandType = (byte) 0xC;
			break;

		case SMS:
			commandType = (byte) 0x4;
			break;
		default:
			commandType = 0x00;
			break;
		}
		data[0] = commandId;
		data[1] = commandType;
		data[2] = flag;
		return data;
	}

	/**
	 * Two bytes: command id and the mode's own command value.
	 */
	public static byte[] getPedometerHeartDetectionCommand(HeartRateDetectionMode heartDetectionMode) {
		if (heartDetectionMode == null)
			return null;
		byte[] data = new byte[2];
		byte commandId = (byte) PacketProfile.PUSH_HEART_DETECTION.getCommndValue();
		byte commandType = (byte) heartDetectionMode.getCommand();
		data[0] = commandId;
		data[1] = commandType;
		return data;
	}

	public static byte[] getPedometerWearingWayCommand(PedometerWearingStyles styles) {
		if (styles == null)
			return null;
		byte[] data = new byte[2];
		byte commandId = (byte) PacketProfile.PUSH_WEARING_WAY.getCommndValue();
		byte commandType = (byte) styles.getCommand();
		data[0] = commandId;
		data[1] = commandType;
		return data;
	}

	public static byte[] getPedometerScreenCommand(PedometerScreenMode screenMode) {
		if (screenMode == null)
			return null;
		byte[] data = new byte[2];
		byte commandId = (byte) PacketProfile.PUSH_SCREEN_MODE.getCommndValue();
		byte commandType = (byte) screenMode.getCommand();
		data[0] = commandId;
		data[1] = commandType;
		return data;

	}

	/**
	 * Null gives null. An empty list yields just the id and a zero count; each page adds its
	 * command byte in list order, and a null element throws.
	 */
	public static byte[] getPedometerPageCommand(List<PedometerPage> pageCommand) {
		if (pageCommand == null)
			return null;
		int commandLength = pageCommand.size();
		byte[] data = new byte[2 + commandLength];
		byte commandId = (byte) PacketProfile.PUSH_PAGE_CUSTOM.getCommndValue();
		byte commandNumber = (byte) commandLength;
		byte[] commandValue = new byte[commandLength];
		for (int i = 0; i < commandValue.length; i++) {
			commandValue[i] = (byte) pageCommand.get(i).getCommand();
		}
		data[0] = commandId;
		data[1] = commandNumber;
		System.arraycopy(commandValue, 0, data, 2, commandLength);
		return data;
	}

	/**
	 * Returns null when info is null or its disconnect time is zero or negative; the time is then
	 * sent as its low byte.
	 */
	public static byte[] getAntiLostInfoCommand(PedometerAntiLostInfo antiLostInfo) {

		if (antiLostInfo == null) {
			return null;
		}
		if(antiLostInfo.getEnableDisconnectTime()>0){

			int commandId = PacketProfile.PUSH_ANTI_LOST.getCommndValue();

			byte[] data = new byte[3];
			data[0] = (byte) commandId;
			data[1] = (byte) 0;
			if (antiLostInfo.isEnableAntiLost()) {
				data[1] = (byte) 1;
			}
			data[2] = (byte) antiLostInfo.getEnableDisconnectTime();

			return data;
		}

		return null;

	}

	/**
	 * Ages outside 1 to 70 fall back to 40. The six zone bytes come from getHearRange unless
	 * heartRange has at least three entries, in which case the first three min/max pairs replace
	 * them.
	 */
	public static byte[] getHeartRateRangeCommandWithAge(int age, List<PedometerHeartRateRange> heartRange) {
		if (age < 1 || age > 70) {
			age = 40;
		}

		int commandId = PacketProfile.PUSH_MOMBO_PLUS_HEART_RATE_RANGE_FOR_AGE.getCommndValue();
		byte userAge = (byte) (age & 0xff);
		int[] tmp = getHearRange(age);
		if (null != heartRange && heartRange.size() >= 3) {
			for (int i = 0; i < 3; i++) {
				int r = i * 2;
				int minHeartRate = heartRange.get(i).getMin();
				int maxHeartRate = heartRange.get(i).getMax();
				tmp[r] = minHeartRate;
				tmp[r + 1] = maxHeartRate;
			}
		}
		byte[] heartRangeTmp = new byte[tmp.length];
		for (int i = 0; i < tmp.length; i++) {
			heartRangeTmp[i] = (byte) (tmp[i] & 0xff);
		}

		// Eight bytes in total: id, age, then six zone bounds, each truncated to its low byte.
		byte[] data = new byte[2 + heartRangeTmp.length];
		data[0] = (byte) commandId;
		data[1] = userAge;
		System.arraycopy(heartRangeTmp, 0, data, 2, heartRangeTmp.length);

		return data;
	}

	/**
	 * Both rates are sent as their low bytes with no ordering check.
	 */
	public static byte[] getHeartRateRangeCommand(int minHeartRate, int maxHeartRate) {

		int commandId = PacketProfile.PUSH_MOMBO_PLUS_HEART_RATE_RANGE.getCommndValue();
		byte minHeart = (byte) (minHeartRate & 0xff);
		byte maxHeart = (byte) (maxHeartRate & 0xff);

		byte[] data = new byte[3];
		data[0] = (byte) commandId;
		data[1] = minHeart;
		data[2] = maxHeart;

		return data;

	}

	/**
	 * Disabled sends id, 0. Enabled appends the daily step target as four big-endian bytes, so
	 * 10000 becomes 00 00 27 10.
	 */
	public static byte[] getEncourageInfoCommand(boolean enable, int dayTargetStep) {

		int commandId = PacketProfile.PUSH_MOMBO_PLUS_ENCOURAGE_INFO.getCommndValue();

		if (enable == false) {
			byte[] data = new byte[2];
			data[0] = (byte) commandId;
			data[1] = (byte) 0;
			return data;
		}

		byte[] data = new byte[6];
		data[0] = (byte) commandId;
		data[1] = (byte) 1;
		ByteBuffer buffer = ByteBuffer.allocate(4);
		buffer.order(ByteOrder.BIG_ENDIAN);
		buffer.asIntBuffer().put(dayTargetStep);
		byte[] result = buffer.array();
		data[2] = result[0];
		data[3] = result[1];
		data[4] = result[2];
		data[5] = result[3];

		return data;
	}

	/**
	 * When enabled the four time bytes are zero. When disabled the flag is 0 and startTime and
	 * endTime, parsed as "HH:mm", are sent as hour and minute bytes.
	 */
	public static byte[] getHeartRateDetectionCommand(boolean enable, String startTime, String endTime) {

		int commandId = PacketProfile.PUSH_HEART_RATE_DETECTION_PEDOMETER.getCommndValue();

		byte[] data = new byte[6];
		data[0] = (byte) commandId;

		if (enable == true) {
			data[1] = (byte) 1;
			data[2] = (byte) 0;
			data[3] = (byte) 0;
			data[4] = (byte) 0;
			data[5] = (byte) 0;
		} else {
			data[1] = (byte) 0;
			data[2] = (byte) getTimeHourValue(startTime);
			data[3] = (byte) getTimeMinuteValue(startTime);
			data[4] = (byte) getTimeHourValue(endTime);
			data[5] = (byte) getTimeMinuteValue(endTime);
		}
		return data;
	}

	public static byte[] getPedometerClockDialStyleCommand(DialPeaceStyle clockDialStyle) {
		if (clockDialStyle == null)
			return null;

		int commandId = PacketProfile.PUSH_CLOCK_DIA_STYLE.getCommndValue();
		byte clockDialStyleValue = (byte) clockDialStyle.getCommand();

		byte[] data = new byte[2];
		data[0] = (byte) commandId;
		data[1] = clockDialStyleValue;

		return data;
	}

	/**
	 * Null list gives null. Each recognition adds a type byte and an enable byte, then a trailing
	 * zero closes the packet; two items give 3 + 4 = 7 bytes.
	 */
	public static byte[] getPedometerAutoRecognitionCommand(List<PedometerAutoRecognition> recognitions) {
		if (CommonlyUtils.isNull(recognitions))
			return null;

		int commandId = PacketProfile.PUSH_AUTO_RECOGNITION.getCommndValue();

		byte[] tmp = new byte[recognitions.size() * 2];
		for (int i = 0; i < recognitions.size(); i++) {
			PedometerAutoRecognition recognition = recognitions.get(i);
			int r = i * 2;
			tmp[r] = (byte) recognition.getType().getCommand();
			tmp[r + 1] = (byte) (recognition.isEnable() ? 1 : 0);
		}

		byte[] data = new byte[3 + tmp.length];

		data[0] = (byte) commandId;
		data[1] = (byte) recognitions.size();
		System.arraycopy(tmp, 0, data, 2, tmp.length);
		data[2 + tmp.length] = 0;

		return data;
	}

	/**
	 * Builds one reminder record and wraps it with the id and a record count of one. A null
	 * reminder gives null.
	 */
	public static byte[] getPedometerEventReminderCommand(PedometerEventReminder reminder) {
		if (CommonlyUtils.isNull(reminder))
			return null;

		int commandId = PacketProfile.PUSH_EVENT_REMINDER.getCommndValue();

		List<byte[]> tmp = new ArrayList<byte[]>(1);

		int index = reminder.getIndex();
		String reminderContent = reminder.getReminderContent();
		// Content is shortened by DataFormatUtils.subString to 24 and encoded with the platform
		// default charset; the byte length, not the character count, goes in the length field.
		reminderContent = DataFormatUtils.subString(reminderContent, 24);
		byte[] reminderContentBytes = reminderContent.getBytes();
		int length = reminderContentBytes.length;
		// Record layout: index, length, content, enable, hour, minute, repeat mask, vibration
		// mode, duration capped at 60, then two intensities.
		byte[] bytes = new byte[2 + length + 8];
		bytes[0] = (byte) index;
		bytes[1] = (byte) length;
		System.arraycopy(reminderContentBytes, 0, bytes, 2, reminderContentBytes.length);

		bytes[reminderContentBytes.length + 2] = (byte) (reminder.isEnable() ? 1 : 0);
		bytes[reminderContentBytes.length + 3] = (byte) reminder.getHour();
		bytes[reminderContentBytes.length + 4] = (byte) reminder.getMin();
		bytes[reminderContentBytes.length + 5] = getReminderRepeatDay(reminder.getRepeatDay());
		bytes[reminderContentBytes.length + 6] = (byte) reminder.getVibrationMode().getValue();
		bytes[reminderContentBytes.length + 7] = (byte)
				(reminder.getVibrationDuration() <= 60 ? reminder.getVibrationDuration() : 60);
		bytes[reminderContentBytes.length + 8] = (byte)reminder.getVibrationIntensity1();
		bytes[reminderContentBytes.length + 9] = (byte)reminder.getVibrationIntensity2();

		tmp.add(bytes);

		// With a single record the packet is id, 1, then that record's bytes.
		int commandCount = tmp.size();
		int commandLength = 0;
		for (byte[] b : tmp) {
			commandLength += b.length;
		}
		int readIndex = 0;

		byte[] data = new byte[2 + commandLength];
		data[0] = (byte) commandId;
		data[1] = (byte) commandCount;
		readIndex = 2;
		for (byte[] b : tmp) {
			System.arraycopy(b, 0, data, readIndex, b.length);
			readIndex += b.length;
		}

		return data;
	}

	/**
	 * Null gives null. Layout is id, enable, encourage type, then a four-byte target.
	 */
	public static byte[] getPedometerEncourageCommand(PedometerEncourage encourage) {
		if (CommonlyUtils.isNull(encourage))
			return null;
		int commandId = PacketProfile.PUSH_ENCOURAGE_MULTI.getCommndValue();


		byte[] data = new byte[7];
		data[0] = (byte) commandId;
		data[1] = (byte) (encourage.isEnable() ? 1 : 0);
		data[2] = (byte) encourage.getPedometerEncourageType().getCommand();
        byte[] value=null;
        // Calorie targets are scaled by ten and truncated, so 250.5 becomes 2505; other types send
        // the target truncated to an int.
        if(encourage.getPedometerEncourageType()==PedometerEncourageType.CALORIE)
        {
            float caloriValue=  encourage.getTarget()*10;
            value=DataFormatUtils.to4Bytes((int)caloriValue);
        }
        else
        {
            value=DataFormatUtils.to4Bytes((int)encourage.getTarget());
        }
		System.arraycopy(value, 0, data, 3, value.length);

		return data;
	}

	/**
	 * Null weather or a null forecast list gives null; an empty list sends just the command id.
	 */
	public static byte[] getPedometerWeatherCommand(PedometerWeather weather) {
		if (CommonlyUtils.isNull(weather) || CommonlyUtils.isNull(weather.getWeatherFutures()))
			return null;

		int commandId = PacketProfile.PUSH_WEATHER.getCommndValue();

		byte[] data;
		if (weather.getWeatherFutures().size() > 0) {

			int length = weather.getWeatherFutures().size();

			// Header is id, four-byte update time and a count (6 bytes); each forecast adds state,
			// two temperatures and a two-byte AQI, so three days take 6 + 15 = 21 bytes.
			data = new byte[6 + length * (1 + 1 + 1 + 2)];
			data[0] = (byte) commandId;

			int readIndex = 1;
			byte[] weatherTimeByte = DataFormatUtils.to4Bytes(weather.getUpdateTime());
			System.arraycopy(weatherTimeByte, 0, data, readIndex, weatherTimeByte.length);
			readIndex += weatherTimeByte.length;
			data[readIndex] = (byte) weather.getWeatherFutures().size();
			readIndex += 1;
			for (int i = 0; i < weather.getWeatherFutures().size(); i++) {
				PedometerWeatherFuture weatherFuture = weather.getWeatherFutures().get(i);
				data[readIndex] = (byte) weatherFuture.getWeatherState().getCommand();
				data[readIndex + 1] = (byte) weatherFuture.getTemperature1();
				data[readIndex + 2] = (byte) weatherFuture.getTemperature2();

				byte[] weatherAqi = DataFormatUtils.to4Bytes((short) weatherFuture.getAqi());
				System.arraycopy(weatherAqi, 0, data, readIndex + 3, weatherAqi.length);
				readIndex += 3 + weatherAqi.length;

			}
		} else {
			data = new byte[1];
			data[0] = (byte) commandId;
		}

		return data;
	}

	public static byte[] getPedometerUnitCommand(LengthUnit unit) {
		if (unit == null)
			return null;

		int commandId = PacketProfile.PUSH_UNIT.getCommndValue();
		byte[] data = new byte[2];
		data[0] = (byte) commandId;
		data[1] = (byte) unit.getCommand();

		return data;
	}

	/**
	 * Bytes 1 to 4 stay zero and the work status goes in byte 5; status must not be null.
	 */
	public static byte[] getPedometerControlStatusCommand(PedometerControlStatus status) {
		int commandId = PacketProfile.PUSH_CONTROL_STATUS.getCommndValue();

		byte[] data = new byte[6];
		data[0] = (byte) commandId;
		data[5] = (byte) status.getWorkStaus();

		return data;
	}

	public static byte[] getPedometerTimeFormatCommand(HourSystem system) {
		if (system == null)
			return null;

		int commandId = PacketProfile.PUSH_TIME_FORMAT.getCommndValue();
		byte[] data = new byte[2];
		data[0] = (byte) commandId;
		data[1] = (byte) system.getCommand();

		return data;
	}

	/**
	 * The two limits are put in order first, so min 150 and max 100 are sent as max 150, min 100;
	 * bytes 1 to 4 stay zero.
	 */
	public static byte[] getPedometerHeartRateAlertCommand(PedometerHeartRateAlert heartRateAlert) {
		if (heartRateAlert == null)
			return null;

		int commandId = PacketProfile.PUSH_HEART_RATE_ALERT.getCommndValue();

		int maxAlertValue = heartRateAlert.getMaxHeartRate();
		int minAlertValue = heartRateAlert.getMinHeartRate();
		int max = minAlertValue > maxAlertValue ? minAlertValue : maxAlertValue;
		int min = minAlertValue >= maxAlertValue ? maxAlertValue : minAlertValue;
		byte[] data = new byte[8];
		data[0] = (byte) commandId;
		data[5] = (byte) max;
		data[6] = (byte) min;
		data[7] = (byte) (heartRateAlert.isEnable() ? 1 : 0);

		return data;
	}

	/**
	 * Ten bytes: id, 1, enable flag, then seven zero bytes.
	 */
	public static byte[] getPedometerGpsStateCommand(boolean enable) {

		int commandId = PacketProfile.PUSH_GPS_STATE.getCommndValue();

		byte[] data = new byte[10];
		data[0] = (byte) commandId;
		data[1] = (byte) 1;
		data[2] = (byte) (enable ? 1 : 0);

		return data;
	}

	/**
	 * Layout is id, two zero bytes, then speed followed by distance in the remaining six bytes.
	 */
	public static byte[] getPedometerSportsInfoCommand(PedometerSportsInfo sportsInfo) {
		if (sportsInfo == null)
			return null;
		int commandId = PacketProfile.PUSH_SPORTS_INFO.getCommndValue();

		byte[] data = new byte[9];
		data[0] = (byte) commandId;

		byte[] empty = new byte[2];
		int readIndex = 1;
		System.arraycopy(empty, 0, data, readIndex, empty.length);

		readIndex += empty.length;

		byte[] speedByte = DataFormatUtils.to4Bytes(sportsInfo.getSpeed());
		System.arraycopy(speedByte, 0, data, readIndex, speedByte.length);
		readIndex += speedByte.length;

		byte[] distanceByte = DataFormatUtils.to4Bytes(sportsInfo.getDistance());
		System.arraycopy(distanceByte, 0, data, readIndex, distanceByte.length);

		return data;
	}

	/**
	 * After the id, a four-byte count fixed at 1, then the pool length's low byte.
	 */
	public static byte[] getPedometerSwimmingInfoCommand(PedometerSwimmingInfo swimmingInfo) {
		if (swimmingInfo == null)
			return null;
		int commandId = PacketProfile.PUSH_SWIMMING_INFO.getCommndValue();

		byte[] data = new byte[6];
		data[0] = (byte) commandId;

		int readIndex = 1;
		byte[] countByte = DataFormatUtils.to4Bytes(1);
		System.arraycopy(countByte, 0, data, readIndex, countByte.length);
		data[readIndex + countByte.length] = (byte) (swimmingInfo.getPoolLength() & 0xff);

		return data;
	}

	/**
	 * Null info or type gives null. Layout is id, two-byte function type, then seven bytes whose
	 * last holds 1 when enabled.
	 */
	public static byte[] getFunctionSwitchCommand(DeviceFunctionInfo info) {
		if (info == null || info.getType() == null)
			return null;
		int commandId = PacketProfile.PUSH_FUNCTION_SWITCH.getCommndValue();

		byte[] data = new byte[10];
		data[0] = (byte) commandId;

		byte[] typeByte = DataFormatUtils.to4Bytes((short)info.getType().command);
		System.arraycopy(typeByte, 0, data, 1, typeByte.length);

		int readIndex = 1 + typeByte.length;
		byte[] value = new byte[7];
		value[value.length - 1] |= (info.isEnable() ? 1 : 0);
		System.arraycopy(value, 0, data, readIndex, value.length);

		return data;
	}

	/**
	 * The language code gets a terminating NUL and is followed by four zero bytes, so "en" yields
	 * 1 + 3 + 4 = 8 bytes.
	 */
	public static byte[] getDeviceLanguageCommand(DeviceLanguage deviceLanguage) {
		if (deviceLanguage == null)
			return null;
		int commandId = PacketProfile.PUSH_LANGUAGE.getCommndValue();
		byte[] languageCode = (deviceLanguage.getLanguageCode() + "\0").getBytes();

		byte[] data = new byte[5 + languageCode.length];
		data[0] = (byte) commandId;

		int readIndex = 1;
		System.arraycopy(languageCode, 0, data, readIndex, languageCode.length);

		readIndex += languageCode.length;
		byte[] value = new byte[4];

		System.arraycopy(value, 0, data, readIndex, value.length);

		return data;
	}
	/**
	 * Null or empty list gives null. Each entry takes twelve bytes after the four-byte header, and
	 * at most three entries are written while the count byte holds the full list size.
	 */
	public static byte[] getSedentaryReminderInfoCommand(List<PedometerSedentaryInfo> sedentaryInfos) {

		if (sedentaryInfos == null || sedentaryInfos.size() <= 0)
			return null;

		int commandId = PacketProfile.PUSH_SEDENTARY_TO_PEDOMETER.getCommndValue();

		int commmandLength = 4 + 12 * sedentaryInfos.size();
		byte[] result = new byte[commmandLength];
		result[0] = (byte) commandId;
		result[1] = (byte) 1;
		result[2] = (byte) 0x01;

		result[3] = (byte) sedentaryInfos.size();
		int readIndex = 4;

		int maxCount = 3;
		if (sedentaryInfos.size() < maxCount) {
			maxCount = sedentaryInfos.size();
		}
		// each entry: index, switch, start and end time, interval, repeat days, vibration settings
		for (int i = 0; i < maxCount; i++) {
			// As with alarm clocks, readIndex grows by eleven per entry and i adds the twelfth, so
			// entry i starts at 4 + 12 * i.
			result[readIndex + i] = (byte) i;
			readIndex = readIndex + 1;
			PedometerSedentaryInfo sedentary = sedentaryInfos.get(i);
			if (sedentary != null) {
				result[readIndex + i] = 0x00;
				if (sedentary.isEnableSedentaryReminder()) {
					result[readIndex + i] = 0x01;
				}
				String startTime=sedentary.getReminderStartTime();
				String endTime=sedentary.getReminderEndTime();
				readIndex = readIndex + 1;
				result[readIndex + i] = (byte) getTimeHourValue(startTime);
				result[readIndex + 1 + i] = (byte) getTimeMinuteValue(startTime);

				result[readIndex + 2 + i] = (byte) getTimeHourValue(endTime);
				result[readIndex + 3 + i] = (byte) getTimeMinuteValue(endTime);
				// The interval is the window length in minutes, capped at the user's sedentary
				// time; 09:00 to 11:30 gives 150, which becomes 60 if the sedentary time is 60. An
				// end before the start gives 0, and only the low eight bits are sent.
				int maxTime=getMaxTimeValue(startTime,endTime);
				if(maxTime<0){
					maxTime=0;
				}else{
					if(sedentary.getEnableSedentaryTime()<maxTime){
						maxTime=sedentary.getEnableSedentaryTime();
					}
				}
				result[readIndex + 4 + i] = (byte) maxTime;

				result[readIndex + 5 + i] = getReminderRepeatDay(sedentary.getRepeatDay());

				result[readIndex + 6 + i] = (byte) sedentary.getVibrationMode().getValue();

				result[readIndex + 7 + i] = (byte)
						(sedentary.getVibrationDuration() <= 60 ? sedentary.getVibrationDuration() : 60);
				result[readIndex + 8 + i] = (byte)sedentary.getVibrationIntensity1();
				result[readIndex + 9 + i] = (byte)sedentary.getVibrationIntensity2();
				readIndex = readIndex + 9;
			}
		}
		return result;
	}


	/**
	 * Fifteen bytes: id, clear flag, weight, height, target state and target, each numeric field
	 * four bytes.
	 */
	public static byte[] getPedometerUserInfoForPush(PedometerUserInfo info) {
		if (info == null)
			return null;

		int commandId = PacketProfile.PUSH_USER_INFO_TO_PEDOMETER.getCommndValue();
		byte[] data = new byte[15];
		data[0] = (byte) commandId;
		int readIndex = 1;

		byte isClear = 0;
		if (info.isClearData()) {
			isClear = 1;
		}
		data[readIndex] = isClear;
		readIndex += 1;

		// Positive weights are clamped to 5..300 and sent as float hex; zero or negative weights
		// send the fixed bytes FF 00 02 58.
		if (info.getWeight() > 0) {
			float weight = info.getWeight();
			if (weight > 300) {
				weight = 300;
			}
			if (weight < 5) {
				weight = 5;
			}

			String hexWeight = DataFormatUtils.floatToHexString(weight);
			byte[] weightAsBytes = DataFormatUtils.hexStringToBytes(hexWeight);
			data[readIndex] = weightAsBytes[0];
			data[readIndex + 1] = weightAsBytes[1];
			data[readIndex + 2] = weightAsBytes[2];
			data[readIndex + 3] = weightAsBytes[3];
		} else {
			data[readIndex] = (byte) 0xFF;
			data[readIndex + 1] = (byte) 0x00;
			data[readIndex + 2] = (byte) 0x02;
			data[readIndex + 3] = (byte) 0x58;
		}
		readIndex += 4;

		// Positive heights are clamped to 0.5..3 and sent as float hex; other heights send FE 00
		// 00 AF.
		if (info.getHeight() > 0) {
			float height = info.getHeight();
			if (height > 3) {
				height = 3;
			}
			if (height < 0.5) {
				height = 0.5f;
			}
			String hexHeight = DataFormatUtils.floatToHexString(height);
			byte[] heightAsBytes = DataFormatUtils.hexStringToBytes(hexHeight);
			data[readIndex] = heightAsBytes[0];
			data[readIndex + 1] = heightAsBytes[1];
			data[readIndex + 2] = heightAsBytes[2];
			data[readIndex + 3] = heightAsBytes[3];
		} else {
			data[readIndex] = (byte) 0xFE;
			data[readIndex + 1] = (byte) 0x00;
			data[readIndex + 2] = (byte) 0x00;
			data[readIndex + 3] = (byte) 0xAF;
		}
		readIndex += 4;

		PedometerTargetState target = info.getTargetState();
		byte targetStateByte = (byte) (target == null ? 0 : target.getValue());
		data[readIndex] = targetStateByte;
		readIndex += 1;

		byte[] targetByte = new byte[4];
		String hexString = "";
		// Step targets are zero-padded to eight hex digits, so 100000 becomes 000186a0 and then 00
		// 01 86 A0. A null or unmatched state leaves the string empty and sends four zero bytes.
		if (info.getTargetState() == PedometerTargetState.STEP) {
			hexString = DataFormatUtils.formatWithFixedLength(Long.toHexString(info.getWeekTargetSteps()), 8);
		} else if (info.getTargetState() == PedometerTargetState.CALORIES_KAL) {
			hexString = DataFormatUtils.floatToHexString(info.getWeekTargetCalories());
		} else if (info.getTargetState() == PedometerTargetState.DISTANCE_M) {
			hexString = DataFormatUtils.floatToHexString(info.getWeekTargetDistance());
		} else if (info.getTargetState() == PedometerTargetState.EXERCISE_AMOUNT) {
			hexString = DataFormatUtils.floatToHexString(info.getWeekTargetExerciseAmount());
		}

		if (hexString != null && hexString.length() > 1) {
			targetByte = DataFormatUtils.hexStringToBytes(hexString);
		}
		data[readIndex] = targetByte[0];
		data[readIndex + 1] = targetByte[1];
		data[readIndex + 2] = targetByte[2];
		data[readIndex + 3] = targetByte[3];

		return data;
	}
	/**
	 * Twenty-eight bytes: id, pedometer UTC, weight, height, target state and target (bytes 0 to
	 * 17) encoded as in getPedometerUserInfoForPush, then four zero bytes and detection settings.
	 */
	public static byte[] getPedometerUserInfoByte(PedometerUserInfo info) {
		if (info == null)
			return null;

		int commandId = PacketProfile.PEDOMETER_DEVIE_INFO.getCommndValue();
		byte[] data = new byte[28];
		data[0] = (byte) commandId;
		int readIndex = 1;
		byte[] currentTime = DataTranslateUtil.getUTCbytesForPedometer();
		data[readIndex] = currentTime[0];
		data[readIndex + 1] = currentTime[1];
		data[readIndex + 2] = currentTime[2];
		data[readIndex + 3] = currentTime[3];
		readIndex += 4;

		if (info.getWeight() > 0) {
			float weight = info.getWeight();
			if (weight > 300) {
				weight = 300;
			}
			if (weight < 5) {
				weight = 5;
			}

			String hexWeight = DataFormatUtils.floatToHexString(weight);
			byte[] weightAsBytes = DataFormatUtils.hexStringToBytes(hexWeight);
			data[readIndex] = weightAsBytes[0];
			data[readIndex + 1] = weightAsBytes[1];
			data[readIndex + 2] = weightAsBytes[2];
			data[readIndex + 3] = weightAsBytes[3];
		} else {
			data[readIndex] = (byte) 0xFF;
			data[readIndex + 1] = (byte) 0x00;
			data[readIndex + 2] = (byte) 0x02;
			data[readIndex + 3] = (byte) 0x58;
		}
		readIndex += 4;

		if (info.getHeight() > 0) {
			float height = info.getHeight();
			if (height > 3) {
				height = 3;
			}
			if (height < 0.5) {
				height = 0.5f;
			}
			String hexHeight = DataFormatUtils.floatToHexString(height);
			byte[] heightAsBytes = DataFormatUtils.hexStringToBytes(hexHeight);
			data[readIndex] = heightAsBytes[0];
			data[readIndex + 1] = heightAsBytes[1];
			data[readIndex + 2] = heightAsBytes[2];
			data[readIndex + 3] = heightAsBytes[3];
		} else {
			data[readIndex] = (byte) 0xFE;
			data[readIndex + 1] = (byte) 0x00;
			data[readIndex + 2] = (byte) 0x00;
			data[readIndex + 3] = (byte) 0xAF;
		}
		readIndex += 4;

		PedometerTargetState target = info.getTargetState();
		byte targetStateByte = (byte) (target == null ? 0 : target.getValue());
		data[readIndex] = targetStateByte;
		readIndex += 1;

		byte[] targetByte = new byte[4];
		String hexString = "";
		if (info.getTargetState() == PedometerTargetState.STEP) {
			hexString = DataFormatUtils.formatWithFixedLength(Long.toHexString(info.getWeekTargetSteps()), 8);
		} else if (info.getTargetState() == PedometerTargetState.CALORIES_KAL) {
			hexString = DataFormatUtils.floatToHexString(info.getWeekTargetCalories());
		} else if (info.getTargetState() == PedometerTargetState.DISTANCE_M) {
			hexString = DataFormatUtils.floatToHexString(info.getWeekTargetDistance());
		} else if (info.getTargetState() == PedometerTargetState.EXERCISE_AMOUNT) {
			hexString = DataFormatUtils.floatToHexString(info.getWeekTargetExerciseAmount());
		}

		if (hexString != null && hexString.length() > 1) {
			targetByte = DataFormatUtils.hexStringToBytes(hexString);
		}
		data[readIndex] = targetByte[0];
		data[readIndex + 1] = targetByte[1];
		data[readIndex + 2] = targetByte[2];
		data[readIndex + 3] = targetByte[3];
		readIndex += 4;

		data[readIndex] = 0X00;
		data[readIndex + 1] = 0X00;
		data[readIndex + 2] = 0X00;
		data[readIndex + 3] = 0X00;
		// The clear flag overwrites byte 21, the last of the four zero bytes just written.
		if(info.isClearData()){
			data[21]=0X01;
		}
		data[22]=0X00;
		data[23]=0X01;
		// Byte 23 is 1 unless heart-rate detection is disabled; bytes 24 to 27 hold the start and
		// end of the disabled window as hour and minute.
		if(!info.isEnableHeartRateDetect()){
			data[23]=0X00;
		}
		data[24] = (byte) getTimeHourValue(info.getDisableDetectStartTime());
		data[25] = (byte) getTimeMinuteValue(info.getDisableDetectStartTime());
		data[26] = (byte) getTimeHourValue(info.getDisableDetectEndTime());
		data[27] = (byte) getTimeMinuteValue(info.getDisableDetectEndTime());
		return data;
	}

	/**
	 * Both arguments must be hex text; version comes first, then the header, decoded into bytes.
	 */
	public static byte[] getNormalResponsePackage(String headerCommand, String versionsHex) {
		StringBuffer respBuffer = new StringBuffer().append(versionsHex).append(headerCommand);
		byte[] result = DataFormatUtils.decodeHex(respBuffer.toString().toCharArray());
		return result;
	}

	/**
	 * Ten bytes: the notify id, sport mode value, 1 or 0 from tag, then seven zero bytes.
	 */
	public static byte[] getSportsModeResponsePackage(String headerCommand, boolean tag, SportsMode sportMode) {
		byte[] sportMode2bytes = new byte[10];
		sportMode2bytes[0] = (byte) PacketProfile.SPORTS_MODE_NOTIFY.getCommndValue();
		sportMode2bytes[1] = (byte) sportMode.getValue();
		sportMode2bytes[2] = (byte) 0x0;
		if(tag){
			sportMode2bytes[2] = (byte) 0x01;
		}
		for (int i = 0; i < 7; i++) {
			sportMode2bytes[3 + i] = (byte) 0x0;
		}
		return sportMode2bytes;

	}

	/**
	 * REJECT and ISRUNNING both map to 0x80; any state without a case leaves byte 2 at zero.
	 */
	public static byte[] getAerobicGPSResponsePackage(String headerCommand, AerobicGPSStatus gpsState, SportsMode sportMode) {
		byte[] sportMode2bytes = new byte[10];
		sportMode2bytes[0] = (byte) PacketProfile.SPORTS_MODE_NOTIFY.getCommndValue();
		sportMode2bytes[1] = (byte) sportMode.getValue();

		switch (gpsState) {
		case GPS_NOT_OPEN:
			sportMode2bytes[2] = (byte) 0x00;
			break;
		case GPS_OPEN:
			sportMode2bytes[2] = (byte) 0x01;
			break;
		case GPS_READY:
			sportMode2bytes[2] = (byte) 0x03;
			break;
		case REJECT:
			sportMode2bytes[2] = (byte) 0x80;
			break;
		case ISRUNNING:
			sportMode2bytes[2] = (byte) 0x80;
			break;
		default:
			break;
		}

		for (int i = 0; i < 7; i++) {
			sportMode2bytes[3 + i] = (byte) 0x0;
		}
		PLogUtil.e("生成" + "    获取有氧运动模式通知的确认回复数据包" + "  gpsState=" + gpsState.name() + "   sportModeByte[2] = " + sportMode2bytes[2]);
		return sportMode2bytes;
	}

	/**
	 * Bytes 1 to 4 and 7 are zero; startOrStopTime and rete go in bytes 5 and 6 as their low
	 * bytes.
	 */
	public static byte[] getAerobicCommandData(int startOrStopTime, int rete) {
		byte[] data = new byte[8];
		PLogUtil.e("生成" + "    有氧运动模式" + ",手机端发起或者中断数据包");
		data[0] = (byte) PacketProfile.PUSH_AEROBIC.getCommndValue();
		for (int i = 1; i < data.length; i++) {
			data[i] = 0;
		}
		data[5] = (byte) startOrStopTime;
		data[6] = (byte) rete;
		return data;
	}

	/**
	 * Monday sets bit 0 up to Sunday on bit 6, so Monday plus Friday gives 0x11. OR makes
	 * duplicate days harmless, and a null or empty list gives 0.
	 */
	public static byte getReminderRepeatDay(List<WeekDay> repeatDays) {
		if (repeatDays == null || repeatDays.size() <= 0)
			return (byte) 0;
		byte value = 0;
		for (WeekDay day : repeatDays) {
			switch (day) {
			case MONDAY:
				value = (byte) (value | 0x01);
				break;
			case TUESDAY:
				value = (byte) (value | 0x02);
				break;
			case WEDNESDAY:
				value = (byte) (value | 0x04);
				break;
			case THURSDAY:
				value = (byte) (value | 0x08);
				break;
			case FRIDAY:
				value = (byte) (value | 0x10);
				break;
			case SATURDAY:
				value = (byte) (value | 0x20);
				break;
			case SUNDAY:
				value = (byte) (value | 0x40);
				break;
			}
		}
		return value;
	}

	/**
	 * Returns end minus start in minutes, possibly negative; a null value or one without ':' gives
	 * 0.
	 */
	public static int getMaxTimeValue(String startTime, String endTime) {
		if (startTime == null || startTime.lastIndexOf(":") == -1)
			return 0;
		if (endTime == null || endTime.lastIndexOf(":") == -1)
			return 0;

		int startMinute = getTimeHourValue(startTime) * 60 + getTimeMinuteValue(startTime);
		int endMinute = getTimeHourValue(endTime) * 60 + getTimeMinuteValue(endTime);
		return endMinute - startMinute;
	}

	/**
	 * Takes the text before the last ':', so "08:30" gives 8. Null or no ':' gives 0, and
	 * non-numeric text throws NumberFormatException.
	 */
	public static int getTimeHourValue(String value) {
		if (value == null || value.lastIndexOf(":") == -1)
			return 0;
		String tmp = value.substring(0, value.lastIndexOf(":"));
		return Integer.parseInt(tmp);

	}

	/**
	 * Takes the text after the last ':', so "08:30" gives 30.
	 */
	public static int getTimeMinuteValue(String value) {
		if (value == null || value.lastIndexOf(":") == -1)
			return 0;
		String tmp = value.substring(value.lastIndexOf(":") + 1, value.length());
		return Integer.parseInt(tmp);
	}

	/**
	 * Zones come from 220 minus age with integer division: age 40 gives 108, 126, 126, 153, 153,
	 * 180, as three min/max pairs where each max is the next min.
	 */
	public static int[] getHearRange(int age) {

		int[] hearRate = new int[6];
		int tmp = 220 - age;
		hearRate[0] = tmp * 60 / 100;
		hearRate[1] = tmp * 70 / 100;
		hearRate[2] = hearRate[1];
		hearRate[3] = tmp * 85 / 100;
		hearRate[4] = hearRate[3];
		hearRate[5] = tmp;

		return hearRate;
	}




	/**
	 * Hex text layout: two-byte A6 auth id, 01 for bind or 02 otherwise, macAddress as hex, the
	 * protocol version as two decimal digits read as hex, then 02.
	 */
	public static byte[] getAuthResponseForA6Command(boolean isBind, String macAddress, int protocolVersion) {
		String breedID=DataFormatUtils.byte2hexString(DataFormatUtils.to4Bytes((short)PacketProfile.DEVICE_A6_AUTH.getCommndValue()));
		String isBindCode = isBind ? "01" : "02";
		StringBuffer sb = new StringBuffer();
		sb.append(breedID).append(isBindCode).append(macAddress).append(DataFormatUtils.formatWithZero("" + protocolVersion, 2)).append("02");


		String content = sb.toString();
		return DataFormatUtils.hexStringToBytes(content);
	}

	/**
	 * A flag byte says which optional fields follow: MTU 0x01, slave latency 0x02, supervision
	 * timeout 0x04, UTC 0x08, time zone 0x10, timestamp 0x20. MTU plus UTC gives 0x09 followed by
	 * those two fields in that order.
	 */
	public static byte[] getInitResponseForA6Command(WeightInitForA6 info) {

		String breedID=DataFormatUtils.byte2hexString(DataFormatUtils.to4Bytes((short)PacketProfile.DEVICE_A6_RESPONSE_INIT.getCommndValue()));
		StringBuffer body = new StringBuffer();
		body.append(breedID);
        int byteCount=0;
        if(info.isMtu()){
            byteCount=byteCount|0x01;
        }
        if(info.isSlaveLatency()){
            byteCount=byteCount|0x02;
        }
        if(info.isSupervisoryTimeOut()){
            byteCount=byteCount|0x04;
        }
		if(info.isSettingUtc()){
            byteCount=byteCount|0x08;
		}
        if(info.isSettingTimeZone()){
            byteCount=byteCount|0x10;
        }
        if(info.isSettingTimeStamp()){
            byteCount=byteCount|0x20;
        }
        String hexStr=Integer.toHexString(byteCount & 0xff);

		body.append(DataFormatUtils.formatWithZero(hexStr,2));
		if(info.isMtu()){
            body.append(DataFormatUtils.formatWithZero(Integer.toHexString(info.getMtu()),  2));
        }
        if(info.isSlaveLatency()){
            body.append(DataFormatUtils.formatWithZero(Integer.toHexString(info.getSlaveLatency()),  2));
        }
        if(info.isSupervisoryTimeOut()){
            body.append(DataFormatUtils.formatWithZero(Integer.toHexString(info.getSupervisoryTimeOut()), 2));
        }
        if(info.isSettingUtc()){
            body.append(DataFormatUtils.byte2hexString(DataFormatUtils.to4Bytes(info.getUtc())));
        }
		if(info.isSettingTimeZone()){
			body.append(DataFormatUtils.formatWithZero(Integer.toHexString(info.getTimeZone()), 2));
		}
        // The seven-byte timestamp is a two-byte year, then month, day, hour, minute and second.
        if(info.isSettingTimeStamp()){
            byte[] timestamp=new byte[7];
            int index=0;
            byte[] temp=DataFormatUtils.to4Bytes((short)info.getYear());
            System.arraycopy(temp,0,timestamp,index,temp.length);
            index+=temp.length;
            timestamp[index]=(byte)(info.getMonth()& 0xff);
            index+=1;
            timestamp[index]=(byte)(info.getDay()& 0xff);
            index+=1;
            timestamp[index]=(byte)(info.getHour()& 0xff);
            index+=1;
            timestamp[index]=(byte)(info.getMin()& 0xff);
            index+=1;
            timestamp[index]=(byte)(info.getSecond()& 0xff);
            body.append(DataFormatUtils.byte2hexString(timestamp));
        }

		String content = body.toString();
		return DataFormatUtils.decodeHex(content.toCharArray());
	}


	/**
	 * Layout is the two-byte notice id, the user number as two decimal digits, and the state's
	 * command; user 2 gives 02.
	 */
	public static byte[] getBindNoticeForA6(PairedConfirmState state, int userNumber) {

		String breedID = DataFormatUtils.byte2hexString(DataFormatUtils.to4Bytes((short) PacketProfile.DEVICE_A6_BIND_NOTICE.getCommndValue()));
		StringBuffer body = new StringBuffer();
		body.append(breedID).append(DataFormatUtils.formatWithZero("" + userNumber, 2))
				.append(DataFormatUtils.formatWithZero(state.getCommand() + "", 2));

		String content = body.toString();
		return DataFormatUtils.decodeHex(content.toCharArray());
	}

    public static byte[] getUnbindNoticeForA6(BindUserState state) {

        String breedID = DataFormatUtils.byte2hexString(DataFormatUtils.to4Bytes((short) PacketProfile.DEVICE_A6_UNBIND_NOTICE.getCommndValue()));
        StringBuffer body = new StringBuffer();
        body.append(breedID)
                .append(DataFormatUtils.formatWithZero(state.getCommand() + "", 2));

        String content = body.toString();
        return DataFormatUtils.decodeHex(content.toCharArray());
    }

	/**
	 * Two-byte id, user number, then 01 to start or 00 to stop.
	 */
	public static byte[] getStartMeasureForA6Command(int userNumber, boolean start) {
		String breedID = DataFormatUtils.byte2hexString(DataFormatUtils.to4Bytes((short) PacketProfile.DEVICE_A6_MEASURE_SETTING.getCommndValue()));
		StringBuffer body = new StringBuffer();
		body.append(breedID).append(DataFormatUtils.formatWithZero("" + userNumber, 2))
				.append(DataFormatUtils.formatWithZero("" + (start ? 1 : 0), 2));

		String content = body.toString();
		return DataFormatUtils.decodeHex(content.toCharArray());
	}

    public static byte[] getBPMeasureDataForA6Command(int receiveUserNumber, boolean start) {
        String breedID = DataFormatUtils.byte2hexString(DataFormatUtils.to4Bytes((short) PacketProfile.GET_BP_MEASURE_DATA.getCommndValue()));
        StringBuffer body = new StringBuffer();
        body.append(breedID).append(DataFormatUtils.formatWithZero("" + receiveUserNumber, 2))
                .append(DataFormatUtils.formatWithZero("" + (start ? 1 : 0), 2));

        String content = body.toString();
        return DataFormatUtils.decodeHex(content.toCharArray());
    }

	/**
	 * The MAC string's text bytes, not decoded hex, follow the id and a flag that is 0 for bind
	 * and 1 otherwise.
	 */
	public static byte[] getRandomResultForRandomPairCommand(String macAddress, boolean isBind) {
		int productType = PacketProfile.PEDOMETER_PAIRING_RANDOM.getCommndValue();
		byte[] macAddressByte = macAddress.getBytes();
		byte[] data = new byte[2 + macAddressByte.length];

		data[0] = (byte) productType;
		data[1] = (byte) (isBind ? 0 : 1);
		System.arraycopy(macAddressByte, 0, data, 2, macAddressByte.length);
		return data;
	}


	/**
	 * Two-byte id, the device id decoded from hex, then one state byte.
	 */
	public static byte[] getDeviceRegisteCommand(String deviceID, DeviceRegisterState deviceRegisterState) {

		byte[] data;

			byte[] tempCMD = DataFormatUtils.to4Bytes((short)PacketProfile.DEVICE_REGISTE_DEVIEC_ID.getCommndValue());
			byte[] tempDeviceID = DataFormatUtils.hexStringToBytes(deviceID);
			data = new byte[tempCMD.length + tempDeviceID.length + 1];

			System.arraycopy(tempCMD, 0, data, 0, tempCMD.length);
			System.arraycopy(tempDeviceID, 0, data, tempCMD.length, tempDeviceID.length);
			data[tempCMD.length + tempDeviceID.length] = (byte) deviceRegisterState.getCommand();

		return data;
	}


	/**
	 * Time zone falls back to "50" when the helper gives nothing. Weight is clamped to 5..300 and
	 * height to 0.5..3 before their float hex is appended.
	 */
	public static byte[] getParingConfirmForRandomPairCommand(boolean isBind,float weight,float height) {

		int commandId  = PacketProfile.PEDOMETER_PAIRING_CONFIRM.getCommndValue();

		String timezone = DataTranslateUtil.getTimezoneCode(CommonlyUtils.getCurrentTimezoneOffset());
		if (timezone == null || timezone.length() == 0) {
			timezone = "50";
		}
		byte[] timestampBytes = DataTranslateUtil.getUTCbytesForPedometer();
		String timestamp=DataFormatUtils.byte2hexString(timestampBytes);

		if (weight > 300) {
			weight = 300;
		}
		if (weight < 5) {
			weight = 5;
		}
		String weightString = DataFormatUtils.floatToHexString(weight);
		if (height > 3) {
			height = 3;
		}
		if (height < 0.5) {
			height = 0.5f;
		}
		String heightString = DataFormatUtils.floatToHexString(height);

		StringBuffer sb = new StringBuffer();
		// Payload order: id, 00 for bind or 01, UTC timestamp, time zone, platform code, weight,
		// height.
		sb.append(Integer.toHexString(commandId));
		sb.append(isBind ? "00" : "01");
		sb.append(timestamp);
		sb.append(timezone);
		sb.append(DEFAULT_PHONE_PLATFORM);
		sb.append(weightString);
		sb.append(heightString);

		String results = sb.toString();

		return DataFormatUtils.decodeHex(results.toCharArray());

	}



	/**
	 * A null argument is replaced by a new WeightUserInfo, so defaults are sent instead of null.
	 */
	public static byte[] getWeightUserInfoForA6Push(WeightUserInfo scaleUserInfo) {
		if (scaleUserInfo == null) {
			scaleUserInfo = new WeightUserInfo();
		}
		int commandId = PacketProfile.PUSH_USER_INFO_TO_WEIGHT_FOR_A6.getCommndValue();

		// Eleven bytes: two-byte id, user number, sex, age, two-byte height, athlete flag,
		// activity level and two-byte weight.
		byte[] data = new byte[2 + 9];

		int readIndex = 0;
		byte[] commandByte = DataFormatUtils.to4Bytes((short) commandId);

		System.arraycopy(commandByte, 0, data, 0, commandByte.length);
		readIndex += commandByte.length;
		data[readIndex] = (byte) (scaleUserInfo.getProductUserNumber() & 0xff);
		readIndex += 1;
		data[readIndex] = (byte) (scaleUserInfo.getSex().getCommand());
		readIndex += 1;
		data[readIndex] = (byte) (scaleUserInfo.getAge());
		readIndex += 1;
		// Height and weight are scaled by 100 and truncated to a short, so 1.75 gives 175. A
		// weight of zero or less is sent as FF FF.
		byte[] heightBytes = DataFormatUtils.to4Bytes((short) ((int) (scaleUserInfo.getHeight() * 100)));
		System.arraycopy(heightBytes, 0, data, readIndex, heightBytes.length);
		readIndex += heightBytes.length;
		data[readIndex] = (byte) (scaleUserInfo.isAthlete() ? 1 : 0);
		readIndex += 1;
		data[readIndex] = (byte) (scaleUserInfo.getAthleteActivityLevel());
		readIndex += 1;
		byte[] weightBytes = DataFormatUtils.to4Bytes((short) ((int) (scaleUserInfo.getWeight() * 100)));
		if (scaleUserInfo.getWeight() <= 0) {
            weightBytes = new byte[]{(byte) 0xFF, (byte) 0xFF};
		}
		System.arraycopy(weightBytes, 0, data, readIndex, weightBytes.length);

		return data;
	}
	/**
	 * A null argument is replaced by a new WeightScaleTime. The flag byte marks UTC 0x01, time
	 * zone 0x02 and timestamp 0x04, and each set field adds its bytes.
	 */
	public static byte[] getWeightTimeCommandForA6(WeightScaleTime timeInfo){
		if(timeInfo==null){
			timeInfo=new WeightScaleTime();
		}
		int commandId = PacketProfile.PUSH_TIME_TO_WEIGHT_FOR_A6.getCommndValue();
		byte commandIDByte[] = DataFormatUtils.to4Bytes((short) commandId);

        byte[] utc=null;
        Byte tzByte=null;
        byte[] timestampByte=null;
        byte  setTimeFlag=0;
        // command id and flag byte
        int byteCount=3;

        if(timeInfo.isSettingUtc()){
            setTimeFlag= (byte) (setTimeFlag|0x01);
            utc=DataFormatUtils.to4Bytes(timeInfo.getUtc());
            byteCount+=utc.length;
        }

        if(timeInfo.isSettingTimeZone()){
            setTimeFlag= (byte) (setTimeFlag|0x02);
            tzByte=(byte)(timeInfo.getTimeZone()& 0xff);
            byteCount+=1;
        }
        // With all three set, the length is 3 + 4 + 1 + 7 = 15.
        if(timeInfo.isSettingTimeStamp()){
            setTimeFlag= (byte) (setTimeFlag|0x04);
            timestampByte=new byte[7];
            int index=0;
            byte[] temp=DataFormatUtils.to4Bytes((short)timeInfo.getYear());
            System.arraycopy(temp,0,timestampByte,index,temp.length);
            index+=temp.length;

            timestampByte[index]=(byte)(timeInfo.getMonth()& 0xff);
            index+=1;
            timestampByte[index]=(byte)(timeInfo.getDay()& 0xff);
            index+=1;
            timestampByte[index]=(byte)(timeInfo.getHour()& 0xff);
            index+=1;
            timestampByte[index]=(byte)(timeInfo.getMin()& 0xff);
            index+=1;
            timestampByte[index]=(byte)(timeInfo.getSecond()& 0xff);
            byteCount+=timestampByte.length;
        }

        // The first pass sized the buffer; byteCount is reused here as the write offset, appending
        // fields in flag-bit order.
        byte[] data = new byte[byteCount];
        byteCount=0;
        System.arraycopy(commandIDByte,0,data,byteCount,commandIDByte.length);
        byteCount+=commandIDByte.length;
        data[byteCount] = setTimeFlag;
        byteCount+=1;
        if(utc!=null){
             System.arraycopy(utc,0,data,byteCount,utc.length);
			byteCount+=utc.length;
        }
        if(tzByte!=null){
            data[byteCount] = (byte) tzByte;
            byteCount+=1;
        }
        if(timestampByte!=null){
            System.arraycopy(timestampByte,0,data,byteCount,timestampByte.length);
        }
        return data;
	}

	/**
	 * Six bytes: two-byte id, user number, a fixed 1, then target times 100 as a short, so 65.5
	 * gives 6550.
	 */
	public static byte[]  getWeightTargetCommandForA6(WeightScaleTarget target){
		int commandId = PacketProfile.PUSH_TARGET_TO_WEIGHT_FOR_A6.getCommndValue();

			byte commandIDByte[] = DataFormatUtils.to4Bytes((short) commandId);
			byte  userNumber=(byte) (target.getUserNumber()&0xff);
			byte[] targetByte = DataFormatUtils.to4Bytes((short) (target.getTarget() * 100));
			byte[] data = new byte[2 + 1 + 1 + 2];

			int readIndex = 0;
			System.arraycopy(commandIDByte, 0, data, readIndex, commandIDByte.length);
			readIndex += commandIDByte.length;
			data[readIndex] = userNumber;
			readIndex += 1;
			data[readIndex] = (byte)1;
			readIndex += 1;
			System.arraycopy(targetByte, 0, data, readIndex, targetByte.length);
		return data;
	}

	/**
	 * Three bytes: two-byte id and the unit's command value.
	 */
	public static byte[] getWeightUnitCommandForA6(UnitType unit){
		int commandId = PacketProfile.PUSH_UNIT_TO_WEIGHT_FOR_A6.getCommndValue();

		byte commandByte[] = DataFormatUtils.to4Bytes((short) commandId);
		byte  command= (byte)unit.getCommand();
		byte[] data = new byte[3];
		System.arraycopy(commandByte,0,data,0,commandByte.length);
		data[commandByte.length]=command;
		return data;
	}


	/**
	 * Three bytes: two-byte id and the formula's command value.
	 */
	public static byte[] getWeightFormulaCommandForA6(FormulaType formulaType){
		int commandId = PacketProfile.PUSH_FORMULA_TO_WEIGHT_FOR_A6.getCommndValue();

		byte commandByte[] = DataFormatUtils.to4Bytes((short) commandId);
		byte  command= (byte)formulaType.getCommand();
		byte[] data = new byte[3];
		System.arraycopy(commandByte,0,data,0,commandByte.length);
		data[commandByte.length]=command;
		return data;
	}


	/**
	 * Seven bytes: two-byte id, user number's low byte, then the four-byte timestamp.
	 */
	public static byte[] getWeightClearDataCommandForA6(int userNumber, int timestamp){
		int commandId = PacketProfile.PUSH_CLEAR_DATA_TO_WEIGHT_FOR_A6.getCommndValue();
		byte commandByte[] = DataFormatUtils.to4Bytes((short) commandId);
		byte[] timestampByte = DataFormatUtils.to4Bytes(timestamp);
		byte[] data = new byte[ 1+ commandByte.length + timestampByte.length];

		System.arraycopy(commandByte,0,data,0,commandByte.length);
		data[commandByte.length]=(byte)(userNumber&0xff);
		System.arraycopy(timestampByte,0,data,1+commandByte.length,timestampByte.length);
		return data;
	}



	/**
	 * Picks a builder by config type, but only when obj has the matching class. A mismatch, an
	 * unhandled type or a null obj returns null, so no message exists without data.
	 */
	public static BasePushMessage formatPushCommand(DeviceConfigInfoType deviceConfigInfoType, Object obj) {
		if (obj == null) return null;
		byte[] pushData = null;
		BasePushMessage pushMessage = null;
		if (DeviceConfigInfoType.A6_WEIGHT_SCALE_UNBIND == deviceConfigInfoType) {
			if (obj instanceof BindUserState) {
			    pushMessage=new BasePushMessage();
				pushMessage.setPushType(PacketProfile.DEVICE_A6_UNBIND_NOTICE);
				pushData = ProtocolCommand.getUnbindNoticeForA6((BindUserState) obj);
			}
		} else if (DeviceConfigInfoType.A6_WEIGHT_SCALE_USER_INFO == deviceConfigInfoType) {
			if (obj instanceof WeightUserInfo) {
                pushMessage=new BasePushMessage();
                pushMessage.setPushType(PacketProfile.PUSH_USER_INFO_TO_WEIGHT_FOR_A6);
				pushData = ProtocolCommand.getWeightUserInfoForA6Push((WeightUserInfo) obj);
			}
		} else if (DeviceConfigInfoType.A6_WEIGHT_SCALE_TARGET == deviceConfigInfoType) {
			if (obj instanceof WeightScaleTarget) {
                pushMessage=new BasePushMessage();
                pushMessage.setPushType(PacketProfile.PUSH_TARGET_TO_WEIGHT_FOR_A6);
				pushData = ProtocolCommand.getWeightTargetCommandForA6((WeightScaleTarget) obj);
			}
		}  else if (DeviceConfigInfoType.A6_WEIGHT_SCALE_TIME == deviceConfigInfoType) {
			if (obj instanceof WeightScaleTime) {
                pushMessage=new BasePushMessage();
                pushMessage.setPushType(PacketProfile.PUSH_TIME_TO_WEIGHT_FOR_A6);
				pushData = ProtocolCommand.getWeightTimeCommandForA6((WeightScaleTime) obj);
			}
		} else if (DeviceConfigInfoType.A6_WEIGHT_SCALE_UNIT == deviceConfigInfoType) {
			if (obj instanceof UnitType) {
                pushMessage=new BasePushMessage();
                pushMessage.setPushType(PacketProfile.PUSH_UNIT_TO_WEIGHT_FOR_A6);
				pushData = ProtocolCommand.getWeightUnitCommandForA6((UnitType) obj);
			}
		} else if (DeviceConfigInfoType.A6_WEIGHT_SCALE_FORMULA == deviceConfigInfoType) {
			if (obj instanceof FormulaType) {
                pushMessage=new BasePushMessage();
                pushMessage.setPushType(PacketProfile.PUSH_FORMULA_TO_WEIGHT_FOR_A6);
				pushData = ProtocolCommand.getWeightFormulaCommandForA6((FormulaType) obj);
			}
		}
		if(pushMessage!=null){
            pushMessage.setPushData(pushData);
		}
		return pushMessage;
	}

	/**
	 * 0 maps to GUEST and 1 to 4 to USER1 through USER4; every other number gives INVALID_USER.
	 */
	public static BindUserState getUserNumberByUserNo(int userNumber) {
		BindUserState userState;
		switch (userNumber){
			case 0:
				userState=BindUserState.GUEST;
				break;
			case 1:
				userState=BindUserState.USER1;
				break;
			case 2:
				userState=BindUserState.USER2;
				break;
			case 3:
				userState=BindUserState.USER3;
				break;
			case 4:
				userState=BindUserState.USER4;
				break;
			default:
				userState=BindUserState.INVALID_USER;
				break;
		}
		return userState;
	}
}
