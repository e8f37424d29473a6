/*
 * Turns app-level device setting requests into queued BLE push messages. Nearly every setting
 * method builds a command byte array with ProtocolCommand and gates it through
 * checkSettingPermission. It then wraps the bytes, the target MAC address and a PacketProfile in a
 * BasePushMessage and hands that to the PushCentre singleton, which reports back through the
 * caller's OnSettingListener. The shared state is initFlag, which gates every call, and a cached
 * low-energy support flag. updatePhoneGpsStatus fans one command out to every eligible measured
 * device instead of one MAC. updateWeightScaleSetting takes a ready-made message from
 * ProtocolCommand. setRealtimeHeartRateSyncState routes to DeviceSyncCentre rather than
 * PushCentre.
 */
package com.calrovia.ble;

import android.text.TextUtils;

import com.calrovia.ble.bean.DeviceFunctionInfo;
import com.calrovia.ble.bean.LsDeviceInfo;
import com.calrovia.ble.bean.PedometerAlarmClock;
import com.calrovia.ble.bean.PedometerAntiLostInfo;
import com.calrovia.ble.bean.PedometerAutoRecognition;
import com.calrovia.ble.bean.PedometerCallReminderInfo;
import com.calrovia.ble.bean.PedometerDialPeaceInfo;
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
import com.calrovia.ble.bean.constant.CharacteristicStatus;
import com.calrovia.ble.bean.constant.DeviceConfigInfoType;
import com.calrovia.ble.bean.constant.DeviceLanguage;
import com.calrovia.ble.bean.constant.HeartRateDetectionMode;
import com.calrovia.ble.bean.constant.HourSystem;
import com.calrovia.ble.bean.constant.LengthUnit;
import com.calrovia.ble.bean.constant.MessageType;
import com.calrovia.ble.bean.constant.PacketProfile;
import com.calrovia.ble.bean.constant.PedometerPage;
import com.calrovia.ble.bean.constant.PedometerScreenMode;
import com.calrovia.ble.bean.constant.PedometerWearingStyles;
import com.calrovia.ble.bean.constant.ProtocolType;
import com.calrovia.ble.business.log.BaseDebugLogger;
import com.calrovia.ble.business.log.BleReportCentre;
import com.calrovia.ble.business.log.report.ActionEvent;
import com.calrovia.ble.business.push.PushCentre;
import com.calrovia.ble.business.push.msg.BasePushMessage;
import com.calrovia.ble.business.sync.DeviceSyncCentre;
import com.calrovia.ble.protocol.ProtocolCommand;
import com.calrovia.ble.protocol.protobuf.ProtobufManager;
import com.calrovia.ble.protocol.worker.IBaseDeviceWorker;
import com.calrovia.ble.protocol.worker.sync.PedometerWorker;
import com.calrovia.ble.system.SystemBluetoothlayer;
import com.calrovia.ble.tools.CommonlyUtils;
import com.calrovia.ble.tools.PLogUtil;

import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * Left abstract, so a concrete subclass supplies the rest of LsBleInterface and owns the two
 * protected flags below; inherited BaseDebugLogger helpers provide every log line written here.
 */
public abstract class LSDeviceSettingProfiles extends BaseDebugLogger implements
		LsBleInterface {

	/**
	 * Gate for every setting request. While false, checkSettingPermission and
	 * updateWeightScaleSetting report failure code -2, and updatePhoneGpsStatus only logs. Nothing
	 * in this class assigns it.
	 */
	protected boolean initFlag;

	/**
	 * Cache for the low-energy capability query in isBluetoothAvailable. Once true it stays true
	 * and is never queried again, while a false value is re-queried on each call.
	 */
	protected boolean isSupportedLowEnergy;

	@Override
	public void updatePedometerAntiLostInfo(String macAddress,
			PedometerAntiLostInfo monitorInfo, OnSettingListener listener) {
		// The command is built before the permission check, so the builder runs even for rejected
		// calls. If it returns null, checkSettingPermission reports failure code 1 instead of
		// sending an empty push.
		PacketProfile packetProfile=PacketProfile.PUSH_ANTI_LOST;
		byte[] data = ProtocolCommand.getAntiLostInfoCommand(monitorInfo);
		if (!checkSettingPermission(macAddress, data, listener,packetProfile))
			return;
		BasePushMessage pushObj = new BasePushMessage();
		pushObj.setPushData(data);
		pushObj.setPushMacAddress(macAddress);
		// Uses the constant directly rather than the local, but both name PUSH_ANTI_LOST, so the
		// logged profile and the pushed type agree.
		pushObj.setPushType(PacketProfile.PUSH_ANTI_LOST);
		PushCentre.getInstance().sendPushMessageNotify(macAddress, pushObj,
				listener);
	}

	@Override
	public void updatePedometerCallRemind(String macAddress, boolean open,
			PedometerCallReminderInfo callReminder,  OnSettingListener listener) {
		// Shares PUSH_CALLS_TO_REMIND_TO_PEDOMETER with updateMessageRemind, so log lines from the
		// two methods carry the same command value and are told apart only by context.
		PacketProfile packetProfile=PacketProfile.PUSH_CALLS_TO_REMIND_TO_PEDOMETER;
		// Both the on/off flag and the reminder details go into one command, so switching
		// reminders off still sends callReminder through the builder.
		byte[] data = ProtocolCommand.getCallReminderCommand(open,callReminder);
		if (!checkSettingPermission(macAddress, data, listener,packetProfile))
			return;

		BasePushMessage pushObj = new BasePushMessage();
		pushObj.setPushData(data);
		pushObj.setPushMacAddress(macAddress);
		pushObj.setPushType(packetProfile);
		PushCentre.getInstance().sendPushMessageNotify(macAddress, pushObj,
				listener);
	}

	@Override
	public void updatePedometerAlarmClock(String macAddress, boolean open,
			final List<PedometerAlarmClock> clocks, OnSettingListener listener) {
		// Alarm clocks are the only setting here whose message carries two encodings of the same
		// input.
		PacketProfile packetProfile=PacketProfile.PUSH_ALARM_CLOCK_TO_PEDOMETER;
		byte[] data = ProtocolCommand.getPedometerAlarmClockCommand(
				open, clocks);
		if (!checkSettingPermission(macAddress, data, listener,packetProfile))
			return;
		// Computed only after the checks pass. The list holds protobuf-encoded strings for the
		// same open flag and clocks that built the byte command, and setPushValues attaches it
		// alongside the raw bytes.
		List<String> protocCmds = ProtobufManager.getClockData(open, clocks);
		BasePushMessage pushObj = new BasePushMessage();
		pushObj.setPushData(data);
		pushObj.setPushMacAddress(macAddress);
		pushObj.setPushValues(protocCmds);
		pushObj.setPushType(packetProfile);
		PushCentre.getInstance().sendPushMessageNotify(macAddress, pushObj,
				listener);
	}

	@Override
	public void updatePedometerSedentary(String macAddress, boolean open,
			final List<PedometerSedentaryInfo> reminderInfos,
			OnSettingListener listener) {
		// Only reminderInfos reach the command builder below, so the content of that list alone
		// determines the bytes pushed.
		PacketProfile packetProfile=PacketProfile.PUSH_SEDENTARY_TO_PEDOMETER;
		byte[] data = ProtocolCommand.getSedentaryReminderInfoCommand(reminderInfos);
		if (!checkSettingPermission(macAddress, data, listener,packetProfile))
			return;
		BasePushMessage pushObj = new BasePushMessage();
		pushObj.setPushData(data);
		pushObj.setPushMacAddress(macAddress);
		pushObj.setPushType(packetProfile);
		PushCentre.getInstance().sendPushMessageNotify(macAddress, pushObj,
				listener);

	}

	@Override
	public void updateHeartRateDetection(String macAddress, boolean isAuto,
			String startTime, String endTime, OnSettingListener listener) {
		// startTime and endTime are passed to the builder as given strings, so any format rule for
		// them is enforced there and a bad value surfaces as failure code 1 only if the builder
		// returns null.
		PacketProfile packetProfile=PacketProfile.PUSH_HEART_RATE_DETECTION_PEDOMETER;
		byte[] data = ProtocolCommand.getHeartRateDetectionCommand(isAuto,
				startTime, endTime);
		if (!checkSettingPermission(macAddress, data, listener,packetProfile))
			return;
		BasePushMessage pushObj = new BasePushMessage();
		pushObj.setPushData(data);
		pushObj.setPushMacAddress(macAddress);
		pushObj.setPushType(packetProfile);
		PushCentre.getInstance().sendPushMessageNotify(macAddress, pushObj,
				listener);

	}

	@Override
	public void updatePedometerStepGoal(String macAddress, boolean open,
			int goalStep, OnSettingListener listener) {
		// The single step goal uses PUSH_MOMBO_PLUS_ENCOURAGE_INFO, while updatePedometerEncourage
		// sends a full PedometerEncourage under PUSH_ENCOURAGE_MULTI. The two are separate packet
		// types.
		PacketProfile packetProfile=PacketProfile.PUSH_MOMBO_PLUS_ENCOURAGE_INFO;
		byte[] data = ProtocolCommand.getEncourageInfoCommand(open, goalStep);
		if (!checkSettingPermission(macAddress, data, listener,packetProfile))
			return;
		BasePushMessage pushObj = new BasePushMessage();
		pushObj.setPushData(data);
		pushObj.setPushMacAddress(macAddress);
		pushObj.setPushType(packetProfile);
		PushCentre.getInstance().sendPushMessageNotify(macAddress, pushObj,
				listener);
	}

	@Override
	public void setHeartRateRange(String macAddress, int lowerLimit,
			int upperLimit, OnSettingListener listener) {
		// Sends one fixed lower/upper pair, unlike updateHeartRateRange, which sends a typed list
		// under the age-based profile.
		PacketProfile packetProfile=PacketProfile.PUSH_MOMBO_PLUS_HEART_RATE_RANGE;
		byte[] data = ProtocolCommand.getHeartRateRangeCommand(lowerLimit,
				upperLimit);
		if (!checkSettingPermission(macAddress, data, listener,packetProfile))
			return;
		BasePushMessage pushObj = new BasePushMessage();
		pushObj.setPushData(data);
		pushObj.setPushMacAddress(macAddress);
		pushObj.setPushType(packetProfile);
		PushCentre.getInstance().sendPushMessageNotify(macAddress, pushObj,
				listener);
	}

	@Override
	public void updateHeartRateRange(String macAddress, int type,
			List<PedometerHeartRateRange> heartRateRangeInfo,
			OnSettingListener listener) {
		// The type argument and the whole range list go into one command, so an empty or partial
		// list is encoded as given rather than rejected here.
		PacketProfile packetProfile=PacketProfile.PUSH_MOMBO_PLUS_HEART_RATE_RANGE_FOR_AGE;
		byte[] data = ProtocolCommand.getHeartRateRangeCommandWithAge(type,
				heartRateRangeInfo);
		if (!checkSettingPermission(macAddress, data, listener,packetProfile))
			return;
		BasePushMessage pushObj = new BasePushMessage();
		pushObj.setPushData(data);
		pushObj.setPushMacAddress(macAddress);
		pushObj.setPushType(packetProfile);
		PushCentre.getInstance().sendPushMessageNotify(macAddress, pushObj,
				listener);
	}

	@Override
	public void updatePedometerUserInfo(String macAddress,
			PedometerUserInfo userInfo, OnSettingListener listener) {
		PacketProfile packetProfile=PacketProfile.PUSH_USER_INFO_TO_PEDOMETER;
		// Uses the push-specific user-info builder, and its null result is the only way bad user
		// info is stopped before PushCentre.
		byte[] data = ProtocolCommand.getPedometerUserInfoForPush(userInfo);
		if (!checkSettingPermission(macAddress, data, listener,packetProfile))
			return;
		BasePushMessage pushObj = new BasePushMessage();
		pushObj.setPushData(data);
		pushObj.setPushMacAddress(macAddress);
		pushObj.setPushType(packetProfile);
		PushCentre.getInstance().sendPushMessageNotify(macAddress, pushObj,
				listener);
	}

	

	@Override
	public void updateMessageRemind(String macAddress, boolean open,
			MessageType messageType, OnSettingListener listener) {
		// Same profile as updatePedometerCallRemind, so the device tells the two apart by the
		// bytes from getPedometerMessageSettingCommand.
		PacketProfile packetProfile=PacketProfile.PUSH_CALLS_TO_REMIND_TO_PEDOMETER;
		byte[] data = ProtocolCommand.getPedometerMessageSettingCommand(
				open, messageType);
		if (!checkSettingPermission(macAddress, data, listener,packetProfile))
			return;
		// Example: open=true and a messageType printing as X give the log text "enable message
		// remind,type=X".
		String content = open ? "enable" : "disable";
		content += " message remind,type=" + messageType;
		// The action event is written only after the checks pass and before the push is queued,
		// with its success flag fixed at true. It records the request, not the device's answer.
		BleReportCentre.getInstance().addActionEventLog(macAddress,
				ActionEvent.Message_Remind, true, content, null);
		BasePushMessage pushObj = new BasePushMessage();
		pushObj.setPushData(data);
		pushObj.setPushMacAddress(macAddress);
		pushObj.setPushType(packetProfile);
		PushCentre.getInstance().sendPushMessageNotify(macAddress, pushObj,
				listener);
	}

	@Override
	public void updatePedometerHeartDetectionMode(String macAddress,
			HeartRateDetectionMode heartDetectionMode,
			OnSettingListener listener) {
		PacketProfile packetProfile=PacketProfile.PUSH_HEART_DETECTION;
		// The mode enum alone decides the bytes, and there is no on/off flag for this setting.
		byte[] data = ProtocolCommand.getPedometerHeartDetectionCommand(heartDetectionMode);
		if (!checkSettingPermission(macAddress, data, listener,packetProfile))
			return;
		BasePushMessage pushObj = new BasePushMessage();
		pushObj.setPushData(data);
		pushObj.setPushMacAddress(macAddress);
		pushObj.setPushType(packetProfile);
		PushCentre.getInstance().sendPushMessageNotify(macAddress, pushObj,
				listener);
	}

	@Override
	public void updatePedometerNightMode(String macAddress, boolean open,
			PedometerNightMode mode, OnSettingListener listener) {
		PacketProfile packetProfile=PacketProfile.PUSH_ATNIGHT;
		// The open flag travels with the night-mode details, so turning it off still encodes mode
		// as given.
		byte[] data = ProtocolCommand.getPedometerAtNightCommand(open, mode);
		if (!checkSettingPermission(macAddress, data, listener,packetProfile))
			return;
		BasePushMessage pushObj = new BasePushMessage();
		pushObj.setPushData(data);
		pushObj.setPushMacAddress(macAddress);
		pushObj.setPushType(packetProfile);
		PushCentre.getInstance().sendPushMessageNotify(macAddress, pushObj,
				listener);
	}

	@Override
	public void updatePedometerNoDisturbMode(String macAddress, boolean open,
			PedometerNoDisturbMode noDisturbMode, OnSettingListener listener) {
		PacketProfile packetProfile=PacketProfile.PUSH_DISTURB;
		// As with night mode, switching off still passes noDisturbMode to the builder, and both
		// values shape the command.
		byte[] data = ProtocolCommand.getPedometerNoDisturbCommand(open,
				noDisturbMode);
		if (!checkSettingPermission(macAddress, data, listener,packetProfile))
			return;
		BasePushMessage pushObj = new BasePushMessage();
		pushObj.setPushData(data);
		pushObj.setPushMacAddress(macAddress);
		pushObj.setPushType(packetProfile);
		PushCentre.getInstance().sendPushMessageNotify(macAddress, pushObj,
				listener);
	}

	@Override
	public void updatePedometerWearingStyles(String macAddress,
			PedometerWearingStyles wearingStyle, OnSettingListener listener) {
		PacketProfile packetProfile=PacketProfile.PUSH_WEARING_WAY;
		// A single enum value becomes the whole command, and a null builder result becomes failure
		// code 1.
		byte[] data = ProtocolCommand.getPedometerWearingWayCommand(wearingStyle);
		if (!checkSettingPermission(macAddress, data, listener,packetProfile))
			return;
		BasePushMessage pushObj = new BasePushMessage();
		pushObj.setPushData(data);
		pushObj.setPushMacAddress(macAddress);
		pushObj.setPushType(packetProfile);
		PushCentre.getInstance().sendPushMessageNotify(macAddress, pushObj,
				listener);
	}

	@Override
	public void updatePedometerScreenMode(String macAddress,
			PedometerScreenMode screenMode, OnSettingListener listener) {
		PacketProfile packetProfile=PacketProfile.PUSH_SCREEN_MODE;
		// Screen mode follows the same single-enum pattern as wearing style, under its own
		// PUSH_SCREEN_MODE type.
		byte[] data = ProtocolCommand.getPedometerScreenCommand(screenMode);
		if (!checkSettingPermission(macAddress, data, listener,packetProfile))
			return;
		BasePushMessage pushObj = new BasePushMessage();
		pushObj.setPushData(data);
		pushObj.setPushMacAddress(macAddress);
		pushObj.setPushType(packetProfile);
		PushCentre.getInstance().sendPushMessageNotify(macAddress, pushObj,
				listener);
	}
	@Override
	public void updatePedometerPageSequence(String macAddress,
			final List<PedometerPage> pages, OnSettingListener listener) {
		PacketProfile packetProfile=PacketProfile.PUSH_PAGE_CUSTOM;
		// The order of pages is the content of this setting, so the list is passed to the builder
		// in the order the caller gave it.
		byte[] data = ProtocolCommand.getPedometerPageCommand(pages);
		if (!checkSettingPermission(macAddress, data, listener,packetProfile))
			return;

		BasePushMessage pushObj = new BasePushMessage();
		pushObj.setPushData(data);
		pushObj.setPushMacAddress(macAddress);
		pushObj.setPushType(packetProfile);
		// Logs the whole message through PLogUtil.e just before queuing it, in addition to the log
		// line checkSettingPermission already wrote.
		PLogUtil.e("  更新屏幕~~~~：pushObj = "+pushObj.toString());
		PushCentre.getInstance().sendPushMessageNotify(macAddress, pushObj,
						listener);
	}

	@Override
	public void updateDeviceDistanceUnit(String macAddress,
			LengthUnit lengthUnit, OnSettingListener listener) {
		PacketProfile packetProfile=PacketProfile.PUSH_UNIT;
		// The unit enum is the only input, and the command goes out under PUSH_UNIT.
		byte[] data = ProtocolCommand.getPedometerUnitCommand(lengthUnit);
		if (!checkSettingPermission(macAddress, data, listener,packetProfile))
			return;
		BasePushMessage pushObj = new BasePushMessage();
		pushObj.setPushData(data);
		pushObj.setPushMacAddress(macAddress);
		pushObj.setPushType(packetProfile);
		PushCentre.getInstance().sendPushMessageNotify(macAddress, pushObj,
				listener);
	}

	@Override
	public void updateDeviceTimeFormat(String macAddress,
			HourSystem systemType, OnSettingListener listener) {
		PacketProfile packetProfile=PacketProfile.PUSH_TIME_FORMAT;
		// Time format goes out under PUSH_TIME_FORMAT from the HourSystem value alone.
		byte[] data = ProtocolCommand.getPedometerTimeFormatCommand(systemType);
		if (!checkSettingPermission(macAddress, data, listener,packetProfile))
			return;
		BasePushMessage pushObj = new BasePushMessage();
		pushObj.setPushData(data);
		pushObj.setPushMacAddress(macAddress);
		pushObj.setPushType(packetProfile);
		PushCentre.getInstance().sendPushMessageNotify(macAddress, pushObj,
				listener);
	}

	/**
	 * Has no listener, so every failure shows up only in the log. The status goes to all
	 * qualifying measured devices instead of one MAC.
	 */
	@Override
	public void updatePhoneGpsStatus(boolean open) {
		// When uninitialized, the method returns before PushCentre records the new GPS status.
		if (!initFlag) {
			printLogMessage(getPrintLogInfo("failed to update gps status,uninitialized..",
					1));
			return;
		}
		// Recorded before the device checks, so PushCentre keeps the latest phone GPS state even
		// when no device is connected yet.
		PushCentre.getInstance().setSystemGpsStatus(open);
		Map<String, LsDeviceInfo> deviceMap = DeviceSyncCentre.getInstance()
				.getMeasuredDeviceMap();
		// An empty or missing device map ends the call quietly after the status has been stored.
		if (deviceMap == null || deviceMap.size() == 0)
			return;
		Collection<LsDeviceInfo> deviceList = deviceMap.values();
		if (deviceList == null || deviceList.size() == 0)
			return;
		// Built once outside the loop, so every pushed message shares this same byte array.
		byte[] data = ProtocolCommand.getPedometerGpsStateCommand(open);
		for (LsDeviceInfo deviceInfo : deviceList) {
			if (deviceInfo == null)
				continue;
			// Only devices whose type is "04" and whose protocol type is A5 get the GPS command.
			// The constant-first, case-insensitive comparisons make a null type count as no match
			// instead of throwing.
			if ("04".equalsIgnoreCase(deviceInfo.getDeviceType())
					&& ProtocolType.A5.toString().equalsIgnoreCase(
							deviceInfo.getProtocolType())) {
				IBaseDeviceWorker worker = DeviceSyncCentre.getInstance()
						.getProtocolHandler(deviceInfo.getMacAddress());
				// The instanceof test alone would already reject null. Only devices handled by a
				// PedometerWorker are sent the status, and others are skipped without a log.
				if (worker == null || !(worker instanceof PedometerWorker))
					continue;
				CharacteristicStatus status = worker.getCharacteristicStatus();
				// The device's characteristic setup must have finished in one of the ENABLE_DONE,
				// DISABLE_DONE or READ_DONE states. Any other status logs a warning and skips that
				// device, with no retry here.
				if (!(CharacteristicStatus.ENABLE_DONE == status
						|| CharacteristicStatus.DISABLE_DONE == status || CharacteristicStatus.READ_DONE == status)) {
					String content = "failed to send gps status to device,status="
							+ status;
					printLogMessage(getGeneralLogInfo(
							deviceInfo.getMacAddress(), content,
							ActionEvent.Warning_Message, null, true));
					continue;
				}
				BasePushMessage pushObj = new BasePushMessage();
				final String macAddress = deviceInfo.getMacAddress();
				pushObj.setPushData(data);
				pushObj.setPushMacAddress(macAddress);
				pushObj.setPushType(PacketProfile.PUSH_GPS_STATE);
				// The anonymous listener adds nothing to BasePushListener, so per-device results
				// of the GPS push are not handled in this method.
				PushCentre.getInstance().sendPushMessageNotify(macAddress,
						pushObj, new BasePushListener() {
						});
			}
		}
	}

	@Override
	public void updateWeightScaleSetting(String macAddress,
			DeviceConfigInfoType deviceConfigInfoType, Object info,
			OnSettingListener listener) {
		// Returns without any log when no listener is given, unlike checkSettingPermission, which
		// logs that case.
		if (listener == null)
			return;
		if (!initFlag) {
			listener.onFailure(-2);
			return;
		}
		// The formatted key serves only as a validity check. A null key fails with code 1 just
		// like a null message, but the raw macAddress is what gets stored and sent.
		String mapKey = CommonlyUtils.formatMapKey(macAddress);
		// ProtocolCommand decides the whole message, type and data included, from the config type
		// and the untyped info object. Only the MAC address is filled in afterwards.
		BasePushMessage pushObj = ProtocolCommand.formatPushCommand(
				deviceConfigInfoType, info);
		if (mapKey == null || pushObj == null) {
			listener.onFailure(1);
			return;
		}
		pushObj.setPushMacAddress(macAddress);
		PushCentre.getInstance().sendPushMessageNotify(macAddress, pushObj,
				listener);
	}

	@Override
	public void updatePedometerDialPeace(String macAddress,
										 PedometerDialPeaceInfo monitorInfo, OnSettingListener listener) {
		PacketProfile packetProfile=PacketProfile.PUSH_CLOCK_DIA_STYLE;
		// monitorInfo is dereferenced before any check runs, so a null monitorInfo throws
		// NullPointerException instead of being reported through the listener.
		byte[] data = ProtocolCommand.getPedometerClockDialStyleCommand(monitorInfo.getDialPeace());
		if (!checkSettingPermission(macAddress, data, listener,packetProfile))
			return;
		BasePushMessage pushObj = new BasePushMessage();
		pushObj.setPushData(data);
		pushObj.setPushMacAddress(macAddress);
		pushObj.setPushType(PacketProfile.PUSH_CLOCK_DIA_STYLE);
		PushCentre.getInstance().sendPushMessageNotify(macAddress, pushObj,
				listener);
	}





	@Override
	public void updatePedometerAutoRecognition(String macAddress, final List<PedometerAutoRecognition> recognitions, OnSettingListener listener) {
		PacketProfile packetProfile=PacketProfile.PUSH_AUTO_RECOGNITION;
		// The recognition list is encoded in one command, and whatever the builder does with an
		// empty list is what the device receives.
		byte[] data = ProtocolCommand.getPedometerAutoRecognitionCommand(recognitions);
		if (!checkSettingPermission(macAddress, data, listener,packetProfile))
			return;

		BasePushMessage pushObj = new BasePushMessage();
		pushObj.setPushData(data);
		pushObj.setPushMacAddress(macAddress);
		pushObj.setPushType(packetProfile);
		PushCentre.getInstance().sendPushMessageNotify(macAddress, pushObj,
				listener);
	}




	@Override
	public void updatePedometerEventReminder(String macAddress, PedometerEventReminder eventReminder, OnSettingListener listener) {
		PacketProfile packetProfile=PacketProfile.PUSH_EVENT_REMINDER;
		// One PedometerEventReminder becomes one command under PUSH_EVENT_REMINDER.
		byte[] data = ProtocolCommand.getPedometerEventReminderCommand(eventReminder);
		if (!checkSettingPermission(macAddress, data, listener,packetProfile))
			return;

		BasePushMessage pushObj = new BasePushMessage();
		pushObj.setPushData(data);
		pushObj.setPushMacAddress(macAddress);
		pushObj.setPushType(packetProfile);
		PushCentre.getInstance().sendPushMessageNotify(macAddress, pushObj,
				listener);
	}

	@Override
	public void updatePedometerEncourage(String macAddress, PedometerEncourage encourage, OnSettingListener listener) {
		PacketProfile packetProfile=PacketProfile.PUSH_ENCOURAGE_MULTI;
		// The multi-field encouragement object is sent under PUSH_ENCOURAGE_MULTI, apart from the
		// step-goal-only profile used by updatePedometerStepGoal.
		byte[] data = ProtocolCommand.getPedometerEncourageCommand(encourage);
		if (!checkSettingPermission(macAddress, data, listener,packetProfile))
			return;

		BasePushMessage pushObj = new BasePushMessage();
		pushObj.setPushData(data);
		pushObj.setPushMacAddress(macAddress);
		pushObj.setPushType(packetProfile);
		PushCentre.getInstance().sendPushMessageNotify(macAddress, pushObj,
				listener);
	}

	@Override
	public void updatePedometerWeather(String macAddress, PedometerWeather weather, OnSettingListener listener) {
		PacketProfile packetProfile=PacketProfile.PUSH_WEATHER;
		// Weather data follows the shared pattern: build bytes, check, wrap, queue with
		// PushCentre.
		byte[] data = ProtocolCommand.getPedometerWeatherCommand(weather);
		if (!checkSettingPermission(macAddress, data, listener,packetProfile))
			return;

		BasePushMessage pushObj = new BasePushMessage();
		pushObj.setPushData(data);
		pushObj.setPushMacAddress(macAddress);
		pushObj.setPushType(packetProfile);
		PushCentre.getInstance().sendPushMessageNotify(macAddress, pushObj,
				listener);
	}

	@Override
	public void updatePedometerHeartRateAlert(String macAddress, PedometerHeartRateAlert heartRateAlert, OnSettingListener listener) {
		PacketProfile packetProfile=PacketProfile.PUSH_HEART_RATE_ALERT;
		// The alert settings object is encoded whole, and a null builder result becomes failure
		// code 1.
		byte[] data = ProtocolCommand.getPedometerHeartRateAlertCommand(heartRateAlert);
		if (!checkSettingPermission(macAddress, data, listener,packetProfile))
			return;

		BasePushMessage pushObj = new BasePushMessage();
		pushObj.setPushData(data);
		pushObj.setPushMacAddress(macAddress);
		pushObj.setPushType(packetProfile);
		PushCentre.getInstance().sendPushMessageNotify(macAddress, pushObj,
				listener);
	}







	@Override
	public void updateDeviceLanguage(String macAddress, DeviceLanguage deviceLanguage, OnSettingListener listener) {
		PacketProfile packetProfile=PacketProfile.PUSH_LANGUAGE;
		// The language enum alone decides the bytes sent under PUSH_LANGUAGE.
		byte[] data = ProtocolCommand.getDeviceLanguageCommand(deviceLanguage);
		if (!checkSettingPermission(macAddress, data, listener,packetProfile))
			return;

		BasePushMessage pushObj = new BasePushMessage();
		pushObj.setPushData(data);
		pushObj.setPushMacAddress(macAddress);
		pushObj.setPushType(packetProfile);
		PushCentre.getInstance().sendPushMessageNotify(macAddress, pushObj,
				listener);
	}



	@Override
	public void updatePedometerSportsInfo(String macAddress, PedometerSportsInfo sportsInfo, OnSettingListener listener) {
		PacketProfile packetProfile=PacketProfile.PUSH_SPORTS_INFO;
		// Sports info and swimming info use separate builders and separate packet types, even
		// though both take a sports-style object.
		byte[] data = ProtocolCommand.getPedometerSportsInfoCommand(sportsInfo);
		if (!checkSettingPermission(macAddress, data, listener,packetProfile))
			return;

		BasePushMessage pushObj = new BasePushMessage();
		pushObj.setPushData(data);
		pushObj.setPushMacAddress(macAddress);
		pushObj.setPushType(packetProfile);
		PushCentre.getInstance().sendPushMessageNotify(macAddress, pushObj,
				listener);
	}

	@Override
	public void updatePedometerSwimmingInfo(String macAddress, PedometerSwimmingInfo sportsInfo, OnSettingListener listener) {
		PacketProfile packetProfile=PacketProfile.PUSH_SWIMMING_INFO;
		// The parameter is named sportsInfo but is a PedometerSwimmingInfo, and it is encoded by
		// the swimming builder.
		byte[] data = ProtocolCommand.getPedometerSwimmingInfoCommand(sportsInfo);
		if (!checkSettingPermission(macAddress, data, listener,packetProfile))
			return;

		BasePushMessage pushObj = new BasePushMessage();
		pushObj.setPushData(data);
		pushObj.setPushMacAddress(macAddress);
		pushObj.setPushType(packetProfile);
		PushCentre.getInstance().sendPushMessageNotify(macAddress, pushObj,
				listener);
	}

	@Override
	public void setRealtimeHeartRateSyncState(String macAddress, boolean open, OnSettingListener listener) {
		PacketProfile packetProfile=PacketProfile.REAL_TIME_MEASURE_DATA;

		// An empty array is passed so the null-data check always passes. Only the listener,
		// initialization and MAC checks can stop this call.
		if (!checkSettingPermission(macAddress, new byte[]{}, listener,packetProfile))
			return;
		// No push message is built here. DeviceSyncCentre turns real-time heart rate syncing on or
		// off and reports to the same listener.
		DeviceSyncCentre.getInstance().syncRealtimeHeartRateData(macAddress,open,
				listener);
	}

	@Override
	public void updateDeviceFunctionInfo(String macAddress, DeviceFunctionInfo functionInfo, OnSettingListener listener) {
		// Built before the profile local, but the order changes nothing, since the check still
		// sees both.
		byte[] data = ProtocolCommand.getFunctionSwitchCommand(functionInfo);
		PacketProfile packetProfile=PacketProfile.PUSH_FUNCTION_SWITCH;
		if (!checkSettingPermission(macAddress, data, listener,packetProfile))
			return;


		BasePushMessage pushObj = new BasePushMessage();
		pushObj.setPushData(data);
		pushObj.setPushMacAddress(macAddress);
		pushObj.setPushType(packetProfile);
		PushCentre.getInstance().sendPushMessageNotify(macAddress, pushObj,
				listener);
	}

	/**
	 * True only when the phone supports low energy and Bluetooth is currently on. Example: on a
	 * phone with LE support, the first call caches true, and later calls query only the enabled
	 * state.
	 */
	protected boolean isBluetoothAvailable() {
		if (!isSupportedLowEnergy)
			isSupportedLowEnergy = SystemBluetoothlayer.getInstance()
					.isLowEnergySupported();
		return isSupportedLowEnergy
				&& SystemBluetoothlayer.getInstance().isBluetoothEnabled();
	}



	/**
	 * The checks run in a fixed order, and the first failure decides the outcome. A missing
	 * listener returns false with only a log, since no one can be told. Not initialized reports
	 * -2. An empty MAC address, or null data, reports 1. Otherwise the request is logged and true
	 * is returned.
	 */
	private boolean checkSettingPermission(String macAddress, byte[] data,
			OnSettingListener listener, PacketProfile packetProfile) {
		try {
			// Text used in the log lines: the profile's command value, or "null" when no profile
			// is given. Every caller in this class passes a non-null profile.
			String prtocolCommond=packetProfile==null?"null":packetProfile.getCommndValue()+"";
			if (listener == null) {
				printLogMessage(getPrintLogInfo("failed to update devcie's setting,no callback...",
						1));
				return false;
			}
			if (!initFlag) {
				printLogMessage(getPrintLogInfo("failed to update devcie's setting,uninitialized...",
						1));
				listener.onFailure(-2);
				return false;
			}
			// TextUtils.isEmpty treats both null and "" as no device, so either reports failure
			// code 1.
			if (TextUtils.isEmpty(macAddress)) {
				printLogMessage(getGeneralLogInfo(
						null,
						"failed to update devcie's setting,no device..."+prtocolCommond,
						ActionEvent.Warning_Message, null, true));
				listener.onFailure(1);
				return false;
			}
			if (data == null) {
				printLogMessage(getGeneralLogInfo(null,
						"failed to update device's setting,no data..."+prtocolCommond,
						ActionEvent.Warning_Message, null, true));
				listener.onFailure(1);
				return false;
			}
			printLogMessage(getGeneralLogInfo(macAddress,
					"update setting info="+prtocolCommond+"; device[" + macAddress + "]",
					ActionEvent.Operating_Msg, null, true));
		} catch (Exception e) {
			printLogMessage(getGeneralLogInfo(null,
					"failed to update device's setting,has exception:"
							+ packetProfile, ActionEvent.Program_Exception,
					null, true));
			e.printStackTrace();
			return false;
		}
		return true;
	}

}
