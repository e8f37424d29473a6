package com.calrovia.ble.protocol;

/**
 * What the firmware upgrade accepts.
 */
public interface IDeviceUpgradeProfiles {

    /**
     * Upgrade file name endings (upper case): Intel HEX, binary image, background image package.
     */
    String[] UPGRADE_FILE_NAME_SUFFIXS = {".HEX", ".BIN", ".LSF"};
}
