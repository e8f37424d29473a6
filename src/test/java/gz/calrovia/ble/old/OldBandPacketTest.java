/*
 * Parses hex packet strings from the old band and scale through the Cmd classes, and frames
 * outgoing commands with CommunicationPedometer.formatData. Each parse test builds a packet from
 * labelled hex fields and checks the decoded values. Bad input is expected only to set IsError.
 */
package gz.calrovia.ble.old;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** The old band's packets as the older pedometer app's BleService reads and writes them. */
@RunWith(RobolectricTestRunner.class)
public class OldBandPacketTest {

    /**
     * Packet timestamp in seconds, written into the packets below as the hex field 57b031c9.
     */
    private static final long UTC = 0x57b031c9L;

    @Test
    public void scalePacketGivesWeightUserAndTimeEightHoursAfterUtc() {
        // c3 | exp fe, 0x001996 = 6550 -> 65.5 | UTC | 5 Hz fe 0x0001f4 | 50 Hz fe 0x000064 | user 2 | status 1
        CmdWeightC3 c3 = new CmdWeightC3("c3fe001996" + "57b031c9" + "fe0001f4" + "fe000064" + "02" + "01");
        assertFalse(c3.IsError);
        assertEquals("c3", c3.CMD);
        // Exponent byte fe is -2 as a signed byte, so 0x001996 = 6550 becomes 65.5. The same rule
        // turns 0x0001f4 = 500 into 5.0 and 0x000064 = 100 into 1.0.
        assertEquals(65.5, c3.Weight, 1e-9);
        assertEquals(5.0, c3.Hz5, 1e-9);
        assertEquals(1.0, c3.Hz50, 1e-9);
        assertEquals(2, c3.UserNo);
        assertEquals(1, c3.Status);
        // The date is (UTC + 28800) seconds, multiplied by 1000 to give milliseconds.
        assertEquals((UTC + 8 * 3600) * 1000L, c3.MeasurementDate.getTime());
    }

    @Test
    public void scalePacketIsReadWhereTheLocaleWritesADecimalComma() {
        java.util.Locale before = java.util.Locale.getDefault();
        // The German locale formats numbers with a decimal comma, so this catches parsing that
        // goes through locale formatting. The finally block restores the default so later tests
        // are unaffected.
        java.util.Locale.setDefault(java.util.Locale.GERMANY);
        try {
            CmdWeightC3 c3 = new CmdWeightC3("c3fe001996" + "57b031c9" + "fe0001f4" + "fe000064" + "02" + "01");
            assertFalse(c3.IsError);
            assertEquals(65.5, c3.Weight, 1e-9);
        } finally {
            java.util.Locale.setDefault(before);
        }
    }

    @Test
    public void bandRecordWithACalorieExponentBelow0x80KeepsItsCalories() {
        // step 100 | UTC | amount f0c8 | calories exp 00, 0x0004d2 = 1234 | time | distance | status | battery
        CmdPedometerCA ca = new CmdPedometerCA("000064" + "57b031c9" + "f0c8" + "00" + "0004d2" + "0010" + "0020" + "01" + "78");
        assertFalse(ca.IsError);
        // An exponent of 00 is below 0x80 and scales by 10^0, so 0x0004d2 = 1234 stays 1234.0.
        assertEquals(1234.0, ca.Calories, 1e-9);
    }

    @Test
    public void deviceInfoPacketGivesModelAndVersions() {
        // c7 | MAC | "405AB" | "S015" | "H001" | zone 08
        CmdPedometerC7 c7 = new CmdPedometerC7("c7" + "112233445566" + "3430354142" + "53303135" + "48303031" + "08");
        // Each text field is read as ASCII, one hex byte pair per character.
        assertEquals("405AB", c7.Model);
        assertEquals("S015", c7.SoftwareVer);
        assertEquals("H001", c7.HardwareVer);
    }

    @Test
    public void aShortOrNonHexPacketOnlyMarksTheRecordFailed() {
        // A two-character CA packet is too short, and "zz" is not hex; neither may throw, and both
        // only set IsError.
        assertTrue(new CmdPedometerCA("0a").IsError);
        assertTrue(new CmdWeightC3("c3zz").IsError);
    }

    @Test
    public void pushCommandIsFramedAndItsLastPacketPaddedOthersAreNot() {
        CommunicationPedometer comm = new CommunicationPedometer();
        byte[] content = new byte[20];
        content[0] = 0x50;

        List<String> push = comm.formatData("01", content, 30001);
        String first = push.get(0);
        // header, length 8 + 20 = 0x1c, command 30001 = 7531, sequence, then the content
        assertTrue(first.startsWith("fe01" + "001c" + "7531" + "01" + "50"));
        // 20 content bytes plus the 8-byte framing do not fit in one packet, so the push splits in
        // two. Its second packet is zero-padded to 40 hex characters, which is 20 bytes.
        assertEquals(2, push.size());
        assertEquals(40, push.get(1).length());
        assertTrue(push.get(1).endsWith("0000"));

        List<String> other = comm.formatData("01", content, 0x50);
        assertEquals(2, other.size());
        // For command 0x50 the second packet stays unpadded, at 12 hex characters, which is what
        // (4 + 4 + 2 + 2 + 40) - 40 evaluates to.
        assertEquals((4 + 4 + 2 + 2 + 40) - 40, other.get(1).length());
    }
}
