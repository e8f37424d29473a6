/*
 * Checks that the SMS check screen refuses a wrong code with the server's message and logs in with
 * the code that was sent. Typing the full code alone starts the check, so no button is clicked.
 */
package gz.calrovia.weidong.ui.activity.login.intl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.application.CalroviaApplication;
import gz.calrovia.weidong.start.Journey;

/** The SMS check screen refuses a wrong code with the server's message; the code the SMS brought logs in. */
@RunWith(RobolectricTestRunner.class)
public class SmsLoginTest {

    @Test
    public void aWrongCodeIsRefusedAndTheSentOneLogsIn() {
        String mobile = Journey.freshMobile();
        SmsCheckActivity sms = Journey.toSmsCheck(Journey.toLogin(), mobile);
        String sent = Journey.printedSmsCode(mobile);
        // The wrong code is always different from the sent one: "111111" replaces it only when the
        // sent code is itself "000000".
        String wrong = sent.equals("000000") ? "111111" : "000000";
        ShadowToast.reset();
        Journey.find(sms.findViewById(R.id.scv_edittext), EditText.class).setText(wrong);
        Journey.until("the server refuses the code", () -> "Verification code is wrong or expired".equals(Journey.toastText()));
        // After a refusal the screen has started nothing and no user is logged in.
        assertNull(Journey.nextOrNull(sms));
        assertFalse(CalroviaApplication.isLogin());

        EditText code = Journey.find(sms.findViewById(R.id.scv_edittext), EditText.class);
        // The field is cleared first, then the sent code is typed in whole, just as the wrong one
        // was.
        code.setText("");
        code.setText(sent);
        assertEquals(RegisterInfoActivity.class, Journey.openNext(Journey.until("the login answers", () -> Journey.nextOrNull(sms))).getClass());
    }
}
