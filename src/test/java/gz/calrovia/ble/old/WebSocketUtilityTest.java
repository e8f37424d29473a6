/*
 * Checks that generateSignature gives a 40-character result that stays the same when its three
 * arguments are permuted, and that changes when one digit of one value changes.
 */
package gz.calrovia.ble.old;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import org.junit.Test;

/** The websocket signature signs the three parameters in sorted order. */
public class WebSocketUtilityTest {

    @Test
    public void signatureDoesNotDependOnParameterOrderButOnEveryValue() {
        String sig = WebSocketUtility.generateSignature("token", "1700000000000", "123");
        // The same three values are passed in a different order and must give an identical
        // signature.
        assertEquals(sig, WebSocketUtility.generateSignature("123", "token", "1700000000000"));
        assertEquals(40, sig.length());
        assertNotEquals(sig, WebSocketUtility.generateSignature("token", "1700000000001", "123"));
    }
}
