/*
 * A callback base class in which every method has an empty body, so a subclass overrides only the
 * events it needs and any other call does nothing. In the shown code the push centre's callback
 * overrides the write, push-command, config-info and ANCS events. The upgrade centre's listener
 * overrides progress, upgrade state and the upgrade-mode request, and its scan listener overrides
 * the scan result and timeout events.
 */
package com.calrovia.ble.business;

import com.calrovia.ble.bean.BleScanResults;
import com.calrovia.ble.bean.DeviceUserInfo;
import com.calrovia.ble.bean.LsDeviceInfo;
import com.calrovia.ble.bean.constant.CallerServiceState;
import com.calrovia.ble.bean.constant.DeviceConfigInfoType;
import com.calrovia.ble.bean.constant.DeviceConfigState;
import com.calrovia.ble.bean.constant.DeviceConnectState;
import com.calrovia.ble.bean.constant.DeviceUpgradeStatus;
import com.calrovia.ble.bean.constant.ManagerStatus;
import com.calrovia.ble.bean.constant.OperationCommand;
import com.calrovia.ble.bean.constant.PacketProfile;
import com.calrovia.ble.bean.constant.ProductUserInfoType;
import com.calrovia.ble.protocol.frame.DeviceDataPackage;
import com.calrovia.ble.protocol.worker.IBaseDeviceWorker;

import java.util.List;
import java.util.UUID;

/**
 * Events the device workers and the centres report upward. Each centre overrides the events it
 * handles; the others are ignored.
 */
public abstract class IDeviceBusinessListener {

    public void onBusinessCentreWorkStateChange(IBaseBusinessCentre centre, ManagerStatus status) {
    }

    /**
     * The upgrade centre's scan listener turns this into an upgrade failure for the address it was
     * scanning for.
     */
    public void onScanTimeout() {
    }

    public void onScanFailure() {
    }

    public void onDeviceScanResults(String macAddress, LsDeviceInfo deviceInfo) {
    }

    /**
     * Called for each scan result; the upgrade centre's scan listener overrides it to pick out the
     * device once it advertises in upgrade mode.
     */
    public void onBleScanResults(BleScanResults scanResults) {
    }

    public void onSystemConnectedDevice(String name, String macAddress) {
    }

    public void onDeviceConnectStateChange(String broadcastId, DeviceConnectState state, IBaseDeviceWorker worker) {
    }

    public void onDeviceCallServiceStateChange(String macAddress, CallerServiceState state) {
    }

    public void onCancelReconnectReauest(LsDeviceInfo device, IBaseDeviceWorker worker) {
    }

    public void onDeviceInformationNotify(LsDeviceInfo device) {
    }

    public void onNewDeviceMeasureDataNotify(LsDeviceInfo device, String data, PacketProfile profile) {
    }

    public void onDeviceMeasureDataNotify(LsDeviceInfo device, Object data) {
    }

    public void onRealTimeDeviceMeasureDataNotify(LsDeviceInfo device, String data, UUID serviceUUID, UUID characteristicUUID) {
    }

    /**
     * A packet of an LS A6 band (null: the device information was read).
     */
    public void onLsa6DeviceMeasureDataNotify(LsDeviceInfo device, DeviceDataPackage dataPackage, Object extra) {
    }

    public void onDeviceUserInfoNotify(LsDeviceInfo device, Object userInfo, PacketProfile profile) {
    }

    public void onIncomingCallMessageProcessResult(IBaseDeviceWorker worker, boolean success) {
    }

    /**
     * In the upgrade centre this starts an upgrade-mode scan bounded by a timeout; the address
     * passed is the original one and is used to look up the worker.
     */
    public void onScanUpgradeModeRequest(String macAddress) {
    }

    /**
     * The upgrade centre forwards the progress number unchanged to the app listener registered for
     * this address.
     */
    public void onUpgradeProgress(String macAddress, int progress) {
    }

    /**
     * In the upgrade centre, UPGRADE_SUCCESS or UPGRADE_FAILURE ends the upgrade: the worker and
     * listener entries are dropped and the scan timeout is cancelled before the app is told.
     */
    public void onUpgradeStateChanges(IBaseDeviceWorker worker, String macAddress, DeviceUpgradeStatus status, int errorCode) {
    }

    public void onDevicePairedResult(LsDeviceInfo device, int errorCode) {
    }

    public void onDeviceUnbindResult(LsDeviceInfo device, int errorCode) {
    }

    public void onDeviceUserlistNotify(String macAddress, List<DeviceUserInfo> list) {
    }

    public void onPairingRequest(String macAddress, OperationCommand pairingMode) {
    }

    public void onPairingConfirm(String macAddress) {
    }

    public void onUnbindConfirm(String macAddress) {
    }

    public void onDeviceUserInfoUpdateResult(LsDeviceInfo device, String macAddress, ProductUserInfoType type) {
    }

    public void onDeviceSettingInfoUpdateResults(String macAddress, DeviceConfigInfoType infoType, int errorCode) {
    }

    public void onDeviceConfigStateChange(LsDeviceInfo device, DeviceConfigState configState, int errorCode) {
    }

    /**
     * The push centre treats this as the answer to a QUERY_DEVICE_CONFIG_INFO push and does not
     * look at infoType.
     */
    public void onDeviceConfigInfo(String macAddress, String data, DeviceConfigInfoType infoType) {
    }

    /**
     * The push centre decodes these bytes with the address's parser, and each frame parsed there
     * counts as a successful write.
     */
    public void onPushCommandWrite(String macAddress, byte[] data, UUID serviceUUID, UUID characteristicUUID, String cmdVersion) {
    }

    /**
     * The push centre matches this by address and profile to a waiting push and calls its success;
     * with no match nothing happens.
     */
    public void onWriteSuccess(String macAddress, PacketProfile profile) {
    }

    /**
     * Matched the same way as onWriteSuccess; the waiting push fails with this errorCode.
     */
    public void onWriteFailure(String macAddress, PacketProfile profile, int errorCode) {
    }

    /**
     * The push centre uses this to settle a waiting PUSH_ANCS_MESSAGE push; it does not read the
     * response object.
     */
    public void onAncsMessageResponse(String macAddress, Object response) {
    }
}
