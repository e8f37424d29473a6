package com.calrovia.ble.bean;

import static org.junit.Assert.assertNotEquals;

import org.junit.Test;

/**
 * The phone states are told apart by the codes they are sent as.
 */
public class PhoneStateTest {

    @Test
    public void aCallIsSentWithACodeOtherThanIdle() {
        assertNotEquals(PhoneState.IDLE.getValue(), PhoneState.OFFHOOK.getValue());
    }
}
