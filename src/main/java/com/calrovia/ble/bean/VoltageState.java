package com.calrovia.ble.bean;

/**
 * Meaning of the flag that comes with a battery voltage reading.
 */
public class VoltageState {

    public static String toString(int flag) {
        if (flag < 0) {
            return "unread";
        }
        return flag == 0 ? "voltage" : "battery " + flag + "%";
    }
}
