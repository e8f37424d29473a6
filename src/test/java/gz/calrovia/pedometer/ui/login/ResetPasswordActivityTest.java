/*
 * Drives the forgotten-password journey through real Robolectric screens and then checks that a
 * destroyed reset screen is let go by the countdown and request singletons. The first test
 * registers an account and walks from login to the forget, code and reset screens by clicking each
 * button and opening the intent the click started. Steps that wait on a server answer go through
 * until with a description, so a timeout names the step. The account then logs in with both
 * passwords, and a band summary is saved from the service. The second test inspects private
 * singleton fields by reflection.
 */
package gz.calrovia.pedometer.ui.login;

import static gz.calrovia.weidong.start.Journey.next;
import static gz.calrovia.weidong.start.Journey.nextOrNull;
import static gz.calrovia.weidong.start.Journey.open;
import static gz.calrovia.weidong.start.Journey.toastText;
import static gz.calrovia.weidong.start.Journey.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.widget.EditText;

import com.calrovia.foundation.ApplicationHolder;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.HashMap;
import java.util.Map;

import gz.calrovia.pedometer.CalroviaApplication;
import gz.calrovia.pedometer.OlderAccount;
import gz.calrovia.pedometer.net.AccountService;
import gz.calrovia.pedometer.net.RequestManager;
import gz.calrovia.pedometer.ui.fragment.MainActivity;
import gz.calrovia.pedometer.util.CountdownTimer;
import gz.calrovia.weidong.R;
import gz.calrovia.weidong.start.Journey;
import gz.calrovia.server.CalroviaServer;

/**
 * The older app's forgotten password: from the login screen, the phone's SMS code leads
 * to the reset, which returns to the login screen; the old password is then refused and the new
 * one logs in to the main screen, with the account's member (made elsewhere) for the band sync.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = CalroviaApplication.class)
public class ResetPasswordActivityTest {

    /**
     * Casts the found view to EditText, so an id that names another widget type, or no view on
     * that screen, fails right here.
     */
    private static void type(android.app.Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    @Test
    public void resetPasswordThenOnlyTheNewOneLogsIn() {
        // Registers with "walk2024"; the refused login later types the same literal, so the two
        // must stay equal. The mobile it returns fills every form in this journey.
        OlderAccount older = OlderAccount.register("walk2024");
        String mobile = older.mobile;
        Map<String, JSONObject> answers = older.answers;
        AccountService accounts = older.accounts;

        LoginAndRegisterActivity login = Robolectric.buildActivity(LoginAndRegisterActivity.class).setup().get();
        login.findViewById(R.id.tv_find_password).performClick();
        // next takes the intent the click has already started; no server call comes before this
        // screen, so no waiting is needed.
        ForgetPasswordActivity forget = open(ForgetPasswordActivity.class, next(login));
        type(forget, R.id.activity_forget_et_account, mobile);
        forget.findViewById(R.id.btn_user_commit).performClick();
        // The code screen starts only after the account check is answered, so the test waits for
        // nextOrNull to return an intent.
        GetCodeActivity code = open(GetCodeActivity.class, until("the code screen", () -> nextOrNull(forget)));
        code.findViewById(R.id.code_bt_getcodeagain).performClick();
        // The code typed must be the one issued to this mobile; a wrong code leaves the test
        // waiting with nothing started.
        type(code, R.id.code_ed_code, Journey.smsCodeAfter(mobile, 1));
        code.findViewById(R.id.btn_user_commit).performClick();
        ResetPasswordActivity reset = open(ResetPasswordActivity.class, until("the reset screen", () -> nextOrNull(code)));

        // The new password; the successful login below types the same literal.
        type(reset, R.id.et_password, "run2025x");
        reset.findViewById(R.id.btn_user_commit).performClick();
        // The reset's answer starts the login screen again, and a fresh LoginAndRegisterActivity
        // is built from that intent.
        Intent back = until("back to the login screen", () -> nextOrNull(reset));
        LoginAndRegisterActivity again = open(LoginAndRegisterActivity.class, back);

        type(again, R.id.et_register_email, mobile);
        type(again, R.id.et_password_description, "walk2024");
        again.findViewById(R.id.btn_user_login).performClick();
        // A refusal starts no activity, so the test waits on the toast text instead. The same
        // screen is then reused, with its mobile still typed.
        until("the old password is refused", () -> "\u624b\u673a\u53f7\u6216\u5bc6\u7801\u4e0d\u6b63\u786e".equals(toastText()));

        type(again, R.id.et_password_description, "run2025x");
        again.findViewById(R.id.btn_user_login).performClick();
        Intent toMain = until("the main screen", () -> nextOrNull(again));
        // Only the new password's login starts an activity, and its component must be
        // MainActivity.
        assertEquals(MainActivity.class.getName(), toMain.getComponent().getClassName());
        // an account made elsewhere: its member came with the login, the band sync's end reads its step goal
        Robolectric.buildService(gz.calrovia.pedometer.service.BleService.class).create().get().savePedometerSummary();
    }

    /** A closed reset screen is no longer held by the countdown, which could reopen the login screen, nor for answers. */
    @Test
    public void theCountdownNoLongerHoldsAClosedScreen() throws Exception {
        ApplicationHolder.setApplication(RuntimeEnvironment.getApplication());
        ActivityController<ResetPasswordActivity> screen = Robolectric.buildActivity(ResetPasswordActivity.class).setup();
        // Runs the whole teardown, so the checks below see the screen after its destroy step.
        screen.pause().stop().destroy();
        // Reads the private field by name; renaming it in CountdownTimer makes this test fail with
        // NoSuchFieldException.
        java.lang.reflect.Field listener = CountdownTimer.class.getDeclaredField("listener");
        listener.setAccessible(true);
        // A null listener means the countdown singleton holds no screen at all, not only none of
        // this one.
        assertNull(listener.get(CountdownTimer.getInstance()));
        java.lang.reflect.Field listeners = RequestManager.class.getDeclaredField("listeners");
        listeners.setAccessible(true);
        // Checks only that this screen is absent; other entries may stay registered.
        assertFalse(((java.util.List<?>) listeners.get(RequestManager.getInstance())).contains(screen.get()));
    }
}
