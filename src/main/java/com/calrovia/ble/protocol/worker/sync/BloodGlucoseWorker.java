/*
 * Handles a data packet reported as a hex string by a glucose meter, reusing the rest of
 * WeightScaleWorker. The hex is turned into bytes, ProtobufManager extracts the payload, and its
 * first two characters become the command id that picks a PacketProfile. Packets whose profile is
 * the glucose profile, or any WeChat protocol data profile, are confirmed to the device and then
 * passed with their payload to the listener; any other packet is only logged.
 */
package com.calrovia.ble.protocol.worker.sync;

import android.content.Context;

import com.calrovia.ble.bean.LsDeviceInfo;
import com.calrovia.ble.bean.constant.PacketProfile;
import com.calrovia.ble.business.log.BleDebugLogger;
import com.calrovia.ble.protocol.frame.ResponseType;
import com.calrovia.ble.protocol.protobuf.ProtobufManager;
import com.calrovia.ble.tools.DataFormatUtils;

import java.util.ArrayList;

/**
 * 血糖仪worker
 *
 */
public class BloodGlucoseWorker extends WeightScaleWorker {

	public BloodGlucoseWorker(String hardwareId, LsDeviceInfo deviceInfo, Context context) {
		super(hardwareId, deviceInfo, context);
	}

	@Override
	protected void hanleDataPacketForWechatPedometer(String data, String deviceId) {
		// A null result skips payload extraction, so commandId stays empty.
		byte[] dataBytes = DataFormatUtils.hexStringToBytes(data);
		String commandId = "";// 数据包含义
		String NewDataPacket = "";
		if (dataBytes != null) {
			NewDataPacket = ProtobufManager.getNewData(dataBytes);
			if (NewDataPacket != null && !NewDataPacket.equals("")) {
				// The first two hex characters (one byte) are taken, so a payload starting "A1"
				// gives commandId "A1".
				commandId = NewDataPacket.substring(0, 2);
			}
		}

		new ArrayList<>();
		PacketProfile profile = ProtobufManager.getProtobufCommandID(commandId);

		if (PacketProfile.GLUCOSE_METER_98 == profile) {
			// The confirm response is queued before the listener is told, in both matching
			// branches.
			formatWechatPedometerResponsePacket(ProtobufManager.getManufactureRespForNewWechatProtocol(deviceId, true,
					commandId), ResponseType.RESPONSE_WECHAT_DATA_CONFIRM);

			// With no listener set, the packet is still confirmed but its data goes nowhere.
			if (getDeviceProcessListener() != null) {
				getDeviceProcessListener().onNewDeviceMeasureDataNotify(mDeviceInfo, NewDataPacket, profile);
			}
		} else if (ProtobufManager.isWechatProtocolDataPacket(profile)) {

			formatWechatPedometerResponsePacket(ProtobufManager.getManufactureRespForNewWechatProtocol(deviceId, true,
					commandId), ResponseType.RESPONSE_WECHAT_DATA_CONFIRM);
			if (getDeviceProcessListener() != null) {
				getDeviceProcessListener().onNewDeviceMeasureDataNotify(mDeviceInfo, NewDataPacket, profile);
			}
		} else {
			// Unrecognised packets get no confirm response.
			BleDebugLogger.printMessage(this, "Error,failed to parse wechat pedometer data..." + data, 1);
		}

	}

}
