/*
 * Abstract base for the pairing part of the device business centre. It declares pair result codes,
 * numeric message codes, the keys for the device MAC and pairing mode, and the abstract operations
 * a subclass must provide: pairing, unpairing, cancelling, confirmation and device ID steps, user
 * binding, Wi-Fi password, broadcast ID filtering, settings update, configuration from a queue of
 * protocol messages, and resource release.
 */
package com.calrovia.ble.business.pair;

import com.calrovia.ble.PairCallback;
import com.calrovia.ble.bean.LsDeviceInfo;
import com.calrovia.ble.bean.constant.DeviceRegisterState;
import com.calrovia.ble.bean.constant.DeviceType;
import com.calrovia.ble.bean.constant.ManagerStatus;
import com.calrovia.ble.bean.constant.PairedConfirmState;
import com.calrovia.ble.bean.constant.UnbindResultsStatus;
import com.calrovia.ble.business.IBaseBusinessCentre;
import com.calrovia.ble.protocol.stack.ProtocolMessage;

import java.util.List;
import java.util.Queue;

public abstract class IDevicesPairedBusiness extends IBaseBusinessCentre {
	/**
	 * Failure is -1 and success is 0, so a caller can test the sign.
	 */
	final int PAIR_FAILURE = -1;
	final int PAIR_SUCCESS = 0;
	// 回调处理消息
	final int MSG_CALL_BACK_PAIRED_RESULTS = 8;
	/**
	 * Message codes are distinct values, so each one marks a single kind of callback event.
	 */
	final int MSG_CALL_BACK_DEVICE_USER_LIST = 9;
	final int MSG_CALL_BACK_USER_INFO_WRITE_SUCCESS = 12;
	final int MSG_CALL_BACK_PAIRING_QUREST_RANDOM = 20;
	final int MSG_CALL_BACK_PAIRING_QUREST_CONFIRM = 21;
	final int MSG_CALL_BACK_UNBIND_RESULTS = 22;
	final int MSG_CALL_BACK_UNBIND_QUREST_CONFIRM = 23;
	final int MSG_CALL_VERIFY_DEVICE = 24;
	/**
	 * String keys for the pairing device's MAC and pairing mode, kept apart from the numeric
	 * message codes.
	 */
	final String KEY_DEVICE_PAIRING_MAC = "deviceMac";
	final String KEY_DEVICE_PAIRING_MODE = "pairingMode";

	public abstract void cancelAllPairingProcess();

	public abstract void cancelPairingProcess(String mac);

	/**
	 * Returns an int status, unlike the boolean-returning pair and unpair calls.
	 */
	public abstract int setPairingRandom(String mac, String key);

	public abstract boolean pairingBleDevice(LsDeviceInfo deviceInfo, PairCallback pairedCallback);

	public abstract boolean unpairingBleDevice(LsDeviceInfo deviceInfo, PairCallback pairedCallback);
    public abstract boolean bindingDeviceUser(String pairingMac,int userIndex,String userName);
    public abstract ManagerStatus getDevicesCentreStatus();
    public abstract void setDeviceWifiPassword(String mac, String password);
    public abstract boolean setCustomBroadcastID(String manufactureId, String bleversion, List<DeviceType> typeList);
    public abstract void setPairingConfirm(String pairingMac, int status,PairedConfirmState state);
    public abstract void setPairingDeviceId(String pairingMac, String deviceId,DeviceRegisterState state);
    public abstract void setUnbindConfirm(String unbindMac,UnbindResultsStatus status);
    public abstract boolean updateDeviceSettingInfo(LsDeviceInfo deviceInfo, PairCallback pairCallback);
    /**
     * Takes the protocol messages to send as a queue, so they keep their insertion order.
     */
    public abstract  boolean configDevice(LsDeviceInfo device, Queue<ProtocolMessage> messageQueue, PairCallback pairedCallback);
    public abstract void releaseResources();

}
