package com.calrovia.ble.protocol;

/**
 * Marks the device protocol table as the one the data sync looks devices up in.
 */
public interface IDeviceSyncProfiles {
}
