package com.calrovia.common.airkiss;

/**
 * Result of sending the Wi-Fi settings to a device by AirKiss.
 */
public enum LSAirKissCode {
    Success, TimeOut, Error
}
