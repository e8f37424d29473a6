/*
 * Declares the callbacks the GATT layer uses to report to the worker above it: gatt creation,
 * connect and reconnect requests, connection state, service discovery, and characteristic reads,
 * writes and changes. Separate hooks report a timed-out read, write, enable and disable, each
 * given the BluetoothGattMessage that timed out. It extends BaseDebugLogger, so implementations
 * also get the SDK's logging helpers.
 */
package com.calrovia.ble.system.gatt;

import android.bluetooth.BluetoothGatt;

import com.calrovia.ble.bean.constant.CharacteristicStatus;
import com.calrovia.ble.bean.constant.DeviceConnectState;
import com.calrovia.ble.bean.constant.DisconnectStatus;
import com.calrovia.ble.business.log.BaseDebugLogger;
import com.calrovia.ble.protocol.frame.ResponseType;
import com.calrovia.ble.system.gatt.common.BluetoothGattMessage;
import com.calrovia.ble.system.gatt.common.LSDeviceGattService;

import java.util.UUID;

/**
 * What the GATT handler reports to the worker above it.
 */
public abstract class IBluetoothGattHandlerListener extends BaseDebugLogger {

    protected abstract void postBluetoothGattCreated(BluetoothGatt gatt);

    protected abstract void postConnectionRequest(String macAddress);

    protected abstract void postDeviceReconnectRequest(String macAddress);

    /**
     * Hands on the SDK's own state together with the raw status and newState numbers from the
     * connection change.
     */
    protected abstract void postDeviceConnectStateChange(BluetoothGatt gatt, DeviceConnectState state, int status, int newState);

    protected abstract void postCancelConnectionRequest(DisconnectStatus status);

    /**
     * The LSDeviceGattService holds the discovered services already sorted into read, enable and
     * write characteristics.
     */
    protected abstract void postGattServiceDiscovered(BluetoothGatt gatt, int status, LSDeviceGattService gattService);

    /**
     * Reports an enable or disable step on one characteristic, named by its service and
     * characteristic UUIDs.
     */
    protected abstract void postCharacteristicActionStateChange(CharacteristicStatus status, UUID serviceUUID, UUID characteristicUUID);

    protected abstract void postCharacteristicRead(UUID serviceUUID, UUID characteristicUUID, byte[] value);

    protected abstract void postCharacteristicWrite(UUID serviceUUID, UUID characteristicUUID, byte[] value, ResponseType responseType);

    protected abstract void postCharacteristicChange(UUID serviceUUID, UUID characteristicUUID, byte[] value);

    /**
     * These four timeout hooks split the processor's timeout by the kind of request that was
     * waiting.
     */
    protected abstract void postReadCharacteristicTimeout(BluetoothGattMessage msg);

    protected abstract void postWriteCharacteristicTimeout(BluetoothGattMessage msg);

    protected abstract void postEnableCharacteristicTimeout(BluetoothGattMessage msg);

    protected abstract void postDisableCharacteristicTimeout(BluetoothGattMessage msg);

    /**
     * The worker's state as text, for logs.
     */
    protected abstract String getCurrentStatus();

    /**
     * The tag of the write requests queued now.
     */
    protected String getWriteCharacteristicStatus() {
        // The only member with a body; it returns null unless a subclass overrides it, so
        // implementations may leave it out.
        return null;
    }
}
