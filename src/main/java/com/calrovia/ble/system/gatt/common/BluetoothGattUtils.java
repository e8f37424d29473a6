package com.calrovia.ble.system.gatt.common;

import android.bluetooth.BluetoothGattCharacteristic;

import com.calrovia.ble.tools.CommonlyUtils;

/**
 * Property checks and log formatting of GATT characteristics.
 */
public class BluetoothGattUtils {

    /**
     * Whether notifications or indications can be switched on for the characteristic.
     */
    public static boolean isSupportEnablePropertis(BluetoothGattCharacteristic characteristic) {
        if (characteristic == null) {
            return false;
        }
        int properties = characteristic.getProperties();
        return (properties & (BluetoothGattCharacteristic.PROPERTY_NOTIFY | BluetoothGattCharacteristic.PROPERTY_INDICATE)) != 0;
    }

    public static String formatBluetoothGattCharacteristic(BluetoothGattCharacteristic characteristic, String action) {
        if (characteristic == null) {
            return action + "{null}";
        }
        return action + "{" + CommonlyUtils.getLogogram(characteristic.getService().getUuid()) + "["
                + CommonlyUtils.getLogogram(characteristic.getUuid()) + "]}";
    }

    /**
     * The characteristic of the queue whose short name (e.g. "A501") matches, or null.
     */
    public static BluetoothGattCharacteristic getCharacteristic(String name, java.util.Queue<BluetoothGattCharacteristic> characteristics) {
        if (name == null || characteristics == null) {
            return null;
        }
        for (BluetoothGattCharacteristic chara : characteristics) {
            if (CommonlyUtils.getLogogram(chara.getUuid()).equalsIgnoreCase(name)) {
                return chara;
            }
        }
        return null;
    }

    /**
     * The characteristic with the given uuid in any of the services, or null.
     */
    public static BluetoothGattCharacteristic findCharacteristic(java.util.List<android.bluetooth.BluetoothGattService> services, java.util.UUID uuid) {
        if (services == null || uuid == null) {
            return null;
        }
        for (android.bluetooth.BluetoothGattService service : services) {
            BluetoothGattCharacteristic chara = service.getCharacteristic(uuid);
            if (chara != null) {
                return chara;
            }
        }
        return null;
    }
}
