/*
 * Holds the pairing reply from a device: its MAC address, pairing mode and pairing code length.
 * Callers fill it through setters and read it back through getters, with no checks in between.
 */
package com.calrovia.component.devicemanager.bean;

import com.calrovia.component.devicemanager.constant.LSEPairingMode;

/**
* 配对回包
*/
public class LSEPairRespondData {
    // 设备mac地址
    private String macAddress;
    // 配对模式
    private LSEPairingMode mode;
    // 配对码长度
    private int codeLength;

    public void setMacAddress(String macAddress) {
        this.macAddress = macAddress;
    }

    public void setMode(LSEPairingMode mode) {
        this.mode = mode;
    }

    /**
     * The length is stored as given, so zero or negative values pass through unchanged.
     */
    public void setCodeLength(int codeLength) {
        this.codeLength = codeLength;
    }

    public String getMacAddress() {
        return macAddress;
    }

    public LSEPairingMode getMode() {
        return mode;
    }

    public int getCodeLength() {
        return codeLength;
    }
}
