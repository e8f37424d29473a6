/*
 * connectDevice never opens a connection: it logs the image file, sets the upgrade status to
 * UPGRADE_FAILURE and reports that to the process listener. getUpgradeStatus returns UNKNOWN
 * before the first connectDevice call and UPGRADE_FAILURE after it. The handler and timeout hooks
 * are empty because this worker starts no GATT traffic that could post to them.
 */
package com.calrovia.ble.protocol.worker.ota;

import android.content.Context;
import android.os.Message;

import com.calrovia.ble.bean.constant.DeviceConnectState;
import com.calrovia.ble.bean.constant.DeviceUpgradeStatus;
import com.calrovia.ble.business.BusinessCentreStatus;
import com.calrovia.ble.business.log.report.ActionEvent;
import com.calrovia.ble.protocol.stack.ProtocolMessage;
import com.calrovia.ble.protocol.worker.BaseDeviceWorker;
import com.calrovia.ble.system.gatt.common.BluetoothGattMessage;

import java.io.File;
import java.util.Queue;

/**
 * Background image (.lsf) upgrade of a watch. The frames of this upgrade (file header, data,
 * verify, complete) are not part of this SDK, so the worker refuses the upgrade: it reports
 * UPGRADE_FAILURE with ERROR_UNSUPPORTED and leaves the watch alone.
 */
public class UpgradeWorker2nd extends BaseDeviceWorker {

    /**
     * Error code sent with UPGRADE_FAILURE in onUpgradeStateChanges.
     */
    public static final int ERROR_UNSUPPORTED = 30;

    private final File mImageFile;
    private DeviceUpgradeStatus mUpgradeStatus = DeviceUpgradeStatus.UNKNOWN;

    public UpgradeWorker2nd(Context context, String macAddress, Queue<ProtocolMessage> protocolStack, File imageFile) {
        super(macAddress);
        // The stack is given to the base at construction; connectDevice ignores its own
        // protocolStack and status arguments.
        initWithMacAddress(context, macAddress, protocolStack);
        this.mImageFile = imageFile;
    }

    @Override
    public void connectDevice(String macAddress, Queue<ProtocolMessage> protocolStack, BusinessCentreStatus status) {
        printLogMessage(getSupperLogInfo(macAddress, "background image upgrade is not supported,file=" + mImageFile,
                ActionEvent.Upgrade_Message, null, false));
        // Set before the listener check, so getUpgradeStatus reports the failure even when no
        // listener is registered.
        mUpgradeStatus = DeviceUpgradeStatus.UPGRADE_FAILURE;
        if (getDeviceProcessListener() != null) {
            getDeviceProcessListener().onUpgradeStateChanges(this, macAddress, mUpgradeStatus, ERROR_UNSUPPORTED);
        }
    }

    @Override
    public void disconnect() {
        // Only the handler and the state change here; no GATT disconnect is requested, since
        // connectDevice opened none.
        clearWorkerHandler();
        setDeviceConnectState(DeviceConnectState.DISCONNECTED);
    }

    @Override
    public DeviceUpgradeStatus getUpgradeStatus() {
        return mUpgradeStatus;
    }

    @Override
    protected void parseHandlerMessage(Message msg) {
    }

    @Override
    protected void postDeviceReconnectMessage() {
    }

    @Override
    protected void postConnectionTimeoutMessage() {
    }

    @Override
    protected void postEnableCharacteristicTimeout(BluetoothGattMessage msg) {
    }

    @Override
    protected void postDisableCharacteristicTimeout(BluetoothGattMessage msg) {
    }

    @Override
    protected void postReadCharacteristicTimeout(BluetoothGattMessage msg) {
    }
}
