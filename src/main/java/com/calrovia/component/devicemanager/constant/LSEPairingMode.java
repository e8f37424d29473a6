/*
 * Selects which of two pairing handshakes a device connection uses.
 */
package com.calrovia.component.devicemanager.constant;

public enum LSEPairingMode {

    /**
     * 通过随机码进行配对
     */
    RandomNumber,
    /**
     * 通过验证设备进行配对
     */
    VerifyDeivce
}
