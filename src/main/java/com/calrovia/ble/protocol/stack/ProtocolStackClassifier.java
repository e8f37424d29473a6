/*
 * Builds the ordered step lists that drive each Bluetooth device operation: firmware upgrade, call
 * service, pairing, data sync, unpairing, WiFi setup, and A2 record or unit changes. Each public
 * method returns a new LinkedList of ProtocolMessage objects. Every message pairs a
 * ProtocolWorkflow stage with an optional byte payload, and the queue's head-to-tail order is the
 * order the stages were added. The two dispatchers choose a private builder from the device's
 * protocol-type string. Some builders consult the PushCentre singleton and append user, alarm,
 * vibration or pedometer-config writes only when that data exists. No state is kept between calls.
 */
package com.calrovia.ble.protocol.stack;

import android.text.TextUtils;

import com.calrovia.ble.bean.LsDeviceInfo;
import com.calrovia.ble.bean.PedometerAlarmClock;
import com.calrovia.ble.bean.PedometerUserInfo;
import com.calrovia.ble.bean.VibrationVoice;
import com.calrovia.ble.bean.WeightUserInfo;
import com.calrovia.ble.bean.constant.DeviceConfigInfoType;
import com.calrovia.ble.bean.constant.ProtocolType;
import com.calrovia.ble.business.BusinessCentreStatus;
import com.calrovia.ble.business.log.BleDebugLogger;
import com.calrovia.ble.business.push.PushCentre;
import com.calrovia.ble.protocol.ProtocolCommand;
import com.calrovia.ble.tools.DataFormatUtils;

import java.util.LinkedList;
import java.util.Map;
import java.util.Queue;

/**
 * 
 * This class is a classifier for Protocol stack 协议栈分类控制
 * 
 */

public final class ProtocolStackClassifier {

	/**
	 * The private constructor blocks instantiation, because every member is static and the class
	 * only hands out freshly built queues.
	 */
	private ProtocolStackClassifier() {
	}

	/**
	 * Returns four steps: connect, enable indications, write the upgrade-mode request, then wait
	 * for incoming data. Every message is built with a null payload, so no command bytes are fixed
	 * here. Each call allocates a new queue, so a caller may consume it without affecting later
	 * calls.
	 */
	public static Queue<ProtocolMessage> getEnterUpgradeModeProtocolStack() {
		// 连接设备 -- 订阅命令 --写入命令--等待错误异常
		Queue<ProtocolMessage> messages = new LinkedList<ProtocolMessage>();
		ProtocolMessage connectPM = new ProtocolMessage(ProtocolWorkflow.CONNECT_DEVICE, null);
		ProtocolMessage setCharacteristicsPM = new ProtocolMessage(ProtocolWorkflow.SET_INDICATE_FOR_CHARACTERISTICS, null);
		ProtocolMessage writeEnterUpgradeMode = new ProtocolMessage(ProtocolWorkflow.WRITE_UPGRADE_MODE_TO_DEVICE, null);
		ProtocolMessage waitingToReceiveDataPM = new ProtocolMessage(ProtocolWorkflow.WAITING_TO_RECEIVE_DATA, null);
		// The add order, not the declaration order, sets the sequence. Swapping two adds changes
		// the order in which the stages are reached.
		messages.add(connectPM);
		messages.add(setCharacteristicsPM);
		messages.add(writeEnterUpgradeMode);
		messages.add(waitingToReceiveDataPM);
		return messages;

	}

	/**
	 * Returns ten steps with null payloads for the firmware-image upgrade. After connecting and
	 * enabling indications, the commands go in this order: start, image size, init,
	 * receive-firmware, the file data itself, validate, and activate-and-reset. It ends in the
	 * generic wait-for-data stage.
	 */
	public static Queue<ProtocolMessage> getUpgradeProtocolStack() {
		Queue<ProtocolMessage> messages = new LinkedList<ProtocolMessage>();
		ProtocolMessage connectPM = new ProtocolMessage(ProtocolWorkflow.CONNECT_DEVICE, null);
		ProtocolMessage setCharacteristicsPM = new ProtocolMessage(ProtocolWorkflow.SET_INDICATE_FOR_CHARACTERISTICS, null);
		ProtocolMessage writeStartCommand = new ProtocolMessage(ProtocolWorkflow.WRITE_START_DFU_COMMAND, null);
		ProtocolMessage writeImageSize = new ProtocolMessage(ProtocolWorkflow.WRITE_IMAGE_SIZE_COMMAND, null);
		ProtocolMessage writeInitFile = new ProtocolMessage(ProtocolWorkflow.WRITE_INIT_DFU_COMMAND, null);
		ProtocolMessage writeReceiveFirmware = new ProtocolMessage(ProtocolWorkflow.WRITE_RECEIVE_FIRMWARE_IMAGE_COMMAND, null);
		ProtocolMessage writeFileData = new ProtocolMessage(ProtocolWorkflow.WRITE_FILE_DATA_TO_DEVICE, null);
		ProtocolMessage writeValidateFirmware = new ProtocolMessage(ProtocolWorkflow.WRITE_VALIDATE_FIRMWARE_COMMAND, null);
		ProtocolMessage writeActivateFirmware = new ProtocolMessage(ProtocolWorkflow.WRITE_ACTIVATE_AND_RESET_COMMAND, null);
		ProtocolMessage waitingToReceiveDataPM = new ProtocolMessage(ProtocolWorkflow.WAITING_TO_RECEIVE_DATA, null);

		// The file data step sits after the receive-firmware command and before validation. Moving
		// it would send the image outside that bracket.
		messages.add(connectPM);
		messages.add(setCharacteristicsPM);
		messages.add(writeStartCommand);
		messages.add(writeImageSize);
		messages.add(writeInitFile);
		messages.add(writeReceiveFirmware);
		messages.add(writeFileData);
		messages.add(writeValidateFirmware);
		messages.add(writeActivateFirmware);
		messages.add(waitingToReceiveDataPM);
		return messages;
	}

	/**
	 * 手表升级协议栈
	 * 
	 * @return
	 */
	public static Queue<ProtocolMessage> getUpgradeProtocolStackForWatch() {
		// Upgrade stack with ten steps. Compared with the enter-upgrade-mode stack, it adds an
		// auth-response write and then the header, data, verify, download-complete and
		// start-upgrading stages before the final wait.
		Queue<ProtocolMessage> messages = new LinkedList<ProtocolMessage>();
		ProtocolMessage connectPM = new ProtocolMessage(ProtocolWorkflow.CONNECT_DEVICE, null);
		ProtocolMessage setCharacteristicsPM = new ProtocolMessage(ProtocolWorkflow.SET_INDICATE_FOR_CHARACTERISTICS, null);
		// Despite its variable name, this message holds the WRITE_AUTH_RESPONSE_FOR_WECHAT stage.
		// It is added before the upgrade-mode write, so the auth response goes out first.
		ProtocolMessage writeEnterUpgradeMode = new ProtocolMessage(ProtocolWorkflow.WRITE_AUTH_RESPONSE_FOR_WECHAT, null);
		// Despite its variable name, this message holds WRITE_UPGRADE_MODE_TO_DEVICE. It follows
		// the auth-response step in the queue.
		ProtocolMessage writeEnterResponseMode = new ProtocolMessage(ProtocolWorkflow.WRITE_UPGRADE_MODE_TO_DEVICE, null);
		ProtocolMessage writeFileHeader = new ProtocolMessage(ProtocolWorkflow.WRITE_UPGRADE_FILE_HEADER, null);
		ProtocolMessage writeFileData = new ProtocolMessage(ProtocolWorkflow.WRITE_FILE_DATA_TO_DEVICE, null);
		ProtocolMessage writeStartVerify = new ProtocolMessage(ProtocolWorkflow.WRITE_START_VERIFY_COMMAND, null);
		ProtocolMessage writeFileDownloadComplete = new ProtocolMessage(ProtocolWorkflow.WRITE_FILE_DOWNLOAD_COMPLETE_COMMAND, null);
		ProtocolMessage writeStartUpgrading = new ProtocolMessage(ProtocolWorkflow.WRITE_START_UPGRADING_NOTIFY_COMMAND, null);
		ProtocolMessage waitingToReceiveDataPM = new ProtocolMessage(ProtocolWorkflow.WAITING_TO_RECEIVE_DATA, null);
		messages.add(connectPM);
		messages.add(setCharacteristicsPM);
		messages.add(writeEnterUpgradeMode);
		messages.add(writeEnterResponseMode);
		messages.add(writeFileHeader);
		messages.add(writeFileData);
		messages.add(writeStartVerify);
		messages.add(writeFileDownloadComplete);
		messages.add(writeStartUpgrading);
		messages.add(waitingToReceiveDataPM);
		return messages;
	}

	/**
	 * 手表升级协议栈,在onConnected回调中发起升级请求，跳过很多协议流程，例如设置特征等
	 * 
	 * @return
	 */
	public static Queue<ProtocolMessage> getUpgradeProtocolStackForWatchOnConnected() {
		// An eight-step variant of the watch upgrade stack. It drops both the
		// characteristic-indication setup and the auth-response write, so right after
		// CONNECT_DEVICE the next stage is the upgrade-mode write. The remaining header, data,
		// verify, complete, start-upgrading and wait steps keep the same order as in the full
		// watch stack.
		Queue<ProtocolMessage> messages = new LinkedList<ProtocolMessage>();
		ProtocolMessage connectPM = new ProtocolMessage(ProtocolWorkflow.CONNECT_DEVICE, null);
		ProtocolMessage writeEnterResponseMode = new ProtocolMessage(ProtocolWorkflow.WRITE_UPGRADE_MODE_TO_DEVICE, null);
		ProtocolMessage writeFileHeader = new ProtocolMessage(ProtocolWorkflow.WRITE_UPGRADE_FILE_HEADER, null);
		ProtocolMessage writeFileData = new ProtocolMessage(ProtocolWorkflow.WRITE_FILE_DATA_TO_DEVICE, null);
		ProtocolMessage writeStartVerify = new ProtocolMessage(ProtocolWorkflow.WRITE_START_VERIFY_COMMAND, null);
		ProtocolMessage writeFileDownloadComplete = new ProtocolMessage(ProtocolWorkflow.WRITE_FILE_DOWNLOAD_COMPLETE_COMMAND, null);
		ProtocolMessage writeStartUpgrading = new ProtocolMessage(ProtocolWorkflow.WRITE_START_UPGRADING_NOTIFY_COMMAND, null);
		ProtocolMessage waitingToReceiveDataPM = new ProtocolMessage(ProtocolWorkflow.WAITING_TO_RECEIVE_DATA, null);
		messages.add(connectPM);
		messages.add(writeEnterResponseMode);
		messages.add(writeFileHeader);
		messages.add(writeFileData);
		messages.add(writeStartVerify);
		messages.add(writeFileDownloadComplete);
		messages.add(writeStartUpgrading);
		messages.add(waitingToReceiveDataPM);
		return messages;
	}

	/**
	 * A6设备升级协议栈（Mio）
	 * 
	 * @return
	 */
	public static Queue<ProtocolMessage> getUpgradeProtocolStackA6ForMio() {
		// Six steps, added inline without local variables. The battery check and the OTA-file
		// analysis are queued before the start-upgrading notify. No separate file-data stage is
		// listed in this stack.
		Queue<ProtocolMessage> messages = new LinkedList<ProtocolMessage>();
		messages.add(new ProtocolMessage(ProtocolWorkflow.CONNECT_DEVICE, null));
		messages.add(new ProtocolMessage(ProtocolWorkflow.SET_INDICATE_FOR_CHARACTERISTICS, null));
		messages.add(new ProtocolMessage(ProtocolWorkflow.CHECK_DEVICE_BATTERY, null));
		messages.add(new ProtocolMessage(ProtocolWorkflow.ANALYSIS_OTA_FILE, null));
		messages.add(new ProtocolMessage(ProtocolWorkflow.WRITE_START_UPGRADING_NOTIFY_COMMAND, null));
		messages.add(new ProtocolMessage(ProtocolWorkflow.WAITING_TO_RECEIVE_DATA, null));
		return messages;
	}

	/**
	 * Three steps: connect, enable indications, and finish in WAITING_TO_SEND_CALL_MESSAGE instead
	 * of the data-receive wait used by the other stacks.
	 */
	public static Queue<ProtocolMessage> getCallServiceProtocolStack() {
		Queue<ProtocolMessage> messages = new LinkedList<ProtocolMessage>();
		ProtocolMessage connectPM = new ProtocolMessage(ProtocolWorkflow.CONNECT_DEVICE, null);
		ProtocolMessage setCharacteristicsPM = new ProtocolMessage(ProtocolWorkflow.SET_INDICATE_FOR_CHARACTERISTICS, null);
		ProtocolMessage waitingToReceiveDataPM = new ProtocolMessage(ProtocolWorkflow.WAITING_TO_SEND_CALL_MESSAGE, null);
		messages.add(connectPM);
		messages.add(setCharacteristicsPM);
		messages.add(waitingToReceiveDataPM);
		return messages;

	}

	/**
	 * 根据设备信息获取数据同步协议栈
	 * 
	 * @param deviceInfo
	 * @return
	 */
	public static Queue<ProtocolMessage> getDataSyncProtocolStack(LsDeviceInfo deviceInfo) {
		// Starts as null, and null is also what comes back when no branch below matches.
		Queue<ProtocolMessage> protocolStack = null;
		// Rejects a null device info, or a protocol type that is null or empty. It logs and
		// returns null, so every caller must handle a null queue.
		if (deviceInfo == null || deviceInfo.getProtocolType() == null || deviceInfo.getProtocolType().length() == 0) {
			BleDebugLogger.printMessage(null, "failed to get data sync protocol stack,info invalid...", 1);
			return protocolStack;
		}
		String protocolType = deviceInfo.getProtocolType();
		// Each branch compares the device's string to the enum constant's toString() while
		// ignoring case. For example, "a2" selects the A2 builder just as "A2" would. Only A2, A3
		// and A3_1 pass the device info on, because only those builders read user settings from
		// it.
		if (ProtocolType.A2.toString().equalsIgnoreCase(protocolType)) {
			protocolStack = getDataSyncProtocolStackA2(deviceInfo);
		}

		else if (ProtocolType.A3.toString().equalsIgnoreCase(protocolType)) {
			protocolStack = getDataSyncProtocolStackA3(deviceInfo);

		}

		else if (ProtocolType.A3_1.toString().equalsIgnoreCase(protocolType)) {
			protocolStack = getDataSyncProtocolStackA3_1(deviceInfo);
		}

		else if (ProtocolType.A3_3.toString().equalsIgnoreCase(protocolType)) {
			protocolStack = getDataSyncProtocolStackA3_3();
		}
		
		else if (ProtocolType.A5.toString().equalsIgnoreCase(protocolType)) {
			protocolStack = getDataSyncProtocolStackA5();
		} else if (ProtocolType.WECHAT_PEDOMETER.toString().equalsIgnoreCase(protocolType) || ProtocolType.WECHAT_WEIGHT_SCALE.toString().equalsIgnoreCase(protocolType) || ProtocolType.WECHAT_CALL_PEDOMETER.toString().equalsIgnoreCase(protocolType) || ProtocolType.WECHAT_GLUCOSE_METER.toString().equalsIgnoreCase(protocolType)) {
			protocolStack = getDataSyncProtocolStackWechat();
		} else if (ProtocolType.KITCHEN_PROTOCOL.toString().equalsIgnoreCase(protocolType)) {
			protocolStack = getDataSyncProtocolStackKitchenScale();
		} else if (ProtocolType.GENERIC_FAT.toString().equalsIgnoreCase(protocolType)) {
			protocolStack = getDataSyncProtocolStackGenericFat();
		} else if (ProtocolType.A6.toString().equalsIgnoreCase(protocolType)) {
			// Within A6, the blood-pressure builder is chosen when the device type equals "08"
			// ignoring case, or when the upper-cased model number contains "LS818-B". For example,
			// a model "ls818-b2" becomes "LS818-B2" and matches. TextUtils.isEmpty runs before
			// toUpperCase, which keeps a null model number from being dereferenced. Every other A6
			// device gets the fat-scale stack.
			if ("08".equalsIgnoreCase(deviceInfo.getDeviceType()) || (!TextUtils.isEmpty(deviceInfo.getModelNumber()) && deviceInfo.getModelNumber().toUpperCase().contains("LS818-B")))
				protocolStack = getDataSyncProtocolStackGenericBPForA6();
			else
				protocolStack = getDataSyncProtocolStackGenericFatForA6();
		}else if (ProtocolType.LS_A6.toString().equalsIgnoreCase(protocolType)) {
			protocolStack = getDataSyncProtocolStackLsa6();
		}else if (ProtocolType.BLOOD_PRESSURE_1597_PROTOCOL.toString().equalsIgnoreCase(protocolType)) {
			protocolStack = getDataSyncProtocolStackBP1597();
		}
		// An unrecognized but non-empty protocol type reaches this line with null and is not
		// logged, unlike the invalid-input case above.
		return protocolStack;
	}

	/**
	 * 根据设备信息获取配对协议栈
	 * 
	 * @param deviceInfo
	 * @return
	 */
	public static Queue<ProtocolMessage> getDevicePairingProtocolStack(LsDeviceInfo deviceInfo) {
		Queue<ProtocolMessage> protocolStack = null;
		// Same guard as the data-sync dispatcher: a null info or a null or empty protocol type
		// logs a message and returns null.
		if (deviceInfo == null || deviceInfo.getProtocolType() == null || deviceInfo.getProtocolType().length() == 0) {
			BleDebugLogger.printMessage(null, "failed to get device pairing protocol stack,info invalid...", 1);
			return protocolStack;
		}
		String protocolType = deviceInfo.getProtocolType();

		// Pairing stacks exist only for A2, the A3 family, A5, A6 and LS_A6. Types that have a
		// sync stack but appear nowhere in this chain, such as GENERIC_FAT, KITCHEN_PROTOCOL or
		// BLOOD_PRESSURE_1597_PROTOCOL, fall through and return null.
		if (ProtocolType.A2.toString().equalsIgnoreCase(protocolType)) {
			protocolStack = getPairingProtocolStackA2(deviceInfo);
		} else if (ProtocolType.A3.toString().equalsIgnoreCase(protocolType)) {
			protocolStack = getPairingProtocolStackA3(deviceInfo);
		} else if (ProtocolType.A3_1.toString().equalsIgnoreCase(protocolType)) {
			protocolStack = getPairingProtocolStackA3(deviceInfo);
		} else if (ProtocolType.A3_3.toString().equalsIgnoreCase(protocolType)) {
			protocolStack = getPairingProtocolStackA3(deviceInfo);
		} else if (ProtocolType.A5.toString().equalsIgnoreCase(protocolType)) {
			protocolStack = getPairingProtocolStackA5(deviceInfo);
		} else if (ProtocolType.A6.toString().equalsIgnoreCase(protocolType)) {
			// Uses the same "08"/"LS818-B" test as the sync dispatcher to choose between the
			// blood-pressure and the default A6 pairing stacks. The two dispatchers must be kept
			// in step, or a device could pair with one variant and sync with the other.
			if ("08".equalsIgnoreCase(deviceInfo.getDeviceType()) || (!TextUtils.isEmpty(deviceInfo.getModelNumber()) && deviceInfo.getModelNumber().toUpperCase().contains("LS818-B")))
				protocolStack = getPairingProtocolStackBPA6(deviceInfo);
			else
				protocolStack = getPairingProtocolStackA6(deviceInfo);
		} else if (ProtocolType.LS_A6.toString().equals(protocolType)) {
			protocolStack = getPairingProtocolStackLsa6(deviceInfo);
		}
		return protocolStack;
	}

	/**
	 * 根据连接协议获取相应的动态协议栈。
	 * 
	 * @param protocol
	 * @return
	 */
	public static Queue<ProtocolMessage> getDynamicProtocolStack(ProtocolType protocol) {
		// Matches the enum by identity, so a null argument or any protocol not listed returns
		// null. None of these stacks begins with CONNECT_DEVICE. Each starts at READ_DEVICE_INFO,
		// which suits a link that already exists.
		Queue<ProtocolMessage> messages = null;
		// wechat 计步器
		if (ProtocolType.WECHAT_PEDOMETER == protocol) {
			// The same five stages as the WECHAT data-sync stack, minus the leading connect step.
			messages = new LinkedList<ProtocolMessage>();
			ProtocolMessage readDeviceCapabilityPM = new ProtocolMessage(ProtocolWorkflow.READ_DEVICE_INFO, null);
			ProtocolMessage setCharacteristicsPM = new ProtocolMessage(ProtocolWorkflow.SET_INDICATE_FOR_CHARACTERISTICS, null);
			ProtocolMessage authResponsePM = new ProtocolMessage(ProtocolWorkflow.WRITE_AUTH_RESPONSE_FOR_WECHAT, null);
			ProtocolMessage initResponsePM = new ProtocolMessage(ProtocolWorkflow.WRITE_INIT_RESPONSE_FOR_WECHAT, null);
			ProtocolMessage waitingToReceiveDataPM = new ProtocolMessage(ProtocolWorkflow.WAITING_TO_RECEIVE_DATA, null);
			messages.add(readDeviceCapabilityPM);
			messages.add(setCharacteristicsPM);
			messages.add(authResponsePM);
			messages.add(initResponsePM);
			messages.add(waitingToReceiveDataPM);
		}
		// wechat 拨打电话
		else if (ProtocolType.WECHAT_CALL_PEDOMETER == protocol) {
			// Three steps that end in the call-message wait instead of the data-receive wait.
			messages = new LinkedList<ProtocolMessage>();
			ProtocolMessage readDeviceCapabilityPM = new ProtocolMessage(ProtocolWorkflow.READ_DEVICE_INFO, null);
			ProtocolMessage setCharacteristicsPM = new ProtocolMessage(ProtocolWorkflow.SET_INDICATE_FOR_CHARACTERISTICS, null);
			ProtocolMessage waitingToReceiveDataPM = new ProtocolMessage(ProtocolWorkflow.WAITING_TO_SEND_CALL_MESSAGE, null);
			messages.add(readDeviceCapabilityPM);
			messages.add(setCharacteristicsPM);
			messages.add(waitingToReceiveDataPM);
		} else if (ProtocolType.A5 == protocol) {
			// Mirrors the A5 data-sync stack without its connect step.
			messages = new LinkedList<ProtocolMessage>();
			ProtocolMessage readDeviceCapabilityPM = new ProtocolMessage(ProtocolWorkflow.READ_DEVICE_INFO, null);
			ProtocolMessage setCharacteristicsPM = new ProtocolMessage(ProtocolWorkflow.SET_INDICATE_FOR_CHARACTERISTICS, null);
			ProtocolMessage authResponsePM = new ProtocolMessage(ProtocolWorkflow.WRITE_AUTH_RESPONSE, null);
			ProtocolMessage waitingToReceiveDataPM = new ProtocolMessage(ProtocolWorkflow.WAITING_TO_RECEIVE_DATA, null);
			messages.add(readDeviceCapabilityPM);
			messages.add(setCharacteristicsPM);
			messages.add(authResponsePM);
			messages.add(waitingToReceiveDataPM);
		}
		return messages;
	}

	// A6取消配对协议栈
	public static Queue<ProtocolMessage> getUnpairingProtocolStackA6(LsDeviceInfo deviceInfo) {
		// The ten-step A6 unpairing sequence: connect, read device and feature info, enable
		// indications, run the auth exchange, then handle the unbind request and the notice and
		// result pair before disconnecting. The deviceInfo parameter is not read.
		Queue<ProtocolMessage> messages = new LinkedList<ProtocolMessage>();

		ProtocolMessage connectPM = new ProtocolMessage(ProtocolWorkflow.CONNECT_DEVICE, null);
		ProtocolMessage readDeviceInfo = new ProtocolMessage(ProtocolWorkflow.READ_DEVICE_INFO, null);
		ProtocolMessage readFeatureInfo = new ProtocolMessage(ProtocolWorkflow.READ_FEATURE_INFO, null);
		ProtocolMessage setCharacteristicsPM = new ProtocolMessage(ProtocolWorkflow.SET_INDICATE_FOR_CHARACTERISTICS, null);
		ProtocolMessage receiveAuthPM = new ProtocolMessage(ProtocolWorkflow.RECEIVE_AUTH, null);
		ProtocolMessage writeAuthResponsePM = new ProtocolMessage(ProtocolWorkflow.WRITE_AUTH_RESPONSE, null);
		ProtocolMessage writeUnbindNoticePM = new ProtocolMessage(ProtocolWorkflow.WRITE_UNBIND_NOTICE, null);
		ProtocolMessage receiveUnbindResultPM = new ProtocolMessage(ProtocolWorkflow.RECEIVE_UNBIND_RESULT, null);
		ProtocolMessage receiveUnbindRequestPM = new ProtocolMessage(ProtocolWorkflow.REQUEST_UNBIND_STATE, null);
		// The disconnect command bytes are built here from ProtocolCommand when the queue is
		// created, not when the step runs.
		ProtocolMessage writeDisconnectPM = new ProtocolMessage(ProtocolWorkflow.WRITE_DISCONNECT, ProtocolCommand.getDisconnectCommand());
		messages.add(connectPM);
		messages.add(readDeviceInfo);
		messages.add(readFeatureInfo);
		messages.add(setCharacteristicsPM);
		messages.add(receiveAuthPM);
		messages.add(writeAuthResponsePM);
		// The unbind-state request is queued before the unbind notice, even though it is declared
		// after it. The add order is what counts.
		messages.add(receiveUnbindRequestPM);
		messages.add(writeUnbindNoticePM);
		messages.add(receiveUnbindResultPM);
		messages.add(writeDisconnectPM);
		return messages;
	}

	/**
	 * 设置WiFi账号和密码
	 * 
	 * @param wifiName
	 *            WiFi账号名
	 * @param wifiPass
	 *            WiFi密码
	 * @return
	 */
	public static Queue<ProtocolMessage> getConfigDeviceWifiPasswordProtocolStack(String wifiName, String wifiPass) {
		// Five steps that connect, enable indications, write the SSID and then the password, and
		// wait for the device to drop the link. Both credential steps get their bytes through
		// setPackets, not the constructor payload.
		Queue<ProtocolMessage> messages = new LinkedList<ProtocolMessage>();
		ProtocolMessage connectPM = new ProtocolMessage(ProtocolWorkflow.CONNECT_DEVICE, null);
		ProtocolMessage setCharacteristicsPM = new ProtocolMessage(ProtocolWorkflow.SET_INDICATE_FOR_CHARACTERISTICS, null);
		ProtocolMessage writeWifiSsidMessage = new ProtocolMessage(ProtocolWorkflow.WRITE_WIFI_SSID, null);
		ProtocolMessage writeWifiPasswordMessage = new ProtocolMessage(ProtocolWorkflow.WRITE_WIFI_PASSWORD, null);
		ProtocolMessage waitingDisconnectMessage = new ProtocolMessage(ProtocolWorkflow.WAITING_FOR_DISCONNECT, null);
		// The SSID and password are formatted with different second arguments, 1 and 2. Each
		// string is therefore encoded into its own packet set before the queue is returned.
		writeWifiSsidMessage.setPackets(DataFormatUtils.formatResponsePackets(wifiName, 1));
		writeWifiPasswordMessage.setPackets(DataFormatUtils.formatResponsePackets(wifiPass, 2));
		messages.add(connectPM);
		messages.add(setCharacteristicsPM);
		messages.add(writeWifiSsidMessage);
		messages.add(writeWifiPasswordMessage);
		messages.add(waitingDisconnectMessage);
		return messages;

	}

	// 删除A2的用户数据

	public static Queue<ProtocolMessage> getDeleteUserRecordProtocolStackA2() {
		// Connects, reads device info, enables notifications and waits for the password before
		// writing the delete-user-record command. That command's bytes come from ProtocolCommand
		// at build time.
		Queue<ProtocolMessage> messages = new LinkedList<ProtocolMessage>();
		ProtocolMessage connectPM = new ProtocolMessage(ProtocolWorkflow.CONNECT_DEVICE, null);
		ProtocolMessage readDeviceCapabilityPM = new ProtocolMessage(ProtocolWorkflow.READ_DEVICE_INFO, null);
		ProtocolMessage setNotifySetCharacteristicsPM = new ProtocolMessage(ProtocolWorkflow.SET_NOTIFY_FOR_CHARACTERISTICS, null);
		ProtocolMessage receivePasswordPM = new ProtocolMessage(ProtocolWorkflow.RECEIVE_PASSWORD, null);
		ProtocolMessage deleteA2RecordPM = new ProtocolMessage(ProtocolWorkflow.WRITE_DELETE_USER_RECORD, ProtocolCommand.getDeleteUserRecordCommand());
		// Despite the name writeDisConnectPM, this step is WAITING_FOR_DISCONNECT with a null
		// payload, so no disconnect command bytes are queued.
		ProtocolMessage writeDisConnectPM = new ProtocolMessage(ProtocolWorkflow.WAITING_FOR_DISCONNECT, null);

		messages.add(connectPM);
		messages.add(readDeviceCapabilityPM);
		messages.add(setNotifySetCharacteristicsPM);
		messages.add(receivePasswordPM);
		messages.add(deleteA2RecordPM);
		messages.add(writeDisConnectPM);
		return messages;
	}

	// 设置A2单位
	public static Queue<ProtocolMessage> getSetDeviceUnitProtocolStackA2() {
		// Follows the same six-stage shape as the A2 record-delete stack, but the fifth step is
		// WRITE_DEVICE_UNIT with a null payload.
		Queue<ProtocolMessage> messages = new LinkedList<ProtocolMessage>();
		ProtocolMessage connectPM = new ProtocolMessage(ProtocolWorkflow.CONNECT_DEVICE, null);
		ProtocolMessage readDeviceCapabilityPM = new ProtocolMessage(ProtocolWorkflow.READ_DEVICE_INFO, null);
		ProtocolMessage setNotifySetCharacteristicsPM = new ProtocolMessage(ProtocolWorkflow.SET_NOTIFY_FOR_CHARACTERISTICS, null);
		ProtocolMessage receivePasswordPM = new ProtocolMessage(ProtocolWorkflow.RECEIVE_PASSWORD, null);
		ProtocolMessage setDeviceUnitPM = new ProtocolMessage(ProtocolWorkflow.WRITE_DEVICE_UNIT, null);
		ProtocolMessage writeDisConnectPM = new ProtocolMessage(ProtocolWorkflow.WAITING_FOR_DISCONNECT, null);

		messages.add(connectPM);
		messages.add(readDeviceCapabilityPM);
		messages.add(setNotifySetCharacteristicsPM);
		messages.add(receivePasswordPM);
		messages.add(setDeviceUnitPM);
		messages.add(writeDisConnectPM);
		return messages;
	}

	// A2协议数据同步处理
	private static Queue<ProtocolMessage> getDataSyncProtocolStackA2(LsDeviceInfo deviceInfo) {
		// The A2 sync sequence: connect, enable notifications, receive the random number, write
		// the XOR result and the UTC time. Optional settings writes follow, then disconnect and
		// result processing. The UTC and disconnect payloads are taken from ProtocolCommand when
		// the queue is built.
		Queue<ProtocolMessage> messages = new LinkedList<ProtocolMessage>();
		ProtocolMessage connectPM = new ProtocolMessage(ProtocolWorkflow.CONNECT_DEVICE, null);
		ProtocolMessage setNotifySetCharacteristicsPM = new ProtocolMessage(ProtocolWorkflow.SET_NOTIFY_FOR_CHARACTERISTICS, null);
		ProtocolMessage receiveRandomNumberPM = new ProtocolMessage(ProtocolWorkflow.RECEIVE_RANDOM_NUMBER, null);
		ProtocolMessage writeXORResultPM = new ProtocolMessage(ProtocolWorkflow.WRITE_XOR_RESULTS, null);
		ProtocolMessage writeUTCPM = new ProtocolMessage(ProtocolWorkflow.WRITE_UTC_TIME, ProtocolCommand.getUtcCommand());
		ProtocolMessage writeDisConnectPM = new ProtocolMessage(ProtocolWorkflow.WRITE_DISCONNECT, ProtocolCommand.getDisconnectCommand());
		ProtocolMessage processingPairedResultsPM = new ProtocolMessage(ProtocolWorkflow.PROCESSING_UPLOADED_RESULTS, null);
		messages.add(connectPM);
		messages.add(setNotifySetCharacteristicsPM);
		messages.add(receiveRandomNumberPM);
		messages.add(writeXORResultPM);
		messages.add(writeUTCPM);

		// All three helpers are called with SYNCING, and each returns null unless the device type
		// matches its own rule. For example, type "01" can yield user info and vibration bytes but
		// never alarm bytes, while type "04" can yield only alarm bytes.
		byte[] userInfoData = getWriteUserInfoCommand(deviceInfo, BusinessCentreStatus.SYNCING);
		byte[] alarmClockData = getWriteAlarmClockCommand(deviceInfo, BusinessCentreStatus.SYNCING);
		byte[] voiceData = getWriteVibrationVoiceCommand(deviceInfo, BusinessCentreStatus.SYNCING);

		// The optional writes are always queued as alarm, then user info, then vibration, whatever
		// order the bytes were fetched in.
		if (alarmClockData != null) {
			ProtocolMessage alarmClockPM = new ProtocolMessage(ProtocolWorkflow.WRITE_ALARM_CLOCK, alarmClockData);
			messages.add(alarmClockPM);
		}
		if (userInfoData != null) {
			ProtocolMessage userInfoPM = new ProtocolMessage(ProtocolWorkflow.WRITE_USER_INFO, userInfoData);
			messages.add(userInfoPM);
		}
		if (voiceData != null) {
			ProtocolMessage vibrationAndVoicePM = new ProtocolMessage(ProtocolWorkflow.WRITE_VIBRATION_VOICE, voiceData);
			messages.add(vibrationAndVoicePM);
		}

		// 设置计步器用户信息
		if ("04".equals(deviceInfo.getDeviceType())) {
			initPedometerUserInfoSetting(deviceInfo, messages);
		}
		// Disconnect and the processing of uploaded results are always the last two steps, after
		// every optional write.
		messages.add(writeDisConnectPM);
		messages.add(processingPairedResultsPM);
		return messages;
	}

	// A3协议数据同步处理
	private static Queue<ProtocolMessage> getDataSyncProtocolStackA3(LsDeviceInfo deviceInfo) {
		// In A3 sync, the user-info write, when present, goes before the UTC time. A2 and A3_1
		// send the time first. A null result adds nothing here, whereas A3 pairing falls back to
		// default bytes.
		Queue<ProtocolMessage> messages = new LinkedList<ProtocolMessage>();
		ProtocolMessage connectPM = new ProtocolMessage(ProtocolWorkflow.CONNECT_DEVICE, null);
		ProtocolMessage setNotifySetCharacteristicsPM = new ProtocolMessage(ProtocolWorkflow.SET_NOTIFY_FOR_CHARACTERISTICS, null);
		ProtocolMessage receiveRandomNumberPM = new ProtocolMessage(ProtocolWorkflow.RECEIVE_RANDOM_NUMBER, null);
		ProtocolMessage writeXORResultPM = new ProtocolMessage(ProtocolWorkflow.WRITE_XOR_RESULTS, null);
		ProtocolMessage writeUTC_PM = new ProtocolMessage(ProtocolWorkflow.WRITE_UTC_TIME, ProtocolCommand.getUtcCommand());
		ProtocolMessage writeDisConnectPM = new ProtocolMessage(ProtocolWorkflow.WRITE_DISCONNECT, ProtocolCommand.getDisconnectCommand());
		ProtocolMessage processingPairedResultsPM = new ProtocolMessage(ProtocolWorkflow.PROCESSING_UPLOADED_RESULTS, null);
		messages.add(connectPM);
		messages.add(setNotifySetCharacteristicsPM);
		messages.add(receiveRandomNumberPM);
		messages.add(writeXORResultPM);
		byte[] userInfoData = getWriteUserInfoCommand(deviceInfo, BusinessCentreStatus.SYNCING);
		if (userInfoData != null) {
			ProtocolMessage userInfoPM = new ProtocolMessage(ProtocolWorkflow.WRITE_USER_INFO, userInfoData);
			messages.add(userInfoPM);
		}
		messages.add(writeUTC_PM);
		messages.add(writeDisConnectPM);
		messages.add(processingPairedResultsPM);
		return messages;
	}

	// A3.1协议数据同步处理
	private static Queue<ProtocolMessage> getDataSyncProtocolStackA3_1(LsDeviceInfo deviceInfo) {
		// Like A3 sync, but WRITE_BROADCAST_ID_ON_SYNC comes right after the XOR result, and the
		// UTC write comes before the optional user info.
		Queue<ProtocolMessage> messages = new LinkedList<ProtocolMessage>();
		ProtocolMessage connectPM = new ProtocolMessage(ProtocolWorkflow.CONNECT_DEVICE, null);
		ProtocolMessage setNotifySetCharacteristicsPM = new ProtocolMessage(ProtocolWorkflow.SET_NOTIFY_FOR_CHARACTERISTICS, null);
		ProtocolMessage receiveRandomNumberPM = new ProtocolMessage(ProtocolWorkflow.RECEIVE_RANDOM_NUMBER, null);
		ProtocolMessage writeXORResultPM = new ProtocolMessage(ProtocolWorkflow.WRITE_XOR_RESULTS, null);
		ProtocolMessage receiveBroadcastID = new ProtocolMessage(ProtocolWorkflow.WRITE_BROADCAST_ID_ON_SYNC, null);

		ProtocolMessage writeUTCPM = new ProtocolMessage(ProtocolWorkflow.WRITE_UTC_TIME, ProtocolCommand.getUtcCommand());
		ProtocolMessage writeDisConnectPM = new ProtocolMessage(ProtocolWorkflow.WRITE_DISCONNECT, ProtocolCommand.getDisconnectCommand());
		ProtocolMessage processingPairedResultsPM = new ProtocolMessage(ProtocolWorkflow.PROCESSING_UPLOADED_RESULTS, null);
		messages.add(connectPM);
		messages.add(setNotifySetCharacteristicsPM);
		messages.add(receiveRandomNumberPM);
		messages.add(writeXORResultPM);
		messages.add(receiveBroadcastID);
		messages.add(writeUTCPM);
		byte[] userInfoData = getWriteUserInfoCommand(deviceInfo, BusinessCentreStatus.SYNCING);
		if (userInfoData != null) {
			ProtocolMessage userInfoPM = new ProtocolMessage(ProtocolWorkflow.WRITE_USER_INFO, userInfoData);
			messages.add(userInfoPM);
		}
		messages.add(writeDisConnectPM);
		messages.add(processingPairedResultsPM);
		return messages;
	}

	// A3 3 协议数据同步处理
	private static Queue<ProtocolMessage> getDataSyncProtocolStackA3_3() {
		// No device info is needed, and no user data is ever written. The start-measure command is
		// queued second, directly after connect and before notifications are enabled or the
		// random-number exchange begins.
		Queue<ProtocolMessage> messages = new LinkedList<ProtocolMessage>();
		ProtocolMessage connectPM = new ProtocolMessage(ProtocolWorkflow.CONNECT_DEVICE, null);
		ProtocolMessage setNotifySetCharacteristicsPM = new ProtocolMessage(ProtocolWorkflow.SET_NOTIFY_FOR_CHARACTERISTICS, null);
		ProtocolMessage receiveRandomNumberPM = new ProtocolMessage(ProtocolWorkflow.RECEIVE_RANDOM_NUMBER, null);
		ProtocolMessage writeXORResultPM = new ProtocolMessage(ProtocolWorkflow.WRITE_XOR_RESULTS, null);
		ProtocolMessage writeUTC_PM = new ProtocolMessage(ProtocolWorkflow.WRITE_UTC_TIME, ProtocolCommand.getUtcCommand());
		ProtocolMessage writeStartMotionMeasure = new ProtocolMessage(ProtocolWorkflow.WRITE_START_MEASURE_COMMAND_TO_DEVICE, null);
		ProtocolMessage writeDisConnectPM = new ProtocolMessage(ProtocolWorkflow.WRITE_DISCONNECT, ProtocolCommand.getDisconnectCommand());
		ProtocolMessage processingPairedResultsPM = new ProtocolMessage(ProtocolWorkflow.PROCESSING_UPLOADED_RESULTS, null);

		messages.add(connectPM);
		messages.add(writeStartMotionMeasure);
		messages.add(setNotifySetCharacteristicsPM);
		messages.add(receiveRandomNumberPM);
		messages.add(writeXORResultPM);
		messages.add(writeUTC_PM);
		messages.add(writeDisConnectPM);
		messages.add(processingPairedResultsPM);
		return messages;
	}

	// A5 数据同步处理
	private static Queue<ProtocolMessage> getDataSyncProtocolStackA5() {
		// A five-step stack with no disconnect step. It ends in the open-ended wait for incoming
		// data.
		Queue<ProtocolMessage> messages = new LinkedList<ProtocolMessage>();
		ProtocolMessage connectPM = new ProtocolMessage(ProtocolWorkflow.CONNECT_DEVICE, null);
		ProtocolMessage readDeviceCapabilityPM = new ProtocolMessage(ProtocolWorkflow.READ_DEVICE_INFO, null);
		ProtocolMessage setCharacteristicsPM = new ProtocolMessage(ProtocolWorkflow.SET_INDICATE_FOR_CHARACTERISTICS, null);
		ProtocolMessage authResponsePM = new ProtocolMessage(ProtocolWorkflow.WRITE_AUTH_RESPONSE, null);
		ProtocolMessage waitingToReceiveDataPM = new ProtocolMessage(ProtocolWorkflow.WAITING_TO_RECEIVE_DATA, null);
		messages.add(connectPM);
		messages.add(readDeviceCapabilityPM);
		messages.add(setCharacteristicsPM);
		messages.add(authResponsePM);
		messages.add(waitingToReceiveDataPM);
		return messages;
	}

	// wechat协议数据同步处理
	private static Queue<ProtocolMessage> getDataSyncProtocolStackWechat() {
		// Shared by all four WECHAT protocol types. After reading device info and enabling
		// indications, the queue holds an auth response and then an init response before the data
		// wait.
		Queue<ProtocolMessage> messages = new LinkedList<ProtocolMessage>();
		ProtocolMessage connectPM = new ProtocolMessage(ProtocolWorkflow.CONNECT_DEVICE, null);
		ProtocolMessage readDeviceCapabilityPM = new ProtocolMessage(ProtocolWorkflow.READ_DEVICE_INFO, null);
		ProtocolMessage setCharacteristicsPM = new ProtocolMessage(ProtocolWorkflow.SET_INDICATE_FOR_CHARACTERISTICS, null);
		ProtocolMessage authResponsePM = new ProtocolMessage(ProtocolWorkflow.WRITE_AUTH_RESPONSE_FOR_WECHAT, null);
		ProtocolMessage initResponsePM = new ProtocolMessage(ProtocolWorkflow.WRITE_INIT_RESPONSE_FOR_WECHAT, null);
		ProtocolMessage waitingToReceiveDataPM = new ProtocolMessage(ProtocolWorkflow.WAITING_TO_RECEIVE_DATA, null);
		messages.add(connectPM);
		messages.add(readDeviceCapabilityPM);
		messages.add(setCharacteristicsPM);
		messages.add(authResponsePM);
		messages.add(initResponsePM);
		messages.add(waitingToReceiveDataPM);
		return messages;
	}

	// Kitchen Scale 数据同步处理
	private static Queue<ProtocolMessage> getDataSyncProtocolStackKitchenScale() {
		// Uses the kitchen-scale-specific notification stage instead of the generic one. It ends
		// with result processing and no disconnect step.
		Queue<ProtocolMessage> messages = new LinkedList<ProtocolMessage>();
		ProtocolMessage connectPM = new ProtocolMessage(ProtocolWorkflow.CONNECT_DEVICE, null);
		ProtocolMessage readDeviceCapabilityPM = new ProtocolMessage(ProtocolWorkflow.READ_DEVICE_INFO, null);
		ProtocolMessage setNotifySetCharacteristicsPM = new ProtocolMessage(ProtocolWorkflow.OPERATING_SET_NOTIFY_FOR_KITCHEN_SCALE, null);
		ProtocolMessage processingResultsPM = new ProtocolMessage(ProtocolWorkflow.PROCESSING_UPLOADED_RESULTS, null);
		messages.add(connectPM);
		messages.add(readDeviceCapabilityPM);
		messages.add(setNotifySetCharacteristicsPM);
		messages.add(processingResultsPM);
		return messages;
	}

	// generic fat(通用体脂秤) 数据同步处理
	private static Queue<ProtocolMessage> getDataSyncProtocolStackGenericFat() {
		// The UTC write is added before notifications are enabled, even though it is declared
		// after the notify step.
		Queue<ProtocolMessage> messages = new LinkedList<ProtocolMessage>();
		ProtocolMessage connectPM = new ProtocolMessage(ProtocolWorkflow.CONNECT_DEVICE, null);
		ProtocolMessage readDeviceCapabilityPM = new ProtocolMessage(ProtocolWorkflow.READ_DEVICE_INFO, null);
		ProtocolMessage setNotifySetCharacteristicsPM = new ProtocolMessage(ProtocolWorkflow.SET_NOTIFY_FOR_CHARACTERISTICS, null);
		ProtocolMessage writeUTCPM = new ProtocolMessage(ProtocolWorkflow.WRITE_UTC_TIME, ProtocolCommand.getUtcCommand());
		ProtocolMessage processingResultsPM = new ProtocolMessage(ProtocolWorkflow.PROCESSING_UPLOADED_RESULTS, null);
		messages.add(connectPM);
		messages.add(readDeviceCapabilityPM);
		messages.add(writeUTCPM);
		messages.add(setNotifySetCharacteristicsPM);
		messages.add(processingResultsPM);
		return messages;
	}

	// Generic fat for a6 (通用体脂秤 A6) 数据同步处理
	private static Queue<ProtocolMessage> getDataSyncProtocolStackGenericFatForA6() {
		// The full A6 exchange of ten steps: device and feature reads, indication setup, an auth
		// pair and an init pair, then a start-measure step and the data wait. It has no
		// registration branch, so the register status is not consulted during sync.
		Queue<ProtocolMessage> messages = new LinkedList<ProtocolMessage>();
		ProtocolMessage connectPM = new ProtocolMessage(ProtocolWorkflow.CONNECT_DEVICE, null);
		ProtocolMessage readDeviceCapabilityPM = new ProtocolMessage(ProtocolWorkflow.READ_DEVICE_INFO, null);
		ProtocolMessage readFeatureInfo = new ProtocolMessage(ProtocolWorkflow.READ_FEATURE_INFO, null);
		ProtocolMessage setCharacteristicsPM = new ProtocolMessage(ProtocolWorkflow.SET_INDICATE_FOR_CHARACTERISTICS, null);
		ProtocolMessage receiveAuthPM = new ProtocolMessage(ProtocolWorkflow.RECEIVE_AUTH, null);
		ProtocolMessage writeAuthResponsePM = new ProtocolMessage(ProtocolWorkflow.WRITE_AUTH_RESPONSE, null);

		ProtocolMessage receiveInitPM = new ProtocolMessage(ProtocolWorkflow.RECEIVE_INIT, null);
		ProtocolMessage writeInitResponsePM = new ProtocolMessage(ProtocolWorkflow.WRITE_INIT_RESPONSE, null);
		ProtocolMessage startMeasurePM = new ProtocolMessage(ProtocolWorkflow.START_MEASURE_DATA, null);
		ProtocolMessage waitingPM = new ProtocolMessage(ProtocolWorkflow.WAITING_TO_RECEIVE_DATA, null);
		messages.add(connectPM);
		messages.add(readDeviceCapabilityPM);
		messages.add(readFeatureInfo);
		messages.add(setCharacteristicsPM);
		messages.add(receiveAuthPM);
		messages.add(writeAuthResponsePM);

		messages.add(receiveInitPM);
		messages.add(writeInitResponsePM);
		messages.add(startMeasurePM);
		messages.add(waitingPM);
		return messages;
	}
	
	// Generic BloodPressure for a6 (通用血压仪A6) 数据同步处理
	private static Queue<ProtocolMessage> getDataSyncProtocolStackGenericBPForA6() {
		// Same prefix as the A6 fat-scale stack. In place of the init receive and response pair,
		// it writes the UTC time before starting the measurement and waiting.
		Queue<ProtocolMessage> messages = new LinkedList<ProtocolMessage>();
		ProtocolMessage connectPM = new ProtocolMessage(ProtocolWorkflow.CONNECT_DEVICE, null);
		ProtocolMessage readDeviceCapabilityPM = new ProtocolMessage(ProtocolWorkflow.READ_DEVICE_INFO, null);
		ProtocolMessage readFeatureInfo = new ProtocolMessage(ProtocolWorkflow.READ_FEATURE_INFO, null);
		ProtocolMessage setCharacteristicsPM = new ProtocolMessage(ProtocolWorkflow.SET_INDICATE_FOR_CHARACTERISTICS, null);
		ProtocolMessage receiveAuthPM = new ProtocolMessage(ProtocolWorkflow.RECEIVE_AUTH, null);
		ProtocolMessage writeAuthResponsePM = new ProtocolMessage(ProtocolWorkflow.WRITE_AUTH_RESPONSE, null);

		// This UTC step is built with a null payload, unlike the A2, A3 and generic-fat stacks,
		// which take their bytes from ProtocolCommand.getUtcCommand().
		ProtocolMessage writeUTCPM = new ProtocolMessage(ProtocolWorkflow.WRITE_UTC_TIME, null);
		ProtocolMessage startMeasurePM = new ProtocolMessage(ProtocolWorkflow.START_MEASURE_DATA, null);
		ProtocolMessage waitingPM = new ProtocolMessage(ProtocolWorkflow.WAITING_TO_RECEIVE_DATA, null);
		messages.add(connectPM);
		messages.add(readDeviceCapabilityPM);
		messages.add(readFeatureInfo);
		messages.add(setCharacteristicsPM);
		messages.add(receiveAuthPM);
		messages.add(writeAuthResponsePM);

		messages.add(writeUTCPM);
		messages.add(startMeasurePM);
		messages.add(waitingPM);
		return messages;
	}
	
	
	// A2 配对协议处理
	private static Queue<ProtocolMessage> getPairingProtocolStackA2(LsDeviceInfo deviceInfo) {
		// A2 pairing builds on the A2 sync shape. It adds a device-info read, the password receive
		// and the broadcast-ID write before the random-number exchange. It finishes with
		// PROCESSING_PAIRED_RESULTS instead of the uploaded-results stage.
		Queue<ProtocolMessage> messages = new LinkedList<ProtocolMessage>();
		ProtocolMessage connectPM = new ProtocolMessage(ProtocolWorkflow.CONNECT_DEVICE, null);
		ProtocolMessage readDeviceCapabilityPM = new ProtocolMessage(ProtocolWorkflow.READ_DEVICE_INFO, null);
		ProtocolMessage setNotifySetCharacteristicsPM = new ProtocolMessage(ProtocolWorkflow.SET_NOTIFY_FOR_CHARACTERISTICS, null);
		ProtocolMessage receivePasswordPM = new ProtocolMessage(ProtocolWorkflow.RECEIVE_PASSWORD, null);
		ProtocolMessage writeBroadcastMessagePM = new ProtocolMessage(ProtocolWorkflow.WRITE_BROADCAST_ID, ProtocolCommand.getBroadcastIDCommand());
		ProtocolMessage receiveRandomNumberPM = new ProtocolMessage(ProtocolWorkflow.RECEIVE_RANDOM_NUMBER, null);
		ProtocolMessage writeXORResultPM = new ProtocolMessage(ProtocolWorkflow.WRITE_XOR_RESULTS, null);
		ProtocolMessage writeUTC_PM = new ProtocolMessage(ProtocolWorkflow.WRITE_UTC_TIME, ProtocolCommand.getUtcCommand());
		ProtocolMessage writeDisConnectPM = new ProtocolMessage(ProtocolWorkflow.WRITE_DISCONNECT, ProtocolCommand.getDisconnectCommand());
		ProtocolMessage processingPairedResultsPM = new ProtocolMessage(ProtocolWorkflow.PROCESSING_PAIRED_RESULTS, null);

		messages.add(connectPM);
		messages.add(readDeviceCapabilityPM);
		messages.add(setNotifySetCharacteristicsPM);
		messages.add(receivePasswordPM);
		messages.add(writeBroadcastMessagePM);
		messages.add(receiveRandomNumberPM);
		messages.add(writeXORResultPM);

		messages.add(writeUTC_PM);

		// The helpers are queried with PAIRING here, so PushCentre may return different settings
		// than it does for sync.
		byte[] userInfoData = getWriteUserInfoCommand(deviceInfo, BusinessCentreStatus.PAIRING);
		byte[] alarmClockData = getWriteAlarmClockCommand(deviceInfo, BusinessCentreStatus.PAIRING);
		byte[] voiceData = getWriteVibrationVoiceCommand(deviceInfo, BusinessCentreStatus.PAIRING);

		if (alarmClockData != null) {
			ProtocolMessage alarmClockPM = new ProtocolMessage(ProtocolWorkflow.WRITE_ALARM_CLOCK, alarmClockData);
			messages.add(alarmClockPM);
		}
		if (userInfoData != null) {
			ProtocolMessage userInfoPM = new ProtocolMessage(ProtocolWorkflow.WRITE_USER_INFO, userInfoData);
			messages.add(userInfoPM);
		}
		if (voiceData != null) {
			ProtocolMessage vibrationAndVoicePM = new ProtocolMessage(ProtocolWorkflow.WRITE_VIBRATION_VOICE, voiceData);
			messages.add(vibrationAndVoicePM);
		}

		// 设置计步器用户信息
		if ("04".equals(deviceInfo.getDeviceType())) {
			// The pedometer-settings helper always fetches with SYNCING, including when it is
			// reached from this pairing stack.
			initPedometerUserInfoSetting(deviceInfo, messages);
		}
		messages.add(writeDisConnectPM);
		messages.add(processingPairedResultsPM);
		return messages;
	}

	// A3 配对协议处理
	private static Queue<ProtocolMessage> getPairingProtocolStackA3(LsDeviceInfo deviceInfo) {
		// Used for A3, A3_1 and A3_3 pairing. After the XOR result it writes the bind-user-number
		// step, and a user-info write is always queued, falling back to default bytes. The UTC,
		// disconnect and paired-results steps close the sequence.
		Queue<ProtocolMessage> messages = new LinkedList<ProtocolMessage>();
		ProtocolMessage connectPM = new ProtocolMessage(ProtocolWorkflow.CONNECT_DEVICE, null);
		ProtocolMessage readDeviceCapabilityPM = new ProtocolMessage(ProtocolWorkflow.READ_DEVICE_INFO, null);
		ProtocolMessage setNotifySetCharacteristicsPM = new ProtocolMessage(ProtocolWorkflow.SET_NOTIFY_FOR_CHARACTERISTICS, null);
		ProtocolMessage receivePasswordPM = new ProtocolMessage(ProtocolWorkflow.RECEIVE_PASSWORD, null);
		ProtocolMessage writeBroadcastMessagePM = new ProtocolMessage(ProtocolWorkflow.WRITE_BROADCAST_ID, ProtocolCommand.getBroadcastIDCommand());
		ProtocolMessage receiveRandomNumberPM = new ProtocolMessage(ProtocolWorkflow.RECEIVE_RANDOM_NUMBER, null);
		ProtocolMessage writeXORResultPM = new ProtocolMessage(ProtocolWorkflow.WRITE_XOR_RESULTS, null);
		ProtocolMessage writeBindUserNumber = new ProtocolMessage(ProtocolWorkflow.WRITE_BIND_USER_NUMBER, null);
		ProtocolMessage writeUTC_PM = new ProtocolMessage(ProtocolWorkflow.WRITE_UTC_TIME, ProtocolCommand.getUtcCommand());
		ProtocolMessage writeDisConnectPM = new ProtocolMessage(ProtocolWorkflow.WRITE_DISCONNECT, ProtocolCommand.getDisconnectCommand());
		ProtocolMessage processingPairedResultsPM = new ProtocolMessage(ProtocolWorkflow.PROCESSING_PAIRED_RESULTS, null);

		messages.add(connectPM);
		messages.add(readDeviceCapabilityPM);
		messages.add(setNotifySetCharacteristicsPM);
		messages.add(receivePasswordPM);
		messages.add(writeBroadcastMessagePM);
		messages.add(receiveRandomNumberPM);
		messages.add(writeXORResultPM);
		messages.add(writeBindUserNumber);

		byte[] userInfoData = getWriteUserInfoCommand(deviceInfo, BusinessCentreStatus.PAIRING);
		if (userInfoData != null) {
			ProtocolMessage userInfoPM = new ProtocolMessage(ProtocolWorkflow.WRITE_USER_INFO, userInfoData);
			messages.add(userInfoPM);
		} else {
			// The fallback is 15 bytes long. Index 0 is set to 0x51, and every other byte stays
			// zero because Java zero-fills new arrays; the explicit 0x00 at index 1 changes
			// nothing.
			byte[] defaultuserInfoData = new byte[0x0f];// 用户信息为空时，写入一段默认数据
			defaultuserInfoData[0] = (byte) 0x51;
			defaultuserInfoData[1] = 0x00;
			ProtocolMessage userInfoPM = new ProtocolMessage(ProtocolWorkflow.WRITE_USER_INFO, defaultuserInfoData);
			messages.add(userInfoPM);
		}
		messages.add(writeUTC_PM);
		messages.add(writeDisConnectPM);
		messages.add(processingPairedResultsPM);
		return messages;
	}

	// A5 配对协议处理
	private static Queue<ProtocolMessage> getPairingProtocolStackA5(LsDeviceInfo deviceInfo) {
		// A5 pairing reads the device ID rather than the device info. Here the paired-results
		// processing step comes before the disconnect, the reverse of the A2 and A3 pairing
		// stacks.
		Queue<ProtocolMessage> messages = new LinkedList<ProtocolMessage>();
		ProtocolMessage connectPM = new ProtocolMessage(ProtocolWorkflow.CONNECT_DEVICE, null);
		ProtocolMessage readDeviceCapabilityPM = new ProtocolMessage(ProtocolWorkflow.READ_DEVICE_ID, null);
		ProtocolMessage setNotifySetCharacteristicsPM = new ProtocolMessage(ProtocolWorkflow.SET_INDICATE_FOR_CHARACTERISTICS, null);
		ProtocolMessage authResponsePM = new ProtocolMessage(ProtocolWorkflow.WRITE_AUTH_RESPONSE, null);
		// This random-number receive step is built with the broadcast-ID command bytes as its
		// payload, unlike the payload-free receive steps in the other stacks.
		ProtocolMessage receiveRandomNumberPM = new ProtocolMessage(ProtocolWorkflow.RECEIVE_RANDOM_NUMBER, ProtocolCommand.getBroadcastIDCommand());
		ProtocolMessage writeRandomCheckResultPM = new ProtocolMessage(ProtocolWorkflow.WRITE_RANDOM_NUMBER_CHECK_RESULT, null);
		ProtocolMessage receiveConfirmPairPM = new ProtocolMessage(ProtocolWorkflow.RECEIVE_CONFIRM_PAIR, null);
		ProtocolMessage writeConfirmPairPM = new ProtocolMessage(ProtocolWorkflow.WRITE_PAIR_CONFIRM_RESULT, null);
		ProtocolMessage processingPairedResultsPM = new ProtocolMessage(ProtocolWorkflow.PROCESSING_PAIRED_RESULTS, null);
		ProtocolMessage writeDisConnectPM = new ProtocolMessage(ProtocolWorkflow.WRITE_DISCONNECT, ProtocolCommand.getDisconnectCommand());
		messages.add(connectPM);
		messages.add(readDeviceCapabilityPM);
		messages.add(setNotifySetCharacteristicsPM);
		messages.add(authResponsePM);
		messages.add(receiveRandomNumberPM);
		messages.add(writeRandomCheckResultPM);
		messages.add(receiveConfirmPairPM);
		messages.add(writeConfirmPairPM);
		messages.add(processingPairedResultsPM);
		messages.add(writeDisConnectPM);
		return messages;
	}

	// A6 配对协议处理
	private static Queue<ProtocolMessage> getPairingProtocolStackA6(LsDeviceInfo deviceInfo) {
		// A6 pairing: after the reads and indication setup, an optional registration block, then
		// auth, bind-state request, bind notice and bind result, then disconnect.
		Queue<ProtocolMessage> messages = new LinkedList<ProtocolMessage>();
		ProtocolMessage connectPM = new ProtocolMessage(ProtocolWorkflow.CONNECT_DEVICE, null);
		ProtocolMessage readDeviceCapabilityPM = new ProtocolMessage(ProtocolWorkflow.READ_DEVICE_INFO, null);
		ProtocolMessage readFeatureInfo = new ProtocolMessage(ProtocolWorkflow.READ_FEATURE_INFO, null);
		ProtocolMessage setCharacteristicsPM = new ProtocolMessage(ProtocolWorkflow.SET_INDICATE_FOR_CHARACTERISTICS, null);
		ProtocolMessage receiveAuthPM = new ProtocolMessage(ProtocolWorkflow.RECEIVE_AUTH, null);
		ProtocolMessage writeAuthResponsePM = new ProtocolMessage(ProtocolWorkflow.WRITE_AUTH_RESPONSE, null);
		ProtocolMessage requestDeviceIDPM = new ProtocolMessage(ProtocolWorkflow.REQUEST_DEVICE_ID, null);
		ProtocolMessage writeRegisterNoticePM = new ProtocolMessage(ProtocolWorkflow.WRITE_REGISTER, null);
		ProtocolMessage receiveRegisterResultPM = new ProtocolMessage(ProtocolWorkflow.RECEIVE_REGISTER_RESULT, null);
		ProtocolMessage writeBindNoticePM = new ProtocolMessage(ProtocolWorkflow.WRITE_BIND_NOTICE, null);
		ProtocolMessage receiveConfirmPairPM = new ProtocolMessage(ProtocolWorkflow.RECEIVE_BIND_RESULT, null);
		ProtocolMessage receiveBindRequestPM = new ProtocolMessage(ProtocolWorkflow.REQUEST_BIND_STATE, null);
		ProtocolMessage writeDisConnectPM = new ProtocolMessage(ProtocolWorkflow.WRITE_DISCONNECT, ProtocolCommand.getDisconnectCommand());
		messages.add(connectPM);
		messages.add(readDeviceCapabilityPM);
		messages.add(readFeatureInfo);
		messages.add(setCharacteristicsPM);
		// 未注册设备先走注册流程
		if (deviceInfo.getRegisterStatus() == 0) {
			messages.add(requestDeviceIDPM);
			messages.add(writeRegisterNoticePM);
			messages.add(receiveRegisterResultPM);
		}
		messages.add(receiveAuthPM);
		messages.add(writeAuthResponsePM);
		// The bind-state request is queued before the bind notice and result, matching the
		// request-then-notice order of the A6 unpairing stack.
		messages.add(receiveBindRequestPM);
		messages.add(writeBindNoticePM);
		messages.add(receiveConfirmPairPM);

		messages.add(writeDisConnectPM);
		return messages;
	}

	/**
	 * Same as the default A6 pairing stack, except for a WRITE_UTC_TIME step with a null payload
	 * between the auth response and the bind-state request. That gives 14 steps when the register
	 * status is 0 and 11 otherwise.
	 */
	private static Queue<ProtocolMessage> getPairingProtocolStackBPA6(LsDeviceInfo deviceInfo) {// 配对协议处理
		Queue<ProtocolMessage> messages = new LinkedList<ProtocolMessage>();
		ProtocolMessage connectPM = new ProtocolMessage(ProtocolWorkflow.CONNECT_DEVICE, null);
		ProtocolMessage readDeviceCapabilityPM = new ProtocolMessage(ProtocolWorkflow.READ_DEVICE_INFO, null);
		ProtocolMessage readFeatureInfo = new ProtocolMessage(ProtocolWorkflow.READ_FEATURE_INFO, null);
		ProtocolMessage setCharacteristicsPM = new ProtocolMessage(ProtocolWorkflow.SET_INDICATE_FOR_CHARACTERISTICS, null);
		ProtocolMessage receiveAuthPM = new ProtocolMessage(ProtocolWorkflow.RECEIVE_AUTH, null);
		ProtocolMessage writeAuthResponsePM = new ProtocolMessage(ProtocolWorkflow.WRITE_AUTH_RESPONSE, null);
		ProtocolMessage requestDeviceIDPM = new ProtocolMessage(ProtocolWorkflow.REQUEST_DEVICE_ID, null);
		ProtocolMessage writeRegisterNoticePM = new ProtocolMessage(ProtocolWorkflow.WRITE_REGISTER, null);
		ProtocolMessage receiveRegisterResultPM = new ProtocolMessage(ProtocolWorkflow.RECEIVE_REGISTER_RESULT, null);

		ProtocolMessage writeUTC_PM = new ProtocolMessage(ProtocolWorkflow.WRITE_UTC_TIME, null);
		ProtocolMessage writeBindNoticePM = new ProtocolMessage(ProtocolWorkflow.WRITE_BIND_NOTICE, null);
		ProtocolMessage receiveConfirmPairPM = new ProtocolMessage(ProtocolWorkflow.RECEIVE_BIND_RESULT, null);
		ProtocolMessage receiveBindRequestPM = new ProtocolMessage(ProtocolWorkflow.REQUEST_BIND_STATE, null);
		ProtocolMessage writeDisConnectPM = new ProtocolMessage(ProtocolWorkflow.WRITE_DISCONNECT, ProtocolCommand.getDisconnectCommand());
		messages.add(connectPM);
		messages.add(readDeviceCapabilityPM);
		messages.add(readFeatureInfo);
		messages.add(setCharacteristicsPM);
		// 未注册设备先走注册流程
		if (deviceInfo.getRegisterStatus() == 0) {
			messages.add(requestDeviceIDPM);
			messages.add(writeRegisterNoticePM);
			messages.add(receiveRegisterResultPM);
		}
		messages.add(receiveAuthPM);
		messages.add(writeAuthResponsePM);
		messages.add(writeUTC_PM);
		messages.add(receiveBindRequestPM);
		messages.add(writeBindNoticePM);
		messages.add(receiveConfirmPairPM);

		messages.add(writeDisConnectPM);
		return messages;
	}

	// LS A6 配对协议处理
	private static Queue<ProtocolMessage> getPairingProtocolStackLsa6(LsDeviceInfo deviceInfo) {
		// LS_A6 pairing takes seven steps and never reads deviceInfo. After the device-ID read and
		// indication setup it runs the EXCHNAGE_PASSWD stage (spelled as the enum constant is) and
		// device verification, then writes a null-payload UTC step and disconnects.
		Queue<ProtocolMessage> messages = new LinkedList<ProtocolMessage>();
		ProtocolMessage connectPM = new ProtocolMessage(ProtocolWorkflow.CONNECT_DEVICE, null);
		ProtocolMessage readUUIDPM = new ProtocolMessage(ProtocolWorkflow.READ_DEVICE_ID, null);
		ProtocolMessage setIndicatePM = new ProtocolMessage(ProtocolWorkflow.SET_INDICATE_FOR_CHARACTERISTICS, null);
		ProtocolMessage exchangePasswdPM = new ProtocolMessage(ProtocolWorkflow.EXCHNAGE_PASSWD, null);
		ProtocolMessage deviceVerifyPM = new ProtocolMessage(ProtocolWorkflow.VERIFY_DEVICE, null);
		ProtocolMessage writeUTCPM = new ProtocolMessage(ProtocolWorkflow.WRITE_UTC_TIME, null);
		ProtocolMessage writeDisConnectPM = new ProtocolMessage(ProtocolWorkflow.WRITE_DISCONNECT, ProtocolCommand.getDisconnectCommand());
		messages.add(connectPM);
		messages.add(readUUIDPM);
		messages.add(setIndicatePM);
		messages.add(exchangePasswdPM);
		messages.add(deviceVerifyPM);
		messages.add(writeUTCPM);
		messages.add(writeDisConnectPM);
		return messages;
	}

	// ls a6数据数据同步
	private static Queue<ProtocolMessage> getDataSyncProtocolStackLsa6() {
		// Enables indications before reading device info, the reverse of most other stacks. The
		// queue ends after the null-payload UTC write, with no wait or disconnect step.
		Queue<ProtocolMessage> messages = new LinkedList<ProtocolMessage>();
		ProtocolMessage connectPM = new ProtocolMessage(ProtocolWorkflow.CONNECT_DEVICE, null);
		ProtocolMessage setIndicatePM = new ProtocolMessage(ProtocolWorkflow.SET_INDICATE_FOR_CHARACTERISTICS, null);
		ProtocolMessage readDeviceInfoPM = new ProtocolMessage(ProtocolWorkflow.READ_DEVICE_INFO, null);
		ProtocolMessage writeUTCPM = new ProtocolMessage(ProtocolWorkflow.WRITE_UTC_TIME, null);
		messages.add(connectPM);
		messages.add(setIndicatePM);
		messages.add(readDeviceInfoPM);
		messages.add(writeUTCPM);
		return messages;
	}
	
	// 1597 数据同步处理
	private static Queue<ProtocolMessage> getDataSyncProtocolStackBP1597() {
		// Four steps ending in WAITING_FOR_DISCONNECT, so no disconnect command is queued.
		Queue<ProtocolMessage> messages = new LinkedList<ProtocolMessage>();
		ProtocolMessage connectPM = new ProtocolMessage(ProtocolWorkflow.CONNECT_DEVICE, null);
		ProtocolMessage readDeviceInfoPM = new ProtocolMessage(ProtocolWorkflow.READ_DEVICE_INFO, null);
		ProtocolMessage setNotifyIndicatePM = new ProtocolMessage(ProtocolWorkflow.SET_INDICATE_FOR_CHARACTERISTICS, null);
		ProtocolMessage waitingPM = new ProtocolMessage(ProtocolWorkflow.WAITING_FOR_DISCONNECT, null);
		messages.add(connectPM);
		messages.add(readDeviceInfoPM);
		messages.add(setNotifyIndicatePM);
		messages.add(waitingPM);
		return messages;
	}

	// 设置计步器用户信息
	private static void initPedometerUserInfoSetting(LsDeviceInfo deviceInfo, Queue<ProtocolMessage> messages) {
		// Fetches the pedometer user info with SYNCING and turns it into a config map through
		// PushCentre. It then appends one write step for each recognized non-null entry, plus a
		// single done step when anything was appended. The steps follow the map's iteration order,
		// which depends on the Map that PushCentre returns.
		PedometerUserInfo userInfo = PushCentre.getInstance().getPedometerUserInfo(deviceInfo, BusinessCentreStatus.SYNCING);
		Map<DeviceConfigInfoType, byte[]> configMap = PushCentre.getInstance().getPedometerConfigInfo(userInfo);
		// A null or empty map appends nothing at all, not even the done command.
		if (configMap != null && configMap.size() != 0) {
			boolean needSendDoneCommand = false;
			for (Map.Entry<DeviceConfigInfoType, byte[]> entry : configMap.entrySet()) {
				DeviceConfigInfoType configType = entry.getKey();
				byte[] commandDatas = entry.getValue();
				// A null value is skipped without setting the flag, so a map with only null values
				// also produces no done command.
				if (commandDatas == null) {
					continue;
				}
				// These are separate ifs rather than else-ifs, but an enum key can equal only one
				// constant, so each entry adds at most one step. Any key outside these four types
				// is ignored.
				if (configType == DeviceConfigInfoType.A2_PEDOMETER_USER_MESSAGE) {
					needSendDoneCommand = true;
					BleDebugLogger.printMessage(null, "set user message to pedometer :" + DataFormatUtils.byte2hex(commandDatas), 2);
					ProtocolMessage userMessagePM = new ProtocolMessage(ProtocolWorkflow.WRITE_USER_MESSAGE_TO_PEDOMETER, commandDatas);
					messages.add(userMessagePM);
				}
				if (configType == DeviceConfigInfoType.A2_PEDOMETER_WEEK_TARGET_STATE) {
					needSendDoneCommand = true;
					BleDebugLogger.printMessage(null, "set target state to pedometer :" + DataFormatUtils.byte2hex(commandDatas), 2);
					ProtocolMessage userTargetPM = new ProtocolMessage(ProtocolWorkflow.WRITE_TARGET_STATE_TO_PEDOMETER, commandDatas);
					messages.add(userTargetPM);
				}
				if (configType == DeviceConfigInfoType.A2_PEDOMETER_CURRENT_STATE) {
					needSendDoneCommand = true;
					BleDebugLogger.printMessage(null, "set current state to pedometer :" + DataFormatUtils.byte2hex(commandDatas), 2);
					ProtocolMessage userTargetPM = new ProtocolMessage(ProtocolWorkflow.WRITE_CURRENT_STATE_TO_PEDOMETER, commandDatas);
					messages.add(userTargetPM);
				}
				if (configType == DeviceConfigInfoType.A2_PEDOMETER_UNIT_CONVERSION) {
					needSendDoneCommand = true;
					BleDebugLogger.printMessage(null, "set unit conversion  to pedometer :" + DataFormatUtils.byte2hex(commandDatas), 2);
					ProtocolMessage unitConversionPM = new ProtocolMessage(ProtocolWorkflow.WRITE_UNIT_CONVERSION_TO_PEDOMETER, commandDatas);
					messages.add(unitConversionPM);
				}
			}
			// 发送用户信息设置完成命令
			if (needSendDoneCommand) {
				ProtocolMessage configDonePM = new ProtocolMessage(ProtocolWorkflow.WRITE_PEDOMETER_USER_INFO_DONE, null);
				messages.add(configDonePM);
			}
		}
	}

	/**
	 * 获取写入用户信息命令
	 * 
	 * @param deviceInfo
	 * @param status
	 */
	private static byte[] getWriteUserInfoCommand(LsDeviceInfo deviceInfo, BusinessCentreStatus status) {
		// Returns the weight user info's bytes only for device type "02" or "01", compared
		// case-sensitively. Any other type returns null, and so does a null user info or a null or
		// empty type. For example, type "04" gets null even when PushCentre has user info. The
		// deviceInfo must be non-null, because getDeviceType is called on it directly.
		WeightUserInfo userInfo = PushCentre.getInstance().getWeightUserInfo(deviceInfo, status);
		String type = deviceInfo.getDeviceType();
		if (userInfo == null || type == null || type.length() == 0) {
			return null;
		}
		if (type.equals("02")) {// 体脂秤
			String userInfoString = userInfo.toString();
			BleDebugLogger.printMessage(ProtocolStackClassifier.class, "custom  fat scale user info : " + userInfoString, 3);
			return userInfo.getBytes();
		}
		if (type.equals("01")) {// 体重称
			String userInfoString = userInfo.toString();
			BleDebugLogger.printMessage(ProtocolStackClassifier.class, "custom user info : " + userInfoString, 3);
			return userInfo.getBytes();
		}
		return null;
	}

	/**
	 * 获取写入闹钟命令
	 * 
	 * @param deviceInfo
	 * @param status
	 */
	private static byte[] getWriteAlarmClockCommand(LsDeviceInfo deviceInfo, BusinessCentreStatus status) {
		// Returns alarm bytes only when PushCentre supplies an alarm clock and the device type is
		// exactly "04". Every other case yields null, so the callers skip the alarm step.
		PedometerAlarmClock alarmClock = PushCentre.getInstance().getPedometerAlarmClock(deviceInfo, status);
		String type = deviceInfo.getDeviceType();
		if (alarmClock == null || type == null || type.length() == 0) {
			return null;
		}
		if (type.equals("04")) {// 计步器
			BleDebugLogger.printMessage(ProtocolStackClassifier.class, "write pedometer alarm clock...", 3);
			return alarmClock.getBytes();
		}
		return null;
	}

	/**
	 * 获取写入震动命令
	 * 
	 * @param deviceInfo
	 * @param status
	 */
	private static byte[] getWriteVibrationVoiceCommand(LsDeviceInfo deviceInfo, BusinessCentreStatus status) {
		// Returns vibration and voice bytes only for device type "01" with non-null VibrationVoice
		// data, and null otherwise. This is why the vibration step appears only for that type in
		// the A2 stacks.
		VibrationVoice voice = PushCentre.getInstance().getVibrationVoice(deviceInfo, status);
		String type = deviceInfo.getDeviceType();
		if (voice == null || type == null || type.length() == 0) {
			return null;
		}
		if (type.equals("01")) {// 体重称
			BleDebugLogger.printMessage(ProtocolStackClassifier.class, "write weight scale vibration voice...", 3);
			return voice.getBytes();
		}
		return null;
	}

}
