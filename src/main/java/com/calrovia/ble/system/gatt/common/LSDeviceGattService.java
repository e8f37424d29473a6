/*
 * Sorts a device's discovered GATT services into the characteristic groups the SDK works with. The
 * constructor keeps only the device-information service and services that DeviceProtocol
 * recognizes. Device-information characteristics go only to the read group. Device-service
 * characteristics go into the read, enable and write groups by their property bits, so one
 * characteristic can land in several groups. Callers then use the is… checks to decide whether
 * discovery counts and which steps are needed.
 */
package com.calrovia.ble.system.gatt.common;

import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;

import com.calrovia.ble.protocol.DeviceProtocol;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;
import java.util.UUID;

/**
 * The GATT services a device offers, sorted into the characteristics the SDK reads, enables
 * (notify/indicate) and writes. Only the services the SDK knows count.
 */
public class LSDeviceGattService {

    /**
     * Only recognized device services are listed here, never the device-information service, so a
     * device with only the latter counts as not discovered.
     */
    private final List<UUID> gattServices = new ArrayList<UUID>();
    /**
     * Not final: setEnableCharacteristics can swap in another queue.
     */
    private Queue<BluetoothGattCharacteristic> enableCharacteristics = new LinkedList<BluetoothGattCharacteristic>();
    private final Queue<BluetoothGattCharacteristic> readCharacteristics = new LinkedList<BluetoothGattCharacteristic>();
    private final Queue<BluetoothGattCharacteristic> writeCharacteristics = new LinkedList<BluetoothGattCharacteristic>();
    /**
     * Every characteristic of each accepted service, the device-information ones included,
     * whatever their properties.
     */
    private final Queue<BluetoothGattCharacteristic> allCharacteristics = new LinkedList<BluetoothGattCharacteristic>();

    public LSDeviceGattService(List<BluetoothGattService> services) {
        if (services == null) {
            return;
        }
        for (BluetoothGattService service : services) {
            UUID uuid = service.getUuid();
            boolean deviceInfo = DeviceProtocol.DEVICEINFO_SERVICE_UUID.equals(uuid);
            // Matching uses the UUID's string form, which UUID.toString always gives in lowercase.
            if (!deviceInfo && !DeviceProtocol.getInstance().isDeviceServiceUUID(uuid.toString())) {
                continue;
            }
            if (!deviceInfo) {
                gattServices.add(uuid);
            }
            for (BluetoothGattCharacteristic chara : service.getCharacteristics()) {
                int properties = chara.getProperties();
                allCharacteristics.add(chara);
                if (deviceInfo) {
                    // Device-information characteristics are only ever read, so their notify and
                    // write bits are ignored.
                    if ((properties & BluetoothGattCharacteristic.PROPERTY_READ) != 0) {
                        readCharacteristics.add(chara);
                    }
                    continue;
                }
                // Values a device service offers for reading (an A6 scale's feature and voltage).
                if ((properties & BluetoothGattCharacteristic.PROPERTY_READ) != 0) {
                    readCharacteristics.add(chara);
                }
                if (BluetoothGattUtils.isSupportEnablePropertis(chara)) {
                    enableCharacteristics.add(chara);
                }
                // Either write type counts, with or without a response.
                if ((properties & (BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE)) != 0) {
                    writeCharacteristics.add(chara);
                }
            }
        }
    }

    public List<UUID> getGattServices() {
        // The live list, and likewise the read, write and enable getters return their own queues,
        // so changes by a caller show up here.
        return gattServices;
    }

    public Queue<BluetoothGattCharacteristic> getEnableCharacteristics() {
        return enableCharacteristics;
    }

    public void setEnableCharacteristics(Queue<BluetoothGattCharacteristic> enableCharacteristics) {
        this.enableCharacteristics = enableCharacteristics;
    }

    public Queue<BluetoothGattCharacteristic> getAllCharacteristics() {
        // Unlike the other getters, this one hands out a copy that callers may change freely.
        return new LinkedList<BluetoothGattCharacteristic>(allCharacteristics);
    }

    public Queue<BluetoothGattCharacteristic> getReadCharacteristics() {
        return readCharacteristics;
    }

    public Queue<BluetoothGattCharacteristic> getWriteCharacteristics() {
        return writeCharacteristics;
    }

    /**
     * Discovery succeeded when a known service was found.
     */
    public boolean isDiscoveredSucceed() {
        return !gattServices.isEmpty();
    }

    public boolean isExistSupportedReadCharacteristic() {
        return !readCharacteristics.isEmpty();
    }

    public boolean isExistSupportedEnableCharacteristic() {
        return !enableCharacteristics.isEmpty();
    }
}
