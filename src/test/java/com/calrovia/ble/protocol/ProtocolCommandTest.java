package com.calrovia.ble.protocol;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The band's call requests: the two-byte sum the band sends is checked before the call is
 * answered or ended.
 */
@RunWith(RobolectricTestRunner.class)
public class ProtocolCommandTest {

    @Test
    public void aHangUpRequestWhoseSumNeedsTwoBytesIsCarriedOut() {
        // a hang-up (any value but 1 in byte 4): A0 + 01 + 60 = 0x0101, sent as 01 01
        byte[] request = {0x01, 0x05, (byte) 0xA0, 0x01, 0x60, 0x01, 0x01};
        byte[] response = ProtocolCommand.receivePhoneCommand(request, RuntimeEnvironment.getApplication());
        assertEquals(1, response[4]);
    }
}
