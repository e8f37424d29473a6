package com.calrovia.ble.bean.constant;

/**
 * Stages of a firmware upgrade.
 */
public enum DeviceUpgradeStatus {
    UNKNOWN, CONNECT_DEVICE, ENTER_UPGRADE_MODE, CONNECT_UPGRADE_MODE_DEVICE, UPGRADING, UPGRADE_SUCCESS, UPGRADE_FAILURE, UPGRAGE_FAILURE
}
