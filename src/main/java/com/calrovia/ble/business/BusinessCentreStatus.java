package com.calrovia.ble.business;

/**
 * What the SDK is busy with at the moment.
 */
public enum BusinessCentreStatus {
    FREE, PAIRING, SYNCING, UPGRADING, ENTER_UPGRADE_MODE, CONFIG_WIFI_PASSWORD
}
