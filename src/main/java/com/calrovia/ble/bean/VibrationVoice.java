/*
 * Holds two int settings and packs them into the two bytes sent to a device.
 */
package com.calrovia.ble.bean;

/**
 * Vibration and sound settings of a device.
 */
public class VibrationVoice {
    private int vibration;
    private int voice;

    public int getVibration() {
        return vibration;
    }

    public void setVibration(int vibration) {
        this.vibration = vibration;
    }

    public int getVoice() {
        return voice;
    }

    public void setVoice(int voice) {
        this.voice = voice;
    }

    /**
     * Each cast keeps only the low 8 bits, so a vibration of 300 becomes 0x2C and -1 becomes 0xFF.
     */
    public byte[] getBytes() {
        return new byte[]{(byte) vibration, (byte) voice};
    }
}
