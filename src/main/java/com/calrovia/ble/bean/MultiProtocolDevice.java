package com.calrovia.ble.bean;

/**
 * A scanned device that speaks more than one protocol.
 */
public class MultiProtocolDevice {
}
