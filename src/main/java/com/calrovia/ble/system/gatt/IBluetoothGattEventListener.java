package com.calrovia.ble.system.gatt;

import com.calrovia.ble.system.gatt.common.BluetoothGattMessage;

/**
 * Results of the GATT event processor: an event was started (finish) or could not run, or it
 * timed out waiting for its callback.
 */
public interface IBluetoothGattEventListener {

    void onBluetoothGattEventProcessResult(BluetoothGattMessage msg, boolean finish);

    void onBluetoothGattEventProcessTimeout(BluetoothGattMessage msg);
}
