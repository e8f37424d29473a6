/*
 * Callbacks for one device's GATT events. Every method is an empty default, so a worker overrides
 * only the events its protocol uses. The pairing worker, for example, overrides all seven and
 * drives its workflow from them.
 */
package com.calrovia.ble.protocol.worker;

import com.calrovia.ble.bean.constant.CharacteristicStatus;
import com.calrovia.ble.bean.constant.DeviceConnectState;
import com.calrovia.ble.protocol.frame.ResponseType;
import com.calrovia.ble.system.gatt.common.LSDeviceGattService;

import java.util.UUID;

/**
 * GATT events the base worker hands to the protocol logic of its subclass.
 */
public abstract class IBaseDeviceWorkerListener {

    /**
     * Called when a connection request goes out; the pairing worker starts its connection timeout
     * here.
     */
    public void onConnectionRequestNotify(String macAddress) {
    }

    public void onConnectionStateChange(String macAddress, DeviceConnectState connectState) {
    }

    public void onServicesDiscover(LSDeviceGattService gattService) {
    }

    /**
     * Reports the end of an enable, disable or read step; the pairing worker reacts only to
     * READ_DONE and ENABLE_DONE.
     */
    public void onCharacteristicStatusChange(CharacteristicStatus status, boolean isSuccess, UUID serviceUUID, UUID characteristicUUID) {
    }

    public void onCharacteristicRead(UUID serviceUUID, UUID characteristicUUID, byte[] value) {
    }

    public void onCharacteristicWrite(UUID serviceUUID, UUID characteristicUUID, byte[] value, ResponseType responseType) {
    }

    public void onCharacteristicChange(UUID serviceUUID, UUID characteristicUUID, byte[] value) {
    }
}
